/*
 * Callbacks for an operation: before it starts, success with an OCRBean, error, and completion.
 */
package com.open.pvq.listener;

import com.open.pvq.beans.OCRBean;

public interface OCRListener {
    /**操作前*/
    void onBefore();
    /**成功*/
    void onSuccess(OCRBean ocrBean);
    /**错误*/
    void onError();

    void onComplete();

}
