/*
 * Shown after a question is published: it lists the recommended lawyers passed in the intent and
 * offers a link to the question's tag page. onCreate reads the intent extras first, then initView
 * builds the list and bindListeners wires the tag label, so that order must be kept. Tapping the
 * tag opens MainTagDetailActy with the same tag extras, closes this screen and posts an
 * EventMessage with code 40. The right title button posts the same event and closes the screen. A
 * notice dialog then appears, and its variant depends on the user's verified status.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.RecommendLawyerList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.ConsultantAdapter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.view.FullyLinearLayoutManager;
import de.greenrobot.event.EventBus;

public class QuestionPublishOKActy extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tagNameView;
    private ConsultantAdapter lawyerAdapter;

    private RecommendLawyerList lawyerList;  //榜单信息

    private LawyertagList tagData;
    private String tagName;
    private int tagId;

    private void initView() {
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "");
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // lawyerList is set only when the intent carries a "lawyer_list" bundle. Without it, no
        // adapter is attached.
        if (lawyerList != null) {
            lawyerAdapter = new ConsultantAdapter(this, this, lawyerList.getLawyerList());
            recyclerView.setAdapter(lawyerAdapter);
        }

        tagNameView = (TextView) findViewById(R.id.tv_a_tag);
    }

    private void bindListeners() {
        tagNameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_a_tag:
            {
                Intent i = new Intent(this, MainTagDetailActy.class);
                i.putExtra("string_data", tagData);
                // defaultStatus is "1" when tagName equals "其他" and "2" otherwise; tagName must be
                // non-null here or this throws.
                i.putExtra("defaultStatus", tagName.equals("其他") ? "1" : "2");
                i.putExtra("tag_name", tagName);
                i.putExtra("tag_id", tagId);
                startActivity(i);
                // The detail screen is started before this one finishes, and the event is posted
                // after both.
                finishActivityWithOk();
                EventBus.getDefault().post(new EventMessage(40));
            }
                break;
            case R.id.rl_right:
                EventBus.getDefault().post(new EventMessage(40));
                finishActivityWithOk();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_question_publish_ok);
        if (getIntent() != null) {
            Bundle data = getIntent().getBundleExtra("lawyer_list");
            if(data != null) {
                // A bundle without a "lawyerList" entry leaves lawyerList null.
                lawyerList = (RecommendLawyerList) data.getSerializable("lawyerList");
            }

            tagData = (LawyertagList) getIntent().getSerializableExtra("string_data");
            tagName = getIntent().getStringExtra("tag_name");
            // tag_id defaults to 0 when the extra is absent.
            tagId = getIntent().getIntExtra("tag_id", 0);
        }
        // initView needs lawyerList set above, and bindListeners needs the tagNameView that
        // initView looks up.
        initView();
        bindListeners();

        // No dialog appears when there is no user in session. Verified status 2 selects notice 0,
        // and any other status selects notice 1.
        if(SessionManager.getInstance().getUser() != null) {
            if(SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
                CommonHelper.showNoticeDialog(this, 0);
            }else {
                CommonHelper.showNoticeDialog(this, 1);
            }
        }
    }
}
