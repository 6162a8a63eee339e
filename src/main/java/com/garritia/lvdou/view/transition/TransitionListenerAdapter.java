/*
 * Gives all five transition listener callbacks empty bodies. The class is marked for API level 19,
 * where these transition classes exist.
 */
package com.garritia.lvdou.view.transition;

import android.annotation.TargetApi;
import android.transition.Transition;

/**
 * Transition.TransitionListener 的空实现，只需覆盖关心的回调
 */
@TargetApi(19)
public class TransitionListenerAdapter implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
