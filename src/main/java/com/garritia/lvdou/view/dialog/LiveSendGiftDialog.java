/*
 * Shows a full-screen gift picker for a live session that slides in, and posts the chosen gift to
 * the server. show() records the live id and host id, loads the gifts into LiveGiftPagerView as
 * one row of five, and animates in. The send button takes the pager's current selection into
 * sendGift(). That call posts the live id, gift id, current user id and host id, then shows a
 * toast with the result. On success it also notifies OnSendGiftListener when type is 1, and it
 * opens a recharge prompt when the response code is "1005". Both the charge button and that prompt
 * open MyAccountActy, and isSendGift records which path was taken.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.MyAccountActy;
import com.garritia.lvdou.ui.view.LiveGiftPagerView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSendGiftDialog extends Dialog implements View.OnClickListener {

    private LiveGiftPagerView giftPagerView;

    private Context context;
    private View baseView;
    private View outsideView;
    private Animation animationShow;
    private Animation animationDismiss;
    /**
     * Only the value 1 makes a successful send call sendGiftListener; any other value just shows
     * the toast.
     */
    private int type = 0;
    /**
     * Must be set before a send succeeds while type is 1, because it is called without a null
     * check.
     */
    OnSendGiftListener sendGiftListener;

    /**
     * Holds the last gift the send button took from the pager; it is null if nothing was selected.
     */
    public Gift selectedGift;
    private static final int GIFT_ROW_COUNT = 1;
    private static final int GIFT_COL_COUNT = 5;
    /**
     * liveId and liveHostUserId are filled in by show() and stay 0 until then, so a sendGift call
     * before show posts zeros.
     */
    private long liveId;
    private long liveHostUserId;
    /**
     * Set to true when the recharge prompt leads to the account screen, and to false when the
     * charge button does.
     */
    public boolean isSendGift;

    public LiveSendGiftDialog(Context context,int type) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context = context;
        this.type = type;
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        setCanceledOnTouchOutside(true);
        setView();
    }

    @SuppressWarnings("deprecation")
    private void setView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = inflater.inflate(R.layout.live_send_gift_list, null);
        setContentView(baseView);
        giftPagerView = (LiveGiftPagerView) findViewById(R.id.live_gift_pager);
        // Puts the pager into send-gift mode before show() loads any gifts.
        giftPagerView.setSendGiftMode(true);
        // The context must be a FragmentActivity, or this cast throws; its display size makes the
        // window fill the screen.
        FragmentActivity activity = (FragmentActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        this.getWindow().setAttributes(params);

        outsideView = findViewById(R.id.view);
        // Any touch on the dim area starts the animated dismiss without consuming the event.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        baseView.findViewById(R.id.live_charge).setOnClickListener(this);
        baseView.findViewById(R.id.live_gift_send).setOnClickListener(this);
    }

    /**
     * 弹出充值对话框
     */
    private void showAuthDialog(String hint ,String btnText1,String btnText2) {

        final CenterDialog centerDialog;
        // An empty second label picks single-button mode; sendGift passes both labels, so its
        // prompt gets a confirm button and a cancel button.
        if (TextUtils.isEmpty(btnText2)) {
            centerDialog= new CenterDialog(context, null, hint, CenterDialog.MODE.SINGLE_OK);
            centerDialog.setBtn1Text(btnText1);
        } else {
            centerDialog= new CenterDialog(context, null, hint);
            centerDialog.setBtn1Text(btnText1);
            centerDialog.setBtn2Text(btnText2);
        }
        centerDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                //去充值
                centerDialog.dismiss();
                // Marks that the account screen was reached from a failed send rather than from
                // the charge button.
                isSendGift = true;
                jumpMyAccount();
            }

            @Override
            public void onBtn2Click() {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    @Override
    public void dismiss() {
        // super.dismiss is deferred until the out animation ends.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                LiveSendGiftDialog.super.dismiss();
            }
        }));
        baseView.startAnimation(animationDismiss);
    }

    /**
     * 跳转至账户界面
     */
    public void jumpMyAccount() {
        Intent intent = new Intent(context, MyAccountActy.class);
        // The extra "from" = 1 is sent with every launch from this dialog.
        intent.putExtra("from",1);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_charge) {
            //去充值
            isSendGift = false;
            jumpMyAccount();
        } else if (v.getId() == R.id.live_gift_send) {
            // Nothing is sent when the pager has no selection.
            selectedGift = giftPagerView.getCurrentSelectedGift();
            if (selectedGift != null) {
                sendGift(selectedGift);
            }
        }
    }

    public void sendGift(final Gift gift) {
        if (gift == null) {
            return;
        }

        Map<String,String> params = new HashMap<String,String>();
        params.put("liveId",String.valueOf(liveId));
        params.put("giftId",String.valueOf(gift.getGiftId()));
        // Assumes a signed-in user, since the result of getCurrentUser() is dereferenced directly.
        params.put("fromUid",String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        params.put("toUid",String.valueOf(liveHostUserId));
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_SEND_GIFT, params,new ResultCallback<AbsResponse<String>>(){

            @Override
            public void onError(Request request, Exception e) {
                // A network error only shows a failure toast; the listener is not called.
                ToastUtils.showTwo(context,R.string.live_send_gift_fail);
            }
            @Override
            public void onResponse(AbsResponse<String> response) {
                // A null or unsuccessful response falls through to the error branch.
                if (response != null && response.isSuccess() ) {
                    ToastUtils.showTwo(context,R.string.live_send_gift_success);
                    if (LiveSendGiftDialog.this.type == 1) {
                        sendGiftListener.sendGift(gift);
                    }
                } else {

                    // Code "1005" opens the recharge prompt and returns early, so no failure toast
                    // appears; any other failure shows the toast.
                    if (response != null && response.getHeader() != null && "1005".equals(response.getHeader().getCode())) {
                        //余额不足，弹出充值对话框
                        showAuthDialog("豆币不足，是否充值？","确定","取消");
                        return;

                    }
                    ToastUtils.showTwo(context,R.string.live_send_gift_fail);
                }
            }
        });
    }

    public void setOnSendGiftListener(OnSendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    public void show(List<Gift> data, long liveId,long liveHostUserId) {
        this.liveId = liveId;
        this.liveHostUserId = liveHostUserId;
        // Gifts are laid out as one row of five columns; setBottomLine runs after the gifts are
        // set.
        giftPagerView.setGifts(data,1, 5);
        giftPagerView.setBottomLine();
        // Unlike LiveQuestionDialog.show, this calls super.show and restarts the in animation on
        // every call.
        super.show();
        baseView.startAnimation(animationShow);
    }

    public interface OnSendGiftListener {
        void sendGift(Gift gift);
    }
}
