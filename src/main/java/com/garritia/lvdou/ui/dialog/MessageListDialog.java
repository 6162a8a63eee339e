/*
 * Rebuilds and shows the list of chat messages on each showMessages call; the list passed in must
 * not be null.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;

import com.garritia.lvdou.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

/**
 * 主播看直播间收到的文字消息
 */
public class MessageListDialog extends InfoDialog {
    private final Activity activity;

    public MessageListDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void showMessages(List<EMMessage> messages) {
        clearLines();
        addLine(activity.getString(R.string.message_list_title), 18);
        for (EMMessage message : messages) {
            // Messages with non-text bodies are skipped.
            if (message.getBody() instanceof EMTextMessageBody) {
                // Uses the "nickName" attribute when present, otherwise the sender id.
                String name = message.getStringAttribute("nickName", message.getFrom());
                addLine(name + ": " + ((EMTextMessageBody) message.getBody()).getMessage(), 14);
            }
        }
        show();
    }
}
