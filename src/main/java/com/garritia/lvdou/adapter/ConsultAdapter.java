/*
 * LoadMoreCallback adapter that binds each Consult to a row showing the sender's nickname and
 * avatar, the content, the address, a formatted time and a reply label. Tapping reply marks the
 * item accepted, redraws the row and opens the chat screen with the sender's uid. A long press
 * passes the row position to ConsultFragment.deleteConsult. Items come from the base class through
 * getItem.
 */
package com.garritia.lvdou.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.ui.callback.LoadMoreCallback;
import com.garritia.baseframe.utils.DateUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Consult;
import com.garritia.lvdou.ui.WsxChatAct;
import com.garritia.lvdou.ui.fragment.ConsultFragment;
import com.garritia.lvdou.utils.ImageLoader;

/**
 * 咨询列表：提问人、内容、地点和时间；点“回复”进入和提问人的聊天，长按删除
 */
public class ConsultAdapter extends LoadMoreCallback<Consult> {
    private final FragmentActivity activity;
    /**
     * Receives delete requests; removing the item is the fragment's job.
     */
    private final ConsultFragment fragment;

    public ConsultAdapter(FragmentActivity activity, ConsultFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView places the row itself.
        return new ConsultHolder(LayoutInflater.from(activity).inflate(R.layout.wsx_item_consult, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ConsultHolder holder = (ConsultHolder) viewHolder;
        final Consult consult = getItem(position);
        // Without a sender, the name and avatar views are not touched in this bind.
        if (consult.getSender() != null) {
            holder.name.setText(consult.getSender().getNickName());
            ImageLoader.displayAvatar(activity, holder.avatar, consult.getSender().getAvatarThubmnail());
        }
        holder.content.setText(consult.getContent());
        holder.address.setText(consult.getAddress());
        // The created value is turned into its decimal string before DateUtil formats it.
        holder.time.setText(DateUtil.formatTimestamp(String.valueOf(consult.getCreated())));
        // ACCEPT_ZERO shows the reply label; any other value shows the replied label.
        holder.reply.setText(consult.getAccepted() == Consult.ACCEPT_ZERO ? R.string.consult_reply : R.string.consult_replied);
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-memory item is marked accepted before leaving, so the row shows replied
                // when notifyItemChanged rebinds it.
                consult.setAccepted(Consult.ACCEPT_ONE);
                notifyItemChanged(position);
                Intent intent = new Intent(activity, WsxChatAct.class);
                // The uid is sent as a String under "userId".
                intent.putExtra("userId", String.valueOf(consult.getSenderUid()));
                activity.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the position captured when this row was bound.
                fragment.deleteConsult(position);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Holds the row's six views, looked up once per inflated row.
     */
    static class ConsultHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;
        final TextView address;
        final TextView reply;

        ConsultHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.consult_avatar);
            name = (TextView) itemView.findViewById(R.id.consult_name);
            time = (TextView) itemView.findViewById(R.id.consult_time);
            content = (TextView) itemView.findViewById(R.id.consult_content);
            address = (TextView) itemView.findViewById(R.id.consult_address);
            reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }
}
