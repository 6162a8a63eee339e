/*
 * Shows a post-login questionnaire where the person picks a role tab (user or lawyer), a gender
 * avatar, a birth decade from a grid, and one of five from_* rows. The constructor builds the
 * views, then the decade adapter, then the click wiring, and finally selects the user tab. Confirm
 * sends the gender and decade year through updateUserInfo when a gender icon is visible. On
 * success, or directly when no gender is visible, the lawyer tab goes through requestLawyerTag to
 * a web page and the user tab goes to MainActy. Both routes finish the hosting Activity and
 * dismiss the dialog.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.BirthdayBean;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.garritia.lvdou.ui.adapter.dialog.LoginSuccessDialogAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chosen role is not kept in a field: onClick reads it back from confirmBtn's text, which
 * selectTab sets. Gender is read from the visibility of the two select icons, which genderSelect
 * sets.
 */
public class LoginSuccessDialog extends Dialog implements View.OnClickListener{

    private LoginSuccessDialogAdapter loginSuccessDialogAdapter;
    /**
     * Holds the five decade entries built in initAdapter and handed to the adapter; onItemClick
     * scans the adapter's getDataSource to find the selected entry.
     */
    private List<BirthdayBean> birthdayBeanList;
    private LinearLayout card;
    private LinearLayout user_tab_ll,lawyer_tab_ll;
    private TextView user_tab_tv,lawyer_tab_tv,confirmBtn;
    private TextView user_tab_line,lawyer_tab_line;
    private RelativeLayout avatar_male_rl,avatar_women_rl;
    private ImageView male_iv_bold,female_iv_bold,femaleIsSelectIv,maleIsSelectIv,maleIv,femaleIv,fromMarketIv,fromBaiduIv,fromFriendsIv,fromBannerIv,fromOtherIv;
    private RecyclerView recycler_view;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout fromMarketLl,fromBaiduLl,fromFriendsLl,fromBannerLl,fromOtherLl;
    private TextView fromMarketTv,fromBaiduTv,fromFriendsTv,fromBannerTv,fromOtherTv;
    /**
     * imageViews and textViews are parallel lists filled in initView in the order used by the
     * selectKnowWay indexes 0 to 4 in onClick, so index j in each must refer to the same row.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Four-digit year string sent as the birthday parameter. It starts at "1960" to match the
     * preselected first grid entry and changes only when a grid item is tapped.
     */
    private String birthday;
    /**
     * Kept as an Activity rather than a plain Context because the confirm paths call finish() on
     * it to close the screen that showed the dialog.
     */
    private Activity context;

    public LoginSuccessDialog(Activity context) {
        super(context, R.style.LoginDialog);
        this.context = context;
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // setContentView must run before initView, because every findViewById there looks in this
        // layout. initAdapter then needs recycler_view from initView, and initListener needs all
        // the views.
        setContentView(R.layout.login_success_dialog);
        initView();
        initAdapter();
        initListener();
        // Puts the user tab in its selected state at start. This also loads the user avatars and
        // sets the confirm label to "去咨询", which onClick later compares against.
        selectTab(user_tab_tv, user_tab_line, lawyer_tab_tv, lawyer_tab_line);
    }

    private void initAdapter() {
        //默认显示60后
        birthday = "1960";
        birthdayBeanList = new ArrayList<>();
        // Builds exactly five entries and selects only the first. These labels must match the
        // switch labels in onItemClick exactly, or tapping that entry leaves birthday unchanged.
        for (int i=0;i<5;i++) {
           BirthdayBean birthdayBean = new BirthdayBean();
            switch (i) {
                case 0:
                    birthdayBean.setContent("60后");
                    birthdayBean.setSelect(true);
                    break;
                case 1:
                    birthdayBean.setContent("70后");
                    birthdayBean.setSelect(false);
                    break;
                case 2:
                    birthdayBean.setContent("80后");
                    birthdayBean.setSelect(false);
                    break;
                case 3:
                    birthdayBean.setContent("90后");
                    birthdayBean.setSelect(false);
                    break;
                case 4:
                    birthdayBean.setContent("00后");
                    birthdayBean.setSelect(false);
                    break;
            }
            birthdayBeanList.add(birthdayBean);
        }
        loginSuccessDialogAdapter = new LoginSuccessDialogAdapter(context,birthdayBeanList,R.layout.login_sucess_dialog_item);
        // With four columns, the five entries lay out as a row of four and a second row holding
        // only "00后".
        gridLayoutManager = new GridLayoutManager(context, 4);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setAdapter(loginSuccessDialogAdapter);
        loginSuccessDialogAdapter.setSetRecyclerItemListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                BirthdayBean birthdayBeanSource = (BirthdayBean) item;
                // The adapter updates the selection flags, and the loop below derives birthday
                // from whichever entry is flagged; if several were flagged, the last one in list
                // order would win. For example, tapping "80后" leaves that entry selected, so
                // birthday becomes "1980".
                loginSuccessDialogAdapter.setIsSelect(birthdayBeanSource);
                for (int i =0;i<loginSuccessDialogAdapter.getDataSource().size();i++) {
                    if (loginSuccessDialogAdapter.getDataSource().get(i).isSelect()) {
                        String content = loginSuccessDialogAdapter.getDataSource().get(i).getContent();
                        switch (content) {
                            case "60后":
                                birthday = "1960";
                                break;
                            case "70后":
                                birthday = "1970";
                                break;
                            case "80后":
                                birthday = "1980";
                                break;
                            case "90后":
                                birthday = "1990";
                                break;
                            case "00后":
                                birthday = "2000";
                                break;
                        }
                    }
                }
            }
        });

    }

    private void initListener() {
        user_tab_ll.setOnClickListener(this);
        lawyer_tab_ll.setOnClickListener(this);
        fromMarketLl.setOnClickListener(this);
        fromBaiduLl.setOnClickListener(this);
        fromFriendsLl.setOnClickListener(this);
        fromBannerLl.setOnClickListener(this);
        fromOtherLl.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        avatar_male_rl.setOnClickListener(this);
        avatar_women_rl.setOnClickListener(this);
    }

    private void initView() {
        card = (LinearLayout)findViewById(R.id.card);
        user_tab_ll = (LinearLayout) findViewById(R.id.user_tab_ll);
        user_tab_tv = (TextView) findViewById(R.id.user_tab_tv);
        user_tab_line = (TextView) findViewById(R.id.user_tab_line);
        lawyer_tab_ll = (LinearLayout) findViewById(R.id.lawyer_tab_ll);
        lawyer_tab_tv = (TextView) findViewById(R.id.lawyer_tab_tv);
        lawyer_tab_line = (TextView) findViewById(R.id.lawyer_tab_line);
        avatar_male_rl = (RelativeLayout) findViewById(R.id.avatar_male_rl);
        avatar_women_rl = (RelativeLayout) findViewById(R.id.avatar_women_rl);
        male_iv_bold = (ImageView) findViewById(R.id.male_iv_bold);
        female_iv_bold  = (ImageView) findViewById(R.id.female_iv_bold);
        maleIv = (ImageView) findViewById(R.id.male_iv);
        maleIsSelectIv = (ImageView) findViewById(R.id.male_is_select_iv);
        femaleIv = (ImageView) findViewById(R.id.female_iv);
        femaleIsSelectIv = (ImageView) findViewById(R.id.female_is_select_iv);
        fromMarketIv = (ImageView) findViewById(R.id.from_market_iv);
        fromMarketTv = (TextView) findViewById(R.id.from_market_tv);
        fromBaiduIv = (ImageView) findViewById(R.id.from_baidu_iv);
        fromBaiduTv = (TextView) findViewById(R.id.from_baidu_tv);
        fromFriendsIv = (ImageView) findViewById(R.id.from_friends_iv);
        fromFriendsTv = (TextView) findViewById(R.id.from_friends_tv);
        fromBannerIv = (ImageView) findViewById(R.id.from_banner_iv);
        fromBannerTv = (TextView) findViewById(R.id.from_banner_tv);
        fromOtherIv = (ImageView) findViewById(R.id.from_other_iv);
        fromOtherTv = (TextView) findViewById(R.id.from_other_tv);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        fromMarketLl = (LinearLayout) findViewById(R.id.from_market_ll);
        fromBaiduLl = (LinearLayout) findViewById(R.id.from_baidu_ll);
        fromFriendsLl = (LinearLayout) findViewById(R.id.from_friends_ll);
        fromBannerLl = (LinearLayout) findViewById(R.id.from_banner_ll);
        fromOtherLl = (LinearLayout) findViewById(R.id.from_other_ll);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        imageViews.add(fromMarketIv);
        imageViews.add(fromBaiduIv);
        imageViews.add(fromFriendsIv);
        imageViews.add(fromBannerIv);
        imageViews.add(fromOtherIv);
        textViews.add(fromMarketTv);
        textViews.add(fromBaiduTv);
        textViews.add(fromFriendsTv);
        textViews.add(fromBannerTv);
        textViews.add(fromOtherTv);
    }

    /**
     * Marks row i as checked, with the check drawable and highlight text color, and resets every
     * other row to unchecked. An i outside 0 to 4 matches no row, so all five show unchecked.
     */
    private void selectKnowWay(int i) {
        for (int j =0;j<imageViews.size();j++) {
            if (j == i) {
                imageViews.get(j).setImageDrawable(context.getResources().getDrawable(R.drawable.log_sucess_check));
                textViews.get(j).setTextColor(context.getResources().getColor(R.color.message_group_loading_text));
            }else{
                imageViews.get(j).setImageDrawable(context.getResources().getDrawable(R.drawable.log_sucess_un_check));
                textViews.get(j).setTextColor(context.getResources().getColor(R.color.about_black));
            }
        }
    }

    /**
     * Highlights the clicked tab's label and underline and hides the other underline. It then
     * picks the avatar set and confirm label by comparing the clicked label with the literal
     * "我是用户". Any other label, including a changed layout string for the user tab, takes the
     * lawyer branch and sets "去认证".
     */
    private void selectTab(TextView clickTv,TextView clickTVLine , TextView unClickTv,TextView unClickTvLine) {
        clickTv.setTextColor(context.getResources().getColor(R.color.center_blue));
        clickTVLine.setVisibility(View.VISIBLE);
        clickTVLine.setBackgroundColor(context.getResources().getColor(R.color.center_blue));
        unClickTv.setTextColor(context.getResources().getColor(R.color.login_regist_tv));
        unClickTvLine.setVisibility(View.INVISIBLE);
        if ("我是用户".equals(clickTv.getText().toString())) {
            maleIv.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_user_male));
            femaleIv.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_user_female));
            confirmBtn.setText("去咨询");
        }else{
            maleIv.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_lawyer_male));
            femaleIv.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_lawyer_female));
            confirmBtn.setText("去认证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_tab_ll:
                selectTab(user_tab_tv,user_tab_line,lawyer_tab_tv,lawyer_tab_line);
                    break;
            case R.id.lawyer_tab_ll:
                selectTab(lawyer_tab_tv,lawyer_tab_line,user_tab_tv,user_tab_line);
                break;
            case R.id.avatar_male_rl:
                genderSelect(maleIsSelectIv,femaleIsSelectIv,male_iv_bold,female_iv_bold);
                    break;
            case R.id.avatar_women_rl:
                genderSelect(femaleIsSelectIv,maleIsSelectIv,female_iv_bold,male_iv_bold);
                break;
            case R.id.from_market_ll:
                selectKnowWay(0);
                break;
            case R.id.from_baidu_ll:
                selectKnowWay(1);
                break;
            case R.id.from_friends_ll:
                selectKnowWay(2);
                break;
            case R.id.from_banner_ll:
                selectKnowWay(3);
                break;
            case R.id.from_other_ll:
                selectKnowWay(4);
                break;
            case R.id.confirm_btn:
                String gender;
                // Male is tested first and maps to "1", and female maps to "2". genderSelect hides
                // one select icon whenever it shows the other, so once an avatar has been tapped
                // at most one is visible.
                if (maleIsSelectIv.getVisibility() == View.VISIBLE) {
                    gender = "1";
                }else if(femaleIsSelectIv.getVisibility() == View.VISIBLE){
                    gender = "2";
                }else{
                    // No gender chosen: skip the profile update and go on directly
                    if ("去认证".equals(confirmBtn.getText().toString())) {
                        requestLawyerTag();
                    }else{
                        Intent intent = new Intent(context, MainActy.class);
                        context.startActivity(intent);
                        context.finish();
                    }
                    // The request or navigation has already started before this dismiss; on the
                    // lawyer path the request's callback also calls dismiss when it returns.
                    dismiss();
                    // Leaves the switch here, so updateUserInfo below runs only when one of the
                    // gender icons was visible.
                    break;
                }
                // On a successful response, updateUserInfo takes the same role branch as the
                // no-gender path above. Otherwise nothing happens and the dialog stays open for
                // another tap.
                updateUserInfo(gender,birthday);
                break;
        }
    }

    /**
     * Shows the check icon and bold tag of the tapped avatar and sets the other pair to GONE.
     * Confirm relies on the select icon's visibility to decide the gender.
     */
    private void genderSelect(ImageView clickIv,ImageView unClickIv,ImageView clickTagIv, ImageView unClickTagIv) {
        clickIv.setVisibility(View.VISIBLE);
        clickTagIv.setVisibility(View.VISIBLE);
        unClickIv.setVisibility(View.GONE);
        unClickTagIv.setVisibility(View.GONE);
    }

    public void requestLawyerTag() {
        // A one-element array lets the anonymous callback assign the name while the local stays
        // effectively final. It stays "" when no tag matches.
        final String[] tagName = {""};
        HashMap<String, String> params = new HashMap<>();
        // Sent with an empty parameter map, so the list request carries no arguments.
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_PROFESSION_SHOWLIST, params, new ResultCallback<AbsResponse<LawyertagList>>() {

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the dialog only closes: no web page opens and the Activity is
                // not finished.
                dismiss();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    LawyertagList tagList = response.getData();
                    if (tagList.getLawyerTagList() != null
                            && AccountManager.getInstance().getSystemConfigForTagAndProfession(context) != null) {
                        LawyertagList lawyertagList = response.getData();
                        // Scans every tag for the one whose id equals the configured profession
                        // id; if several match, the last one's name is kept.
                        for (int i = 0; i < tagList.getLawyerTagList().size(); i++) {
                            if (AccountManager.getInstance().getSystemConfigForTagAndProfession(context).getZhanglvProfessionId() == lawyertagList.getLawyerTagList().get(i).getTagId()) {
                                tagName[0] = lawyertagList.getLawyerTagList().get(i).getTagName();
                            }
                        }
                    }
                }
                // This runs even when the response failed or had no data, so the page still opens,
                // then with tagName "". With a system config, the id comes from the config and the
                // name from the scan above; without one, both come from the current user's
                // profile. For example, configured id 7 and a matching tag named N give the H5
                // base URL followed by ?tagId=7&tagName=N.
                String url = "";
                if (AccountManager.getInstance().getSystemConfigForTagAndProfession(context) != null) {
                    url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" +
                            AccountManager.getInstance().getSystemConfigForTagAndProfession(context).getZhanglvProfessionId() +
                            "&tagName=" + tagName[0];
                } else {
                    url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" +
                            AccountManager.getInstance().getCurrentUser().getProfessionId() +
                            "&tagName=" + AccountManager.getInstance().getCurrentUser().getProfessionName();
                }
                Intent intent = new Intent(context, CheckWebView.class);
                // The URL is passed under the "string_data" key, so the receiving screen has to
                // read that same key.
                intent.putExtra("string_data", url);
                context.startActivity(intent);
                context.finish();
                dismiss();
            }
        });
    }

    public void updateUserInfo(String gender ,String birthday) {
        // Repeated taps inside FastClickFilter's window return here without sending another
        // request.
        if(FastClickFilter.isFastClick(context)){
            return;
        }
        // With no current user nothing is sent and the dialog stays open.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }

        HashMap<String, String> patchUserInfoParams = new HashMap<>();
        patchUserInfoParams.put("uId",AccountManager.getInstance().getCurrentUser().getuId()+"");

        // The body always carries gender, as "" when empty, while birthday is left out entirely
        // when empty.
        if (!TextUtils.isEmpty(gender)) {
            patchUserInfoParams.put("gender",gender);
        } else {
            patchUserInfoParams.put("gender","");
        }
        if (!TextUtils.isEmpty(birthday)) {
            patchUserInfoParams.put("birthday",birthday);
        }

        // The uId goes both in the URL path and in the body.
        HttpUtils.doOkHttpPatchRequest(UrlConstant.PATCH_UPDATE_USER_INFO_URL+String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()), patchUserInfoParams,
                new ResultCallback<AbsResponse<User>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(AbsResponse<User> response) {
                        if (response != null && response.isSuccess()) {
                            // Uses the same role test as the no-gender path in onClick: "去认证" on
                            // the confirm button means the lawyer tab is active.
                            if ("去认证".equals(confirmBtn.getText().toString())) {
                                requestLawyerTag();
                            }else{
                                Intent intent = new Intent(getContext(), MainActy.class);
                                getContext().startActivity(intent);
                                context.finish();
                            }
                            dismiss();
                        }
                    }
                });
    }


}
