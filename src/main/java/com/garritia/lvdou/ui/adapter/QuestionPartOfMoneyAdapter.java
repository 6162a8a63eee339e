/*
 * Shows MoneyOfQuestion options in an AdapterView using BaseAdapter's convertView recycling, with
 * a holder cached in each row's tag. Each row shows the option's red-packet number, and its
 * isSelect flag switches the background drawable and text color. Selection state lives in the
 * items themselves, so the caller changes the flags and then calls resetData or
 * notifyDataSetChanged to redraw.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.MoneyOfQuestion;

import java.util.ArrayList;

public class QuestionPartOfMoneyAdapter extends BaseAdapter {

    private ArrayList<MoneyOfQuestion> numberList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public QuestionPartOfMoneyAdapter(Context context, ArrayList<MoneyOfQuestion> list) {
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
        // Ids are just positions, so they are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountOfMoneyHolder holder;
        // A new row is inflated and its views looked up only once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_money, parent, false);
            holder = new CountOfMoneyHolder();
            holder.llSale = (LinearLayout) convertView.findViewById(R.id.ll_sale);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (CountOfMoneyHolder) convertView.getTag();
        }

        MoneyOfQuestion peopleNumber = numberList.get(position);
        // String.valueOf turns the number into text, so an int value is not taken by setText as a
        // string resource id.
        holder.tvTag.setText(String.valueOf(peopleNumber.getRedPacketNum()));
        // Both branches set the background and the color, because a recycled row may still show
        // the previous item's selected look.
        if(peopleNumber.isSelect()){
            holder.llSale.setBackgroundResource(R.drawable.bg_selected_question_money);
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.llSale.setBackgroundResource(R.drawable.bg_deselect_question_money);
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.about_black));
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws; a null list makes getCount throw on the next
     * layout.
     */
    public void resetData(ArrayList<MoneyOfQuestion> list){
        numberList = list;
        notifyDataSetChanged();
    }

    private class CountOfMoneyHolder {
        private LinearLayout llSale;
        private TextView tvTag;
    }
}
