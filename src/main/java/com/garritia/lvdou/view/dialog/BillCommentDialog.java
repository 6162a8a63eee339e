/*
 * Shows a bottom sheet for rating a finished bill and posts the rating. The header is filled from
 * the given user and bill, and the person picks a star count and tags and types a comment. The
 * shared lawyerTags list holds tag selection: tag clicks write isSelect into it, and submitComment
 * reads it back. Changing the star count fetches a new tag list for that count and replaces both
 * the list and the adapter. A successful post calls the submit listener and closes the dialog.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.TimeUtils;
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
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.adapter.LawyerTagAdapter2;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.view.RatingBar;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class BillCommentDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View rootView;
    private User user;
    OnSubmitListener submitListener;
    private LawyerTagAdapter2 tagAdapter;
    private RelativeLayout headerLayout;
    private RoundedImageView avatarView;
    private ImageView genderView;
    private TextView closeButton;
    private TextView nameView;
    private TextView durationView;
    private TextView amountView;
    private RatingBar ratingBar;
    private RecyclerView tagListView;
    private EditText commentEdit;
    private TextView countView;
    private TextView submitButton;
    private Bill bill;
    /**
     * Replaced by the constructor argument and again by each successful loadTagsByStar response;
     * selection state lives in its tag entries.
     */
    private LawyertagList lawyerTags = new LawyertagList();
    private LinearLayout anonymousToggle;
    private ImageView anonymousIcon;
    /**
     * Flipped by the anonymous toggle in onClick and starts false; when toggled back to false, the
     * rating is capped at two stars.
     */
    private boolean anonymous;

    public BillCommentDialog(Context context, User user, Bill bill, LawyertagList lawyerTags) {
        super(context, R.style.DialogTheme2);
        this.context = context;
        this.user = user;
        this.bill = bill;
        this.lawyerTags = lawyerTags;
        // Order matters: initViews assigns the view fields that bindBillInfo and bindClicks then
        // read, so running them first would dereference null views.
        initAnimations();
        initViews();
        bindBillInfo();
        bindClicks();
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        // Touches outside the window cancel the dialog; touches on the root view are handled
        // separately by the listener set in initViews.
        setCanceledOnTouchOutside(true);
    }

    private void bindBillInfo() {
        AppActions.loadAvatar(this.context, this.avatarView, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
        this.nameView.setText(user.getNickName());
        this.durationView.setText(TimeUtils.formatDuration(bill.getDuration()));
        // Joins the new total with the frozen amount inside the literal label, e.g. total 50 and
        // frozen 10 give "50(含抵用金10元)".
        this.amountView.setText(bill.getTotalBillNew() + "(含抵用金" + bill.getFrozenNew() + "元)");
    }

    private void bindClicks() {
        this.closeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.anonymousToggle.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires window features to be requested before content is set, so this stays
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_sumbit_bill_comment, null);
        setContentView(rootView);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.avatar_view);
        genderView = (ImageView) rootView.findViewById(R.id.gender_icon_view);
        closeButton = (TextView) rootView.findViewById(R.id.close_button);
        nameView = (TextView) rootView.findViewById(R.id.name_view);
        durationView = (TextView) rootView.findViewById(R.id.duration_view);
        amountView = (TextView) rootView.findViewById(R.id.amount_view);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
        submitButton = (TextView) rootView.findViewById(R.id.submit_button);
        tagListView = (RecyclerView) rootView.findViewById(R.id.tag_list_view);
        // Tags are laid out four per row.
        tagListView.setLayoutManager(new GridLayoutManager(context, 4));
        commentEdit = (EditText) rootView.findViewById(R.id.comment_edit);
        countView = (TextView) rootView.findViewById(R.id.count_view);
        // These two are looked up through the dialog rather than rootView, which works only
        // because setContentView has already run.
        anonymousToggle = (LinearLayout) findViewById(R.id.toggle_anonymous_container);
        anonymousIcon = (ImageView) findViewById(R.id.toggle_anonymous);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the comment's current character count after every edit.
                countView.setText(String.valueOf(editable.length()));
            }
        });

        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Each star change triggers a tag fetch for that star value; the full step size
                // keeps the value whole before the int cast.
                loadTagsByStar((int) RatingCount);
            }
        });
        tagAdapter = new LawyerTagAdapter2(context, lawyerTags);
        tagListView.setAdapter(tagAdapter);
        tagAdapter.setOnTagClickListener(new LawyerTagAdapter2.OnTagClickListener() {
            @Override
            public void onTagClick(View view, LawyerTag data) {
                // Toggles the clicked tag: the adapter updates its display, and every lawyerTags
                // entry with the same tag name gets the same isSelect, because submitComment reads
                // selection only from lawyerTags.
                if (data.getIsSelect()) {
                    tagAdapter.deselectTag(data);
                    for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
                        if (lawyerTags.getLawTagList().get(i).getTagName().equals(data.getTagName())) {
                            lawyerTags.getLawTagList().get(i).setIsSelect(false);
                        }
                    }
                }else {
                    tagAdapter.setTagSelected(data, true);
                    for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
                        if (lawyerTags.getLawTagList().get(i).getTagName().equals(data.getTagName())) {
                            lawyerTags.getLawTagList().get(i).setIsSelect(true);
                        }
                    }
                }
            }
        });

        // 对话框宽度铺满屏幕
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Sets the window width to the display width in pixels so the sheet spans the screen.
        wl.width = display.getWidth();
        getWindow().setAttributes(wl);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the root view closes the dialog; returning false leaves
                // the event unconsumed for other handlers.
                dismiss();
                return false;
            }
        });
    }

    /**
     * 提交评论
     */
    public void submitComment() {
        // Without a logged-in session this opens the login screen instead of posting; the new-task
        // flag lets startActivity work when context is not an Activity.
        if (SessionManager.getInstance().getUser() == null) {
            Intent intent = new Intent(context, LoginActy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        // A zero-star rating is rejected with a toast before any request is built.
        if (ratingBar.getStartCount() == 0) {
            ToastUtils.showToastDirect(context, "不能打零颗星");
            return;
        }

        String tagString = "";
        // Joins the ids of selected tags with commas in list order, e.g. selected ids 3 and 7 give
        // "3,7"; with no selection the empty string is still sent.
        for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
            if (lawyerTags.getLawTagList().get(i).getIsSelect()){
                if (TextUtils.isEmpty(tagString)) {
                    tagString = String.valueOf(lawyerTags.getLawTagList().get(i).getTagId());
                } else {
                    tagString += "," + String.valueOf(lawyerTags.getLawTagList().get(i).getTagId());
                }
            }
        }

        // Keeps only the first character of the count's text, so a count printed as 4.0 is sent as
        // "4".
        String stars = String.valueOf(ratingBar.getStartCount()).substring(0,1);

        Map<String, String> datas = new HashMap<>();
        datas.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        datas.put("star", stars);
        datas.put("billId", String.valueOf(bill.getBillId()));
        datas.put("tagIds", tagString);
        datas.put("comment", commentEdit.getText().toString());

        // The bill id is used twice, once in the URL template and once in the form body.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.BILL_COMMENT, String.valueOf(bill.getBillId())), datas, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, "评价失败！");
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                // Success needs both the success flag and non-null data; setSubmitListener must
                // have been called beforehand, since the listener is invoked without a null check.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    ToastUtils.showToastDirect(context, "评价成功！");
                    submitListener.onSubmit();
                    dismiss();
                } else {
                    // Uses the server's header description as the toast text when it is present,
                    // otherwise a generic failure text.
                    if (response != null && response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                        ToastUtils.showToastDirect(context, response.getHeader().getDescription());
                    } else {
                        ToastUtils.showToastDirect(context, "评价失败！");
                    }
                }
            }
        });
    }

    /**
     * Posts the star count and, on a valid response, swaps in the returned tag list with a fresh
     * adapter. Selections made under the previous count are therefore dropped from both the
     * display and the submission. Errors are ignored, and the current list stays.
     */
    public void loadTagsByStar(int star) {
        Map<String, String> datas = new HashMap<>();
        datas.put("star", "" + star);
        ApiRequests.postFormWithAuth(ApiUrls.LAWYER_TAGS_BY_STAR, datas, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null) {
                    lawyerTags = response.getData();
                    tagAdapter = new LawyerTagAdapter2(context, lawyerTags);
                    tagListView.setAdapter(tagAdapter);
                    // The new adapter needs its own click listener with the same mirroring logic;
                    // it reads the lawyerTags field, which now points at the fetched list.
                    tagAdapter.setOnTagClickListener(new LawyerTagAdapter2.OnTagClickListener() {
                        @Override
                        public void onTagClick(View view, LawyerTag data) {
                            if (data.getIsSelect()) {
                                tagAdapter.deselectTag(data);
                                for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
                                    if (lawyerTags.getLawTagList().get(i).getTagName().equals(data.getTagName())) {
                                        lawyerTags.getLawTagList().get(i).setIsSelect(false);
                                    }
                                }
                            }else {
                                tagAdapter.setTagSelected(data, true);
                                for (int i = 0; i < lawyerTags.getLawTagList().size(); i++) {
                                    if (lawyerTags.getLawTagList().get(i).getTagName().equals(data.getTagName())) {
                                        lawyerTags.getLawTagList().get(i).setIsSelect(true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Starts the slide-out animation on the root view after the base dismiss.
        rootView.startAnimation(hideAnimation);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggle_anonymous_container:
                // Turning anonymous off cuts any rating of two or more down to two and limits the
                // bar to two steps; turning it on raises the limit to five.
                if (anonymous) {
                    anonymous = false;
                    anonymousIcon.setImageResource(R.drawable.icon_bill_img_no_select);
                    if (ratingBar.getStartCount() >= 2) {
                        ratingBar.setStar(2.0f);
                    }
                    ratingBar.setStepMax(2);

                } else {
                    anonymous = true;
                    anonymousIcon.setImageResource(R.drawable.icon_bill_img_selected);
                    ratingBar.setStepMax(5);
                }
                break;

            case R.id.submit_button:
                submitComment();
                break;
            case R.id.close_button:
                dismiss();
                // Closing without submitting shows a notice dialog in mode 0 when the session
                // user's verified status is 2, and mode 1 otherwise; this path needs a logged-in
                // session user.
                if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                    CommonHelper.showNoticeDialog(context, 0);
                } else {
                    CommonHelper.showNoticeDialog(context, 1);
                }
                break;
        }
    }


    @Override
    public void show() {
        super.show();
        // Plays the slide-in animation once the window is shown.
        rootView.startAnimation(showAnimation);
    }


}
