/*
 * Binds a list of lawyer User records into item_recommend_lawyer rows. Each holder keeps the user
 * and position from its last bind. Taps on the avatar or the call button go to one shared
 * ChildClickListener.
 */
package com.garritia.lvdou.ui.adapter.issue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.util.ImageUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.ChildClickListener;

import java.util.List;

/**
 * 发布提问后推荐的律师：头像、名字、擅长领域、价格和直连按钮。
 * 点头像和直连按钮交给 clickListener（view、律师 User、位置）。
 */
public class RecommendLawyerAdapter extends RecyclerView.Adapter<RecommendLawyerAdapter.LawyerHolder> {
    private Context context;
    private List<User> lawyers;
    /**
     * Optional and read at tap time, so it can be set after rows are already bound.
     */
    private ChildClickListener clickListener;

    public RecommendLawyerAdapter(Context context, List<User> lawyers) {
        this.context = context;
        this.lawyers = lawyers;
    }

    public void setClickListener(ChildClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return lawyers == null ? 0 : lawyers.size();
    }

    @Override
    public LawyerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LawyerHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_lawyer, parent, false));
    }

    @Override
    public void onBindViewHolder(LawyerHolder holder, int position) {
        holder.bindView(lawyers.get(position), position);
    }

    /**
     * The holder is the click listener for two views; the listener tells them apart by the View
     * argument.
     */
    class LawyerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView headImage;
        private TextView nameText;
        private TextView tagText;
        private TextView priceText;
        private TextView callButton;
        private User user;
        /**
         * The position passed at the last bind; it is not looked up again on click.
         */
        private int position;

        LawyerHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_image);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            priceText = (TextView) itemView.findViewById(R.id.call_price);
            callButton = (TextView) itemView.findViewById(R.id.call_btn);
            headImage.setOnClickListener(this);
            callButton.setOnClickListener(this);
        }

        void bindView(User user, int position) {
            this.user = user;
            this.position = position;
            ImageUtil.showImage(context, headImage, user.getAvatarThubmnail());
            // The real name wins, and an empty or null one falls back to the nickname.
            nameText.setText(TextUtils.isEmpty(user.getRealName()) ? user.getNickName() : user.getRealName());
            // Tags arrive comma-separated and are shown space-separated, so "a,b" becomes "a b".
            // Empty or null tags show nothing.
            tagText.setText(TextUtils.isEmpty(user.getLawyerTags()) ? "" : user.getLawyerTags().replace(",", " "));
            // The charge is shown with a per-minute yuan suffix.
            priceText.setText(user.getCharge() + "元/分钟");
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (clickListener != null) {
                clickListener.onItemChildClick(v, user, position);
            }
        }
    }
}
