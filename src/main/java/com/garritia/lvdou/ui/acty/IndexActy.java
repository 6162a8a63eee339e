/*
 * Shows a four-page swipeable guide and, meanwhile, asks for location permission and runs a Baidu
 * LocationClient whose listener keeps the latest city and province. onCreate builds the pager
 * first and then requests permission. The permission callback, or the pre-6.0 branch, calls
 * initLocation to create the client before starting it. The skip button on the last page leaves
 * for MainActy. onDestroy unregisters and stops the client only if one was created.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.baseframe.util.RomUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.adapter.ViewPagerAdapter;
import com.garritia.lvdou.util.CommonHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class IndexActy extends AppCompatActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    private ImageView skipButton;

    /**
     * Stays null until initLocation runs, which may never happen if the permission request gets no
     * answer; onDestroy checks for that.
     */
    private LocationClient locationClient = null;   //定位服务
    /**
     * Written only by LocationReceiver, and only on a GPS or network fix; null until then.
     */
    private String city;
    private String province;
    private BDLocationListener locationListener = new LocationReceiver();

    /**
     * Results are matched on request code 102, the same code passed in
     * checkWriteStorageLocationPermission, so other requests skip the location branches.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 102) {
                //设置参数
                initLocation();
                // initLocation must run first because it creates the client; calling start on the
                // still-null field would throw.
                locationClient.start();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 102) {
                Toast.makeText(IndexActy.this, "请求定位权限失败", Toast.LENGTH_SHORT).show();
                // On denial the client is created and configured but not started, so no fixes
                // arrive, though onDestroy will still find it.
                initLocation();
            }

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(IndexActy.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(IndexActy.this, 300).show();
            }
        }
    };

    /**
     * Each call builds a fresh client with the shared listener. It asks for high-accuracy mode
     * with GPS off and address data on, which is what lets the listener read city and province.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        //可选 设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(false);

        locationClient.setLocOption(option);
        // On a ROM that RomUtils reports as "sys_oppo", a confirm dialog shows the service-term
        // text; both button handlers are empty, so it only informs.
        if (RomUtils.getRomType().equals("sys_oppo")) {
            CommonHelper.showConfirmDialog(IndexActy.this, getResources().getString(R.string.service_term), getResources().getString(R.string.i_know), null, new CommonHelper.ButtonClickListener() {
                @Override
                public void onDialog1Click() {

                }

                @Override
                public void onDialog2Click() {

                }
            });
        }

    }

    /*
        初始化View
     */
    private void initView() {
        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.index_viewpager);
        // The adapter gets the list while it is still empty; initPages fills this same list before
        // setAdapter, so the pager sees all four views.
        pagerAdapter = new ViewPagerAdapter(pageViews, this);
    }

    /*
        初始化pages
     */
    private void initPages() {
        int i=0;
        View view=null;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The index picks the layout; only the fourth page (i = 3) has a skip button, so
        // skipButton is set only there.
        for(i=0; i<4; i++) {

            switch (i) {
                case 0:
                    view = View.inflate(this, R.layout.index_page1, null);
                    break;
                case 1:
                    view = View.inflate(this, R.layout.index_page2, null);
                    break;
                case 2:
                    view = View.inflate(this, R.layout.index_page3, null);
                    break;
                case 3:
                    view = View.inflate(this, R.layout.index_page4, null);
                    skipButton = (ImageView) view.findViewById(R.id.index_skip_btn);
                    skipButton.setOnClickListener(this);
                    break;
            }
            pageViews.add(view);
        }

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 请求定位权限，6.0以下直接开始定位
     */
    public void checkWriteStorageLocationPermission() {
        // Below API 23, location permissions are granted at install, so location starts without a
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            AndPermission.with(this)
                    .requestCode(102)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(permissionCallback)
                    .start();
        } else {
            initLocation();
            locationClient.start();

        }
    }

    /*
        前往主页
     */
    public void goToMain() {
        BaseApplication.getInstance().markFirstEnterShown();

        Intent intent = new Intent(this, MainActy.class);
        // Tells MainActy it was opened from the guide.
        intent.putExtra("isFirst", true);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from MainActy does not return
        // here.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.index_skip_btn) {
            goToMain();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this and the fullscreen flag
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acty_index);
        BaseApplication.getInstance().setPlayWay("不允许自动播放");
        initView();
        initPages();

        // Runs after the pager is set up, so the guide shows while the permission prompt is
        // pending.
        checkWriteStorageLocationPermission();
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Other location types, such as failures, leave the previous city and province
            // unchanged.
            if((location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)){
                city = location.getCity();
                province = location.getProvince();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }
}
