/*
 * Base fragment that inflates a layout chosen by the subclass and passes the inflated view to
 * initView once the activity is created. It keeps a progress dialog that is built on first use,
 * then dismissed and dropped on destroy. It also caches the host when that host is a BaseActivity,
 * and fetches the default EventBus in onCreate.
 */
package com.garritia.baseframe.fragment;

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
import com.garritia.baseframe.view.normalview.ProgressDialog;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Set only in onAttach, and only when the host is a BaseActivity; otherwise it stays null and
     * getBaseActivity throws.
     */
    private BaseActivity activity;
    private ProgressDialog progressDialog;
    protected EventBus eventBus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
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
        return inflater.inflate(getLayoutId(), container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView here returns the view built in onCreateView, so initView runs after the
        // getLayoutId layout exists.
        initView(getView());
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);
    protected void openActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        super.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Clearing the field makes a later getProgressDialog build a new dialog.
        this.progressDialog = null;
    }

    /**
     * 显示进度条
     */
    protected void showProgress(String msg) {
        ProgressDialog dialog = getProgressDialog();
        if (dialog != null) {
            dialog.showMessage(msg);
            dialog.show();
        }
    }
    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public BaseActivity getBaseActivity() {
        if (this.activity == null) {
            throw new IllegalArgumentException("this acty must be extends BaseFrameActy");
        }
        return activity;
    }
    protected ProgressDialog getProgressDialog() {
        // Built on first use only, so dismissProgress does nothing until something has requested
        // the dialog.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getContext(), null, true);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        return this.progressDialog;
    }
}
