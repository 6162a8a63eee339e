/*
 * Shows a profile card for a user. It inflates its layout and fills the avatar, name, signature,
 * tags, three counters and a verified badge from a User. It also shows or hides controls depending
 * on whether the viewer is that user and whether the host flag is set. Every tappable part
 * (avatar, follow button, two side buttons, back and live buttons) forwards its click to the
 * HostInfoClickListener given at construction, which tells them apart by view. setLiveHoster only
 * takes effect on the next bindUser call, so it should be called first.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.utils.ImageLoader;

public class LiveHostInfoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives every click on this card. It must not be null, because onClick calls it without a
     * check.
     */
    private HostInfoClickListener clickListener;

    private Context context;

    private TextView followingView;

    private TextView fansView;

    private TextView guestsView;

    private View followingRow;

    private View fansRow;

    private View guestsRow;

    private TextView actionButton;

    private TextView rightButton;

    private TextView leftButton;

    private TextView backButton;

    private TextView liveButton;

    private ImageView verifiedIcon;

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    private TextView tagsView;

    private User user;
    private boolean following;
    /**
     * Read only in bindUser, so changing it after binding has no visible effect until the next
     * bind.
     */
    private boolean liveHost = false;

    public LiveHostInfoView(Context context, HostInfoClickListener clickListener){
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        initViews();
    }

    private void initViews(){
        View body = LayoutInflater.from(getContext()).inflate(R.layout.view_live_info_host, this);
        actionButton = (TextView) body.findViewById(R.id.tv_follow);
        rightButton = (TextView) body.findViewById(R.id.ll_party);
        leftButton = (TextView) body.findViewById(R.id.ll_focus);
        backButton = (TextView) body.findViewById(R.id.tv_back);
        liveButton = (TextView) body.findViewById(R.id.ll_back);

        avatarView = (RoundedImageView) body.findViewById(R.id.riv_image);
        verifiedIcon = (ImageView) body.findViewById(R.id.riv_verified);
        nameView = (TextView) body.findViewById(R.id.tv_name);
        signatureView = (TextView) body.findViewById(R.id.tv_signature);

        tagsView = (TextView) body.findViewById(R.id.tv_cat);

        // Each counter row is built from the same child ids: tv_title gets the label and tv_weight
        // shows the number.
        followingRow = body.findViewById(R.id.row_following);
        ((TextView)followingRow.findViewById(R.id.tv_title)).setText(context.getString(R.string.label_following));
        followingView = (TextView) followingRow.findViewById(R.id.tv_weight);
        // tv_stone is hidden only in the following row.
        followingRow.findViewById(R.id.tv_stone).setVisibility(View.GONE);
        followingView.setTextColor(context.getResources().getColor(R.color.main_grey_color_3));

        fansRow = body.findViewById(R.id.row_fans);
        ((TextView)fansRow.findViewById(R.id.tv_title)).setText(context.getString(R.string.fans_label));
        fansView = (TextView) fansRow.findViewById(R.id.tv_weight);
        fansView.setTextColor(context.getResources().getColor(R.color.main_grey_color_3));

        guestsRow = body.findViewById(R.id.row_guests);
        ((TextView)guestsRow.findViewById(R.id.tv_title)).setText(context.getString(R.string.label_visitor));
        guestsView = (TextView) guestsRow.findViewById(R.id.tv_weight);
        guestsView.setTextColor(context.getResources().getColor(R.color.main_grey_color_3));

        avatarView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
    }

    /**
     * Stores the state and shows the matching label: the followed label when followed, otherwise
     * the plain follow label.
     */
    private void updateFollowButton(boolean followed) {
        this.following = followed;
        if(followed) {
            actionButton.setText(context.getString(R.string.following_label));
        } else {
            actionButton.setText(context.getString(R.string.label_following));
        }
    }

    public void bindUser(User user, boolean followed){

        this.user = user;
        this.following = followed;

        // Whether a full avatar exists decides the branch, but the thumbnail URL is what gets
        // loaded. With no avatar, a placeholder circle is shown.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.loadImage(context, avatarView, user.getAvatarThubmnail());
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_circle);
        }

        nameView.setText(user.getNickName());
        signatureView.setText(user.getSignature());
        // Tags are comma-separated and each comma becomes a space, so "a,b" shows as "专业: a b".
        // getTags must not return null.
        tagsView.setText("专业: " + user.getTags().replace(",", " "));

        // Counters are turned into text by concatenating them with an empty string.
        followingView.setText(user.getFollowingNum()+"");
        fansView.setText(user.getFansNum()+"");
        guestsView.setText(user.getGuestsNum()+"");

        // 2 = verified
        if (user.getVerifiedStatus() == 2) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }

        // When no one is signed in or the card shows the viewer's own profile, the devider_focus
        // and devider_party views are hidden.
        if(UserManager.getInstance().getCurrentUser() == null || user.getuId() == UserManager.getInstance().getCurrentUserId()){
            findViewById(R.id.devider_focus).setVisibility(View.GONE);
            findViewById(R.id.devider_party).setVisibility(View.GONE);
        } else {
            findViewById(R.id.devider_focus).setVisibility(View.VISIBLE);
            findViewById(R.id.devider_party).setVisibility(View.VISIBLE);
        }

        if (liveHost) {
            liveButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the button's space, so the layout does not shift
            // between host and non-host cards.
            liveButton.setVisibility(View.INVISIBLE);
        }

        // Runs last so the follow button's label matches the state passed in.
        updateFollowButton(following);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent records the click before it is forwarded to the listener.
        VdsAgent.onClick(this, v);
        clickListener.onClick(v);
    }

    public void setLiveHoster(boolean isLiveHost) {
        this.liveHost = isLiveHost;
    }
}
