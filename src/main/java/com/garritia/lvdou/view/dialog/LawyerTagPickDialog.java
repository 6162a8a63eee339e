/*
 * Shows the given tag list in a three-column grid and reports a chosen tag through
 * OnTagSelectListener. Tapping a tag selects it, and when a listener is set the tag is reported
 * and the dialog closes at once. The confirm button is a second path: it checks that a tag with a
 * name is chosen and that a session user exists before reporting. Cancel closes without reporting.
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
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.select.LawyerTagAdapter;

public class LawyerTagPickDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView cancelView;
    private TextView confirmView;
    private View contentView;
    private OnTagSelectListener tagSelectListener;
    private LawyerTagAdapter tagAdapter;
    private LawyerTag selectedTag;
    private RecyclerView tagRecyclerView;
    private LawyertagList tagList;

    public LawyerTagPickDialog(Context context, LawyertagList tagList) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.tagList = tagList;
        this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);

        contentView = View.inflate(getContext(), R.layout.dialog_lawyertag_pick, null);

        // An empty LawyerTag rather than null, so the confirm check can read its name directly. An
        // empty name means nothing has been picked yet.
        selectedTag = new LawyerTag();

        setContentView(contentView);

        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void initViews() {

        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        tagRecyclerView = (RecyclerView)contentView.findViewById(R.id.rv_lawyertag);

        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        tagRecyclerView.setLayoutManager(layoutManager);

        tagAdapter = new LawyerTagAdapter(context, tagList);
        tagRecyclerView.setAdapter(tagAdapter);

        // The tapped tag is marked in the adapter and stored first. Without a listener the dialog
        // stays open and the choice waits for the confirm button.
        tagAdapter.setOnItemClickListener(new LawyerTagAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, LawyerTag tag) {
                tagAdapter.updateSelection(tag, false);
                selectedTag = tag;
                if (tagSelectListener != null) {
                    tagSelectListener.onTagSelected(selectedTag);
                    dismiss();
                }
            }
        });
    }

    public void setTagSelectListener(OnTagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Confirm stays open with a toast when no tag name is set or no session user exists. It
        // also stays open silently when no listener is set. Only after the listener is called does
        // it fall through to dismiss.
        if (id == R.id.tv_confirm) {

            if (TextUtils.isEmpty(selectedTag.getTagName())) {
                ToastUtils.showToastSafely(context, "请选择标签", 300);
                return;
            }
            if (SessionManager.getInstance().getUser() == null) {
                ToastUtils.showToast(context, "您还没有登录");
                return;
            }
            if (tagSelectListener == null) {
                return;
            } else {
                tagSelectListener.onTagSelected(selectedTag);
            }
        } else if (id != R.id.tv_cancel) {
            return;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnTagSelectListener {
        void onTagSelected(LawyerTag tag);
    }
}
