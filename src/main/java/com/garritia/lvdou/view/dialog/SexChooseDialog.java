/*
 * Shows a bottom-animated dialog for choosing between two sex values, highlighting the current one
 * and reporting the one tapped. The constructor sets the content view, then finds the two text
 * views, colors them from the passed string and wires their clicks, in that order because coloring
 * and wiring both need the views. A tap hands "男" or "女" to the registered listener and closes the
 * dialog.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class SexChooseDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView sex_man_tv;
    private TextView sex_women_tv;
    private String sex;

    public SexChooseDialog(Context context, String sex) {
        super(context, R.style.LoginDialog);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(R.layout.dialog_sex_choose);
        this.context = context;
        this.sex = sex;
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Only these two exact strings change the colors; any other value leaves both views in
        // their layout colors.
        if (sex.equals("男")) {
            sex_man_tv.setTextColor(context.getResources().getColor(R.color.center_blue));
            sex_women_tv.setTextColor(context.getResources().getColor(R.color.about_black));
        } else if (sex.equals("女")) {
            sex_man_tv.setTextColor(context.getResources().getColor(R.color.about_black));
            sex_women_tv.setTextColor(context.getResources().getColor(R.color.center_blue));
        }
    }

    private void initListener() {
        sex_man_tv.setOnClickListener(this);
        sex_women_tv.setOnClickListener(this);
    }

    private void initView() {
        sex_man_tv = (TextView) findViewById(R.id.sex_man_tv);
        sex_women_tv = (TextView) findViewById(R.id.sex_women_tv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sex_man_tv) {
            selectListener.onSelectClick("男");
        } else if (v.getId() == R.id.sex_women_tv) {
            selectListener.onSelectClick("女");
        } else {
            // Clicks from any other view neither notify the listener nor dismiss.
            return;
        }
        dismiss();
    }

    OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelectClick(String tackType);
    }

    /**
     * Must be set before the user taps an option, because onClick calls the listener without
     * checking it.
     */
    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
