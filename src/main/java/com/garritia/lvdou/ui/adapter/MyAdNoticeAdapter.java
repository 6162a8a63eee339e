/*
 * Lists the current user's own ad notices and offers actions on each. The base class item list is
 * what is displayed. A second list, `notices`, is filled only by `addNotices`, and the expand
 * button merges it into the shown items or takes it back out. On bind, each row is styled by the
 * notice's `isOverTime`. An expired row gets a grey look and only a delete action. An active row
 * gets edit, share, cancel and start-live buttons, plus a reservation toggle. Button and row
 * clicks all go through the holder's throttled `onClick`. Deleting posts to the server and then
 * updates both lists, the `editable` flag and the screen.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.AdPublishActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MyAdNoticeActy;
import com.garritia.lvdou.ui.acty.PublishLiveActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.Callback2;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.view.dialog.AdNoticeDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAdNoticeAdapter extends BaseLoadMoreAdapter<AdNotice, RecyclerView.ViewHolder>{
    /**
     * Kept as `MyAdNoticeActy` so that `onRefresh` can be called after the last shown item is
     * deleted.
     */
    private MyAdNoticeActy activity;
    /**
     * Items that the expand button adds to or removes from the shown list. `getNotices` returns
     * this same list object.
     */
    private List<AdNotice> notices;
    /**
     * When true, the last row shows the expand button. The setter does not redraw, so a change
     * shows on the next bind.
     */
    private boolean editable;
    /**
     * Read once in the constructor. It only supplies the cover fallback, so a later login or
     * logout is not seen by this adapter.
     */
    private User currentUser;

    public MyAdNoticeAdapter(MyAdNoticeActy activity){
        notices = new ArrayList<AdNotice>();
        this.activity = activity;
        currentUser = SessionManager.getInstance().getUser();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the layout's root element are not applied,
        // and RecyclerView gives the row default layout params.
        View view = View.inflate(parent.getContext(), R.layout.layout_my_ad_notice_item, null);
        return new MyAdNoticeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyAdNoticeViewHolder) {
            ((MyAdNoticeViewHolder)holder).bind(position, getItems().get(position));
        }
    }

    /**
     * Appends without de-duplicating and without notifying. The items appear only once the expand
     * button merges them in.
     */
    public void addNotices(List<AdNotice> notices){
        this.notices.addAll(notices);
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    public List<AdNotice> getNotices() {
        return notices;
    }

    private class MyAdNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RoundedImageView cover;
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
        private TextView actionButton;
        private TextView shareButton;
        private TextView cancelButton;
        private TextView editButton;
        private TextView expandButton;
        private TextView orderCountView;
        /**
         * The count view's original left, top, right and bottom drawables, captured from the
         * layout. Active rows restore them after an expired binding of the same recycled holder
         * replaced the left one.
         */
        private Drawable[] orderCountDrawables;
        private FlowLayout tagLayout;
        private LinearLayout statusLayout;
        private LinearLayout expiredLayout;
        /**
         * Created the first time the cancel dialog is needed, then reused by this holder.
         */
        private CenterDialog confirmDialog;
        private View divider;
        private AdNotice notice;
        /**
         * Adapter position from the last bind, used to remove the row on delete and to fetch the
         * item for edit and share.
         */
        private int position;
        /**
         * Created once per holder. `setNotice` is called before every show, so it always shares
         * the current item.
         */
        private AdNoticeDialog shareDialog;

        public MyAdNoticeViewHolder(View view) {
            super(view);
            findViews();
        }

        /**
         * Same splitting rules as a plain tag list: comma-separated, hidden when empty, and a
         * string of only commas shown as one box. `useHint` picks hint-style boxes (expired rows)
         * over title-style boxes (active rows).
         */
        private void addTags(String tagName, boolean useHint) {
            if(TextUtils.isEmpty(tagName)) {
                tagLayout.setVisibility(View.INVISIBLE);
                return;
            } else {
                tagLayout.setVisibility(View.VISIBLE);
            }

            tagLayout.removeAllViews();
            String[] tags = tagName.split(",");
            if(tags.length > 0){
                for(int i=0; i<tags.length; i++){
                    tagLayout.addView(useHint ? LayoutHelper.createHintBox(activity, tags[i], i)
                            : LayoutHelper.createTitleBox(activity, tags[i], i));
                }
            }else {
                tagLayout.addView(useHint ? LayoutHelper.createHintBox(activity, tagName, 0)
                        : LayoutHelper.createTitleBox(activity, tagName, 0));
            }
        }

        private void findViews() {
            statusLayout = (LinearLayout) itemView.findViewById(R.id.status_layout);
            cover = (RoundedImageView) itemView.findViewById(R.id.cover);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            contentView = (TextView) itemView.findViewById(R.id.content);
            expiredLayout = (LinearLayout) itemView.findViewById(R.id.expired_layout);
            actionButton = (TextView) itemView.findViewById(R.id.action_button);
            editButton = (TextView) itemView.findViewById(R.id.edit_button);
            cancelButton = (TextView) itemView.findViewById(R.id.cancel_button);
            shareButton = (TextView) itemView.findViewById(R.id.share_button);
            expandButton = (TextView) itemView.findViewById(R.id.expand_button);
            orderCountView = (TextView) itemView.findViewById(R.id.order_count);
            // Must follow the lookup of `orderCountView`. The array order is left, top, right,
            // bottom.
            orderCountDrawables = orderCountView.getCompoundDrawables();
            divider = itemView.findViewById(R.id.divider);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.tag_layout);
        }

        public void showCancelDialog() {
            // A dialog that is already showing is dismissed before being shown again, so it is
            // never stacked.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (confirmDialog == null) {
                confirmDialog = new CenterDialog(itemView.getContext(), null, "是否确认取消直播预告");
                confirmDialog.setBtn1Text("再想想");
                confirmDialog.setBtn2Text("确认");
                confirmDialog.setClickListener(new CenterDialog.ClickListener() {
                    @Override
                    public void onBtn1Click() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onBtn2Click() {
                        // Confirming deletes with normal=false, which removes the row from the
                        // shown items but leaves `notices` as it is.
                        deleteNotice(false);
                        confirmDialog.dismiss();
                    }
                });
            }
            confirmDialog.show();
        }

        public void bind(int position, final AdNotice notice) {
            this.notice = notice;
            this.position = position;
            // This tag lets `onClick` tell a whole-row click apart from a button click.
            itemView.setTag("item");
            // The expand button appears only on the last row in editable mode. Its label and arrow
            // follow that last notice's expiry: if the last row is expired, the extra items are
            // showing and it offers to collapse them; otherwise it offers to expand. For example,
            // with 3 items, position 2 and editable true, it is visible.
            if(position == getItems().size()-1 && editable){
                expandButton.setVisibility(View.VISIBLE);
                if(notice.isOverTime()){
                    expandButton.setText("收起已过期直播预告");
                    expandButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.has_expand,0);
                } else {
                    expandButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.has_not_expand,0);
                    expandButton.setText("展开已过期直播预告");
                }
            } else {
                expandButton.setVisibility(View.GONE);
            }
            orderCountView.setText(notice.getPrevueNumber()+"人预约");
            refreshOrdered();

            if(notice.isOverTime()){
                expiredLayout.setVisibility(View.VISIBLE);
                // Expired notices are shown with a greyed-out cover
                ColorMatrix cm = new ColorMatrix();
                // A saturation of 0 turns the cover grayscale, and the filter stays on the view
                // until cleared.
                cm.setSaturation(0);
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
                cover.setColorFilter(colorMatrixColorFilter);
                titleView.setTextColor(itemView.getResources().getColor(R.color.text_AEAEAE));
                timeView.setTextColor(itemView.getResources().getColor(R.color.text_AEAEAE));
                contentView.setTextColor(itemView.getResources().getColor(R.color.text_AEAEAE));
                if(TextUtils.isEmpty(notice.getContent())){
                    contentView.setVisibility(View.GONE);
                }else {
                    contentView.setText(Html.fromHtml("<b><tt>直播简介:</tt></b>" + notice.getContent()));
                    contentView.setVisibility(View.VISIBLE);
                }
                // Expired rows keep only the action button, relabelled to delete.
                editButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                actionButton.setText("删除");
                timeView.setText("直播时间:"+ TimeUtils.formatDateTime(notice.getLiveTime()));
                actionButton.setBackgroundResource(R.drawable.login_button_shape);
                addTags(notice.getTagName(), true);

                orderCountView.setTextColor(activity.getResources().getColor(R.color.text_AEAEAE));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.order_count_selector_pink);
                // `setCompoundDrawables` draws a drawable using its own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                orderCountView.setCompoundDrawables(drawable, null, null, null);

            }else {
                // Clears any grayscale filter left by an earlier expired binding of this recycled
                // holder.
                cover.setColorFilter(null);
                expiredLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                actionButton.setText("开始直播");
                timeView.setText(Html.fromHtml("<b><tt>直播时间:</tt></b>" + TimeUtils.formatDateTime(notice.getLiveTime())));
                titleView.setTextColor(itemView.getResources().getColor(R.color.text_333333));
                timeView.setTextColor(itemView.getResources().getColor(R.color.text_333333));
                contentView.setTextColor(itemView.getResources().getColor(R.color.text_333333));
                if(TextUtils.isEmpty(notice.getContent())){
                    contentView.setVisibility(View.GONE);
                }else {
                    contentView.setText(Html.fromHtml("<b><tt>直播简介:</tt></b>" + notice.getContent()));
                    contentView.setVisibility(View.VISIBLE);
                }
                actionButton.setBackgroundResource(R.drawable.my_ad_notice_action_button);
                statusLayout.setBackgroundResource(R.color.my_ad_notice_status_layout);
                addTags(notice.getTagName(), false);

                orderCountView.setTextColor(activity.getResources().getColor(R.color.fill_F7F7F7));
                // Puts back the drawables captured in `findViews`, undoing the pink drawable that
                // expired rows set.
                orderCountView.setCompoundDrawables(orderCountDrawables[0], orderCountDrawables[1],
                        orderCountDrawables[2], orderCountDrawables[3]);
                // Reservation toggle. With no session user it opens login, and it does nothing
                // when the logged-in user sent the notice. Otherwise it cancels or books through
                // the server, then updates the local flag and count when that call completes. For
                // example, an ordered notice with 5 reservations becomes unordered with 4.
                orderCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User self = SessionManager.getInstance().getUser();
                        if(self == null){
                            Intent intent = new Intent(activity, LoginActy.class);

                            activity.startActivity(intent);
                        } else {
                            if(self.getuId() != notice.getSenderUid()) {
                                if(MyAdNoticeViewHolder.this.notice.isOrdered()){
                                    AppActions.cancelPrevue(MyAdNoticeViewHolder.this.notice.getPrevueId(), new Callback2() {
                                        @Override
                                        public void onComplete() {
                                            MyAdNoticeViewHolder.this.notice.setIsOrdered(0);
                                            MyAdNoticeViewHolder.this.notice.setPrevueNumber(MyAdNoticeViewHolder.this.notice.getPrevueNumber()-1);
                                            orderCountView.setText("" + MyAdNoticeViewHolder.this.notice.getPrevueNumber() + "人预约");
                                            refreshOrdered();
                                        }
                                    });

                                }else{
                                    AppActions.bookPrevue(MyAdNoticeViewHolder.this.notice.getPrevueId(), new Callback2() {
                                        @Override
                                        public void onComplete() {
                                            MyAdNoticeViewHolder.this.notice.setIsOrdered(1);
                                            MyAdNoticeViewHolder.this.notice.setPrevueNumber(MyAdNoticeViewHolder.this.notice.getPrevueNumber()+1);
                                            orderCountView.setText("" + MyAdNoticeViewHolder.this.notice.getPrevueNumber() + "人预约");
                                            refreshOrdered();
                                        }
                                    });
                                }

                            }
                        }
                    }
                });
            }

            // Cover choice: the notice's cover, then the current user's mid-size avatar with
            // gender and verified status, then the default icon.
            if(!TextUtils.isEmpty(notice.getCover())){
                AppActions.loadAvatar(itemView.getContext(), cover, notice.getCover(), 0,0);
            }else{
                if(currentUser != null){
                    AppActions.loadAvatar(itemView.getContext(), cover, currentUser.getAvatarMidThubmnail(),
                            currentUser.getGender(), currentUser.getVerifiedStatus());
                } else {
                    cover.setImageResource(R.drawable.avator_default_icon);
                }
            }

            titleView.setText(notice.getTitle());

            // All of these clicks are routed to this holder's `onClick`, re-registered on each
            // bind.
            editButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            expandButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Posts the prevue id and user id, with the URL formatted from the user id and then the
         * prevue id. `normal` is true for the delete button on expired rows and false for
         * cancelling from the dialog. A response that is null or not successful changes nothing,
         * and a network error shows a failure toast.
         */
        public void deleteNotice(final boolean normal){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("prevueId", "" + notice.getPrevueId());
            params.put("uId", "" + SessionManager.getInstance().getUserId());

            ApiRequests.postForm(String.format(ApiUrls.DELETE_PREVUE,SessionManager.getInstance().getUserId(),notice.getPrevueId()), params, new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> response) {
                    if(response != null && response.isSuccess()) {
                        ToastUtils.showToast(activity, "删除预告成功");
                        // Removes the row by the position captured at bind time.
                        getItems().remove(position);
                        int index = 0;
                        for(int i=0; i<getItems().size(); i++) {
                            if(!getItems().get(0).isOverTime()){
                                index++;
                            }
                        }
                        if(index == 0){
                            editable = false;
                        }
                        // A normal delete also drops the notice from the extra list, and emptying
                        // that list turns off editable mode, which hides the expand button.
                        if(normal){
                            notices.remove(notice);
                            if(notices.size()==0){
                                editable = false;
                            }
                        }
                        // Once nothing is left on screen, the activity is asked to reload.
                        if(getItems().size() == 0){
                            activity.onRefresh();
                        }
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Request req, Exception ex) {
                    ToastUtils.showToast(activity, "删除预告失败");
                }
            });
        }

        public void refreshOrdered(){
            orderCountView.setSelected(notice.isOrdered());
        }

        @Override
        public void onClick(View v) {
            // Throttled clicks are ignored before any branch runs.
            if(ClickThrottle.isRapidClickOffline(itemView.getContext())){
                return;
            }

            if(v.getId() == R.id.edit_button){
                Intent intent = new Intent(itemView.getContext(), AdPublishActy.class);
                intent.putExtra("ad_notice", getItem(position));
                // The item is sent under "ad_notice", and request code 2000 lets the activity
                // recognize the edit result.
                activity.startActivityForResult(intent,2000);
            } else if(v.getId() == R.id.action_button) {
                // On an expired row the action button deletes. On an active row it starts a live
                // broadcast, prefilled from the notice.
                if(notice.isOverTime()){
                    deleteNotice(true);
                }else {
                    Intent intent = new Intent(itemView.getContext(), PublishLiveActy.class);
                    intent.putExtra("title", notice.getTitle());
                    intent.putExtra("tagName", notice.getTagName());
                    if(!TextUtils.isEmpty(notice.getCover())) {
                        // The cover extra carries the mid-size thumbnail, and is added only when
                        // the notice has a cover.
                        intent.putExtra("cover", notice.getCoverMidThubmnail());
                    }
                    itemView.getContext().startActivity(intent);
                }
            } else if(v.getId() == R.id.share_button) {

                if(shareDialog == null) {
                    shareDialog = new AdNoticeDialog(activity, false, getItem(position));
                }
                shareDialog.setNotice(getItem(position));
                shareDialog.show();
            } else if(v.getId() == R.id.expand_button) {
                // The expand button appears only on the last row, so `notice` is the last shown
                // item. If it is expired, the extra items are currently shown and are removed;
                // otherwise they are appended.
                if(notice.isOverTime()) {
                    getItems().removeAll(notices);
                } else {
                    getItems().addAll(notices);
                }
                notifyDataSetChanged();
            } else if(v.getTag() != null && v.getTag().equals("item")) {
                Intent intent = new Intent(activity, AdNoticeDetailActy.class);
                intent.putExtra("string_data", ""+notice.getPrevueId());
                activity.startActivity(intent);
            }else if(v.getId() == R.id.cancel_button){
                showCancelDialog();
            }
        }
    }
}
