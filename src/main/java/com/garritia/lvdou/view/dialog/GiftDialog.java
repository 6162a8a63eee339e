/*
 * Shows a full-screen gift panel that slides in from the right and has two modes, chosen by
 * selectable. In send mode the user picks a gift from a grid and sends it to toUid in live liveId
 * through the server. Otherwise the panel is read-only and shows a title and the total number of
 * gifts. The constructor builds the window and fills the texts from the gifts list. show(List)
 * attaches a new GiftAdapter, selects the first gift and plays the enter animation. Every
 * dismissal runs the exit animation first, and a send failure with code "1005" leads to a prompt
 * that opens MyAccountActy.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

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
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物列表对话框
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    private View rootView;		    // 根视图

    private Context context;		// 上下文

    private List<Gift> gifts;		// 礼物列表

    private GridView gridView;		// 列表视图

    private GiftAdapter giftAdapter;// 适配器

    /**
     * True means send mode: grid taps highlight an item and the send button is shown. False means
     * a read-only list with a count.
     */
    private boolean selectable = false;

    /**
     * Set to the first gift in show and to the tapped item after that. onClick sends only when
     * this is non-null, so an empty list makes send do nothing.
     */
    private Gift selectedGift;	// 选中礼物

    private TextView titleText;		// 标题

    private TextView countText; // 礼物数量

    private TextView sendButton; // 送礼按钮
    private TextView rechargeButton; // 充值按钮
    private View bottomLayout;

    /**
     * Covers the screen outside the panel; any touch on it starts a dismissal.
     */
    private View touchOverlay;

    private Animation enterAnimation;		// 进入动画
    private Animation exitAnimation;		// 退出动画

    private long liveId;

    private long toUid;

    /**
     * 构造方法
     */
    public GiftDialog(Context context, List<Gift> gifts, boolean selectable, long liveId, long toUid) {
        super(context, R.style.GiftDialogStyle);
        this.context = context;
        this.selectable = selectable;
        this.liveId = liveId;
        this.toUid = toUid;
        // gifts must be assigned before initViews, because initViews calls refreshUi, which reads
        // it for the count.
        this.gifts = gifts;

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_right_in);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_right_out);

        // 设置可点击外部取消
        setCanceledOnTouchOutside(true);

        initViews();
    }

    /**
     * Sends liveId, giftId, fromUid (the current session user) and toUid as strings through
     * ApiRequests.deleteWithAuth. A logged-in user must be in SessionManager. Success shows a
     * success toast. A header code of "1005" opens the recharge prompt. Any other response, a null
     * response or a network error shows the failure toast.
     */
    private void sendGift(Gift gift) {
        // 封装参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(liveId));
        params.put("giftId", String.valueOf(gift.getGiftId()));
        params.put("fromUid", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        params.put("toUid", String.valueOf(toUid));

        ApiRequests.deleteWithAuth(ApiUrls.SEND_GIFT, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if(response != null && response.isSuccess()) {
                    ToastUtils.showToastResDirect(context, R.string.live_send_gift_success);
                    return;
                }

                // 1005：豆币不足
                if (response != null && response.getHeader() != null && "1005".equals(response.getHeader().getCode())) {
                    showConfirmDialog("豆币不足，是否充值？", "确定", "取消");
                    return;
                }
                ToastUtils.showToastResDirect(context, R.string.live_send_gift_fail);
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastResDirect(context, R.string.live_send_gift_fail);
            }
        });
    }

    /**
     * An empty third argument gives a one-button dialog; otherwise the two buttons take the second
     * and third arguments as labels. Button 1 dismisses and opens recharge, and button 2 only
     * dismisses. With the call in sendGift, button 1 reads "确定" and button 2 reads "取消".
     */
    private void showConfirmDialog(String message, String cancel, String confirm) {
        final CenterDialog centerDialog;
        if(TextUtils.isEmpty(confirm)) {
            centerDialog = new CenterDialog(context, null, message, CenterDialog.MODE.SINGLE_OK);
            centerDialog.setBtn1Text(cancel);
        } else{
            centerDialog = new CenterDialog(context, null, message);
            centerDialog.setBtn1Text(cancel);
            centerDialog.setBtn2Text(confirm);
        }
        centerDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                centerDialog.dismiss();
                openRecharge();
            }
            @Override
            public void onBtn2Click() {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    private void initViews() {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires requestWindowFeature before setContentView; calling it after throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_gift, null);
        setContentView(rootView);

        gridView = (GridView)findViewById(R.id.gift_list);		// get gift grid view component

        titleText = (TextView)findViewById(R.id.title_txtv);    // get title text view

        countText = (TextView) findViewById(R.id.gift_count_txtv);

        rechargeButton = (TextView) findViewById(R.id.recharge_btn);
        sendButton = (TextView)findViewById(R.id.send_btn);

        bottomLayout = findViewById(R.id.bottom_layout);

        //设置大小
        Display display = ((FragmentActivity)context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
        touchOverlay = findViewById(R.id.touch_overlay);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch unconsumed after starting the dismissal.
                return false;
            }
        });

        // Runs after all views are found, because refreshUi touches every one of them.
        refreshUi();

        rechargeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Adds getNum over the field gifts, not over the list passed to show; for example, gifts with
     * nums 3, 1 and 2 give 6.
     */
    public int getTotalGiftNum() {
        int count = 0;

        for (Gift gift : gifts) {
            count += gift.getNum();
        }

        return count;
    }

    /**
     * The argument feeds the adapter and the first selection, while the count label keeps using
     * the field set by the constructor or updateGifts. Each call builds a new adapter.
     */
    public void show(List<Gift> gifts) {
        giftAdapter = new GiftAdapter(context, gifts, selectable);

        if (gifts.size()>0) {
            selectedGift = gifts.get(0);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated in both modes, but the highlight is redrawn only in
                // send mode.
                selectedGift = giftAdapter.getItem(position);

                if (selectable) {
                    giftAdapter.setSelectedPosition(position);
                    giftAdapter.notifyDataSetChanged();
                }
            }
        });
        giftAdapter.setShowMarks(true);

        gridView.setAdapter(giftAdapter);	// bind it to list view

        super.show();

        // Started after super.show so the root view is attached to the showing window.
        rootView.startAnimation(enterAnimation);
    }

    public void openRecharge() {
        Intent intent = new Intent(context, MyAccountActy.class);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    /**
     * giftAdapter is created in show, so this must not run before show has been called at least
     * once. The field is replaced before refreshUi so the count comes from the new list.
     */
    public void updateGifts(List<Gift> gifts) {
        giftAdapter.replaceGifts(gifts);

        this.gifts = gifts;

        refreshUi();
    }

    public void refreshUi() {
        if (selectable) {
            titleText.setText(context.getString(R.string.live_gift_list_send));

            countText.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            rechargeButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            rechargeButton.setOnClickListener(this);
        } else {
            titleText.setText(context.getString(R.string.live_gift_list_receive));
            countText.setVisibility(View.VISIBLE);

            // A null or empty list shows "0个"; otherwise the total quantity, for example "6个".
            countText.setText(gifts != null && gifts.size() > 0 ? getTotalGiftNum()+"个" : "0个");

            sendButton.setVisibility(View.GONE);
            rechargeButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // Runs after either branch, so the recharge button ends up hidden in both modes; recharge
        // is then reached through the "1005" prompt.
        rechargeButton.setVisibility(View.GONE);
    }
    /**
     * Dismiss the dialog
     */
    @Override
    public void dismiss() {
        // The listener is set again on each call, replacing any earlier one, and before the
        // animation starts so its end is caught.
        exitAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                GiftDialog.super.dismiss();
            }
        }));

        // super.dismiss() runs when the exit animation ends.
        rootView.startAnimation(exitAnimation);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();

        if (vid == R.id.send_btn) {
            // Nothing is sent when no gift is selected, which happens with an empty list.
            if (selectedGift != null) {
                sendGift(selectedGift);
            }
        } else if (vid == R.id.recharge_btn) {
            openRecharge();
        }
    }
}
