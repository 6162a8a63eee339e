/*
 * Chat input dialog. The send button pushes the trimmed text through the mini chat-room fragment
 * and clears the box. The live room's message area stays hidden for as long as the dialog is up.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.fragment.WsxChatRoomMiniFragment;

/**
 * 全屏的聊天输入：写下的话发到直播间的聊天室
 */
public class FullScreenDialog extends InfoDialog {
    private final WsxChatRoomMiniFragment chatFragment;
    private final View chatArea;
    private boolean landscape;

    public FullScreenDialog(Activity activity, int theme, WsxChatRoomMiniFragment chatFragment, boolean isMember, View chatArea) {
        super(activity, theme);
        this.chatFragment = chatFragment;
        this.chatArea = chatArea;
        final EditText input = new EditText(activity);
        input.setHint(R.string.chat_input_hint);
        content.addView(input);
        addButton(activity.getString(R.string.chat_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank input or a missing fragment sends nothing and leaves the text in place.
                if (!TextUtils.isEmpty(text) && FullScreenDialog.this.chatFragment != null) {
                    FullScreenDialog.this.chatFragment.sendTextMessage(text);
                    input.setText("");
                }
            }
        });
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** 聊天窗打开时直播间里的消息区隐藏 */
    @Override
    public void show() {
        super.show();
        if (chatArea != null) {
            // INVISIBLE keeps the area's space in the layout, so the room does not reflow while
            // the dialog is open.
            chatArea.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Restored on every dismissal, including a back-key cancel, since Dialog.cancel goes
        // through dismiss.
        super.dismiss();
        if (chatArea != null) {
            chatArea.setVisibility(View.VISIBLE);
        }
    }
}
