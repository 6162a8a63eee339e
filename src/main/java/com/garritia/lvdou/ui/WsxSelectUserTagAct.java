/*
 * Lets the current user pick interest tags across two TagViews. The top view holds the chosen
 * tags, parsed from the stored User's comma-separated tags and tagIds; the bottom view holds the
 * server's tag list minus those ids. A click changes nothing locally at first: the listener sets
 * editMode for the direction and calls submitTags, which PUTs the whole new tag list and blocks
 * clicks through enabled. Only when TagSubmitCallback succeeds does toggleTag move the tag and
 * rebuild both views with recoloured positions. selectedTags and unselectedTags mirror the
 * children of their views, and the rebuild loops rely on that.
 */
package com.garritia.lvdou.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.Tag;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.UserTagList;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.ui.view.TagView;
import com.garritia.lvdou.ui.view.tag.TagItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxSelectUserTagAct extends BaseActivity{
    private final String TAG = WsxSelectUserTagAct.class.getSimpleName();

    /**
     * Colours are cycled by position. Tag i gets selectedColors[i % 4], so the fifth tag reuses
     * the first colour.
     */
    private String[] selectedColors = {"#52A1E5", "#F4A661", "#6AB85D", "#E47683"};
    /**
     * The same cycle is used for the bottom view, indexed by position in unselectedTags.
     */
    String[] unselectedColors = new String[]{"#52A1E5", "#F4A661", "#6AB85D" , "#E47683"};

    TagView selectedTagView;
    TagView unselectedTagView;

    private List<TagItem> selectedTags = new ArrayList<>();
    /**
     * Used only as a set, because each entry's value equals its key. Keys are ids as decimal
     * strings, the form that TagsLoadCallback checks with containsKey.
     */
    Map<String, String> selectedIds = new HashMap<>();//被选中的标签id
    List<TagItem> unselectedTags = new ArrayList<>();
    List<TagItem> pendingTags = new ArrayList<>();
    private Map<String, String> tagCache = new HashMap<>();

    User user;

    /**
     * Set false while a submit request is in flight and back to true in either callback outcome.
     * Both click listeners ignore clicks until then, so at most one change is pending.
     */
    boolean enabled = true;
    /**
     * Set by the click listener just before submitTags and read again when the response arrives.
     * It therefore picks both the request body and the local move for the same click.
     */
    boolean editMode = false;//为true时点击标签将其移出"已选标签"，否则加入"已选标签"

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        selectedTagView = (TagView) findViewById(R.id.tagview_selected);
        unselectedTagView = (TagView) findViewById(R.id.tagview_unselected);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Listeners only start the server request; the tag moves later, in TagSubmitCallback.
        selectedTagView.setOnTagClickListener(new SelectedTagClickListener(this));

        unselectedTagView.setOnTagClickListener(new UnselectedTagClickListener(this));
    }


    /**
     * 标签单击事件：编辑模式下将标签移出"已选标签"，否则加入"已选标签"
     * @param tag 被点击的标签
     */
    final void toggleTag(TagItem tag) {
        // Called only from TagSubmitCallback.onSuccess, after the server accepted the new list.
        if (editMode) {
            removeTag(tag);
        } else {
            addTag(tag);
        }
    }

    /**
     * 将某个标签移出到未选中TagView中
     */
    private void removeTag(TagItem tag) {
        //从"已选标签"中删除标签并更新"已选标签"和"未选标签"的标签颜色和内容
        //1. 得到选中标签的要删除的tag
        for (int i = 0 ; i < selectedTags.size() ; i ++) {
            // The tag is matched by id rather than by reference, and only the first match is
            // removed.
            if (tag.id == selectedTags.get(i).id) {
                // The key is built the same way loadTags stored it, so the set keeps matching the
                // ids shown on top.
                selectedIds.remove("" + selectedTags.get(i).id);
                selectedTags.remove(i);
                break;
            }
        }

        //2. 清除已选择的Tag
        //注意：count一定要从大到小减，如果从错误的反向， Index会发生变化，导致删除不了元素
        for (int i = selectedTagView.getChildCount() ; i > 0 ; i--) {
            selectedTagView.removeTagAt(i - 1);
        }

        //3. "已选标签"根据新的数据重新设置颜色和内容
        for (int i = 0 ; i < selectedTags.size() ; i ++) {
            // Colours are recomputed from the new positions. Removing the second of three tags
            // moves the old third to index 1, changing it from selectedColors[2] to
            // selectedColors[1].
            selectedTags.get(i).color = Color.parseColor(selectedColors[i % selectedColors.length]);
            selectedTagView.addTag(selectedTags.get(i));
        }

        //4. 清除未选择的Tag
        for (int i = unselectedTags.size(); i > 0; i--) {
            unselectedTagView.removeTagAt(i - 1);
        }

        //5. "未选标签"根据新的数据重新设置颜色和内容
        //5.1 将刚删除的tag插入到"未选标签"的第一个位置
        unselectedTags.add(0, tag);
        for (int i = 0; i < unselectedTags.size(); i++) {
            unselectedTags.get(i).color = Color.parseColor(unselectedColors[i % unselectedColors.length]);
            unselectedTagView.addTag(unselectedTags.get(i));
        }
    }

    /**
     * 插入标签
     * @param tag 被选中的标签
     */
    private void addTag(TagItem tag) {
        //从"未选标签"中移除标签并更新"已选标签"和"未选标签"的标签颜色和内容
        //1. 清除已选择的Tag
        //注意：count一定要从大到小减，如果从错误的反向， Index会发生变化，导致删除不了元素
        for (int count = selectedTags.size() ; count > 0 ; count--) {
            // The bound is selectedTags.size() taken before the new tag is inserted, which is the
            // number of children currently shown.
            selectedTagView.removeTagAt(count - 1);
        }

       //2. "已选标签"根据新的数据重新设置颜色和内容

       //2.1 将刚选中的标签加入到"已选标签"集合的第一个
        selectedTags.add(0, tag);
        for (int i = 0 ; i < selectedTags.size() ; i ++) {
            selectedTags.get(i).color = Color.parseColor(selectedColors[i % selectedColors.length]);
            selectedTagView.addTag(selectedTags.get(i));
        }

        //3. 清除"未选标签"
        //3.1 将"未选标签"中的刚插入的tag移除
        for (int i = 0 ; i < unselectedTags.size() ; i ++) {
            // The first entry with the clicked id is removed. If none matches, the list is
            // unchanged and the steps below just repaint it.
            if (unselectedTags.get(i).id == tag.id) {
                unselectedTags.remove(i);
                break;
            }
        }

        // The list is now one shorter than the view, so the view's own child count is used to
        // clear it completely.
        for (int count = unselectedTagView.getChildCount() ; count > 0 ; count--) {
            unselectedTagView.removeTagAt(count - 1);
        }

        //4. "未选标签"重新设置颜色和内容
        for (int i = 0; i < unselectedTags.size(); i++) {
            unselectedTags.get(i).color = Color.parseColor(unselectedColors[i % unselectedColors.length]);
            unselectedTagView.addTag(unselectedTags.get(i));
        }
    }

    /**
     * Builds the tag list as it will look after the click and sends it with avatar and nickName in
     * a PUT to the user-info URL for this uId.
     */
    private void submitTags(TagItem tag, int isSelected) {
        enabled = false;

        Map<String, String> params = new HashMap<>();
        String newTags = "";
        String newTagIds = "";
        // In edit mode the clicked tag is dropped from the current selection; otherwise it is
        // placed first. With selected A(1),B(2), clicking unselected C(3) sends "C,A,B" and
        // "3,1,2". Clicking selected A sends "B" and "2".
        if (editMode) {
            newTags = buildTagStringExcluding(tag.text, tag.id);
            newTagIds = buildIdStringExcluding(tag.id);
        } else {
            newTags = buildTagString(tag.text);
            newTagIds = buildIdString(tag.id);
        }
        String avatar = user.getAvatar();
        String name = user.getNickName();

        LogUtil.debug(TAG, "tagString==" + newTags + " idString==" + newTagIds);

        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }

        if (!TextUtils.isEmpty(name)) {
            params.put("nickName", name);
        }

        // Empty values are left out. Removing the last selected tag yields empty strings, so
        // neither tagIds nor tags is sent.
        if (!TextUtils.isEmpty(newTagIds)) {
            params.put("tagIds", newTagIds);
        }

        if (!TextUtils.isEmpty(newTags)) {
            params.put("tags", newTags);
        }

        // The callback keeps the clicked tag so the local move on success uses the same item.
        HttpClient.put(ApiUrls.USER_INFO_UPDATE + String.valueOf(user.getuId()), params,
                new TagSubmitCallback(this, tag));
    }

    @Override
    public void finish() {
        // Whenever this screen finishes, it reports RESULT_OK to its caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Starts with the clicked text and appends each selected text after a comma. With nothing
     * selected it returns just the clicked text.
     */
    private String buildTagString(String str) {
        for (int i = 0; i < selectedTags.size(); i++) {
            str = str + "," + selectedTags.get(i).text;
        }
        return str;
    }

    /**
     * Skips every selected tag whose text equals the clicked text and joins the rest with commas,
     * without a leading comma. It returns an empty string when nothing remains.
     */
    private String buildTagStringExcluding(String str, int id) {
        String result = "";
        for (int i = 0; i < selectedTags.size(); i++) {
            if (!str.equals(selectedTags.get(i).text)) {
                if (TextUtils.isEmpty(result)) {
                    result = selectedTags.get(i).text;
                } else {
                    result = result + "," + selectedTags.get(i).text;
                }
            }
        }
        return result;
    }

    /**
     * ids starts as the clicked id and is never empty, so each selected id is appended after a
     * comma: clicking 3 with 1,2 selected gives "3,1,2".
     */
    private String buildIdString(int id) {
        String ids = "" + id;
        for (int i = 0; i < selectedTags.size(); i++) {
            if (TextUtils.isEmpty(ids)) {
                ids = "" + id;
            } else {
                ids = ids + "," + selectedTags.get(i).id;
            }
        }
        return ids;
    }

    /**
     * Drops each selected id equal to the clicked one. The first remaining id is written without a
     * comma, so 1,2,3 minus 2 gives "1,3".
     */
    private String buildIdStringExcluding(int id) {
        String ids = "";
        for (int i = 0; i < selectedTags.size(); i++) {
            if (id != selectedTags.get(i).id) {
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + selectedTags.get(i).id;
                } else {
                    ids = ids + "," + selectedTags.get(i).id;
                }
            }
        }
        return ids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_tag);
        setTitle(R.string.allInterestingLabel);

        // The user is read once here and replaced after each successful submit; loadTags and
        // submitTags both read this field.
        user = UserManager.getInstance().getUser();

        // Views must be bound before listeners are attached and before loadTags adds tags to them.
        bindViews();
        bindListeners();
        loadTags();
    }

    private void loadTags() {
        int i;
        // Both strings must be non-empty. Each is split on commas and paired by index, so tags
        // "a,b" with ids "7,9" give (7,"a") and (9,"b"). A non-numeric id makes Integer.parseInt
        // throw.
        if (!TextUtils.isEmpty(user.getTags()) && !TextUtils.isEmpty(user.getTagIds())) {
            LogUtil.debug(TAG, "Tags==" + user.getTags() + "  id==" + user.getTagIds());
            for (i = 0 ; i < user.getTags().split(",").length ; i++) {
                TagItem tempTag = new TagItem(Integer.parseInt(user.getTagIds().split(",")[i]),
                        user.getTags().split(",")[i], selectedColors[i % selectedColors.length]);
                selectedTags.add(tempTag);
                selectedIds.put(user.getTagIds().split(",")[i], user.getTagIds().split(",")[i]);
                selectedTagView.addTag(tempTag);
            }
        }

        // Requests the first page, with pageTime 0, of the full tag list. No further page is
        // requested here.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        HttpClient.get(ApiUrls.TAG_LIST, params,
                new TagsLoadCallback(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点已选的标签：把它移出已选
     */
    static class SelectedTagClickListener implements TagView.OnTagClickListener {
        private final WsxSelectUserTagAct activity;

        SelectedTagClickListener(WsxSelectUserTagAct activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(TagItem tag, int position) {
            // Clicks are dropped while a request is pending. editMode true makes the tag leave the
            // top view.
            if (activity.enabled) {
                activity.editMode = true;
                activity.submitTags(tag, 0);
            }
        }
    }

    /**
     * 点未选的标签：把它加入已选
     */
    static class UnselectedTagClickListener implements TagView.OnTagClickListener {
        private final WsxSelectUserTagAct activity;

        UnselectedTagClickListener(WsxSelectUserTagAct activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(TagItem tag, int position) {
            if (activity.enabled) {
                activity.editMode = false;
                // editMode false makes the tag join the top view once the server accepts.
                activity.submitTags(tag, 1);
            }
        }
    }

    /**
     * 服务器保存了新的标签后才移动标签，并更新当前用户
     */
    static class TagSubmitCallback extends ResponseCallback<User> {
        private final WsxSelectUserTagAct activity;
        private final TagItem tag;

        TagSubmitCallback(WsxSelectUserTagAct activity, TagItem tag) {
            this.activity = activity;
            this.tag = tag;
        }

        @Override
        public void onSuccess(User user) {
            // Clicks are re-enabled before the move; toggleTag reads editMode, which is still the
            // value set by the click that started this request.
            activity.enabled = true;
            activity.toggleTag(tag);
            // After saving the returned user, the activity re-reads the user from UserManager
            // rather than keeping the response object.
            if (user != null) {
                user.saveUserToUserFile();
                activity.user = UserManager.getInstance().getUser();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // On failure nothing moves, so both views keep their previous tags.
            activity.enabled = true;
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 全部标签中还没选的放进“未选标签”
     */
    static class TagsLoadCallback extends ResponseCallback<UserTagList> {
        private final WsxSelectUserTagAct activity;

        TagsLoadCallback(WsxSelectUserTagAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(UserTagList list) {
            // A null body or null tag list leaves the bottom view empty.
            if (list == null || list.getTagList() == null) {
                return;
            }
            for (Tag tag : list.getTagList()) {
                // Tags already chosen in loadTags are skipped by id.
                if (!activity.selectedIds.containsKey("" + tag.getTagId())) {
                    // The colour comes from the current list size, so the nth added tag gets
                    // colour n % 4, the same rule the rebuild loops use.
                    String color = activity.unselectedColors[activity.unselectedTags.size() % activity.unselectedColors.length];
                    TagItem item = new TagItem(tag.getTagId(), tag.getTagName(), color);
                    activity.unselectedTags.add(item);
                    activity.unselectedTagView.addTag(item);
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showBottomMsg(errorMsg);
        }
    }
}
