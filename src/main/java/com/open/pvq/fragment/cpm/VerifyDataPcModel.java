/*
 * Verifies a zip received as a byte buffer, synchronously on the calling thread: the bytes are
 * written to VERIFY/verify.zip, unpacked into temp_zip, and the first listed mp4 has its
 * UserComment metadata RSA-decrypted and parsed as MetaDataBean. The result is reported as the raw
 * decrypted JSON string rather than the bean. Every outcome goes through success, and any
 * exception or missing data yields success(null), so callers detect failure by a null string.
 */
package com.open.pvq.fragment.cpm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.FileUtils;
import com.android.base_lib.utils.RSAUtils;
import com.android.base_lib.utils.Utils;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.utils.ZipUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.jcodec.containers.mp4.boxes.MetaValue;
import org.jcodec.movtool.MetadataEditor;

public class VerifyDataPcModel implements VerifyDataPcContract.Model {

    @Override
    public void verifyData(ByteBuffer byteBuffer, ResponseCallback responseCallback) {
        try {
            // array() returns the whole backing array regardless of position and limit, so the
            // buffer must be array-backed, not read-only, and hold exactly the zip bytes; a direct
            // or read-only buffer throws here and ends in success(null).
            byte[] bytes = byteBuffer.array();
            File file = saveFileFromBytes(bytes);
            String zipFilePath = file.getAbsolutePath();
            //zip解压缩到本地目录temp_zip

            String temp_zip_path = Utils.getContext().getExternalFilesDir("temp_zip").getAbsolutePath();
            // Emptying temp_zip first means the listing below sees only this archive's files.
            FileUtil.deleteFileOrDirectory(new File(temp_zip_path));

            String zipPath = Utils.getContext().getExternalFilesDir("temp_zip").getAbsolutePath();
            try {
                ZipUtil.unzip(zipFilePath, zipPath);
                List<File> fileList = FileUtils.listFilesInDirWithFilter(zipPath, "mp4", true);
                // 解析mp4文件获取数字签名
                File mp4_file = fileList.isEmpty() ? null : fileList.get(0);
                if (mp4_file != null && mp4_file.isFile()) {
                    Map<String, MetaValue> mp4Meta = MetadataEditor.createFrom(mp4_file).getKeyedMeta();
                    if (mp4Meta != null && mp4Meta.get("UserComment") != null) {
                        String kind = mp4Meta.get("UserComment").getString();
                        if (!TextUtils.isEmpty(kind)) {
                            // Key lookup matches the on-device flow: the system property first,
                            // then the literal default.
                            String md_json = RSAUtils.decryptByPrivateKey(kind, System.getProperty("pvq.verify.privateKey", "YOUR_RSA_PRIVATE_KEY"));
                            MetaDataBean metaDataBean = JSON.parseObject(md_json, MetaDataBean.class);
                            if(metaDataBean!=null){
                                // Passes the decrypted JSON text, not the bean; parsing here only
                                // confirms that the text maps to a MetaDataBean.
                                responseCallback.success(md_json);
                                return;
                            }
                        }
                    }
                }
                responseCallback.success(null);
            } catch (IOException e) {
                e.printStackTrace();
                responseCallback.success(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.success(null);
        }
    }

    /**
     * Writes the bytes to verify.zip in the app's external VERIFY folder and returns that file, or
     * null if any step throws. Every call reuses the same name, and FileOutputStream opens it in
     * truncating mode, so the previous upload's contents are replaced.
     */
    public static File saveFileFromBytes(byte[] bytes) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = Utils.getContext().getExternalFilesDir("VERIFY");
            file = new File(dir, "verify.zip");
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.deleteOnExit();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The buffered stream is closed first so its buffered bytes are flushed into fos
            // before the file stream itself is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }
}
