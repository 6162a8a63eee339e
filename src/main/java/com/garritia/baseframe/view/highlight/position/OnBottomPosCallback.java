/*
 * Places the tip below the highlight, aligned to its left edge.
 */
package com.garritia.baseframe.view.highlight.position;

import android.graphics.RectF;

import com.garritia.baseframe.view.highlight.HighLight;

public class OnBottomPosCallback extends OnBaseCallback {

    public OnBottomPosCallback() {
    }

    public OnBottomPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.left;
        // A rect bottom of 140 with an offset of 10 gives a top margin of 150.
        marginInfo.topMargin = rectF.bottom + offset;
    }
}
