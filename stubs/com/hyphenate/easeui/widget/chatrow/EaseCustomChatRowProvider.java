// Stand-in for the EaseUI module of Hyphenate (not served): rows of the app's own kinds in a
// message list.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** How many kinds of rows the provider makes. */
    int getCustomChatRowTypeCount();

    /** The kind of row, 1 to the count, or 0 when the message takes the default row. */
    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
