/*
 * Presents a full-width bottom sheet listing preset reply strings and forwards the tapped string
 * to an OnItemViewListener. The strings are shown through One2OneMsgConfigAdapter in a vertical
 * RecyclerView. The cancel button and touches that reach the root view close the dialog. Both show
 * and dismiss animate the root view, and the real dismissal runs only when the out animation ends.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.adapter.One2OneMsgConfigAdapter;

import java.util.ArrayList;

public class One2OneLawyerBusyDialog extends Dialog implements View.OnClickListener {

    /**
     * Replaced by the constructor's list, which the adapter then receives as is.
     */
    ArrayList<String> configItems = new ArrayList<>();

    private RecyclerView recycler_view;
    private Context context;

    private Animation animationShow;
    private Animation animationDismiss;
    private View rootView;

    private Button btn_cancel;
    private TextView replay_tv1;
    private TextView replay_tv2;

    private One2OneMsgConfigAdapter adapter;

    public One2OneLawyerBusyDialog(Context context, ArrayList<String> msgConfig) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.configItems = msgConfig;
        initAnimation();
        initView();
    }

    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        setCanceledOnTouchOutside(true);

    }

    private void initView() {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Has to precede setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_one_to_one_lawyer_busy, null);
        setContentView(rootView);

        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        adapter = new One2OneMsgConfigAdapter(context, configItems);
        recycler_view.setAdapter(adapter);
        adapter.setOnClickListener(new One2OneMsgConfigAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(String item) {
                // listener is used without a null check, so setOnItemViewClick must be called
                // before an item can be tapped.
                listener.OnItemViewClick(item);
            }
        });

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Makes the sheet span the full display width.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

        // Any touch delivered to the root starts the dismissal; returning false leaves the event
        // unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                One2OneLawyerBusyDialog.this.dismiss();
                return false;
            }
        });
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // The end listener is set on every call before the animation starts, so the superclass
        // dismiss runs only after the out animation finishes.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                One2OneLawyerBusyDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }

    }

    public void setOnItemViewClick(OnItemViewListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the text of the tapped reply.
     */
    public OnItemViewListener listener;

    public interface OnItemViewListener {
        void OnItemViewClick(String msg);
    }

    @Override
    public void show() {
        super.show();
        rootView.startAnimation(animationShow);
    }

}
