/*
 * Runs a viewer's side of a live room on top of LiveRoomActy. onCreate fixes the orientation from
 * the live's screenState, builds the views, starts receiving room messages and starts playing. For
 * a logged-in user it then announces the entry before loading the members. Sending text or gifts
 * requires a login; otherwise LoginActy opens. The sharing and isOtherConfigeChange flags are set
 * from outside through their setters. They decide whether onStop pauses playback and whether the
 * live's orientation is requested again after a configuration change.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.GiftNumList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.ilive.LiveUserExitActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.GiftSendDialog;
import com.garritia.lvdou.view.dialog.LiveHostInfoPopup;
import com.garritia.lvdou.view.dialog.ReportDialog;
import com.garritia.lvdou.view.dialog.ShareDialog2;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.TXLivePlayer;

import java.util.HashMap;

/**
 * 观众端直播间: 播放主播的直播流, 显示房间消息和观众, 可以发言、送礼物、分享和举报。
 */
public class LiveMemberActy extends LiveRoomActy {

    /**
     * Created in onCreate, resumed in onResume, paused in onStop unless sharing is set, and
     * stopped in onDestroy.
     */
    private TXLivePlayer player;

    private GiftSendDialog giftDialog;
    private LiveHostInfoPopup hostInfoPopup;

    /**
     * 去分享时为 true, 回到页面后清除; 分享期间离开页面不停止播放
     */
    private boolean sharing = false;
    /**
     * 由分享等其他页面引起的屏幕方向变化, 之后恢复直播的方向
     */
    private boolean isOtherConfigeChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screenState 1 gives landscape and any other value portrait; onConfigurationChanged
        // applies the same rule again.
        setRequestedOrientation(live.getScreenState() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acty_live_member);
        initViews();
        enterRoom();

        player = new TXLivePlayer(this);
        player.setPlayerView(videoView);
        // The FLV address is used when it is not empty, otherwise the RTMP address. The play type
        // follows the same test, so the address and the type always match.
        player.startPlay(!TextUtils.isEmpty(live.getFlvDownstreamAddress()) ? live.getFlvDownstreamAddress() : live.getRtmpDownstreamAddress(),
                !TextUtils.isEmpty(live.getFlvDownstreamAddress()) ? TXLivePlayer.PLAY_TYPE_LIVE_FLV : TXLivePlayer.PLAY_TYPE_LIVE_RTMP);

        if (isLogin()) {
            // type 0 with contentType 2 is the entry notice. A guest has no currentUser, whose id
            // sendLiveMessage reads, so the notice is skipped.
            sendLiveMessage(0, 2, getString(R.string.live_enter_room));
        }
        loadMembers();
    }

    private void initViews() {
        initRoomViews();
        RoundedImageView hostAvatar = (RoundedImageView) findViewById(R.id.host_avatar);
        TextView hostName = (TextView) findViewById(R.id.host_name);
        User publisher = live.getPublisher();
        // Without a publisher object the name falls back to advisoringNick and no avatar is
        // loaded.
        if (publisher != null) {
            AppActions.loadAvatar(this, hostAvatar, publisher.getAvatarThubmnail(), publisher.getGender(), publisher.getVerifiedStatus());
            hostName.setText(publisher.getNickName());
        } else {
            hostName.setText(live.getAdvisoringNick());
        }
        // Shows the live's stored count until loadMembers replaces it with the room's total.
        viewerCountText.setText(live.getViewNum() + "人");

        hostAvatar.setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    /**
     * 礼物列表 (主播今天收到的数量), 然后弹出送礼窗口
     */
    private void showGiftDialog() {
        // Gifts are looked up by the publisher's id, and the dialog receives the live and
        // publisher ids that the gift is sent to.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.GIFTS, live.getPublisherId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<GiftNumList>>() {
                    @Override
                    public void onResponse(AbsResponse<GiftNumList> response) {
                        if (response != null && response.isSuccess() && response.getData() != null && !isFinishing()) {
                            // Built once and reused on later taps with the fresh gift list.
                            if (giftDialog == null) {
                                giftDialog = new GiftSendDialog(LiveMemberActy.this, 0);
                            }
                            giftDialog.showGifts(response.getData().getGiftList(), live.getLiveId(), live.getPublisherId());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showToast(LiveMemberActy.this, "获取礼物失败");
                    }
                });
    }

    /**
     * 主播结束了直播
     */
    @Override
    protected void onLiveEnded() {
        // The live is passed to LiveUserExitActivity as the "live" extra. This screen then
        // finishes, so back does not return to the ended stream.
        Intent intent = new Intent(this, LiveUserExitActivity.class);
        intent.putExtra("live", live);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                exitPage();
                break;
            case R.id.host_avatar:
                if (hostInfoPopup == null) {
                    hostInfoPopup = new LiveHostInfoPopup();
                }
                hostInfoPopup.show2(this, v, live.getPublisher(), 1, live.getLiveId());
                break;
            case R.id.send_btn:
                // The break inside the check stops here without sending anything.
                if (!isLogin()) {
                    startActivity(new Intent(this, LoginActy.class));
                    break;
                }
                sendText();
                break;
            case R.id.gift_btn:
                if (!isLogin()) {
                    startActivity(new Intent(this, LoginActy.class));
                    break;
                }
                showGiftDialog();
                break;
            case R.id.share_btn:
                new ShareDialog2(this, live).showWithAnimation(false);
                break;
            default:
                break;
        }
    }

    /**
     * 离开直播间
     */
    public void exitPage() {
        finish();
    }

    /**
     * 语音提问时取消录音: 确认后离开直播间
     */
    public void showCancleVoiceDialog() {
        final CenterDialog dialog = new CenterDialog(this, null, "放弃提问将退出直播间，确定吗？");
        dialog.setBtn1Text("取消");
        dialog.setBtn2Text("确定");
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                dialog.dismiss();
                exitPage();
            }
        });
        dialog.show();
    }

    /**
     * 本页的直播没有连麦, 上麦只有互动直播 (LiveUserActivity) 才有
     */
    public boolean canShowCard() {
        // Always shows the toast and returns false; showCard only calls this.
        ToastUtils.showToast(this, "当前直播未开启连麦");
        return false;
    }

    public void showCard() {
        canShowCard();
    }

    public boolean isLogin() {
        // A guest has no session user, so currentUser is null.
        return currentUser != null;
    }

    public void showReportDialog() {
        new ReportDialog(this, live).show();
    }

    public void setIsOtherConfigeChange(boolean isOtherConfigeChange) {
        this.isOtherConfigeChange = isOtherConfigeChange;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation caused by another page sets the flag beforehand. The first change after that
        // clears it and requests the live's orientation again.
        if (isOtherConfigeChange) {
            isOtherConfigeChange = false;
            setRequestedOrientation(live.getScreenState() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to the screen, so a later onStop pauses playback again.
        sharing = false;
        player.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While sharing, the stream keeps playing after the screen is hidden.
        if (!sharing) {
            player.pause();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        if (isLogin()) {
            // type -1 is the leave notice, sent only for a logged-in user, as with the entry
            // notice.
            sendLiveMessage(-1, 2, "离开了直播间");
        }
        player.stopPlay(true);
        super.onDestroy();
    }
}
