/*
 * Shows a mixed list of tag rows and comment rows in a RecyclerView. getItemViewType maps entry
 * type 0 to view type 0 and every other type to 1. onCreateViewHolder inflates the tag layout for
 * 0 and the comment layout otherwise, and onBindViewHolder dispatches on the holder class. Tag
 * rows fill a TagFlowLayout from the entry's tag list. Comment rows shorten the commenter's
 * nickname to one character plus asterisks, then show it with the content and a formatted time.
 * The adapter keeps the caller's list reference, so later changes to that list appear only after a
 * RecyclerView notify call.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.UserInfoLawyerComment;
import com.garritia.lvdou.bean.UserInfoTagAndComment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class UserInfoTagAndCommentAdapter extends RecyclerView.Adapter {

    private ArrayList<UserInfoTagAndComment> list = new ArrayList<>();
    private Context context;

    public UserInfoTagAndCommentAdapter(Context context, ArrayList<UserInfoTagAndComment> list) {
        this.context = context;
        // The passed list replaces the empty default; it must not be null, because getItemCount
        // calls size on it.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 gives view type 0; types such as 1, 2 or -1 all give 1 and use the comment
        // layout.
        return list.get(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class keeps binding consistent with the layout chosen in
        // onCreateViewHolder, and reads only the matching part of the entry: the tag list or the
        // comment.
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).bindView(position, list.get(position).getTagList());
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bindView(position, list.get(position).getUserInfoLawyerComment());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_lawyer_tags, parent, false);
            return new TagViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_info_comment, parent, false);
            return new CommentViewHolder(view);
        }
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {

        private TagFlowLayout mFlowLayout;

        public TagViewHolder(View view) {
            super(view);
            initView();
        }

        private void bindView(int position, ArrayList<String> tagList) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // A new TagAdapter is set on every bind, so a recycled row drops its previous tags and
            // shows only the current entry's list.
            mFlowLayout.setAdapter(new TagAdapter<String>(tagList) {

                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    // Inflating with attachToRoot false lets the flow layout add the TextView
                    // itself while still using its layout params.
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_tv,
                            mFlowLayout, false);
                    tv.setText(o);
                    return tv;
                }
            });


        }

        private void initView() {

            mFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);

        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView time;
        private TextView content;

        public CommentViewHolder(View view) {
            super(view);
            initView();
        }

        private void bindView(int position, UserInfoLawyerComment userInfoLawyerComment) {
            String userNickName = userInfoLawyerComment.getUserNickName();
            if (!TextUtils.isEmpty(userNickName)) {
                // With the "ID:" prefix, the character right after it is kept, so "ID:4821"
                // becomes "4***". The length check ensures that character exists; a bare "ID:" is
                // shown unchanged.
                if (userNickName.startsWith("ID:")) {
                    if (userNickName.length() > 3) {
                        String subStr = userNickName.substring(3, 4);
                        userNickName = subStr + "***";
                    }
                } else {
                    // In this branch the name is non-empty, so the check always passes; "Alice"
                    // becomes "A***".
                    if (userNickName.length() > 0) {
                        String subStr = userNickName.substring(0, 1);
                        userNickName = subStr + "***";
                    }
                }
            } else {
                // With no nickname, the first character of the user id's string form is used, e.g.
                // 73015 becomes "7***".
                userNickName = String.valueOf(userInfoLawyerComment.getUId()).substring(0, 1) + "***";
            }
            userName.setText("用户:" + userNickName);
            content.setText(userInfoLawyerComment.getContent());
            time.setText(TimeUtils.getTimeTips4(userInfoLawyerComment.getCreated()));
        }

        private void initView() {
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
