/*
 * An onboarding dialog that asks for an identity tab, a gender and an age bracket, then either
 * submits the profile or routes the user straight on. The constructor must set the content view
 * before bindViews, and bindViews must run before initBirthdayList and bindClickListeners, which
 * use the found views. State is shared between the handlers. The action button text set by
 * switchIdentityTab later picks the route in onClick and submitProfile. The visibility of maleIcon
 * and femaleIcon encodes the chosen gender. selectedYear is set by the grid item listener. A
 * successful submit leads to MainActy or, through openCertifyWebView, to CheckWebView with a
 * certification URL, and finishes the host activity.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.BirthdayBean;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.garritia.lvdou.ui.birthday.BirthdayAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeDialog extends Dialog implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout userTabLayout; //用户类型
    private TextView userTab;
    private TextView userTabHint;
    private LinearLayout lawyerTabLayout; //律师类型
    private TextView lawyerTab;
    private TextView lawyerTabHint;
    private RelativeLayout maleLayout;  //男
    private RelativeLayout femaleLayout;  //女
    private ImageView maleActiveIcon;
    private ImageView femaleActiveIcon;
    private ImageView firstTabIcon;
    private ImageView maleIcon;
    private ImageView secondTabIcon;
    private ImageView femaleIcon;
    private ImageView ageIcon60s;  //60后
    private TextView ageLabel60s;
    private ImageView ageIcon70s;   //70后
    private TextView ageLabel70s;
    private ImageView ageIcon80s;   //80后
    private TextView ageLabel80s;
    private ImageView ageIcon90s;   //90后
    private TextView ageLabel90s;
    private ImageView ageIcon00s;   //00后
    private TextView ageLabel00s;
    private TextView actionButton;

    private ArrayList<ImageView> ageIcons = new ArrayList<ImageView>();
    private ArrayList<TextView> ageLabels = new ArrayList<TextView>();
    private Activity activity;
    private LinearLayout ageLayout60s;
    private LinearLayout ageLayout70s;
    private LinearLayout ageLayout80s;
    private LinearLayout ageLayout90s;
    private LinearLayout ageLayout00s;
    private RecyclerView birthdayRecyclerView;
    private BirthdayAdapter birthdayAdapter;
    private GridLayoutManager gridLayoutManager;
    private List<BirthdayBean> birthdayList;
    private String selectedYear;
    public WelcomeDialog(@NonNull Activity activity) {
        super(activity, R.style.CenterDialogStyle);
        this.activity = activity;
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        setContentView(R.layout.dialog_welcome);
        bindViews();
        initBirthdayList();
        bindClickListeners();
        //切换用户和律师身份选项的字体颜色
        switchIdentityTab(userTab, userTabHint, lawyerTab, lawyerTabHint);
    }


    //选择哪一项年龄
    private void selectAgeTab(int selectIndex) {
        // Indexes follow the order in which bindViews filled ageIcons and ageLabels: 0 is the 60s
        // entry and 4 is the 00s entry. An index outside 0..4 marks every entry unchecked. This
        // only changes icons and colours; selectedYear is not touched here.
        for (int i = 0; i < ageIcons.size(); i++) {
            ImageView icon = ageIcons.get(i);
            TextView label = null;
            if (i == selectIndex) {
                icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.log_sucess_check));
                label = ageLabels.get(i);
                label.setTextColor(activity.getResources().getColor(R.color.welcome_age_selected));
            } else {
                icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.log_sucess_un_check));
                label = ageLabels.get(i);
                label.setTextColor(activity.getResources().getColor(R.color.welcome_age_normal));
            }
        }
    }

    /**
     * The arguments are positional, and the parameter names hide the fields. The first and third
     * views are always shown and the second and fourth are hidden. For a female tap, onClick
     * passes the female views first, so femaleIcon and femaleActiveIcon become visible and the
     * male pair becomes GONE.
     */
    private void updateGenderIcons(ImageView maleIcon, ImageView femaleIcon, ImageView maleActiveIcon, ImageView femaleActiveIcon) {
        //第一、三个图标点亮，第二、四个图标熄灭
        maleIcon.setVisibility(View.VISIBLE);
        maleActiveIcon.setVisibility(View.VISIBLE);
        femaleIcon.setVisibility(View.GONE);
        femaleActiveIcon.setVisibility(View.GONE);
    }

    //切换用户身份和律师身份的字体颜色
    private void switchIdentityTab(TextView currentTab, TextView currentTabHint, TextView anotherTab, TextView anotherTabHint) {
        /**设置当前点击的字体颜色*/
        //使当前的身份类型 tab 字体变色
        currentTab.setTextColor(activity.getResources().getColor(R.color.theme_blue));
        //使得当前身份类型 tab的下划线显示
        currentTabHint.setVisibility(View.VISIBLE);
        //给当前身份下面的下划线设定背景颜色
        currentTabHint.setBackgroundColor(activity.getResources().getColor(R.color.theme_blue));

        /**设置另外的身份 tab 的颜色*/
        //给另一个 身份 tab 字体设定颜色
        anotherTab.setTextColor(activity.getResources().getColor(R.color.tab_text_normal));
        //使另一个身份 tab的下划线掩藏起来
        anotherTabHint.setVisibility(View.INVISIBLE);

        // The current tab's text is compared with a fixed literal to choose the avatars and the
        // button caption. onClick and submitProfile later compare the button text with their own
        // literal to choose certification or MainActy, so these literals must stay in step.
        if ("\u6211\u662f\u7528\u6237".equals(currentTab.getText().toString())) {
            //如果当前点的tag是用户身份类型，则更改图标和按钮上的字体
            firstTabIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.avatar_user_male));
            secondTabIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.avatar_user_female));
            actionButton.setText("\u53bb\u54a8\u8be2");
        } else {
            firstTabIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.avatar_lawyer_male));
            secondTabIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.avatar_lawyer_female));
            actionButton.setText("\u53bb\u8ba4\u8bc1");
        }
    }

    private void initBirthdayList() {
        // This starts at the value for item 0, which is the one marked selected below, so
        // confirming without touching the grid submits "1960".
        selectedYear = "1960";
        birthdayList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            BirthdayBean birthdayBean = new BirthdayBean();
            //默认选中60后
            if (i ==0) {
                birthdayBean.setContent("60\u540e");
                birthdayBean.setSelect(true);
            } else if (i == 1) {
                birthdayBean.setContent("70\u540e");
                birthdayBean.setSelect(false);
            } else if (i == 2) {
                birthdayBean.setContent("80\u540e");
                birthdayBean.setSelect(false);
            } else if (i == 3) {
                birthdayBean.setContent("90\u540e");
                birthdayBean.setSelect(false);
            } else if (i == 4) {
                birthdayBean.setContent("00\u540e");
                birthdayBean.setSelect(false);
            }
            birthdayList.add(birthdayBean);
        }
        birthdayAdapter = new BirthdayAdapter(activity, birthdayList, R.layout.item_birthday);
        // Four columns with five items gives four items on the first row and one on the second.
        gridLayoutManager = new GridLayoutManager(activity, 4);
        birthdayRecyclerView.setLayoutManager(gridLayoutManager);
        birthdayRecyclerView.setAdapter(birthdayAdapter);

        birthdayAdapter.setListener(new LiveItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                BirthdayBean birthdayBean = (BirthdayBean) object;
                // The adapter is left to update the selection flags. The loop then rereads all
                // items and maps each selected item's content to a year. If several items are
                // selected, the last one wins. Content matching no case leaves selectedYear
                // unchanged. For example, when only the third item is selected, selectedYear
                // becomes "1980".
                birthdayAdapter.selectBirthday(birthdayBean);

                for(int i = 0; i < birthdayAdapter.getData().size() ; i++) {
                    if(birthdayAdapter.getData().get(i).isSelect() == true) {
                        switch (birthdayAdapter.getData().get(i).getContent()) {
                            case "60\u540e":
                              selectedYear = "1960";
                                break;
                            case "70\u540e":
                                selectedYear = "1970";
                                break;
                            case "80\u540e":
                                selectedYear = "1980";
                                break;
                            case "90\u540e":
                                selectedYear = "1990";

                                break;
                            case "00\u540e":
                                selectedYear = "2000";
                                break;
                        }
                    }
                }
            }

        });
    }

    private void bindClickListeners() {
        // Every tappable view shares this dialog's onClick, which dispatches on the view id.
        userTabLayout.setOnClickListener(this);
        lawyerTabLayout.setOnClickListener(this);
        ageLayout60s.setOnClickListener(this);
        ageLayout70s.setOnClickListener(this);
        ageLayout80s.setOnClickListener(this);
        ageLayout90s.setOnClickListener(this);
        ageLayout00s.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
    }

    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        userTabLayout = (LinearLayout) findViewById(R.id.user_layout);
        userTab = (TextView) findViewById(R.id.user_tab);
        userTabHint = (TextView) findViewById(R.id.identity_selected_user_hint);

        lawyerTabLayout = (LinearLayout) findViewById(R.id.lawyer_layout);
        lawyerTab = (TextView) findViewById(R.id.lawyer_tab);
        lawyerTabHint = (TextView) findViewById(R.id.identity_selected_hint);

        maleLayout = (RelativeLayout) findViewById(R.id.male_layout);  //男
        femaleLayout = (RelativeLayout) findViewById(R.id.female_layout); //女

        maleActiveIcon = (ImageView) findViewById(R.id.male_active_icon);
        femaleActiveIcon = (ImageView) findViewById(R.id.female_active_icon);
        firstTabIcon = (ImageView) findViewById(R.id.first_tab_icon);
        maleIcon = (ImageView) findViewById(R.id.male_icon);
        secondTabIcon = (ImageView) findViewById(R.id.second_tab_icon);
        femaleIcon = (ImageView) findViewById(R.id.female_icon);

        ageIcon60s = (ImageView) findViewById(R.id.age_icon_60s);
        ageLabel60s = (TextView) findViewById(R.id.age_label_60s);

        ageIcon70s = (ImageView) findViewById(R.id.age_icon_70s);
        ageLabel70s = (TextView) findViewById(R.id.age_label_70s);

        ageIcon80s = (ImageView) findViewById(R.id.age_icon_80s);
        ageLabel80s = (TextView) findViewById(R.id.age_label_80s);

        ageIcon90s = (ImageView) findViewById(R.id.age_icon_90s);
        ageLabel90s = (TextView) findViewById(R.id.age_label_90s);

        ageIcon00s = (ImageView) findViewById(R.id.age_icon_00s);
        ageLabel00s = (TextView) findViewById(R.id.age_label_00s);
        actionButton = (TextView) findViewById(R.id.user_confirm);

        ageLayout60s = (LinearLayout) findViewById(R.id.age_layout_60s);
        ageLayout70s = (LinearLayout) findViewById(R.id.age_layout_70s);
        ageLayout80s = (LinearLayout) findViewById(R.id.age_layout_80s);
        ageLayout90s = (LinearLayout) findViewById(R.id.age_layout_90s);
        ageLayout00s = (LinearLayout) findViewById(R.id.age_layout_00s);

        birthdayRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);


        // The order of these adds defines the index mapping used by selectAgeTab, with 60s at 0
        // through 00s at 4.
        ageIcons.add(ageIcon60s);
        ageIcons.add(ageIcon70s);
        ageIcons.add(ageIcon80s);
        ageIcons.add(ageIcon90s);
        ageIcons.add(ageIcon00s);
        ageLabels.add(ageLabel60s);
        ageLabels.add(ageLabel70s);
        ageLabels.add(ageLabel80s);
        ageLabels.add(ageLabel90s);
        ageLabels.add(ageLabel00s);

    }

    public void openCertifyWebView() {
        // A one-element array lets the anonymous callback assign the name. It stays an empty
        // string when the request fails or no tag id matches.
        final String[] tagName = {""};
        //如果是认证，需要再次请求一次taglist，来获取profession的名字
        HashMap<String, String> params = new HashMap<>();
        // The request is sent with an empty parameter map. Both callbacks end by dismissing the
        // dialog, so the dialog closes even on a network error.
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAG_LIST_URL, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> tagResponse) {
                if(tagResponse != null && tagResponse.isSuccess() && tagResponse.getData() != null && tagResponse.getData().getLawyerTagList() != null) {
                    LawyertagList lawyertags = tagResponse.getData();
                    for(int i = 0; i < lawyertags.getLawyerTagList().size(); i ++) {
                        LawyerTag lawyerTags = lawyertags.getLawyerTagList().get(i);
                        // The saved profession config is read again on each pass. When several
                        // tags share its id, the last one's name is kept.
                        if(SessionManager.getInstance().getTagProfessionConfig(activity) != null
                                && SessionManager.getInstance().getTagProfessionConfig(activity).getZhanglvProfessionId() == lawyerTags.getTagId()) {
                            tagName[0] = lawyerTags.getTagName();
                        }
                    }
                }
                //去认证
                String certifyUrl;
                //如果已保存过律师专业的tag，就把这些信息发给认证页面，否则使用用户资料中的专业
                if(SessionManager.getInstance().getTagProfessionConfig(activity) != null) {
                    // The saved config takes priority. Otherwise the id and name come from the
                    // session user, which must be non-null on that path. The values are appended
                    // to the URL as they are.
                    certifyUrl = ApiUrls.getCertifyUrl() + "?tagId=" + SessionManager.getInstance().getTagProfessionConfig(activity).getZhanglvProfessionId() + "&tagName=" + tagName[0];
                } else {
                    certifyUrl = ApiUrls.getCertifyUrl() + "?tagId=" + SessionManager.getInstance().getUser().getProfessionId() + "&tagName=" + SessionManager.getInstance().getUser().getProfessionName();
                }
                Intent intent = new Intent(activity, CheckWebView.class);
                // CheckWebView receives the full URL under the "string_data" key. The host
                // activity is finished so the user does not return to it.
                intent.putExtra("string_data", certifyUrl);
                activity.startActivity(intent);
                activity.finish();
                dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                dismiss();
            }
        });
    }

    public void submitProfile(String sex, String birthYear) {
        // A rapid repeat tap is dropped before any request is built.
        if(ClickThrottle.isRapidClickOffline(activity)) {
            return;
        }

        // Without a session user there is no uId for the body or the URL, so nothing is sent.
        if (SessionManager.getInstance().getUser() == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("uId", "" + SessionManager.getInstance().getUser().getuId());


        // An empty sex still sends the gender key with an empty value. An empty birthYear omits
        // the birthday key entirely.
        if (!TextUtils.isEmpty(sex)) {
            params.put("gender", sex);
        } else {
            params.put("gender", "");
        }

        if (!TextUtils.isEmpty(birthYear)) {
            params.put("birthday", birthYear);
        }

        // This is a PUT to the user info URL with the uId appended.
        ApiRequests.putForm(ApiUrls.USER_INFO_URL + String.valueOf(SessionManager.getInstance().getUser().getuId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                // Only a successful response routes onward and dismisses. A failed response or a
                // network error leaves the dialog open with its current choices.
                if (response != null && response.isSuccess()) {
                    //去认证
                    if ("\u53bb\u8ba4\u8bc1".equals(actionButton.getText().toString())) {
                        // openCertifyWebView sends its own request and dismisses again in its
                        // callback. The dismiss below closes the dialog before that request
                        // completes.
                        openCertifyWebView();
                    } else {
                        //去咨询
                        Intent intent = new Intent(getContext(), MainActy.class);
                        getContext().startActivity(intent);
                        activity.finish();
                    }
                    dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // These locals hide the fields of the same names. They are filled only in the gender
        // cases, so the right views reach updateGenderIcons in the right positions.
        ImageView maleIcon = null;
        ImageView femaleIcon = null;
        ImageView maleActiveIcon = null;
        ImageView femaleActiveIcon = null;

        switch (view.getId()) {
            case R.id.user_layout:
                switchIdentityTab(userTab, userTabHint, lawyerTab, lawyerTabHint);
                break;
            case R.id.lawyer_layout:
                switchIdentityTab(lawyerTab, lawyerTabHint, userTab, userTabHint);
                break;
            case R.id.age_layout_60s:
                selectAgeTab(0);
                break;
            case R.id.age_layout_70s:
                selectAgeTab(1);
                break;
            case R.id.age_layout_80s:
                selectAgeTab(2);
                break;
            case R.id.age_layout_90s:
                selectAgeTab(3);
                break;
            case R.id.age_layout_00s:
                selectAgeTab(4);
                break;
            case R.id.female_layout:  //点击的是女
                femaleIcon = this.femaleIcon;
                maleIcon = this.maleIcon;
                maleActiveIcon = this.maleActiveIcon;
                femaleActiveIcon = this.femaleActiveIcon;

                updateGenderIcons(femaleIcon, maleIcon, femaleActiveIcon, maleActiveIcon);
                break;
            case R.id.male_layout:  //点击的是男
                maleIcon = this.maleIcon;
                femaleIcon = this.femaleIcon;
                maleActiveIcon = this.maleActiveIcon;
                femaleActiveIcon = this.femaleActiveIcon;

                updateGenderIcons(maleIcon, femaleIcon, maleActiveIcon, femaleActiveIcon);

                break;

            case R.id.user_confirm: //点击确定按钮
                String sex = null;
                String year = null;
                //判断选中的是哪个性别
                if(this.maleIcon.getVisibility() == View.VISIBLE) {
                    sex  = "1";
                    year = selectedYear;
                } else if(this.femaleIcon.getVisibility() == View.VISIBLE){
                    sex = "2";
                    year = selectedYear;
                } else { //未选择性别
                    //去认证
                    if ("\u53bb\u8ba4\u8bc1".equals(actionButton.getText().toString())) {
                        // When neither gender icon is visible, no profile request is sent. The
                        // user is routed straight on, using the same button-text test as
                        // submitProfile.
                        openCertifyWebView();
                    } else {
                        //去咨询
                        Intent intent = new Intent(activity, MainActy.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    dismiss();
                    return;
                }

                // The year comes from selectedYear, so it reflects the grid selection and not the
                // separate age rows handled by selectAgeTab.
                submitProfile(sex, year);
                break;
        }
    }

}
