/*
 * Renders call-history rows in a load-more RecyclerView list, each showing the other party's
 * avatar, nickname, call duration and creation time, with the name colored by call status. The
 * view holder keeps the bound record and its user in fields and acts as the click listener for the
 * row, call and message views, so clicks always act on the most recently bound record. Tapping
 * call sends a guest to login, shows a toast to a session user whose isChecked is true, and
 * otherwise opens a CallLawyerDialog for the record's user. fetchUser, requestCall and startCall
 * run as a chain: load the profile, then request a call from the server, then launch CallActy with
 * both users in a bundle.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.RecordList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallRecordAdapter extends BaseLoadMoreAdapter<RecordList, RecyclerView.ViewHolder> {
    /**
     * The activity is needed for the dialog and permission checks; the context is used for
     * inflation, resources and starting activities.
     */
    private Activity activity;
    private Context context;

    public CallRecordAdapter(Context context, Activity activity) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false takes the parent's layout params but leaves attaching
        // the view to RecyclerView.
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_calls, parent, false);
        return new CallRecordViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateItemViewHolder only ever returns CallRecordViewHolder, so this cast holds for
        // every item row.
        CallRecordViewHolder holder2 = (CallRecordViewHolder) holder;


        holder2.bind(position, getItem(position));
    }

    private class CallRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout headerLayout;
        private RoundedImageView avatar;
        private TextView statusText;
        private TextView callTimeText;
        private TextView createdText;
        private ImageView messageButton;
        private ImageView callButton;
        /**
         * Replaced on every bind, because recycled holders serve different rows and onClick reads
         * this field.
         */
        private RecordList record;
        private LinearLayout infoLayout;
        private ImageView verifiedIcon;
        /**
         * Set from the record on bind, and overwritten with the server copy by fetchUser;
         * startCall sends it as "call_user" and uses its sig name as the call number.
         */
        private User user;

        public CallRecordViewHolder(View itemView) {
            super(itemView);
            // 该权限回调创建后未被使用
            new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    // 权限申请成功回调。
                    if (requestCode == 101) {
                        // The user id is turned into a string by concatenation before it is passed
                        // to the profile request.
                        fetchUser("" + user.getuId());
                    }
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // 权限申请失败回调。
                    if (requestCode == 101) {
                        Toast.makeText(context, "请求权限失败", Toast.LENGTH_SHORT).show();
                    }
                    // When a permission was denied with "don't ask again", the only option left is
                    // to send the user to the system settings dialog.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(context).show();
                    }
                }
            };
            initViews();
        }

        private void initViews() {
            infoLayout = (LinearLayout) itemView.findViewById(R.id.record_layout);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.auth_icon);
            statusText = (TextView) itemView.findViewById(R.id.user_name);
            callTimeText = (TextView) itemView.findViewById(R.id.call_time);
            createdText = (TextView) itemView.findViewById(R.id.created_time);
            messageButton = (ImageView) itemView.findViewById(R.id.message_button);
            callButton = (ImageView) itemView.findViewById(R.id.call_button);
        }

        private void bind(int position, RecordList record) {
            this.record = record;
            this.user = record.getUser();
            // Both branches must set visibility, because a recycled holder still carries the
            // previous row's state; INVISIBLE keeps the icon's space so the layout doesn't shift.
            if (record.getUser().isChecked()) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.INVISIBLE);
            }
            // Status 0 colors the name red; every other status value uses dark gray. Both colors
            // are set explicitly so that a red color from a recycled row is not carried over.
            if (record.getStatus() == 0) {
                statusText.setTextColor(context.getResources().getColor(R.color.text_red_cool));
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.black_4D4D4D));
            }
            AppActions.loadAvatar(context, avatar, record.getUser().getAvatarThubmnail(),
                    record.getUser().getGender(), record.getUser().getVerifiedStatus());
            statusText.setText(record.getUser().getNickName());
            callTimeText.setText(TimeUtils.formatCallTime(record.getCallTime()));
            createdText.setText(TimeUtils.formatCreatedTime(record.getCreated()));
            // Listeners are reattached on each bind, but they all point to this holder, which
            // reads the current record field when clicked.
            infoLayout.setOnClickListener(CallRecordViewHolder.this);
            callButton.setOnClickListener(CallRecordViewHolder.this);
            messageButton.setOnClickListener(CallRecordViewHolder.this);

        }

        /**
         * type and cellNumber are passed to CallActy as CallType and CallNumber; CallId is fixed
         * at 0, isCallBack at true, and HostId is the user id of the current live-SDK login.
         */
        private void startCall(int type, String cellNumber, User targetUser) {
            Intent intent = new Intent();

            intent.setClass(context, CallActy.class);
            intent.putExtra("HostId", ILiveLoginManager.getInstance().getMyUserId());
            intent.putExtra("CallId", 0);
            intent.putExtra("CallType", type);
            intent.putExtra("CallNumber", cellNumber);
            intent.putExtra("isCallBack", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", targetUser);
            bundle.putSerializable("call_user", user);
            // Both users travel in one bundle under "one_to_one_msg", keyed "user" for the target
            // and "call_user" for this holder's user, so both must be Serializable.
            intent.putExtra("one_to_one_msg", bundle);
            context.startActivity(intent);

        }

        private void fetchUser(String uid) {
            Map params = new HashMap<>();
            params.put("uId", uid);
            // The uid is both appended to the URL and sent as the "uId" form field.
            ApiRequests.postFormWithAuth(ApiUrls.USER_INFO_URL + uid, params, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    // The chain continues only on a successful response that carries data; any
                    // other response, or an error, ends it with no message to the user.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        // Replacing the field means requestCall and startCall use the freshly
                        // fetched profile, not the copy from the record.
                        user = response.getData();
                        requestCall("" + user.getuId());
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                }
            });
        }

        public void requestCall(String uid) {
            Map params = new HashMap<>();
            params.put("currentUid", uid);
            // The session user must be logged in here: its id is used for lawyerId and is also
            // formatted into CALL_USER_URL.
            params.put("lawyerId", SessionManager.getInstance().getUser().getuId() + "");
            ApiRequests.postFormWithAuth(String.format(ApiUrls.CALL_USER_URL, SessionManager.getInstance().getUser().getuId()), params, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        User lawyer = response.getData();
                        // Call type 2 is used, with the fetched user's sig name as the number and
                        // the responding user as the target.
                        startCall(2, user.getSigName(), lawyer);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only the call and message buttons have cases, so clicks on infoLayout pass through
            // the switch with no effect.
            switch (v.getId()) {
                case R.id.call_button:
                    // Rapid repeated taps return early, so only one dialog or login screen opens.
                    if (ClickThrottle.isRapidClickBasic(context)) {
                        return;
                    }
                    // This local variable is the logged-in session user and shadows the holder's
                    // user field, which holds the row's other party.
                    User user = SessionManager.getInstance().getUser();

                    if (user == null) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                        return;
                    }
                    // A session user with isChecked true gets the auth_lawyer_text toast instead
                    // of the call dialog.
                    if (user.isChecked()) {

                        ToastUtils.showToast(context, context.getResources().getString(R.string.auth_lawyer_text));
                    } else {

                        // The dialog is given the row's user and needs an Activity rather than a
                        // plain context.
                        CallLawyerDialog dialog = new CallLawyerDialog(activity, record.getUser());
                        dialog.show();


                    }
                    break;
                case R.id.message_button:
                    // Guests are sent to login before the message button can do anything else.
                    if (SessionManager.getInstance().getUser() == null) {

                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                        return;
                    }
                    record.getUser();
                    break;
            }
        }
    }

}
