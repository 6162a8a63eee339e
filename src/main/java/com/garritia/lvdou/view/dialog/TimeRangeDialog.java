/*
 * Builds a bottom-anchored, full-width dialog with two wheel pickers for a start hour and an end
 * hour. Builder holds a Params object: its constructor fills the start hours, and create()
 * inflates the layout, fills both wheels, wires the buttons and stores the wheels back into
 * Params. Turning the start wheel rebuilds the end wheel so that it lists only later hours.
 * Confirm dismisses the dialog and reads both wheels through selectedValues, which depends on
 * create() having stored them first.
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
import com.garritia.lvdou.view.loopview.LoopChangeListener;
import com.garritia.lvdou.view.loopview.LoopView;

import java.util.ArrayList;

public class TimeRangeDialog extends Dialog {

    public TimeRangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void applyParams(Params params) {
    }



    public static class Builder {

        private final Context context;
        private final Params params;


        public Builder(Context context) {
            this.context = context;
            params = new Params();
            params.items = new ArrayList<String>();
            // Fills hours 0 to 23 as "0点" … "23点". The start wheel shows this list.
            for (int i = 0; i < 24; i++) {
                    params.items.add(i + "点");
            }
        }

        /**
         * Returns {start, end} as the labels currently shown, for example {"8点", "17点"}. It reads
         * params.startView and endView, so it only works after create() has set them.
         */
        private final String[] selectedValues() {
            return new String[]{params.startView.getCurrentItemValue(), params.endView.getCurrentItemValue()};
        }

        /**
         * Replaces any earlier listener and returns the builder so calls can be chained.
         */
        public Builder setOnSelectListener(TimeSelectListener listener) {
            params.listener = listener;
            return this;
        }

        public TimeRangeDialog create() {
            final TimeRangeDialog dialog = new TimeRangeDialog(context,
                    params.dark ? R.style.Dialog_Light : R.style.Dialog_Dark);

            final View view = LayoutInflater.from(context).inflate(R.layout.layout_loop_view, null);
            // Dismisses before notifying. The listener is called without a null check, so
            // setOnSelectListener must have been called before confirm is pressed.
            view.findViewById(R.id.btv_time_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    params.listener.onSelected(selectedValues());
                }
            });
            // Cancel only dismisses the dialog; the select listener is not called.
            view.findViewById(R.id.btv_time_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            final LoopView startLoopView = (LoopView) view.findViewById(R.id.lv_time_range_start);
            startLoopView.setArrayList(params.items);
            startLoopView.refresh();
            // With the default index 0, the start wheel opens on 0点.
            if (params.items.size() > 0) {
                startLoopView.setCurrentItem(params.defaultIndex);
            }

            final LoopView endLoopView = (LoopView) view.findViewById(R.id.lv_time_range_end);
            // For index 0 this gives 1点 through 24点, which is 24 entries, and the first one is
            // selected.
            ArrayList<String> initialEndItems = hoursAfter(params.defaultIndex);
            endLoopView.setArrayList(initialEndItems);
            endLoopView.refresh();
            if (initialEndItems.size() > 0) {
                endLoopView.setCurrentItem(0);
            }
            // The end hour list always starts one hour after the selected start hour
            startLoopView.setListener(new LoopChangeListener() {
                @Override
                public void onItemSelected(int position) {

                    // The position equals the hour because items[i] is i点. Position 22 gives 23点
                    // and 24点, and position 23 gives only 24点, so the list is never empty for any
                    // of the 24 start positions.
                    ArrayList<String> endItems = hoursAfter(position);
                    endLoopView.setArrayList(endItems);
                    if (endItems.size() > 0) {
                        endLoopView.setCurrentItem(0);
                    }

                }
            });

            Window window = dialog.getWindow();
            // Zero decor padding together with MATCH_PARENT width lets the dialog span the full
            // screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomAnimation);

            dialog.setContentView(view);
            // One flag controls both outside touches and the back key; it defaults to true.
            dialog.setCanceledOnTouchOutside(params.cancelable);
            dialog.setCancelable(params.cancelable);

            // The wheels are stored last; the click handlers read them only later, once the dialog
            // is shown and a button is pressed.
            params.startView = startLoopView;
            params.endView = endLoopView;
            dialog.applyParams(params);
            return dialog;
        }

        /**
         * The end wheel's hours, "startHour+1点" through "24点"; OnlineStateTimeDialog's end picker
         * uses it too.
         */
        static ArrayList<String> hoursAfter(int startHour) {
            // Starts at startHour+1 and includes 24, so startHour 23 yields one item and any
            // startHour of 24 or more yields an empty list, which callers guard with their size
            // checks.
            ArrayList<String> hours = new ArrayList<String>();
            for (int i = startHour + 1; i <= 24; i++) {
                hours.add(i + "点");
            }
            return hours;
        }

    }


    /**
     * Holds the state shared by the builder and the listeners created in create(). By default dark
     * and cancelable are true, and defaultIndex 0 selects the first hour.
     */
    private static final class Params {

        private boolean dark = true;
        private boolean cancelable = true;
        private ArrayList<String> items;
        private int defaultIndex;
        private LoopView startView;
        private LoopView endView;
        private TimeSelectListener listener;

    }

    /**
     * values[0] is the start label and values[1] the end label, each in a form such as 9点.
     */
    public interface TimeSelectListener {

        void onSelected(String[] values);
    }


}
