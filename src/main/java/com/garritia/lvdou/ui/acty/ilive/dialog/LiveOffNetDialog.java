/*
 * Shows a dialog that lets the user keep waiting or leave the live room. The constructor builds
 * the whole view at once, so the dialog is ready before show() is called. The ok button only
 * dismisses it. The cancel button hands control to the registered OnOffNetListener and leaves the
 * dialog open, so setOnOffNetListener must be called before the user can tap cancel.
 */
package com.garritia.lvdou.ui.acty.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class LiveOffNetDialog extends Dialog implements View.OnClickListener{

    private View baseView;
    /**
     * Kept for the FragmentActivity cast and the string lookups in setView.
     */
    private Context context;
    private TextView live_user_name;
    private TextView ok;
    private TextView cancel;


    public LiveOffNetDialog(Context context) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context=context;
        // A tap outside dismisses the dialog without calling the listener.
        this.setCanceledOnTouchOutside(true);
        setView();
    }

    private void setView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // This must run before setContentView, or the framework throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The live_user_money_dialog layout is reused here, and its three texts are replaced
        // further down.
        baseView = inflater.inflate(R.layout.live_user_money_dialog, null);//自定义窗体支持
        this.setContentView(baseView);
        // The context passed to the constructor must be a FragmentActivity, or this cast throws a
        // ClassCastException.
        WindowManager windowManager = ((FragmentActivity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is 80% of the display width, truncated to an int; for example, 1080 px gives
        // 864 px.
        attributes.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        // The height is the full display height, not wrap-content.
        attributes.height=defaultDisplay.getHeight();
        getWindow().setAttributes(attributes);


        live_user_name = (TextView) findViewById(R.id.live_user_name);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        live_user_name.setText(context.getResources().getString(R.string.off_net_dialog));
        ok.setText(context.getResources().getString(R.string.keep_wating));
        cancel.setText(context.getResources().getString(R.string.out_live_room));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                this.dismiss();
                break;
            case R.id.cancel:
                // The dialog stays open here; the listener decides what happens next, including
                // any dismiss.
                offNetListener.outLiveRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnOffNetListener {
        public void outLiveRoom();
    }
    /**
     * Package-private and null until setOnOffNetListener is called.
     */
    OnOffNetListener offNetListener;

    public void setOnOffNetListener(OnOffNetListener offNetListener) {
        this.offNetListener = offNetListener;
    }
}
