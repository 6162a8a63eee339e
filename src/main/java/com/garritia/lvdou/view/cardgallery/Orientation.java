/*
 * Lists the scroll directions a card gallery supports, which here is horizontal alone.
 */
package com.garritia.lvdou.view.cardgallery;

/**
 * 卡片画廊的滑动方向
 */
public enum Orientation {
    HORIZONTAL
}
