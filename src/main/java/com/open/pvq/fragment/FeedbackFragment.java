/*
 * Collects a feedback title and body, checks that neither is empty, then sends them to a feedback
 * server over a plain TCP socket on a background thread. The send writes a LOGIN message carrying
 * the device ID and a brand-model name, waits one second, then writes an ADD_FEEDBACK message with
 * the app name, title, body and the same ID. Each message is a BaseCall pairing a CallType with
 * the call object, serialized to JSON. The result flag decides between a success toast that leaves
 * the screen and a failure toast, and loading is cleared whether the send finishes or is
 * cancelled.
 */
package com.open.pvq.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseFragment;
import com.android.base_lib.BasePresenter;
import com.android.base_lib.utils.AppUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.api.BaseCall;
import com.open.pvq.api.CallType;
import com.open.pvq.api.SocketUtils;
import com.open.pvq.api.request.FeedbackCall;
import com.open.pvq.api.request.LoginCall;
import com.open.pvq.utils.PvqUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 反馈记录
 */
public class FeedbackFragment extends BaseFragment<BasePresenter> {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView mTvUserPropose;
    private AsyncTask mAsyncTask;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FeedbackFragment.
     */
    public static FeedbackFragment newInstance(String param1, String param2) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment cancels a send still in progress, which ends its loading view.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
    }

    @Override
    protected void initViews() {

        mTvUserPropose = findViewById(R.id.tv_user_propose);

        // Validation runs on the main thread before any network work. Title is checked before
        // content, so when both are empty only the title message appears, and sendData starts only
        // once both are non-empty.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                EditText etTitle = findViewById(R.id.et_1);
                EditText etContent = findViewById(R.id.et_2);

                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();
                if(TextUtils.isEmpty(title)){
                    toast("标题不可以为空,请检查!");
                    return;
                }
                if(TextUtils.isEmpty(content)){
                    toast("内容不可以为空,请检查!");
                    return;
                }
                sendData();

            }
        });

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initData() {

    }

    private void sendData(){
        mAsyncTask = new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected Boolean doInBackground(String... strings) {

                // The fields are read again here instead of being passed in, which is why the
                // task's params array is empty.
                EditText etTitle = findViewById(R.id.et_1);
                EditText etContent = findViewById(R.id.et_2);

                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();

                // One ID from PvqUtils.getUUID is put into both the login and the feedback
                // message.
                final String imei = PvqUtils.getUUID();
                Socket socket = null;
                try {
                    socket = new Socket();
                    // Host and port come from the pvq.feedback.host and pvq.feedback.port system
                    // properties, falling back to built-in defaults when they are unset.
                    socket.connect(new InetSocketAddress(System.getProperty("pvq.feedback.host", "203.0.113.10"), Integer.getInteger("pvq.feedback.port", 18800)));
                    if (socket.isConnected()) {
                        // Both messages are written in order on this one stream over the same
                        // connection.
                        DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());

                        {
                            // 需要先登录，然后在上传
                            LoginCall loginCall = new LoginCall();
                            loginCall.setImei(imei); // 唯一设备号。
                            loginCall.setCallCode("LOGIN");
                            // The display name is brand and model joined by a hyphen; brand X and
                            // model Y give "X-Y".
                            String name = Build.BRAND +"-"+ Build.MODEL;
                            loginCall.setName(name);
                            // The envelope's call code copies the inner call's code, so envelope
                            // and payload name the same operation; both messages use type code
                            // TXT.
                            CallType callType = new CallType();
                            callType.setCallTypeCode("TXT");
                            callType.setCallCode(loginCall.getCallCode());
                            BaseCall baseCall = new BaseCall(callType, loginCall);
                            SocketUtils.sendData(outputStream, JSON.toJSONString(baseCall));
                            {
                                // Pauses between the login and the feedback write. cancel(true)
                                // from onStop interrupts this thread, so the sleep throws, the
                                // catch leads to false, and onCancelled runs instead of
                                // onPostExecute.
                                Thread.sleep(1000);
                            }
                        }

                        {
                            FeedbackCall feedbackCall = new FeedbackCall();
                            // Source is the app's display name; useCase carries the title and
                            // suggestionDesc carries the body.
                            feedbackCall.setSource(AppUtils.getAppName(mContext));
                            feedbackCall.setUseCase(title);
                            feedbackCall.setSuggestionDesc(content);
                            feedbackCall.setImei(imei); // 唯一设备号。

                            feedbackCall.setCallCode("ADD_FEEDBACK");

                            CallType callType = new CallType();
                            callType.setCallTypeCode("TXT");
                            callType.setCallCode(feedbackCall.getCallCode());

                            BaseCall baseCall = new BaseCall(callType, feedbackCall);

                            String req = JSON.toJSONString(baseCall);
                            SocketUtils.sendData(outputStream, req);

                        }

                        // true means both messages reached SocketUtils.sendData without an
                        // exception; this method reads no reply from the server.
                        return true;

                    } else {
                        return false;
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // finally runs on every path, including the returns inside try, so each send
                    // opens and closes its own connection.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only after an IOException or InterruptedException was caught.
                return false;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                dismissLoading();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                dismissLoading();
                // On success the screen closes through the activity's back handling; on failure
                // the user stays with their input so they can submit again.
                if(aBoolean){
                    toast("反馈成功!");
                    getActivity().onBackPressed();
                }else{
                    toast("反馈失败，重试看看!");
                }
            }
        };
        // Runs on the thread pool with an empty argument array, since doInBackground reads its
        // inputs from the views.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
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
