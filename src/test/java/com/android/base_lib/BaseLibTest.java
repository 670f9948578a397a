/*
 * Runs the shared library's utilities under Robolectric so that Base64, ActivityManager and
 * RecyclerView work on the JVM. Covered are RSA round trips plus a wrong key, the finishing check
 * and service stopping, the day key, version-string ordering, suffix-filtered file listing into
 * JSON, and a RecyclerView that swaps to an empty view. Only the file test uses the temporary
 * folder, which JUnit creates fresh and deletes around each test.
 */
package com.android.base_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.ActivityUtils;
import com.android.base_lib.utils.ConvertUtils;
import com.android.base_lib.utils.CrashHandler;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.RSAUtil;
import com.android.base_lib.utils.RSAUtils;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BaseLibTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * getEncoded gives X.509 bytes for the public key and PKCS#8 bytes for the private one, and
     * the helpers below take keys as this Base64 text.
     */
    private static String b64(byte[] key) {
        // With line breaks, as the app's own key is written.
        return Base64.encodeToString(key, Base64.DEFAULT);
    }

    @Test
    public void rsaEncryptionOpensOnlyWithTheMatchingPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The second pair comes from the same generator but supplies a private key that does not
        // match.
        KeyPair other = generator.generateKeyPair();
        StringBuilder json = new StringBuilder("{\"createTime\":1,\"saveTime\":\"2026-12-12 06:00:00\",\"note\":\"");
        for (int i = 0; i < 40; i++) {
            json.append("水印");
        }
        String data = json.append("\"}").toString();
        // The repeated non-ASCII note makes the UTF-8 text longer than one block, so the round
        // trips below cover input that cannot fit in a single block.
        assertTrue("longer than one block", data.getBytes("UTF-8").length > 117);

        // The two encrypting helpers take their arguments in opposite orders (string key then
        // text, versus bytes then key). The one decryptor must open the output of each with the
        // matching private key.
        String photo = RSAUtil.encryptByPublicKey(b64(pair.getPublic().getEncoded()), data);
        String clip = RSAUtils.encryptByPublicKey(data.getBytes("UTF-8"), b64(pair.getPublic().getEncoded()));
        String privateKey = b64(pair.getPrivate().getEncoded());
        assertEquals(data, RSAUtils.decryptByPrivateKey(photo, privateKey));
        assertEquals(data, RSAUtils.decryptByPrivateKey(clip, privateKey));
        assertNotEquals(data, photo);

        // Decrypting with the unrelated key may throw or may return other text; only getting the
        // original plaintext back fails the test.
        try {
            String opened = RSAUtils.decryptByPrivateKey(clip, b64(other.getPrivate().getEncoded()));
            assertNotEquals(data, opened);
        } catch (Exception expected) {
            // a wrong key fails the padding check
        }
    }

    @Test
    public void applicationContextIsNotFinishingAndItsServicesStop() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is not an activity, and isFinish must report it as not
        // finishing.
        assertFalse(ActivityUtils.isFinish(app));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, "com.open.pvq.Uploader");
        // Registers one running service with the shadow ActivityManager, so clearAllService has
        // something to stop.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        CrashHandler.getInstance().clearAllService(app);
        // The shadow records stopService calls, and the first one must name the registered
        // component.
        assertEquals(running.service, Shadows.shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void dayKeyIsTodaysDate() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The expected value uses the yyyyMMdd pattern with the default locale, so getCurrentDay
        // must produce exactly that form.
        assertEquals(today, TimeUtils.getCurrentDay());
    }

    @Test
    public void versionNumbersOrderLikeTheirVersions() {
        // Segments compare as numbers, not text: 10 beats 9 here, although the string 2.0.10 sorts
        // before 2.0.9.
        assertTrue(ConvertUtils.versionConvert2IntUtils("2.0.10") > ConvertUtils.versionConvert2IntUtils("2.0.9"));
        assertTrue(ConvertUtils.versionConvert2IntUtils("2.1.0") > ConvertUtils.versionConvert2IntUtils("2.0.10"));
        // A two-part version still beats a longer one with a smaller first part, and the next
        // check requires a leading V to be ignored.
        assertTrue(ConvertUtils.versionConvert2IntUtils("3.0") > ConvertUtils.versionConvert2IntUtils("2.9.9"));
        assertEquals(ConvertUtils.versionConvert2IntUtils("2.0.1"), ConvertUtils.versionConvert2IntUtils("V2.0.1"));
    }

    @Test
    public void getAllFilesListsOnlyFilesWithTheSuffix() throws Exception {
        File zip = folder.newFile("a.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[2048]);
        }
        folder.newFile("b.mp4");
        // There are three candidates and one match: b.mp4 has the wrong suffix and c.zip is a
        // directory, so only files are listed.
        folder.newFolder("c.zip");

        JSONArray files = FileUtil.getAllFiles(folder.getRoot().getAbsolutePath(), "zip");
        assertEquals(1, files.length());
        JSONObject first = files.getJSONObject(0);
        assertEquals("a.zip", first.getString("name"));
        assertEquals(zip.getAbsolutePath(), first.getString("path"));
        // The size field is byte2FitMemorySize's text for 2048, not the raw count, and createTime
        // is lastModified passed through millis2String.
        assertEquals(ConvertUtils.byte2FitMemorySize(2048), first.getString("fileLength"));
        assertEquals(TimeUtils.millis2String(zip.lastModified()), first.getString("createTime"));
        // A directory that does not exist gives an empty array rather than an exception.
        assertEquals(0, FileUtil.getAllFiles(new File(folder.getRoot(), "none").getAbsolutePath(), "zip").length());
    }

    @Test
    public void emptyViewShowsWhileTheAdapterHasNoItems() {
        RecyclerViewEmptySupport list = new RecyclerViewEmptySupport(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        View empty = new View(RuntimeEnvironment.getApplication());
        final List<String> items = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        // With no items right after the adapter is attached, the empty view already shows.
        assertEquals(View.VISIBLE, empty.getVisibility());

        items.add("x");
        // A single-item insert notification, not only a full data-set change, must hide the empty
        // view and show the list.
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        items.clear();
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // After clearing, the list itself is hidden as well as the empty view being shown.
        assertEquals(View.GONE, list.getVisibility());
    }
}
