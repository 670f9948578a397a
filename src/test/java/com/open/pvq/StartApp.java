package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.open.pvq.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app as Android does (PvqApplication, the manifest's
 * launcher, then the screen it opens), with camera and microphone allowed as a user would, prints
 * the texts on the screen and saves it as target/screen.png. The camera screen needs nothing from
 * stubs/ until a control asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /**
     * The activity class is taken from the intent's component, and the intent is passed in, so
     * whatever screen the intent names is started with its extras.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Walks the view tree depth-first in child order and prints only shown TextViews with
     * non-empty text.
     */
    private static void printTexts(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void startsOnTheCameraScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the launcher starts, so it finds camera and microphone
        // already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher asks for the user's agreement first; the user taps 同意.
        TextView agree = ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit);
        System.out.println("The launcher asks: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()
                + " The user taps " + agree.getText());
        agree.performClick();
        // The intent the launcher fired after the agreement names the screen it opens; that screen
        // is started from it.
        Activity screen = start(shadowOf(launcher).getNextStartedActivity());
        Wait.idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. At 360x640 dp and xxhdpi (3x) that is
        // about 1080 by 1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the image lands in that directory's
        // target/.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());

        assertEquals(MainActivity.class, screen.getClass());
        // The launcher must finish after handing over, or Back would return to it.
        assertTrue(launcher.isFinishing());
    }
}
