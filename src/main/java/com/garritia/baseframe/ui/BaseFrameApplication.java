/*
 * Application subclass that holds process-wide state: server URLs, the logged-in user id, the
 * mobile-data playback flag, a lazily opened database session and one shared HTTP client. onCreate
 * stores the running instance in the static field, turns on the live SDK's debug logging, sets the
 * HTTP client's timeouts and registers an ActivityHelper for activity lifecycle callbacks. The
 * HTTP client and the activity helper are assigned only in onCreate, so they are null until the
 * application has been created.
 */
package com.garritia.baseframe.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.garritia.baseframe.cache.DaoMaster;
import com.garritia.baseframe.cache.DaoSession;
import com.garritia.baseframe.okhttp.OkHttpClientManager;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.view.slideback.ActivityHelper;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveLog;

import java.util.concurrent.TimeUnit;

public class BaseFrameApplication extends MultiDexApplication {
	public static final String TAG = "app";
	/**
	 * Static, so the value passed to setBaseUrlAndFileUrl is seen by every caller, whichever
	 * instance they reach it through.
	 */
	public static String verifiedStatus = "";

	public String baseUrl = "";
	public String fileUrl = "";
	public String liveUrl = "";
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	private static BaseFrameApplication instance = null;
	public OkHttpClient okHttpclient;

	private static com.garritia.baseframe.view.slideback.ActivityHelper mActivityHelper;

	// 4G流量下是否播放
	public boolean is4GPlay = true;

	// 当前登录用户的id
	public long uId;

	// 获得当前SlideActivity的辅助类，未劫持activity时返回值为null
	public static ActivityHelper getActivityHelper() {
		BaseFrameApplication application = BaseFrameApplication.getInstance();
		// Assigned only in onCreate, so this is null before the application has been created.
		return mActivityHelper;
	}

	public static DaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			// The database file "app_db" is opened writable on the first call, and that master is
			// kept for every later call.
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "app_db", null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster(context);
			}
			// One session is created and reused; later calls return it without touching the
			// context.
			daoSession = daoMaster.newSession();
		}

		return daoSession;
	}

	public static BaseFrameApplication getInstance() {
		if (instance == null) {
			instance = new BaseFrameApplication();
		}
		return instance;
	}

	public SharedPreferences getSharedPreferences(String name) {
		// Every name is opened in MODE_PRIVATE, so only this app can read the file.
		return super.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * @return 判断是否为主进程
	 */
	public boolean inMainProcess() {
		String packageName = getPackageName();
		String processName = AndroidUtil.getCurProcessName(this);
		// True only when the current process name equals the package name; a process named
		// "<package>:push", for example, differs and gives false.
		return packageName.equals(processName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TIMManager.getInstance().setLogPrintEnable(true);
		ILiveLog.setLogLevel(ILiveLog.TILVBLogLevel.DEBUG);
		okHttpclient = OkHttpClientManager.getInstance().getOkHttpClient();
		// Connect timeout is 100 s; the write and read timeouts below are 60 s each.
		okHttpclient.setConnectTimeout(100000, TimeUnit.MILLISECONDS);
		okHttpclient.setWriteTimeout(60000, TimeUnit.MILLISECONDS);
		okHttpclient.setReadTimeout(60000, TimeUnit.MILLISECONDS);

		mActivityHelper = new ActivityHelper();
		// Registration gives the helper every activity's lifecycle events, and getActivityHelper
		// exposes it.
		this.registerActivityLifecycleCallbacks(mActivityHelper);
	}

	public void setBaseUrlAndFileUrl(String baseUrl, String fileUrl, String liveUrl, String verifiedStatus) {
		this.baseUrl = baseUrl;
		this.fileUrl = fileUrl;
		this.liveUrl = liveUrl;
		BaseFrameApplication.verifiedStatus = verifiedStatus;
	}

	public void setIs4GPlay(boolean is4GPlay) {
		this.is4GPlay = is4GPlay;
	}

	public void setuId(long uId) {
		this.uId = uId;
	}
}
