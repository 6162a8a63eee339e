/*
 * Shows the images picked for FeedBackActy in a grid, where a null entry is the add cell with a
 * placeholder and each image entry shows its picture with a delete button. Deleting removes the
 * entry, may append a null add cell, reports the image count to FeedBackActy and refreshes. The
 * constructor casts the context, so the adapter can only be built from a FeedBackActy.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ImageItem;
import com.garritia.lvdou.ui.acty.FeedBackActy;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;

public class GridItemAdapter extends BaseAdapter {

    public ArrayList<ImageItem> listData;//图片集合，null 表示添加按钮
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;// 选中的位置
    private final int TYPE_NULL = 0;
    private final int TYPE_VIEW = 1;
    private FeedBackActy feedBackActy;

    public GridItemAdapter(Context context, ArrayList<ImageItem> listData) {
        // Throws ClassCastException if the context is not a FeedBackActy.
        feedBackActy = (FeedBackActy) context;
        this.context = context;
        this.listData = listData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses the holder stored in the view's tag, so views are looked up only when a new row
        // view is inflated.
        final ViewHolder viewHolder;
        ImageItem listItem = listData.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_pic, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);

            viewHolder.imageview_delete = (ImageView) convertView.findViewById(R.id.imageview_delete);
            viewHolder.imageview_default_bg = (RoundedImageView) convertView.findViewById(R.id.imageview_default_bg);
            viewHolder.imageview_default = (RoundedImageView) convertView.findViewById(R.id.imageview_default);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //删除图片
        viewHolder.imageview_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal shifts later entries down one place, which is why the grid is refreshed
                // after it.
                listData.remove(position);

                //剩下两张图片且末尾没有添加按钮时，补一个null作为添加按钮
                if (listData.size() == 2 && listData.get(1) != null){
                    // E.g. three images [a, b, c] with no add cell: deleting a leaves [b, c],
                    // index 1 is not null, so null is appended and the count shown is 2.
                    listData.add(null);
                }

                //最后一个位置是添加按钮，不计入图片数
                feedBackActy.showImageCount(listData.size()-1);


                notifyDataSetChanged();
            }
        });

        // The add cell shows the placeholder and hides the image and delete button; every branch
        // sets all four visibilities because a recycled view may still show the other state.
        if (listItem == null){
            LogUtils.i("test", "null==");
            //加图片
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.imageview_delete.setVisibility(View.GONE);
            viewHolder.imageview_default_bg.setVisibility(View.VISIBLE);
            viewHolder.imageview_default.setVisibility(View.VISIBLE);


            return convertView;
        }

        AppUtils.showLocalRadiusImage(context, viewHolder.imageView, listData.get(position).getImagePath());

        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.imageview_delete.setVisibility(View.VISIBLE);
        viewHolder.imageview_default_bg.setVisibility(View.GONE);
        viewHolder.imageview_default.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * 重置数据并刷新界面
     */
    public void resetData(ArrayList<ImageItem> list) {
        this.listData = list;
        // With four entries the one at index 3 is dropped, leaving three and a reported count of
        // 3.
        if (list.size() == 4){
            list.remove(3);
            feedBackActy.showImageCount(3);
        }else{
            feedBackActy.showImageCount(list.size()-1);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    /**
     * Caches one grid cell's views, stored as the cell view's tag.
     */
    public class ViewHolder {

        public RoundedImageView imageView;
        public ImageView imageview_delete;
        public RoundedImageView imageview_default_bg;
        public RoundedImageView imageview_default;

    }
}
