package com.open.pvq.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.base_lib.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * App helpers: the network clock check, ids and a quick photo look.
 */
public class PvqUtils {
    /**
     * Where the network time comes from (the Date header of its reply); the pvq.time.url setting.
     */
    static final String TIME_URL = System.getProperty("pvq.time.url", "https://www.example.com");
    /**
     * How far the phone's clock may be off the network time and still count as right.
     */
    static final long MAX_CLOCK_DIFFERENCE = 5 * 60 * 1000;

    /**
     * Checks the phone's clock against the network time, off the main thread; the callback hears
     * true when they agree within MAX_CLOCK_DIFFERENCE, false when they don't or no time came.
     */
    public static void getNetTime(final OnTimeCheckCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // AsyncTask calls onPreExecute and onPostExecute on the main thread, so the
                // callback may touch views.
                callback.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(TIME_URL).openConnection();
                    // Connect and read each get 10 s, so a dead network ends the check in about 20
                    // s at most.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Only the headers are needed for the time, so no body is downloaded.
                    connection.setRequestMethod("HEAD");
                    // getDate returns 0 when the reply has no Date header; that counts as no time.
                    long netTime = connection.getDate();
                    // The limit is 300000 ms: a clock 4 minutes off passes, 6 minutes off fails,
                    // in either direction.
                    return netTime > 0 && Math.abs(System.currentTimeMillis() - netTime) <= MAX_CLOCK_DIFFERENCE;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A network error reports false, the same as a wrong clock.
                    return false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                callback.onPostExecute(ok);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface OnTimeCheckCallback {
        void onPreExecute();

        void onPostExecute(boolean state);
    }

    public static String getUUID() {
        // 32 hex characters, the random UUID without its dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Shows a photo briefly over the screen.
     */
    public static void showImgToast(Context context, String path) {
        ImageView imageView = new ImageView(context);
        // At least half the screen width on each side, e.g. 540 px on a 1080 px wide screen.
        int size = ScreenUtils.getScreenWidth() / 2;
        imageView.setMinimumWidth(size);
        imageView.setMinimumHeight(size);
        // Glide fills the view asynchronously, so the toast can appear before the photo does.
        Glide.with(context).load(path).into(imageView);
        Toast toast = new Toast(context);
        toast.setView(imageView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
