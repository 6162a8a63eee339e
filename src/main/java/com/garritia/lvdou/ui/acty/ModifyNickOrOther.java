/*
 * Edits either the nickname or the signature of the logged-in user in one text field; the flag
 * extra chooses which. onCreate fills the field from the session user, and the title bar's right
 * button calls save, which sends a PUT to the user update endpoint. On success the returned user
 * replaces the session user, event 6 is posted and the page closes with OK.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称（flag 0）或个性签名（flag 1），保存后通知个人资料页刷新（事件 6）
 */
public class ModifyNickOrOther extends BaseActivity {
    private EditText contentInput;
    private int flag;

    private void save() {
        final String content = contentInput.getText().toString().trim();
        // Only the nickname must be non-empty after trimming; an empty signature is sent as is.
        if (flag == 0 && TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "昵称不能为空");
            return;
        }
        final User user = SessionManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("uId", user.getuId() + "");
        // Only the edited field is sent, under a key chosen by flag.
        params.put(flag == 0 ? "nickName" : "signature", content);
        ApiRequests.putForm(ApiUrls.updateUserUrl + user.getuId(), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The password is copied from the old session user onto the returned one
                    // before storing it, so the stored user keeps the password it had.
                    response.getData().setPassword(user.getPassword());
                    SessionManager.getInstance().setUser(response.getData());
                    eventBus.post(new EventMessage(6));
                    finishActivityWithOk();
                } else if (response != null && response.getHeader() != null) {
                    ToastUtils.showToast(ModifyNickOrOther.this, response.getHeader().getDescription());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(ModifyNickOrOther.this, "修改失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tb_right_title) {
            save();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_modify_nick);
        flag = getIntent().getIntExtra("flag", 0);
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, "保存", flag == 0 ? "修改昵称" : "个性签名");
        contentInput = (EditText) findViewById(R.id.acty_modify_nick_content);
        User user = SessionManager.getInstance().getUser();
        // flag 0 edits the nickname; any other value edits the signature.
        contentInput.setText(flag == 0 ? user.getNickName() : user.getSignature());
        contentInput.setHint(flag == 0 ? "请输入昵称" : "请输入个性签名");
    }
}
