/*
 * Shows a list of system notifications in a RecyclerView, with one row layout for every item.
 * onCreateViewHolder inflates the row and the holder looks up its views once; onBindViewHolder
 * passes the item and its position to bind, which reads the item above it in the shared
 * notifications list to decide whether to show a date header. Rows whose action URL path is
 * "/live-finished-to-consult" get coloured content, and a tap on a row passes that item's action
 * URL to SessionManager.
 */
package com.garritia.lvdou.ui.message;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.NotificationMsg;
import com.garritia.lvdou.config.SessionManager;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * getItemCount, bind and onClick all read this same list, so any change to it needs a matching
     * RecyclerView notify call.
     */
    private List<NotificationMsg> notifications;

    public NotificationAdapter(Context context, List<NotificationMsg> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so onCreateViewHolder ignores viewType and the cast
        // in onBindViewHolder always gets a NotificationViewHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NotificationViewHolder)holder).bind(position, notifications.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_time, parent, false);
        return new NotificationViewHolder(view);
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private RoundedImageView avatar;
        private ImageView unreadDot;
        private TextView contentText;
        private TextView titleText;
        private LinearLayout dateLayout;
        private TextView dateText;
        private RelativeLayout root;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            root = itemView.findViewById(R.id.layout);
            unreadDot = itemView.findViewById(R.id.iv_dot);
            avatar = itemView.findViewById(R.id.avatar);
            dateLayout = itemView.findViewById(R.id.ll_time_container);
            dateText = itemView.findViewById(R.id.tv_time);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_time_message);
            // The holder is its own click listener and is set once here; it looks up its item at
            // click time through getAdapterPosition instead of keeping a reference to it.
            itemView.setOnClickListener(this);
        }

        /**
         * Colours the content in three parts: the first 4 characters and the last 18 get the
         * highlight colour, and the text between them gets the content colour. For a 30-character
         * text that is 0–4 highlight, 4–12 content and 12–30 highlight. Callers must pass content
         * of at least 22 characters so the middle range does not end before it starts.
         */
        public SpannableStringBuilder buildContent(NotificationMsg notificationMsg) {
            String content = notificationMsg.getContent();
            SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
            SpannableString msgSpannable = new SpannableString(content);
            msgSpannable.setSpan(msgSpannable, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notice_text_highlight)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notice_text_content)), 4, content.length() - 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.notice_text_highlight)), content.length() - 18, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgBuilder.append(msgSpannable);
            return msgBuilder;
        }

        public void bind(int position, NotificationMsg notification) {
            // the date header is shown for the first item and after a gap of more than 300 seconds
            if (position == 0) {
                // created is multiplied by 1000L to turn seconds into milliseconds, and the long
                // literal keeps the product in long arithmetic.
                String time = TimeUtils.getDateTime(notification.getCreated() * 1000L);
                dateLayout.setVisibility(View.VISIBLE);
                dateText.setText(time);
            } else {
                NotificationMsg previousNotification = notifications.get(position - 1);
                // The gap is this item's time minus the time of the row above it. For example, a
                // previous time of 1000 and a current time of 1301 give 301, which shows a header,
                // while 1300 gives 300 and hides it.
                if (notification.getCreated() - previousNotification.getCreated() > 300L) {
                    String time = TimeUtils.getDateTime(notification.getCreated() * 1000L);
                    dateLayout.setVisibility(View.VISIBLE);
                    dateText.setText(time);
                } else {
                    // Every branch sets the header visibility because holders are recycled and
                    // would otherwise keep a header from an earlier row.
                    dateLayout.setVisibility(View.GONE);
                }
            }

            // For the same recycling reason these views are reset on every bind: each row gets the
            // fixed title, the system avatar and no unread dot.
            root.setVisibility(View.VISIBLE);
            unreadDot.setVisibility(View.GONE);
            titleText.setText("系统消息");
            avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.system_list_avatar));

            String deepLink = notification.getActionUrl();
            if (!TextUtils.isEmpty(deepLink)) {
                Uri uri = Uri.parse(deepLink);
                String path = uri.getPath();
                // The minimum of 22 is the 4 leading plus 18 trailing characters that buildContent
                // colours. Shorter or null content falls back to plain text.
                if (path.equals("/live-finished-to-consult") && notification.getContent() != null
                        && notification.getContent().length() >= 22) {
                    contentText.setText(buildContent(notification));
                } else {
                    contentText.setText(notification.getContent());
                }
            } else {
                contentText.setText(notification.getContent());
            }
        }

        @Override
        public void onClick(View v) {
            // Taps that ClickThrottle counts as too fast are dropped before any lookup.
            if (ClickThrottle.isFastClick(itemView.getContext())) {
                return;
            }

            int position = getAdapterPosition();
            // NO_POSITION means the row was removed or the adapter is between updates, so reading
            // the list would pick the wrong item or fail.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            NotificationMsg notification = notifications.get(position);
            SessionManager.getInstance().handleDeepLink(context, notification.getActionUrl(), 1);
        }
    }
}
