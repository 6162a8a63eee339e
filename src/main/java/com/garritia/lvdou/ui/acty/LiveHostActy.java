/*
 * Runs the host's side of a live room on top of LiveRoomActy. onCreate sets the orientation from
 * the isLand extra, builds the shared room views, starts receiving room messages and then pushes
 * the camera picture to the live's source address. Ending goes from confirmClose to closeLive,
 * which asks the server to close the live and stops pushing only if the server accepts.
 * loadEndInfo then fetches the statistics shown in LiveEndDialog. The closed flag decides whether
 * back leaves the screen or asks for confirmation again.
 */
package com.garritia.lvdou.ui.acty;

import android.content.pm.ActivityInfo;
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
import com.garritia.lvdou.bean.CloseLiveObject;
import com.garritia.lvdou.bean.GiftNumList;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.GiftListDialog;
import com.garritia.lvdou.view.dialog.LiveEndDialog;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import java.util.HashMap;

/**
 * 主播端直播间: 推送摄像头画面, 显示房间消息、观众和收到的礼物; 结束直播后显示本场统计。
 * extra liveBundle 中 liveInfo 为刚创建的直播, isLand 为横屏, questionContent 为直播回答的问题。
 */
public class LiveHostActy extends LiveRoomActy {

    /**
     * Created in onCreate once the views exist. It is stopped in closeLive when the server accepts
     * the close, and again in onDestroy.
     */
    private TXLivePusher pusher;

    private GiftListDialog giftListDialog;
    /**
     * Set only after the server accepted the close. Until then, back opens the confirmation
     * instead of leaving.
     */
    private boolean closed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isLand defaults to false, so an intent without it gives portrait.
        setRequestedOrientation(getIntent().getBooleanExtra("isLand", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acty_live_host);
        // Must run before enterRoom and before the pusher starts. Events use the message adapter
        // that initRoomViews creates, and the camera preview draws into videoView, which
        // initRoomViews looks up.
        initViews();
        enterRoom();

        pusher = new TXLivePusher(this);
        pusher.setConfig(new TXLivePushConfig());
        pusher.startCameraPreview(videoView);
        pusher.startPusher(live.getSourceAddress());

        // 为回答问题而开的直播, 先把问题显示在消息里
        String questionContent = getIntent().getStringExtra("questionContent");
        // The question is only added to the local list; it is not sent to the room through
        // sendLiveMessage.
        if (!TextUtils.isEmpty(questionContent)) {
            LiveSocketMessage question = new LiveSocketMessage();
            question.setContentType(4);
            question.setContent("问题：" + questionContent);
            addMessage(question);
        }
    }

    private void initViews() {
        initRoomViews();
        RoundedImageView hostAvatar = (RoundedImageView) findViewById(R.id.host_avatar);
        AppActions.loadAvatar(this, hostAvatar, currentUser.getAvatarThubmnail(), currentUser.getGender(), currentUser.getVerifiedStatus());
        ((TextView) findViewById(R.id.host_name)).setText(currentUser.getNickName());
        // Starts at 0. This screen never calls loadMembers itself, so the count changes only when
        // a member event reaches LiveRoomActy.onEvent.
        viewerCountText.setText("0人");
    }

    /**
     * 今天收到的礼物
     */
    private void showGiftList() {
        // Asks for the gifts received by the host's own user id, with an empty form.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.GIFTS, currentUser.getuId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<GiftNumList>>() {
                    @Override
                    public void onResponse(AbsResponse<GiftNumList> response) {
                        // The answer may arrive after the host has left; no dialog is shown while
                        // the screen is finishing.
                        if (response != null && response.isSuccess() && response.getData() != null && !isFinishing()) {
                            // The dialog is built once and reused on later taps, each time with
                            // the fresh list. Errors are ignored, so a failed request shows
                            // nothing.
                            if (giftListDialog == null) {
                                giftListDialog = new GiftListDialog(LiveHostActy.this);
                            }
                            giftListDialog.showGifts(response.getData().getGiftList());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    private void confirmClose() {
        // Only the second button ends the live; the first just closes the dialog.
        final CenterDialog dialog = new CenterDialog(this, null, getString(R.string.live_end_confirm));
        dialog.setBtn1Text(getString(R.string.live_cancel));
        dialog.setBtn2Text(getString(R.string.live_confirm));
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                dialog.dismiss();
                closeLive();
            }
        });
        dialog.show();
    }

    /**
     * 结束直播: 停止推流, 通知服务器, 再取本场的统计显示出来
     */
    private void closeLive() {
        // The progress dialog stays up after a successful close and is dismissed by loadEndInfo,
        // so it covers both requests.
        showInteractingProgressDialog("正在结束直播...");
        ApiRequests.getForm(String.format(ApiUrls.CLOSE_LIVE_URL, live.getLiveId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<CloseLiveObject>>() {
                    @Override
                    public void onResponse(AbsResponse<CloseLiveObject> response) {
                        if (response != null && response.isSuccess()) {
                            closed = true;
                            // Pushing stops only after the server agreed. On failure the stream
                            // keeps running and the host can try to close again.
                            pusher.stopPusher();
                            pusher.stopCameraPreview(true);
                            loadEndInfo();
                        } else {
                            dismissInteractingProgressDialog();
                            ToastUtils.showToast(LiveHostActy.this, "结束直播失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissInteractingProgressDialog();
                        ToastUtils.showToast(LiveHostActy.this, "结束直播失败，请稍后再试");
                    }
                });
    }

    protected void loadEndInfo() {
        ApiRequests.postFormWithAuth(String.format(ApiUrls.LIVE_END_INFO, live.getLiveId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<CloseLiveObject>>() {
                    @Override
                    public void onResponse(AbsResponse<CloseLiveObject> response) {
                        dismissInteractingProgressDialog();
                        // A failed or empty answer still opens the end dialog, with an empty
                        // CloseLiveObject, so the host gets the end screen on every path.
                        CloseLiveObject closeLiveObject = response != null && response.getData() != null
                                ? response.getData() : new CloseLiveObject();
                        new LiveEndDialog(LiveHostActy.this, live, closeLiveObject, LiveHostActy.this, null).showWithAnimation(true);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissInteractingProgressDialog();
                        new LiveEndDialog(LiveHostActy.this, live, new CloseLiveObject(), LiveHostActy.this, null).showWithAnimation(true);
                    }
                });
    }

    /**
     * Empty because the host ends the live through closeLive; the ended event from the room needs
     * no action here.
     */
    @Override
    protected void onLiveEnded() {
    }

    @Override
    public void onClick(View v) {
        // The close, send and gift buttons are wired to this method in initRoomViews.
        switch (v.getId()) {
            case R.id.close_btn:
                confirmClose();
                break;
            case R.id.send_btn:
                sendText();
                break;
            case R.id.gift_btn:
                showGiftList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (closed) {
            finish();
        } else {
            confirmClose();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here covers leaving the screen without closing the live, so the camera and the
        // stream do not outlive the activity.
        pusher.stopPusher();
        pusher.stopCameraPreview(true);
        super.onDestroy();
    }
}
