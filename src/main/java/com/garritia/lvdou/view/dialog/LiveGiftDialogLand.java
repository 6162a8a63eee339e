/*
 * Full-screen landscape dialog that shows gifts in a grid, either for picking one to send to the
 * live host or for showing received gifts with their total. The constructor inflates the layout
 * and wires the buttons. show(List) then builds the grid adapter, preselects the first gift and
 * starts the slide-in animation. showAll(List) later swaps the data and refreshes the header, so
 * show must run first. Sending posts the selected gift, and a header code "1005" opens a prompt
 * that leads to the recharge screen; dismiss plays a slide-out animation before the window really
 * closes.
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
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏礼物列表
 *
 */
public class LiveGiftDialogLand extends Dialog implements View.OnClickListener {

    private static final int GIFT_COL_COUNT = 5;
    private static final int GIFT_ROW_COUNT = 1;
    private Context context;
    /**
     * Fixed in the constructor: true shows the send controls and highlights tapped cells, false
     * shows the received total instead.
     */
    private boolean sendGiftMode = false;

    private long liveId;
    private long liveHostUserId;

    private GiftGridAdapter gridAdapter;
    private List<Gift> list;

    /**
     * Gift the send button posts. show sets it to the first entry and each grid tap replaces it;
     * it stays null if show got an empty list, and then sending does nothing.
     */
    private Gift currentSelectedGift;
    private Animation animationShow;
    private Animation animationDismiss;
    private View outsideView;

    private View baseView;
    private GridView gridview;
    private TextView tv_total_gift;
    private TextView tv_title_gift;
    private TextView live_charge;
    private TextView live_gift_send;
    private View live_divider2;

    public LiveGiftDialogLand(Context context, List<Gift> list, boolean sendGiftMode,
                              long liveId, long liveHostUserId) {
        // The transparent frame style, together with the size set in setView, lets the layout
        // cover the whole screen.
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context = context;
        this.sendGiftMode = sendGiftMode;
        this.liveId = liveId;
        this.liveHostUserId = liveHostUserId;
        this.list = list;
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.animation_right_in);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.animation_right_out);
        // Touching outside cancels the dialog, which goes through the overridden dismiss and so
        // still plays the exit animation.
        this.setCanceledOnTouchOutside(true);
        setView();
    }

    /**
     * Posts liveId, giftId, the logged-in user's uid as sender and the host's uid as receiver as
     * form params, then reports the outcome by toast.
     */
    private void sendGift(final Gift gift) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", String.valueOf(liveId));
        params.put("giftId", String.valueOf(gift.getGiftId()));
        params.put("fromUid", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        params.put("toUid", String.valueOf(liveHostUserId));

        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_SEND_GIFT, params, new ResultCallback<AbsResponse<String>>(){
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showTwo(context, R.string.live_send_gift_fail);
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if(response != null && response.isSuccess()) {
                    ToastUtils.showTwo(context, R.string.live_send_gift_success);
                } else {
                    // The response and header are null-checked first, so a body without a header
                    // falls through to the generic failure toast.
                    if (response != null && response.getHeader() != null && "1005".equals(response.getHeader().getCode())) {
                        showAuthDialog("豆币不足，是否充值？", "确定", "取消");
                    } else {
                        ToastUtils.showTwo(context, R.string.live_send_gift_fail);
                    }
                }
            }
        });
    }

    private void setView() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requestWindowFeature must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = inflater.inflate(R.layout.live_send_gift_list, null);
        this.setContentView(baseView);
        gridview = (GridView) findViewById(R.id.gridview);
        tv_title_gift = (TextView) findViewById(R.id.tv_title_gift);
        tv_total_gift = (TextView) findViewById(R.id.tv_total_gift);
        live_charge = (TextView) findViewById(R.id.live_charge);
        live_gift_send = (TextView) findViewById(R.id.live_gift_send);
        live_divider2 = findViewById(R.id.live_divider2);
        //定义Dialog布局和参数
        Display display = ((FragmentActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();//设置dialog的宽为屏幕的宽
        params.height = display.getHeight();//设置dialog的高为屏幕的高
        this.getWindow().setAttributes(params);
        /** 关闭对话框 */
        outsideView = findViewById(R.id.view);
        // Returning false leaves the touch unconsumed. dismiss only starts the animation, so the
        // window stays until the animation ends.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LiveGiftDialogLand.this.dismiss();
                return false;
            }
        });
        // Runs before show, so in receive mode the first total is counted from the list passed to
        // the constructor.
        setGiftCount();
        live_charge.setOnClickListener(this);
        live_gift_send.setOnClickListener(this);
    }

    /**
     * An empty btn2 builds a single-button dialog; otherwise it has two buttons. Button 1 closes
     * it and opens the recharge screen, and button 2 only closes it.
     */
    private void showAuthDialog(String msg, String btn1,String btn2) {
        final CenterDialog currentDialog;
        if(TextUtils.isEmpty(btn2)){
            currentDialog=new CenterDialog(context, null,msg, CenterDialog.MODE.SINGLE_OK);
            currentDialog.setBtn1Text(btn1);
        }else{
            currentDialog=new CenterDialog(context, null,msg);
            currentDialog.setBtn1Text(btn1);
            currentDialog.setBtn2Text(btn2);
        }

        currentDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                currentDialog.dismiss();
                jumpMyAccount();
            }

            @Override
            public void onBtn2Click() {
                currentDialog.dismiss();
            }
        });
        currentDialog.show();
    }

    @Override
    public void dismiss() {
        // The real Dialog.dismiss is deferred to the end of the slide-out animation. Calling
        // dismiss again meanwhile replaces the listener and restarts the animation.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                LiveGiftDialogLand.super.dismiss();
            }
        }));
        baseView.startAnimation(animationDismiss);
    }

    /**
     * Sums getNum over every gift, e.g. nums 2, 0 and 5 give 7. The list must be non-null;
     * setGiftCount checks this before calling.
     */
    public int getGiftCount() {
        int count = 0;
        for(Gift gift : list) {
            count += gift.getNum();
        }
        return count;
    }

    //跳充值界面
    public void jumpMyAccount() {
        Intent intent = new Intent(context, MyAccountActy.class);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Send does nothing until a gift is selected; show preselects the first one when its list
        // is non-empty.
        if(v.getId() == R.id.live_gift_send) {
            if(currentSelectedGift != null) {
                sendGift(currentSelectedGift);
            }
        } else if(v.getId() == R.id.live_charge) {
            jumpMyAccount();
        }
    }

    /**
     * Switches the header text and controls by mode. In receive mode the total reads "0个" for a
     * null or empty list, otherwise it uses the sum, e.g. "7个".
     */
    public void setGiftCount() {
        if(sendGiftMode) {
            tv_title_gift.setText(context.getString(R.string.live_gift_list_send));
            tv_total_gift.setVisibility(View.GONE);
            live_gift_send.setVisibility(View.VISIBLE);
            live_charge.setVisibility(View.VISIBLE);
            live_divider2.setVisibility(View.VISIBLE);
            live_charge.setOnClickListener(this);
        } else {
            tv_title_gift.setText(context.getString(R.string.live_gift_list_receive));
            tv_total_gift.setVisibility(View.VISIBLE);
            if(list != null && list.size() > 0) {
                tv_total_gift.setText("" + getGiftCount() + "个");
            } else {
                tv_total_gift.setText("0个");
            }
            live_gift_send.setVisibility(View.GONE);
            live_charge.setVisibility(View.GONE);
            live_divider2.setVisibility(View.GONE);
        }
        // Runs after both branches, so the recharge button ends up hidden in either mode.
        live_charge.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new adapter, so any earlier highlight is lost. The item listener keeps
     * currentSelectedGift in step with taps, and only send mode marks the tapped cell.
     */
    public void show(List<Gift> divideList) {
        gridAdapter = new GiftGridAdapter(context, divideList, sendGiftMode);
        if(divideList.size()>0){
            currentSelectedGift = divideList.get(0);
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentSelectedGift = gridAdapter.getItem(position);
                if(sendGiftMode) {
                    gridAdapter.setSelected(position);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });

        gridAdapter.setShowLine(true);
        gridview.setAdapter(gridAdapter);
        super.show();
        baseView.startAnimation(animationShow);
    }

    /**
     * Needs show to have run, because it reuses gridAdapter. It also replaces list so the received
     * total is recounted from the new data.
     */
    public void showAll(List<Gift> divideList) {
        gridAdapter.setList(divideList);
        list = divideList;
        setGiftCount();
    }

}
