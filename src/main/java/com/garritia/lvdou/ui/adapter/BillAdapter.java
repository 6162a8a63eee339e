/*
 * Fills a load-more list with bill rows, each pairing a user with a bill, in one of two layouts
 * picked by incomeMode. In income mode a row shows the amount less service charges and hides the
 * star and comment controls. Otherwise it shows the bill's own total, shows either the star or a
 * comment button, and makes the user area open a profile. The comment button calls
 * openCommentDialog, which fetches the tag list first and shows the dialog only when that fetch
 * succeeds. Submitting the dialog asks the hosting fragment to load bills again.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.BillInfo;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.fragment.SentBillFragment;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.BillCommentDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class BillAdapter extends BaseLoadMoreAdapter<BillInfo, RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Used only by the comment dialog's submit listener, which casts it to SentBillFragment.
     */
    private BaseListFragment fragment;
    /**
     * Fixed by the constructor, so every row of one adapter uses the same one of bind's two
     * layouts.
     */
    private boolean incomeMode;
    /**
     * Starts empty and is replaced by the response data on each successful tag fetch in
     * openCommentDialog.
     */
    private LawyertagList lawyertagList = new LawyertagList();

    public BillAdapter(Context context, boolean incomeMode, BaseListFragment fragment) {
        this.context = context;
        this.incomeMode = incomeMode;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_bill_history, parent, false);
        BillViewHolder holder = new BillViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BillViewHolder) holder).bind(position, getItem(position));
    }

    private class BillViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout userLayout;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private ImageView stateIcon;
        private TextView durationView;
        private TextView amountView;
        private TextView starView;
        private TextView actionView;
        private TextView extraView;

        public BillViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            userLayout = (LinearLayout) itemView.findViewById(R.id.container);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeView = (TextView) itemView.findViewById(com.garritia.lvdou.R.id.time);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            starView = (TextView) itemView.findViewById(R.id.tv_star);
            actionView = (TextView) itemView.findViewById(R.id.tv_action);//评论按钮
            extraView = (TextView) itemView.findViewById(R.id.tv_extra);
        }

        private void bind(int position, final BillInfo info) {
            // Both branches set the image, so a recycled holder never keeps the previous row's
            // avatar; an empty or null avatar gives the default drawable, and otherwise the
            // thumbnail field is loaded.
            if (TextUtils.isEmpty(info.getUserInfo().getAvatar())) {
                avatarView.setImageResource(R.drawable.avatar_user_male);//默认头像
            } else {
                AppActions.loadImage(context, avatarView, info.getUserInfo().getAvatarThubmnail());
            }
            nameView.setText(info.getUserInfo().getNickName());//这是昵称
            timeView.setText(TimeUtils.formatTime(info.getBill().getCreated()));
            durationView.setText(TimeUtils.formatDuration(info.getBill().getDuration()));//通话时长
            if (incomeMode) {
                // Example: totalBill 100, serviceCash 10 and serviceFrozen 5 give 85, and frozen
                // 20 gives frozenNoService 15; both numbers go through StringUtils.formatPrice
                // before "元" is appended.
                double totalNoService = info.getBill().getTotalBill() - info.getBill().getServiceCash()-info.getBill().getServiceFrozen();
                double frozenNoService = info.getBill().getFrozen() - info.getBill().getServiceFrozen();
                // The suffix depends on the raw frozen value, not on frozenNoService, so frozen 5
                // with serviceFrozen 5 still shows the suffix, with 0 inside.
                if(info.getBill().getFrozen() == 0)
                    amountView.setText(StringUtils.formatPrice(totalNoService)+ "元");
                else
                    amountView.setText(StringUtils.formatPrice(totalNoService)+ "元(含抵用金" + StringUtils.formatPrice(frozenNoService) + "元)");
                if (info.getBill().getStar() != 0) {
                    starView.setText(String.valueOf(info.getBill().getStar()));
                }
                // In income mode the state icon, the star and the comment button are all hidden,
                // whatever the star value.
                stateIcon.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
            } else {
                // The string concatenation appends getTotalBillNew and getFrozenNew as they are,
                // with no formatPrice, while the frozen test still uses the raw getFrozen.
                if (info.getBill().getFrozen() == 0)
                    amountView.setText( info.getBill().getTotalBillNew() + "元");
                else
                    amountView.setText( info.getBill().getTotalBillNew() + "元(含抵用金" + info.getBill().getFrozenNew() + "元)");
                // A nonzero star shows the rating and hides the comment button; a zero star does
                // the reverse. Both branches set visibility because holders are reused across
                // rows.
                if (info.getBill().getStar() != 0) {
                    starView.setText(String.valueOf(info.getBill().getStar()));
                    starView.setVisibility(View.VISIBLE);
                    actionView.setVisibility(View.GONE);
                } else {
                    starView.setVisibility(View.GONE);
                    actionView.setVisibility(View.VISIBLE);
                }
                stateIcon.setVisibility(View.GONE);
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no current user the profile always opens; with a user it opens only
                        // when the row's user isChecked, and otherwise the tap does nothing.
                        if (null == SessionManager.getInstance().getCurrentUser()) {
                            Intent intent = new Intent(context, UserInfoActy.class);
                            // The profile screen receives the user object under "userInfo" and
                            // isSelf false.
                            intent.putExtra("userInfo", info.getUserInfo());
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                        } else {

                            if (info.getUserInfo().isChecked()) {
                                Intent intent = new Intent(context, UserInfoActy.class);
                                intent.putExtra("userInfo", info.getUserInfo());
                                intent.putExtra("isSelf", false);
                                context.startActivity(intent);
                            }

                        }
                    }
                });

            }
            // Set in both modes and again on every bind, so the listener captures the bill now
            // shown; in income mode the button is hidden, so it cannot be tapped.
            actionView.setOnClickListener(new View.OnClickListener() {//评论
                @Override
                public void onClick(View view) {
                    openCommentDialog(context, info.getUserInfo(), info.getBill());
                }
            });

        }
    }


    /**
     * Sends a GET to the tag list URL with star "0". A dialog opens only when the response is
     * non-null, successful and has non-null data and a non-null tag list. In every other case
     * nothing is shown.
     */
    public void openCommentDialog(final Context context, final User user, final Bill bill) {

        Map<String, String> params = new HashMap<>();
        params.put("star", "0");

        ApiRequests.get(ApiUrls.URL_LAW_TAG_LIST, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        if (response.getData().getLawTagList() != null) {
                            lawyertagList = response.getData();
                            // The dialog receives the user, the bill and the tag list just
                            // fetched, never the empty initial one.
                            BillCommentDialog commentDialog = new BillCommentDialog(context, user, bill, lawyertagList);
                            // After a submit, the hosting fragment is cast to SentBillFragment and
                            // its loadBills(true) is called, so the fragment passed in must be of
                            // that type.
                            commentDialog.setSubmitListener(new BillCommentDialog.OnSubmitListener() {
                                @Override
                                public void onSubmit() {
                                    ((SentBillFragment)fragment).loadBills(true);
                                }
                            });

                            commentDialog.show();

                        }
                    }
                }
            }

            // Network errors are swallowed: no dialog and no message appear.
            @Override
            public void onError(Request request, Exception e) {

            }
        });



    }


}
