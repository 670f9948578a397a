package com.open.pvq.utils.baidu;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.open.pvq.beans.OCRBean;
import com.open.pvq.listener.OCRListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * General text recognition ("general_basic"): the image goes Base64-encoded in the form field
 * "image" to the OCR service, which answers with its lines as words_result[].words. The address
 * and the access token are the pvq.ocr.url and pvq.ocr.accessToken settings.
 */
public class GeneralBasic {
    private static final String URL = System.getProperty("pvq.ocr.url", "https://ocr.example.com/rest/2.0/ocr/v1/general_basic");
    private static final String ACCESS_TOKEN = System.getProperty("pvq.ocr.accessToken", "YOUR_OCR_ACCESS_TOKEN");
    private static final GeneralBasic sInstance = new GeneralBasic();

    /**
     * OCR replies can be slow, so the read timeout is 60 s; other timeouts keep OkHttp's defaults.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static GeneralBasic getInstance() {
        return sInstance;
    }

    /**
     * Recognises the text in an image. The listener hears onBefore, then onSuccess with the
     * lines or onError, then onComplete, all on the main thread.
     */
    public void parseText(byte[] image, final OCRListener listener) {
        // onBefore runs directly on the caller's thread; every later callback is posted to the
        // main thread.
        listener.onBefore();
        HttpUrl url = HttpUrl.parse(URL);
        // HttpUrl.parse gives null for a malformed address. Either that or no image ends with
        // onError, without a request.
        if (image == null || url == null) {
            finish(listener, null);
            return;
        }
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("access_token", ACCESS_TOKEN).build())
                .post(new FormBody.Builder().add("image", Base64.encodeToString(image, Base64.NO_WRAP)).build())
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                finish(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                OCRBean bean = null;
                try {
                    if (response.isSuccessful()) {
                        // A non-2xx status or unparsable JSON leaves bean null, which becomes
                        // onError.
                        bean = JSON.parseObject(response.body().string(), OCRBean.class);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally frees the connection even when reading or parsing threw.
                    response.close();
                }
                // A reply without lines is the service's error answer.
                finish(listener, bean == null || bean.getWords_result() == null ? null : bean);
            }
        });
    }

    private void finish(final OCRListener listener, final OCRBean bean) {
        // Exactly one of onSuccess and onError runs, always followed by onComplete, all in one
        // main-thread step.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    listener.onSuccess(bean);
                } else {
                    listener.onError();
                }
                listener.onComplete();
            }
        });
    }
}
