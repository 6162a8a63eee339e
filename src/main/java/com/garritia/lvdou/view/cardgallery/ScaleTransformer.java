/*
 * Shrinks and hides a gallery card according to how far it sits from the center. Settings are
 * fixed through the nested builder, and build hands back the same instance the setters filled in.
 */
package com.garritia.lvdou.view.cardgallery;

import android.view.View;

/**
 * 按离中心的距离缩放卡片: 中间的卡片原大, 相邻的缩到 minScale, 超出 maxVisibleItems 的不显示
 */
public class ScaleTransformer {

    private float minScale = 0.8f;
    private int maxVisibleItems = 1;

    /**
     * @param position 卡片中心离画廊中心的距离, 以卡片宽度为单位
     */
    void transformItem(View item, float position) {
        float distance = Math.abs(position);
        // Scale falls linearly from 1 at the center to minScale at one card width, then stays
        // there. For example, minScale 0.8 and position -0.5 give 1 - 0.2 * 0.5 = 0.9.
        float scale = 1f - (1f - minScale) * Math.min(1f, distance);
        item.setScaleX(scale);
        item.setScaleY(scale);
        // A card at exactly maxVisibleItems widths stays opaque; it is hidden only when it lies
        // strictly farther out.
        item.setAlpha(distance > maxVisibleItems ? 0f : 1f);
    }

    public static class Builder {

        private ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItems(int maxVisibleItems) {
            transformer.maxVisibleItems = maxVisibleItems;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
