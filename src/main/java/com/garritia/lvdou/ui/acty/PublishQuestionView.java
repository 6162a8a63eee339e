/*
 * Drives one home-screen item that rotates news feed entries in a TextSwitcher every 4 seconds
 * and, for checked users, shows a switch for free-question notifications. bindView fills the views
 * from an IssueList, installs the switcher factory and click handlers, shows the first entry at
 * once and starts myThread. myThread posts a message to BitHandler every 4000 ms; the handler
 * renders list[index] on the handler's thread and advances index, wrapping to 0. index and list
 * are shared by the thread, the handler and the click handlers, which open the entry shown just
 * before index. Toggling the switch goes through onItemClick to isFreeNotice, which posts the new
 * setting.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.NewsFeed;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.question.ContentLawyerActivity;
import com.garritia.lvdou.ui.acty.question.ContentUserActivity;
import com.garritia.lvdou.utils.UmengUtils;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.swipemenu.listener.SetRecyclerItemListener;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishQuestionView implements  SetRecyclerItemListener {
    private TextSwitcher ts;
    private   ImageView ts_new;
    private RelativeLayout new_feed_ll;
    private View new_feed_line;
    private View slide_switch_free_ll;
    private LinearLayout news_question_ll;
    private ImageView question_msg_count_item_tv;

    private List<NewsFeed> list;
    private BitHandler bitHandler;
    private myThread myThread;
    /**
     * Points at the entry the handler will show next, so the entry on screen is index - 1, or the
     * last one when index is 0.
     */
    private int index = 0;//当前显示在第几个动态
    private String message="";
    private String messageContent="";
    private String messageDetail="";
    /**
     * Content and detail longer than this are cut to their first 12 characters plus "...", so a
     * 20-character text shows 12 characters and then "...".
     */
    private int num = 12;//心情动态的首页欣赏显示字符数量

    private View itemView;
    private Activity context;

    private   ProgressDialog loadingDialog;
    private ImageView home_news_iv;
    private UserSettingItem_Setting slide_switch_free;
    public PublishQuestionView(View itemView, Activity context) {
        this.itemView = itemView;
        this.context = context;
        initView();
    }

    /**
     * Must run before bindView, which uses every view field looked up here.
     */
    private void initView() {
        ts = (TextSwitcher)itemView.findViewById(R.id.ts);
        ts_new = (ImageView) itemView.findViewById(R.id.ts_new);
        slide_switch_free= (UserSettingItem_Setting) itemView.findViewById(R.id.slide_switch_free);
        slide_switch_free_ll= itemView.findViewById(R.id.slide_switch_free_ll);
        new_feed_line=   itemView.findViewById(R.id.new_feed_line);
        news_question_ll= (LinearLayout) itemView.findViewById(R.id.news_question_ll);
        question_msg_count_item_tv= (ImageView) itemView.findViewById(R.id.question_msg_count_item_tv);
        home_news_iv= (ImageView) itemView.findViewById(R.id.home_news_iv);

        new_feed_ll= (RelativeLayout) itemView.findViewById(R.id.new_feed_ll);

        home_news_iv.setImageResource(R.drawable.zxzx);
        new_feed_line.setVisibility(View.GONE);
        ts_new.setVisibility(View.GONE);
        news_question_ll.setVisibility(View.VISIBLE);
        slide_switch_free_ll.setVisibility(View.VISIBLE);
    }
    /**
     * 设置是否接受免费提问通知
     */
    private void isFreeNotice(final int isOpen) {
        // Does nothing when no user is logged in.
        final User user = AccountManager.getInstance().getCurrentUser();
        if (user!=null) {
            showLoadingMessage(context.getResources().getString(R.string.loading_tip));
            Map<String, String> map = new HashMap<>();
            map.put("uId", String.valueOf(user.getuId()));
            // Sends the user's current pay setting unchanged along with the new free setting.
            map.put("isOpenPay",user.getIsOpenPay()+"");
            map.put("isOpenFree", String.valueOf(isOpen));
            HttpUtils.doOkHttpPostRequest(UrlConstant.POST_UPDATE_PUSH_NOTIFICATION, map, new ResultCallback<AbsResponse<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissInteractingProgressDialog();
                    ToastUtils.show(context, e.getMessage());
                }

                @Override
                public void onResponse(AbsResponse<String> response) {
                    dismissInteractingProgressDialog();
                    // The cached user is updated only when the call succeeds with non-null data,
                    // so a failed call leaves the stored setting as it was.
                    if (response != null && response.isSuccess()) {
                        if (response.getData() != null) {
                            user.setIsOpenFree(isOpen);
                            AccountManager.getInstance().setCurrentUser(user);
                        }

                    }
                }
            });
        }
    }
    /**
     * Creates the dialog lazily and reuses the same instance for every later show and dismiss.
     */
    protected  ProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context, null, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }
    protected void showLoadingMessage(String title) {
        ProgressDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.showMessage(title);
            dialog.show();
        }
    }

    /**
     * Can be called repeatedly. index is reset to 0, and myThread is replaced only when it is not
     * running.
     */
    public void bindView(IssueList mNewsFeedCount) {
        final User user = AccountManager.getInstance().getCurrentUser();
        // Only a logged-in checked user gets the red dot and the switch; anyone else has both
        // hidden.
        if (user!=null&&user.isChecked()) {
            if (mNewsFeedCount.getIsHasRed()==1){
                question_msg_count_item_tv.setVisibility(View.VISIBLE);
            }else {
                question_msg_count_item_tv.setVisibility(View.INVISIBLE);
            }
            slide_switch_free.setVisibility(View.VISIBLE);
            slide_switch_free.setBackgroundResource(R.color.consultation_set_bg);
            // The switch position comes from the cached user, with 1 meaning on.
            if (user.getIsOpenFree() == 1) {
                slide_switch_free.getSlide_switch().setState(true);
            } else {
                slide_switch_free.getSlide_switch().setState(false);
            }
            slide_switch_free.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
                @Override
                public void close() {
                    // Closing passes 0 and opening passes 1 as the status that onItemClick casts
                    // to int.
                    onItemClick(slide_switch_free, 0, 0, null);
                }

                @Override
                public void open() {
                    onItemClick(slide_switch_free, 1, 0, null);
                }
            });
        }else {
            question_msg_count_item_tv.setVisibility(View.INVISIBLE);
            slide_switch_free.setVisibility(View.GONE);

        }
        // Rebinding replaces the list that the running thread, the handler and the click handlers
        // all read.
        this.list = mNewsFeedCount.getNewsFeedList();
        index = 0;
        if (myThread == null) {
            myThread = new myThread();
        }

        // ViewSwitcher.setFactory adds two children built by makeView, and a ViewSwitcher refuses
        // a third, so existing children are removed first to keep repeated binds working.
        ts.removeAllViews();
        ts.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(context);
                t.setTextSize(14);
                t.setTextColor(context.getResources().getColor(R.color.about_black));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                t.setLayoutParams(params);
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (list.isEmpty()) {
                            return;
                        }
                        // Picks the entry currently on screen: with 3 entries and index 0 this is
                        // entry 2; with index 2 it is entry 1.
                        int pos = (index == 0) ? list.size() -1 : index - 1;
                        UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);//友盟统计
                        question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                        Intent intent;
                        if (AccountManager.getInstance().getCurrentUser() != null) {
                            if (AccountManager.getInstance().getCurrentUser().isChecked()){
                                intent = new Intent(context, ContentLawyerActivity.class);
                            }else {
                                intent = new Intent(context, ContentUserActivity.class);
                            }

                        } else {
                            intent = new Intent(context, ContentUserActivity.class);
                        }
                        intent.putExtra("from", 1);
                        intent.putExtra("actionUrl",  list.get(pos).getActionUrl());
                        context.startActivity(intent);
                    }
                });
                return t;
            }
        });
        // An empty list shows a placeholder, and no thread is started.
        if (list.isEmpty()) {
            ts.setText("暂无动态！！！");
        } else {
            // index is 0 here, so get(index) and get(0) read the same first entry.
            if (!TextUtils.isEmpty(list.get(0).getContent())) {
                if (list.get(0).getContent().length() > num) {
                    messageContent = list.get(0).getContent().substring(0, num) + "...";
                } else {
                    messageContent = list.get(index).getContent();
                }
                if (!TextUtils.isEmpty(list.get(0).getDetail())){
                    if (list.get(0).getDetail().length() > num) {
                        messageDetail= list.get(0).getDetail().substring(0, num) + "...";
                    }else {
                        messageDetail= list.get(index).getDetail();
                    }

                } else {
                    messageDetail = "";
                }
                ts.setText(StringUtils.replacearry( messageContent, messageDetail, context.getResources().getColor(R.color.about_black)));
            } else {
                if (!TextUtils.isEmpty(list.get(0).getDetail())) {
                    if (list.get(0).getDetail().length() > num) {
                        messageDetail = list.get(0).getDetail().substring(0, num) +"...";
                    }else {
                        messageDetail = list.get(index).getDetail();
                    }
                    // When detail is empty, message keeps whatever value it held before, which
                    // starts as an empty string.
                    message=messageDetail;

                }

                ts.setText(message);
            }
            // A new handler on each bind; the running thread reads the field on each pass and
            // picks it up.
            bitHandler = new BitHandler();
            // A stopped thread is replaced and started, and its first message comes at once, so
            // entry 0 is rendered again and index moves to 1. If the thread is still alive, it is
            // not restarted; index jumps to 1 % size so the next tick shows the second entry, or
            // entry 0 when there is only one entry.
            if (!myThread.isAlive()) {
                myThread = new myThread();
                myThread.start();
            } else {
                index = 1 % list.size();
            }


        }

        new_feed_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.isEmpty()) {
                    return;
                }
                // Gives the same on-screen entry as the switcher's handler once pos - 1 is
                // applied: with 3 entries and index 0, pos is 3 and entry 2 opens.
                int pos = (index == 0) ? list.size() : index;
                UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);//友盟统计
                question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                Intent intent;
                if (AccountManager.getInstance().getCurrentUser() != null) {
                    // Checked users open the lawyer content screen; everyone else, including
                    // logged-out users, opens the user content screen.
                    if (AccountManager.getInstance().getCurrentUser().isChecked()){
                        intent = new Intent(context, ContentLawyerActivity.class);
                    }else {
                        intent = new Intent(context, ContentUserActivity.class);
                    }

                } else {
                    intent = new Intent(context, ContentUserActivity.class);
                }
                intent.putExtra("from", 1);
                intent.putExtra("actionUrl",  list.get(pos - 1).getActionUrl());
                context.startActivity(intent);
            }
        });
        news_question_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.isEmpty()) {
                    return;
                }
                // Uses the same position rule as the feed row above, so both areas open the entry
                // on screen.
                int pos = (index == 0) ? list.size() : index;
                UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);//友盟统计
                question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                Intent intent;
                if (AccountManager.getInstance().getCurrentUser() != null) {
                    if (AccountManager.getInstance().getCurrentUser().isChecked()){
                        intent = new Intent(context, ContentLawyerActivity.class);
                    }else {
                        intent = new Intent(context, ContentUserActivity.class);
                    }

                } else {
                    intent = new Intent(context, ContentUserActivity.class);
                }
                intent.putExtra("from", 1);
                intent.putExtra("actionUrl",  list.get(pos - 1).getActionUrl());
                context.startActivity(intent);
            }
        });
    }

    public void dismissInteractingProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 开关切换时回调
     *
     * @param view   view
     * @param object 开关状态
     */
    @Override
    public void onItemClick(View view, Object object, int position, Object obj) {
        // Only the free-question switch is handled; clicks from other views are ignored.
        switch (view.getId()) {
            case R.id.slide_switch_free://开启/关闭免费提问通知
                // The object is the 0 or 1 passed by the slide listener in bindView.
                int status = ((int) object);
                isFreeNotice(status);
                break;
        }
    }

    /**
     * Posts one message every 4000 ms while index is below the list size and the Activity is not
     * finishing. The handler wraps index to 0 at the end, so the loop keeps going while the list is
     * non-empty and the Activity is not finishing.
     */
    private class myThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Because the handler wraps index back to 0, this test stays true while the list is
            // non-empty, and the loop ends only when the Activity is finishing or the list shrinks
            // below index.
            while (index < list.size() && !context.isFinishing()) {
                try {
                    synchronized (this) {
                        // The message is sent before the sleep, so the first update comes right
                        // after start and each later one 4000 ms apart.
                        bitHandler.sendEmptyMessage(0);//通知主线程（UI线程）改变
                        Thread.sleep(4000);
                    }
                } catch (InterruptedException e) {
                    // An interruption is only printed, and the loop goes on.
                    e.printStackTrace();
                }
            }
        }
    }


    class BitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips a tick when a rebind has left index beyond a shorter list.
            if (index >= list.size()) {
                return;
            }
            if (!TextUtils.isEmpty(list.get(index).getContent())) {
               if (list.get(index).getContent().length() > num) {
                    messageContent =list.get(index).getContent().substring(0, num) + "...";
                } else {
                    messageContent = list.get(index).getContent();
                }
                // Detail is cut only when it is non-empty and longer than num; otherwise the raw
                // detail, which may be empty, is used.
                if (!TextUtils.isEmpty(list.get(index).getDetail()) && list.get(index).getDetail().length() > num) {
                    messageDetail = list.get(index).getDetail().substring(0, num) + "...";
                } else {
                    messageDetail = list.get(index).getDetail();
                }
                ts.setText(StringUtils.replacearry( messageContent, messageDetail, context.getResources().getColor(R.color.about_black)));
            } else {
                if (!TextUtils.isEmpty(list.get(index).getDetail())) {
                    if (list.get(index).getDetail().length() > num) {
                        messageDetail = list.get(index).getDetail().substring(0, num) +"...";
                    }else {
                        messageDetail = list.get(index).getDetail();
                    }
                    message = messageDetail;

                }

                ts.setText(message);
            }

            // Advances past the entry just shown and wraps to 0 at the end: with 3 entries,
            // showing entry 2 resets index to 0.
            index++;
            if (index == list.size()) {
                index = 0;
            }
        }
    }
}
