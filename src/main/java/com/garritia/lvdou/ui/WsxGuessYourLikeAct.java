/*
 * Shows users recommended for the AnchorUser passed in the intent: up to five tag recommendations,
 * each of which can be toggled, and up to five best recommendations, which can't. The follow
 * button posts the chosen user ids. On success it reloads the logged-in user's profile, saves it,
 * and then closes. Without an AnchorUser or a logged-in user the screen simply closes. The slot
 * arrays are built in initViews and must exist before the listeners are bound and the users are
 * filled in.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.AnchorUser;
import com.garritia.lvdou.model.Tag;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WsxGuessYourLikeAct extends BaseActivity implements View.OnClickListener {
    private final String className = WsxGuessYourLikeAct.class.getSimpleName();
    private List<Tag> tags = new ArrayList<>();
    private List<User> selectedUsers = new ArrayList<>();
    private List<User> tagRecommendList = new ArrayList<>();
    private List<User> bestRecommendList = new ArrayList<>();
    /**
     * One flag per tag slot, keyed by position. All start true, so every tag recommendation is
     * followed unless the user unticks it.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    private LinearLayout[] tagLayouts;
    private RoundedImageView[] tagAvatars;
    private ImageView[] tagCheckIcons;
    private TextView[] tagNames;
    private LinearLayout[] bestLayouts;
    private RoundedImageView[] bestAvatars;

    private TextView[] bestNames;
    private ActionProcessButton followButton;
    private AnchorUser anchorUser;

    private void initViews() {
        for (int i = 0; i < 10; i++) {
            checkedStates.add(true);
        }

        tagLayouts = new LinearLayout[] { (LinearLayout) findViewById(R.id.layout_tag_user_1),
                (LinearLayout) findViewById(R.id.layout_tag_user_2),
                (LinearLayout) findViewById(R.id.layout_tag_user_3),
                (LinearLayout) findViewById(R.id.layout_tag_user_4),
                (LinearLayout) findViewById(R.id.layout_tag_user_5), };

        tagAvatars = new RoundedImageView[] { (RoundedImageView) findViewById(R.id.iv_tag_user_avatar_1),
                (RoundedImageView) findViewById(R.id.iv_tag_user_avatar_2),
                (RoundedImageView) findViewById(R.id.iv_tag_user_avatar_3),
                (RoundedImageView) findViewById(R.id.iv_tag_user_avatar_4),
                (RoundedImageView) findViewById(R.id.iv_tag_user_avatar_5), };

        tagCheckIcons = new ImageView[] { (ImageView) findViewById(R.id.iv_tag_user_check_1),
                (ImageView) findViewById(R.id.iv_tag_user_check_2),
                (ImageView) findViewById(R.id.iv_tag_user_check_3),
                (ImageView) findViewById(R.id.iv_tag_user_check_4),
                (ImageView) findViewById(R.id.iv_tag_user_check_5), };

        tagNames = new TextView[] { (TextView) findViewById(R.id.iv_tag_user_name_1),
                (TextView) findViewById(R.id.iv_tag_user_name_2),
                (TextView) findViewById(R.id.iv_tag_user_name_3),
                (TextView) findViewById(R.id.iv_tag_user_name_4),
                (TextView) findViewById(R.id.iv_tag_user_name_5), };

        bestLayouts = new LinearLayout[] { (LinearLayout) findViewById(R.id.layout_best_user_1),
                (LinearLayout) findViewById(R.id.layout_best_user_2),
                (LinearLayout) findViewById(R.id.layout_best_user_3),
                (LinearLayout) findViewById(R.id.layout_best_user_4),
                (LinearLayout) findViewById(R.id.layout_best_user_5), };

        bestAvatars = new RoundedImageView[] { (RoundedImageView) findViewById(R.id.iv_best_user_avatar_1),
                (RoundedImageView) findViewById(R.id.iv_best_user_avatar_2),
                (RoundedImageView) findViewById(R.id.iv_best_user_avatar_3),
                (RoundedImageView) findViewById(R.id.iv_best_user_avatar_4),
                (RoundedImageView) findViewById(R.id.iv_best_user_avatar_5), };

        bestNames = new TextView[] { (TextView) findViewById(R.id.iv_best_user_name_1),
                (TextView) findViewById(R.id.iv_best_user_name_2),
                (TextView) findViewById(R.id.iv_best_user_name_3),
                (TextView) findViewById(R.id.iv_best_user_name_4),
                (TextView) findViewById(R.id.iv_best_user_name_5), };

        followButton = (ActionProcessButton) findViewById(R.id.btn_follow);
    }

    /**
     * Flips the slot's flag and shows the matching icon: the picked icon when it becomes checked,
     * the normal icon when it becomes unchecked.
     */
    private void toggleCheck(final int which) {
        boolean oldChecked = checkedStates.get(which);
        if (!oldChecked) {
            tagCheckIcons[which].setImageResource(R.drawable.ic_check_contact_picked);
        } else {
            tagCheckIcons[which].setImageResource(R.drawable.ic_check_contact_normal);
        }
        checkedStates.set(which, !oldChecked);
    }

    /**
     * Hides all ten slots first, then shows one slot per list entry, so any unused slots stay
     * invisible.
     */
    private void fillRecommendUsers() {
        for (int i = 0; i < tagLayouts.length; i++)
            tagLayouts[i].setVisibility(View.INVISIBLE);
        for (int i = 0; i < bestLayouts.length; i++)
            bestLayouts[i].setVisibility(View.INVISIBLE);

        if (tagRecommendList != null) {
            for (int i = 0; i < tagRecommendList.size(); i++) {
                selectedUsers.add(tagRecommendList.get(i));
                final User user = tagRecommendList.get(i);
                tagLayouts[i].setVisibility(View.VISIBLE);
                ImageLoader.displayAvatar(this, tagAvatars[i], user.getAvatarThubmnail());
                // A blank nickname shows "ID:" plus the uid. A nickname longer than five
                // characters keeps its first five and adds the ellipsis string, so "Guitarist"
                // shows as "Guita" plus the ellipsis.
                if (TextUtils.isEmpty(user.getNickName())) {
                    tagNames[i].setText("ID:" + user.getuId());
                } else {
                    if (user.getNickName().length() > 5) {
                        tagNames[i].setText(user.getNickName().substring(0, 5) + getString(R.string.elli_ment));
                    } else {
                        tagNames[i].setText(user.getNickName());
                    }
                }
            }
        }

        if (bestRecommendList != null) {
            for (int i = 0; i < bestRecommendList.size(); i++) {
                selectedUsers.add(bestRecommendList.get(i));
                final User user = bestRecommendList.get(i);
                bestLayouts[i].setVisibility(View.VISIBLE);
                ImageLoader.displayAvatar(this, bestAvatars[i], user.getAvatarThubmnail());
                if (TextUtils.isEmpty(user.getNickName())) {
                    bestNames[i].setText("ID:" + user.getuId());
                } else {
                    if (user.getNickName().length() > 5) {
                        bestNames[i].setText(user.getNickName().substring(0, 5) + getString(R.string.elli_ment));
                    } else {
                        bestNames[i].setText(user.getNickName());
                    }
                }
            }
        }
    }

    private void bindListeners() {
        for (int i = 0; i < tagLayouts.length; i++) {
            tagLayouts[i].setOnClickListener(this);
        }
        followButton.setOnClickListener(this);
    }

    /**
     * Joins ids with commas. Tag users count only while their flag is set, but every best user is
     * included. Tag ids 11 and 12 with 12 unticked, plus best id 21, give "11,21". If nothing is
     * selected, the result is an empty string.
     */
    private String collectFollowedIds() {
        String followedIds = "";
        if (tagRecommendList != null) {
            for (int i = 0; i < tagRecommendList.size(); i++) {
                if (checkedStates.get(i)) {
                    if (TextUtils.isEmpty(followedIds)) {
                        followedIds = String.valueOf(tagRecommendList.get(i).getuId());
                    } else {
                        followedIds = followedIds + "," + String.valueOf(tagRecommendList.get(i).getuId());
                    }
                }
            }
        }

        if (bestRecommendList != null) {
            for (int i = 0; i < bestRecommendList.size(); i++) {
                if (TextUtils.isEmpty(followedIds)) {
                    followedIds = String.valueOf(bestRecommendList.get(i).getuId());
                } else {
                    followedIds = followedIds + "," + String.valueOf(bestRecommendList.get(i).getuId());
                }
            }
        }
        return followedIds;
    }

    /**
     * With no logged-in user the screen closes without posting.
     */
    private void submitFollow() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            finishActivity();
            return;
        }

        // LinkedHashMap keeps the parameters in the order they are put: followedIds first, then
        // uid.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("followedIds", collectFollowedIds());
        params.put("uid", String.valueOf(UserManager.getInstance().getUser().getuId()));
        HttpClient.post(ApiUrls.followUrl, params, new FollowCallback(this));
    }

    /**
     * The uid goes both into the path and into the parameters. Without a logged-in user nothing is
     * requested and the screen stays open.
     */
    final void loadUserProfile() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {

            final Map<String, String> params = new HashMap<String, String>();
            params.put("uId", String.valueOf(user.getuId()));
            HttpClient.get(ApiUrls.userInfoUrl + user.getuId(), params, new UserProfileCallback(this));
        }

    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Tapping a tag slot toggles it with no fast-click guard. Only the follow button drops a
        // repeat tap.
        switch (v.getId()) {
            case R.id.layout_tag_user_1:
                toggleCheck(0);
                break;
            case R.id.layout_tag_user_2:
                toggleCheck(1);
                break;
            case R.id.layout_tag_user_3:
                toggleCheck(2);
                break;
            case R.id.layout_tag_user_4:
                toggleCheck(3);
                break;
            case R.id.layout_tag_user_5:
                toggleCheck(4);
                break;
            case R.id.btn_follow:
                if (!ClickUtil.isFastClick(this)) {
                    submitFollow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_you_like);
        setTitle(R.string.activity_title_guess_you_like);
        setLeftBackIconInVisible(false);

        Intent intent = getIntent();
        if (getIntent() != null) {
            Bundle b = intent.getBundleExtra("AnchorUserBundle");
            if (b != null) {
                anchorUser = (AnchorUser) b.getSerializable("AnchorUserInfo");
            }
        }
        // Closes before any view is set up. The return stops the code below from running on a
        // missing user.
        if (anchorUser == null) {
            finishActivity();
            return;
        }

        tagRecommendList = anchorUser.getTagRecommendList();
        bestRecommendList = anchorUser.getBestRecommendList();

        // initViews has to come first, because bindListeners and fillRecommendUsers index the
        // arrays it builds.
        initViews();
        bindListeners();
        fillRecommendUsers();
    }

    /**
     * 关注后取回最新的关注数，再关闭
     */
    static class FollowCallback extends ResponseCallback<String> {
        private final WsxGuessYourLikeAct activity;

        FollowCallback(WsxGuessYourLikeAct activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            // 50 puts the button into its in-progress state while the request runs.
            activity.followButton.setProgress(50);
        }

        @Override
        public void onSuccess(String data) {
            activity.followButton.setProgress(100);
            activity.loadUserProfile();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.followButton.setProgress(-1);
            activity.showBottomMsg(errorMsg);
        }
    }

    static class UserProfileCallback extends ResponseCallback<User> {
        private final WsxGuessYourLikeAct activity;

        UserProfileCallback(WsxGuessYourLikeAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(User user) {
            // The screen closes whether the profile loads or not; a profile is saved only when the
            // response is not null.
            if (user != null) {
                user.saveUserToUserFile();
            }
            activity.finishActivity();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.finishActivity();
        }
    }
}
