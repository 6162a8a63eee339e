/*
 * Shows a full-width rating dialog for a finished one-to-one session and posts the user's rating.
 * The dialog displays the lawyer's avatar and name and the bill's duration and charge, lets the
 * user pick a star count and tags and type a comment. The constructor runs its init steps in a
 * fixed order: animations, views, data, then listeners. Changing the star count fetches a new tag
 * list for that count and swaps in a new adapter. Selection flags kept in lawyertagList are read
 * by postScroll to build the tag ids. A successful post notifies the commit listener and dismisses
 * the dialog.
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

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.adapter.UserScrollTagAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.NotifyUtils;
import com.garritia.lvdou.view.RatingBar;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class One2OneScrollDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private RoundedImageView avatar;
    private TextView closeBtn;
    private TextView lawyerName;
    private Animation animationShow;
    private Animation animationDismiss;
    private TextView timeDuring;
    private TextView charge;
    private RatingBar star;
    private TextView commitBtn;
    private UserScrollTagAdapter adapter;
    /**
     * Holds the tags whose isSelect flags postScroll reads. It is replaced whole on each
     * successful tag fetch, so tags picked before a star change are dropped.
     */
    private LawyertagList lawyertagList = new LawyertagList();
    private RecyclerView recyclerView;
    private EditText one_to_one_scroll_et;
    private TextView input_text_nums;
    private LinearLayout scroll_select_ll;
    private ImageView scroll_select;
    /**
     * Toggled by the scroll_select_ll row. setStepMax is only called from onClick, so the cap of 2
     * or 5 applies only after the row has been tapped.
     */
    private boolean isSelect;
    private User lawyer;
    private Bill bill;
    private RelativeLayout rlUserAvatar;
    private ImageView userAvatarCheck;

    /**
     * initView must run before initData and initListener, because both use the views it looks up.
     * lawyer and bill are dereferenced in initData, so neither may be null.
     */
    public One2OneScrollDialog(Context context, User lawyer, Bill bill, LawyertagList lawyertagList) {
        super(context, R.style.transparentScrollFrameWindowStyle);
        this.context = context;
        this.lawyer = lawyer;
        this.bill = bill;
        this.lawyertagList = lawyertagList;
        initAnimation();
        initView();
        initData();
        initListener();
    }

    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);

        // A touch outside the dialog window cancels it.
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        AppUtils.showAvatar(context, avatar, lawyer.getAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());

        lawyerName.setText(lawyer.getNickName());
        timeDuring.setText(TimeUtils.secToTime(bill.getDuration()));
        // Shows the total followed by a bracketed note that it includes the frozen amount as
        // voucher credit in yuan.
        charge.setText(bill.getTotalBillNew() + "(含抵用金" + bill.getFrozenNew() + "元)");
    }

    private void initListener() {
        closeBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        scroll_select_ll.setOnClickListener(this);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_one_to_one_scroll, null);
        setContentView(rootView);
        rlUserAvatar = (RelativeLayout) rootView.findViewById(R.id.rl_user_avatar);
        avatar = (RoundedImageView) rootView.findViewById(R.id.avatar);
        userAvatarCheck = (ImageView) rootView.findViewById(R.id.user_avatar_check);

        closeBtn = (TextView) rootView.findViewById(R.id.close_btn);
        lawyerName = (TextView) rootView.findViewById(R.id.lawyer_name);
        timeDuring = (TextView) rootView.findViewById(R.id.time_during);
        charge = (TextView) rootView.findViewById(R.id.charge);
        star = (RatingBar) rootView.findViewById(R.id.star);
        commitBtn = (TextView) rootView.findViewById(R.id.commit_btn);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Tags are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        one_to_one_scroll_et = (EditText) rootView.findViewById(R.id.one_to_one_scroll_et);
        input_text_nums = (TextView) rootView.findViewById(R.id.input_text_nums);
        // Dialog.findViewById works here because setContentView has already attached rootView.
        scroll_select_ll = (LinearLayout) findViewById(R.id.scroll_select_ll);
        scroll_select = (ImageView) findViewById(R.id.scroll_select);

        one_to_one_scroll_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current character count of the comment, updated after
                // every edit.
                input_text_nums.setText(String.valueOf(s.length()));
            }
        });


        // Only whole stars can be chosen, so the int cast in the rating listener loses nothing.
        star.setStepSize(RatingBar.StepSize.Full);

        // reload the tag list for the chosen star count
        star.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                requestScrollTag((int) ratingCount);
            }
        });

        // The first adapter shows the tag list passed to the constructor; requestScrollTag later
        // replaces it.
        adapter = new UserScrollTagAdapter(context, lawyertagList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserScrollTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag lawyerTag) {
                // Tapping toggles the tag in the adapter and mirrors the new flag into
                // lawyertagList. Entries are matched by tag name, so every entry sharing that name
                // flips together.
                if (lawyerTag.getIsSelect()) {
                    adapter.setSelectedEntityFalse(lawyerTag);
                    for (int i = 0; i < lawyertagList.getLawTagList().size(); i++) {
                        if (lawyertagList.getLawTagList().get(i).getTagName().equals(lawyerTag.getTagName())) {
                            lawyertagList.getLawTagList().get(i).setIsSelect(false);
                        }
                    }
                } else {
                    adapter.setSelectedEntity(lawyerTag, true);
                    for (int i = 0; i < lawyertagList.getLawTagList().size(); i++) {
                        if (lawyertagList.getLawTagList().get(i).getTagName().equals(lawyerTag.getTagName())) {
                            lawyertagList.getLawTagList().get(i).setIsSelect(true);
                        }
                    }
                }
            }
        });
        // Casting context to Activity means the dialog must be built with an Activity, otherwise
        // this throws ClassCastException. The window is widened to the display width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
        // A touch that reaches the root view dismisses the dialog. Returning false leaves the
        // event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The exit animation is started on rootView after super.dismiss() has run.
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                User currentUser = AccountManager.getInstance().getCurrentUser();
                // A logged-in user with verified status 2 passes 0 to the notification-settings
                // helper. Any other user, and no user, passes 1.
                if(currentUser != null && currentUser.getVerifiedStatus() == 2) {
                    NotifyUtils.notificationActivitySetting(context, 0);
                } else {
                    NotifyUtils.notificationActivitySetting(context, 1);
                }
                break;
            case R.id.commit_btn:
                postScroll();
                break;
            case R.id.scroll_select_ll:
                // Turning the row off caps the rating at 2 stars: a current rating of 4 drops to
                // 2, a rating of 1 stays. Turning it on raises the cap to 5 without changing the
                // current rating.
                if (isSelect) {
                    isSelect = false;
                    scroll_select.setImageResource(R.drawable.check_off);
                    if (star.getStartCount() >= 2.0F) {
                        star.setStar(2.0F);
                    }
                    star.setStepMax(2);
                } else {
                    isSelect = true;
                    scroll_select.setImageResource(R.drawable.check_on);
                    star.setStepMax(5);
                }
                break;
            default:
                break;
        }
    }

    public void postScroll() {
        // With no logged-in user the login screen opens instead. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work from a non-Activity context.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(context, LoginActy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // A zero-star rating is refused with a toast saying zero stars can't be given.
        if (star.getStartCount() == 0) {
            ToastUtils.showTwo(context, "不能打零颗星");
            return;
        }
        // Builds a comma-separated list of the ids of selected tags. For example, tags 3 and 7
        // selected give "3,7", and no selection gives an empty string.
        String postTags = "";
        for (int i = 0; i < lawyertagList.getLawTagList().size(); i++) {
            if (lawyertagList.getLawTagList().get(i).getIsSelect()) {
                if (TextUtils.isEmpty(postTags)) {
                    postTags = String.valueOf(lawyertagList.getLawTagList().get(i).getTagId());
                } else {
                    postTags = postTags + "," + String.valueOf(lawyertagList.getLawTagList().get(i).getTagId());
                }
            }
        }
        // Takes the first character of the float text, so 4.0 becomes "4". This holds because the
        // rating stays between 1 and 5.
        String star_c = String.valueOf(star.getStartCount()).substring(0, 1);
        Map<String, String> map = new HashMap<>();
        map.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        map.put("star", star_c);
        map.put("billId", String.valueOf(bill.getBillId()));
        map.put("tagIds", postTags);
        map.put("comment", one_to_one_scroll_et.getText().toString());
        // The bill id goes both into the formatted URL and into the form field billId.
        HttpUtils.doOkHttpPostRequest(String.format(UrlConstant.POST_ONE_TO_ONE_CHARGE, String.valueOf(bill.getBillId())), map, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, "评价失败！");
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {

                // A response missing data counts as a failure even when isSuccess is true. The
                // server's header description is shown when present, otherwise a generic "rating
                // failed" toast.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (response != null && response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                        ToastUtils.showTwo(context, response.getHeader().getDescription());
                    } else
                        ToastUtils.showTwo(context, "评价失败！");
                    return;
                } else {
                    ToastUtils.showTwo(context, "评价成功！");
                    // commitListener is called without a null check, so setOnCommitListener must
                    // be called before a successful response arrives.
                    commitListener.onCommitClick();
                    dismiss();
                }
            }
        });
    }

    /**
     * Fetches the tag list for the given star count. Network errors are ignored, leaving the
     * current tags in place.
     */
    public void requestScrollTag(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("star", "" + type);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_COMMENT_TAG_LIST, map, new ResultCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                // Any missing part of the response keeps the current list and adapter unchanged.
                if (response == null || !response.isSuccess() || response.getData() == null || response.getData().getLawTagList() == null) {
                    return;
                } else {
                    // Replacing the list and building a fresh adapter clears all earlier tag
                    // selections.
                    lawyertagList = response.getData();
                    adapter = new UserScrollTagAdapter(context, lawyertagList);
                    recyclerView.setAdapter(adapter);
                    // This handler does the same toggle-and-mirror work as the one set in
                    // initView, but against the newly fetched list.
                    adapter.setOnItemClickListener(new UserScrollTagAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, LawyerTag lawyerTag) {
                            if (lawyerTag.getIsSelect()) {
                                adapter.setSelectedEntityFalse(lawyerTag);
                                for (int i = 0; i < lawyertagList.getLawTagList().size(); i++) {
                                    if (lawyertagList.getLawTagList().get(i).getTagName().equals(lawyerTag.getTagName())) {
                                        lawyertagList.getLawTagList().get(i).setIsSelect(false);
                                    }
                                }
                            } else {
                                adapter.setSelectedEntity(lawyerTag, true);
                                for (int i = 0; i < lawyertagList.getLawTagList().size(); i++) {
                                    if (lawyertagList.getLawTagList().get(i).getTagName().equals(lawyerTag.getTagName())) {
                                        lawyertagList.getLawTagList().get(i).setIsSelect(true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void setOnCommitListener(OnCommitListener commitListener) {
        this.commitListener = commitListener;
    }

    /**
     * Null until setOnCommitListener is called.
     */
    OnCommitListener commitListener;

    public interface OnCommitListener {
        public void onCommitClick();
    }

    @Override
    public void show() {
        super.show();
        // The enter animation starts on rootView after the window has been shown.
        rootView.startAnimation(animationShow);
    }
}
