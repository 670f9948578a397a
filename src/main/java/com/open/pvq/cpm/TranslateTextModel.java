/*
 * Adapts the recognition service's four-step callback to the base ResponseCallback. A parsed reply
 * goes to success, and any error goes to fail with a fixed message.
 */
package com.open.pvq.cpm;

import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.beans.OCRBean;
import com.open.pvq.listener.OCRListener;
import com.open.pvq.utils.baidu.GeneralBasic;

/**
 * Hands a photo to text recognition; the answer comes back on the main thread.
 */
public class TranslateTextModel implements TranslateTextContract.Model {

    @Override
    public void parseImg(byte[] data, final ResponseCallback responseCallback) {
        GeneralBasic.getInstance().parseText(data, new OCRListener() {
            // Only the outcome is forwarded; the start and end notifications are ignored.
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(OCRBean ocrBean) {
                responseCallback.success(ocrBean);
            }

            @Override
            public void onError() {
                // The service's error detail is not passed on, so callers always get this same
                // text.
                responseCallback.fail("识别失败!");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
