/*
 * Lets the user pick tags from a fixed set of fourteen, shown in a grid with selected and
 * unselected icons. The incoming tagIds extra marks which tags start selected, and each tap
 * toggles one and updates the count and save button. Saving sends the selected ids as a
 * comma-separated list. Every finish returns the current selection's ids and names to the caller
 * as the result.
 */
package com.garritia.lvdou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.TagGridAdapter;
import com.garritia.lvdou.model.Tag;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.ui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxModifyTag extends BaseActivity {

    private ActionProcessButton saveButton;
    TextView countText;
    private NoScrollGridView tagGrid;
    TagGridAdapter tagAdapter;

    final String logTag = WsxLoginSelectTagAct.class.getSimpleName();

    /**
     * Tags in grid order, shared by the adapter and the click listener; the selection is kept in
     * each Tag.
     */
    List<Tag> tags = new ArrayList<>();

    private List<User> userList = new ArrayList<>();
    private User user;

    /**
     * The four arrays are parallel: index i of each describes the same tag, e.g. index 13 has id
     * 16, so their order and length must stay in step.
     */
    private int []selectIconIds = new int[]{R.drawable.ic_select_intellectual, R.drawable.ic_select_labour, R.drawable.ic_select_taxation,R.drawable.ic_select_merger,
            R.drawable.ic_select_listing,R.drawable.ic_select_financing, R.drawable.ic_select_equity,R.drawable.ic_select_traffic,R.drawable.ic_select_startup,
            R.drawable.ic_select_management,R.drawable.ic_select_realestate, R.drawable.ic_select_family,R.drawable.ic_select_marriage,R.drawable.ic_select_consumer};
    private int []noSelectIconIds = new int[]{R.drawable.ic_noselect_intellectual, R.drawable.ic_noselect_labour, R.drawable.ic_noselect_taxation,R.drawable.ic_noselect_merger,
            R.drawable.ic_noselect_listing,R.drawable.ic_noselect_financing, R.drawable.ic_noselect_equity,R.drawable.ic_noselect_traffic,R.drawable.ic_noselect_startup,
            R.drawable.ic_noselect_management,R.drawable.ic_noselect_realestate, R.drawable.ic_noselect_family,R.drawable.ic_noselect_marriage,R.drawable.ic_noselect_consumer};
    private int []tagIds = new int[]{23, 22, 21, 20, 19, 18, 17, 15, 14, 13, 12, 11, 10, 16};
    private String []tagNames = new String[]{"知识产权", "劳资", "纳税", "并购", "上市", "融资", "股权", "交通", "创业", "企管", "房产", "家庭", "婚姻", "消费者权益"};

    /**
     * Comma-separated ids and names from the caller; only the ids are read, to pre-select tags.
     */
    private String selectedTagIds;
    private String selectedTagNames;

    private void initViews() {
        countText = (TextView) findViewById(R.id.tag_select_count_text);
        tagGrid = (NoScrollGridView) findViewById(R.id.tag_select_grid);
        saveButton = (ActionProcessButton) findViewById(R.id.tag_save_btn);

        tagAdapter = new TagGridAdapter(this, tags);
        tagGrid.setAdapter(tagAdapter);

    }

    private void bindListeners() {

        saveButton.setOnClickListener(new SaveTagsClickListener(this));

        tagGrid.setOnItemClickListener(new TagItemClickListener(this));
    }

    final void saveTags() {
        Map<String, String> params = new HashMap<>();
        params.put("tagIds", getSelectedIds());

        // Sends the selected ids; TagSaveCallback finishes the screen on success.
        HttpClient.get(ApiUrls.USER_TAGS, params,new TagSaveCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_login_select_tag);

        setTitle(R.string.edit_tag);

        user = UserManager.getInstance().getCurrentUser();

        // Both extras must be present, as WsxModifyDataAct supplies with request code 2.
        selectedTagIds = getIntent().getExtras().getString("tagIds");
        selectedTagNames = getIntent().getExtras().getString("tagNames");
        // Views and adapter must exist before buildTagList fills the list and updateSelectionViews
        // reads it.
        initViews();
        bindListeners();

        buildTagList();
        updateSelectionViews();
    }

    @Override
    protected void OnRightIconClicked(MenuItem menuItem) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one Tag per array index and marks it selected when its id appears in selectedTagIds,
     * e.g. "23,16" selects the first and last tags. Each part of the string must parse as an int.
     */
    public void buildTagList() {
        for (int i = 0; i < tagIds.length; i++){
            Tag tag = new Tag();
            tag.setTagId(tagIds[i]);
            tag.setTagName(tagNames[i]);
            tag.setSelectInconId(selectIconIds[i]);
            tag.setNoSelectInconId(noSelectIconIds[i]);
            tag.setSelect(false);
            if(!TextUtils.isEmpty(selectedTagIds)) {
                for (int j = 0; j < selectedTagIds.split(",").length; j++) {
                    if(Integer.parseInt(selectedTagIds.split(",")[j]) == tagIds[i]){
                        tag.setSelect(true);
                    }
                }
            }
            tags.add(tag);
        }
        tagAdapter.setTags(tags);
    }

    /**
     * Counts the Tags with isSelect true; drives the count text and the save button.
     */
    public int countSelected() {
        int selectNum = 0;
        for(int i = 0; i < tags.size(); i++){
            if(tags.get(i).isSelect()){
                selectNum++;
            }
        }
        return selectNum;
    }

    /**
     * Shows the selected count, and the save button only while at least one tag is selected.
     */
    private void updateSelectionViews() {
        int count = countSelected();
        countText.setText(String.format(getString(R.string.select_num), count));
        saveButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the selected ids in list order with commas, e.g. tags 22 and 15 give "22,15"; no
     * selection gives an empty string.
     */
    public String getSelectedIds(){
        String ids = "";
        for(int i = 0; i < tags.size(); i++){
            if(tags.get(i).isSelect()){
                if(TextUtils.isEmpty(ids)) {
                    ids = String.valueOf(tags.get(i).getTagId());
                } else {
                    ids = ids + "," + String.valueOf(tags.get(i).getTagId());
                }
            }
        }
        return ids;
    }

    /**
     * Same join as getSelectedIds but with tag names.
     */
    public String getSelectedNames(){
        String names = "";
        for(int i = 0; i < tags.size(); i++){
            if(tags.get(i).isSelect()){
                if(TextUtils.isEmpty(names)) {
                    names = String.valueOf(tags.get(i).getTagName());
                } else {
                    names = names + "," + tags.get(i).getTagName();
                }
            }
        }
        return names;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tagIds", getSelectedIds());
        bundle.putString("tagNames", getSelectedNames());
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    static class SaveTagsClickListener implements View.OnClickListener {
        private final WsxModifyTag activity;

        SaveTagsClickListener(WsxModifyTag activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!ClickUtil.isFastClick(activity)) {
                // 50 puts the button into its in-progress state; the callback later sets 100 on
                // success or -1 on error.
                activity.saveButton.setProgress(50);
                activity.saveTags();
            }
        }
    }

    /**
     * 点一个标签切换选中，更新已选数，有选中时显示保存按钮
     */
    static class TagItemClickListener implements AdapterView.OnItemClickListener {
        private final WsxModifyTag activity;

        TagItemClickListener(WsxModifyTag activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes tags directly because the adapter shows this same list.
            Tag tag = activity.tags.get(position);
            tag.setSelect(!tag.isSelect());
            activity.tagAdapter.notifyDataSetChanged();
            activity.updateSelectionViews();
        }
    }

    /**
     * 保存后关闭，选中的标签交回资料页
     */
    static class TagSaveCallback extends ResponseCallback<String> {
        private final WsxModifyTag activity;

        TagSaveCallback(WsxModifyTag activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            activity.saveButton.setProgress(100);
            activity.finish();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // -1 shows the button's error state, and the screen stays open for another try.
            activity.saveButton.setProgress(-1);
            activity.showBottomMsg(errorMsg);
        }
    }
}
