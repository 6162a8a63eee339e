/*
 * Builds a comment's display text, putting a reply label and the colored name in front of replies.
 */
package com.garritia.lvdou.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.garritia.lvdou.R;

/**
 * 评论内容：回复别人的评论显示为“回复 昵称：内容”，昵称另一种颜色。
 */
public class ReplySpanHelper {

    public static CharSequence buildReplySpannable(Context context, TextView textView, String content, String replyName) {
        if (TextUtils.isEmpty(replyName)) {
            // A null or empty name returns the content unchanged.
            return content;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("回复 ");
        int start = builder.length();
        builder.append(replyName);
        // The span runs from 3, after the two label characters and a space, to the end of the
        // name. Exclusive ends keep the text appended later uncolored.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("：").append(content);
        return builder;
    }
}
