// Stand-in for the EaseUI module of Hyphenate (not served): the default row, "sender: text".
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        contentView = new TextView(context);
        contentView.setPadding(24, 12, 24, 12);
        addView(contentView);
    }

    @Override
    protected void onFindViewById() {
    }

    /**
     * No avatar, bubble or send status is shown here, whereas EaseUI's text row shows progress and
     * a failure mark on sent messages.
     */
    @Override
    protected void onSetUpView() {
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        String name = user.getNick() != null ? user.getNick() : message.getFrom();
        CharSequence text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        contentView.setText(name + ": " + EaseSmileUtils.getSmiledText(context, text));
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }
}
