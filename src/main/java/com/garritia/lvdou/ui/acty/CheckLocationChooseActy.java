/*
 * Lets the user pick a city either from the current location or by moving from a province list
 * into its districts, and returns the choice as the result. province is the only navigation state:
 * null shows the province list, and non-null shows that province's districts. Back steps up one
 * level before leaving the screen. Location runs alongside list loading, and a good fix fills the
 * values that the current-location row returns.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Area;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证选择所在地：先定位当前城市，也可在省、市两级列表中选择；返回 city 与 provinceAddress
 */
public class CheckLocationChooseActy extends BaseActivity {
    private TextView locationText;
    private ListView areaList;
    private List<Area> provinces = new ArrayList<>();
    /**
     * Null while the top-level list is on screen; a tapped position is read against provinces or
     * against this province's districts, depending on it.
     */
    private Area province;
    /**
     * Both stay null until a GPS or network fix arrives, and until then the current-location row
     * does nothing.
     */
    private String locatedCity, locatedProvince;
    private LocationClient locationClient;

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                locatedCity = location.getCity();
                locatedProvince = location.getProvince();
                locationText.setText(locatedCity);
            } else {
                locationText.setText("定位失败");
            }
            // Stopping after the first callback, success or not, makes this a single attempt; the
            // row then shows the city or a failure message.
            locationClient.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    private void loadProvinces() {
        // try-with-resources closes the reader even when reading fails; an IO failure is only
        // logged and leaves the list empty.
        try (Reader reader = new InputStreamReader(getAssets().open("area.json"), "UTF-8")) {
            List<Area> list = new Gson().fromJson(reader, new TypeToken<List<Area>>() {
            }.getType());
            for (Area area : list) {
                // Entries with null or empty districts are skipped, so every province shown opens
                // into a non-empty list.
                if (area.districts != null && !area.districts.isEmpty()) {
                    provinces.add(area);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showAreas(List<Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.name);
        }
        areaList.setAdapter(new ArrayAdapter<>(this, R.layout.item_check_location, names));
    }

    private void chooseCity(String city, String provinceName) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("provinceAddress", provinceName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ignored until a fix has set locatedCity; the province sent back comes from the same fix.
        if (v.getId() == R.id.check_location_current && locatedCity != null) {
            chooseCity(locatedCity, locatedProvince);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from a district list returns to the provinces instead of closing the screen.
        if (province != null) {
            province = null;
            showAreas(provinces);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_check_location_choose);
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "选择所在地");
        locationText = (TextView) findViewById(R.id.check_location_current);
        locationText.setOnClickListener(this);
        areaList = (ListView) findViewById(R.id.check_location_list);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping position 2 at the top level opens the third kept province,
                // and a tap in its district list then returns that district's name together with
                // the province name.
                if (province == null) {
                    province = provinces.get(position);
                    showAreas(province.districts);
                } else {
                    chooseCity(province.districts.get(position).name, province.name);
                }
            }
        });
        loadProvinces();
        showAreas(provinces);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stop();
    }
}
