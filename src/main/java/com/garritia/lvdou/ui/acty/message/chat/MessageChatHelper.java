/*
 * Helper behind the chat screens. On creation it fetches order message texts and, for chatType 2,
 * checks whether the verified current user should see an unconnected-callback dialog. It runs the
 * permission check and the camera or gallery choice, starting activities on the host Activity with
 * request codes 8081 and 8080. A chosen image is then downsampled to about 1000 pixels, saved as a
 * JPEG, and its path passed to the view for upload. Network results go to MessageChatView, and
 * once onDestory clears the view, the callbacks that check it stop delivering.
 */
package com.garritia.lvdou.ui.acty.message.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.FileUtils;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.OrderMsgConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ilive.presenter.Presenter;
import com.garritia.lvdou.util.ImageFileUtils;
import com.garritia.lvdou.view.dialog.One2OneLawyerBusyDialog;
import com.garritia.lvdou.view.dialog.PrivateMsgTakePicDialog;
import com.garritia.lvdou.view.dialog.UnConnectCallBackDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageChatHelper extends Presenter {

    private static final int REQUEST_CODE_PERMISSION_CAMARA = 103;
    private static final int REQUEST_CODE_SETTING = 300;
    private Context context;
    private Activity activity;
    private PrivateMsgTakePicDialog privateMsgTakePicDialog;
    private MessageChatView messageChatView;
    /**
     * Path the camera is told to write into. It is set each time the camera option is chosen and
     * kept so the captured image can be found after the camera returns.
     */
    public String camPicPath = "";
    private One2OneLawyerBusyDialog one2OneLawyerBusyDialog;
    /**
     * Filled asynchronously by requestOrderMsgConfigData and passed to the lawyer-busy dialog;
     * entries are only ever appended.
     */
    ArrayList<String> orderMsgTexts = new ArrayList<>();

    public MessageChatHelper(MessageChatView groupListView, Context context, Activity activity, int chatType) {
        this.messageChatView = groupListView;
        this.context = context;
        this.activity = activity;
        // Network requests start from the constructor, so creating the helper already triggers
        // them.
        initView(chatType, activity);
    }

    /**
     * Takes the smaller of the rounded height and width ratios. A 1600-high by 1200-wide image
     * against 1000x1000 gives round(1.6)=2 and round(1.2)=1, so 1, meaning no downsampling. A 4000
     * by 3000 image gives 4 and 3, so 3, which BitmapFactory treats as 2 because it rounds down to
     * a power of two. An image within both limits keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    private static String generateFileName() {
        // A random UUID name means each save creates a new file instead of overwriting an earlier
        // one.
        return UUID.randomUUID().toString();
    }

    private String getPath() {
        // Ends with a slash so saveBitmap can append the file name directly. A false result from
        // mkdirs, including when the folder already exists, is ignored.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    //    根据路径获得图片
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into options without allocating pixels; the second
        // decodes with the chosen sample size. The second pass returns null for a file it cannot
        // decode, which compressWithLs reports with a toast.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int mSampleSize;
        //先判断 宽高大小 大则小头作为基准 小则大头作为基准
        mSampleSize = calculateInSampleSize(options, 1000, 1000);
        options.inSampleSize = mSampleSize;

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private void getUnConnectUserInfo(final Activity activity) {
        LogUtils.e("调用接口", "是否直连出错");
        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }
        // Only a logged-in user with verifiedStatus 2 gets the check; anyone else returns before
        // any request is made.
        if (AccountManager.getInstance().getCurrentUser().getVerifiedStatus() != 2) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));

        // The user id goes both into the formatted URL and into the uId parameter. Errors are
        // ignored, and a successful response with data opens UnConnectCallBackDialog for that
        // user.
        String url = String.format(UrlConstant.GET_UNCONNECT_USERINFO, AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpGetRequest(url, paramMap, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<User> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    new UnConnectCallBackDialog(context, activity, absResponse.getData()).show();
                    return;
                }
            }
        });
    }

    private void initView(int chatType, Activity activity) {
        requestOrderMsgConfigData();
        if (chatType == 2) {
            getUnConnectUserInfo(activity);
        }
    }

    private void picDialog() {
        // A dialog still on screen is dismissed before a new one replaces it, so only one picker
        // shows at a time.
        if (privateMsgTakePicDialog != null && privateMsgTakePicDialog.isShowing()) {
            privateMsgTakePicDialog.dismiss();
        }
        privateMsgTakePicDialog = new PrivateMsgTakePicDialog(activity);
        privateMsgTakePicDialog.setOnItemViewClick(new PrivateMsgTakePicDialog.OnItemViewListener() {

            @Override
            public void OnItemViewClick(int position) {
                Uri imageUri;
                switch (position) {
                    case 0:   //选择拍照
                        // Deletes the file at Constant.IMAGNAME before a new capture; the new
                        // target path is stored in camPicPath before the camera starts.
                        FileUtils.deleteFile(Constant.IMAGNAME);
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        camPicPath = ImageFileUtils.createImagePath();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            imageUri = FileProvider.getUriForFile(
                                    activity,
                                    BaseApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider",
                                    FileUtils.createFile(camPicPath));
                        } else {
                            imageUri = Uri.fromFile(FileUtils.createFile(camPicPath));
                        }
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        takeIntent.putExtra("camPicPath", camPicPath);
                        // The result goes to the host Activity's onActivityResult under 8081; the
                        // picture is written to imageUri rather than returned in the result
                        // intent.
                        activity.startActivityForResult(takeIntent, 8081);    //采用ForResult打开
                        break;
                    case 1:   //选择图片
                        // The gallery option needs mounted external storage; without it, a toast
                        // is shown and nothing starts.
                        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                            ToastUtils.show(activity, "没有SD卡");
                            break;
                        }
                        Intent intent = new Intent();

                        /* 开启Pictures画面Type设定为image */
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.putExtra("crop", "true");
                            intent.putExtra("scale", "true");
                            intent.putExtra("scaleUpIfNeeded", true);
                        }
                        // Before Android 4.4 this is ACTION_GET_CONTENT; from then on it is
                        // ACTION_OPEN_DOCUMENT, limited to openable content and carrying crop and
                        // scale extras. The image MIME type applies to both. Code 8080 is the one
                        // BaseMessageChatActivity.onActivityResult passes to sendPickedImage.
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, 8080);
                        break;
                }

            }
        });
        privateMsgTakePicDialog.show();
    }

    /**
     * Posts sender and receiver ids. On success, the view gets the returned group id together with
     * the msgType, msgString and user captured from this call. Errors are silently dropped.
     */
    public void addNewChatForOneToOne(long senderId, long receiveId, final int msgType, final String msgString, final User user) {
        HashMap<String, String> map = new HashMap<>();
        map.put("senderUid", String.valueOf(senderId));
        map.put("receiverUid", String.valueOf(receiveId));
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_NEW_GROUP_FOR_ONE_TO_ONE, map, new ResultCallback<AbsResponse<OneToOneInfo>>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<OneToOneInfo> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && messageChatView != null) {
                    int groupId = absResponse.getData().getGroupId();
                    messageChatView.addNewChatForOneToOne(groupId, msgType, msgString, user);
                }
            }
        });
    }

    /**
     * Below Android 6.0 this goes straight to picDialog. Otherwise AndPermission requests storage
     * and camera on the stored activity with a rationale dialog, and permissionListener opens
     * picDialog on success.
     */
    public void checkCameraPermission() {
        //权限没有获取到，请求权限，大于23才进行权限检测（Android6.0开始支持动态权限）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //回调监听并且有Rationale，回调对话框，显示权限解释，完成后在回调对话框点确定按钮请求权限
            AndPermission.with(activity)
                    .requestCode(REQUEST_CODE_PERMISSION_CAMARA)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(activity, rationale).show();
                        }
                    }).start();
        } else {
            picDialog();
        }
    }

    /**
     * Decodes with about 1000px sampling, saves that as a new JPEG, then passes the saved bitmap's
     * width and height to upImgToServer. A file that cannot be decoded or saved shows a toast and
     * nothing is uploaded.
     */
    public void compressWithLs(String file) {
        Bitmap bm = getSmallBitmap(file);

        if (bm == null) {
            ToastUtils.show(context, "该图片不能被选择发送");
        } else {
            String path = saveBitmap(bm);
            if (path == null) {
                ToastUtils.show(context, "该图片不能被选择发送");
                return;
            }

            messageChatView.upImgToServer(path, bm.getWidth(), bm.getHeight());
        }
    }

    /**
     * 将用户ID转换为用户
     */
    public void findIdToUser(int uId) {
        // Without a logged-in user, no lookup is made. The id is sent both appended to the URL and
        // as uId, and a non-null user is forwarded only while the view is still attached.
        User currentUser = AccountManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        currentUser = AccountManager.getInstance().getCurrentUser();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uId", "" + uId);

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + uId, paramsMap,new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<User> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null && messageChatView != null) {
                    messageChatView.findIdToUser(absResponse.getData());
                }
            }
        });
    }

    public String saveBitmap(Bitmap bm) {

        String path = getPath();
        File outputFile = null;
        try {
            outputFile = new File(path + generateFileName() + ".jpg");
            // The UUID name means the file normally does not exist yet; parent folders are created
            // here as well as in getPath.
            if (!outputFile.exists()) {
                //先得到文件的上级目录，并创建上级目录，在创建文件
                outputFile.getParentFile().mkdirs();
                outputFile.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                // Quality 100 keeps full JPEG quality, so the size saving comes from the earlier
                // sampling. The finally block closes the stream even if compress or flush throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputFile.getAbsolutePath();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调
            switch (requestCode) {
                // Only this helper's request code opens the picker.
                case REQUEST_CODE_PERMISSION_CAMARA:
                    picDialog();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调
            if (requestCode == REQUEST_CODE_PERMISSION_CAMARA) {
                Toast.makeText(activity, "请求权限失败", Toast.LENGTH_SHORT).show();
            }

            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(activity, REQUEST_CODE_SETTING).show();
            }
        }
    };


    @Override
    public void onDestory() {
        // Dropping the view lets the callbacks that check it skip work for a destroyed screen.
        messageChatView = null;
    }

    public void requestOrderMsgConfigData() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no parameters. Each content string in the returned list is appended to
        // orderMsgTexts, and errors leave the list unchanged, so a failed or slow request means
        // the dialog gets fewer texts or none.
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_ORDER_MSG_CONFIG_ALL, map, new ResultCallback<AbsResponse<OrderMsgConfigList>>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<OrderMsgConfigList> absResponse) {
                if (absResponse != null && absResponse.isSuccess() && absResponse.getData() != null) {
                    for (int i = 0; i < absResponse.getData().getOrderMsgConfigList().size(); i++) {
                        orderMsgTexts.add(absResponse.getData().getOrderMsgConfigList().get(i).getContent());
                    }
                }
            }
        });
    }

    public void showMsgForLawyer() {
        if (one2OneLawyerBusyDialog != null && one2OneLawyerBusyDialog.isShowing()) {
            one2OneLawyerBusyDialog.dismiss();
        }
        // Built from orderMsgTexts as it stands at this call, after any dialog still showing has
        // been dismissed.
        one2OneLawyerBusyDialog = new One2OneLawyerBusyDialog(context, orderMsgTexts);
        one2OneLawyerBusyDialog.setOnItemViewClick(new One2OneLawyerBusyDialog.OnItemViewListener() {

            @Override
            public void OnItemViewClick(String result) {
                // The chosen text goes to the view first, then the dialog closes.
                messageChatView.showMsgForLawyer(result);
                one2OneLawyerBusyDialog.dismiss();
            }


        });
        one2OneLawyerBusyDialog.show();
    }
}
