/*
 * Shows a dialog that slides up from the bottom with the tags of a LawyertagList in a three-column
 * grid. Tapping a tag marks it as selected in the adapter and stores it. If a
 * BaseSelectTagListener is registered, the tag goes to that listener and the dialog closes.
 * Without a listener, a tap only updates the selection and the dialog stays open, so call
 * setBaseSelectTagListener before the user can tap.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.ui.adapter.maintag.BaseTagAdapter;

public class BaseTagSelectDialog extends Dialog {
    private Context context;
    private LawyertagList lawyertagList;
    private View rootView;
    /**
     * Never null: it starts as a fresh LawyerTag and is replaced by each tapped tag.
     */
    private LawyerTag lawyerTagBean;
    private BaseSelectTagListener baseSelectTagListener;
    private BaseTagAdapter baseTagAdapter;
    private RecyclerView recycler_view;


    public BaseTagSelectDialog(Context context, LawyertagList lawyertagList) {
        super(context, R.style.LoginDialog);
        this.context = context;
        this.lawyertagList = lawyertagList;
        getWindow().setWindowAnimations(R.style.dialog_out_in_bottom);//底部弹出
        rootView = View.inflate(getContext(), R.layout.base_tag_select_dialog, null);
        lawyerTagBean = new LawyerTag();
        setContentView(rootView);
        initView();
    }

    private void initView() {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        // A span count of 3 puts the tags in three columns, in the order the adapter gives them.
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));

        baseTagAdapter = new BaseTagAdapter(context, lawyertagList);

        recycler_view.setAdapter(baseTagAdapter);
        baseTagAdapter.setOnItemClickListener(new BaseTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag itemData) {
                baseTagAdapter.setSelectedEntity(itemData,false);
                lawyerTagBean = itemData;
                // With no listener, the tapped tag is still recorded, but nothing is sent and the
                // dialog is not dismissed.
                if(baseSelectTagListener!=null){
                    baseSelectTagListener.send(lawyerTagBean);
                    dismiss();
                }
            }
        });

    }

    public void setBaseSelectTagListener(BaseSelectTagListener baseSelectTagListener){
        this.baseSelectTagListener = baseSelectTagListener;
    }

    public interface BaseSelectTagListener{
        void send(LawyerTag lawyerTag);
    }

    @Override
    public void show() {
        super.show();
    }

}
