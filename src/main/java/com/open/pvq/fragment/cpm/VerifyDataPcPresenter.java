/*
 * Presenter for the WebSocket verify path: shows loading, runs the model on the calling thread,
 * and hands the decrypted JSON together with the socket it came from to the view.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.listener.IResponse;

import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;

public class VerifyDataPcPresenter extends BasePresenter<VerifyDataPcContract.Model, VerifyDataPcContract.View>
        implements VerifyDataPcContract.Presenter {

    @Override
    protected VerifyDataPcContract.Model createModule() {
        return new VerifyDataPcModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void verifyData(WebSocket webSocket, ByteBuffer byteBuffer) {
        getView().showLoading();
        // VerifyDataPcModel reports every outcome through success, passing null when verification
        // fails; the fail hook here does nothing.
        getModule().verifyData(byteBuffer, new IResponse<>(getView(), new IResponse.PSuccess<String>() {
            @Override
            public void success(String md_json) {
                getView().verifyDataSuccess(webSocket,md_json);
            }

            @Override
            public void fail() {

            }
        }));
    }
}
