/*
 * Lets a signed-in user post a text comment on an issue, as either a supplement or a reply
 * depending on the "title" extra. onCreate inflates the layout, and initView reads the title and
 * issueId extras, sets the title bar, and wires a live character counter and the submit button.
 * onClick maps the title to a comment type and calls submitComment. submitComment checks login and
 * non-empty input, then posts a JSON body. On success it toasts and closes the screen; on failure
 * it toasts and stays open.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.TextComment;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class QuestionReply extends BaseActivity{
    private EditText inputEdit;
    private TextView countText;
    private TextView submitButton;
    /**
     * Starts as "" but is overwritten by the intent extra in initView, so it can become null when
     * the extra is absent; onClick guards against that with TextUtils.isEmpty.
     */
    private String title = "";
    /**
     * Defaults to 0 when the intent carries no "issueId" extra, and is sent unchanged as the
     * comment's issueId.
     */
    private int issueId;

    /**
     * The progress dialog is shown before any check, so every early return below must dismiss it.
     * The type arrives as an int and is sent as its string form in "commentType".
     */
    private void submitComment(final int type){
        showInteractingProgressDialog("加载中");
        String content = inputEdit.getText().toString().trim();

        // A logged-out user is sent to LoginActy and the submission is dropped, so the user must
        // tap submit again after signing in.
        if(SessionManager.getInstance().getUser() == null) {
            startActivity(LoginActy.class);
            dismissInteractingProgressDialog();
            return;
        }
        if(StringUtils.isEmpty(content)) {
            Toast.makeText(QuestionReply.this, "说点什么吧！~", Toast.LENGTH_SHORT).show();
            dismissInteractingProgressDialog();
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // "created" is the device clock in epoch milliseconds, not a server time.
        map.put("created", System.currentTimeMillis());
        map.put("content", content);
        map.put("issueId", issueId);
        map.put("uId", SessionManager.getInstance().getUser().getuId());
        map.put("commentType", String.valueOf(type));

        String json = JsonUtils.toJson(map);

        ApiRequests.postJson(ApiUrls.ISSUE_COMMENT, json, new ResponseCallback<AbsResponse<TextComment>>() {
            @Override
            public void onResponse(AbsResponse<TextComment> response) {
                dismissInteractingProgressDialog();
                // Success needs a non-null response that reports success and carries data;
                // anything else, including a successful response without data, shows the failure
                // toast prefixed with the title.
                if(response != null && response.isSuccess() && response.getData() != null){
                    Toast.makeText(QuestionReply.this,title+"成功", Toast.LENGTH_SHORT).show();
                    finishActivityWithOk();
                }else{
                    Toast.makeText(QuestionReply.this,title+"失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                Toast.makeText(QuestionReply.this,title+"失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void initView() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            issueId = getIntent().getIntExtra("issueId",0);
        }

        // Only the two known titles set up the title bar; any other title leaves the bar as the
        // layout defines it.
        if("补充".equals(title)){
            initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "提问补充");
        } else if("回复".equals(title)){
            initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "提问回复");
        }

        SessionManager.getInstance().getUser();

        inputEdit = (EditText) findViewById(R.id.commentText);
        countText = (TextView) findViewById(R.id.countText);
        submitButton = (TextView) findViewById(R.id.submitComment);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, including whitespace, while submitComment
                // trims before checking for emptiness.
                countText.setText(String.valueOf(s.length()));
            }
        });

        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
            case R.id.submitComment:
                // For example, "补充" sends type 3 and "回复" sends type 2; any other non-empty title
                // does nothing on submit.
                if(!TextUtils.isEmpty(title)) {
                    if (title.equals("补充")) {
                        submitComment(3);
                    } else if (title.equals("回复")) {
                        submitComment(2);
                    }
                }
                break;
            case R.id.title_bar_left_btn:
                finishActivityWithOk();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_add_reply);
        initView();

    }
}
