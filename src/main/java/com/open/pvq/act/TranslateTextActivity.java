/*
 * Camera screen that captures a photo, crops it to a user-sized frame, stores it, and sends its
 * bytes for text recognition. A CameraView snapshot arrives in cameraListener, which moves the
 * work to a background thread. saveImage crops the bitmap by the current device orientation,
 * writes the file, tags its EXIF data and records a Screenshot row. It then returns to the UI
 * thread to pass the file bytes to TranslateTextPresenter. Orientation changes rotate the control
 * buttons with an animation and also set mOrientation, which decides how the next crop is cut. The
 * presenter reports back through showLoading, dismissLoading, toast and, for results, the OCR
 * dialog.
 */
package com.open.pvq.act;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.ActivityUtils;
import com.android.base_lib.utils.AnimationUtil;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.FileUtils;
import com.android.base_lib.utils.RSAUtil;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.Utils;
import com.android.base_lib.views.DataChangeView;
import com.open.pvq.R;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.cpm.TranslateTextContract;
import com.open.pvq.cpm.TranslateTextPresenter;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.dialog.OcrResultDialog;
import com.open.pvq.utils.VideoUtils;
import com.open.pvq.views.crop.CropView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;
import java.io.IOException;

/**
 * 图片识别
 */
public class TranslateTextActivity extends AppCompatActivity implements View.OnClickListener, TranslateTextContract.View {

    private static final String TAG = "TranslateTextActivity";
    private CameraView mCamera;
    private CropView mCropView;

    private TranslateTextPresenter mPresenter;
    private DataChangeView mLoadingView;
    /**
     * Last target angle passed to rotateView: 0, -90 or 90. saveImage reads it from a worker
     * thread to pick the crop branch.
     */
    private int mOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity on the shared activity stack kept by ActivityUtils.
        ActivityUtils.addToStack(this);

        // Attaches this activity as the presenter's view so recognition callbacks reach
        // showLoading, dismissLoading and toast.
        mPresenter = new TranslateTextPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        setContentView(R.layout.activity_translate_text);
        // Runs after setContentView, because the window, camera and views are all looked up from
        // the inflated layout.
        initWindow();
        initCamera();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses and drops any open result dialog when the screen loses focus, so a later
        // result creates a fresh one.
        if (mOcrResultDialog != null) {
            mOcrResultDialog.dismiss();
            mOcrResultDialog = null;
        }
    }

    private void initView() {
        mLoadingView = findViewById(R.id.base_loading_view);
        mCropView = findViewById(R.id.crop_view);
        final SeekBar seekBar = findViewById(R.id.sb_zoom);
        // Zoom slider runs 0 to 10 and starts at 6, so the crop frame is first computed with 0.6;
        // moving to 3 recomputes it with 0.3.
        seekBar.setMax(10);
        seekBar.setProgress(6);
        double v = (seekBar.getProgress() * 1.0) / 10;
        mCropView.compute(v);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCropView.compute((progress * 1.0) / 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The gallery, shutter, flash and document buttons all route to onClick.
        findViewById(R.id.btn_img).setOnClickListener(this);
        findViewById(R.id.btn_take).setOnClickListener(this);
        findViewById(R.id.btn_flash).setOnClickListener(this);
        findViewById(R.id.btn_doc_dir).setOnClickListener(this);
    }

    private void initWindow() {
        // On Lollipop and later, lays content out under a transparent status bar and fades on
        // exit; older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setExitTransition(new Fade());
        }
    }

    /**
     * Maps camera orientation callbacks to button rotation and receives captured snapshots.
     */
    private CameraListener cameraListener = new CameraListener() {
        @Override
        public void onOrientationChanged(int orientation) {
            super.onOrientationChanged(orientation);
            Log.e(TAG, "onOrientationChanged: " + orientation);
            // 90 rotates the buttons by -90 and 270 by 90, so they stay upright; 0 and 180 both
            // reset them to 0, and any other value is ignored.
            switch (orientation) {
                case 90:
                    rotateView(-90);
                    break;
                case 270:
                    rotateView(90);
                    break;
                case 0:
                case 180:
                    rotateView(0);
                default:
                    break;
            }
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            final byte[] data = result.getData();
            // Decoding, cropping, file writing and the database insert are kept off the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    saveImage(data);
                }
            }.start();

        }
    };

    /**
     * Binding to this activity's lifecycle lets CameraView open and close the camera as the
     * activity starts and stops.
     */
    private void initCamera() {
        mCamera = findViewById(R.id.camera);
        mCamera.setMode(Mode.PICTURE);
        mCamera.addCameraListener(cameraListener);
        mCamera.setLifecycleOwner(this);
    }

    /**
     * Cuts a centred region the size of the crop frame out of the decoded picture. When
     * mOrientation is ±90, width and height are swapped to match the rotated device.
     */
    private void saveImage(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Rect cropRect = mCropView.getRect();
        int width = cropRect.right - cropRect.left;
        int height = cropRect.bottom - cropRect.top;
        try {
            Bitmap cropbitmap = null;
            switch (mOrientation) {
                case 0:
                    // Example: a 1080x1920 picture with an 800x400 frame gives left (1080-800)/2 =
                    // 140 and top (1920-400)/2 = 760.
                    int left = (bitmap.getWidth() - width) / 2;
                    int top = (bitmap.getHeight() - height) / 2;
                    cropbitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
                    break;
                case -90:
                case 90:
                    // Example: same picture and frame while rotated gives left (1080-400)/2 = 340
                    // and top (1920-800)/2 = 560, with a 400x800 crop.
                    int rotatedLeft = (bitmap.getWidth() - height) / 2;
                    int rotatedTop = (bitmap.getHeight() - width) / 2;
                    cropbitmap = Bitmap.createBitmap(bitmap, rotatedLeft, rotatedTop, height, width);
                    break;
            }
            // The full-size bitmap is released once the crop exists, and the crop is released
            // after it has been written to disk.
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Writes the cropped bitmap and asks the media scanner to index the returned path.
            String path = VideoUtils.saveImageCover(cropbitmap, this);
            FileUtils.refreshMedia(Utils.getContext(), path);
            if (cropbitmap != null) {
                cropbitmap.recycle();
            }

            File file = new File(path);
            // The EXIF tags and database row are written only when the saved path is an existing
            // regular file; otherwise the user gets a failure toast.
            if (file.isFile()) {
                saveExifInterface(file);

                Screenshot screenshot = new Screenshot();
                screenshot.setFileName(file.getName());
                screenshot.setPath(path);
                // Type 0 and del 0 are stored with the current day and time in milliseconds.
                screenshot.setDay(TimeUtils.getCurrentDay());
                screenshot.setType(0);
                screenshot.setDel(0);
                screenshot.setTime(System.currentTimeMillis());
                DatabaseManager.getInstance().getScreenshotDao().insert(screenshot);

                // The file is read back on the UI thread, and those bytes, not the in-memory
                // bitmap, go to the presenter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bytes = FileUtil.readFile(file);
                        parseImg(bytes);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("图片保存失败!");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Safe to call from the worker thread because toast posts itself to the UI thread.
            toast("图片保存失败!");
        }

    }

    private void saveExifInterface(File file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsoluteFile());
            exifInterface.setAttribute(ExifInterface.TAG_COPYRIGHT, "pvq");
            MetaDataBean metaDataBean = new MetaDataBean();
            // Both fields take file.lastModified(), so creation time and last-modified time are
            // stored as the same value.
            metaDataBean.setCreateTime(file.lastModified());
            metaDataBean.setLastModified(file.lastModified());
            String jsonString = JSON.toJSONString(metaDataBean);
            String dataSign = RSAUtil.encryptByPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyFsEToB2J/fOO3mafleP11AvfXwYc275NTzaZ\n/dgHbLDmLwbVEgtzM25xwLRdhn97kb0SUlV++Obx/OjZIYxxNbwKYu6yOvvry2KRpMRE/+9o0haw\n+fCX0KPd61+eCkw6UX313qhFeTekQAxRr6UmDcZhxleF23gcu8uwGaxSRQIDAQAB", jsonString);
            exifInterface.setAttribute(ExifInterface.TAG_USER_COMMENT, dataSign);
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Currently shown result dialog; cleared in onPause.
     */
    OcrResultDialog mOcrResultDialog = null;

    /**
     * Creates a new dialog each call. While the dialog is visible, the top bar, zoom control and
     * bottom bar are hidden, and they are restored when it is dismissed.
     */
    public void showResultDialog(String content) {
        mOcrResultDialog = new OcrResultDialog(this);
        mOcrResultDialog.setContent(content);
        mOcrResultDialog.setDialogListener(new OcrResultDialog.OnDialogListener() {
            @Override
            public void show() {
                findViewById(R.id.root_view_top).setVisibility(View.INVISIBLE);
                findViewById(R.id.ll_scroll_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.root_view_bottom).setVisibility(View.INVISIBLE);
            }

            @Override
            public void dismiss() {
                findViewById(R.id.root_view_top).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_scroll_control).setVisibility(View.VISIBLE);
                findViewById(R.id.root_view_bottom).setVisibility(View.VISIBLE);
            }
        });
        mOcrResultDialog.show();
    }

    /**
     * Angle the buttons last fully reached; the next rotation animates from here.
     */
    int tempOrientation = 0;

    private void rotateView(int orientation) {
        mOrientation = orientation;
        final View takePhoto = findViewById(R.id.btn_take);
        final View takeFlash = findViewById(R.id.btn_flash);
        final View takeSave = findViewById(R.id.btn_save);
        final View btn_doc_dir = findViewById(R.id.btn_doc_dir);
        rotateAnim(takePhoto, orientation);
        rotateAnim(takeFlash, orientation);
        rotateAnim(takeSave, orientation);
        rotateAnim(btn_doc_dir, orientation);
    }

    private void rotateAnim(final View view, final int orientation) {
        // Animates each button over 600 ms from tempOrientation to the target. Example: going from
        // 0 to -90 sweeps the rotation through the negative degrees and sets tempOrientation to
        // -90 on the frame whose whole-degree value equals -90.
        ValueAnimator animator = ValueAnimator.ofFloat(tempOrientation, orientation);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int degree = (int) ((float) animation.getAnimatedValue());
                    view.setRotation(degree);
                    if (degree == orientation) {
                        tempOrientation = orientation;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Plays the press animation on whichever button was tapped before handling it.
        AnimationUtil.playTextCountAnimation2(v);
        switch (v.getId()) {
            // The document and gallery buttons open DirActivity with DOC or PHOTO under
            // "KEY_OPEN_TYPE".
            case R.id.btn_doc_dir:
                Intent intent = new Intent(this, DirActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", DirActivity.DOC);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_take:
                // Takes a preview snapshot; the result arrives in cameraListener.onPictureTaken.
                mCamera.takePictureSnapshot();
                break;
            case R.id.btn_flash:
                // The button's selected state records whether the torch is on, so each tap
                // switches between TORCH and OFF.
                boolean selected = v.isSelected();
                if (selected) {
                    mCamera.setFlash(Flash.OFF);
                } else {
                    mCamera.setFlash(Flash.TORCH);
                }
                v.setSelected(!selected);
                break;
            case R.id.btn_img:
                Intent intent2 = new Intent(this, DirActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("KEY_OPEN_TYPE", DirActivity.PHOTO);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
        }
    }

    private void parseImg(final byte[] data) {
        // Hands the image bytes to the presenter, which runs the recognition.
        mPresenter.parseImg(data);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Null checks cover calls made before initView has found the loading view.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView("识别中...");
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void toast(final String msg) {
        // Posts to the UI thread so workers and presenter callbacks can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }
}
