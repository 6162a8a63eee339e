/*
 * Adapter for android.text.TextWatcher with empty before-change and on-change methods, leaving
 * only afterTextChanged for subclasses.
 */
package com.garritia.baseframe.view.normalview;

/**
 * 只需实现 afterTextChanged 的 TextWatcher
 */
public abstract class TextWatcher implements android.text.TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
