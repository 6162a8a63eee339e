/*
 * Fills a load-more list with issue rows: the content, the creation time, comma-separated tags in
 * a flow layout, and either a nested media list or an empty placeholder. Each row also has a
 * same-question button. Tapping it sends a logged-out user to login and shows a dialog to a user
 * who already took part; otherwise it calls sendSameQuestion. sendSameQuestion uses pendingIds to
 * drop repeat taps for an issue whose request is still in flight. On success the callback raises
 * the issue's count, redraws the button only if the holder still shows that issue, and may show a
 * tip dialog that can turn tips off. Tapping the content opens the issue detail screen.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.QuestionDetailActy;
import com.garritia.lvdou.util.Callback;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.view.FullyLinearLayoutManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.HashSet;

public class IssueAdapter2 extends BaseLoadMoreAdapter<Issue, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the ids of issues with a same-question request in flight, shared by all rows. An id is
     * added before the request and removed in both onResponse and onError.
     */
    private final HashSet<Long> pendingIds = new HashSet<>();

    public IssueAdapter2(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_history_issue, parent, false);
        IssueViewHolder holder = new IssueViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IssueViewHolder)holder).bind(position, getItem(position));
    }

    private class IssueViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rootLayout;
        private RoundedImageView avatarView;
        private ImageView badgeView;
        private TextView nameView;
        private FlowLayout tagLayout;
        private TextView timeView;
        private RecyclerView liveRecyclerView;
        private FrameLayout liveFrame;
        private LinearLayout emptyLayout;
        private TextView sameQuestionButton;
        private LinearLayout actionLayout;
        private TextView contentView;
        /**
         * A new MediaAdapter replaces this on each bind whose live list is non-empty.
         */
        private MediaAdapter liveAdapter;
        /**
         * The issue this holder shows now. Async callbacks compare it by identity so they never
         * write onto a holder that was recycled for another issue.
         */
        private Issue boundItem;

        public IssueViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews(){
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout) ;
            avatarView = (RoundedImageView) itemView.findViewById(R.id.civ_avatar);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_badge);
            nameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.fl_tag);
            timeView = (TextView) itemView.findViewById(R.id.tv_created);
            contentView= (TextView) itemView.findViewById(R.id.tv_content);
            liveRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_live);
            liveFrame = (FrameLayout) itemView.findViewById(R.id.fl_live);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.ll_action);
            sameQuestionButton = (TextView) itemView.findViewById(R.id.tv_same_question);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.layout_empty);
        }

        private void bind(int position, final Issue item){
            // Assigned before anything else, so a callback from an earlier bind already sees that
            // the holder has moved on.
            boundItem = item;
            contentView.setText(item.getContent());
            timeView.setText(TimeUtils.formatTime(item.getCreated()));
            fillTagLayout(tagLayout, item.getLawTag());

            // getLiveList must not be null, since size is called on it. When it is non-empty, a
            // new adapter and layout manager are built on every bind.
            if(item.getLiveList().size() > 0){
                liveRecyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                liveAdapter = new MediaAdapter(context, item.getLiveList());
                liveRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
                liveRecyclerView.setAdapter(liveAdapter);
            }else{
                liveRecyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }


            // Both branches set the same background and colour; only the label differs. A count of
            // 0 shows "同问" alone, and 3 shows "同问3".
            if(item.getSameQuestion() == 0){
                sameQuestionButton.setBackgroundResource(R.drawable.shape_same_question_nor);
                sameQuestionButton.setTextColor(context.getResources().getColor(R.color.color_FF4764));
                sameQuestionButton.setText("同问");
            }else{
                sameQuestionButton.setBackgroundResource(R.drawable.shape_same_question_nor);
                sameQuestionButton.setTextColor(context.getResources().getColor(R.color.color_FF4764));
                sameQuestionButton.setText("同问" + item.getSameQuestion());
            }
            sameQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-out user goes to the login screen and no request is sent.
                    if (null == SessionManager.getInstance().getUser()) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                    } else {
                        // The value is set to 1 after a successful request, so a second tap on the
                        // same issue shows this dialog instead of posting again.
                        if (item.getIsSameQuestion() == 1) {
                            showConfirmDialog(context, "您已点击过同问了", "我知道了", "不再提示");
                        } else {
                            sendSameQuestion(item.getIssueId(), new Callback() {
                                @Override
                                public void execute() {
                                    // The Issue object itself is changed, so the new count
                                    // survives rebinding; for example, 3 becomes 4 and the label
                                    // reads "同问4".
                                    item.setSameQuestion(item.getSameQuestion() + 1);
                                    item.setIsSameQuestion(1);

                                    // The callback can arrive after scrolling. Without this
                                    // identity check it would draw this issue's count onto a row
                                    // that now shows another issue.
                                    if (boundItem == item) {
                                        sameQuestionButton.setBackgroundResource(R.drawable.shape_same_question_nor);
                                        sameQuestionButton.setTextColor(context.getResources().getColor(R.color.color_FF4764));
                                        sameQuestionButton.setText("同问" + item.getSameQuestion());
                                    }

                                    // The tip appears only while tips are enabled; its second
                                    // button calls disableTip.
                                    if (BaseApplication.getInstance().isTipEnabled()) {
                                        showConfirmDialog(context, "同问成功，律师解答时会第一时间通知您", "我知道了", "不再提示");
                                    }
                                }
                            });
                        }
                    }

                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openIssueDetail(item.getIssueId());
                }
            });
        }
    }

    /**
     * The long id is boxed once so the same key is added and removed. When add returns false, a
     * request for this id is already pending, so the method returns with no request and no
     * callback.
     */
    public void sendSameQuestion(long id, final Callback callBack){
        final Long key = id;
        if (!pendingIds.add(key)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as strings: the issue id and the current session's user id.
        params.put("issueId", "" + id);
        params.put("userId", "" + SessionManager.getInstance().getUserId());

        ApiRequests.post(ApiUrls.URL_SAME_QUESTION, params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                // The key is freed before the success check, so it is released whatever the
                // response. The callback runs only on a non-null, successful response.
                pendingIds.remove(key);
                if (null != response && response.isSuccess()) {
                    callBack.execute();
            }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On error the key is freed and no callback runs, so the user can tap again.
                pendingIds.remove(key);

            }
        });
    }

    /**
     * An empty or null tag string makes the layout INVISIBLE, which keeps its space, and returns
     * before removeAllViews. The old children stay, only hidden. Otherwise the layout is cleared
     * and gets one box per comma-separated piece, with that piece's index.
     */
    private void fillTagLayout(FlowLayout tagLayout, String tags) {
        if(TextUtils.isEmpty(tags)){
            tagLayout.setVisibility(View.INVISIBLE);
            return;
        }else{
            tagLayout.setVisibility(View.VISIBLE);
        }

        tagLayout.removeAllViews();
        String[] tag = tags.split(",");
        // For a non-empty string, split returns an empty array only when the string holds nothing
        // but commas, as ",," does; then the whole string becomes one box at index 0. Otherwise
        // "a,b" gives boxes at indexes 0 and 1.
        if(tag.length > 0){
            for (int i = 0; i < tag.length; i++) {
                tagLayout.addView(LayoutHelper.createTitleBox(context, tag[i], i));
            }
        }else{
            tagLayout.addView(LayoutHelper.createTitleBox(context, tags, 0));
        }
    }

    private void openIssueDetail(int issueId){
        Intent intent = new Intent(context, QuestionDetailActy.class);
        // The detail screen gets the issue id, plus isOffList set to 1.
        intent.putExtra("issueId", issueId);
        intent.putExtra("isOffList", 1);
        context.startActivity(intent);
    }

    /**
     * An empty btn2Str builds a single-OK dialog with one button; otherwise the dialog has two.
     * Both calls in this adapter pass "不再提示", so they get the two-button form.
     */
    private void showConfirmDialog(Context context, String message, String btn1Str, final String btn2Str) {
        final CenterDialog centerDialog;
        if (TextUtils.isEmpty(btn2Str)) {
            centerDialog = new CenterDialog(context, null, message, CenterDialog.MODE.SINGLE_OK);
            centerDialog.setBtn1Text(btn1Str);
        } else {
            centerDialog = new CenterDialog(context, null, message);
            centerDialog.setBtn1Text(btn1Str);
            centerDialog.setBtn2Text(btn2Str);
        }
        centerDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                centerDialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                // The guard keeps the second button inert in single-button mode; in the two-button
                // form it turns tips off and then closes the dialog.
                if (!TextUtils.isEmpty(btn2Str)) {
                    BaseApplication.getInstance().disableTip();
                    centerDialog.dismiss();
                }
            }
        });
        centerDialog.show();
    }

}
