/*
 * Hosts a web page in an activity and exposes itself to page script as "myObject", so the page can
 * ask for login info, an image or a city and get answers back through JavaScript callbacks.
 * onCreate reads the URL and a "from" type from the intent. With no network it calls
 * finishActivityWithOk and returns; otherwise it builds the view. An image request passes from
 * selectImageInfo through a runtime permission check, a gallery-or-camera dialog and
 * onActivityResult, then is scaled, saved as PNG in the cache, uploaded and handed to
 * selectImageCallback. A city request passes through a second permission check to
 * CheckLocationChooseActy and comes back through selectCityCallback.
 */
package com.garritia.lvdou.ui.acty.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.ImageUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.CheckLocationChooseActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckWebView extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Labels for the bottom dialog. Index 0 maps to the gallery picker and index 1 to the camera
     * in showPickerDialog, so their order must match that switch.
     */
    private static final String[] pickOptions = {
            "从相册中选取", "拍照"
    };
    private WebView webView;

    private ImageView closeButton;
    private LinearLayout barLayout;
    private TextView submitButton, titleText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * While this is empty, onPageFinished shows the page's own title instead.
     */
    private String title = "";
    /**
     * Downsampled bitmap from the latest pick, kept after it has been written to the upload file.
     */
    private Bitmap selectedBitmap = null;
    private String url;
    /**
     * Comes from the "from" extra, default 0. A value of 1 makes back navigation open MainActy in
     * a new task instead of returning a result.
     */
    private int fromType = 0;

    /**
     * Turns the picked URI into a file path and decodes it downsampled with the 450 and 310
     * bounds. It then writes the image as upload_image.png in the cache directory and uploads that
     * file. Every pick reuses the same file name, so a later pick overwrites the earlier file.
     */
    private void handleImageUri(Uri uri) {
        String filePath = UriUtils.getPathFromUri(CheckWebView.this, uri);
        selectedBitmap = ImageUtils.decodeSampledBitmap(filePath, 450, 310);
        String uploadPath = new File(getCacheDir(), "upload_image.png").getAbsolutePath();
        ImageUtils.saveAsPng(selectedBitmap, uploadPath);

        uploadImage(uploadPath);
    }

    /**
     * Shows a progress dialog, then posts the file under the form field "file" to the image upload
     * URL. The dialog is dismissed in both the success and the error callback.
     */
    private void uploadImage(String filePath) {
        showInteractingProgressDialog("上传中");
        if (filePath != null) {
            ApiRequests.uploadFile(ApiUrls.uploadImageUrl, null, new Pair<String, File>("file", new File(filePath)), new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
                @Override
                public void onResponse(final AbsResponse<ArrayList<FileData>> response) {
                    // Only a successful response that carries data reaches the page, and only the
                    // URI of the first FileData in the list is sent.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        // Posting keeps the loadUrl call on the WebView's UI thread, where WebView
                        // methods must run.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Calls the page's selectImageCallback, with the uploaded URI
                                // wrapped in single quotes as a JavaScript string literal.
                                webView.loadUrl("javascript:selectImageCallback('" + response.getData().get(0).getUri() + "')");
                            }
                        });
                    }

                    // Runs whether or not the response succeeded. An unsuccessful response shows
                    // no toast, unlike onError.
                    dismissInteractingProgressDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(CheckWebView.this, "上传图片失败");
                    dismissInteractingProgressDialog();
                }
            });
        }
    }

    /**
     * Reads the UMENG_CHANNEL entry from the application's manifest meta-data. If the package
     * lookup fails, it returns an empty string.
     */
    private String getChannel(Context context) {
        String channel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager
                    .GET_META_DATA);
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // channel stays empty
        }
        return channel;
    }

    /**
     * Binds the title bar, the swipe-refresh layout and the WebView, then configures and loads the
     * page. The submit button is wired to onClick but starts hidden.
     */
    private void initView() {
        barLayout = (LinearLayout) findViewById(R.id.main_title_linear);

        closeButton = (ImageView) findViewById(R.id.main_back_iv);
        titleText = (TextView) findViewById(R.id.main_title_tv);
        submitButton = (TextView) findViewById(R.id.main_title_right_tv);
        closeButton.setImageDrawable(getResources().getDrawable(R.drawable.close_image));
        titleText.setText(title);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setVisibility(View.GONE);

        ImmersionBar.setTitleBar(this, barLayout);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeResources(R.color.green_bg);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.head_title_red));

        webView = (WebView) findViewById(R.id.check_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Makes this activity's @JavascriptInterface methods callable from page script under the
        // name myObject.
        webView.addJavascriptInterface(this, "myObject");
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        localStorage();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String webTitle = webView.getTitle();
                // An explicit title takes priority over the page title. The activity title and the
                // bar text are both refreshed after every page load.
                if (TextUtils.isEmpty(title)) {
                    CheckWebView.this.setTitle(webTitle);
                    titleText.setText(webTitle);
                } else {
                    CheckWebView.this.setTitle(title);
                    titleText.setText(title);
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书错误时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (host != null && !host.equals(Uri.parse(CheckWebView.this.url).getHost())) {
                    try {
                        // If no app can handle the link, it is dropped without a message. Both
                        // branches return true, so the WebView never navigates by itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no handler for this link
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Option 0 opens the crop library's gallery picker. Option 1 deletes the old camera file,
     * creates a new one and asks the camera to write into it under request code 8080.
     * onActivityResult uses that code to read the image back from the same path.
     */
    private void showPickerDialog() {
        new BottomDialog(CheckWebView.this, pickOptions, new BottomDialog.onPositionClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        com.soundcloud.android.crop.Crop.pickImage(CheckWebView.this);
                        break;
                    case 1:
                        FileHelper.deleteRecursive(AppConfig.cameraAvatarPath);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        Uri cameraUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android 7.0及以上
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            cameraUri = FileProvider.getUriForFile(CheckWebView.this, CheckWebView.this.getApplicationContext().getPackageName() + ".fileprovider", FileHelper.createFile(AppConfig.cameraAvatarPath));
                        } else {
                            cameraUri = Uri.fromFile(FileHelper.createFile(AppConfig.cameraAvatarPath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                        startActivityForResult(intent, 8080);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void initChannel() {
        getChannel(CheckWebView.this);
    }

    /**
     * Sets DOM storage, the application cache and file access on the WebView. initView calls this
     * after loadUrl has already been issued.
     */
    private void localStorage() {
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，我设的是8M
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        //设置Application caches缓存目录
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    /**
     * Static, so it builds the toast from the application instance rather than this activity. A
     * null message is ignored. onClick also calls it directly for the submit button.
     */
    @JavascriptInterface
    public static void showToast(String toast) {
        if (null != toast) {
            Toast.makeText(BaseApplication.getInstance(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void barRightItemClick() {
    }

    /**
     * When fromType is 1, it starts MainActy in a new task before finishing. Otherwise it sets
     * RESULT_OK with an empty intent, so the caller receives a result.
     */
    @JavascriptInterface
    public void goBackPreController() {        // 网页调用goBackPreController方法时，返回上一级页面
        if (fromType == 1) {
            Intent intent = new Intent(CheckWebView.this, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        finish();    // 网页调用goBackPreController方法时，返回上一级页面
    }

    @JavascriptInterface
    public void goBackToRootViewController() {
    }

    @JavascriptInterface
    public void goBackToView() {
    }

    /**
     * Returns five comma-separated fields whose third field is empty, or an empty string when no
     * user is signed in. For thirdAuthType 0 the phone number fills both the second and fourth
     * fields. Otherwise the second field is the auth type and the fourth is the bound phone
     * number. Example: uId 7, phone 123 and status 1 give "7,123,,123,1".
     */
    @JavascriptInterface
    public String getlogininfo() {
        User mUserInfo = SessionManager.getInstance().getCurrentUser();
        String userInfo = "";
        if (mUserInfo != null) {
            if (mUserInfo.getThirdAuthType() == 0) {
                userInfo = mUserInfo.getuId() + "," + mUserInfo.getPhoneNumber() + ",," + mUserInfo.getPhoneNumber() + "," + mUserInfo.getVerifiedStatus();
            } else {
                userInfo = mUserInfo.getuId() + "," + mUserInfo.getThirdAuthType() + ",," + mUserInfo.getThirdBindPhoneNum() + "," + mUserInfo.getVerifiedStatus();
            }
        }

        return userInfo;
    }

    /**
     * The page's way to request an image. The answer arrives later through selectImageCallback,
     * after the upload.
     */
    @JavascriptInterface
    public void selectImageInfo() {
        checkWriteStorageCameraAudioPermission();
    }

    /**
     * The page's way to request a city. The answer arrives later through selectCityCallback.
     */
    @JavascriptInterface
    public void selectCityInfo() {
        checkWriteStorageLocationPermission();
    }

    /**
     * Shared by both permission checks. Request code 101 continues to the image picker, and 102
     * opens the location chooser with request code 1. On denial it shows a toast, and if any
     * permission is always denied it also shows the library's settings dialog.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 101:
                    showPickerDialog();
                    break;
                case 102:
                    startActivityForResult(CheckLocationChooseActy.class, 1);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 101:
                    Toast.makeText(CheckWebView.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
                case 102:
                    Toast.makeText(CheckWebView.this, "请求定位权限失败", Toast.LENGTH_SHORT).show();
                    break;
            }

            if (AndPermission.hasAlwaysDeniedPermission(CheckWebView.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(CheckWebView.this, 300).show();
            }
        }
    };

    /**
     * On Android 6.0 and later it asks at runtime for storage, camera and audio under code 101.
     * Earlier versions grant permissions at install time, so the picker opens straight away.
     */
    public void checkWriteStorageCameraAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(CheckWebView.this).requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(CheckWebView.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            showPickerDialog();
        }
    }

    /**
     * Follows the same flow with location permissions under code 102. On success, or before
     * Android 6.0, it opens CheckLocationChooseActy with request code 1, which onActivityResult
     * answers.
     */
    public void checkWriteStorageLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(CheckWebView.this).requestCode(102)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(CheckWebView.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            startActivityForResult(CheckLocationChooseActy.class, 1);
        }
    }

    @JavascriptInterface
    public void rechargeButtonClick(String amount) {
    }

    /**
     * Only RESULT_OK is handled. Code 1 forwards the "city" extra to selectCityCallback. Code 8080
     * takes the photo from the camera path. Any other code takes the image URI from the result
     * intent's data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:selectCityCallback('" + data.getStringExtra("city") + "')");
                    }
                });
            } else {
                Uri uri;
                if (requestCode == 8080) {
                    // With EXTRA_OUTPUT the camera writes to the given file, so the image is read
                    // from that path rather than from the result intent.
                    uri = Uri.fromFile(new File(AppConfig.cameraAvatarPath));
                } else {
                    uri = data.getData();
                }

                handleImageUri(uri);
            }
        }
    }

    /**
     * Matches goBackPreController. When fromType is 1 it opens MainActy in a new task; otherwise
     * it calls finishActivityWithOk. The default back handling still runs afterwards.
     */
    @Override
    public void onBackPressed() {
        if (fromType == 1) {
            Intent intent = new Intent(CheckWebView.this, MainActy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finishActivityWithOk();
        }
        super.onBackPressed();
    }

    /**
     * The close icon finishes without setting a result. The submit button only shows a toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_back_iv:
                finish();
                break;
            case R.id.main_title_right_tv:
                showToast("提交");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_title_layout);

        // The page URL arrives in the "string_data" extra.
        url = getIntent().getStringExtra("string_data");
        fromType = getIntent().getIntExtra("from", 0);

        // Registration happens before the network check, so it also happens when the screen closes
        // straight away. onDestroy unregisters.
        eventBus.register(this);
        // Without a network, initView never runs, so webView and the other views stay null.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            finishActivityWithOk();
            return;
        }

        initView();
        initChannel();
    }

    @Override
    protected void onDestroy() {
        // webView is null when onCreate returned early because there was no network.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Only event type 16 has an effect: it reloads the page, provided the WebView was built.
     */
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getType() == 16) {
            if (webView != null) {
                webView.reload();
            }
        } else {
            eventMessage.getType();
        }
    }

    /**
     * Starts the reload and hides the spinner immediately, without waiting for the page to finish.
     */
    @Override
    public void onRefresh() {
        webView.reload();
        refreshLayout.setRefreshing(false);
    }
}
