/*
 * Creates a new project record. The user takes an identification picture on the camera screen and
 * enters a name and an optional description, and then a pm_main row is inserted. The camera is
 * started with an open-type extra, and its captured path comes back through onActivityResult into
 * mPicPath, which also drives the preview. On submit the name and picture are required, the
 * description may be empty, and the row gets a fresh UUID and the current time before the screen
 * closes through a back press.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.PmCameraViewActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.db.table.pm_mainDao;
import com.open.pvq.utils.PvqUtils;

/**
 * Use the {@link PmCreateFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PmCreateFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Latest path returned by the camera screen; submit is blocked while it is empty.
     */
    private String mPicPath;

    private ImageView mIvStandard;

    public PmCreateFragment() {
        // Required empty public constructor
    }

    public static PmCreateFragment newInstance(String param1, String param2) {
        PmCreateFragment fragment = new PmCreateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_pm_create;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString yields null for a missing key, so both values may be null.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initViews() {
        mIvStandard = (ImageView) findViewById(R.id.iv_standard);
        mIvStandard.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {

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
    public void toast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with a captured result updates the picture; a cancelled camera
        // keeps any earlier path.
        if (requestCode == 1000) {
            if (resultCode == PmCameraViewActivity.RESULT_CAPTURED) {
                mPicPath = data.getStringExtra("CAMERA_RESULT_PATH");

                RequestOptions options = new RequestOptions();
                // fitCenter shows the whole picture scaled inside the view, without cropping it.
                options.fitCenter();

                Glide.with(mContext).load(mPicPath).apply(options).into(mIvStandard);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_standard:
                Intent intent = new Intent(mContext, PmCameraViewActivity.class);
                Bundle bundle = new Bundle();
                // The camera screen is told to open with type 0 through this extra.
                bundle.putInt("KEY_OPEN_TYPE", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_submit:
                EditText et_name = (EditText) findViewById(R.id.et_name);
                EditText et_desc = (EditText) findViewById(R.id.et_desc);
                String name = et_name.getText().toString().trim();
                // The description is not validated, so an empty string is stored when the field is
                // left blank.
                String desc = et_desc.getText().toString().trim();
                // Name first, then picture: with both missing, only the name prompt is shown.
                if (TextUtils.isEmpty(name)) {
                    toast("请输入工程名");
                    return;
                }
                if (TextUtils.isEmpty(mPicPath)) {
                    toast("工程标识照为必拍项!");
                    return;
                }
                pm_mainDao pmMainDao = DatabaseManager.getInstance().getPmMainDao();
                pm_main pmMain = new pm_main();
                pmMain.setName(name);
                pmMain.setDesc(desc);
                // Each project gets a new UUID as its guid, apart from the database id.
                pmMain.setGuid(PvqUtils.getUUID());
                pmMain.setPath(mPicPath);
                pmMain.setTime(System.currentTimeMillis());
                pmMain.setCreate_time(System.currentTimeMillis());
                // The insert happens before the toast and back press, so the record exists once
                // the previous screen resumes.
                pmMainDao.insert(pmMain);

                toast("创建成功!");
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
