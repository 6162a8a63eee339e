/*
 * Shows a bottom-sheet list picker that displays the given strings vertically and passes the
 * clicked item's text to the select listener. The dialog spans the screen width and slides in on
 * show. On dismiss it plays the slide-out animation before the window is actually removed. The
 * cancel button, a touch outside, or a touch on the root view all close it.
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

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.adapter.StringListAdapter;

import java.util.ArrayList;

public class SelectListDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View rootView;
    private RecyclerView listView;
    private StringListAdapter adapter;
    private Button cancelButton;

    public OnItemSelectListener itemSelectListener;

    ArrayList<String> items = new ArrayList<>();

    public SelectListDialog(Context context, ArrayList<String> items) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // The list reference is kept and handed to the adapter in initViews, so it must be
        // non-empty before construction for anything to appear.
        this.items = items;
        initAnimations();
        initViews();
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Window features must be requested before setContentView, so this precedes the
        // inflate-and-set step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_item_list, null);
        setContentView(rootView);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        listView = ((RecyclerView) rootView.findViewById(R.id.list_view));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new StringListAdapter(context, items);
        listView.setAdapter(adapter);
        adapter.setListener(new StringListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(String index) {
                // setItemSelectListener must be called before any item is clicked, since the
                // listener is used without a null check; selecting an item does not close the
                // dialog by itself.
                itemSelectListener.onItemSelect(index);
            }
        });
        // 对话框宽度铺满屏幕
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Sets the window width to the display width in pixels so the sheet spans the screen.
        wl.width = display.getWidth();
        getWindow().setAttributes(wl);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch reaching the root view starts the animated dismiss; returning false
                // leaves the event unconsumed.
                dismiss();
                return false;
            }
        });
        cancelButton.setOnClickListener(this);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(String index);
    }

    @Override
    public void dismiss() {
        // Waits for the hide animation to end before the real dismiss, so the slide-out stays
        // visible; calling super inside the Runnable avoids re-entering this override, and each
        // call replaces the animation's listener.
        hideAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                SelectListDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(hideAnimation);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }


    @Override
    public void show() {
        super.show();
        // Plays the slide-in animation once the window is shown.
        rootView.startAnimation(showAnimation);
    }


}
