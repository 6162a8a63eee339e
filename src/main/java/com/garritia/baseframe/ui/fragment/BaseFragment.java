/*
 * A base support-library Fragment that inflates the layout id returned by getLayoutId in
 * onCreateView and then, once the activity is created, passes the root view through initView2 to
 * the initViews hook. In onAttach it keeps the host if it is a BaseFrameActy, and in onCreate it
 * takes the default EventBus. One progress dialog is built lazily, reused for every show, and
 * dismissed and dropped in onDestroy. Small helpers start activities, optionally with a string
 * extra under BaseActivity.STRING_DATA.
 */
package com.garritia.baseframe.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.ui.acty.BaseFrameActy;
import com.garritia.baseframe.view.normalview.ProgressDialog;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Assigned in onCreate, so it is still null in onAttach and in any code that runs before
     * onCreate.
     */
    protected EventBus eventBus;

    /**
     * Set only in onAttach, and only when the context is a BaseFrameActy; otherwise it stays null
     * and getHolder throws.
     */
    private BaseFrameActy holder;

    /**
     * Hands the root view to initViews, the name the older fragments override.
     */
    protected void initView2(View rootView) {
        initViews(rootView);
    }

    protected void initViews(View rootView) {
    }

    protected abstract int getLayoutId();

    /**
     * Created on first use by getLoadingDialog and cleared in onDestroy, so every show within one
     * fragment life reuses the same dialog.
     */
    private ProgressDialog loadingDialog;

    protected void openActivity(Class<? extends Activity> clz) {
        // Calls Fragment's Intent-based startActivity through super, so it does not recurse into
        // the Class overloads declared here.
        super.startActivity(new Intent(getActivity(), clz));
    }

    protected void startActivity(Class<? extends Activity> clz) {
        openActivity(clz);
    }

    /** data放在BaseActivity.STRING_DATA中 */
    protected void startActivity(Class<? extends Activity> clz, String data) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra(BaseActivity.STRING_DATA, data);
        super.startActivity(intent);
    }

    protected void showProgressDialog(String message) {
        ProgressDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.showMessage(message);
            dialog.show();
        }
    }

    protected ProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            // Built on the first show, so it uses the context the fragment has at that moment.
            loadingDialog = new ProgressDialog(getContext(), null, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        return loadingDialog;
    }

    public void dismissInteractingProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    public void showInteractingProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }
    public BaseFrameActy getHolder() {
        if (holder == null) {
            // Thrown when the host activity is not a BaseFrameActy, or when this is called before
            // onAttach.
            throw new IllegalArgumentException("this acty must be extends BaseFrameActy");
        }
        return holder;
    }


    /**
     * onCreateView之后会调
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view inflated in onCreateView. A subclass that overrides this method
        // must call super for initViews to run, as RefreshAndLoadMoreFragment does after finding
        // its views.
        initView2(getView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFrameActy) {
            this.holder = (BaseFrameActy) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissInteractingProgressDialog();
        // Dropped after dismissing, so any later getLoadingDialog builds a new dialog instead of
        // reusing the old one.
        loadingDialog = null;
    }
}
