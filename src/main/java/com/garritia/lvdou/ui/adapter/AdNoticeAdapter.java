/*
 * Adapts a list of ad notices (live previews) into RecyclerView rows, taking the items from the
 * list that `BaseLoadMoreAdapter` holds. Each row holder looks up its views once, in its
 * constructor. On every `bind` it fills in the cover, nickname, title, time, tags and reservation
 * count, and it installs two click listeners. A click on the row opens `AdNoticeDetailActy` with
 * the prevue id. A click on the cover opens `UserInfoActy` for the sender, with a flag that says
 * whether the sender is the logged-in user.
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

import com.garritia.lvdou.R;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.ui.view.RoundAngleImageView;

public class AdNoticeAdapter extends BaseLoadMoreAdapter<AdNotice, RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, to build tag boxes and to start the user info screen.
     */
    private Activity activity;

    public AdNoticeAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout params from the
        // RecyclerView parent, but leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_ad_notice_item, parent, false);
        return new AdNoticeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type passed in is left untouched.
        if(holder instanceof AdNoticeViewHolder){
            ((AdNoticeViewHolder)holder).bind(position, getItems().get(position));
        }
    }

    private class AdNoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView prevueCountView;
        private TextView nicknameView;
        private FlowLayout tagLayout;
        private RoundAngleImageView coverImage;
        private LinearLayout layout;
        /**
         * The item from the latest `bind`, read by `refreshOrdered` and by the row click listener,
         * so a recycled holder always acts on its current item.
         */
        private AdNotice notice;

        public AdNoticeViewHolder(View view){
            super(view);
            bindViews();
        }

        /**
         * Splits a comma-separated tag string into one box per tag, indexed from 0: "a,b" gives
         * boxes for "a" (0) and "b" (1). Null or empty hides the layout with INVISIBLE, which
         * keeps its space in the row.
         */
        private void addTags(String tagName) {
            if(TextUtils.isEmpty(tagName)) {
                tagLayout.setVisibility(View.INVISIBLE);
                return;
            } else {
                tagLayout.setVisibility(View.VISIBLE);
            }

            // Holders are recycled, so boxes from the previous item must be cleared before new
            // ones are added.
            tagLayout.removeAllViews();
            String[] tags = tagName.split(",");
            if(tags.length > 0){
                for(int i=0; i<tags.length; i++){
                    tagLayout.addView(LayoutHelper.createTitleBox(activity, tags[i], i));
                }
            }else {
                // `split` drops trailing empty strings, so a string made only of commas such as
                // "," gives an empty array, and the whole string is then shown as one box.
                tagLayout.addView(LayoutHelper.createTitleBox(activity, tagName, 0));
            }
        }

        private void bindViews(){
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            coverImage = (RoundAngleImageView) itemView.findViewById(R.id.cover_image);
            prevueCountView = (TextView) itemView.findViewById(R.id.prevue_count);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.tag_layout);
        }

        public void refreshOrdered(){
            // Mirrors the notice's ordered flag into the count view's selected state.
            prevueCountView.setSelected(notice.isOrdered());
        }

        public void bind(int position, final AdNotice notice){
            this.notice = notice;
            refreshOrdered();
            // Cover choice: the notice's own cover, then the sender's avatar thumbnail, then the
            // default icon. The sender must be non-null here, and again for the nickname below.
            if(!TextUtils.isEmpty(notice.getCover())){
                AppActions.loadImage(itemView.getContext(),coverImage,notice.getCover());
            }else{
                if(TextUtils.isEmpty(notice.getSender().getAvatarThubmnail())){
                    coverImage.setImageResource(R.drawable.avator_default_icon);
                } else {
                    AppActions.loadImage(itemView.getContext(),coverImage,notice.getSender().getAvatarThubmnail());
                }

            }

            nicknameView.setText(notice.getSender().getNickName());
            titleView.setText(notice.getTitle());

            timeView.setText(TimeUtils.formatTime(notice.getLiveTime()));
            addTags(notice.getTagName());
            prevueCountView.setText(""+notice.getPrevueNumber()+"人预约");
            // A new listener is set on each bind. It reads the holder's `notice` field when
            // clicked, so it targets whatever item was bound last.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), AdNoticeDetailActy.class);
                    // The prevue id is sent as a string under the "string_data" extra.
                    intent.putExtra("string_data", ""+AdNoticeViewHolder.this.notice.getPrevueId());
                    itemView.getContext().startActivity(intent);
                }
            });

            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User self = SessionManager.getInstance().getUser();
                    // `isSelf` becomes true only when a user is logged in and that user's uId
                    // equals the sender's. With no session user it stays false, and the same
                    // intent is built either way.
                    boolean isSelf = false;
                    Intent intent;
                    if(self == null){
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("userInfo", notice.getSender());
                    } else {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("userInfo", notice.getSender());
                        if(notice.getSender().getuId() == SessionManager.getInstance().getUser().getuId()){
                            isSelf = true;
                        }
                    }
                    intent.putExtra("isSelf", isSelf);
                    activity.startActivity(intent);
                }});
        }
    }
}
