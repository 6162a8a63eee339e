/*
 * Lets the user turn free and paid notices on or off. bindSwitches copies the session user's
 * isOpenFree and isOpenPay into the two switches and into freeOpen and payOpen. Each slide sends
 * both flags together to the notice-settings endpoint. A successful reply writes them back into
 * the session user and posts an EventMessage of type 40.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class NoticeActivity extends BaseActivity {

    private UserSettingItem_Setting freeSwitchItem;
    private UserSettingItem_Setting paySwitchItem;
    private User currentUser;
    /**
     * Both fields hold the value last chosen on screen, and updateNoticeSettings sends that value
     * even if an earlier request failed.
     */
    private int freeOpen = 0;//0表示不接收，1表示接收
    private int payOpen = 0;//0表示不接收，1表示接收

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // initView must come first, because bindSwitches reads the switch items it looks up.
        initView();
        bindSwitches();

    }

    /**
     * 更新通知设置
     */
    private void updateNoticeSettings(final int isOpenFree, final int isOpenPay) {
        Map<String, String> map = new HashMap<>();
        // Both flags are always sent, so changing one resends the other as it stands. With free 1
        // and pay 0, sliding pay on sends isOpenFree 1 and isOpenPay 1.
        map.put("uId", String.valueOf(currentUser.getuId()));
        map.put("isOpenPay", String.valueOf(isOpenPay));
        map.put("isOpenFree", String.valueOf(isOpenFree));
        ApiRequests.deleteWithAuth(ApiUrls.NOTICE_SETTINGS, map, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                // A failed or data-less reply returns silently: the session user keeps the old
                // values while the switch and the local field show the new one.
                if(response==null||!response.isSuccess()||response.getData()==null){
                    return;
                }
                currentUser.setIsOpenFree(isOpenFree);
                currentUser.setIsOpenPay(isOpenPay);
                SessionManager.getInstance().setUser(currentUser);
                EventBus.getDefault().post(new EventMessage(40));
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error shows the exception's message as a toast; nothing is rolled
                // back.
                ToastUtils.showToast(NoticeActivity.this,e.getMessage());
            }
        });
    }

    private void initView() {
        initTitleBar(R.id.titleBar, R.mipmap.back, 0, R.string.lawyer_msg);
        paySwitchItem = ((UserSettingItem_Setting) findViewById(R.id.item_Pay));
        freeSwitchItem = ((UserSettingItem_Setting) findViewById(R.id.item_free));

    }

    private void bindSwitches() {
        currentUser=SessionManager.getInstance().getUser();
        // Only the value 1 counts as on; any other value turns the switch off.
        if(currentUser.getIsOpenFree()==1){
            freeOpen=1;
            freeSwitchItem.getSlide_switch().setState(true);
        }else{
            freeOpen=0;
            freeSwitchItem.getSlide_switch().setState(false);
        }
        if(currentUser.getIsOpenPay()==1){
            payOpen=1;
            paySwitchItem.getSlide_switch().setState(true);

        }else{
            payOpen=0;
            paySwitchItem.getSlide_switch().setState(false);

        }
        // Each callback sets its own flag first, then sends it with the other switch's current
        // flag.
        freeSwitchItem.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                freeOpen = 1;
                updateNoticeSettings(freeOpen, payOpen);
            }

            @Override
            public void close() {
                freeOpen = 0;
                updateNoticeSettings(freeOpen, payOpen);
            }
        });
        paySwitchItem.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                payOpen =1;
                updateNoticeSettings(freeOpen,payOpen);
            }

            @Override
            public void close() {
                payOpen = 0;
                updateNoticeSettings(freeOpen,payOpen);
            }
        });
    }


}
