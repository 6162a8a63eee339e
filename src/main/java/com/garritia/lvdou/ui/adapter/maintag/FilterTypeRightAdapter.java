/*
 * Lists LawyerTag entries in the right column using item_filter_right, with a check icon on any
 * row that matches the current selection. The selection is a plain string, citySelect, compared
 * with tag names. baseTagName also marks row 0 when it equals citySelect. A row click passes the
 * LawyerTag stored in the row tag to the listener.
 */
package com.garritia.lvdou.ui.adapter.maintag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;

import java.util.ArrayList;
import java.util.List;

//筛选弹框内右侧Tags
public class FilterTypeRightAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<LawyerTag> lawyerRightTagList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    /**
     * Matched against each tag's name with equals to decide which rows show the check.
     */
    private String citySelect;
    /**
     * When equal to citySelect, row 0 is checked whatever its own name. It must be non-null
     * because bindView calls equals on it.
     */
    private String baseTagName;

    public FilterTypeRightAdapter(Context context, List<LawyerTag> list, String citySelect,String baseTagName) {
        this.context = context;
        this.lawyerRightTagList = list;
        this.citySelect = citySelect;
        this.baseTagName = baseTagName;
    }

    @Override
    public int getItemCount() {
        return lawyerRightTagList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterLeftHolder filterLeftHolder = (FilterLeftHolder) holder;
        filterLeftHolder.bindView(position);
    }

    @Override
    public void onClick(View v) {
        //item 点击事件
        if (listener != null) {
            // The tag is the LawyerTag bound to this row in bindView, not a copy of its fields.
            listener.onItemClick(v, (LawyerTag) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_right, parent, false);
        view.setOnClickListener(this);
        return new FilterLeftHolder(view);
    }

    private class FilterLeftHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private LinearLayout llRootView;
        private ImageView rightImage;

        public FilterLeftHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position) {
            tvTitle.setText(lawyerRightTagList.get(position).getTagName());
            itemView.setTag(lawyerRightTagList.get(position));
            // Recycled rows may carry INVISIBLE from an earlier bind, so the icon is made visible
            // first and hidden only when nothing matches.
            rightImage.setVisibility(View.VISIBLE);
            // Example: baseTagName "X" and citySelect "X" with names ["All","X"] check both rows 0
            // and 1; with citySelect "Y" and names ["All","Y"], only row 1 is checked.
            if((baseTagName.equals(citySelect) && position == 0) || lawyerRightTagList.get(position).getTagName().equals(citySelect)) {
                rightImage.setImageResource(R.drawable.check_on_city);
            }else {
                rightImage.setVisibility(View.INVISIBLE);
            }
        }

        //初始化视图
        private void initView() {
            llRootView = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rightImage = (ImageView) itemView.findViewById(R.id.right_image);
        }
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; null makes row clicks do nothing.
        this.listener = listener;
    }

    //点击事件的接口
    public interface OnItemClickListener {
        /**
         * Receives the LawyerTag instance from the list, so changes made to it are seen by the
         * adapter's list.
         */
        void onItemClick(View view, LawyerTag tag);
    }

}
