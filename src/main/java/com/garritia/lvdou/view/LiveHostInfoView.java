/*
 * Shows a host's profile card (avatar, name, tags, fan count, consult and live statistics,
 * company, location and star value) inside an inflated layout. Clicks on its avatar, follow,
 * message, close, report and profile controls all go to one BtnClickListener. Construction
 * inflates the layout and wires those controls. refresh(User, boolean) then fills the views and
 * applies the follow label and the rules for viewing one's own card. setLiveHoster only changes
 * the report icon once refresh runs, because refresh reads the flag.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.utils.AppUtils;

public class LiveHostInfoView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private BtnClickListener listener;

    private TextView focus_btn;

    private TextView focusBtn;

    private View focusView;

    private View fansView;

    private View guestView;

    private RoundedImageView userAvatar;

    private ImageView user_avatar_check;

    private TextView userName;

    private TextView specialty;

    private TextView fansNum;

    private TextView starTv;

    private ImageView closeIv;

    private TextView consultTotalTime;

    private TextView liveTotleTimes;

    private TextView consultTotleTimes;

    private TextView fans;

    private TextView guestNum;

    private TextView focusNum;

    private TextView company;

    private TextView location;

    private TextView signature;

    private TextView pri_letter_btn;

    private TextView personPageBtn;

    private boolean isFocus;

    private User user;

    private boolean isLiveHoster = false;

    private ImageView report;

    /**
     * Set only by the listener constructor; a value of 1 hides the message and profile buttons.
     */
    private int type;

    /**
     * type is stored before init() runs because init reads it to set button visibility.
     */
    public LiveHostInfoView(Context context, int type, BtnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.type = type;
        init();
    }

    /**
     * When inflated from XML, listener stays null so taps do nothing, and type stays 0 so the
     * message and profile buttons start visible.
     */
    public LiveHostInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveHostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates live_host_info straight into this layout, so the found views are children of this
     * view, and this view is the click handler for all six controls.
     */
    private void init() {
        View liveHostInfoView = LayoutInflater.from(getContext()).inflate(R.layout.live_host_info, this);
        focus_btn = (TextView) liveHostInfoView.findViewById(R.id.focus_btn);
        pri_letter_btn = (TextView) liveHostInfoView.findViewById(R.id.pri_letter_btn);
        userAvatar = (RoundedImageView) liveHostInfoView.findViewById(R.id.avatar);
        user_avatar_check = (ImageView) liveHostInfoView.findViewById(R.id.user_avatar_check);
        userName = (TextView) liveHostInfoView.findViewById(R.id.user_name);
        specialty = (TextView) liveHostInfoView.findViewById(R.id.specialty);
        closeIv = (ImageView) liveHostInfoView.findViewById(R.id.close_iv);
        starTv = (TextView) liveHostInfoView.findViewById(R.id.star_tv);
        report = (ImageView) liveHostInfoView.findViewById(R.id.report);
        consultTotalTime = (TextView) liveHostInfoView.findViewById(R.id.consult_total_time);
        liveTotleTimes = (TextView) liveHostInfoView.findViewById(R.id.live_totle_times);
        consultTotleTimes = (TextView) liveHostInfoView.findViewById(R.id.consult_totle_times);
        fans = (TextView) liveHostInfoView.findViewById(R.id.fans);
        specialty = (TextView) liveHostInfoView.findViewById(R.id.specialty);
        company = (TextView) liveHostInfoView.findViewById(R.id.company);
        location = (TextView) liveHostInfoView.findViewById(R.id.location);
        personPageBtn = (TextView) liveHostInfoView.findViewById(R.id.person_page_btn);
        pri_letter_btn.setVisibility(type == 1 ? GONE : VISIBLE);
        personPageBtn.setVisibility(type == 1 ? GONE : VISIBLE);

        userAvatar.setOnClickListener(this);
        focus_btn.setOnClickListener(this);
        pri_letter_btn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        report.setOnClickListener(this);
        personPageBtn.setOnClickListener(this);

    }

    /**
     * Only swaps the label between the followed and follow strings; the button's visibility is
     * decided separately in refresh.
     */
    private void switchFocus(boolean isFocus) {
        this.isFocus = isFocus;

        focus_btn.setText(isFocus ? context.getString(R.string.isfocus) : context.getString(R.string.focus));
    }

    public interface BtnClickListener {
        void onClick(View view);
    }

    /**
     * Every wired control lands here, so the receiver must tell controls apart by their view id.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void refreshFocusNumber(int focusNum) {
    }

    /**
     * Both user and AccountManager's current user are dereferenced without checks, so neither may
     * be null.
     */
    public void refresh(User user, boolean isFocus) {

        this.user = user;
        this.isFocus = isFocus;

        AppUtils.showAvatar(context, userAvatar, user.getAvatarThubmnail(),
                user.getGender(), user.getVerifiedStatus());
        userName.setText(user.getNickName());

        // Tags arrive comma-separated and are shown space-separated, e.g. "a,b" becomes "a b";
        // null or empty tags hide the field.
        if(TextUtils.isEmpty(user.getLawyerTags())){
            specialty.setVisibility(GONE);
        }else {
            specialty.setText(user.getLawyerTags().replace(",", " "));
            specialty.setVisibility(VISIBLE);
        }
        fans.setText(user.getFansNum() + "人");

        if (user.getVerifiedStatus() == 2) {
            user_avatar_check.setVisibility(VISIBLE);
        } else {
            user_avatar_check.setVisibility(GONE);
        }

        // The stored consult duration is divided by 60 before the minutes suffix is appended.
        consultTotalTime.setText(user.getConsultDuration() / 60 + "分钟");
        liveTotleTimes.setText(user.getLiveNum() + "次");
        consultTotleTimes.setText(user.getInteractionNum() + "次");

        company.setText(user.getCompany());
        location.setText(user.getLocation());

        starTv.setText(user.getStar() + "");

        // INVISIBLE keeps the report icon's space, so neighbouring views do not shift.
        if (isLiveHoster) {
            report.setVisibility(View.VISIBLE);
        } else {
            report.setVisibility(View.INVISIBLE);
        }

        //不允许对自己进行关注,私信等操作
        switchFocus(isFocus);

        // On one's own card, follow and message are hidden. Otherwise the message button goes back
        // to the type rule from init, so a card first refreshed for oneself does not leave it
        // hidden.
        if (user.getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
            focus_btn.setVisibility(View.GONE);
            pri_letter_btn.setVisibility(View.GONE);
        } else {
            focus_btn.setVisibility(View.VISIBLE);
            pri_letter_btn.setVisibility(type == 1? GONE : VISIBLE);
        }
    }

    /**
     * Takes effect only on the next refresh call.
     */
    public void setLiveHoster(boolean isLiveHoster) {
        this.isLiveHoster = isLiveHoster;
    }
}
