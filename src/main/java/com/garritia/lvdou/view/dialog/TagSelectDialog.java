/*
 * Shows a bottom-animated dialog that lists lawyer tags in a three-column grid and hands the
 * chosen tag to a registered listener. The adapter's item click records the pick in lawyerTagBean.
 * When a listener is set and a user is logged in, it also sends the pick at once. Otherwise the
 * confirm button sends the recorded pick after checking that it has a tag name, that a user is
 * logged in and that a listener exists. Cancel only closes the dialog.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.adapter.maintag.FilterCategoryAdapter;

public class TagSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RecyclerView recycler_view;
    private FilterCategoryAdapter filterCategoryAdapter;

    private View rootView;
    private TextView confirm_btn;
    private TextView cancle_btn;
    private LawyertagList lawyertagList;

    private double lon;
    private double lat;
    private String location = "";

    /**
     * Starts as a fresh LawyerTag, so until an item is tapped, confirm checks whatever tag name
     * that new bean holds. Each tapped tag replaces it.
     */
    private LawyerTag lawyerTagBean;
    
    public TagSelectDialog(Context context, LawyertagList lawyertagList) {
        super(context, R.style.LoginDialog);
        this.context = context;
        this.lawyertagList = lawyertagList;
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // Views are looked up on this inflated root rather than through the dialog, so rootView
        // must be set before initView runs.
        rootView = View.inflate(getContext(), R.layout.tag_select_dialog, null);
        lawyerTagBean = new LawyerTag();
        setContentView(rootView);
        initView();
        initListener();
    }

    private void initListener() {
        confirm_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
    }

    private void initView() {
        confirm_btn = (TextView) rootView.findViewById(R.id.confirm_btn);
        cancle_btn = (TextView) rootView.findViewById(R.id.cancle_btn);

        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter gets the list passed to the constructor, and the grid shows three tags per
        // row.
        this.filterCategoryAdapter = new FilterCategoryAdapter(context, this.lawyertagList);
        recycler_view.setAdapter(filterCategoryAdapter);
        filterCategoryAdapter.setOnItemClickListener(new FilterCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag lawyerTag) {
                // With a listener set and a logged-in user, picking a tag sends it and closes at once,
                // so no confirm is needed. Without a listener, the pick is only remembered.
                filterCategoryAdapter.setSelectedEntity(lawyerTag, false);
                lawyerTagBean = lawyerTag;
                if (selectTagListener != null) {
                    // Login is checked only after the pick is stored and highlighted. A logged-out
                    // user sees the toast, the dialog stays open, and the tag stays recorded for a
                    // later confirm.
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        ToastUtils.show(context, "您还没有登录");
                        return;
                    }
                    selectTagListener.send(lawyerTagBean);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_btn) {
            // This check runs first, so an empty pick is reported even to a logged-out user.
            if (TextUtils.isEmpty(lawyerTagBean.getTagName())) {
                ToastUtils.show(context, "请选择标签", 300);
                return;
            }

            if (AccountManager.getInstance().getCurrentUser() == null) {
                ToastUtils.show(context, "您还没有登录");
                return;
            }

            // With no listener, confirm returns without dismissing, so the dialog stays open.
            if (selectTagListener == null) {
                return;
            }

            selectTagListener.send(lawyerTagBean);

        } else if (view.getId() != R.id.cancle_btn) {
            return;
        }
        dismiss();
    }

    public void setSelectTagListener(SelectTagListener selectTagListener) {
        this.selectTagListener = selectTagListener;
    }

    private SelectTagListener selectTagListener;

    public interface SelectTagListener {
        void send(LawyerTag lawyerTagBean);
    }
}
