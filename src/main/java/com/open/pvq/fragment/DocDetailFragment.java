/*
 * Shows one stored text document for editing and lets the user delete it, save the edits, or share
 * the text. The document arrives as a JSON string in the first argument and is parsed in loadData.
 * The click handlers then update or delete that same DocBean instance through the DAO. Save and
 * share write the same fields, but save also leaves the screen while share stays on it.
 */
package com.open.pvq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;
import com.open.pvq.db.table.DocBeanDao;

public class DocDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mJson;
    private String mParam2;
    private DocBeanDao mDocBeanDao;
    private DocBean mDocBean;
    private EditText mTvResult;

    public static DocDetailFragment newInstance(String param1, String param2) {
        DocDetailFragment fragment = new DocDetailFragment();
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
            // The first argument is the JSON form of a DocBean, not plain text, and loadData
            // parses it.
            mJson = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_doc_detail;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The DAO is fetched before loadData runs, and every button handler depends on it.
        mDocBeanDao = DatabaseManager.getInstance().getDocBeanDao();
        loadData();
    }

    private void loadData(){
        // If parsing yields null the editor stays empty and a toast reports it; otherwise any
        // non-empty stored text is shown trimmed.
        mDocBean = JSON.parseObject(mJson, DocBean.class);
        mTvResult = (EditText) findViewById(R.id.tv_result);
        if (null!=mDocBean){
            String txt = mDocBean.getTxt();
            if (!TextUtils.isEmpty(txt)) {
                String trims = txt.trim();
                mTvResult.setText(trims);
            }
        }else{
            toast("对象为空!");
        }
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
    public void toast(String content) {
        ToastUtils.show(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                // Removes the row, then closes the screen through the activity's back handling.
                mDocBeanDao.delete(mDocBean);
                toast("删除成功!");
                getActivity().onBackPressed();
                break;
            case R.id.iv_save:
                save();
                break;
            case R.id.iv_share:
                String text = mTvResult.getText().toString().trim();
                // Empty text is refused here, whereas save() stores it.
                if (TextUtils.isEmpty(text)){
                    toast("不可以分享空数据!");
                    return;
                }
                mDocBean.setTxt(text);
                // Before sharing, the edited text is stored with state and del set to 0 and the
                // day and time set to now, the same fields save() writes.
                mDocBean.setState(0);
                mDocBean.setDel(0);
                mDocBean.setDay(TimeUtils.getCurrentDay());
                mDocBean.setTime(System.currentTimeMillis());
                mDocBeanDao.update(mDocBean);
                ShareUtils.share(mContext,text);
                break;
            default:
        }
    }

    private void save(){
        String trim = mTvResult.getText().toString().trim();
        // Overwrites the stored text with the trimmed editor contents, even if empty, then stamps
        // the current day and millisecond time before leaving the screen.
        mDocBean.setTxt(trim);
        mDocBean.setState(0);
        mDocBean.setDel(0);
        mDocBean.setDay(TimeUtils.getCurrentDay());
        mDocBean.setTime(System.currentTimeMillis());
        mDocBeanDao.update(mDocBean);
        toast("保存成功!");
        getActivity().onBackPressed();
    }
}
