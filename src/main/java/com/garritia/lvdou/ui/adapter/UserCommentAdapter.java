/*
 * Shows a lawyer's profile feedback as a list mixing tag-cloud rows and written comment rows. The
 * type of each UserInfoTagAndComment chooses the row. Type 0 becomes view type 0 and shows a
 * TagFlowLayout of its tag strings. Any other value becomes view type 1 and shows a comment with a
 * masked nickname, its content and a formatted date. onCreateViewHolder follows the same 0/1
 * split, and onBindViewHolder binds by holder class, so the two always agree.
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
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class UserCommentAdapter extends RecyclerView.Adapter {

    private ArrayList<UserInfoTagAndComment> comments = new ArrayList<UserInfoTagAndComment>();
    private Context context;

    public UserCommentAdapter(Context context, ArrayList<UserInfoTagAndComment> comments) {
        this.context = context;
        // Only the reference to the caller's list is stored; item count and binding read from it
        // directly.
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-zero type collapses to view type 1, so unknown types are shown as comment
        // rows.
        if(comments.get(position).getType() == 0) {
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // Binding by holder class pairs tag rows with getTagList and comment rows with
        // getUserInfoLawyerComment; a holder of neither class is left unbound.
        if(holder instanceof CommentTagViewHolder) {
            ((CommentTagViewHolder)holder).bind(position, comments.get(position).getTagList());
        }else if(holder instanceof CommentViewHolder) {
            ((CommentViewHolder)holder).bind(position, comments.get(position).getUserInfoLawyerComment());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if(viewType == 0) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_user_comment_tags, parent, false);
            holder = new CommentTagViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_user_comment, parent, false);
            holder = new CommentViewHolder(view);
        }

        return holder;
    }

    private class CommentTagViewHolder extends RecyclerView.ViewHolder {

        private TagFlowLayout tagLayout;

        public CommentTagViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_lay);
        }

        /**
         * A new TagAdapter is built on every bind and replaces the previous one, so a recycled row
         * shows only the current item's tags. Each string is inflated into its own tag_tv
         * TextView.
         */
        private void bind(int position, ArrayList<String> tags) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            TagAdapter adapter = new TagAdapter<String>(tags) {
                @Override
                public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String tag) {
                    // Inflating against tagLayout with attachToRoot false applies that parent's
                    // layout params while leaving it to the flow layout to add the view.
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_tv, tagLayout, false);
                    tv.setText(tag);
                    return tv;
                }
            };
            tagLayout.setAdapter(adapter);
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView nicknameView;
        private TextView timeView;
        private TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            nicknameView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(com.garritia.lvdou.R.id.time);
            contentView = (TextView) itemView.findViewById(com.garritia.lvdou.R.id.content);
        }

        /**
         * Nicknames are masked to one visible character followed by "***". Example: "ID:12345"
         * becomes "1***" (the first character after the prefix), and "Alice" becomes "A***".
         */
        private void bind(int position, UserInfoLawyerComment comment) {
            String nickName;
            if(!TextUtils.isEmpty(comment.getUserNickName())) {
                nickName = comment.getUserNickName();
                if(nickName.startsWith("ID:")){
                    // A nickname that is exactly "ID:" has nothing after the prefix and is shown
                    // unchanged.
                    if(nickName.length()>3){
                        nickName = nickName.substring(3,4)+ "***";
                    }
                }else{
                    if(nickName.length()>0){
                        nickName = nickName.substring(0,1)+ "***";
                    }
                }
            }else {
                // With an empty or null nickname, the first character of the uId's decimal string
                // is used instead; for example, uId 42 gives "4***".
                nickName = String.valueOf(comment.getUId()).substring(0,1) + "***";
            }

            // The masked name is shown after the "用户:" prefix.
            nicknameView.setText("用户:" + nickName);

            contentView.setText(comment.getContent());
            // The date uses formatDate, unlike the formatTime call used for search results.
            timeView.setText(TimeUtils.formatDate(comment.getCreated()));
        }
    }
}
