/*
 * Shows feedback images in a list where a null entry stands for the empty add-image slot. Each row
 * either shows a loaded image with a remove button or, for null, hides those and shows the two
 * slot images instead. Removing an image edits the shared images list in place, may append a fresh
 * null slot, reports the new count to the hosting FeedBackActy and redraws the list.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ImageItem;
import com.garritia.lvdou.ui.acty.FeedBackActy;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;

public class FeedBackImageAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    public ArrayList<ImageItem> images;

    private FeedBackActy activity;

    /**
     * The context must be a FeedBackActy, or the cast throws ClassCastException; the list is held
     * by reference, so the caller and this adapter work on the same items.
     */
    public FeedBackImageAdapter(Context context, ArrayList<ImageItem> images) {
        this.activity = (FeedBackActy) context;
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageItem item = images.get(position);
        ImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feed_back_image, parent, false);
            holder = new ImageHolder();
            holder.primaryImage = (RoundedImageView) convertView.findViewById(R.id.first_image);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.remove_image);
            holder.secondImage = (RoundedImageView) convertView.findViewById(R.id.second_image);
            holder.thirdImage = (RoundedImageView) convertView.findViewById(R.id.third_image);

            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // The listener is rebuilt on every bind so it captures the position shown now;
        // notifyDataSetChanged after a removal rebinds the rows with their new positions.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                images.remove(position);

                // Restores the add slot when a removal leaves two real images: [a, b, c] minus
                // index 0 gives [b, c], so null is appended to make [b, c, null].
                if(images.size()==2 && images.get(1)!=null){
                    images.add(null);
                }

                // One entry is counted as the null slot, so [b, c, null] reports 2 and [null]
                // reports 0.
                activity.showImageCount(images.size()-1);
                notifyDataSetChanged();
            }
        });

        if(item==null){
            AppLog.info("test", "null==");
            holder.primaryImage.setVisibility(View.GONE);
            holder.removeButton.setVisibility(View.GONE);

            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);
        }else {
            AppActions.loadImage(context, holder.primaryImage, images.get(position).getImagePath());
            holder.primaryImage.setVisibility(View.VISIBLE);
            holder.removeButton.setVisibility(View.VISIBLE);

            holder.secondImage.setVisibility(View.GONE);
            holder.thirdImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ImageHolder{
        public RoundedImageView primaryImage, secondImage, thirdImage;
        public ImageView removeButton;
    }
}
