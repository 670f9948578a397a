/*
 * Sets up process-wide services when the app starts: multidex support, the utility and network
 * helpers, the database with its nine DAO classes, and the shared HTTP client's connect timeout.
 * It also holds one lazily created event bus that any screen can fetch through getBus.
 */
package com.open.pvq;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.android.base_lib.utils.Utils;
import com.net.util.lib.NetUtil;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.AdBeanDao;
import com.open.pvq.db.table.DeviceDao;
import com.open.pvq.db.table.DocBeanDao;
import com.open.pvq.db.table.ScreenshotDao;
import com.open.pvq.db.table.UserDao;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.db.table.pm_mainDao;
import com.open.pvq.db.table.pm_resDao;
import com.squareup.otto.Bus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

public class PvqApplication extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes in secondary dex files can be loaded by
        // everything that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);

         /*net*/
        NetUtil.init(PvqApplication.this);


        initGreenDao();


        // 100000 milliseconds gives the shared client a 100-second connect timeout.
        OkHttpUtils.getInstance().getOkHttpClient().setConnectTimeout(100000L, TimeUnit.MILLISECONDS);
    }

    private void initGreenDao() {
        DatabaseManager.getInstance().init(this
                , AdBeanDao.class
                , DeviceDao.class
                , DocBeanDao.class
                , ScreenshotDao.class
                , UserDao.class
                , VideoDao.class
                , pm_mainDao.class
                , pm_childDao.class
                , pm_resDao.class
        );
    }

    private static Bus bus;

    /**
     * Creates the bus on the first call. The second null check inside the lock stops two threads
     * that both saw null from each making an instance.
     */
    public static Bus getBus() {
        if (bus == null) {
            synchronized (PvqApplication.class) {
                if (bus == null) {
                    bus = new Bus();
                }
            }
        }
        return bus;
    }

}
