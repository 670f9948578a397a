/*
 * Stand-in for the maker's network library, which can't be had: sends a request with okhttp3 to
 * the pvq.net.baseUrl setting plus the request's api, reads the JSON reply with fastjson into the
 * response class and reports the outcome on okhttp's thread.
 */
package com.net.util.lib;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetUtil {
    private static OkHttpClient sClient;

    public static void init(Context context) {
        sClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    public static <T extends BaseResponse> void sendRequest(final BaseRequest request, final Class<T> clazz, final Callback<T> callback) {
        Request httpRequest;
        try {
            httpRequest = build(request);
        } catch (IllegalArgumentException e) {
            callback.OnError(request, e);
            return;
        }
        sClient.newCall(httpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.OnError(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T body;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = JSON.parseObject(response.body().string(), clazz);
                    if (body == null) {
                        throw new IOException("empty reply");
                    }
                } catch (Exception e) {
                    callback.OnError(request, e);
                    return;
                } finally {
                    response.close();
                }
                if (body.code == 200) {
                    callback.onSuccess(request, body);
                } else {
                    callback.onOther(request, body);
                }
            }
        });
    }

    private static Request build(BaseRequest request) {
        String url = System.getProperty("pvq.net.baseUrl", "") + request.getApi();
        Map<String, Object> params = request.getParams();
        if (request.getHttpMethod() == BaseRequest.HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an address: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
