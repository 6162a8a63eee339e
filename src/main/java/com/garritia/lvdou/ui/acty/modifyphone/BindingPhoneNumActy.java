/*
 * Shows the signed-in user's bound phone number in masked form and opens ModifyPhoneActivity to
 * change it. onCreate calls initData with an empty string, which displays the session user's
 * stored number. When the change screen returns, onActivityResult passes the new number back
 * through initData, which also writes it into the session user.
 */
package com.garritia.lvdou.ui.acty.modifyphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.view.UserSettingItem;

public class BindingPhoneNumActy extends BaseActivity implements View.OnClickListener {
    private TextView modifyButton;
    private UserSettingItem phoneItem;
    private User user;

    /**
     * Does nothing when there is no session user. A non-empty phoneNum is a freshly changed
     * number, so it is displayed and copied into the session user's phone and third-party bind
     * phone. An empty one means show whatever number is already stored.
     */
    private void initData(String phoneNum) {
        if (SessionManager.getInstance().getUser() != null) {
            user = SessionManager.getInstance().getUser();

            // Leaves 20dp free on the right of the text.
            phoneItem.getEditTextView().setPadding(0,0, DimenUtil.dp2px(getBaseContext(), 20),0);
            if(!TextUtils.isEmpty(phoneNum)){
                // The mask keeps the first three characters and everything from the eighth on, so
                // "12345678901" becomes "123 **** 8901". The number needs at least seven
                // characters.
                String maskedNum = phoneNum.substring(0, 3) + " **** " + phoneNum.substring(7, phoneNum.length());
                phoneItem.getEditTextView().setText(maskedNum);
                SessionManager.getInstance().getUser().setPhoneNumber(phoneNum);
                SessionManager.getInstance().getUser().setThirdBindPhoneNum(phoneNum);
            }else {
                if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                    String mobile = user.getPhoneNumber();
                    String newMobile = mobile.substring(0, 3) + " **** " + mobile.substring(7, mobile.length());
                    phoneItem.getEditTextView().setText(newMobile);
                } else {
                    phoneItem.getEditTextView().setText("");
                }
            }
        }
    }

    private void initView() {
        initTitleBar(R.id.go_back, R.drawable.history_back,0, R.string.user_setting_phone);
        phoneItem = (UserSettingItem) findViewById(R.id.usi_setting_phone);
        modifyButton = (TextView) findViewById(R.id.list_button);
        modifyButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHANGE_PHONEMUN_REQUEST is the request code used in onClick. 100 is the result code
        // ModifyPhoneActivity sets in onPhoneChanged together with the "phoneNum" extra.
        if(requestCode == AccountManager.CHANGE_PHONEMUN_REQUEST){
            switch (resultCode){
                case 100:
                    String newnumber = data.getStringExtra("phoneNum");
                    initData(newnumber);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that arrives too soon after the previous one is dropped.
        if (ClickThrottle.isRapidClickOffline(this)) {
            return;
        }
        switch (v.getId()) {
            case R.id.list_button:
                startActivityForResult(new Intent(this, ModifyPhoneActivity.class), AccountManager.CHANGE_PHONEMUN_REQUEST);
                break;
            case R.id.user_right:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initView();
        initData("");
    }
}
