/*
 * Shows one chat-room message as a single text row, with the text and color chosen by the
 * message's integer "type" attribute. onInflatView inflates the item layout and onFindViewById
 * caches its three views. Both must run before onSetUpView, which uses those views. onSetUpView
 * looks up the sender, resets visibility, lets formatMessage set messageView's text and color
 * directly, and attaches a click listener that opens the sender's card in the member or host live
 * activity. getActionText supplies the texts for types 6 to 9.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.ui.WsxLiveHostActivity;
import com.garritia.lvdou.ui.WsxLiveMemberActivity;

/**
 * 文本消息
 */
public class EaseChatRoomRowText extends EaseChatRow{
    /**
     * The three views below are looked up in onFindViewById, and every other method expects them
     * to be non-null.
     */
    private TextView messageView;
    private LinearLayout contentLayout;
    private TextView extraView;

    public EaseChatRoomRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}
    
    /**
     * 格式化 user:message
     */
    private CharSequence formatMessage(EaseUser user) {

        // Only case 0 appends to this builder. For every other type the builder is returned empty
        // and messageView has already been set directly.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        LogUtil.log("huanxing", "user.getuId()==" + (user != null ? user.getuId() : null));

        // Without a profile or nickname, the name becomes the visitor string formatted with the
        // message's sender id.
        String userName = (user != null && user.getNick() != null) ? user.getNick() : context.getString(R.string.visitor, message.getFrom());
        // A missing "type" attribute reads as 0, so a message without one is shown as ordinary
        // chat text.
        switch (message.getIntAttribute("type", 0)){
            // -1 is a notice: fixed text in the highlight color, with no sender name.
            case -1:
                messageView.setTextColor(getResources().getColor(R.color.main_vip_red));
                messageView.setText(context.getString(R.string.live_im_notice));
                break;
            case 0:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                // Emoticon codes in the body become image spans in smiledText, which is the text
                // actually displayed.
                CharSequence smiledText = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());

                // str is the "name: " prefix, and its length is where name coloring ends and body
                // coloring starts. For example, the name "ab" gives str "ab: " of length 4, so
                // characters 0–3 take the name color and 4 onward take the grey body color.
                String str = userName + ": ";
                String result = str + txtBody.getMessage();
                Live liveInfo;
                // The live session comes from the hosting activity: liveInfo on the member screen,
                // and live on any other context, which is treated as the host screen.
                if (context instanceof WsxLiveMemberActivity) {
                    liveInfo = ((WsxLiveMemberActivity) context).liveInfo;
                } else {
                    liveInfo = ((WsxLiveHostActivity) context).live;
                }
                LogUtil.log("huanxing", "liveInfo==" + liveInfo);
                SpannableString spanName = new SpannableString(TextUtils.concat(str, smiledText));
                spanName.setSpan(spanName, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only the publisher's own messages get the prefix in the highlight color. The
                // user's id is a string, so it is parsed before being compared with the publisher
                // id.
                if (liveInfo!= null && user != null && user.getuId()!= null && liveInfo.getPublisherId() == Long.parseLong(user.getuId())) {
                    spanName.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.main_vip_red)), 0, str.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanName.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.title_font_color)), 0, str.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 设置前景色

                spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_grey_color_3)), str.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(spanName);
                messageView.setText(spannableStringBuilder);
                break;
            // Types 1, 2, 4 and 5 are event notices: the sender name followed by fixed text, all
            // in the highlight color.
            case 1:
                messageView.setTextColor(getResources().getColor(R.color.main_vip_red));
                messageView.setText(userName + context.getString(R.string.live_im_text));
                break;
            case 2:
                // The giftName attribute is formatted into the gift text, or an empty string if it
                // is absent.
                String msg = context.getString(R.string.live_im_gift , message.getStringAttribute("giftName", ""));
                messageView.setTextColor(getResources().getColor(R.color.main_vip_red));
                messageView.setText(userName + msg);
                break;
            case 4:
                messageView.setTextColor(getResources().getColor(R.color.main_vip_red));
                messageView.setText(userName + context.getString(R.string.followed_text));
                break;
            case 5:
                messageView.setTextColor(getResources().getColor(R.color.main_vip_red));
                messageView.setText(userName + context.getString(R.string.forward_text));
                break;
            // Types 6–9 are moderation actions whose text comes from getActionText.
            case 6:
            case 7:
            case 8:
            case 9:
                extraView.setVisibility(View.GONE);
                messageView.setTextColor(getResources().getColor(R.color.main_vip_red));
                messageView.setText(userName + getActionText(message.getIntAttribute("type", 0)));
                break;
            // Any other type, including 3, hides the row's content. onSetUpView makes these views
            // visible again before each call, so a reused row does not stay hidden.
            default:
                contentLayout.setVisibility(View.GONE);
                extraView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                break;
        }
        return spannableStringBuilder;
    }

	/**
	 * Maps types 6–9 to their action strings. Any other type yields an empty string.
	 */
	public String getActionText(int type) {
		String text = "";
		switch (type) {
		case 6:
			text = context.getString(R.string.action_remove);
			break;
		case 7:
			text = context.getString(R.string.action_shutup);
			break;
		case 8:
			text = context.getString(R.string.action_releaseShutup);
			break;
		case 9:
			text = context.getString(R.string.action_release);
			break;
		default:
			break;
		}
		return text;
	}
	
	@Override
	protected void onFindViewById() {
	    contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        extraView = (TextView) findViewById(R.id.tv_extra);
        messageView = (TextView) findViewById(R.id.message);
	}

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_item_message, this);
    }

    @Override
    protected void onSetUpView() {
        // The sender profile may be null. formatMessage and UserInfoClickListener both handle that
        // case.
        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());

        LogUtil.log("huanxing", "user.getuId()==" + (user != null ? user.getuId() : null));

        // Reset before formatting, since no branch of formatMessage shows extraView and a
        // recycled row may have had its views hidden.
        extraView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);

        formatMessage(user);

        // Type 3 gets no sender-card listener, and formatMessage's default branch has already
        // hidden its content.
        if (message.getIntAttribute("type", 0) != 3) {
            contentLayout.setOnClickListener(new UserInfoClickListener(this, user));
        }
    }

    @Override
    protected void onUpdateView() {
        // Updating this row redraws the whole list through the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {

    }

	@Override
	protected void setUpBaseView() {
	}

	/**
	 * 点一条消息看发送者的名片
	 */
	static class UserInfoClickListener implements OnClickListener {
		/**
		 * The row is kept only to reach its context. The user is the one captured when the
		 * listener was attached.
		 */
		private final EaseChatRoomRowText row;
		private final EaseUser user;

		UserInfoClickListener(EaseChatRoomRowText row, EaseUser user) {
			this.row = row;
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// With no profile or id there is no card to show, so the tap is ignored.
			if (user == null || user.getuId() == null) {
				return;
			}
			// The card gets a minimal User that carries only the id and the nickname.
			User sender = new User();
			sender.setuId(Long.parseLong(user.getuId()));
			sender.setNickName(user.getNick());
			// Only the two live activities can show the card. In any other context the tap does
			// nothing.
			if (row.context instanceof WsxLiveMemberActivity) {
				((WsxLiveMemberActivity) row.context).showUserCard(v, sender);
			} else if (row.context instanceof WsxLiveHostActivity) {
				((WsxLiveHostActivity) row.context).showUserCard(v, sender);
			}
		}
	}
}
