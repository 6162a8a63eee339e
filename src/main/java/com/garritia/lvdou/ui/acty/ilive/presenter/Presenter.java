/*
 * Base for presenters; each subclass releases its views and other resources in onDestory.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter;

public abstract class Presenter {
    /**
     * 取消注册，以及对一些资源的回收
     */

    public abstract void onDestory();
}
