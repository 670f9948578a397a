/*
 * Tests SystemActivity's verify screens: type 4 searches storage by name, and type 5 accepts zips
 * from a PC over a WebSocket on port 18902. Each test makes a new RSA key pair. The public half
 * encrypts a MetaDataBean's JSON into the UserComment metadata of MP4 clips built with jcodec, and
 * the private half is published through pvq.verify.privateKey for the app to decrypt. search types
 * a name and waits for the first matching row, whose button label shows what the app chose to do
 * with that file: open, verify or unzip. A report or answer must then show the metadata that clip
 * wrote, and unsigned clips must be refused.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.RSAUtils;
import com.open.pvq.act.SystemActivity;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.dialog.Mp4ListDialog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.boxes.MetaValue;
import org.jcodec.movtool.MetadataEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The external storage root, under which the tests create the files that the search screen
     * must find.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private String publicKey;

    /** The app's key pair for these tests: the private half goes to the setting. */
    @Before
    public void keys() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        // Set before any activity is built in the test, so the app decrypts with the half that
        // matches the public key used here.
        System.setProperty("pvq.verify.privateKey", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
    }

    @After
    public void forgetKey() {
        // Clearing the property keeps this key from reaching tests in other classes.
        System.clearProperty("pvq.verify.privateKey");
    }

    /** An MP4 clip; signed, it carries encrypted metadata in UserComment as MainActivity writes it. */
    private File clip(File file, boolean signed) throws Exception {
        file.getParentFile().mkdirs();
        // At one frame per second with a single 64 by 64 frame, this is a minimal clip that still
        // has a real MP4 structure for the metadata editor.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 1);
        encoder.encodeNativeFrame(Picture.create(64, 64, ColorSpace.RGB));
        encoder.finish();
        if (signed) {
            MetaDataBean bean = new MetaDataBean();
            bean.setSaveTime("2026-12-12 06:00:00");
            bean.setOpenAf(true);
            MetadataEditor metadata = MetadataEditor.createFrom(file);
            // The bean's JSON is encrypted with the test's public key and stored under
            // UserComment; the saveTime and openAf values set above are what the report and the PC
            // answer must show later.
            metadata.getKeyedMeta().put("UserComment", MetaValue.createString(
                    RSAUtils.encryptByPublicKey(JSON.toJSONString(bean).getBytes(), publicKey)));
            metadata.save(true);
        }
        return file;
    }

    private File zipOf(File zip, File... files) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                // Each entry is nested under clips/, so the app has to find the clips inside a
                // folder in the zip, not only at its top level.
                out.putNextEntry(new ZipEntry("clips/" + file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
        return zip;
    }

    private ActivityController<SystemActivity> open(int type) {
        ActivityController<SystemActivity> controller = Robolectric.buildActivity(SystemActivity.class,
                new Intent(app, SystemActivity.class).putExtra("KEY_OPEN_TYPE", type)).setup();
        Wait.idle();
        return controller;
    }

    private View search(SystemActivity activity, String name) throws Exception {
        ((EditText) activity.findViewById(R.id.et_search)).setText(name);
        activity.findViewById(R.id.btn_search).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list may still hold an earlier search's rows: wait for this search's file.
        Wait.until(() -> {
            // Layout runs on every poll, so rows bound since the last check become visible to
            // findViewHolderForAdapterPosition.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            // The row name is lowercased before the check, so a lowercase query matches any case;
            // for example, "report" matches "Site-Report.txt". Callers must therefore pass
            // lowercase names.
            return row != null && ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString()
                    .toLowerCase().contains(name);
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String report() throws Exception {
        // The report is shown asynchronously in an AboutDialog, and its tv_content holds the
        // decrypted metadata as text.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AboutDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void aFileIsFoundByName() throws Exception {
        File report = new File(storage, "docs/Site-Report.txt");
        report.getParentFile().mkdirs();
        // An empty text file is enough, because the search matches on the file name only.
        new FileOutputStream(report).close();
        View row = search(open(4).get(), "report");
        assertEquals("Site-Report.txt", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A file that is neither a clip nor a zip gets the open label.
        assertEquals("打开", ((TextView) row.findViewById(R.id.btn_scan_ai)).getText().toString());
    }

    @Test
    public void aClipFromThisAppShowsItsReportAndAnotherIsRefused() throws Exception {
        clip(new File(storage, "DCIM/signed.mp4"), true);
        clip(new File(storage, "DCIM/foreign.mp4"), false);
        SystemActivity activity = open(4).get();
        View row = search(activity, "signed");
        // A clip gets the verify label whether or not it is signed; the difference only shows
        // after the button is pressed.
        assertEquals("验证", ((TextView) row.findViewById(R.id.btn_scan_ai)).getText().toString());
        row.findViewById(R.id.btn_scan_ai).performClick();
        String text = report();
        // The report must contain the saveTime written by clip and the openAf value shown as true.
        assertTrue(text, text.contains("2026-12-12 06:00:00") && text.contains("是否启动了防伪: true"));

        search(activity, "foreign").findViewById(R.id.btn_scan_ai).performClick();
        // The unsigned clip has no UserComment to decrypt, so the check ends in the refusal toast,
        // which is polled because the check is asynchronous.
        Wait.until(() -> "该视频不是本应用生成!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aZipIsUnpackedAndItsClipsListed() throws Exception {
        File tmp = Files.createTempDirectory("clips").toFile();
        // The zip holds one signed clip and one unsigned clip.
        zipOf(new File(storage, "evidence.zip"), clip(new File(tmp, "a.mp4"), true), clip(new File(tmp, "b.mp4"), false));
        SystemActivity activity = open(4).get();
        View row = search(activity, "evidence");
        // For a zip, the action becomes unzip instead of verify.
        assertEquals("解压", ((TextView) row.findViewById(R.id.btn_scan_ai)).getText().toString());
        row.findViewById(R.id.btn_scan_ai).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof Mp4ListDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView clips = dialog.findViewById(R.id.recyclerView);
        // Both clips are listed, so the listing does not filter out the unsigned one.
        assertEquals(2, clips.getAdapter().getItemCount());
    }

    @Test
    public void aPcSendsAZipAndGetsTheCheckBack() throws Exception {
        File tmp = Files.createTempDirectory("pc").toFile();
        File zip = zipOf(new File(tmp, "pc.zip"), clip(new File(tmp, "c.mp4"), true));
        // Type 5 opens the screen that listens for the PC's WebSocket on the port the client
        // connects to.
        ActivityController<SystemActivity> controller = open(5);
        // Holds one answer at a time; each send is followed by a poll that takes its answer before
        // the next send.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        WebSocketClient pc = new WebSocketClient(new URI("ws://127.0.0.1:18902")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                answers.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        try {
            assertTrue(pc.connectBlocking(10, TimeUnit.SECONDS));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (FileInputStream in = new FileInputStream(zip)) {
                // The whole zip is read into memory and sent as a single binary message.
                bytes.write(in.readAllBytes());
            }
            pc.send(bytes.toByteArray());
            String answer = answers.poll(20, TimeUnit.SECONDS);
            // A signed clip is answered with the decrypted bean as JSON, whose saveTime must match
            // the one clip wrote.
            assertEquals("2026-12-12 06:00:00", JSON.parseObject(answer, MetaDataBean.class).getSaveTime());

            // a zip without a clip is answered as not verified
            File notes = new File(tmp, "notes.txt");
            Files.write(notes.toPath(), "no clip".getBytes());
            pc.send(Files.readAllBytes(zipOf(new File(tmp, "notes.zip"), notes).toPath()));
            // A zip with no clip is answered with the same refusal text that the search screen
            // shows as a toast.
            assertEquals("该视频不是本应用生成!", answers.poll(20, TimeUnit.SECONDS));
        } finally {
            // Closes the client and takes the activity through destroy even when an assertion has
            // failed.
            pc.closeBlocking();
            controller.pause().stop().destroy();
        }
    }
}
