/*
 * Lists users for a posted question, one row each. A row shows the avatar, name, tags, star
 * rating, per-minute price, years of practice, location and total call time. The adapter holds the
 * given list, so the list must be non-null and any change to it must be followed by a notify call.
 * Taps on the call button and on the row body go to the same RecyclerOnItemClickListener, which
 * tells them apart by the view passed in.
 */
package com.garritia.lvdou.ui.adapter.quesition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.RatingBar;

import java.util.ArrayList;

public class PostQuestionAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<User> users;
    /**
     * Called without a null check, so it must be set before any row can be tapped.
     */
    private RecyclerOnItemClickListener setRecyclerItemListener;

    public PostQuestionAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, so that list must not be null.
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes TagViewHolder, so the cast always holds.
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.bindView(position, users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_post_question, parent, false);
        TagViewHolder holder = new TagViewHolder(itemView);
        return holder;
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView post_question_star;
        private ImageView user_avatar;
        private TextView post_question_lawyer_name;
        private FlowLayout post_question_lawyer_tag;
        private TextView post_question_year;
        private TextView post_question_address;
        private TextView post_question_call_time;
        private TextView call_price;
        private RelativeLayout call_rl;
        private LinearLayout lawyer_rl;
        private RatingBar ratingBar;

        public TagViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(final int position, final User user) {

            AppUtils.showImageOrdinaryType(context, user_avatar, user.getAvatarThubmnail(),
                    user.getGender(), user.getVerifiedStatus());
            if (!TextUtils.isEmpty(user.getNickName())) {
                post_question_lawyer_name.setText(user.getNickName());
            } else {
                post_question_lawyer_name.setText("");
            }

            AppUtils.setSpecialty(post_question_lawyer_tag, user.getTags(), context);

            // A positive rating sets the bar and shows the number. Zero or less gives empty stars
            // and no text, so a recycled row keeps no old value.
            if (user.getStar() > 0.0) {
                ratingBar.setStar(user.getStar());
              post_question_star.setText(String.valueOf(user.getStar()));
            }else{
                ratingBar.setStar(0f);
                post_question_star.setText("");
            }
            // e.g. a charge of 5 is shown as "5元 / 分钟".
            call_price.setText(user.getCharge() + "元 / 分钟");
            //执业年限
            post_question_year.setText("执业" + user.getSeniority() + "年");

            // An empty location hides the field but still writes the value, so the view never
            // holds the previous row's address.
            if (!TextUtils.isEmpty(user.getLocation())) {
                post_question_address.setText(user.getLocation());
                post_question_address.setVisibility(View.VISIBLE);
            } else {
                post_question_address.setVisibility(View.GONE);
                post_question_address.setText(user.getLocation());
            }
            // Positive values below 60 are shown as 1 minute. Larger values are divided by 60,
            // e.g. an integer 150 gives "直连时长：2分钟". Zero or less shows "暂无直连".
            if (user.getConsultDuration() > 0) {
                if (user.getConsultDuration()<60) {
                    post_question_call_time.setText("直连时长：1分钟");
                }else{
                    post_question_call_time.setText("直连时长：" + String.valueOf(user.getConsultDuration() / 60) + "分钟");
                }
            } else {
                post_question_call_time.setText("暂无直连");
            }
            // New listeners are made on every bind so the user and position they capture match the
            // row now shown. Both listeners pass the same user and position, and the caller tells
            // them apart by the view.
            call_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击直连按钮
                    setRecyclerItemListener.onItemClick(v,user,position);
                }
            });
            lawyer_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRecyclerItemListener.onItemClick(v,user,position);
                }
            });
        }

        /**
         * Must run from the constructor before bindView, because bindView writes to every view
         * found here.
         */
        private void initView() {
            post_question_star= (TextView) itemView.findViewById(R.id.post_question_star);
            user_avatar = (ImageView) itemView.findViewById(R.id.avatar);
            post_question_lawyer_name = (TextView) itemView.findViewById(R.id.post_question_lawyer_name);
            post_question_lawyer_tag = (FlowLayout) itemView.findViewById(R.id.post_question_lawyer_tag);
            post_question_year = (TextView) itemView.findViewById(R.id.post_question_year);
            post_question_address = (TextView) itemView.findViewById(R.id.post_question_address);
            post_question_call_time = (TextView) itemView.findViewById(R.id.post_question_call_time);
            call_price = (TextView) itemView.findViewById(R.id.call_price);
            call_rl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            lawyer_rl = (LinearLayout) itemView.findViewById(R.id.lawyer_rl);
            ratingBar = (RatingBar) itemView.findViewById(R.id.star);
        }
    }
    public void setSetRecyclerItemListener(RecyclerOnItemClickListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }
}
