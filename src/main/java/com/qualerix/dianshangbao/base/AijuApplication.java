/*
 * Sets up the application process and keeps app-wide state. onCreate initialises the Mob, TCAgent
 * and JPushInterface SDKs, stores the version name and device code in static fields, and, on API
 * 14 and later, registers lifecycle callbacks that add every created activity to a list. Other
 * code can then finish those activities in bulk, and a second list holds activities registered
 * through addPicActiviy. Both lists are pruned when an activity is destroyed. Per-user first-entry
 * flags live in a private preferences file, and startTimer and loginOut send broadcasts for
 * receivers elsewhere.
 */
package com.qualerix.dianshangbao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.my.baselibrary.base.BaseApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.qualerix.dianshangbao.support.receiver.NetworkChangeReceiver;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.LogUtil;
import unnamed.Md5Util;

public class AijuApplication extends BaseApplication {

	private static String tag = AijuApplication.class.getName();

	/**
	 * Assigned in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static AijuApplication instance;

	/**
	 * Assigned in onCreate. getContext dereferences it, so calling getContext earlier throws a
	 * NullPointerException.
	 */
	private static Context appContext;

	public static String imeiCode;

	/**
	 * 异常捕捉
	 */
	private boolean crashHandlerEnabled = false;

	/**
	 * 应用程序
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Filled only through addPicActiviy. The destroy callback removes each entry, so
	 * finishPicActivity sees live activities.
	 */
	private List<Activity> picActivities = new ArrayList<Activity>();

	/**
	 * Delay used by startTimer: 15 * 60 * 1000 = 900000 ms, which is fifteen minutes.
	 */
	private long timeoutMillis = 15 * 60 * 1000;

	/**
	 * 是否处于后台
	 */
	private boolean inBackground = false;

	/**
	 * The no-argument Handler constructor binds to the Looper of whichever thread first
	 * initialises this class.
	 */
	public static Handler mainHandler = new Handler();
	private boolean networkState = true;
	/**
	 * Keeps "-1" if the package lookup in onCreate throws NameNotFoundException.
	 */
	public static String versionName = "-1";

	/**
	 * 新用户第一次进入功能指引
	 */
	private String historyPrefsName = "history_first_entry";
	/**
	 * Appended to the user id to form the preference key, e.g. user id 42 gives
	 * "42_history_first_entry_name".
	 */
	private String historyNameSuffix = "_history_first_entry_name";

	/**
	 * 设置_极光推送
	 */
	private void initJPush() {
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// Keeps at most five notifications shown at once. appContext must already be set, which
		// onCreate does before calling initJPush.
		JPushInterface.setLatestNotificationNumber(appContext, 5);
	}

	/**
	 * 注册当前Activity
	 */
	private void registerActivityCallbacks() {
		// registerActivityLifecycleCallbacks exists from API 14. On older devices the list only
		// grows through direct addActivity calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity,
						Bundle outState) {

				}

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					// The picActivities removal runs first and unconditionally, so pic activities
					// are pruned whatever the main-list checks below decide.
					picActivities.remove(activity);
					if (activities == null && activities.isEmpty()) {
						return;
					}
					if (activities.contains(activity)) {
						removeActivity(activity);
					}
				}

				@Override
				public void onActivityCreated(Activity activity,
						Bundle savedInstanceState) {
					// Tracking every created activity here means finishActivity and
					// finishAllActivity reach them without each activity registering itself.
					addActivity(activity);
				}
			});

		}
	}

	/**
	 * 获取用户登录（主要用于新手指引，决定是否安装完重新启动或者第一次进入）
	 * 
	 * @return
	 */
	private String getUserTagKey() {
		String userId = "";
		try {
			// If any exception is thrown while reading the user id, the key falls back to the bare
			// suffix, so all such cases share one flag.
			userId = DataManager.getInstance(this).getUserID()
					+ historyNameSuffix;
			LogUtil.w("tagkey_", userId);
		} catch (Exception e) {
			userId = historyNameSuffix;
		}
		return userId;
	}

	/**
	 * 判断第几次进入
	 * 
	 * @return
	 */
	private String getFirstEntryFlag() {
		// A missing key reads as "0", which isFirstEntryForever treats as not yet entered.
		return getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE)
				.getString(getUserTagKey(), "0");
	}

	/**
	 * 第一次进入
	 */
	private void markFirstEntry() {
		SharedPreferences sh = getSharedPreferences(historyPrefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sh.edit();
		editor.putString(getUserTagKey(), "1");
		// commit writes synchronously, so the flag is stored before isFirstEntryForever returns.
		editor.commit();
	}

	/**
	 * 获取资源上下文
	 * 
	 * @return
	 */
	public static Context getContext() {
		return appContext.getApplicationContext();
	}

	public static synchronized AijuApplication getInstance() {
		return instance;
	}

	/**
	 * Activity关闭时，删除Activity列表中的Activity对象
	 */
	public void removeActivity(Activity a) {
		activities.remove(a);

		Log.i("mainapp", a.getClass().getName() + "__remove");
	}

	/**
	 * 向Activity列表中添加Activity对象
	 */
	public void addActivity(Activity a) {
		activities.add(a);
		Log.i("mainapp", a.getClass().getName() + "__add");
	}

	public void addPicActiviy(Activity a) {
		picActivities.add(a);
	}

	// 关闭Activity列表中除登录页以外的所有Activity
	public void finishActivity() {
		try {
			// Only calls finish. Entries leave the list later, through the onActivityDestroyed
			// callback, not in this loop.
			for (Activity activity : activities) {
				if (activity != null) {
					// The phone login activity is skipped and stays open while every other tracked
					// activity is finished.
					if (activity instanceof NewLoginByPhoneActivity) {
						continue;
					}
					activity.finish();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishAllActivity() {
		try {
			for (Activity activity : activities) {
				activity.finish();
			}
			// The list is emptied at once, so destroy callbacks arriving afterwards find nothing
			// to remove.
			activities.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishPicActivity() {
		// Entries are removed from picActivities when the activity is destroyed.
		for (Activity activity : picActivities) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 获取基础通用配置信息
	 * 
	 * @return
	 */
	public SharedPreferences getSetting() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * 新手指引
	 * 
	 * @return
	 */
	public SharedPreferences getSimpleSetting() {
		// Goes through the static instance rather than this. Once onCreate has run, both are the
		// same object.
		return getInstance().getSharedPreferences("simpleSetting",
				MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The SDK key and secret come from manifest meta-data. This runs before instance and
		// appContext are assigned.
		com.mob.MobSDK.init(this, Md5Util.getMetaDataValue(this,"Mob-AppKey"), Md5Util.getMetaDataValue(this,"Mob-AppSecret"));
		AppLog.w("mob",Md5Util.getMetaDataValue(this,"Mob-AppKey"));
		instance = this;
		appContext = getApplicationContext();
		registerActivityCallbacks();
		TCAgent.init(getApplicationContext());
		TCAgent.setReportUncaughtExceptions(true);

		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// crashHandlerEnabled starts false, so CrashHandler is installed only if that field is
		// changed.
		if (crashHandlerEnabled) {
			Thread.setDefaultUncaughtExceptionHandler(CrashHandler
					.getInstance(getApplicationContext()));
		}

		imeiCode = Md5Util.getImeiCode(this.getApplicationContext());
		// 极光推送
		initJPush();
		NetworkChangeReceiver.netWorkhCheck(this);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Log.d(tag, "onTerminate");
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * 开启计时器
	 */
	public void startTimer() {
		// new Handler() binds to the calling thread's Looper, so startTimer must be called on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler();
		// Each call schedules its own broadcast and nothing cancels earlier ones, so two calls
		// send two broadcasts fifteen minutes after each call.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 发送广播
				Intent broadcast = new Intent("com.qualerix.ecbao.taste.enough.TIME");
				Bundle bundle = new Bundle();
				bundle.putString("Broadcast_type",
						"show_dialog");
				broadcast.putExtras(bundle);
				sendBroadcast(broadcast);
			}
		}, timeoutMillis);
	}

	/**
	 * 用户非法登陆
	 */
	public void loginOut() {
		Intent broadcast = new Intent("com.qualerix.ecbao.xmpp.login.conflict");
		sendBroadcast(broadcast);
	}

	public boolean isNetworkState() {
		return networkState;
	}

	public void setNetworkState(boolean networkState) {
		this.networkState = networkState;
	}

	/**
	 * 一生中只进入一次
	 */
	public boolean isFirstEntryForever() {
		boolean isFist;
		// The first call for a given user key returns true and writes "1". Every later call for
		// that key returns false.
		if ("0".equals(getFirstEntryFlag())) {
			isFist = true;
			markFirstEntry();
		} else {
			isFist = false;
		}
		return isFist;
	}

}
