/*
 * Lists call records in a load-more RecyclerView, one row per RecordList showing the other party's
 * avatar, nickname, call duration and call date. Tapping a row's call icon checks login and the
 * current user's checked flag before opening One2OneStartDialog for that party. A second path runs
 * as a chain of callbacks: the permission check leads to requestUserData, then requestLawyerData,
 * then makeCall, which starts CallActy. Along this chain the view holder's user field is shared
 * state, and requestUserData replaces it with the server's copy.
 */
package com.garritia.lvdou.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.RecordList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DismissCallAdapter extends BaseLoadMoreRecyclerAdapter<RecordList, RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read resources and start activities; mContext is the Activity used
     * where an Activity is needed: permission requests, runOnUiThread and dialogs.
     */
    private Context context;

    /**
     * Passed to AndPermission and matched again in permissionListener, so only results for this
     * request continue the call flow.
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;

    private Activity mContext;

    public DismissCallAdapter(Context context, Activity mContext) {
        this.mContext = mContext;
        this.context = context;
    }


    /**
     * Builds a custom dialog at 80% of screen width; the user parameter is not read here.
     */
    public void createDialog(Context context, User user, int style){
        // The dialog is shown before its window content is replaced, so the custom layout set
        // below takes the place of the AlertDialog's own content once the dialog exists.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // getWidth() is in pixels and the cast truncates, e.g. 1080 * 0.8 = 864 px, while 1081 *
        // 0.8 = 864.8 also becomes 864.
        params.width = (int) (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
        window.setContentView(R.layout.ininvite_dialog);
        TextView ininviteMsg = (TextView) window.findViewById(R.id.ininvite_msg);
        TextView dialogCancel = (TextView) window.findViewById(R.id.cancel);
        TextView ininviteLine = (TextView) window.findViewById(R.id.ininvite_line);
        TextView dialogGoInvite = (TextView) window.findViewById(R.id.go_invite);

        // Style 1 turns the dialog into a one-button notice: the divider and go-invite button are
        // hidden and the net_bad text is shown with a got_it label; other values keep the layout's
        // defaults.
        if (style == 1){

            ininviteLine.setVisibility(View.GONE);
            dialogGoInvite.setVisibility(View.GONE);
            ininviteMsg.setText(context.getResources().getString(R.string.net_bad));
            dialogCancel.setText(context.getResources().getString(R.string.got_it));
        }

        // Only the cancel button gets a listener here; the dialog also closes on a touch outside
        // it.
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder, which returns only DismissCallViewHolder
        // instances for item rows.
        DismissCallViewHolder viewHolder = (DismissCallViewHolder) holder;
        viewHolder.bindView(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches item views itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_dismiss_redirect_call, parent, false);
        DismissCallViewHolder viewHolder = new DismissCallViewHolder(v);
        return viewHolder;
    }

    /**
     * Holds one row's views and the record bound to it, and acts as the click listener for the
     * row's three clickable views.
     */
    private class DismissCallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout lawyerInfoLl;

        private RelativeLayout rlUserAvatar;

        private RoundedImageView avatar;

        private ImageView userAvatarCheck;

        private TextView name;

        private TextView duringTime;

        private TextView callDate;

        private ImageView priMsgIv;

        private ImageView callIv;

        /**
         * Replaced on every bind, so clicks always act on the record currently shown in this
         * recycled row.
         */
        private RecordList recordList;

        /**
         * Starts as the record's user on bind; requestUserData overwrites it with the fetched
         * user, and makeCall sends it as the call_user extra.
         */
        private User user;

        public DismissCallViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void bindView(int position, RecordList item) {
            recordList = item;
            user = recordList.getUser();

            // INVISIBLE rather than GONE keeps the badge's space, so the avatar area has the same
            // size whether or not the badge is shown.
            if( recordList.getUser().isChecked()){
                userAvatarCheck.setVisibility(View.VISIBLE);
            }else{
                userAvatarCheck.setVisibility(View.INVISIBLE);
            }
            // Both colours are set explicitly because holders are recycled: status 0 shows
            // red_error, any other status about_black.
            if (recordList.getStatus() == 0){
                name.setTextColor(context.getResources().getColor(R.color.red_error));
            }else{
                name.setTextColor(context.getResources().getColor(R.color.about_black));
            }

            AppUtils.showAvatar(context, avatar, recordList.getUser().getAvatarThubmnail(), recordList.getUser().getGender(),recordList.getUser().getVerifiedStatus());

            name.setText(recordList.getUser().getNickName());

            duringTime.setText(TimeUtils.secToTime(recordList.getCallTime()));

            callDate.setText(TimeUtils.getTimeTips4(recordList.getCreated()));

            // Listeners are set again on each bind; since the holder reads recordList when
            // clicked, a recycled row acts on its new record.
            lawyerInfoLl.setOnClickListener(this);
            callIv.setOnClickListener(this);
            priMsgIv.setOnClickListener(this);
        }

        /**
         * Looks up the row's views once per holder, so binding does no findViewById calls.
         */
        private void initView() {

            lawyerInfoLl = (LinearLayout) itemView.findViewById(R.id.lawyer_info_ll);
            rlUserAvatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            name = (TextView) itemView.findViewById(R.id.name);
            duringTime = (TextView) itemView.findViewById(R.id.during_time);
            callDate = (TextView) itemView.findViewById(R.id.call_date);
            priMsgIv = (ImageView) itemView.findViewById(R.id.pri_msg_iv);
            callIv = (ImageView) itemView.findViewById(R.id.call_iv);
        }

        /**
         * Logs into ILive with the given user's sig name and Tencent cloud signature; the
         * permission check runs on success and on error alike, so the call flow goes on even if
         * login fails.
         */
        private void loginC2CContact(final User from_user_id) {

            ILiveLoginManager.getInstance().iLiveLogin(from_user_id.getSigName(), from_user_id.getTencentYunSig(), new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    checkWriteStorageCameraAudioPermission();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    checkWriteStorageCameraAudioPermission();

                }
            });
        }

        /**
         * Logs out of ILive and then logs in again as the account's current user; on success the
         * login is posted to the UI thread through mContext, on error it is started directly from
         * the callback.
         */
        private void loginC2COutContact() {

            ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {

                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginC2CContact(AccountManager.getInstance().getCurrentUser());
                        }
                    });

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                    loginC2CContact(AccountManager.getInstance().getCurrentUser());
                }
            });

        }

        /**
         * Starts CallActy as a call-back: HostId is the ILive user id, CallId is 0, CallNumber is
         * the id passed in, and the bundle carries the passed user as "user" and this holder's
         * user as "call_user".
         */
        private void makeCall(int call_type, String id, User user) {


            Intent intent = new Intent();
            intent.setClass(context, CallActy.class);
            intent.putExtra("HostId", ILiveLoginManager.getInstance().getMyUserId());
            intent.putExtra("CallId", 0);
            intent.putExtra("CallType", call_type);
            intent.putExtra("CallNumber", id);
            intent.putExtra("isCallBack", true);//判断是否是回拨电话
            Bundle b = new Bundle();
            b.putSerializable("user", user);
            b.putSerializable("call_user", this.user);//主叫方用户信息
            intent.putExtra("one_to_one_msg", b);
            context.startActivity(intent);
        }

        /**
         * Fetches user info with the id both appended to the URL and sent as uId; only a
         * successful response with data replaces user and moves on to requestLawyerData, while
         * errors and empty responses end the chain without any message.
         */
        private void requestUserData(String user_id) {
            Map<String, String> map = new HashMap<>();
            map.put("uId", user_id);
            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + user_id, map, new ResultCallback<AbsResponse<User>>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<User> response) {

                    if (response != null && response.isSuccess()) {
                        if (response.getData() != null) {
                            user = response.getData();
                            requestLawyerData(user.getuId() + "");
                        }
                    }
                }
            });
        }

        //访问音频，摄像头和sd卡写
        public void checkWriteStorageCameraAudioPermission() {

            // Runtime permissions exist only from Android M; on older versions they are granted at
            // install, so the flow goes straight to requestUserData.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndPermission.with(mContext)
                        .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                        .callback(permissionListener)
                        // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                        // 这样避免用户勾选不再提示，导致以后无法申请权限。
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(context, rationale).show();
                            }
                        })
                        .start();
            }else {
                requestUserData(user.getuId() + "");
            }

        }

        // 权限回调接口
        private PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                switch (requestCode) {
                    case REQUEST_CODE_PERMISSION_OTHER: {
                        //权限通过，获取用户信息
                        requestUserData(user.getuId() + "");
                        break;
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                switch (requestCode) {
                    case REQUEST_CODE_PERMISSION_OTHER: {
                        Toast.makeText(context, "请求权限失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // 是否有不再提示并拒绝的权限。
                if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
                    // 用默认的提示语。
                    AndPermission.defaultSettingDialog(context).show();
                }
            }
        };

        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.lawyer_info_ll:

                    break;

                case R.id.pri_msg_iv:

                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent loginIntent = new Intent(context, LoginActy.class);
                        context.startActivity(loginIntent);
                    } else {

                        recordList.getUser();

                    }
                    break;

                case R.id.call_iv:

                    if (FastClickFilter.isFastClick1(context)){//避免重复点击
                        return;
                    }

                    User myUser = AccountManager.getInstance().getCurrentUser();
                    if (myUser == null) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                        return;
                    }
                    if (myUser.isChecked()) {//如果是律师，只能被呼叫不能主动呼叫普通用户
                        ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                        return;
                    }

                        // Given the Activity rather than the plain context, since a dialog needs
                        // an Activity window.
                        new One2OneStartDialog(mContext, recordList.getUser()).show();

                    break;
            }
        }

        /**
         * Needs a logged-in account: the current user's uId is read without a null check, both as
         * the lawyerId parameter and in the formatted URL.
         */
        public void requestLawyerData(String current_uid) {
            Map<String, String> map = new HashMap<>();
            map.put("currentUid", current_uid);
            map.put("lawyerId", AccountManager.getInstance().getCurrentUser().getuId()+"");
            String url = String.format(UrlConstant.GET_USER_AND_LAWYER_INFO_URL, AccountManager.getInstance().getCurrentUser().getuId());
            HttpUtils.doOkHttpGetRequest(url, map, new ResultCallback<AbsResponse<User>>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<User> response) {

                    if (response != null && response.isSuccess()) {
                        if (response.getData() != null) {
                           User currentUser = response.getData();
                            // Call type 2 is placed to this holder's user's sig name, with the
                            // fetched user passed as the "user" extra.
                            makeCall(2, user.getSigName(), currentUser);
                        }
                    }


                }
            });
        }
    }
}
