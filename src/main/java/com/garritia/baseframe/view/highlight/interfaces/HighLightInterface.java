/*
 * Holds the no-argument callback that HighLight runs when its overlay is tapped.
 */
package com.garritia.baseframe.view.highlight.interfaces;

public interface HighLightInterface {

    /**
     * 点击引导层
     */
    interface OnClickCallback {
        void onClick();
    }
}
