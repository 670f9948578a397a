/*
 * Adds a sub-item under an existing project. The user must take an identification picture on the
 * camera screen and enter a name, and then a new pm_child row is inserted. The parent id comes in
 * through newInstance and is read back in onCreate. The picture path arrives later in
 * onActivityResult and stays in mPicPath until submit. Submit checks both inputs, writes the row
 * with a fresh UUID and the current time, then closes the screen with a back press.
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
import com.open.pvq.db.table.pm_child;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.utils.PvqUtils;

/**
 * Use the {@link PmCreateChildFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PmCreateChildFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Id of the parent pm_main row, which becomes the new child's main_id on submit; it stays null
     * if the fragment was created without arguments.
     */
    private Long mId;
    private String mParam2;

    /**
     * Path returned by the camera screen; it is empty until a capture succeeds, and submit refuses
     * to save while it is empty.
     */
    private String mPicPath;

    private ImageView mIvStandard;

    public PmCreateChildFragment() {
        // Required empty public constructor
    }

    public static PmCreateChildFragment newInstance(Long param1, String param2) {
        PmCreateChildFragment fragment = new PmCreateChildFragment();
        Bundle args = new Bundle();
        // putLong unboxes param1, so a null id cannot be passed here.
        args.putLong(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_pm_create_child;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong yields 0 when the key is absent from the arguments.
            mId = getArguments().getLong(ARG_PARAM1);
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
        // 1000 matches the request code sent when the image is tapped; other codes, and any result
        // other than a capture, leave the previous picture in place.
        if (requestCode == 1000) {
            if (resultCode == PmCameraViewActivity.RESULT_CAPTURED) {
                // A second capture overwrites the first path, so only the latest picture is saved.
                mPicPath = data.getStringExtra("CAMERA_RESULT_PATH");

                RequestOptions options = new RequestOptions();
                options.centerCrop();

                Glide.with(mContext).load(mPicPath).apply(options).into(mIvStandard);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_standard:
                Intent intent = new Intent(mContext, PmCameraViewActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.btn_submit:
                EditText et_name = (EditText) findViewById(R.id.et_name);
                // Trimmed first, so a name made only of spaces counts as empty and is rejected.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("请输入子项名");
                    return;
                }
                // The name is checked before the picture, so with both missing only the name
                // prompt is shown.
                if (TextUtils.isEmpty(mPicPath)) {
                    toast("子项标识照为必拍项!");
                    return;
                }
                pm_childDao pmChildDao = DatabaseManager.getInstance().getPmChildDao();
                pm_child pmChild = new pm_child();
                pmChild.setName(name);
                pmChild.setMain_id(mId);
                pmChild.setGuid(PvqUtils.getUUID());
                pmChild.setPath(mPicPath);
                pmChild.setTime(System.currentTimeMillis());
                pmChild.setCreate_time(System.currentTimeMillis());
                // The insert runs before the success message and the back press, so the row
                // already exists when the previous screen shows again.
                pmChildDao.insert(pmChild);

                toast("创建成功!");
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
