/*
 * A full-width, title-less activity where the user rates a finished session bill. It shows the
 * lawyer and bill summary from intent extras and takes a star rating, rating-specific tags and a
 * free-text comment. Then it posts everything to the bill-comment endpoint. lawyerTags is the
 * shared selection state: the tag click handlers set isSelect on entries matched by tag name, and
 * submitComment reads those flags to build tagIds. onCreate must read the extras before initViews,
 * which builds the adapter on lawyerTags, and before bindData, which reads lawyer and bill. Cancel
 * and a successful submit both finish and show a notice dialog chosen by verifiedStatus.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.LawyerTagAdapter2;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.view.RatingBar;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class One2OneScrollDialogActy extends Activity implements View.OnClickListener {
    private View closeView;
    private RelativeLayout rootLayout;
    private RoundedImageView avatarView;
    private ImageView genderView;
    private TextView cancelText;
    private TextView nicknameView;
    private TextView durationView;
    private TextView priceView;
    private RatingBar ratingBar;
    private TextView submitText;
    private EditText commentInput;
    private TextView commentCount;
    private LinearLayout anonymousToggle;
    private ImageView anonymousIcon;
    private RecyclerView tagList;
    private User lawyer;
    private Bill bill;
    private LawyerTagAdapter2 tagAdapter;
    /**
     * Starts as an empty list, is replaced in onCreate by the "lawyertagList" extra, and is
     * replaced again by each successful loadTags response.
     */
    private LawyertagList lawyerTags = new LawyertagList();

    /**
     * When false, the rating is capped at 2 stars; when true, the cap is 5.
     */
    private boolean isAnonymous;

    private void bindData() {
        // Every bindData call resets the toggle state to true, matching a 5-star cap.
        isAnonymous = true;
        AppActions.loadAvatar(this, avatarView,  lawyer.getAvatarThubmnail(),lawyer.getGender(),lawyer.getVerifiedStatus());
        nicknameView.setText(lawyer.getNickName());
        // A duration of 0 means the bill is not yet settled, so both duration and price show the
        // same placeholder text.
        if(bill.getDuration()==0){
            durationView.setText("结算中...");
            priceView.setText("结算中...");
        }else{
            durationView.setText(TimeUtils.formatDuration(bill.getDuration()));
            // When getFrozen is positive, the displayed amount includes the frozen part. For
            // example, a total of 30 with getFrozenNew 5 shows "30(含抵用金5元)"; otherwise it shows
            // "30元".
            if(bill.getFrozen()>0){
                priceView.setText(String.valueOf(bill.getTotalBillNew())+"(含抵用金"+bill.getFrozenNew()+"元)");
            }else{
                priceView.setText(String.valueOf(bill.getTotalBillNew())+"元");
            }
        }
    }

    private void bindListeners() {
        cancelText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        anonymousToggle.setOnClickListener(this);
    }

    private void initViews() {
        closeView = findViewById(R.id.link_close);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        avatarView = (RoundedImageView) findViewById(R.id.avatar_view);
        genderView = (ImageView) findViewById(R.id.gender_view);
        cancelText = (TextView) findViewById(R.id.text_cancel);
        nicknameView = (TextView) findViewById(R.id.nickname_view);
        durationView = (TextView) findViewById(R.id.duration_view);
        priceView = (TextView) findViewById(R.id.price_view);
        ratingBar = (RatingBar) findViewById(R.id.star_view);
        submitText = (TextView) findViewById(R.id.text_submit);
        //标签
        tagList = (RecyclerView) findViewById(R.id.lv_list);
        // Tags are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        tagList.setLayoutManager(gridLayoutManager);

        commentInput = (EditText) findViewById(R.id.input_view);
        commentCount = (TextView) findViewById(R.id.text_count);
        anonymousToggle = (LinearLayout) findViewById(R.id.anonymous_toggle);
        anonymousIcon = (ImageView) findViewById(R.id.anymous_icon);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Updates the character counter on every edit, from the full current length of the
                // input.
                commentCount.setText(String.valueOf(s.length()));
            }
        });
        // Whole-star steps keep the rating integral, so the (int) cast in the listener below loses
        // nothing.
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                //根据选中的星级加载标签
                loadTags((int) RatingCount);
            }
        });
        tagAdapter = new LawyerTagAdapter2(One2OneScrollDialogActy.this, lawyerTags);

        tagList.setAdapter(tagAdapter);
        tagAdapter.setOnTagClickListener(new LawyerTagAdapter2.OnTagClickListener() {
            @Override
            public void onTagClick(View v, LawyerTag tag) {
                // Toggles the tapped tag's selection, both in the adapter's display and in
                // lawyerTags. Every entry whose name equals the tapped tag's name is updated, so
                // tags with duplicate names change together.
                if (tag.getIsSelect()) {
                    tagAdapter.deselectTag(tag);
                    //颜色切换
                    for(int i = 0;i < lawyerTags.getLawTagList().size();i++){
                        if(lawyerTags.getLawTagList().get(i).getTagName().equals(tag.getTagName())){
                            lawyerTags.getLawTagList().get(i).setIsSelect(false);
                        }
                    }

                } else {
                    //颜色切换
                    tagAdapter.setTagSelected(tag, true);

                    for(int i = 0;i < lawyerTags.getLawTagList().size();i++){
                        if(lawyerTags.getLawTagList().get(i).getTagName().equals(tag.getTagName())){
                            lawyerTags.getLawTagList().get(i).setIsSelect(true);
                        }
                    }
                }
            }
        });

        //获取当前屏幕
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //设置弹窗的宽度为屏幕宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Widens the dialog window to the full display width in pixels.
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 提交点评
     */
    public void submitComment() {
        if(ClickThrottle.isRapidClickOffline(this)){
            return;
        }

        // Without a session user the comment is not sent; login opens in a new task instead.
        if(SessionManager.getInstance().getUser() == null) {
            Intent intent = new Intent(this, LoginActy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        // A rating of zero is rejected with a toast before any request is built.
        if(ratingBar.getStartCount() == 0){
            ToastUtils.showToast(this,"不能打零颗星");
            return;
        }

        // Selected tag ids are joined with commas. For example, selected ids 3 and 7 give "3,7",
        // and no selection gives an empty string.
        String tagIdsNew = "";
        //获取所有选中的标签id
        for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
            if (lawyerTags.getLawTagList().get(i).getIsSelect()) {
                if (TextUtils.isEmpty(tagIdsNew)) {
                    tagIdsNew = String.valueOf(lawyerTags.getLawTagList().get(i).getTagId());
                } else {
                    tagIdsNew = tagIdsNew + "," + String.valueOf(lawyerTags.getLawTagList().get(i).getTagId());
                }
            }
        }

        // The star value is the first character of the float's text. For example, 4.0 gives "4.0",
        // which becomes "4".
        String star = String.valueOf(ratingBar.getStartCount()).substring(0, 1);
        Map<String, String> params = new HashMap<>();
        //传点评人uid,注意一般这里字段名uId大写字母
        params.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        params.put("star", star);
        params.put("billId", String.valueOf(bill.getBillId()));
        params.put("tagIds", tagIdsNew);
        params.put("comment", commentInput.getText().toString());
        //发布点评

        ApiRequests.postFormWithAuth(String.format(ApiUrls.BILL_COMMENT_URL, String.valueOf(bill.getBillId())), params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                // Success also requires non-null data. Otherwise the server's header description
                // is shown if present, or a generic failure toast.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    ToastUtils.showToast(One2OneScrollDialogActy.this, "评价成功！");
                    // The activity is finished before the notice dialog is shown with it as
                    // context. Dialog type 0 is used when verifiedStatus is 2, and type 1
                    // otherwise.
                    finish();
                    if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                        CommonHelper.showNoticeDialog((Context) One2OneScrollDialogActy.this, 0);
                    } else {
                        CommonHelper.showNoticeDialog((Context) One2OneScrollDialogActy.this, 1);
                    }
                } else {
                    if (response != null && response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                        ToastUtils.showToast(One2OneScrollDialogActy.this, response.getHeader().getDescription());
                    } else {
                        ToastUtils.showToast(One2OneScrollDialogActy.this, "评价失败！");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception error) {
                ToastUtils.showToast(One2OneScrollDialogActy.this, "评价失败！");
            }
        });
    }

    /**
     * Posts the star count and, on a successful response with a non-null tag list, swaps
     * lawyerTags for the new list. Failed responses and errors leave the current tags untouched.
     */
    public void loadTags(int star) {
        Map<String, String> params = new HashMap<>();
        params.put("star", star + "");

        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAGS_BY_STAR, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        if (response.getData().getLawTagList() != null) {
                            lawyerTags = response.getData();
                            // The adapter is rebuilt around the new list object rather than
                            // updated, so the tag click listener has to be registered again on the
                            // new instance.
                            tagAdapter = new LawyerTagAdapter2(One2OneScrollDialogActy.this, lawyerTags);
                            tagList.setAdapter(tagAdapter);
                            tagAdapter.setOnTagClickListener(new LawyerTagAdapter2.OnTagClickListener() {
                                @Override
                                public void onTagClick(View v, LawyerTag tag) {
                                    if (tag.getIsSelect()) {
                                        tagAdapter.deselectTag(tag);
                                        //颜色切换
                                        for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
                                            if (lawyerTags.getLawTagList().get(i).getTagName().equals(tag.getTagName())) {
                                                lawyerTags.getLawTagList().get(i).setIsSelect(false);
                                            }
                                        }

                                    } else {
                                        //颜色切换
                                        tagAdapter.setTagSelected(tag, true);

                                        for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
                                            if (lawyerTags.getLawTagList().get(i).getTagName().equals(tag.getTagName())) {
                                                lawyerTags.getLawTagList().get(i).setIsSelect(true);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                // Cancel closes the dialog and shows the same verifiedStatus-based notice as a
                // successful submit.
                if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                    CommonHelper.showNoticeDialog((Context) One2OneScrollDialogActy.this, 0);
                } else {
                    CommonHelper.showNoticeDialog((Context) One2OneScrollDialogActy.this, 1);
                }
                break;
            case R.id.text_submit:
                submitComment();
                break;
            case R.id.anonymous_toggle:
                if (isAnonymous) {
                    isAnonymous = false;
                    anonymousIcon.setImageResource(R.drawable.one2one_unselected_icon);
                    // Turning the toggle off clamps the current rating to 2 when it is 2 or more
                    // (for example, 4 stars become 2), then limits further choices to 2.
                    if(ratingBar.getStartCount() >= 2){
                        ratingBar.setStar(2.0F);
                    }
                    ratingBar.setStepMax(2);
                } else {
                    isAnonymous = true;
                    anonymousIcon.setImageResource(R.drawable.one2one_selected_icon);
                    // Turning it back on raises the cap to 5 but leaves the current rating as it
                    // is.
                    ratingBar.setStepMax(5);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because window features
        // cannot be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_onetoone_comment);
        if (getIntent() != null) {
            Intent intent = getIntent();
            lawyer = (User) intent.getSerializableExtra("lawyer");
            bill = (Bill) intent.getSerializableExtra("bill");
            lawyerTags = (LawyertagList) intent.getSerializableExtra("lawyertagList");
            String fomateTime = intent.getStringExtra("fomateTime");
        }
        initViews();
        bindListeners();
        bindData();
    }
}
