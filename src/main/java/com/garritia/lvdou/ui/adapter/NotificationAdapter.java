/*
 * Shows the user's notification list as a load-more RecyclerView with three row kinds, chosen from
 * each message's type: a message row, an empty-state placeholder and a missed-call summary row.
 * getItemViewType maps the message type to a view type, and onCreateItemViewHolder inflates the
 * matching layout. onBindItemViewHolder then picks the holder's bindView by holder class. A
 * message row opens a confirm dialog on long press; confirming deletes the message on the server
 * and then removes it from the shared list. A tap on a message row routes by the path of its
 * action URL. The constructor's context serves both for resources and as the Activity behind
 * dialogs and navigation.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.BaseFrameUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.NotificationMsg;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.DismissCallActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.garritia.lvdou.view.dialog.UnConnectCallBackDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 通知
 */

public class NotificationAdapter extends BaseLoadMoreRecyclerAdapter<NotificationMsg, RecyclerView.ViewHolder> {
    /**
     * Used by every holder for resources, toasts, dialogs and starting activities.
     */
    private Context context;
    /**
     * The same object as context, cast once so that dialogs needing an Activity can be built.
     */
    private Activity activity;


    public NotificationAdapter(Context context) {
        this.context = context;

        // The cast throws ClassCastException unless the adapter is created with an Activity, so an
        // application context cannot be passed here.
        activity = (Activity) context;
    }


    @Override
    public int getItemViewType(int position) {

        // The slot just past the data rows is the load-more footer, and only while showFooter is
        // set. It gets Integer.MIN_VALUE so it can never clash with a message type.
        if (position == getBasicItemCount() && showFooter) {
            return Integer.MIN_VALUE;
        } else {
            // For data rows, type 1 is a notification message and type 2 is the empty placeholder.
            // Any other type, 0 included, falls to 0, which onCreateItemViewHolder inflates as the
            // missed-call row.
            if (getList().get(position).getType() == 1) {
                return 1;
            } else if (getList().get(position).getType() == 2) {
                return 2;
            } else
                return 0;


        }


    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by position. Any holder that is neither a message row
        // nor the placeholder is cast to DisMissCallHolder, so a new view type needs its own
        // branch here.
        if (holder instanceof NofiticationViewHolderAdapter) {
            ((NofiticationViewHolderAdapter) holder).bindView(getItem(position));
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bindView();
        } else {
            ((DisMissCallHolder) holder).bindView(position, getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 and 2 get their own layouts; every other value, including 0, reuses the
        // missed-call layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
            NofiticationViewHolderAdapter nofiticationViewHolderAdapter = new NofiticationViewHolderAdapter(view);
            return nofiticationViewHolderAdapter;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
            return emptyViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_dismiss_call, parent, false);
            DisMissCallHolder disMissCallHolder = new DisMissCallHolder(view);
            return disMissCallHolder;
        }

    }


    /**
     * Holder for a message row. It is its own listener for taps on the whole item, while long
     * presses are handled on item_root.
     */
    private class NofiticationViewHolderAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView user_name, user_time, message;
        public RoundedImageView user_avatar;
        public ImageView user_avatar_check;
        public RelativeLayout item_root;


        public NofiticationViewHolderAdapter(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            item_root = itemView.findViewById(R.id.list_itease_layout);
            user_avatar = itemView.findViewById(R.id.avatar);
            user_avatar_check = itemView.findViewById(R.id.user_avatar_check);
            user_name = (TextView) itemView.findViewById(R.id.name);
            user_time = (TextView) itemView.findViewById(R.id.time);

            message = (TextView) itemView.findViewById(com.garritia.lvdou.R.id.message);
            // A tap anywhere on the row reaches onClick, which reads the adapter position at tap
            // time rather than at bind time.
            itemView.setOnClickListener(this);
        }


        /**
         * An empty btn2Str builds a one-button dialog; otherwise the dialog has two buttons.
         * Button 1 dismisses and then deletes the given message, while button 2 only dismisses.
         * The long-press caller passes both labels, so the delete prompt has two buttons.
         */
        private void showAuthDialog(String title, String btn1Str, String btn2Str, final NotificationMsg notificationMsg) {
            CenterDialog dialog;
            if (TextUtils.isEmpty(btn2Str)) {
                dialog = new CenterDialog(context, null, title, CenterDialog.MODE.SINGLE_OK);
                dialog.setBtn1Text(btn1Str);
            } else {
                dialog = new CenterDialog(context, null, title);
                dialog.setBtn1Text(btn1Str);
                dialog.setBtn2Text(btn2Str);
            }

            // A final copy, so the anonymous listener can dismiss the dialog it belongs to.
            final CenterDialog dialogRef = dialog;
            dialog.setClickListener(new CenterDialog.ClickListener() {
                @Override
                public void onBtn1Click() {
                    dialogRef.dismiss();
                    deleteNotification(notificationMsg);

                }

                @Override
                public void onBtn2Click() {
                    dialogRef.dismiss();
                }
            });
            dialog.show();
        }


        public void bindView(final NotificationMsg notificationMsg) {
            User user = notificationMsg.getSender();

            // A missing sender, or a sender id of 0, is shown as a system message: a fixed
            // assistant name, the app icon as avatar, no verified badge, and an unclickable
            // avatar.
            if (user == null || user.getuId() == 0) {
                user_avatar.setClickable(false);
                user_name.setText("掌律小助手");
                BaseFrameUtils.showlocalAvatar(context, user_avatar, R.drawable.app_icon);
                user_avatar_check.setVisibility(View.GONE);
            } else {
                // Clickability is set in both branches because the holder is reused across
                // different senders.
                user_avatar.setClickable(true);
                user_name.setText(user.getNickName());
                String avatar = user.getAvatarThubmnail();
                AppUtils.showAvatar(context, user_avatar, avatar, user.getGender(), user.getVerifiedStatus());
                // Only verified status 2 shows the check badge. The badge is hidden otherwise, so
                // a recycled row does not keep it.
                if (user.getVerifiedStatus() == 2) {
                    user_avatar_check.setVisibility(View.VISIBLE);
                } else {
                    user_avatar_check.setVisibility(View.GONE);
                }
            }

            String actionUrl = notificationMsg.getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                Uri uri = Uri.parse(actionUrl);
                // Only an action URL whose path is exactly /live-finished-to-consult gets the
                // three-colour spanned text; any other URL, or none, shows the plain content.
                if (uri.getPath().equals("/live-finished-to-consult")) {
                    message.setText(getZiXunTextString(notificationMsg));
                } else {
                    message.setText(notificationMsg.getContent());
                }
            } else {
                message.setText(notificationMsg.getContent());
            }
            user_time.setText(TimeUtils.getTimeTips4(notificationMsg.getCreated()));


            // The listener is replaced on every bind so that the message it captures belongs to
            // the row now shown.
            item_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showAuthDialog("确定要删除吗？", "确定", "取消", notificationMsg);


                    return true;
                }
            });
        }

        /**
         * Sends a DELETE for one message. The current user id and the message id go both into the
         * formatted URL and into the parameter map.
         */
        public void deleteNotification(final NotificationMsg notificationMsg) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));
            map.put("mId", String.valueOf(notificationMsg.getmId()));


            HttpUtils.doOkHttpDeleteRequest(String.format(UrlConstant.DELETE_NOTIFICATION_URL, AccountManager.getInstance().getCurrentUserId(), notificationMsg.getmId()), map, new ResultCallback<AbsResponse<String>>() {

                @Override
                public void onError(Request request, Exception e) {
                    // A network failure only shows a toast, and the row stays.
                    ToastUtils.show(context, "删除通知失败");
                }

                @Override
                public void onResponse(AbsResponse<String> response) {
                    // A null or unsuccessful response leaves the list untouched and shows nothing.
                    if (response != null && response.isSuccess()) {
                        // This removes the message itself, and notifyDataSetChanged then redraws
                        // every row.
                        getList().remove(notificationMsg);
                        notifyDataSetChanged();
                    }
                }
            });

        }

        /**
         * 直播完毕，仍有疑问可点击咨询更多律师
         */
        public SpannableStringBuilder getZiXunTextString(NotificationMsg notificationMsg) {
            // The content must be at least 22 characters long, 4 for the leading phrase plus 18
            // for the trailing sentence, so that the span ranges below stay in order.
            String text = notificationMsg.getContent();

            SpannableStringBuilder mStringBuilder = new SpannableStringBuilder();

            SpannableString mSpannableString = new SpannableString(text);
            mSpannableString.setSpan(mSpannableString, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            int time_color = context.getResources().getColor(R.color.login_tag_select_no);
            ForegroundColorSpan timeSpan = new ForegroundColorSpan(time_color);
            // Colours three ranges: the first 4 characters, the middle, and the last 18. For
            // content of 30 characters that is [0,4) and [12,30) in login_tag_select_no, and
            // [4,12) in login_tag_select.
            mSpannableString.setSpan(timeSpan, 0, "您的咨询".length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            time_color = context.getResources().getColor(R.color.login_tag_select);
            timeSpan = new ForegroundColorSpan(time_color);
            mSpannableString.setSpan(timeSpan, "您的咨询".length(), text.length() - "直播完毕，仍有疑问可点击咨询更多律师".length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            time_color = context.getResources().getColor(R.color.login_tag_select_no);
            timeSpan = new ForegroundColorSpan(time_color);
            mSpannableString.setSpan(timeSpan, text.length() - "直播完毕，仍有疑问可点击咨询更多律师".length(), text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The spanned text is wrapped in a builder, so the result can be passed straight to
            // setText.
            mStringBuilder.append(mSpannableString);
            return mStringBuilder;
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are ignored before any lookup happens.
            if (FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            }
            int position = getAdapterPosition();
            NotificationMsg notificationMsg = getItem(position);
            // An empty action URL is parsed as an empty string, so neither path check below
            // matches and the URL itself is passed on unchanged.
            Uri uri = Uri.parse(TextUtils.isEmpty(notificationMsg.getActionUrl()) ? "" : notificationMsg.getActionUrl());
            // Order matters here. The unconnect path opens its dialog for every user before the
            // checked-user test runs. A checked current user gets a toast and then still falls
            // through to jumpActivity. For other users, the callback path opens the one-to-one
            // dialog and returns, and every remaining path goes to jumpActivity.
            if ("/bill-unconnect".equals(uri.getPath())) {

                uri.getQueryParameter("uId");
                new UnConnectCallBackDialog(context, activity, notificationMsg.getSender()).show();
                return;
            } else if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
            } else {
                if ("/bill-unconnect-callback".equals(uri.getPath())) {
                    new One2OneStartDialog((Activity) context, notificationMsg.getSender()).show();
                    return;
                }
            }
            AccountManager.getInstance().jumpActivity(context, notificationMsg.getActionUrl(), 0);
        }
    }


    /**
     * Placeholder row for an empty list, with fixed text and image; it reads nothing from the
     * message.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout empty_view;
        private TextView empty_result;
        private ImageView iv_empty;


        public EmptyViewHolder(View itemView) {
            super(itemView);
            initView();
        }


        private void bindView() {
            empty_result.setText("您还没有消息");
            iv_empty.setImageResource(R.drawable.empty_iv_first);
            empty_view.setVisibility(View.VISIBLE);
        }

        private void initView() {
            empty_result = (TextView) itemView.findViewById(R.id.empty_result);
            empty_view = (FrameLayout) itemView.findViewById(R.id.empty_view);
            iv_empty = (ImageView) itemView.findViewById(R.id.iv_empty);

        }


    }

    /**
     * Summary row for missed calls, with an unread badge; a tap opens DismissCallActy.
     */
    private class DisMissCallHolder extends RecyclerView.ViewHolder {
        private TextView dismiss_num;

        private LinearLayout dismiss_call_ll;

        public DisMissCallHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }


        private void bindView(int position, NotificationMsg notificationMsg) {
            // A count of 0 or less hides the badge; a count of 3, for example, shows the text 3.
            if (notificationMsg.getUnReadCount() > 0) {
                dismiss_num.setVisibility(View.VISIBLE);
                dismiss_num.setText("" + notificationMsg.getUnReadCount());
            } else {
                dismiss_num.setVisibility(View.GONE);
            }

            // The listener ignores the bound message, so every missed-call row opens the same
            // screen.
            dismiss_call_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DismissCallActy.class));
                }
            });


        }

        private void initView(View itemView) {
            dismiss_call_ll = itemView.findViewById(R.id.dismiss_call_ll);
            dismiss_num = itemView.findViewById(R.id.dismiss_num);


        }
    }
}
