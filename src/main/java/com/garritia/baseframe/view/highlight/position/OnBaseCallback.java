/*
 * Shared base for the position callbacks; the no-argument constructor leaves offset at 0.
 */
package com.garritia.baseframe.view.highlight.position;

import com.garritia.baseframe.view.highlight.HighLight;

/**
 * 提示布局相对高亮区域的位置，offset 为额外的间距（px）
 */
public abstract class OnBaseCallback implements HighLight.OnPosCallback {

    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }
}
