/*
 * Chat screen built on the EaseUI chat fragment; it tells the app lifecycle tracker when a chat
 * opens and stamps the sender's profile onto each outgoing message.
 */
package com.garritia.lvdou.ui.fragment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.utils.lifecycle.AppLifecycleManager;

public class WsxChatFragment extends EaseChatFragment {

	@Override
	protected void onConversationInit() {
		super.onConversationInit();
		AppLifecycleManager.getInstance().onChatOpened();
	}

	@Override
	protected void sendMessage(EMMessage message) {
        if (message != null) {
            // Each attribute reads the current user, so a user must be logged in whenever a
            // non-null message is sent.
            message.setAttribute("nickName", UserManager.getInstance().getCurrentUser().getNickName());
            message.setAttribute("avatar", UserManager.getInstance().getCurrentUser().getAvatarFullUrl());
            message.setAttribute("verifiedStatus", UserManager.getInstance().getCurrentUser().getVerifiedStatus());
            message.setAttribute("uId", UserManager.getInstance().getCurrentUser().getuId());
        }
		super.sendMessage(message);
	}

}
