package com.open.pvq.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;

/**
 * Contract for the text capture screen: recognise the text of a captured photo and show it.
 */
public interface TranslateTextContract {

    interface View extends IBaseView {
        /**
         * content is the recognised lines joined by newlines.
         */
        void showResultDialog(String content);
    }

    interface Presenter {
        /**
         * data is the captured photo's bytes.
         */
        void parseImg(byte[] data);
    }

    interface Model extends IBaseModel {
        void parseImg(byte[] data, ResponseCallback responseCallback);
    }
}
