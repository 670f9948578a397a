/*
 * Shows text recognised by OCR, passed in as a JSON string argument, in an editable field and
 * saves the edited text as a note. loadData parses the JSON into an OCRBean, joins each non-null
 * words entry with newlines, and puts the result in the EditText. Tapping save inserts a DocBean
 * row with the current day and time, then leaves the screen through the activity's back press.
 */
package com.open.pvq.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseFragment;
import com.android.base_lib.BasePresenter;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.beans.OCRBean;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;

import java.util.List;

public class OcrResultFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the JSON text from the first argument; loadData parses it only after the views exist.
     */
    private String mJson;
    private String mParam2;

    public OcrResultFragment() {
        // Required empty public constructor
    }

    public static OcrResultFragment newInstance(String param1, String param2) {
        OcrResultFragment fragment = new OcrResultFragment();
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
            mJson = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private EditText mTvResult;
    private OCRBean mOcrBean;

    @Override
    protected void initViews() {
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        mOcrBean = JSON.parseObject(mJson, OCRBean.class);
        // mTvResult is only found here, not in initViews, so the save click relies on loadData
        // having run through initData first.
        mTvResult = findViewById(R.id.tv_result);
        if (mOcrBean != null) {
            List<OCRBean.WordsResultBean> words_result = mOcrBean.getWords_result();
            if (words_result != null && words_result.size() > 0) {
                StringBuilder builder = new StringBuilder("");
                // Null entries are skipped, and each remaining entry is followed by a newline; for
                // entries "ab" and "cd", the builder holds "ab\ncd\n", which is trimmed to
                // "ab\ncd".
                for (OCRBean.WordsResultBean wordsResultBean : words_result) {
                    if (wordsResultBean != null) {
                        builder.append(wordsResultBean.getWords()).append("\n");
                    }
                }
                String result = builder.toString().trim();
                // If the entries hold only whitespace, trimming leaves an empty string, and the
                // same "invalid content" toast is shown as for an empty list.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.show("识别的内容无效!");
                } else {
                    mTvResult.setText(result);
                }
            } else {
                ToastUtils.show("识别的内容无效!");
            }
        } else {
            ToastUtils.show("对象为空!");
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
    public void toast(String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // The user's edits are what get saved, not the original OCR text; the text is trimmed,
            // and a blank result stops with a "nothing to save" toast before any database work.
            String result = mTvResult.getText().toString().trim();
            if (mTvResult != null) {
                if (TextUtils.isEmpty(result)) {
                    toast("无可保存内容");
                    return;
                }
            }
            try {
                showLoading();
                // A new row starts with state and del both 0; day comes from TimeUtils and time is
                // the current epoch milliseconds.
                DocBean docBean = new DocBean();
                docBean.setTxt(result);
                docBean.setState(0);
                docBean.setDel(0);
                docBean.setDay(TimeUtils.getCurrentDay());
                docBean.setTime(System.currentTimeMillis());
                // The insert runs on the main thread. Any exception from it or from leaving the
                // screen shows "保存失败!", and the finally block restores the content view on both
                // success and failure.
                DatabaseManager.getInstance().getDocBeanDao().insert(docBean);
                ToastUtils.show("保存成功!");
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                toast("保存失败!");
            } finally {
                showContentView();
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_ocr_result;
    }

    @Override
    protected void initPresenter() {

    }
}
