/*
 * Runs text recognition for the view. It shows loading, sends the photo bytes to the model, and
 * joins the recognised lines into one text. An empty result becomes a toast; otherwise the text
 * opens in the result dialog.
 */
package com.open.pvq.cpm;

import android.text.TextUtils;

import com.android.base_lib.BasePresenter;
import com.open.pvq.beans.OCRBean;
import com.open.pvq.listener.IResponse;

/**
 * Recognises a captured photo and shows its lines, one per line, on the view.
 */
public class TranslateTextPresenter extends BasePresenter<TranslateTextContract.Model, TranslateTextContract.View>
        implements TranslateTextContract.Presenter {

    @Override
    protected TranslateTextContract.Model createModule() {
        return new TranslateTextModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void parseImg(byte[] data) {
        getView().showLoading();
        getModule().parseImg(data, new IResponse<>(getView(), new IResponse.PSuccess<OCRBean>() {
            @Override
            public void success(OCRBean ocrBean) {
                StringBuilder builder = new StringBuilder();
                // Each line gets a newline, and trim then drops the last one. For example, lines
                // "A" and "B" give "A\nB".
                for (OCRBean.WordsResultBean words : ocrBean.getWords_result()) {
                    builder.append(words.getWords()).append("\n");
                }
                String result = builder.toString().trim();
                // The view may have detached while recognition ran, so it is checked before use.
                if (getView() != null) {
                    if (TextUtils.isEmpty(result)) {
                        getView().toast("未识别到文字!");
                    } else {
                        getView().showResultDialog(result);
                    }
                }
            }

            @Override
            public void fail() {

            }
        }));
    }
}
