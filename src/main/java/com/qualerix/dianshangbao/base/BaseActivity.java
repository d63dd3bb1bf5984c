/*
 * Abstract activity base that builds a shared title bar, tints the status bar and wraps common
 * chores: launching activities, runtime permission requests, hiding the keyboard and toasts.
 * onCreate creates the tint manager and progress dialog and records itself in the static
 * instanceNew. Subclasses call setContentView, whose overloads route through setStatusBar and
 * setRootView, and then baseInit, which looks up the title views; the show, hide and text setters
 * dereference those views, so they must come after baseInit. One click listener class routes title
 * clicks by view id to overridable hook methods. onStop and onResume share the static
 * isInBackGround flag to log when the app leaves and returns to the foreground.
 */
package com.qualerix.dianshangbao.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.weidiget.HeadImgWeight;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.List;

import unnamed.LogUtil;
import unnamed.UserAnalyticsManager;
import unnamed.DateUtils;

/**
 * Activity 基类抽离
 */
public abstract class BaseActivity extends FinalActivity {
	/**
	 * Holds the application context rather than the activity, and baselayoutInflator is built from
	 * it.
	 */
	protected Context mContext;

	/**
	 * 头部离
	 */
	protected LayoutInflater baselayoutInflator;
	/**
	 * Title bar views, all assigned by initTitleWidget and null until it runs.
	 */
	protected ImageView title_set;
	protected ImageView back_img;
	protected HeadImgWeight iv_user_icon;
	protected ImageView search_img;
	protected RelativeLayout right_deal;
	protected ImageView chat_set;
	protected TextView title_text;
	protected TextView company_text;
	protected TextView right_text;
	protected TextView back_text;
	protected FrameLayout frame_layout;
	protected FrameLayout right_layout;
	/**
	 * Points at the most recently created activity. An activity's onDestroy sets it to null only
	 * when it still points at that activity.
	 */
	public static Activity instanceNew;
	/** 沉浸状态栏 */
	public SystemBarTintManager tintManager = null; // 状态栏

	/**
	 * 当前是否在后台运行
	 */
	protected static boolean isInBackGround = false;
	/**
	 * Request code for requestSinglePermission. onRequestPermissionsResult only reacts to this
	 * code.
	 */
	public final static int REQUEST_CODE = 0;

	/**
	 * Set by setPermissions and read by checkPermissions and requestSinglePermission. It is null
	 * until setPermissions runs.
	 */
	private String[] permissions;

	public PermissionListener listening;

	/**
	 * Gets one answer per setPermissions request: permissionGranted when every listed permission
	 * is held, permissionDenied otherwise.
	 */
	public interface PermissionListener {
		void permissionGranted();

		void permissionDenied();
	}

	/**
	 * 获取程序 UI 中的头部视图
	 * 
	 * @return
	 */
	public View getViewTitle() {
		// These getters return null in this class, so callers must handle null unless a subclass
		// overrides them.
		return null;
	};

	/**
	 * 获取程序 UI 中的标题文本
	 * 
	 * @return
	 */
	public TextView getTxtTitle() {
		return null;
	}

	/**
	 * 获取程序 UI 中头部左边按钮
	 * 
	 * @return
	 */
	public Button getBtnTitleLeft() {
		return null;
	}

	/**
	 * 获取程序 UI 中头部右边按钮
	 * 
	 * @return
	 */
	public Button getBtnTitleRight() {
		return null;
	}

	/**
	 * 获取程序 UI 中头部选中按钮
	 * 
	 * @return
	 */
	public Button getBtnTitleSelect() {
		return null;
	}

	/**
	 * 获取程序 UI 中头部中间数字
	 * 
	 * @return
	 */
	public TextView getTxtTitleNum() {
		return null;
	}

	/**
	 * 获取程序 UI 中头部中间等待条
	 * 
	 * @return
	 */
	public ProgressBar getWaitBar() {
		return waitBar;
	}

	public ProgressDialog getWaitDialog() {
		// Created in onCreate, so it is null before that.
		return waitDialog;
	}

	private ProgressBar waitBar;
	private ProgressDialog waitDialog;

	/**
	 * Declared abstract so each subclass must provide it, but this class never calls it itself.
	 */
	protected abstract void initTitle();

	protected void baseInit() {
		// Must run after setContentView, because initTitleWidget finds the title views in the
		// inflated layout.
		initTitleWidget();
	}

	/**
	 * 头部左边按钮点击
	 */
	protected void titleBtnLeft() {
	};

	/**
	 * 头部右边按钮点击
	 */
	protected void titleBtnRight() {
	};

	protected void titleBtnSelect() {

	};

	/**
	 * 头部背景点击
	 */
	protected void titleOnClick() {
	};

	/**
	 * 头部背景返回点击
	 */
	protected void titleBtnBack() {
		// Default back action, reached from back_img clicks, closes this activity.
		finish();
	};

	/**
	 * 头部选择按钮点击
	 */
	protected void titleSetOnClick() {

	};

	protected void setChat_setOnClick() {

	};

	protected void backTextOnClick() {

	}

	protected void rightTextOnClick() {

	}

	/**
	 * 标题点击事件
	 */
	class TitleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// title_set and title_text both go to titleSetOnClick, and iv_user_icon and
			// company_text both go to titleBtnLeft. Ids with no case are ignored.
			switch (v.getId()) {
			case R.id.back_text: // 返回
				backTextOnClick();
				break;
			case R.id.chat_set:
				setChat_setOnClick();
				break;
			case R.id.right_text:
				rightTextOnClick();
				break;
			case R.id.title_set:
				titleSetOnClick();
				break;
			case R.id.title_text:
				titleSetOnClick();
				break;
			case R.id.back_img:
				titleBtnBack();
				break;
			case R.id.iv_user_icon:
				titleBtnLeft();
				break;
			case R.id.company_text:
				titleBtnLeft();
				break;
			case R.id.search_img: // 搜索
				titleBtnSelect();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 得到title
	 */
	@SuppressWarnings("deprecation")
	protected void initTitleWidget() {
		// Each lookup is dereferenced at once, so the layout given to setContentView must contain
		// these ids or a NullPointerException is thrown.
		back_img = (ImageView) findViewById(R.id.back_img);
		// Initial state: back arrow, centre title and title_set are hidden, while company name and
		// the right area are shown. The setters below change this.
		back_img.setVisibility(View.GONE);
		back_img.setOnClickListener(new TitleClickListener());

		company_text = (TextView) findViewById(R.id.company_text);
		company_text.setVisibility(View.VISIBLE);
		company_text.setText("assassssssssssssssdssdsd");

		right_deal = (RelativeLayout) findViewById(R.id.right_deal);
		right_deal.setVisibility(View.VISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.GONE);

		title_set = (ImageView) findViewById(R.id.title_set);
		title_set.setVisibility(View.GONE);
		title_set.setOnClickListener(new TitleClickListener());

		search_img = (ImageView) findViewById(R.id.search_img);
		search_img.setOnClickListener(new TitleClickListener());

		chat_set = (ImageView) findViewById(R.id.chat_set);
		chat_set.setOnClickListener(new TitleClickListener());

		// right_layout is only stored. frame_layout is toggled by showLeft and hideLeft.
		right_layout = (FrameLayout) findViewById(R.id.right_layout);

		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		iv_user_icon = (HeadImgWeight) findViewById(R.id.iv_user_icon);
		iv_user_icon.setOnClickListener(new TitleClickListener());

		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setOnClickListener(new TitleClickListener());

		back_text = (TextView) findViewById(R.id.back_text);
		back_text.setOnClickListener(new TitleClickListener());

	}

	/**
	 * 设置显示返回按钮
	 */
	public void setBackShow() {
		back_img.setVisibility(View.VISIBLE);
	}

	public void setBtnBack() {
		back_img.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBtnBack() {
		back_img.setVisibility(View.GONE);
	}

	/**
	 * 设置隐藏返回按钮
	 */
	public void setBack_imgHide() {
		back_img.setVisibility(View.GONE);
	}

	public void setBack_imgShow() {
		back_img.setVisibility(View.VISIBLE);
	}

	public void setBack_textHide() {
		back_text.setVisibility(View.GONE);
	}

	public void setBack_textShow() {
		back_text.setVisibility(View.VISIBLE);
	}

	public void setBackTextContent(String text) {
		setViewText(back_text, text);
	}

	/**
	 * 返回隐藏
	 */
	public void seBackHide() {
		back_img.setVisibility(View.GONE);
	}

	/**
	 * 隐藏搜索
	 */
	public void setSearchHide() {
		// Hiding search also hides its container right_deal, and setSearchShow restores both.
		search_img.setVisibility(View.GONE);
		right_deal.setVisibility(View.GONE);
	}

	/**
	 * 显示搜索
	 */
	public void setSearchShow() {
		search_img.setVisibility(View.VISIBLE);
		right_deal.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏开关
	 */
	public void setChat_setHide() {
		chat_set.setVisibility(View.GONE);
	}

	/**
	 * 显示开关
	 */
	public void setChat_setShow() {
		chat_set.setVisibility(View.VISIBLE);
	}

	public void setChat_setReplace(int resourceId) {
		chat_set.setImageResource(resourceId);
	}

	/**
	 * Sets the image before making the view visible, so the old icon is never shown.
	 */
	public void setChat_setShow(int resourceId) {
		chat_set.setImageResource(resourceId);
		chat_set.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏公司名
	 */
	public void setCompanyHide() {
		// Company name and avatar are hidden and shown together.
		company_text.setVisibility(View.GONE);
		iv_user_icon.setVisibility(View.GONE);
	}

	/**
	 * Empty in this class, like setTitleLeft(String), setTitleNum, setTitleRight(String) and
	 * setTitleImg. Calls do nothing unless overridden.
	 */
	public void setTitleBack(String text) {

	}

	/**
	 * 设置显示 公司名
	 */
	public void setCompanyShow() {
		iv_user_icon.setVisibility(View.VISIBLE);
		company_text.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左边 标题
	 * 
	 * @param text
	 */
	public void setTitleLeft(String text) {

	}

	/**
	 * 设置title
	 * 
	 * @param text
	 */
	public void setTitleContent(String text) {
		setViewText(title_text, text);
	}

	public void setTitleNum(String text) {

	}

	public void setTitleContent(int resourceId) {
		// Resolves the string and reuses the String overload, including its ten-character cut. An
		// unknown id throws Resources.NotFoundException.
		setTitleContent(getResources().getString(resourceId));
	}

	/**
	 * 设置显示开关
	 */
	public void setRightShow(int resourceId) {
		title_set.setImageResource(resourceId);
		title_set.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置显示开关
	 */
	public void setRightShow() {
		title_set.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置显示开关
	 */
	public void setRightHide() {
		title_set.setVisibility(View.GONE);
	}

	/**
	 * 设置显示开关
	 */
	public void setRightTextHide() {
		right_text.setVisibility(View.GONE);
	}

	/**
	 * 设置显示开关
	 */
	public void setRightTextShow() {
		right_text.setVisibility(View.VISIBLE);
	}

	public void setRightTextContent(String text) {
		setViewText(right_text, text);
	}

	/**
	 * 设置隐藏显示
	 */
	public void setTitleShow() {
		title_text.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置隐藏标题 title
	 */
	public void setTitleHide() {
		title_text.setVisibility(View.GONE);
	}

	public void showTitle() {
		title_text.setVisibility(View.VISIBLE);
	}

	public void hideTitle() {
		title_text.setVisibility(View.GONE);
	}

	/**
	 * 设置左边标题
	 * 
	 * @param textId
	 */
	public void setTitleLeft(int textId) {
		// Resolves the string and delegates to setTitleLeft(String), which is empty here, so this
		// changes nothing unless that method is overridden.
		setTitleLeft(getResources().getString(textId));
	}

	/**
	 * 设置
	 * 
	 * @param text
	 */
	public void setTitleRight(String text) {
	}

	/**
	 * 设置右边标题
	 * 
	 * @param textId
	 */
	public void setTitleRight(int textId) {
		setTitleRight(getResources().getString(textId));
	}

	/**
	 * 设置文本类信息
	 * 
	 * @param textview
	 * @param text
	 */
	private void setViewText(TextView textview, String text) {
		// The view is made visible first, even when the text is empty.
		textview.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(text) == false) {
			// Text longer than ten characters is cut to its first ten plus "...", e.g. "Order
			// details page" (18 chars) becomes "Order deta...".
			if (text.length() > 10) {
				text = text.substring(0, 10) + "...";
			}
		}
		// Appending "" turns a null text into the string "null". An empty text stays empty.
		textview.setText(text + "");
	}

	/**
	 * 设置右边头像
	 * 
	 * @param image
	 */
	public void setTitleImg(int image) {

	}

	/**
	 * Every show variant puts an "id" extra holding the target's canonical class name. A bundle
	 * with its own "id" key is merged afterwards and replaces it.
	 */
	public static final void show(Activity activity,
			Class<? extends Activity> clazz) {
		show(activity, clazz, null);
	}

	public static final void show(Activity activity,
			Class<? extends Activity> clazz, Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("id", clazz.getCanonicalName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public static final void show(Activity activity,
			Class<? extends Activity> clazz, Bundle bundle, boolean isNewStask) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("id", clazz.getCanonicalName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (isNewStask) {
			// FLAG_ACTIVITY_NEW_TASK is added only when the caller asks for it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(intent);
	}

	public static final void showForResult(Activity activity,
			Class<? extends Activity> clazz, Bundle bundle, int id,
			boolean isNewStask) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("id", clazz.getCanonicalName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result comes back to the given activity's onActivityResult with request code id.
		activity.startActivityForResult(intent, id);
	}

	public static final void show(Context c, Class<? extends Activity> clazz,
			Bundle bundle) {
		Intent intent = new Intent(c, clazz);
		intent.putExtra("id", clazz.getCanonicalName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		c.startActivity(intent);
	}

	protected void launch(Class<? extends Activity> clazz, Bundle bundle) {
		show(this, clazz, bundle);
	}

	protected void launch(Class<? extends Activity> clazz) {
		show(this, clazz, null);
	}

	// 显示短暂切绝对界面提示界面
	public void showToast(String toast) {
		Toast.makeText(getBaseContext(), toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 经常使用系统方法，抽离出出来
	 * 
	 * @param savedInstanceState
	 */

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/********* 系统样式 *************/
		super.onCreate(savedInstanceState);
		// Created right after super.onCreate. Every setContentView overload below reaches
		// tintManager, so they depend on this running first.
		tintManager = new SystemBarTintManager(BaseActivity.this);
		waitDialog = new ProgressDialog(this);
		instanceNew = this;
		mContext = this.getApplicationContext();
		// Built from the application context, so views inflated with it use the application theme,
		// not this activity's.
		baselayoutInflator = LayoutInflater.from(mContext);

		try {
			int sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("MainApp", getClass().getName());
	}

	@Override
	protected void onDestroy() {
		if (instanceNew == this) {
			instanceNew = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		JPushInterface.onResume(this);
		// Only the first resume after onStop found the app in the background stores a new login
		// date and reports a start time. Ordinary switches between activities leave the flag
		// false.
		if (isInBackGround) {
			isInBackGround = false;
			// 保存 登录 状态

			DataManager.getInstance(this)
					.getSystemSettingManager()
					.setLoginDate(
							DateUtils.dateFormatAll(new Date(System
									.currentTimeMillis())));
			// Reports a start time with a null end time. onStop reports the reverse pair.
			UserAnalyticsManager.getInstance(getApplicationContext())
					.userLoginCondition(new Date(System.currentTimeMillis()),
							null);

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Switching between this app's own activities keeps its process in the foreground, so the
		// flag is set only when the whole app leaves.
		if (!isAppOnForeground()) { // 表示当前程序位于后台
			isInBackGround = true;
			UserAnalyticsManager.getInstance(getApplicationContext())
					.userLoginCondition(null,
							new Date(System.currentTimeMillis()));
		}
	}

	/**
	 * 检测该包名所对应的应用是否处于前台运行状态运行状态
	 * 
	 * @return 包名所对应的应用处于前台时，返回true， 否则返回false
	 */
	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
		if (info == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : info) {
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置状态栏显示状态
	 * 
	 * @param resourceId
	 */
	protected void setStatusBar(int resourceId) {
		// 激活状态栏
		tintManager.setStatusBarTintEnabled(true);
		// 不激活导航栏
		tintManager.setNavigationBarTintEnabled(false);

		// Status tint is turned on and navigation tint off before the resource is applied.
		tintManager.setTintResource(resourceId);
	}

	public void setStatusBarImageRes(int resourceId) {
		tintManager.setTintResource(resourceId);
	}

	/**
	 * 传入rootview 与 状态栏 填充色
	 * 
	 * @param b
	 */
	public void setRootView(boolean b) {
		if (b) {
			// The first child of the content frame is the root of the layout set by
			// setContentView. Fitting system windows pads it below the status bar so the tint
			// shows above it.
			ViewGroup Content = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(false);
			Content.setFitsSystemWindows(true);
			Content.setClipToPadding(true);
			Content.requestLayout();
			getWindow().getDecorView().requestLayout();
		} else {
			// false reverses everything: no system-window padding and no status or navigation
			// tint.
			ViewGroup Content = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0);
			Content.setFitsSystemWindows(false);
			Content.setClipToPadding(false);
			tintManager.setStatusBarTintEnabled(false);
			tintManager.setNavigationBarTintEnabled(false);
			Content.requestLayout();
			getWindow().getDecorView().requestLayout();
		}
	}

	private View createStatusView(Activity activity, int color) {
		// 获得状态栏高度
		int resourceId = 0;
		// Height comes from the platform dimen status_bar_height. If any step throws, the method
		// returns null instead of a view.
		int statusBarHeight = 10;
		try {
			resourceId = activity.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			statusBarHeight = activity.getResources().getDimensionPixelSize(
					resourceId);
			LogUtil.w("height", resourceId + "---" + statusBarHeight);
			// 绘制一个和状态栏一样高的矩形
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
			View statusView = new View(activity);
			statusView.setLayoutParams(params);
			statusView
					.setBackgroundColor(color);
			return statusView;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 添加模拟view的深度色，达到状态栏颜色固定，不被污染
	 * 
	 * @param activity
	 * @param color
	 */
	public void setColor(Activity activity, int color) {
		try {
			// Translucent status needs API 19, and below that nothing changes. A coloured view of
			// status bar height is added to the decor view, and the root layout is padded so
			// content starts beneath it.
			if (Build.VERSION.SDK_INT >= 19) {
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 设置状态栏颜色
				View statusView = createStatusView(activity, color);
				ViewGroup decorView = (ViewGroup) activity.getWindow()
						.getDecorView();
				decorView.addView(statusView);
				// 设置跟布局
				ViewGroup rootView = (ViewGroup) ((ViewGroup) activity
						.findViewById(android.R.id.content)).getChildAt(0);
				rootView.setFitsSystemWindows(true);
				rootView.setClipToPadding(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 第二参数是否需要 statusColor :不需要污染颜色
	 * 
	 * @param resourceId
	 */
	public void setContentView(int resourceId, boolean statusColor) {
		// Only sets the layout and turns status tint on. No tint resource is applied and
		// setRootView is not called.
		super.setContentView(resourceId);
		tintManager.setStatusBarTintEnabled(true);
	}

	/**
	 * 显示资源配置
	 * 
	 * @param resourceId
	 */
	@Override
	public void setContentView(int resourceId) {
		// The plain overload always tints with R.mipmap.status_bar_bg and makes the root fit
		// system windows.
		setContentView(resourceId, true, true, R.mipmap.status_bar_bg);
	}

	/**
	 * 重写方法
	 * 
	 * @param resourceId
	 * @param statusColor
	 */
	public void setContentView(int resourceId, int statusColor) {
		setContentView(resourceId, true, true, statusColor);
	}

	/**
	 * 是否需要包含status区域 ,并制定Root是否全屏
	 * 
	 * @param resourceId
	 * @param statusColor:
	 *            状态栏颜色
	 * @param rootView:是否进行root全屏
	 * @param isColor:是否保留染色
	 */
	public void setContentView(int resourceId, boolean isColor,
			boolean rootView, int statusColor) {
		// isColor false skips all tinting. With rootView false, setRootView(false) turns off the
		// status tint that setStatusBar just enabled.
		if (isColor) {
			super.setContentView(resourceId);// 只设置ContentView,
			setStatusBar(statusColor);

			if (rootView) {
				setRootView(true);
			} else {
				setRootView(false);
			}
		} else {
			super.setContentView(resourceId);
		}

	}

	@SuppressWarnings("deprecation")
	public void showNoPermissionTip(String title, String des,
			final boolean canCancel, final String doActionName) {

		final ConfirmDialog dialog = new ConfirmDialog(BaseActivity.this);
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void cancelListener() {
				// When canCancel is false, declining also closes this activity.
				if (!canCancel) {
					finish();
				}
				dialog.dismiss();
			}

			@Override
			public void confirmListener() {
				try {
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");
					// Opens the details screen for the fixed package name given here. If starting
					// it throws, the general settings screen is opened instead.
					intent.setData(Uri.fromParts("package", "com.qualerix.ecbao", null));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();

					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			}
		});
		String title_0 = title;
		String des_0 = des;

		dialog.show(title_0, des_0, "以后再说", "去授权");
	}

	public void setPermissions(String[] permissions,
			PermissionListener listening) {
		this.permissions = permissions;
		this.listening = listening;
		// Only missing permissions trigger a system request. When all are already held, the
		// listener is called at once, synchronously.
		if (!checkPermissions()) {
			requestSinglePermission();
		} else {
			if (listening != null)
				listening.permissionGranted();
		}

	}

	/**
	 * 判断是否全部权限已授予
	 */
	public boolean checkPermissions() {
		// Returns false as soon as one permission is not granted. A null or empty array counts as
		// all granted.
		boolean result = false;
		if (permissions != null) {
			for (int i = 0; i < permissions.length; i++) {
				// 如果有为失败的权限
				if (checkSelfsPermission(permissions[i])) {
					return result;
				}
			}

		}
		return true;
	}

	/**
	 * @Description 判断是否全部权限通过
	 * @param grantResults
	 */
	public boolean userGrantedAllPermissions(int[] grantResults) {
		boolean result = false;
		// An empty grantResults array, which the system gives when a request is interrupted,
		// counts as not granted.
		if (grantResults.length == 0) {
			return result;
		}
		// One denied entry is enough to make the whole result false.
		for (int i : grantResults) {
			if (i != PackageManager.PERMISSION_GRANTED) {
				return result;
			}
		}
		return true;
	}

	/**
	 * @param permission
	 * @return 权限未授予时返回true
	 */
	public boolean checkSelfsPermission(String permission) {
		// 获取一个权限
		int result = ContextCompat.checkSelfPermission(BaseActivity.this,
				permission);
		// 判断权限是否成功
		return result != PackageManager.PERMISSION_GRANTED;
	}

	public void requestSinglePermission() {
		// Requests the whole array, including permissions already held. The answer arrives in
		// onRequestPermissionsResult with REQUEST_CODE.
		ActivityCompat.requestPermissions(BaseActivity.this, permissions,
				REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The REQUEST_CODE case has no break and falls into default, which only breaks, so nothing
		// further runs.
		switch (requestCode) {
		case REQUEST_CODE: {// 请求码相对应
			boolean judge = userGrantedAllPermissions(grantResults);

			if (!judge) {
				if (listening != null)
					listening.permissionDenied();
			} else {
				if (listening != null)
					listening.permissionGranted();
			}

		}
		default: {
			break;
		}
		}
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) BaseActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		View currentFocus = BaseActivity.this.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	public void hideSoftKeyboard(View dialogWidget) {
		InputMethodManager imm = (InputMethodManager) BaseActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		if (dialogWidget != null) {
			// Uses the given view's own window token, so focus in this activity does not matter.
			imm.hideSoftInputFromWindow(dialogWidget.getWindowToken(), 0);
		}

	}

	public void showLeft() {
		// frame_layout is assigned in initTitleWidget, which must have run first.
		frame_layout.setVisibility(View.VISIBLE);
	}

	public void hideLeft() {
		frame_layout.setVisibility(View.GONE);
	}
}
