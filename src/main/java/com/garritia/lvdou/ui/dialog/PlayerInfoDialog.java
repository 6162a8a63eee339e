/*
 * End-of-live dialog whose rows fill rebuilds every time. On the viewer side (member non-null) the
 * constructor shows it at once. The host side calls show(true) to add the closeInfo stats.
 * allowFollow adds a follow button for viewers, and the leave button always dismisses the dialog
 * and finishes the activity.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.JsonUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.CloseLiveObject;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.ui.WsxLiveHostActivity;
import com.garritia.lvdou.ui.WsxLiveMemberActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 直播结束：主播和标题；主播端另有本场的观看、新增粉丝和收入，观众端可以关注主播；离开时关闭直播间。
 * 观众端建好即显示，主播端由show(true)显示
 */
public class PlayerInfoDialog extends InfoDialog {
    private final Activity activity;
    private final Live live;
    private final CloseLiveObject closeInfo;
    private final WsxLiveMemberActivity member;
    private boolean allowFollow;

    public PlayerInfoDialog(Activity activity, Live live, CloseLiveObject closeInfo,
                            WsxLiveHostActivity host, WsxLiveMemberActivity member) {
        super(activity);
        this.activity = activity;
        this.live = live;
        this.closeInfo = closeInfo;
        this.member = member;
        // Not cancelable, so back and outside taps do nothing; leaving goes through the leave
        // button.
        setCancelable(false);
        fill(false);
        if (member != null) {
            show();
        }
    }

    public void setAllowFollow(boolean allowFollow) {
        this.allowFollow = allowFollow;
        // Rebuilds without stats rows, so calling it after show(true) removes them.
        fill(false);
    }

    /**
     * @param showStats 是否显示本场统计（主播端）
     */
    public void show(boolean showStats) {
        fill(showStats);
        show();
    }

    private void fill(boolean showStats) {
        // Rows are rebuilt from scratch, so fill can run any number of times.
        clearLines();
        addLine(activity.getString(R.string.live_ended), 18);
        if (live.getPublisher() != null) {
            addLine(live.getPublisher().getNickName(), 16);
        }
        addLine(live.getTitle(), 14);
        // Stats need both the flag and a non-null closeInfo; otherwise they are skipped.
        if (showStats && closeInfo != null) {
            addLine(activity.getString(R.string.live_end_watch, closeInfo.getWatchTotal()), 14);
            addLine(activity.getString(R.string.live_end_fans, closeInfo.getFansAddedNum()), 14);
            addLine(activity.getString(R.string.live_end_income, closeInfo.getIncome()), 14);
        }
        if (member != null && allowFollow) {
            addButton(activity.getString(R.string.live_follow_host), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // LinkedHashMap keeps followedId ahead of uId in the JSON body.
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("followedId", live.getPublisherId());
                    params.put("uId", UserManager.getInstance().getUserId());
                    HttpClient.post(ApiUrls.FOLLOW, JsonUtil.toJson(params), new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // On success only the follow button is hidden; the dialog stays open
                            // for the leave step.
                            v.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ToastUtils.show(activity, errorMsg);
                        }
                    });
                }
            });
        }
        addButton(activity.getString(R.string.live_leave), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window goes first.
                dismiss();
                activity.finish();
            }
        });
    }
}
