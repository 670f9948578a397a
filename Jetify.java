import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Build step run by aapt.sh (java Jetify.java AAR...): rewrites, in place, each library that still
 * uses the old support library (android.support.*) to androidx, as the Android Gradle plugin's
 * Jetifier does. jiecao's player and uCrop's crop screen need it to run beside androidx.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // One processor with the default mapping config is built once and reused for every AAR
        // named on the command line.
        Processor processor = Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, null, null);
        for (String name : args) {
            File aar = new File(name);
            // The rewrite goes to a sibling file first, so the original AAR is only overwritten
            // when the rename succeeds.
            File out = new File(name + ".jetified");
            int modified = processor.transform2(Collections.singleton(new FileMapping(aar, out)), false, true).getNumberOfLibsModified();
            // Only libraries Jetifier actually changed replace their original; an untouched AAR
            // keeps its file.
            if (modified > 0 && out.renameTo(aar)) {
                System.out.println("jetified " + aar.getName());
            }
        }
    }
}
