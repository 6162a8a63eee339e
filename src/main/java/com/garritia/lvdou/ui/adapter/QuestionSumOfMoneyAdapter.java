/*
 * Shows MoneyOfQuestion amount options in an AdapterView using convertView recycling, with a
 * holder cached in each row's tag. Each row's label comes from getMoney: 0 gets the
 * free-consultation text and -1 the other-amount text, and any other value is shown with the 元
 * suffix. isSelect picks the background and text colors. The caller changes the items' select
 * flags, then calls resetData or notifyDataSetChanged to redraw.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.MoneyOfQuestion;

import java.util.ArrayList;

public class QuestionSumOfMoneyAdapter extends BaseAdapter {

    private ArrayList<MoneyOfQuestion> numberList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public QuestionSumOfMoneyAdapter(Context context, ArrayList<MoneyOfQuestion> list) {
        mContext = context;
        this.numberList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return numberList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return numberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SumOfMoneyHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_money, parent, false);
            holder = new SumOfMoneyHolder();
            holder.llSale = (RelativeLayout) convertView.findViewById(R.id.ll_sale);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (SumOfMoneyHolder) convertView.getTag();
        }

        MoneyOfQuestion moneyOption = numberList.get(position);
        // The special values are matched before the general case; for example 0 shows 免费咨询, -1
        // shows 其他金额 and 20 shows 20元.
        if(moneyOption.getMoney() == 0){
            holder.tvTag.setText("免费咨询");
        } else if(moneyOption.getMoney() == -1){
            holder.tvTag.setText("其他金额");
        } else {
            holder.tvTag.setText(moneyOption.getMoney() + "元");
        }

        // Both branches set the background and text color, so a recycled row never keeps the
        // previous item's selection look.
        if(moneyOption.isSelect()){
            // The background is set from color resources.
            holder.llSale.setBackgroundResource(R.color.consultation_choice_text_bg);
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.llSale.setBackgroundResource(R.color.consultation_not_choice_text_bg);
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.live_bottom_dialog_bg));
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws; a null list makes getCount throw.
     */
    public void resetData(ArrayList<MoneyOfQuestion> list){
        numberList = list;
        notifyDataSetChanged();
    }

    private class SumOfMoneyHolder {
        private RelativeLayout llSale;
        private TextView tvTag;
    }
}
