/*
 * Presents the tag list from a LawyertagList as filter chips, coloured by each tag's selection
 * flag, and passes the tapped tag to one registered listener. Selection changes go through
 * setSelectedEntity or setSelectedEntityFalse. Both match tags by name, change the flags in the
 * held list and rebind every row, and bindView then repaints from those flags.
 */
package com.garritia.lvdou.ui.adapter.maintag;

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

public class FilterCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<LawyerTag> lawyerTags = new ArrayList<>();
    private Context context;
    //自定义的一个接口，在下面
    private OnItemClickListener listener;

    public FilterCategoryAdapter(Context context, LawyertagList lawyertagList) {
        this.context = context;
        // Holds the list returned by getLawTagList; getItemCount calls size() on it, so it must be
        // non-null.
        lawyerTags = lawyertagList.getLawTagList();
    }

    @Override
    public int getItemCount() {
        return lawyerTags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder)holder).bindView(position);
    }

    @Override
    public void onClick(View v) {
        // Null-checked, so taps that arrive before setOnItemClickListener is called are dropped.
        if (listener != null){
            //需要在此强转一下
            listener.onItemClick(v, (LawyerTag) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_category_item, parent, false);
        view.setOnClickListener(this);
        return new CategoryViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener =listener;
    }

    /**
     * isSelect true marks matching names selected and keeps the rest; false makes the match the
     * only selected tag. With X selected and Y not, passing Y and false leaves just Y selected,
     * while passing Y and true leaves both. Names must be non-null for equals.
     */
    public void setSelectedEntity(LawyerTag lawyerTag, boolean isSelect){
        if(isSelect){
            for (LawyerTag bean: lawyerTags) {
                if(bean.getTagName().equals(lawyerTag.getTagName())){
                    bean.setIsSelect(true);
                }
            }
        }else{
            for (LawyerTag bean: lawyerTags) {
                //加此判断实现单选功能
                if(bean.getTagName().equals(lawyerTag.getTagName())){
                    bean.setIsSelect(true);
                }else{
                    bean.setIsSelect(false);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Deselects by name only; the other tags' flags stay as they were.
     */
    public void setSelectedEntityFalse(LawyerTag lawyerTag){
        for (LawyerTag bean: lawyerTags) {
            if(bean.getTagName().equals(lawyerTag.getTagName())){
                bean.setIsSelect(false);
            }
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LawyerTag entity);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        private TextView categoryTV;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void bindView(int position) {
            categoryTV.setText(lawyerTags.get(position).getTagName());
            // Selected chips get the choice background with white text, the others the unselected
            // background and colour; both branches set both, for recycled views.
            if(lawyerTags.get(position).getIsSelect()){
                categoryTV.setBackgroundResource(R.color.consultation_choice_text_bg);
                categoryTV.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                categoryTV.setBackgroundResource(R.color.consultation_not_choice_text_bg);
                categoryTV.setTextColor(context.getResources().getColor(R.color.live_bottom_dialog_bg));
            }
            // Read back in onClick, so the listener receives the LawyerTag last bound to this
            // view.
            itemView.setTag(lawyerTags.get(position));
        }

        private void initView() {
            categoryTV = (TextView) itemView.findViewById(R.id.category_tv);
        }
    }
}
