/*
 * Lists the price options for asking a question, each drawn as a tile with its amount in a
 * selected or normal style. Items come from a list that setQuestions swaps by reference, and
 * getView recycles rows through a tag-held holder before applying text and colors from the current
 * item.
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

public class MoneyQuestionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MoneyOfQuestion> questions = new ArrayList<>();
    private LayoutInflater inflater;

    public MoneyQuestionAdapter(Context context, ArrayList<MoneyOfQuestion> questions) {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference instead of copying, so later changes to the given list show on the
     * next redraw; the list must not be null, since getCount calls size on it.
     */
    public void setQuestions(ArrayList<MoneyOfQuestion> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_money_item, parent, false);
            holder = new MoneyViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.money_container);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money_view);
            convertView.setTag(holder);
        } else {
            holder = (MoneyViewHolder) convertView.getTag();
        }
        MoneyOfQuestion question = questions.get(position);
        // Two money values are sentinels: 0 shows one fixed label instead of an amount and -1
        // shows another; any other value shows as the number plus 元, so 50 gives 50元.
        if (question.getMoney() == 0) {
            holder.moneyView.setText("免费咨询");
        } else if (question.getMoney() == -1) {
            holder.moneyView.setText("其他金额");
        } else {
            holder.moneyView.setText(question.getMoney() + "元");
        }

        // Both branches set the background and the text color, so a recycled tile never keeps the
        // styling of the previous item.
        if(question.isSelect()){
            holder.container.setBackgroundResource(R.color.oval_bg_select);
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.container.setBackgroundResource(R.color.oval_bg_normal);
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.light_divider));
        }
        return convertView;
    }

    private class MoneyViewHolder{
        private RelativeLayout container;
        private TextView moneyView;
    }
}
