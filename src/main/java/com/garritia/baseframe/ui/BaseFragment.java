/*
 * Base for fragments that inflates the layout id given by a subclass and passes the root view to
 * initViews before returning it. The inflater goes through the wrapInflater hook first. Each
 * instance also gets two colour filters and a touch listener built from the fragment itself. The
 * hidden, pause, resume and visibility-hint callbacks are forwarded to the GrowingIO VdsAgent.
 */
package com.garritia.baseframe.ui;

import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 所有fragement的基类。
 */
@Instrumented
public abstract class BaseFragment extends Fragment {
    /**
     * Root of the most recent inflation, replaced on every onCreateView call.
     */
    private View rootView;

    protected abstract int getLayoutId();

    /**
     * Default hook returns the inflater unchanged. Overrides only affect the first attempt, since
     * the retry uses the activity's inflater directly.
     */
    protected LayoutInflater wrapInflater(LayoutInflater baseInfater) {
        return baseInfater;
    }

    protected abstract void initViews(View rootView);

    // RGB各分量增减45的颜色矩阵
    float[] positiveRotateMatrix = new float[] { 1, 0, 0, 0, 45.f,

    0, 1, 0, 0, 45.f,

    0, 0, 1, 0, 45.f,

    0, 0, 0, 1, 0 };
    /**
     * Offsets every RGB channel by -45 and leaves alpha alone, so (100, 100, 100) becomes (55, 55,
     * 55). The positive matrix turns (250, 10, 10) into (255, 55, 55), with red clamped at 255.
     */
    float[]
            negativeRotateMatrix = new float[] { 1, 0, 0, 0, -45.f,

    0, 1, 0, 0, -45.f,

    0, 0, 1, 0, -45.f,

    0, 0, 0, 1, 0 };
    ColorMatrixColorFilter positiveRotateFilter = new ColorMatrixColorFilter(positiveRotateMatrix);
    ColorMatrixColorFilter negativeRotateFilter = new ColorMatrixColorFilter(negativeRotateMatrix);
    public View.OnTouchListener touchListener = null;

    public BaseFragment() {
        super();
        // Built in the constructor, so the listener exists before any view is created.
        touchListener = new FragmentTouchListener(BaseFragment.this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // On any Throwable, including OutOfMemoryError, a collection is requested and inflation is
        // retried once with the activity's inflater. A second failure propagates.
        try {
            rootView = wrapInflater(inflater).inflate(getLayoutId(), container, false);
        } catch (Throwable e) {
            System.gc();
            rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        }
        // initViews gets whichever root the first or the retried inflation produced.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        // VdsAgent is told before super.onPause, while onResume notifies it after super.onResume.
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
