// Stand-in for Baidu's location SDK (not served): there is no Baidu location server here, so
// start() reports, once, the location set in system properties: baidu.location.latitude,
// .longitude, .province, .city and .type (the result code, 61 with GPS opened, else 161 by
// default). The default place is Beijing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        int defaultType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        final BDLocation location = new BDLocation(
                Integer.parseInt(System.getProperty("baidu.location.type", String.valueOf(defaultType))),
                Double.parseDouble(System.getProperty("baidu.location.latitude", "39.9042")),
                Double.parseDouble(System.getProperty("baidu.location.longitude", "116.4074")),
                option.isNeedAddress ? System.getProperty("baidu.location.province", "北京市") : null,
                option.isNeedAddress ? System.getProperty("baidu.location.city", "北京市") : null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
