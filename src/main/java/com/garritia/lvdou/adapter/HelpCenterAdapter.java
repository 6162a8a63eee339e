/*
 * RecyclerView adapter over a local list of HelpInfo entries, each shown as a title row. Tapping a
 * row opens WsxHelpDetail with the help id as a String under BaseActivity.STRING_DATA. setData
 * replaces the list and addData appends to it; both refresh the whole list.
 */
package com.garritia.lvdou.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.HelpInfo;
import com.garritia.lvdou.ui.WsxHelpCenter;
import com.garritia.lvdou.ui.WsxHelpDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助列表：每行一个问题标题，点开看帮助详情
 */
public class HelpCenterAdapter extends RecyclerView.Adapter<HelpCenterAdapter.HelpHolder> {
    private final WsxHelpCenter activity;
    /**
     * Owned by the adapter; callers' lists are copied in, so later changes to those lists are not
     * seen.
     */
    private final List<HelpInfo> helps = new ArrayList<>();

    public HelpCenterAdapter(WsxHelpCenter activity) {
        this.activity = activity;
    }

    public void setData(List<HelpInfo> data) {
        // Clears first and then reuses addData, so a null list leaves the adapter empty and still
        // refreshes.
        helps.clear();
        addData(data);
    }

    public void addData(List<HelpInfo> data) {
        if (data != null) {
            helps.addAll(data);
        }
        // Notified even when data is null, so a page with no results still redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return helps.size();
    }

    @Override
    public HelpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HelpHolder(LayoutInflater.from(activity).inflate(R.layout.wsx_item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(HelpHolder holder, int position) {
        // Final, so the click listener below uses the entry bound at this time.
        final HelpInfo help = helps.get(position);
        holder.title.setText(help.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WsxHelpDetail.class);
                // The id is turned into its decimal String because the detail screen reads a
                // String extra.
                intent.putExtra(BaseActivity.STRING_DATA, String.valueOf(help.getHelpId()));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Caches the title view for each row.
     */
    static class HelpHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HelpHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.help_title);
        }
    }
}
