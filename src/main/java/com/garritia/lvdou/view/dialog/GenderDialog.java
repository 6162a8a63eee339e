/*
 * Lets the user pick one of two gender strings, highlighting the current one, and reports a tap
 * through GenderSelectListener before closing. The constructor sets the layout, finds the two
 * views, colors them from the given gender and then wires the clicks. A listener is set separately
 * and is called from onClick.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garritia.lvdou.R;

/**
 * 性别选择弹出列表
 */
public class GenderDialog extends Dialog implements View.OnClickListener {

    /**
     * 当前性别
     */
    private String gender;

    /**
     * 性别选中监听
     */
    GenderSelectListener listener;

    /**
     * 男性性别选择项
     */
    private TextView maleView;

    /**
     * 女性性别选择项
     */
    private TextView femaleView;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 性别选择项的监听接口
     */
    public interface GenderSelectListener {
        void onGenderSelected(String gender);
    }

    /**
     * 创建性别选择弹出列表
     *
     * @param context
     *            上下文对象
     * @param gender
     *            当前选择的性别
     */
    public GenderDialog(Context context, String gender) {
        super(context, R.style.loading_dialog);

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setContentView(R.layout.layout_gender_dialog);
        this.context = context;
        this.gender = gender;

        this.findViews();
        // Coloring must follow findViews, because it writes to both text views.
        this.updateGenderColors();
        this.bindClickListeners();
    }

    /**
     * 更新选中项背景颜色
     */
    private void updateGenderColors() {
        // Matches only the exact strings "男" and "女". The chosen item gets R.color.bg and the
        // other gets text_black, while any other value leaves both items with their layout colors.
        if (this.gender.equals("男")) {
            // 设置男性性别选中样式
            maleView.setTextColor(context.getResources().getColor(
                    R.color.bg));
            femaleView.setTextColor(context.getResources().getColor(
                    R.color.text_black));
        } else if (this.gender.equals("女")) {
            // 设置女性性别选中样式
            maleView.setTextColor(context.getResources().getColor(
                    R.color.text_black));
            femaleView.setTextColor(context.getResources().getColor(
                    R.color.bg));
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        this.maleView.setOnClickListener(this);
        this.femaleView.setOnClickListener(this);
    }

    /**
     * 获取UI页面控件
     */
    private void findViews() {
        this.maleView = (TextView) this.findViewById(R.id.male_view);
        this.femaleView = (TextView) this.findViewById(R.id.female_view);
    }

    /**
     * 设置性别选择监听
     *
     * @param listener
     */
    public void setGenderSelectListener(GenderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Produces the same strings that updateGenderColors compares against, so a returned value
        // highlights correctly when passed to a new dialog.
        String gender = "";
        if (v.getId() == R.id.male_view) {
            gender = "男";
        } else if (v.getId() == R.id.female_view) {
            gender = "女";
        } else {
            // Taps on any other view neither notify the listener nor dismiss.
            return;
        }

        // The listener runs before dismiss. The dialog's own gender field is not updated by the
        // tap.
        this.listener.onGenderSelected(gender);
        this.dismiss();
    }
}
