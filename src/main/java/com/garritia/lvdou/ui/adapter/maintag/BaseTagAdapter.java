/*
 * Shows law tags, each with an image and a name, and reports the tapped tag to one registered
 * listener. The adapter itself is the click listener on every item view. bindView stores the row's
 * LawyerTag as the view tag and onClick reads it back, so a click reports the tag last bound to
 * that view. setSelectedEntity updates selection flags by tag name and rebinds.
 */
package com.garritia.lvdou.ui.adapter.maintag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<LawyerTag> lawyerTags = new ArrayList<>();
    private Context context;
    //自定义的一个接口，在下面
    private OnItemClickListener listener;

    /**
     * Keeps the list from getLawTagList as it is; getItemCount calls size() on it, so it must not
     * be null.
     */
    public BaseTagAdapter(Context context, LawyertagList lawyertagList) {
        this.context = context;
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
        // Clicks that arrive before a listener is set are ignored.
        if (listener != null){
            //需要在此强转一下
            listener.onItemClick(v, (LawyerTag) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        view.setOnClickListener(this);
        return new CategoryViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener =listener;
    }

    /**
     * Matches by tag name with equals, so every item's name must be non-null. With isSelect true,
     * matching items are marked selected and the others keep their flag. With false, matching
     * items are selected and all others are cleared. notifyDataSetChanged then rebinds every row.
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

    public interface OnItemClickListener {
        void onItemClick(View view, LawyerTag lawyerTag);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder{

        private ImageView tag_iv;
        private TextView tag_tv;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        /**
         * Shows only the image and the name; the selection flag is not read here.
         */
        private void bindView(int position) {
            AppUtils.showImage(context, tag_iv ,lawyerTags.get(position).getTagImageWhichHttp());
            tag_tv.setText(lawyerTags.get(position).getTagName());
            itemView.setTag(lawyerTags.get(position));
        }

        private void initView() {
            tag_iv = (ImageView) itemView.findViewById(R.id.tag_iv);
            tag_tv = (TextView) itemView.findViewById(R.id.tag_tv);
        }
    }

}
