/*
 * Lists official questions as a load-more RecyclerView with one row layout. Each row shows the
 * content, the time, the law tags, an optional media preview and a same-question button. Tapping
 * the content opens the question detail screen. Tapping the button requires a logged-in user; it
 * then shows a reminder dialog if the user already joined, and otherwise posts a same-question
 * request. requestSameQuestion keeps mPendingSameIds, which allows one request in flight per issue
 * id, and a successful reply updates the Issue model before the row's button text. A dialog's
 * second button calls setIsFirstAskSame on BaseApplication, whose isFirstAskSame decides whether
 * the success dialog appears.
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

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.QuestionDetailActy;
import com.garritia.lvdou.utils.FollowOrUnFollowListener;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.FullyLinearLayoutManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.HashSet;

public class OfficalQuestionAdapter extends BaseLoadMoreRecyclerAdapter<Issue, RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Issue ids that have a same-question request in flight. An id is added before the POST and
     * removed on both error and response, so repeat taps during a request are dropped.
     */
    private final HashSet<Long> mPendingSameIds = new HashSet<>();

    public OfficalQuestionAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * An empty tag string hides the flow layout with INVISIBLE, which keeps its space. Otherwise
     * the old tags are cleared first, because rows are recycled. Each comma-separated part then
     * becomes a tag whose index is passed to specialtyTagUtil; for example, "a,b" gives tags at 0
     * and 1.
     */
    private void setSpecialty(FlowLayout flSpecialty, String lawTag) {
        if (TextUtils.isEmpty(lawTag)) {
            flSpecialty.setVisibility(View.INVISIBLE);
            return;
        }
        flSpecialty.setVisibility(View.VISIBLE);
        flSpecialty.removeAllViews();
        String[] tag = lawTag.split(",");
        if (tag.length > 0) {
            for (int i = 0; i < tag.length; i++) {
                flSpecialty.addView(specialtyTagUtil.setText(mContext, tag[i], i));
            }
        } else {
            // Reached only when split returns no parts, as for a string made only of commas, since
            // Java drops trailing empty strings. The raw string is then shown as a single tag.
            flSpecialty.addView(specialtyTagUtil.setText(mContext, lawTag, 0));
        }
    }

    /**
     * Button 1 only dismisses. Button 2, present only when btn2Str is non-empty, calls
     * setIsFirstAskSame before dismissing. Both callers pass a second label, so both dialogs offer
     * it.
     */
    private void showAuthDialog(Context mContext, String title, String btn1Str, final String btn2Str) {
        CenterDialog dialog;
        if (TextUtils.isEmpty(btn2Str)) {
            dialog = new CenterDialog(mContext, null, title, CenterDialog.MODE.SINGLE_OK);
            dialog.setBtn1Text(btn1Str);
        } else {
            dialog = new CenterDialog(mContext, null, title);
            dialog.setBtn1Text(btn1Str);
            dialog.setBtn2Text(btn2Str);
        }

        final CenterDialog dialogRef = dialog;
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialogRef.dismiss();
            }

            @Override
            public void onBtn2Click() {
                if (!TextUtils.isEmpty(btn2Str)) {
                    BaseApplication.getInstance().setIsFirstAskSame();
                    dialogRef.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the detail screen with the issue id and with isOffList set to 1.
     */
    private void startToDetail(int issueId) {
        Intent intent = new Intent(mContext, QuestionDetailActy.class);
        intent.putExtra("issueId", issueId);
        intent.putExtra("isOffList", 1);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IssueViewHolder) holder).bindView(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every item row inflates the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_offical_question, parent, false);
        IssueViewHolder issueViewHolder = new IssueViewHolder(view);
        return issueViewHolder;
    }


    private class IssueViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlUserAvatar;
        private RoundedImageView userAvatar;
        private ImageView userAvatarCheck;
        private TextView userName;
        private FlowLayout flSpecialty;
        private TextView timeTv;
        private TextView contentTv;
        private RecyclerView recyclerView;
        private QuestionMediaPreviewAdapter adapter;
        private int size;
        private boolean showMore;
        private FrameLayout rightArea;
        private LinearLayout left_view, null_img_ll;
        private TextView ask_same_tv;
        /**
         * The Issue this holder currently shows. Async callbacks compare against it, so a reply
         * for an issue that has scrolled away does not rewrite a recycled row.
         */
        private Issue boundIssue;


        public IssueViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(final int position, final Issue issue) {
            boundIssue = issue;
            contentTv.setText(issue.getContent());

            timeTv.setText(TimeUtils.getTimeTips4(issue.getCreated()));
            setSpecialty(flSpecialty, issue.getLawTag());


            // getLiveList must not return null. A non-empty list gets a fresh preview adapter and
            // layout manager on each bind; an empty list shows the no-image placeholder instead.
            if (issue.getLiveList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                null_img_ll.setVisibility(View.GONE);
                adapter = new QuestionMediaPreviewAdapter(mContext, issue.getLiveList());
                recyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
            } else {
                //没有图片的情况
                recyclerView.setVisibility(View.GONE);
                null_img_ll.setVisibility(View.VISIBLE);
            }


            // Both branches use the same style. A count of 0 shows the bare label, and any other
            // count is appended to it; for example, 3 gives 同问3.
            if (issue.getSameQuestion() == 0) {
                ask_same_tv.setBackgroundResource(R.drawable.ask_same_selected);
                ask_same_tv.setTextColor(mContext.getResources().getColor(R.color.app_base));
                ask_same_tv.setText("同问");
            } else {
                ask_same_tv.setBackgroundResource(R.drawable.ask_same_selected);
                ask_same_tv.setTextColor(mContext.getResources().getColor(R.color.app_base));
                ask_same_tv.setText("同问" + issue.getSameQuestion());
            }

            ask_same_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点击同问，先要判定当前用户有没有登录
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        //没有登录，先去登录
                        mContext.startActivity(new Intent(mContext, LoginActy.class));
                        return;
                    }


                    // An issue already marked 1 only shows the reminder dialog and sends nothing.
                    if (issue.getIsSameQuestion() == 1) {
                        //同问过.弹框
                        showAuthDialog(mContext, "您已点击过同问了", "我知道了", "不再提示");
                    } else {
                        requestSameQuestion(issue.getIssueId(), new FollowOrUnFollowListener() {
                            @Override
                            public void scuess() {
                                // The model is updated before the view, so a later rebind shows
                                // the new count and the already-asked state even if this holder
                                // was recycled.
                                issue.setSameQuestion(issue.getSameQuestion() + 1);
                                issue.setIsSameQuestion(1);
                                if (boundIssue == issue) {
                                    ask_same_tv.setBackgroundResource(R.drawable.ask_same_selected);
                                    ask_same_tv.setTextColor(mContext.getResources().getColor(R.color.app_base));
                                    ask_same_tv.setText("同问" + issue.getSameQuestion());
                                }
                                // The success dialog appears only while BaseApplication still
                                // reports the first same-question flag.
                                if (BaseApplication.getInstance().isFirstAskSame()) {
                                    showAuthDialog(mContext, "同问成功，律师解答时会第一时间通知您", "我知道了", "不再提示");
                                }

                            }
                        });
                    }

                }
            });


            // Only the content text opens the detail screen, not the whole row.
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startToDetail(issue.getIssueId());
                }
            });

        }


        private void initView() {

            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            userAvatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            flSpecialty = (FlowLayout) itemView.findViewById(R.id.fl_specialty);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            rightArea = (FrameLayout) itemView.findViewById(R.id.right_area);
            left_view = (LinearLayout) itemView.findViewById(R.id.left_view);
            ask_same_tv = (TextView) itemView.findViewById(R.id.ask_same_tv);
            null_img_ll = (LinearLayout) itemView.findViewById(R.id.null_img_ll);


        }
    }


    /**
     * 同问
     * */

    public void requestSameQuestion(final long issueId, final FollowOrUnFollowListener listener) {
        // HashSet.add returns false when the id is already pending, so a second tap before the
        // first reply does nothing and gets no callback.
        if (!mPendingSameIds.add(issueId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("issueId", "" + issueId);
        map.put("userId", "" + AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_SAME_QUESTION, map, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                // An error clears the pending id without calling the listener, so the count stays
                // unchanged and the user can retry.
                mPendingSameIds.remove(issueId);
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                mPendingSameIds.remove(issueId);
                // The listener runs only on a non-null, successful response; the pending id is
                // cleared either way.
                if (response != null && response.isSuccess()) {
                    listener.scuess();

                }
            }
        });
    }

}
