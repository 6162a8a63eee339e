/*
 * Backs a chat screen. It fetches preset reply texts and, for one constructor type, a call-request
 * dialog. It also loads another user's profile, opens a one-to-one group, and turns a picked image
 * file into a downsampled JPEG ready to send, handing each result to the ChatImageView callbacks.
 * Image picking runs checkPermissionsThenPick, then showImageSourceDialog once permissions are
 * granted (or directly below Android M), which launches the camera with request code 8081 or a
 * gallery picker with 8080. The picked result returns to the activity, not here. orderMsgList is
 * filled asynchronously from the constructor and read by showOrderMsgDialog.
 */
package com.garritia.lvdou.ui.acty.message.chat;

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

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.OrderMsgConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ilive.presenter.BasePresenter;
import com.garritia.lvdou.util.ImageFileUtils;
import com.garritia.lvdou.view.dialog.CallRequestDialog;
import com.garritia.lvdou.view.dialog.ChoiceDialog;
import com.garritia.lvdou.view.dialog.SelectListDialog;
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

public class ChatImagePresenter extends BasePresenter {

    private ChatImageView chatView;
    private Activity activity;
    /**
     * Public so the host activity can read where the camera was told to write its photo; it is
     * reassigned on each camera choice and stays empty until then.
     */
    public String cameraPicPath = "";
    private Context context;
    private ChoiceDialog imageDialog;
    /**
     * Preset reply texts, appended to by each successful loadOrderMsgConfig response and handed to
     * the reply dialog; empty until the first response arrives.
     */
    ArrayList<String> orderMsgList = new ArrayList<>();
    private SelectListDialog replyDialog;


    /**
     * The config request starts immediately, and a type of 2 also triggers the call-request
     * lookup; both finish asynchronously after construction returns.
     */
    public ChatImagePresenter(ChatImageView chatView, Context context, Activity activity, int type) {
        this.chatView = chatView;
        this.context = context;
        this.activity = activity;
        setupByType(type, activity);
    }

    private void setupByType(int type, Activity activity) {
        loadOrderMsgConfig();
        if(type == 2) {
            showUserCardDialog(activity);
        }
    }


    /**
     * Does nothing unless a user is logged in with verified status 2. Otherwise it fetches that
     * same user's details and, on a successful response with data, opens CallRequestDialog with
     * them; errors are ignored.
     */
    private void showUserCardDialog(final Activity activity){
        AppLog.error("调用接口","是否直连出错");
        if(SessionManager.getInstance().getUser() == null){
            return;
        }
        if(SessionManager.getInstance().getUser().getVerifiedStatus() != 2){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));

        // The user id goes both into the formatted URL and into the uId form field.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.USER_DETAIL_URL,SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if(response != null && response.isSuccess()){
                    if(response.getData() != null){
                        new CallRequestDialog(context,activity,response.getData()).show();
                    }

                }

            }
        });
    }

    /**
     * 按1000x1000采样加载图片
     */
    public static Bitmap decodeBitmapFile(String pathName) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated; the second pass decodes at that reduced size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options); // 此时返回bm为空
        options.inSampleSize = ChatImagePresenter.calculateInSampleSize(options, 1000, 1000);
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null here when the file is missing or not a decodable image, and
        // sendImage relies on that to reject the pick.
        bitmap = BitmapFactory.decodeFile(pathName, options);
        return bitmap;
    }

    /**
     * Example: a 4000 wide by 3000 high image with a 1000x1000 target gives ratios of 4 and 3, so
     * 3 is returned and the decode comes out near 1333x1000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image that fits within the target keeps a size of 1, and so does a 1200 by 900 image,
        // whose ratios both round to 1. When bounds decoding failed, outWidth and outHeight are
        // -1, so 1 is returned.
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

    /**
     * 随机生产文件名
     */
    private static String randomFileName() {
        // A random UUID string, so each saved image gets its own name in the cache directory.
        return UUID.randomUUID().toString();
    }

    /**
     * 获取图片保存路径
     */
    private String getImageCacheDir() {
        // Saved images go under Luban/image/ on external storage; mkdirs does nothing when the
        // directory already exists.
        String cacheRootPath = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File cacheDir = new File(cacheRootPath);
        cacheDir.mkdirs();
        return cacheRootPath;
    }

    //显示图片选择dialog
    private void showImageSourceDialog() {
        // Any open source dialog is dismissed first so only one is on screen.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
        imageDialog = new ChoiceDialog(activity);
        imageDialog.setChoiceListener(new ChoiceDialog.ChoiceListener() {
            @Override
            public void onSelect(int index) {
                switch (index) {
                    // Deletes whatever is at AppConfig.cameraAvatarPath, creates a new image path,
                    // and gives its Uri to the camera as EXTRA_OUTPUT so the full-size photo is
                    // written there.
                    case 0:
                        //拍照
                        FileHelper.deleteRecursive(AppConfig.cameraAvatarPath);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraPicPath = ImageFileUtils.createImagePath();
                        Uri fileUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            fileUri = FileProvider.getUriForFile(activity, BaseApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider", FileHelper.createFile(cameraPicPath));
                        } else {
                            fileUri = Uri.fromFile(FileHelper.createFile(cameraPicPath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        intent.putExtra("camPicPath", cameraPicPath);
                        activity.startActivityForResult(intent, 8081);
                        break;
                    case 1:
                        //通过相册完成裁剪
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            ToastUtils.showToast(activity, "没有SD卡");
                            return;
                        }
                        intent = new Intent();
                        // Below KitKat the generic GET_CONTENT picker is used. From KitKat the
                        // document picker is opened for openable items only, along with the crop
                        // and scale extras.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.putExtra("crop", "true");
                            intent.putExtra("scale", "true");
                            intent.putExtra("scaleUpIfNeeded", true);
                        }
                        intent.setType("image/*");
                        /* 取得相片后返回本画面 */
                        activity.startActivityForResult(intent, 8080);
                        break;
                }
            }
        });
        imageDialog.show();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under a random name in the cache directory and
     * returns its absolute path. It returns null if creating or writing the file throws an
     * IOException.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String path = "";
        String cacheRootPath = getImageCacheDir();
        try {
            File tempFile = new File(cacheRootPath + randomFileName() + ".jpg");
            // The file and any missing parent directories are created before the stream is opened.
            if (!tempFile.exists()) {
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }
            FileOutputStream out =
                    new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,
                    100, out);
            out.flush();
            out.close();
            path = tempFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * 请求权限
     */
    public void checkPermissionsThenPick() {
        // From Android M, storage and camera are runtime permissions, so the dialog opens only
        // from permissionCallback once they are granted; earlier versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 103 is the value permissionCallback checks before acting.
            AndPermission.with(activity)
                    .requestCode(103)
                    .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                    .callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // When the system asks for a rationale, AndPermission's rationale
                            // dialog is shown for it.
                            AndPermission.rationaleDialog(activity, rationale).show();
                        }
                    })
                    .start();
        } else {
            showImageSourceDialog();
        }
    }

    private PermissionListener permissionCallback = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == 103) {
                showImageSourceDialog();
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 103) {
                Toast.makeText(activity, "请求权限失败", Toast.LENGTH_SHORT).show();
            }
            // If a denied permission is marked as always denied, only system settings can grant
            // it, so a settings dialog opens with request code 300.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(activity, 300).show();
            }
        }
    };

    /**
     * Requests the profile of the given uid, appended to the URL and also sent as uId, and passes
     * it to onUserLoaded on a successful response with data. Nothing is requested when no one is
     * logged in, and errors are ignored.
     */
    public void loadUser(int uid){
        if(SessionManager.getInstance().getUser() != null){
            User user = SessionManager.getInstance().getUser();
            Map<String, String> params = new HashMap<>();
            params.put("uId", uid + "");
            ApiRequests.postFormWithAuth(ApiUrls.USER_INFO_URL + uid, params, new ResponseCallback<AbsResponse<User>>() {

                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<User> response) {
                    if(response != null && response.isSuccess()){
                        if(response.getData() != null){
                            chatView.onUserLoaded(response.getData());
                        }

                    }
                }
            });
        }

    }

    /**
     * Asks the server for the group between the two uids. It forwards the returned group id,
     * together with the caller's groupType, title and user unchanged, to onGroupOpened; failures
     * and empty responses produce no callback.
     */
    public void openOneToOneGroup(long senderUid, long receiverUid, final int groupType, final String title, final User user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("senderUid", String.valueOf(senderUid));
        params.put("receiverUid", String.valueOf(receiverUid));
        ApiRequests.deleteWithAuth(ApiUrls.ONE_TO_ONE_GROUP_URL, params, new ResponseCallback<AbsResponse<OneToOneInfo>>() {
            @Override
            public void onResponse(AbsResponse<OneToOneInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    int groupId1 = response.getData().getGroupId();
                    chatView.onGroupOpened(groupId1, groupType, title, user);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Downsamples the picked file, then re-saves it, so what is sent is a fresh JPEG at the
     * sampled size, for example about 1333x1000 from a 4000x3000 photo.
     */
    public void sendImage(String pathname){
        Bitmap bitmap = decodeBitmapFile(pathname);
        // A null bitmap means the file could not be decoded; the user gets a toast and
        // onImageReady is not called.
        if (bitmap == null) {
            ToastUtils.showToast(context, "该图片不能被选择发送");
            return;
        }
        String path = saveBitmapToFile(bitmap);
        // The size passed on is that of the bitmap that was saved. path is null when saving failed.
        chatView.onImageReady(path, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Posts with no form fields and appends each config entry's content, in server order, to
     * orderMsgList. Earlier entries are kept, so each successful call adds to the list, and errors
     * leave it unchanged.
     */
    public void loadOrderMsgConfig(){
        final HashMap<String, String> params = new HashMap<>();
        ApiRequests.postFormWithAuth(ApiUrls.ORDER_MSG_CONFIG_URL, params, new ResponseCallback<AbsResponse<OrderMsgConfigList>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<OrderMsgConfigList> response) {
                if(response != null && response.isSuccess() && response.getData() != null){
                    for(int i = 0; i < response.getData().getOrderMsgConfigList().size(); i++){
                        orderMsgList.add(response.getData().getOrderMsgConfigList().get(i).getContent());
                    }
                }
            }
        });
    }

    //显示预设消息选择dialog
    public void showOrderMsgDialog() {
        // Replaces any open reply dialog with a new one built on the current orderMsgList, which
        // is still empty if the config response has not arrived.
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
        replyDialog = new SelectListDialog(context, orderMsgList);
        replyDialog.setItemSelectListener(new SelectListDialog.OnItemSelectListener() {

            @Override
            public void onItemSelect(String replyMsg) {
                // Choosing an entry passes its text to the view and closes the dialog.
                chatView.onReplySelected(replyMsg);
                replyDialog.dismiss();
            }

        });
        replyDialog.show();
    }
}
