/*
 * Shows a fixed grid of fourteen topic tags from which the user must pick at least three before
 * continuing. loadTags builds one Tag per index from four parallel arrays into the tags list that
 * the adapter displays. Grid clicks toggle a tag's selected flag and refresh the count label, and
 * the submit button sends the selected ids as one comma-separated string, moving to the next
 * screen on success. countSelectedTags backs both the three-tag minimum on submit and the rule
 * that blocks deselecting while three or fewer tags are selected.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.TagGridAdapter;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.model.Tag;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.ui.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WsxLoginSelectTagAct extends BaseActivity {

    final String TAG = WsxLoginSelectTagAct.class.getSimpleName();

    /**
     * The same list object is handed to the adapter in bindViews and again in loadTags; selection
     * flags are read back from it when counting and submitting.
     */
    List<Tag> tags = new ArrayList();
    TagGridAdapter tagAdapter;
    private List<User> users = new ArrayList<>();
    TextView countText;
    private NoScrollGridView tagGrid;
    private ActionProcessButton submitButton;

    /**
     * Indexed in step with tagIds, tagNames and unselectIconIds: entry i of each array describes
     * the same tag, so all four must keep the same length and order.
     */
    private int[] selectIconIds = new int[]{
            R.mipmap.label_zhishi_choose,
            R.mipmap.label_lao_choose,
            R.mipmap.label_na_choose,
            R.mipmap.label_bing_choose,
            R.mipmap.label_shang_choose,
            R.mipmap.label_rongzi_choose,
            R.mipmap.label_gu_choose,
            R.mipmap.label_jiao_choose,
            R.mipmap.label_chuang_choose,
            R.mipmap.label_qi_choose,
            R.mipmap.label_fang_choose,
            R.mipmap.label_house_choose,
            R.mipmap.label_hun_choose,
            R.mipmap.label_custom_choose
    };
    private int[] unselectIconIds = new int[]{
            R.mipmap.label_zhishi_no,
            R.mipmap.label_lao_no,
            R.mipmap.label_na_no,
            R.mipmap.label_bing_no,
            R.mipmap.label_shang_no,
            R.mipmap.label_rongzi_no,
            R.mipmap.label_gu_no,
            R.mipmap.label_jiao_no,
            R.mipmap.label_chuang_no,
            R.mipmap.label_qi_no,
            R.mipmap.label_fang_no,
            R.mipmap.label_house_no,
            R.mipmap.label_hun_no,
            R.mipmap.label_custom_no
    };
    /**
     * These ids are sent to the server; their order here is the grid's display order, and is not
     * sorted.
     */
    private int[] tagIds = new int[]{23, 22, 21, 20, 19, 18, 17, 15, 14, 13, 12, 11, 10, 16};
    private String[] tagNames = new String[]{"知识产权", "劳资", "纳税", "并购", "上市", "融资", "股权", "交通", "创业", "企管", "房产", "家庭", "婚姻", "消费者权益"};

    private void bindViews() {
        countText = (TextView) findViewById(R.id.count_text);
        tagGrid = (NoScrollGridView) findViewById(R.id.tag_grid);
        submitButton = (ActionProcessButton) findViewById(R.id.b_submit);

        tagAdapter = new TagGridAdapter(this, tags);
        tagGrid.setAdapter(tagAdapter);
        // Starts at zero because bindViews runs before loadTags, when the list is still empty.
        countText.setText(String.format(getString(R.string.selected_tags_count), 0));
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least three selected tags; with fewer, a toast is shown and
                // nothing is sent.
                if (countSelectedTags() >= 3) {
                    submitTags();
                } else {
                    Toast.makeText(WsxLoginSelectTagAct.this, R.string.selected_tags_not_enoughed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tag tag = (Tag) parent.getItemAtPosition(position);
                int selectedCount = countSelectedTags();
                // A selected tag cannot be deselected while three or fewer are selected: with
                // three chosen, a click on one shows a toast and the count stays 3, while with
                // four it toggles off to 3. Unselected tags can always be turned on.
                if (tag.isSelect() && selectedCount <= 3) {
                    Toast.makeText(WsxLoginSelectTagAct.this, R.string.select_more_tags, Toast.LENGTH_SHORT).show();
                } else {
                    tag.setSelect(!tag.isSelect());
                    tagAdapter.notifyDataSetChanged();
                    countText.setText(String.format(getString(R.string.selected_tags_count), countSelectedTags()));
                }
            }
        });
    }

    final void submitTags() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Ids are joined in list order; for example, selected tags with ids 23, 20 and 16 are sent
        // as 23,20,16.
        params.put("tagIds", getSelectedTagIds());
        HttpClient.request(ApiUrls.USER_TAGS, params,
                new ValueCallback<Response<User>>() {
                    @Override
                    public void success(Response<User> response) {
                        // 跳转
                        startActivity(WsxGuessYourLikeAct.class);
                        finishActivity();
                    }

                    @Override
                    public void error(Response error) {
                        // On failure the button's progress is set to -1 and the server message is
                        // shown; the activity stays open so the user can submit again.
                        submitButton.setProgress(-1);
                        ToastUtil.showMessage(WsxLoginSelectTagAct.this, error.getMsgInfo());
                    }
                });
    }

    @Override
    protected void OnRightIconClicked(final MenuItem item) {
    }

    /**
     * 加载标签信息
     */
    public void loadTags() {
        // The loop bound comes from tagIds and the other three arrays are indexed with the same i,
        // so any shorter array would throw; each call appends fourteen new unselected tags.
        for (int i = 0; i < tagIds.length; i++) {
            Tag tag = new Tag();
            tag.setTagId(tagIds[i]);
            tag.setTagName(tagNames[i]);
            tag.setSelectInconId(selectIconIds[i]);
            tag.setNoSelectInconId(unselectIconIds[i]);
            tag.setSelect(false);
            tags.add(tag);
        }
        tagAdapter.setData(tags);
    }

    /**
     * 统计被选择的标签数
     */
    public int countSelectedTags() {
        int count = 0;
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            if (tag.isSelect()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 获取被选择的标签Id
     */
    public String getSelectedTagIds() {
        // The emptiness check keeps a leading comma out of the result; when no tag is selected the
        // method returns the empty string.
        String tagIds = "";
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            if (tag.isSelect()) {
                if (TextUtils.isEmpty(tagIds)) {
                    tagIds = String.valueOf(tag.getTagId());
                } else {
                    tagIds += "," + String.valueOf(tag.getTagId());
                }
            }
        }
        return tagIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903222);
        setTitle(R.string.set_tag);
        setLeftBackIconInVisible(false);
        bindViews();
        setListeners();
        // Runs after bindViews because it calls setData on the adapter created there, and only
        // once, since each call appends another full set of tags.
        loadTags();
    }
}
