/*
 * Lets the user find files on the phone by name and check them through the presenter, which
 * reports back through the View callbacks below. A search typed into the field fills the list via
 * searchFileSuccess. Tapping an MP4 asks the presenter to verify it, and the result shows in a
 * dialog. Tapping a zip asks the presenter to unpack it, and its MP4s are offered in a dialog
 * where picking one verifies it. Any other file is handed to another app to open. The adapter is
 * created in initViews, so results must arrive only after it has run.
 */
package com.open.pvq.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.dialog.Mp4ListDialog;
import com.open.pvq.fragment.adapter.VerifyDataAdapter;
import com.open.pvq.fragment.cpm.VerifyDataContract;
import com.open.pvq.fragment.cpm.VerifyDataPresenter;
import com.open.pvq.utils.FileAppUtil;

import java.io.File;
import java.util.List;

/**
 * Phone verification: finds files on the phone by name, checks an MP4's encrypted metadata, and
 * unpacks a zip to check one of its MP4s.
 */
public class VerifyDataFragment extends BaseFragment<VerifyDataPresenter> implements VerifyDataContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Created in initViews and refilled by each successful search, so it must exist before the
     * presenter answers.
     */
    private VerifyDataAdapter mAdapter;

    public static VerifyDataFragment newInstance(String param1, String param2) {
        VerifyDataFragment fragment = new VerifyDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_verify_data;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VerifyDataPresenter();
    }

    @Override
    protected void initViews() {
        RecyclerViewEmptySupport recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setEmptyView(findViewById(R.id.empty_view_tab));
        TextView message = findViewById(R.id.empty_view_message);
        message.setText("输入文件名查找要验证的视频或压缩包");
        mAdapter = new VerifyDataAdapter();
        mAdapter.setOnClickListener(new VerifyDataAdapter.OnClickListener() {
            @Override
            public void handlerFile(File file) {
                // getFileType gives the extension in lower case without the dot, so "CLIP.MP4"
                // counts as "mp4", and a name without a dot gives "" and falls through to
                // openFile.
                String type = FileAppUtil.getFileType(file);
                if (type.equals("mp4")) {
                    mPresenter.verifyFile(file);
                } else if (type.equals("zip")) {
                    mPresenter.unZipFile(file);
                } else {
                    // Neither a clip nor an archive, so there is nothing to check and the file is
                    // just shown in whatever app can view it.
                    openFile(file);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty, so the user gets a prompt
            // instead of a search that would match almost every name.
            String name = ((EditText) findViewById(R.id.et_search)).getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast("请输入文件名");
            } else {
                mPresenter.searchFile(name);
            }
        });
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI from ShareUtils together with the read-grant flag is what lets the receiving app
        // open a file owned by this app.
        intent.setData(ShareUtils.getFileUri(mContext, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no installed app handles the file's type, the failure is caught and turned into
            // a toast instead of a crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toast("没有可以打开该文件的应用");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void searchFileSuccess(List<File> list) {
        mAdapter.refreshData(list);
    }

    @Override
    public void verifyFileSuccess(MetaDataBean bean) {
        // Only reached when verification passed; the metadata itself is shown as the dialog's text
        // through bean.toString().
        AboutDialog.getInstance(mContext)
                .setTitleText("验证通过: 本应用生成的视频")
                .setTitleTextColor(Color.parseColor("#43A047"))
                .setContentText(bean.toString())
                .setCancelTitleText("")
                .show();
    }

    @Override
    public void unZipFileSuccess(List<File> list) {
        // The dialog lists the files the presenter unpacked from the zip.
        final Mp4ListDialog dialog = Mp4ListDialog.getInstance(mContext);
        dialog.setData(list);
        // Picking a file closes the dialog and runs the same check as tapping an MP4 in the list,
        // so its result comes back through verifyFileSuccess.
        dialog.setOnMp4DialogListener(file -> {
            dialog.dismiss();
            mPresenter.verifyFile(file);
        });
        dialog.show();
    }

    @Override
    public void showLoading() {
        showLoadingContentView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }
}
