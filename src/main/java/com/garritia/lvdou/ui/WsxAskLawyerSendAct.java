/*
 * Form for submitting a topic the user wants a lawyer to broadcast live. The right title-bar
 * action triggers submitQuestion unless ClickUtil reports a too-fast repeat tap; submitQuestion
 * checks the trimmed text, requires a logged-in user and posts the question with the user's id.
 * QuestionSubmitCallback holds the activity and on success shows a message and closes it, on error
 * shows the server message.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.User;

import java.util.HashMap;
import java.util.Map;

public class WsxAskLawyerSendAct extends BaseActivity {

    private EditText questionInput;

    private void findViews() {
        questionInput = (EditText) findViewById(R.id.et_question);
    }

    private void submitQuestion() {
        // Trimmed, so input of only spaces counts as empty and shows the hint instead of posting.
        String question = questionInput.getText().toString().trim();


        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(question)) {
            params.put("question", question);
            // The user is read at each submit, so a later login is seen. Without a logged-in
            // user the login screen opens and the question is not posted.
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                params.put("uid", user.getuId() + "");
            } else {
                startActivity(WsxLoginAct.class);
                return;
            }
            // Posted with "question" and "uid"; the callback closes the screen only on success and
            // shows the server's message on error, leaving the text for another try.
            HttpClient.post(ApiUrls.askQuestion, params, new QuestionSubmitCallback(this));
        } else {
            showBottomMsg("您想让律师直播的话题不能为空！");
        }

    }

    @Override
    public void setLeftString(String left) {
        super.setLeftString(left);
        setRightString(R.string.tv_commit);
    }

    @Override
    protected void OnRightIconClicked(MenuItem mi) {
        if (!ClickUtil.isFastClick(this)) {
            submitQuestion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_ask_lawyer_send);
        setTitle(R.string.ask_lawyer);
        findViews();

    }

    static class QuestionSubmitCallback extends ResponseCallback<String> {
        private final WsxAskLawyerSendAct activity;

        QuestionSubmitCallback(WsxAskLawyerSendAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            activity.showBottomMsg("提交成功，律师会尽快回复您");
            activity.finishActivity();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showBottomMsg(errorMsg);
        }
    }
}
