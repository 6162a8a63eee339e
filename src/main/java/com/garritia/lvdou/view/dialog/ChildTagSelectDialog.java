/*
 * Shows a bottom dialog with a three-column grid of child tags plus confirm and cancel buttons,
 * and hands the chosen LawyerTag to a SelectTagListener. A result can come two ways. If a listener
 * is set and a user is logged in, tapping a tag sends it and closes the dialog at once. Otherwise
 * the tap only records the tag, and confirm later sends it if a tag name is present, a user is
 * logged in and a listener exists. Cancel dismisses without sending.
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
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.adapter.maintag.ChildTagAdapter;

import java.util.List;

/**
 * 用于选择二级标签
 */
public class ChildTagSelectDialog extends Dialog implements View.OnClickListener {
    private TextView confirm_btn;
    private RecyclerView recycler_view;
    private Context context;
    private ChildTagAdapter childTagAdapter;
    private List<LawyerTag> lawyerTags;
    private View rootView;
    private TextView cancle_btn;
    /**
     * Never null: it starts as a fresh LawyerTag and is replaced by each tapped tag. Confirm reads
     * its tag name to decide whether anything was chosen.
     */
    private LawyerTag lawyerTagBean;
    private SelectTagListener selectTagListener;

    public ChildTagSelectDialog(Context context, List<LawyerTag> lawyertags) {
        super(context, R.style.LoginDialog);
        this.context = context;
        this.lawyerTags = lawyertags;
        getWindow().setWindowAnimations(R.style.dialog_out_in_bottom);//底部弹出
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
        recycler_view = rootView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));

        childTagAdapter = new ChildTagAdapter(context, lawyerTags);

        recycler_view.setAdapter(childTagAdapter);
        // With a listener set and a logged-in user, a grid tap sends the tag and dismisses at once.
        childTagAdapter.setOnItemClickListener(new ChildTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag itemData) {
                childTagAdapter.setSelectedEntity(itemData,false);
                lawyerTagBean = itemData;
                if(selectTagListener!=null){
                    // When no user is logged in, a toast shows and the dialog stays open; the
                    // tapped tag is still kept for a later confirm.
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
    public void onClick(View v) {
        // The checks run in order: a tag name is present, a user is logged in, a listener is set.
        // The first one that fails returns and keeps the dialog open; a missing listener returns
        // without any toast.
        if (v.getId() == R.id.confirm_btn) {
            if (TextUtils.isEmpty(lawyerTagBean.getTagName())) {
                ToastUtils.show(context, "请选择标签", 300);
                return;
            }
            if (AccountManager.getInstance().getCurrentUser() == null) {
                ToastUtils.show(context, "您还没有登录");
                return;
            }
            if (selectTagListener == null) {
                return;
            }
            selectTagListener.send(lawyerTagBean);
        } else if (v.getId() != R.id.cancle_btn) {
            return;
        }
        dismiss();
    }

    public void setSelectTagListener(SelectTagListener selectTagListener){
        this.selectTagListener = selectTagListener;
    }

    public interface SelectTagListener{
        void send(LawyerTag lawyerTag);
    }

    @Override
    public void show() {
        super.show();
    }

}
