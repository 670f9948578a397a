/*
 * Contract for verifying a zip that arrives as raw bytes over a WebSocket: the presenter gets the
 * socket and buffer, the model gets only the bytes, and the view gets the same socket back with
 * the decrypted JSON.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;

import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;

public interface VerifyDataPcContract {

    interface Model extends IBaseModel {
        void verifyData(ByteBuffer byteBuffer, ResponseCallback responseCallback);
    }

    interface View extends IBaseView {
        void verifyDataSuccess(WebSocket webSocket,String md_json);
    }

    interface Presenter {
        void verifyData(WebSocket webSocket,ByteBuffer byteBuffer);
    }

}
