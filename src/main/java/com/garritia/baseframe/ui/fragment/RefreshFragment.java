/*
 * Refresh-and-load fragment that sets the loading-more flag once the parent's onActivityCreated
 * has run.
 */
package com.garritia.baseframe.ui.fragment;

import android.os.Bundle;

public abstract class RefreshFragment<T> extends RefreshAndLoadFragment<T> {
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
    }

}
