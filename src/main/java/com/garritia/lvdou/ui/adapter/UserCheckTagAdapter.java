/*
 * Shows lawyer tags whose look depends on each tag's selection flag, and reports taps along with
 * the tapped tag. Selection lives on the LawyerTag objects themselves. The caller changes it
 * through setSelectedEntity or setSelectedEntityFalse, which match tags by name and then redraw
 * all rows. Each row stores its tag as the view tag, so the adapter's single click listener can
 * hand it back.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;

import java.util.ArrayList;
import java.util.List;

public class UserCheckTagAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener;
    private List<LawyerTag> lawyerTags = new ArrayList<>();

    public UserCheckTagAdapter(Context context, LawyertagList list) {
        this.context = context;
        lawyerTags = list.getLawyerTagList();
    }

    @Override
    public int getItemCount() {
        return lawyerTags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder) holder).bindView(position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (LawyerTag) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_category_item, parent, false);
        view.setOnClickListener(this);
        return new CategoryViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryTV;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            categoryTV = (TextView) itemView.findViewById(R.id.category_tv);
        }

        private void bindView(int position) {
            categoryTV.setText(lawyerTags.get(position).getTagName());
            // Selected tags get the choice background with white text, others the not-choice
            // background and color; both branches set both values so recycled rows never mix
            // states.
            if (lawyerTags.get(position).getIsSelect()) {
                categoryTV.setBackgroundResource(R.color.consultation_choice_text_bg);
                categoryTV.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                categoryTV.setBackgroundResource(R.color.consultation_not_choice_text_bg);
                categoryTV.setTextColor(context.getResources().getColor(R.color.live_bottom_dialog_bg));
            }

            // Read back in onClick to tell the listener which tag was tapped.
            itemView.setTag(lawyerTags.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LawyerTag data);
    }

    /**
     * With isChecked true, every tag named like the given one is selected and the others keep
     * their state; with isChecked false, the named tag is selected and every other tag is cleared,
     * leaving one selection. Matching is by name, so duplicate names all change together.
     */
    public void setSelectedEntity(LawyerTag selectedEntity, boolean isChecked) {
        if (isChecked){
            for (LawyerTag lawyerTag : lawyerTags) {
                if(lawyerTag.getTagName().equals(selectedEntity.getTagName())) {
                    lawyerTag.setIsSelect(true);
                }
            }
        }else {
            for (LawyerTag lawyerTag : lawyerTags) {
                if(lawyerTag.getTagName().equals(selectedEntity.getTagName())) {
                    lawyerTag.setIsSelect(true);
                }else {
                    lawyerTag.setIsSelect(false);
                }
            }
        }
        // Redraws all rows because any number of flags may have changed.
        notifyDataSetChanged();
    }

    /**
     * Clears every tag whose name equals the given one's, leaves the rest untouched, then redraws
     * all rows.
     */
    public void setSelectedEntityFalse(LawyerTag selectedEntity){
        for (LawyerTag lawyerTag : lawyerTags) {
            if(lawyerTag.getTagName().equals(selectedEntity.getTagName())) {
                lawyerTag.setIsSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
