/*
 * Shows a load-more RecyclerView list of notices, one card per AdNotice. onCreateItemViewHolder
 * inflates the card layout into a holder. onBindItemViewHolder passes the notice at that position
 * in the adapter's list to the holder, which fills in the avatar, sender name, title, formatted
 * live time, tag chips and reservation count. Tapping the card opens the notice detail screen with
 * the notice id. Tapping the avatar opens the sender's profile, marked as self when the sender's
 * uId matches the logged-in user's.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.ui.view.RoundAngleImageView;

public class AdAllNoticeAdapter extends BaseLoadMoreRecyclerAdapter<AdNotice,RecyclerView.ViewHolder> {
    private Activity activity;
    public AdAllNoticeAdapter(Activity context) {
        activity = context;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left untouched here.
        if (holder instanceof AdAllNoticeViewHolder) {
                        ((AdAllNoticeViewHolder) holder).bindView(position, getList().get(position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
       // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
       // without adding it to the parent, which the RecyclerView does itself.
       View view = LayoutInflater.from(activity).inflate(R.layout.ad_all_notice_layout, parent, false);
        return new AdAllNoticeViewHolder(view);
    }

    private class AdAllNoticeViewHolder extends RecyclerView.ViewHolder{
/**
 * The notice currently bound to this holder. It is replaced on every bindView because holders are
 * recycled across positions.
 */
private AdNotice adnotice;
        private TextView foucs;
        private TextView user_name;
        private TextView title;
        private TextView time;
        private RoundAngleImageView avatar;
        private FlowLayout fl_specialty;
        private LinearLayout item;

        public AdAllNoticeViewHolder(View itemView) {
            super(itemView);

            initView();

        }

        private void initView() {
            item = (LinearLayout)itemView.findViewById(R.id.ll_item);
            avatar = (RoundAngleImageView)itemView.findViewById(R.id.avatar);
            foucs = (TextView)itemView.findViewById(R.id.foucs);
            user_name = (TextView)itemView.findViewById(R.id.user_name);
            title = (TextView)itemView.findViewById(R.id.title);
            time = (TextView)itemView.findViewById(R.id.time);
            fl_specialty = (FlowLayout)itemView.findViewById(R.id.fl_specialty);
        }

        /**
         * Builds one tag view per comma-separated entry, with its index passed along: for example
         * "a,b" gives two chips with indices 0 and 1. An empty or null string hides the layout as
         * INVISIBLE, so it keeps its space in the row.
         */
        private void setSpecialty(String specialtyString) {
            if (TextUtils.isEmpty(specialtyString)) {
                fl_specialty.setVisibility(View.INVISIBLE);
                return;
            }

            fl_specialty.setVisibility(View.VISIBLE);
            // A recycled holder still shows the previous notice's chips, so they are removed
            // before new ones are added.
            fl_specialty.removeAllViews();

            String[] specialArray = specialtyString.split(",");
            if (specialArray.length > 0) {
                for (int i = 0; i < specialArray.length; i++) {
                    TextView text_item = specialtyTagUtil.setText(activity, specialArray[i], i);
                    fl_specialty.addView(text_item);
                }
            } else {
                TextView text_item = specialtyTagUtil.setText(activity, specialtyString, 0);
                fl_specialty.addView(text_item);
            }
        }

        public void bindView(int position, final AdNotice notice) {
            adnotice = notice;
            switchOrderUI();
            // The image is chosen in this order: the notice cover, then the sender's thumbnail,
            // then the default male avatar drawable. The sender must be non-null whenever the
            // cover is empty, and the name line below always reads it.
            if (!TextUtils.isEmpty(adnotice.getCover()) ){
                AppUtils.showImage(itemView.getContext(), avatar,  adnotice.getCover());
            }else if(TextUtils.isEmpty(adnotice.getSender().getAvatarThubmnail())){
                avatar.setImageResource(R.drawable.avatar_user_male);
            }else {
                AppUtils.showImage(itemView.getContext(), avatar,  adnotice.getSender().getAvatarThubmnail());
            }
            user_name.setText(adnotice.getSender().getNickName());
            title.setText(adnotice.getTitle());
            time.setText(TimeUtils.getTime5(adnotice.getLiveTime()));
            setSpecialty(adnotice.getTagName());
            // Shows the reservation count followed by the Chinese label meaning "people reserved".
            foucs.setText(String.valueOf(adnotice.getPrevueNumber()+"人预约"));
            // Listeners are set again on every bind, replacing the ones from the previous notice.
            // This handler reads the adnotice field when tapped, while the avatar handler uses the
            // captured notice parameter.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), AdNoticeDetailActy.class);
                    //将预告id传到详情页面
                    intent.putExtra("string_data", adnotice.getPrevueId() + "");
                    itemView.getContext().startActivity(intent);
                }
            });
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no one is logged in, isSelf is false. Otherwise it is true only when
                    // the sender's uId equals the current user's uId.
                    Intent intent = null;
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("userInfo", notice.getSender());
                        intent.putExtra("isSelf", false);
                    } else {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("userInfo", notice.getSender());
                        if(notice.getSender().getuId() == AccountManager.getInstance().getCurrentUser().getuId()){
                            intent.putExtra("isSelf", true);
                        }else{
                            intent.putExtra("isSelf", false);
                        }
                    }
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * The selected state of the count view shows whether this notice is already ordered. It is
         * set in both branches because a recycled view keeps the previous notice's state.
         */
        public void switchOrderUI(){
            if (adnotice.isOrdered()) {
                foucs.setSelected(true);
            } else {
                foucs.setSelected(false);
            }
        }
    }
}
