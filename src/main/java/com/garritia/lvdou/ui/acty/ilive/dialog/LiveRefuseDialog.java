/*
 * Shows a single-button notice dialog using the live_refuse_dialog layout, with keep-screen-on and
 * full-screen window flags. The constructor builds everything, and both the ok button and a tap
 * outside close it.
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

public class LiveRefuseDialog extends Dialog implements View.OnClickListener{

    private View baseView;
    private Context context;
    private TextView ok;
    /**
     * The context must be a FragmentActivity, because setView casts it to reach the activity's
     * WindowManager.
     */
    public LiveRefuseDialog(Context context) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context=context;
        this.setCanceledOnTouchOutside(true);
        setView();
    }

    private void setView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // This must precede setContentView, or the framework throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = inflater.inflate(R.layout.live_refuse_dialog, null);
        this.setContentView(baseView);
        WindowManager windowManager = ((FragmentActivity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog is 80% of the display width and the full display height; for example, 720 px
        // gives 576 px.
        attributes.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);
        attributes.height=defaultDisplay.getHeight();
        getWindow().setAttributes(attributes);


        ok = (TextView) findViewById(R.id.ok);
        // Only the ok view gets a listener, so other clicks in the layout fall to the default
        // case.
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                this.dismiss();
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
}
