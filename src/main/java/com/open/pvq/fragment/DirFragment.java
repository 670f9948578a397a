/*
 * Lists recorded videos grouped by day in an expandable list and lets the user play, rename,
 * delete, or zip and share them. onResume asks the presenter for the grouped data, and
 * getDirInfoSuccess hands the result to the adapter. Because of this, the list reloads on every
 * return to the screen and again after each rename or delete. Item actions arrive through a
 * listener registered on DirAdapter. Zip actions go through a naming dialog and then the
 * presenter, and the zip success callbacks share the resulting file. A rename changes both the
 * file on disk and its database row.
 */
package com.open.pvq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.BaseBottomDialog;
import com.open.pvq.R;
import com.open.pvq.act.DirActivity;
import com.open.pvq.act.VideoPlayActivity;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.fragment.adapter.DirAdapter;
import com.open.pvq.fragment.cpm.DirContract;
import com.open.pvq.fragment.cpm.DirPresenter;
import com.open.pvq.listener.SoftKeyBoardListener;
import com.open.pvq.utils.FileAppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirFragment extends BaseFragment<DirPresenter> implements DirContract.View{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private DirActivity mActivity;

    private CoordinatorLayout mClRoot;

    private ExpandableListView mExpandableListView;
    private DirAdapter mDirExAdapter;

    public static DirFragment newInstance(String param1, String param2) {
        DirFragment fragment = new DirFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_dir;
    }

    @Override
    protected void initPresenter() {
        mPresenter= new DirPresenter();
    }

    @Override
    protected void initViews() {
        mClRoot = findViewById(R.id.cl_root);
        initExpandable();
    }

    @Override
    protected void initData() {
        // The cast requires the hosting activity to be a DirActivity; any other host throws
        // ClassCastException here.
        mActivity = (DirActivity) mContext;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume rather than once keeps the list current after returning from
        // playback or another screen.
        mPresenter.getDirInfo();
    }

    private void initExpandable(){
        mExpandableListView = findViewById(R.id.expend_list);
        //添加empty_view
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.lib_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)(mExpandableListView.getParent())).addView(emptyView);
        mExpandableListView.setEmptyView(emptyView);

        mExpandableListView.setGroupIndicator(null);
        // The adapter starts with no data, and refreshData fills it once getDirInfoSuccess
        // delivers the groups.
        mDirExAdapter = new DirAdapter(null);
        mExpandableListView.setAdapter(mDirExAdapter);

        // Collapsing every other group on expand keeps at most one day open. For example, with
        // three groups, expanding group 1 collapses groups 0 and 2.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });

        // The setter is called on the class, not on mDirExAdapter. itemListener is a field
        // initializer, so it is already non-null when initViews runs.
        DirAdapter.setOnItemClickListener(itemListener);
    }

    /**
     * Child clicks and long clicks receive the clicked position plus the group's whole list of
     * JSON-encoded Video rows; the other callbacks receive a parsed DirInfo or Video.
     */
    private DirAdapter.OnItemClickListener itemListener = new DirAdapter.OnItemClickListener(){
        @Override
        public void onChildClickListener(int position, ArrayList<String> dataList) {
        // The player gets the full list of the group along with the start position.
        VideoPlayActivity.startActivity(mContext, VideoPlayActivity.VIDEO, position, dataList);
        }
        @Override
        public void onChildLongClickListener(int position, ArrayList<String> dataList) {
            // A null or empty list is ignored. Otherwise the entry at position is parsed back into
            // a Video with fastjson before the rename dialog opens.
            if (null != dataList && dataList.size() > 0) {
                String s = dataList.get(position);
                Video video = JSON.parseObject(s, Video.class);
                Log.i(TAG, "onChildLongClickListener: " + video);
                showRenameFileDialog(video);
            }
        }
        @Override
        public void onZipListener(DirInfo dirInfo) {
            // The day label is offered as the default archive name, and whatever trimmed text the
            // user submits, even empty, is what zipFiles receives.
            showRenameDialog(dirInfo.getDay(), new SoftKeyBoardListener.OnResultListener() {
                @Override
                public void onResultListener(String zipName) {
                    mPresenter.zipFiles(dirInfo,zipName);
                }
            });
        }
        @Override
        public void onShareListener(Video video) {
            File file = new File(video.getPath());
            String name = file.getName();
            // The dialog is prefilled with the file name minus its last extension; for example,
            // clip.mp4 gives clip.
            String substring = name.substring(0, name.lastIndexOf("."));
            showRenameDialog(substring, new SoftKeyBoardListener.OnResultListener() {
                @Override
                public void onResultListener(String zipName) {
                    // The File built from the stored path is captured so the presenter zips that
                    // exact file under the chosen name.
                    mPresenter.zipFile(file,zipName);
                }
            });
        }
        @Override
        public void onDeleteListener(Video video) {
            // The row is not removed. It is updated with state 1 and the list is reloaded, so
            // whether it still appears depends on how the presenter's query treats that state.
            video.setState(1);
            DatabaseManager.getInstance().getVideoDao().update(video);
            mPresenter.getDirInfo();
        }
    };

    @Override
    public void showLoading() {
        showLoadingContentView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String content) {
        ToastUtils.show(content);
    }

    @Override
    public void getDirInfoSuccess(List<DirInfo> result) {
        Log.d(TAG, "getDirInfoSuccess() called with: res = [" + result + "]");
        // Replaces the adapter's data; when the result has no groups the empty view added in
        // initExpandable is what the user sees.
        mDirExAdapter.refreshData(result);
    }
    @Override
    public void zipFileSuccess(File f) {
        // The single-file zip goes straight to the share sheet without a toast, unlike
        // zipFilesSuccess.
        ShareUtils.shareFile(mContext,f);
    }
    @Override
    public void zipFilesSuccess(File f) {
        toast("已保存到压缩包中!");
        ShareUtils.shareFile(mContext,f);
    }

    /**
     * These are held as fields so the click handlers inside the dialog can read the input and
     * dismiss the dialog; each showRenameDialog call replaces both.
     */
    EditText editZipName = null;
    BaseBottomDialog mRenameDialog = null;

    /**
     * Shows a bottom dialog for naming an archive, with content prefilling the field and the
     * cursor placed at its end. The submit button passes the trimmed text, even when empty, to
     * onResultListener and then closes the dialog.
     */
    private void showRenameDialog(String content,SoftKeyBoardListener.OnResultListener onResultListener) {
        mRenameDialog = new BaseBottomDialog(mContext) {
            @Override
            protected int getLayoutID() {
                return R.layout.dialog_rename;
            }
            @Override
            protected void initViews(final View rootView) {
                TextView tv_center_title = rootView.findViewById(R.id.tv_center_title);
                tv_center_title.setText("重命名并高清分享");
                TextView tv_submit = rootView.findViewById(R.id.btn_submit);
                tv_submit.setText("分享");
                editZipName = rootView.findViewById(R.id.edit_1);
                editZipName.requestFocus();
                editZipName.setHint("请输入压缩包名称(可选)");
                if (!TextUtils.isEmpty(content)){
                    editZipName.setText(content);
                    editZipName.setSelection(content.length());
                }
                rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRenameDialog.dismiss();
                    }
                });
                rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = editZipName.getText().toString().trim();
                        if (null != onResultListener){
                            onResultListener.onResultListener(s);
                        }
                        mRenameDialog.dismiss();
                    }
                });
            }
            @Override
            protected boolean isCanceledOnTouchOutside() {
                return true;
            }

            @Override
            protected boolean isShowSoftInput() {
                return true;
            }
        };
        mRenameDialog.show();
    }

    EditText editFileName = null;
    BaseBottomDialog mEditFileNameDialog = null;

    /**
     * Renames a video's file on disk and then its database row; the field starts with the current
     * name without its extension.
     */
    private void showRenameFileDialog(Video bean) {
        mEditFileNameDialog = new BaseBottomDialog(mContext) {
            @Override
            protected int getLayoutID() {
                return R.layout.dialog_rename;
            }
            @Override
            protected void initViews(final View rootView) {
                editFileName = rootView.findViewById(R.id.edit_1);
                TextView tv_title = rootView.findViewById(R.id.tv_center_title);
                tv_title.setText("文件重命名");
                editFileName.requestFocus();
                editFileName.setHint("请输入新文件名");

                String fileName = bean.getFileName();

                if (!TextUtils.isEmpty(fileName)) {
                    // Only the part before the last dot is offered for editing, and the extension
                    // is added back on submit.
                    int i = fileName.lastIndexOf(".");
                    String substring = fileName.substring(0,i);
                    editFileName.setText(substring);
                    editFileName.setSelection(substring.length());
                }
                rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditFileNameDialog.dismiss();
                    }
                });

                rootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trim = editFileName.getText().toString().trim();
                        // A blank name is rejected with a toast and the dialog stays open.
                        if (TextUtils.isEmpty(trim)) {
                            Toast.makeText(mContext, "输入不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            String path = bean.getPath();
                            File file = new File(path);
                            // The new name is the input plus the old extension in lower case; for
                            // example, the input trip on a.MP4 gives trip.mp4.
                            File rename = FileAppUtil.rename(file, trim + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase());
                            // A null result means the rename did not happen. The database row is
                            // then left untouched and the dialog stays open so the user can try
                            // again.
                            if (null != rename) {
                                VideoDao videoDao = DatabaseManager.getInstance().getVideoDao();
                                // Both the name and the absolute path are rewritten so the row
                                // points at the renamed file before the list is reloaded.
                                bean.setFileName(rename.getName());
                                bean.setPath(rename.getAbsolutePath());
                                videoDao.update(bean);
                                toast("更新成功");
                                mPresenter.getDirInfo();
                                mEditFileNameDialog.dismiss();
                            } else {
                                toast("更新失败");
                            }
                        }
                    }
                });
            }

            @Override
            protected boolean isCanceledOnTouchOutside() {
                return true;
            }

            @Override
            protected boolean isShowSoftInput() {
                return true;
            }
        };
        mEditFileNameDialog.show();
    }

}
