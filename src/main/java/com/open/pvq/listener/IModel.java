/*
 * Wraps NetUtil.sendRequest and turns its three outcomes into ResponseCallback calls. A success
 * passes on response.data, an exception passes on its message, and any other response passes on
 * response.message. A lazily created shared instance serves every caller.
 */
package com.open.pvq.listener;

import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.ActivityUtils;
import com.net.util.lib.BaseRequest;
import com.net.util.lib.BaseResponse;
import com.net.util.lib.Callback;
import com.net.util.lib.NetUtil;

public class IModel {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile IModel mInstance;

    public static IModel getInstance() {
        if (mInstance == null) {
            synchronized (IModel.class) {
                if (mInstance == null) {
                    mInstance = new IModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 网络请求
     */
    public <T extends BaseResponse> void sendRequest(final BaseRequest baseRequest, Class<T> t, final ResponseCallback responseCallback) {
        NetUtil.sendRequest(baseRequest, t, new Callback() {
            @Override
            public void onSuccess(BaseRequest request, BaseResponse response) {
                responseCallback.success(response.data);
            }


            @Override
            public void OnError(BaseRequest request, Exception e) {
                responseCallback.error(e.getMessage());
            }

            @Override
            public void onOther(BaseRequest request, BaseResponse response) {
                // A 401 code first calls ActivityUtils.removeAllActivity through exit, and fail
                // still receives the message afterwards.
                if(response.code == 401){
                    exit();
                }
                responseCallback.fail(response.message);
            }
        });
    }

    private void exit() {
        ActivityUtils.removeAllActivity();
    }
}
