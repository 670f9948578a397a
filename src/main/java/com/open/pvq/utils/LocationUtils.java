/*
 * Location helper held as a lazily created shared instance. startLocations checks the coarse
 * location permission; when it is missing, it asks through a dialog and then the system prompt,
 * and returns without locating. With the permission, it picks the best enabled provider, reports
 * the last known fix at once and registers for updates every 3 s. Each update is reverse-geocoded
 * into a short address and sent to the main listener, and also to a second listener if one is set.
 * removeLocationUpdatesListener unregisters, and isOpen reports whether GPS or network location is
 * on.
 */
package com.open.pvq.utils;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.open.pvq.dialog.AboutDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtils {
    private static final String TAG = "LocationUtils";

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    //权限的请求码
    private static final int PERMISSIONS_REQUEST_CODE = 10;

    /**
     * Created on the first getInstance call, without locking.
     */
    static LocationUtils locationUtils;
    private Activity mActivity;
    private OnGpsListener mOnGpsListener;
    private LocationManager locationManager;
    /**
     * Set by setLocationListener. It gets only the updates from locationListener, not the initial
     * last-known fix, and only while mOnGpsListener is non-null.
     */
    private OnGpsListener mOtherOnGpsListener;


    /**
     * 获取实例对象
     */
    public static LocationUtils getInstance() {
        if (locationUtils == null) {
            locationUtils = new LocationUtils();
        }
        return locationUtils;
    }

    public void setLocationListener(OnGpsListener onGpsListener) {
        this.mOtherOnGpsListener = onGpsListener;
    }

    public void removeLocationListener() {
        this.mOtherOnGpsListener = null;
    }

    /**
     * 开启定位
     */
    public void startLocations(Activity activity, OnGpsListener onGpsListener) {
        this.mActivity = activity;
        this.mOnGpsListener = onGpsListener;
        // 检查权限
        if (!checkPermission(mActivity, permission.ACCESS_COARSE_LOCATION)) {
            AboutDialog.getInstance(mActivity).setTitleText("水印添加提醒")
                    .setContentText("定位水印需要向您申请定位权限?")
                    .setCancelTitleText("取消")
                    .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                        @Override
                        public void onSure() {
                            super.onSure();
                            // 申请权限
                            ActivityCompat.requestPermissions(mActivity, PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                        }
                    })
                    .show();
            return;
        }
        try {
            // 获取LocationManager对象
            locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

            // 通过定位条件判断最好的设备提供定位服务
            Criteria criteria = new Criteria();
            // 获取精准度
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            // 不需要获取海拔方向
            criteria.setAltitudeRequired(false);
            // 不需要获取方位方向
            criteria.setBearingRequired(false);
            // 允许有花费
            criteria.setCostAllowed(true);
            // 低功耗
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            //根据设置的Criteria对象，获取最符合此标准的provider对象
            String currentProvider = locationManager.getBestProvider(criteria, true);
            // getBestProvider with enabledOnly true considers only enabled providers. If none is
            // found, the later calls throw and the catch below logs the exception.
            Log.i(TAG, "Location Provider is " + currentProvider);
            //根据当前provider对象获取最后一次位置信息
            Location currentLocation = locationManager.getLastKnownLocation(currentProvider);
            // 直接请求定位
            locationManager.requestLocationUpdates(currentProvider, 3000, 0, locationListener);
            // The last known fix can be null, and then only later updates deliver a location.
            if (currentLocation != null) {
                // 处理位置信息
                String location = convertAddress(mActivity, currentLocation.getLatitude(), currentLocation.getLongitude());
                if (mOnGpsListener != null) {
                    mOnGpsListener.onLocation(location, currentLocation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当定位改变
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The second listener is notified only when the main listener is set.
            if (mOnGpsListener != null) {
                // 处理位置信息
                String address = convertAddress(mActivity, location.getLatitude(), location.getLongitude());
                mOnGpsListener.onLocation(address, location);
                if (mOtherOnGpsListener != null) {
                    mOtherOnGpsListener.onLocation(address, location);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * 当页面销毁时移除定位
     *
     * @param context 上下文对象
     */
    public void removeLocationUpdatesListener(Context context) {
        // 当页面销毁时移除定位监听
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23, removal is skipped unless at least one of the two location permissions
            // is granted.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /*
     * 转换地址信息
     * */
    public String convertAddress(Context ctx, double latitude, double longitude) {
        // getFromLocation is synchronous, so this blocks the calling thread until the lookup
        // finishes.
        Geocoder gc = new Geocoder(ctx, Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        try {
            List<Address> lstAddress = gc.getFromLocation(latitude,
                    longitude, 1);
            if (lstAddress != null && !lstAddress.isEmpty()) {
                Address address = lstAddress.get(0);
                // Joins locality, sub-locality and feature name with no separator and adds "附近"
                // ("nearby"). An empty lookup result or an IOException returns "".
                sb.append(address.getLocality()).append(address.getSubLocality()).append(address.getFeatureName()).append("附近");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 枚举权限信息
     */
    private enum permission {
        /**
         * The constant names must match the Manifest.permission suffixes, because checkPermission
         * builds the string from them.
         */
        ACCESS_COARSE_LOCATION,
        ACCESS_FINE_LOCATION;
    }

    private boolean checkPermission(Context context, permission permName) {
        // For example, ACCESS_COARSE_LOCATION becomes "android.permission.ACCESS_COARSE_LOCATION".
        String per = "android.permission." + permName.toString();
        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(per)) {
            return true;
        }
        return false;
    }

    public interface OnGpsListener {
        void onLocation(String address, Location location);
    }

    /**
     * 判断是否打开了定位开关
     *
     * @param context 上下文对象
     * @return true 表示开启
     */
    public boolean isOpen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 检查定位支持
        // gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Returns true when either the GPS or the network provider is enabled.
        return isGpsProvider || isNetWorkProvider;
    }

    // 强制帮用户打开GPS
    private void openGPS(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
