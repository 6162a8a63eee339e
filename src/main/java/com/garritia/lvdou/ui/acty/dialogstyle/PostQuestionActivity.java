/*
 * Shows a dialog-styled list of recommended lawyers taken from the launching intent, with a tip
 * line built from the list's counts, and requests system config entries on creation. onCreate
 * reads the RecommendLawyerList from the "lawyer_list" bundle before initViews, because initViews
 * builds the adapter and the tip text straight from it. The activity is also the adapter's
 * child-click listener. In onItemChildClick, the avatar opens the lawyer's profile and the call
 * button leads to a login screen, a refusal toast or a call dialog, depending on the logged-in
 * user.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.RecommendLawyerList;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.ChildClickListener;
import com.garritia.lvdou.ui.adapter.issue.RecommendLawyerAdapter;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PostQuestionActivity extends Activity implements ChildClickListener{

    private ImageView closeButton;

    private TextView tipText;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private RecommendLawyerAdapter adapter;


    /**
     * Set only from the intent bundle in onCreate; it stays null when the bundle or its
     * "lawyerList" entry is absent, and initViews reads it without a check.
     */
    private RecommendLawyerList lawyerList;

    private void initViews(){
        closeButton = findViewById(R.id.back);
        tipText = findViewById(R.id.tip_text);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built from the lawyer list carried by the intent; rows report avatar and
        // call-button taps back through onItemChildClick.
        adapter = new RecommendLawyerAdapter(this, lawyerList.getLawyerList());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // isFreeOrPay 0 selects the free-consultation wording and any other value the
        // earnest-money wording; in both cases the phone_open format receives the total lawyer
        // count first and the open count second.
        if(lawyerList.getIsFreeOrPay()==0){
            tipText.setText(String.format(getResources().getString(R.string.phone_open) + "免费咨询推送通知", lawyerList.getTotalLawyerNum(), lawyerList.getOpenNum()));
        }else{
            tipText.setText(String.format(getResources().getString(R.string.phone_open) + "诚意金咨询推送通知", lawyerList.getTotalLawyerNum(), lawyerList.getOpenNum()));
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.acty_post_question_layout);
        if(getIntent()!=null){
            Bundle lawyerBundle = getIntent().getBundleExtra("lawyer_list");
            if(lawyerBundle!=null){
                lawyerList = (RecommendLawyerList) lawyerBundle.getSerializable("lawyerList");
            }
            getIntent().getIntExtra("amount", 0);
        }
        SessionManager.getInstance().refreshUser();
        initViews();
        ClickStatsReporter.reportClick(this, AppConfig.CLICK_RECOMMENDED_LAWYERS_OPEN);
        loadSystemConfigs();
    }

    private void loadSystemConfigs(){
        Map<String,String> map = new HashMap<>();
        map.put("showType","1");
        ApiRequests.<AbsResponse<SystemConfigList>>postFormWithAuth(ApiUrls.SYSTEM_CONFIG, map, new ResponseCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                String content = "";
                // Each entry's programValue is joined with newlines and no leading separator;
                // values "a", "b", "c" give "a\nb\nc", and an empty or missing list leaves content
                // as "".
                if(response !=null && response.isSuccess() && response.getData()!=null && response.getData().getSystemConfigList()!=null){
                    for(int i=0;i<response.getData().getSystemConfigList().size();i++){
                        if(i==0){
                            content = response.getData().getSystemConfigList().get(i).getProgramValue();
                        }else{
                            content = content+"\n"+response.getData().getSystemConfigList().get(i).getProgramValue();
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception ex) {
            }
        });
    }


    @Override
    public void onItemChildClick(View view, Object o, int position) {
        // The adapter passes the tapped row's item as Object; it is cast to User, the lawyer shown
        // in that row.
        User user = (User)o;
        User loginUser = SessionManager.getInstance().getUser();
        switch (view.getId()){
            case R.id.head_image:
                // Rapid repeated taps on the avatar are dropped here, so only one profile screen
                // opens.
                if(ClickThrottle.isRapidClickOffline(this)){
                    return;
                }
                Intent intent = new Intent(this, UserInfoActy.class);
                intent.putExtra("userInfo", user);
                // isSelf is true only when someone is logged in and their uId equals the tapped
                // lawyer's uId.
                intent.putExtra("isSelf", loginUser != null && loginUser.getuId() == user.getuId());
                startActivity(intent);
                break;
            case R.id.call_btn:
                // The call button has four outcomes: login screen when logged out, a toast for a
                // user whose isChecked is true, the call dialog for another user, or a toast when
                // the lawyer is the caller.
                if(loginUser == null){
                    startActivity(new Intent(this, LoginActy.class));
                }else{
                    String invalidCallText;
                    if(loginUser.isChecked()){
                        invalidCallText = getResources().getString(R.string.check_cannot_call_phone);
                    }else if(loginUser.getuId() != user.getuId()){
                        ClickStatsReporter.reportClick(this, AppConfig.typeTwentyFive);
                        new CallLawyerDialog(this, user).show();
                        // This break leaves the switch, so the toast below is skipped once the
                        // dialog is shown.
                        break;
                    }else{
                        invalidCallText = "不能与自己发起直连";
                    }
                    ToastUtils.showToast(this,invalidCallText);
                }
                break;
        }
    }

}
