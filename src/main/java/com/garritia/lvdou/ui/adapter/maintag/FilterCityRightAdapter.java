/*
 * Binds a list of city strings into rows of item_filter_right, each showing the name and a
 * right-side icon, and passes row clicks to a registered listener. The adapter itself is the click
 * listener on every inflated row. bindView stores the city string as the row's tag, so onClick can
 * recover it without a position. The list, the isFirst flag and the selected city are set once in
 * the constructor and read on every bind.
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

import java.util.ArrayList;
import java.util.List;

//筛选弹框内右侧 城市列表
public class FilterCityRightAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The constructor replaces this with the caller's list, and getItemCount and bindView read
     * that list directly.
     */
    private List<String> cityList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    /**
     * When true and the list has more than one entry, the row at index 1 gets the location icon
     * instead of the check.
     */
    private boolean isFirst;
    /**
     * Each entry is compared to this with equals, so a null selection never matches and no row is
     * checked.
     */
    private String citySelect;

    public FilterCityRightAdapter(Context context, List<String> list, boolean isFirst, String citySelect) {
        this.context = context;
        this.cityList = list;
        this.isFirst = isFirst;
        this.citySelect = citySelect;
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns FilterLeftHolder, so this cast holds for every row.
        FilterLeftHolder filterLeftHolder = (FilterLeftHolder) holder;
        filterLeftHolder.bindView(position);
    }

    @Override
    public void onClick(View v) {
        //item 点击事件
        if (listener != null) {
            // The tag is the city string set by bindView, so the listener gets the entry the row
            // was last bound to; with no listener the click is ignored.
            listener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_right, parent, false);
        // One shared listener serves all rows; each row is told apart by its tag.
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
            tvTitle.setText(cityList.get(position));
            itemView.setTag(cityList.get(position));
            // A recycled row may have been made INVISIBLE by an earlier bind, so visibility is
            // reset before the branches below.
            rightImage.setVisibility(View.VISIBLE);
            // This branch wins over the selection match: with isFirst true, ["A","B","C"] and
            // citySelect "B", row 1 shows the location icon, not the check, and rows 0 and 2 hide
            // the icon.
            if (isFirst && cityList.size() > 1 && position == 1) {
                rightImage.setImageResource(R.drawable.location);
            } else if (cityList.get(position).equals(citySelect)) {
                rightImage.setImageResource(R.drawable.check_on_city);
            } else {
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
        // Replaces any earlier listener; passing null turns clicks into no-ops.
        this.listener = listener;
    }

    //点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(View view, String bean);
    }

}
