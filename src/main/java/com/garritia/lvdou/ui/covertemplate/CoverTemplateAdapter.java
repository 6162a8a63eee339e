/*
 * Shows a list of cover templates as images in a RecyclerView: onCreateViewHolder inflates one
 * item layout per row, the holder caches its ImageView, and onBindViewHolder passes the template's
 * cover URL at that position to AppActions.loadImage along with the stored Activity.
 */
package com.garritia.lvdou.ui.covertemplate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.covertemplate.CoverTemplateList;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

public class CoverTemplateAdapter extends RecyclerView.Adapter<CoverTemplateAdapter.CoverViewHolder>{

    /**
     * The constructor replaces this empty default with the caller's list, which is kept as given
     * rather than copied. It must not be null, since getItemCount calls size on it.
     */
    private List<CoverTemplateList> templates=new ArrayList<>();
    private Activity activity;


    public CoverTemplateAdapter(List<CoverTemplateList> templates, Activity activity) {
        this.templates = templates;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        AppActions.loadImage(activity,holder.cover,templates.get(position).getCoverUrl());
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_cover,parent,false);

        return new CoverViewHolder(itemView);
    }

    public class CoverViewHolder extends RecyclerView.ViewHolder {

        public final ImageView cover;

        public CoverViewHolder(View itemView) {
            super(itemView);

            cover=itemView.findViewById(R.id.iv_cover);

        }
    }
}
