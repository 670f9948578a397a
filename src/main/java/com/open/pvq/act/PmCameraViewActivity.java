/*
 * Captures one photo or one video and returns its file to the calling screen. The camera view
 * starts in picture mode and follows this activity's lifecycle. Each button switches the mode
 * before it captures. The shared listener gets the finished picture or clip and passes its path
 * and kind to finishWith, which sets the result and closes the screen.
 */
package com.open.pvq.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.base_lib.utils.ActivityUtils;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.utils.VideoUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;

/**
 * Camera for the project screens: a tap on the shutter takes a photo, the record button starts
 * and stops a clip. The saved file goes back to the caller with result code RESULT_CAPTURED.
 */
public class PmCameraViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This code is used in place of RESULT_OK, so the caller must test for this exact value.
     */
    public static final int RESULT_CAPTURED = 1001;
    /** CAMERA_RESULT_TYPE values, as the media library numbers them. */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PHOTO = 2;

    private CameraView mCamera;
    private TextView mBtnRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addToStack(this);
        setContentView(R.layout.activity_pm_camera);
        mCamera = findViewById(R.id.camera);
        mCamera.setMode(Mode.PICTURE);
        mCamera.addCameraListener(mCameraListener);
        // With this activity as lifecycle owner, the camera opens and closes along with the
        // activity's resume and pause.
        mCamera.setLifecycleOwner(this);
        mBtnRecord = findViewById(R.id.btn_record);
        mBtnRecord.setOnClickListener(this);
        findViewById(R.id.btn_take).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeFromStack(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_take) {
            // Ignored while any capture is running, so taps during a recording or a pending
            // picture do nothing.
            if (!mCamera.isTakingPicture() && !mCamera.isTakingVideo()) {
                mCamera.setMode(Mode.PICTURE);
                mCamera.takePicture();
            }
        } else if (v.getId() == R.id.btn_record) {
            // The same button starts and stops recording; its label shows which action the next
            // tap takes.
            if (mCamera.isTakingVideo()) {
                mCamera.stopVideo();
            } else {
                mCamera.setMode(Mode.VIDEO);
                // The clip goes to the app's external video directory, named pm_ plus a time-based
                // name. The finished file arrives later through onVideoTaken.
                mCamera.takeVideo(new File(getExternalFilesDir("video"), "pm_" + TimeUtils.getTimeName() + ".mp4"));
                mBtnRecord.setText("停止");
            }
        }
    }

    private final CameraListener mCameraListener = new CameraListener() {
        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // The picture bytes are written to a file first. If the returned path does not name a
            // file, the screen stays open with a toast so the user can try again.
            String path = VideoUtils.bytesToImageFile(result.getData(), PmCameraViewActivity.this);
            if (new File(path).isFile()) {
                finishWith(path, TYPE_PHOTO);
            } else {
                ToastUtils.show("照片保存失败!");
            }
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            // The label is restored here rather than on the stop tap, because the stop tap does
            // not change it.
            mBtnRecord.setText("录像");
            finishWith(result.getFile().getAbsolutePath(), TYPE_VIDEO);
        }
    };

    /**
     * Returns the path under CAMERA_RESULT_PATH and the TYPE_ constant under CAMERA_RESULT_TYPE.
     */
    private void finishWith(String path, int type) {
        Intent data = new Intent();
        data.putExtra("CAMERA_RESULT_PATH", path);
        data.putExtra("CAMERA_RESULT_TYPE", type);
        setResult(RESULT_CAPTURED, data);
        finish();
    }
}
