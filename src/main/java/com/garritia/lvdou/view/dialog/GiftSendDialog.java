/*
 * Shows a full-screen dialog that slides up from the bottom, where the user picks a gift in a
 * LiveGiftPagerView and sends it to a receiver in a live room. showGifts stores the live and
 * receiver ids, fills the pager and shows the dialog. The send button reads the pager's selection
 * and calls sendGift, which posts the ids to the server. A failed send with header code "1005"
 * opens a CenterDialog that can lead to the recharge screen, and the charge button opens that
 * screen directly. needRecharge records which of the two routes was taken.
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

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MyAccountActy;
import com.garritia.lvdou.ui.view.LiveGiftPagerView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen dialog for choosing and sending a gift.
 */
public class GiftSendDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View rootView;

    public Gift selectedGift;  //用于返回当前选中的礼物
    /**
     * Set to true when the recharge screen is opened from the prompt after a failed send, and to
     * false when it is opened from the charge button.
     */
    public boolean needRecharge;

    /**
     * Called with the sent gift after a successful send, but only when callbackMode is 1.
     */
    GiftSendListener listener;

    private int callbackMode = 0; // 为1时发送成功后回调listener
    private View outsideView; // 点击区域以外, 触发关闭
    private LiveGiftPagerView giftPager;
    /**
     * Stored by showGifts and read by sendGift, so showGifts has to run before a gift is sent;
     * both default to 0.
     */
    private long liveId, receiverId;

    private Animation showAnimation, hideAnimation;

    public GiftSendDialog(Context context, int callbackMode) {
        super(context, R.style.SeekBarDialog);
        this.context = context;
        this.callbackMode = callbackMode;
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_toshow);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_bottom_tohide);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * An empty or null btn2 gives a single-button dialog; otherwise both labels are set. In either
     * mode the first button opens recharge and the second only closes the prompt.
     */
    private void showConfirmDialog(String txtContent, final String btn1, final String btn2) {
        CenterDialog dialog = null;
        if (TextUtils.isEmpty(btn2)) {
            dialog = new CenterDialog(context, null, txtContent, CenterDialog.MODE.SINGLE_OK);
            dialog.setBtn1Text(btn1);
        } else {
            dialog = new CenterDialog(context, null, txtContent);
            dialog.setBtn1Text(btn1);
            dialog.setBtn2Text(btn2);
        }

        // The local dialog variable is assigned twice, so this final copy is what the anonymous
        // listener can capture.
        final CenterDialog current = dialog;

        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                current.dismiss();
                needRecharge = true;
                openRecharge();
            }

            @Override
            public void onBtn2Click() {
                current.dismiss();
            }
        });
        dialog.show();
    }

    private void initViews() {
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏幕显示，隐藏状态栏
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Has to run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_gift_send, null);
        this.setContentView(rootView);
        giftPager = (LiveGiftPagerView) findViewById(R.id.gift_pager_view);
        giftPager.setSendGiftMode(true);

        // 窗口大小设为屏幕大小
        WindowManager windowManager = ((FragmentActivity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        this.getWindow().setAttributes(lp);

        // 触摸区域以外的view,触发关闭事件
        outsideView = findViewById(R.id.root_view);
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches root_view starts the animated dismiss; returning false
                // leaves the event unconsumed.
                dismiss();
                return false;
            }
        });

        rootView.findViewById(R.id.btn_charge).setOnClickListener(this);
        rootView.findViewById(R.id.btn_send_gift).setOnClickListener(this);
    }

    public void openRecharge() {
        Intent intent = new Intent(context, MyAccountActy.class);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    public void sendGift(final Gift gift) {
        // A null gift returns before any request is made.
        if (gift == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("liveId", String.valueOf(liveId));
        params.put("giftId", String.valueOf(gift.getGiftId()));
        params.put("fromUid", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        params.put("toUid", String.valueOf(receiverId));

        ApiRequests.deleteWithAuth(ApiUrls.SEND_GIFT, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                // Success shows a toast and, in callbackMode 1, notifies the listener; a null
                // response falls to the failure branch.
                if (response != null && response.isSuccess()) {
                    ToastUtils.showToastResDirect(context, R.string.send_gift_succ);
                    if (callbackMode == 1) {
                        listener.onGiftSent(gift);
                    }

                } else {
                    // 1005: 余额不足
                    if (response != null && response.getHeader() != null
                            && "1005".equals(response.getHeader().getCode())) {
                        // Only the 1005 code leads to the recharge prompt; any other failure code,
                        // a missing header or a null response shows the generic failure toast.
                        showConfirmDialog("豆币不足，是否充值？", "确定", "取消");
                    } else {
                        ToastUtils.showToastResDirect(context, R.string.send_gift_failed);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastResDirect(context, R.string.send_gift_failed);
            }
        });

    }

    /**
     * The gifts reach the pager and it is refreshed before super.show, so the list is ready when
     * the dialog appears; the show animation starts once the window is shown.
     */
    public void showGifts(List<Gift> gifts, long liveId, long receiverId) {
        this.liveId = liveId;
        this.receiverId = receiverId;
        giftPager.setGifts(gifts, 1, 5);
        giftPager.refresh();
        super.show();
        rootView.startAnimation(showAnimation);
    }

    @Override
    public void dismiss() {
        // The listener is replaced on each call and closes the window through super.dismiss only
        // when the hide animation ends, so the dialog stays on screen while it slides out.
        hideAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                GiftSendDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_charge) {
            needRecharge = false;
            openRecharge();
        } else if (v.getId() == R.id.btn_send_gift) {
            // The selection is kept in the public selectedGift field even when it is null, in
            // which case nothing is sent.
            selectedGift = giftPager.getCurrentSelectedGift();
            if (selectedGift != null) {
                sendGift(selectedGift);
            }

        }
    }

    public interface GiftSendListener {
        void onGiftSent(Gift gift);
    }
}
