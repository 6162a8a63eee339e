/*
 * Binds consultation bills, each a BillInfo pairing a user with a Bill, into load-more list rows,
 * in one of two modes fixed at construction. In the accepted mode a row shows a fee net of the
 * service amounts and hides the star, the rate button and the message icon. In the other mode it
 * shows the bill's new-format totals, shows either the star score or the rate button, and opens
 * the other user's profile on a row click. Tapping the rate button fetches comment tags over HTTP.
 * On success it opens a rating dialog, and committing that dialog refreshes the owning fragment.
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
import android.widget.Toast;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.BillInfo;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.fragment.MyAskedConsultFragment;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.dialog.One2OneScrollDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class One2OneConsultAdapter extends BaseLoadMoreRecyclerAdapter<BillInfo, RecyclerView.ViewHolder> {

    /**
     * Set only in the constructor, so every row of this adapter uses the same display mode.
     */
    private boolean isFromAccepted;
    private Context context;
    /**
     * Used only in the rating commit callback, where it is cast to MyAskedConsultFragment; any
     * other fragment type makes that cast throw a ClassCastException when a rating is committed.
     */
    private RefreshAndLoadMoreFragment fragment;
    /**
     * Starts empty and is replaced by the data of each successful tag response in
     * requestScrollTag.
     */
    private LawyertagList lawyertagList = new LawyertagList();


    public One2OneConsultAdapter(Context context, boolean isFromAccepted, RefreshAndLoadMoreFragment fragment){
        this.context = context;
        this.isFromAccepted = isFromAccepted;
        this.fragment = fragment;
    }

    /**
     * getItem comes from the load-more base class and supplies the BillInfo for this position.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((One2OneConsultViewHolder)holder).bindView(position, getItem(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_one_to_one_consult, parent,
                false);

        return new One2OneConsultViewHolder(view);

    }

    private class One2OneConsultViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar, pri_msg_iv;
        TextView name, duringTime, price, time, appraiseBtn, star,profession_name;
        LinearLayout root_view;

        public One2OneConsultViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position,final BillInfo billInfo){
            // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
            // male avatar; otherwise the thumbnail URL is loaded, not the full avatar.
            if (TextUtils.isEmpty(billInfo.getUserInfo().getAvatar())) {
                avatar.setImageResource(R.drawable.avatar_user_male);
            } else {
                AppUtils.showImage(context, avatar, billInfo.getUserInfo()
                        .getAvatarThubmnail());
            }
            name.setText(billInfo.getUserInfo().getNickName());
            time.setText(TimeUtils.getTimeTips4(billInfo.getBill().getCreated()));
            duringTime.setText(TimeUtils.secToTime(billInfo.getBill().getDuration()));

            if(isFromAccepted){
                // The net fee is the total minus service cash minus service frozen; for example,
                // total 100, service cash 20 and service frozen 5 give 75.
                double fee=billInfo.getBill().getTotalBill()-billInfo.getBill().getServiceCash() -
                        billInfo.getBill().getServiceFrozen();
                // The voucher amount excludes the service share; for example, frozen 15 with
                // service frozen 5 shows 10.
                double fozen=billInfo.getBill().getFrozen()-billInfo.getBill().getServiceFrozen();
                // Only a frozen value of exactly 0 drops the bracketed voucher note; any other
                // value shows it.
                if(billInfo.getBill().getFrozen() == 0) {
                    price.setText(StringUtils.num(fee) + "元");
                }else{
                    price.setText(StringUtils.num(fee) + "元" + "(含抵用金" + StringUtils.num(fozen) + "元)");
                }
                // The star text is set here, but the star view is hidden on the next line, so no
                // score shows in this mode.
                if(billInfo.getBill().getStar()!=0){
                    star.setText(String.valueOf(billInfo.getBill().getStar()));
                }
                star.setVisibility(View.GONE);
                appraiseBtn.setVisibility(View.GONE);
                pri_msg_iv.setVisibility(View.GONE);
            }else {
                // This mode does no arithmetic and concatenates the bill's new-format totals
                // directly into the text.
                if(billInfo.getBill().getFrozen() == 0) {
                    price.setText(billInfo.getBill().getTotalBillNew() + "元");
                }else{
                    price.setText(billInfo.getBill().getTotalBillNew() + "元" + "(含抵用金" + billInfo.getBill().getFrozenNew() +
                            "元)");
                }
                // A star of 0 shows the rate button in place of the score; any other value shows
                // the score and hides the button.
                if(billInfo.getBill().getStar()!=0){
                    star.setText(String.valueOf(billInfo.getBill().getStar()));
                    star.setVisibility(View.VISIBLE);
                    appraiseBtn.setVisibility(View.GONE);
                }else{
                    star.setVisibility(View.GONE);
                    appraiseBtn.setVisibility(View.VISIBLE);
                }

                pri_msg_iv.setVisibility(View.GONE);
                // Row clicks lead to a profile only in this mode, and the listener captures this
                // bind's billInfo.
                root_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(AccountManager.getInstance().getCurrentUser()==null){//没有登录的用户点击任何人头像都跳转个人主页
                            Intent intent =new Intent(context, UserInfoActy.class);
                            // Both branches send the same extras: the bill's user, and isSelf set
                            // to false.
                            intent.putExtra("userInfo",billInfo.getUserInfo());
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                        }else {//已经登录
                            // A logged-in user reaches the profile only when the bill's user is
                            // checked; otherwise the click does nothing.
                            if (billInfo.getUserInfo().isChecked()) {//跳转个人主页
                                Intent intent = new Intent(context, UserInfoActy.class);
                                intent.putExtra("userInfo",billInfo.getUserInfo());
                                intent.putExtra("isSelf", false);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }

            // This listener is attached in both modes, though the button is hidden in the accepted
            // mode; it passes this row's user and bill on to the rating dialog.
            appraiseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestScrollTag(context, billInfo.getUserInfo(), billInfo.getBill());
                }
            });

        }

        private void initView() {
            avatar = (ImageView)  itemView.findViewById(R.id.avatar);
            pri_msg_iv = (ImageView)  itemView.findViewById(R.id.pri_msg_iv);
            name = (TextView)  itemView.findViewById(R.id.name);
            duringTime = (TextView)  itemView.findViewById(R.id.during_time);
            price = (TextView)  itemView.findViewById(R.id.price);
            time = (TextView)  itemView.findViewById(R.id.time);
            appraiseBtn = (TextView)  itemView.findViewById(R.id.appraise_btn);
            star = (TextView)  itemView.findViewById(R.id.star);
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            profession_name = (TextView)  itemView.findViewById(R.id.profession_name);
        }
    }

    /**
     * 获取打分的标签
     */
    public void requestScrollTag(final Context context, final User user, final Bill bill) {
        // The tag list is always requested with star set to "0", whatever the bill's own star is.
        Map<String, String> params = new HashMap<>();
        params.put("star", "0");

        // Failures show a short toast instead of the dialog.
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_COMMENT_TAG_LIST, params, new ResultCallback<AbsResponse<LawyertagList>>() {

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "获取评价标签失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                // The dialog opens only for a non-null, successful response that carries a
                // non-null tag list; any other response is dropped without showing anything.
                if (response != null && response.isSuccess() && response.getData() != null && response.getData()
                        .getLawTagList() != null) {
                    lawyertagList = response.getData();
                        One2OneScrollDialog one2OneScrollDialog = new One2OneScrollDialog(context, user, bill, lawyertagList);
                        // After a rating is committed, the fragment reloads through
                        // requestMyAnswerInfo(true).
                        one2OneScrollDialog.setOnCommitListener(new One2OneScrollDialog.OnCommitListener() {
                            @Override
                            public void onCommitClick() {
                                ((MyAskedConsultFragment) fragment).requestMyAnswerInfo(true);
                            }
                        });
                        one2OneScrollDialog.show();
                }
            }
        });

    }

}
