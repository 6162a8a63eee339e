/*
 * Shows a list of NotificationMsg entries as system-message rows of a single layout, each with a
 * fixed avatar and name. A time header appears on the first row, and on any later row whose
 * created value is more than 300 above the previous row's. When the action URL has the
 * live-finished path and the content is long enough, the text gets three colour spans; otherwise
 * it is shown plain. A tap passes the message's action URL to AccountManager.jumpActivity, after a
 * fast-click filter.
 */
package com.garritia.lvdou.ui.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.NotificationMsg;
import com.garritia.lvdou.config.AccountManager;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference and reads it by index. A caller that changes the list
     * must call the notify methods so the counts and bound rows stay in step.
     */
    private List<NotificationMsg> systemMessageList;
    private Context context;

    public SystemMessageAdapter(Context context, List<NotificationMsg> list) {
        this.context = context;
        systemMessageList = list;
    }

    @Override
    public int getItemCount() {
        return systemMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, which is why onBindViewHolder casts every holder without
        // checking.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NofiticationViewHolderAdapter)holder).bindView(position, systemMessageList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_windows, parent, false);
        return new NofiticationViewHolderAdapter(view);
    }

    private class NofiticationViewHolderAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout avatar_rl;
        private ImageView avatar_system;
        private RoundedImageView avatar;
        private LinearLayout chat_time_ll;
        private TextView chat_time;
        private TextView sys_item_name;
        private TextView msg_windows_content;

        public NofiticationViewHolderAdapter(View view) {
            super(view);
            initView();
        }

        private void initView() {
            avatar_rl = (RelativeLayout) itemView.findViewById(R.id.avatar_rl);

            avatar_system = (ImageView) itemView.findViewById(R.id.avatar_system);

            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);

            chat_time_ll = (LinearLayout) itemView.findViewById(R.id.chat_time_ll);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);

            sys_item_name = (TextView)itemView.findViewById(R.id.sys_item_name);
            msg_windows_content = (TextView)itemView.findViewById(R.id.msg_windows_content);

            // Registered once per holder; onClick finds the current item when the tap happens, not
            // when the row was bound.
            itemView.setOnClickListener(this);
        }

        public void bindView(int position ,NotificationMsg chatMessage) {
            //设置时间文本
            if(position == 0){
                String timeTips2 = TimeUtils.getTimeTips2(chatMessage.getCreated() * 1000L);
                chat_time.setText(timeTips2);
                chat_time_ll.setVisibility(View.VISIBLE);
            }else {
                if(chatMessage.getCreated() - systemMessageList.get(position - 1).getCreated() > 300L){
                    String timeTips3 = TimeUtils.getTimeTips2(chatMessage.getCreated() * 1000L);
                    chat_time_ll.setVisibility(View.VISIBLE);
                    chat_time.setText(timeTips3);
                }else {
                    chat_time_ll.setVisibility(View.GONE);
                }
            }

            // Set on every bind so that all rows look the same whatever view state they were
            // recycled with.
            avatar_rl.setVisibility(View.VISIBLE);
            avatar_system.setVisibility(View.GONE);
            sys_item_name.setText("系统消息");
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.system_list_avatar));


            String actionUrl = chatMessage.getActionUrl();

            // The 22-character minimum is the fixed 4-character prefix plus the 18-character
            // suffix that getZiXunTextString measures. Shorter content would give span offsets
            // that overlap or run out of range, so it is shown plain instead.
            if(!TextUtils.isEmpty(actionUrl) && Uri.parse(actionUrl).getPath().equals("/live-finished-to-consult")
                    && chatMessage.getContent() != null && chatMessage.getContent().length() >= 22){
                msg_windows_content.setText(getZiXunTextString(chatMessage));
            }else {
                msg_windows_content.setText(chatMessage.getContent());
            }

        }

        /**
         * Colours the first 4 characters and the last 18 in one colour and everything in between
         * in another. For 30 characters of content, the spans cover 0 to 4, 4 to 12 and 12 to 30.
         */
        public SpannableStringBuilder getZiXunTextString(NotificationMsg msg){
           String textString = msg.getContent();

            SpannableStringBuilder styledText = new SpannableStringBuilder();
            SpannableString spanText = new SpannableString(textString);

            spanText.setSpan(spanText, 0, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_tag_select_no)), 0, "您的咨询".length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_tag_select)), "您的咨询".length(), textString.length() - "直播完毕，仍有疑问可点击咨询更多律师".length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_tag_select_no)), textString.length() - "直播完毕，仍有疑问可点击咨询更多律师".length(), textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledText.append(spanText);

            return styledText;
        }

        @Override
        public void onClick(View view) {

            // A tap that the filter treats as too quick is ignored.
            if (FastClickFilter.isFastClick1(itemView.getContext())) {
                return;
            }

            int position = getAdapterPosition();
            // The holder may have no adapter position, for example after its item has been
            // removed. In that case the tap is dropped rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            NotificationMsg msg = systemMessageList.get(position);

            // The message's action URL is passed with the constant 1 to AccountManager, which
            // picks the screen to open.
            AccountManager.getInstance().jumpActivity(context, msg.getActionUrl(),1);

        }
    }
}
