/*
 * Builds a bottom-anchored dialog with two wheels for picking a start hour and an end hour, and
 * returns both labels to a listener when finish is tapped. The Builder creates the 24 start labels
 * up front. create inflates the layout, fills both wheels, sizes the window and hands back the
 * dialog. The end wheel is refilled from TimeRangeDialog.Builder.hoursAfter whenever the start
 * selection changes. Params holds the state shared by the Builder, the click handlers and
 * getCurrRegionValue, including the two wheels once create has run.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garritia.lvdou.R;
import com.garritia.lvdou.view.loopview.LoopListener;
import com.garritia.lvdou.view.loopview.LoopView;

import java.util.ArrayList;

public class OnlineStateTimeDialog extends Dialog {

    private Params params;

    public OnlineStateTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params params) {
        this.params = params;
    }

    public static class Builder{
        private final Params params;
        private final Context context;

        /**
         * Labels are the hour number followed by 点, from 0点 at index 0 to 23点 at index 23, so a
         * wheel index equals the hour.
         */
        public Builder(Context context) {
            this.context = context;
            params = new Params();
            params.timeList = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                params.timeList.add(i + "点");
            }
        }

        /**
         * The finish handler in create calls this listener without a null check, so it has to be
         * set before the user can tap finish.
         */
        public Builder setOnRegionSelectedListener(OnRegionSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        /**
         * 设置默认的value
         */
        public Builder setSelection(int selection) {
            // This value is used both as the start wheel's first index and as the argument for the
            // first end list, so it should lie in 0..23. It defaults to 0.
            params.initSelection = selection;
            return this;
        }

        public OnlineStateTimeDialog create() {
            // Nothing in this class changes shadow or canCancel from their defaults. So the
            // shadowed theme is picked, and the dialog can be cancelled with back or an outside
            // touch.
            final OnlineStateTimeDialog dialog = new OnlineStateTimeDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog
                    : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_picker_time, null);
            layout.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first. The current start and end labels are then
                    // read from the wheels, which are still held in params.
                    dialog.dismiss();
                    params.callback.onRegionSelected(getCurrRegionValue());
                }
            });
            layout.findViewById(R.id.tx_cancle).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            LoopView startTime = (LoopView) layout.findViewById(R.id.loop_city);
            startTime.setArrayList(params.timeList);
            startTime.setNotLoop();
            if (params.timeList.size() > 0) {
                startTime.setCurrentItem(params.initSelection);
            }
            final LoopView endTime = (LoopView) layout.findViewById(R.id.loop_area);
            // The end wheel starts from the list that hoursAfter returns for the initial start
            // index and shows its first entry. The size check keeps setCurrentItem off an empty
            // list.
            ArrayList<String> endList = TimeRangeDialog.Builder.hoursAfter(params.initSelection);
            endTime.setArrayList(endList);
            endTime.setNotLoop();
            if (endList.size() > 0) {
                endTime.setCurrentItem(0);
            }
            startTime.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // Each new start index rebuilds the end list and moves the end wheel back to
                    // its first entry, so an earlier end choice is not kept.
                    ArrayList<String> areas = TimeRangeDialog.Builder.hoursAfter(item);
                    endTime.setArrayList(areas);
                    if(areas.size() > 0){
                        endTime.setCurrentItem(0);
                    }
                }
            });
            Window mWin = dialog.getWindow();
            // Clearing the decor padding together with MATCH_PARENT width lets the content reach
            // both screen edges. Gravity BOTTOM and the rising animation make it slide up from the
            // bottom.
            mWin.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = mWin.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWin.setAttributes(lp);
            mWin.setGravity(Gravity.BOTTOM);
            mWin.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);

            // The wheels are stored here so getCurrRegionValue can read them, which means it works
            // only after create has run.
            params.startTime = startTime;
            params.endTime = endTime;

            dialog.setParams(params);
            return dialog;
        }

        private final String[] getCurrRegionValue(){
          // Returns a two-element array: index 0 is the start label and index 1 is the end label.
          return new String[]{params.startTime.getCurrentItemValue(), params.endTime.getCurrentItemValue()};
        }
    }


    private final static class Params{

        private ArrayList<String> timeList;
        private boolean shadow = true;
        private boolean canCancel = true;
        private OnRegionSelectedListener callback;
        private int initSelection;
        private LoopView startTime;
        private LoopView endTime;

    }
    public interface OnRegionSelectedListener{
        public void onRegionSelected(String[] selectedTimes);
    }
}
