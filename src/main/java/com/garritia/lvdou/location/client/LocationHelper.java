/*
 * Runs one Baidu location request and reports it through a LocationCallback. startLocation first
 * releases any earlier client, then configures a new one for high accuracy with address lookup. It
 * registers a listener that calls back and then releases the client, so the client stops after the
 * first reported result. The client field is the only shared state, and release does nothing when
 * no client is held.
 */
package com.garritia.lvdou.location.client;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.lvdou.location.listener.LocationCallback;

/**
 * 用百度定位取一次位置，把经纬度和省市交给LocationCallback
 */
public class LocationHelper {
    private final Activity activity;
    private LocationClient client;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    /** 是否有定位权限 */
    public boolean isLocationEnabled() {
        // Either coarse or fine permission is enough; only the permission grant is checked, not
        // whether device location is switched on.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始定位，返回是否已开始
     */
    public boolean startLocation(Context context, final LocationCallback callback) {
        // Stops and drops any earlier client so this helper runs at most one request at a time.
        release();
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only GPS and network fixes count; any other type, or a null location, reports
                // status -1 with zero coordinates and null text.
                boolean ok = location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation);
                if (ok) {
                    // Province and city are joined with no separator between them.
                    callback.onLocationResult(0, location.getLatitude(), location.getLongitude(),
                            location.getProvince() + location.getCity());
                } else {
                    callback.onLocationResult(-1, 0, 0, null);
                }
                // Releasing from inside the listener makes this a one-shot request and also clears
                // the client field.
                release();
            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            }
        });
        client.start();
        // Returns the client's own started state, read right after start.
        return client.isStarted();
    }

    public void release() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }
}
