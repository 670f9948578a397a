/*
 * Hosts one of six list screens, chosen by the integer extra KEY_OPEN_TYPE: video files, archives,
 * recycle bin, today's pictures, notes or the media library. initView sets the title and, for
 * pictures, media and notes, a right-hand action in the top bar. doBusiness then places the
 * matching fragment in fragment_container and, for pictures and media, wires that action to the
 * fragment. The notes action inserts an empty note and opens DocDetailActivity on it. When a uCrop
 * crop returns, the image is stored as a screenshot record and sent to text recognition, and a
 * successful result opens DocDetailActivity to show it.
 */
package com.open.pvq.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseActivity;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.StatusUtils;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.UrlUtils;
import com.open.pvq.R;
import com.open.pvq.beans.OCRBean;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;
import com.open.pvq.db.table.DocBeanDao;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.fragment.DirFragment;
import com.open.pvq.fragment.DocFragment;
import com.open.pvq.fragment.MediaFragment;
import com.open.pvq.fragment.RecycleFragment;
import com.open.pvq.fragment.ScreenshotHistoryFragment;
import com.open.pvq.fragment.ZipFragment;
import com.open.pvq.listener.OCRListener;
import com.open.pvq.utils.baidu.GeneralBasic;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class DirActivity extends BaseActivity {

    /**
     * Values of KEY_OPEN_TYPE. initView and doBusiness compare mType against these, and any other
     * value gets a placeholder title and no fragment.
     */
    public static final int VIDEO = 0;
    public static final int ZIP = 1;
    public static final int RECYCLE = 2;
    public static final int PHOTO = 3;
    public static final int DOC = 4;
    public static final int MEDIA = 5;
    private int mType;
    private DocBeanDao mDocBeanDao;
    /**
     * Contents of the last cropped image file, written by the background thread in
     * onActivityResult and read by the UI-thread runnable it posts.
     */
    private byte[] mBytes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getInstance().setStatusTextColor1(true, this);
        setContentView(R.layout.activity_dir);
    }

    @Override
    protected void initPresenter() {
        mDocBeanDao = DatabaseManager.getInstance().getDocBeanDao();
    }

    @Override
    public void initParams(Bundle params) {
        // An intent without the extra opens the video list, because VIDEO is the default.
        mType = getIntent().getIntExtra("KEY_OPEN_TYPE", VIDEO);
    }

    @Override
    public void setListener() {

    }


    @Override
    public void initView() {
        if (mType == VIDEO) {
            setTopBarTitle("录像文件").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == ZIP) {
            setTopBarTitle("压缩包").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == RECYCLE) {
            setTopBarTitle("回收站").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == PHOTO) {
            setTopBarTitle("今日图片").setIcBackVisibilityState(View.VISIBLE);
            // The pictures, media and notes screens reuse the top-bar text view iv_right_view with
            // different labels and colours; the other types leave it untouched.
            TextView tvRightView = findViewById(R.id.iv_right_view);
            tvRightView.setText("删除");
            tvRightView.setTextColor(getResources().getColor(R.color.style));
            tvRightView.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_delete_64);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvRightView.setCompoundDrawables(drawable, null, null, null);
        } else if (mType == MEDIA) {
            setTopBarTitle("媒体库").setIcBackVisibilityState(View.VISIBLE);
            TextView tvRightView = findViewById(R.id.iv_right_view);
            tvRightView.setText("刷新");
            tvRightView.setTextColor(getResources().getColor(R.color.black));
            tvRightView.setVisibility(View.VISIBLE);
        } else if (mType == DOC) {
            setTopBarTitle("记事本").setIcBackVisibilityState(View.VISIBLE);
            TextView tvRightView = findViewById(R.id.iv_right_view);
            tvRightView.setText("新增");
            tvRightView.setTextColor(getResources().getColor(R.color.style));
            tvRightView.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_right_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new empty note: text null, state and deleted flag 0,
                    // stamped with today's day and the current time.
                    DocBean docBean = new DocBean();
                    docBean.setTxt(null);
                    docBean.setState(0);
                    docBean.setDel(0);
                    docBean.setDay(TimeUtils.getCurrentDay());
                    docBean.setTime(System.currentTimeMillis());
                    // The row is inserted before the detail screen opens, so the note exists in
                    // the database even if the user leaves it empty.
                    mDocBeanDao.insert(docBean);
                    Intent intent = new Intent(DirActivity.this, DocDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Open type 1 makes DocDetailActivity show the document-detail fragment with
                    // this bean's JSON; type 0 is used for recognition results.
                    bundle.putInt("KEY_OPEN_TYPE", 1);
                    bundle.putString("KEY_OBJECT", JSON.toJSONString(docBean));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            setTopBarTitle("未知").setIcBackVisibilityState(View.VISIBLE);
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        if (mType == VIDEO) {
            replaceFragment(R.id.fragment_container, DirFragment.newInstance("", ""));
        } else if (mType == ZIP) {
            replaceFragment(R.id.fragment_container, ZipFragment.newInstance("", ""));
        } else if (mType == RECYCLE) {
            replaceFragment(R.id.fragment_container, RecycleFragment.newInstance("", ""));
        } else if (mType == PHOTO) {
            // The fragment reference is kept so the top-bar action, bound just below, can call
            // deleteFile on this same instance.
            ScreenshotHistoryFragment fragment = ScreenshotHistoryFragment.newInstance(0, "");
            replaceFragment(R.id.fragment_container, fragment);

            findViewById(R.id.btn_right_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.deleteFile();
                }
            });
        } else if (mType == DOC) {
            replaceFragment(R.id.fragment_container, DocFragment.newInstance("", ""));
        } else if (mType == MEDIA) {
            // Same pattern as the pictures screen: the refresh action reloads this fragment's data
            // through refreshData.
            MediaFragment fragment = MediaFragment.newInstance("", "");
            replaceFragment(R.id.fragment_container, fragment);

            findViewById(R.id.btn_right_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.refreshData();
                }
            });
        }

    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Loading and dismissing map onto the base activity's loading view and content view, which
        // the recognition callbacks below use.
        showContentLoadingView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop started with UCrop.REQUEST_CROP is handled; other successful
        // results are ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            final Uri resultUri = UCrop.getOutput(data);
            // The output Uri is turned into a file path so the screenshot record can store the
            // path and the bytes can be read directly.
            String path = UrlUtils.getPathByUri(this, resultUri);

            // The database insert and the file read run on a new thread to keep disk work off the
            // main thread. The recognition call is then posted back to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    File file = new File(path);

                    Screenshot screenshot = new Screenshot();
                    screenshot.setFileName(file.getName());
                    screenshot.setPath(path);
                    screenshot.setDay(TimeUtils.getCurrentDay());
                    // Stored with type 0 and del 0 and dated today before recognition starts, so
                    // the record exists whether or not recognition succeeds.
                    screenshot.setType(0);
                    screenshot.setDel(0);
                    screenshot.setTime(System.currentTimeMillis());
                    DatabaseManager.getInstance().getScreenshotDao().insert(screenshot);

                    mBytes = FileUtil.readFile(file);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onBefore shows the loading view and onComplete returns to the
                            // content view; errors only show a toast.
                            GeneralBasic.getInstance().parseText(mBytes, new OCRListener() {
                                @Override
                                public void onBefore() {
                                    showLoading();
                                }

                                @Override
                                public void onError() {
                                    toast("识别失败!");
                                }

                                @Override
                                public void onSuccess(OCRBean ocrBean) {
                                    toast("识别成功");
                                    Intent intent = new Intent(DirActivity.this, DocDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Open type 0 tells DocDetailActivity to show the OCR result
                                    // fragment, with the whole OCRBean passed as a JSON string.
                                    bundle.putInt("KEY_OPEN_TYPE", 0);
                                    bundle.putString("KEY_OBJECT", JSON.toJSONString(ocrBean));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                @Override
                                public void onComplete() {
                                    dismissLoading();
                                }
                            });
                        }
                    });


                }
            }.start();

        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
