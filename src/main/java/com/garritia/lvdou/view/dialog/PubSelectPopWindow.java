/*
 * Shows a small popup with two actions, starting a live stream or publishing an ad notice. It
 * forwards the tapped action to PopClickListener and then closes.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.lvdou.R;

/**
 * 直播和广告位选择弹窗
 */
public class PubSelectPopWindow extends PopupWindow implements View.OnClickListener {
    private PopClickListener popClickListener;
    private View start_live;
    private View publish_ad_notice;

    public PubSelectPopWindow(Activity context, PopClickListener popClickListener) {
        super(context);
        this.popClickListener = popClickListener;
        View root = LayoutInflater.from(context).inflate(R.layout.pub_sel_pop, null);
        this.setContentView(root);
        // Width and height are both 126 dp, converted to pixels for this screen.
        this.setWidth(PixelUtil.dp2px(context, 126));
        this.setHeight(PixelUtil.dp2px(context, 126));
        // Focusable and outside-touchable, together with a transparent background drawable, let a
        // tap outside the popup close it without drawing any visible background.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        initView(root);
        initListener();
    }

    private void initListener() {
        start_live.setOnClickListener(this);
        publish_ad_notice.setOnClickListener(this);
    }

    private void initView(View root) {
        start_live= root.findViewById(R.id.start_live);
        publish_ad_notice = root.findViewById(R.id.publish_ad_notice);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.start_live){
                // With no listener, the click returns before dismiss, so the popup stays open. The
                // same happens for any other view id.
                if(popClickListener == null){
                    return;
                }
                popClickListener.startLive();
        }else if(v.getId() == R.id.publish_ad_notice){
                if(popClickListener == null){
                    return;
                }
                popClickListener.publishAdNotice();
        }else{
                return;
        }

        // Reached only after one of the two callbacks has run.
        dismiss();
    }

    public interface PopClickListener {
        public void startLive();

        public void publishAdNotice() ;
    }
}
