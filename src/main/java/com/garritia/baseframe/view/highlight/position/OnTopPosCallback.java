/*
 * Places the tip above the highlight, aligned to its left edge.
 */
package com.garritia.baseframe.view.highlight.position;

import android.graphics.RectF;

import com.garritia.baseframe.view.highlight.HighLight;

public class OnTopPosCallback extends OnBaseCallback {

    public OnTopPosCallback() {
    }

    public OnTopPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.left;
        // The bottom distance plus the rect height reaches the highlight's top. A rect from 100 to
        // 140 in a 1920-high anchor gives 1780 + 40 = 1820, plus offset.
        marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
    }
}
