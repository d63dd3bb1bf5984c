/*
 * Serves as the base activity for screens that share a header bar. It keeps protected references
 * to the header views: back image and text, title, right image and text, search box, chat icon,
 * left layout, and company name and head. Small public methods switch these views' visibility or
 * set their text and images. onCreate builds the tint manager and wait dialog, records the
 * instance in currentActivity, caches the application context and an inflater, and asks for a
 * translucent status bar on API 19 and up. The static show and showForResult helpers build
 * explicit intents tagged with the target's class name and start them.
 */
package com.qualerix.dianshangbao.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import unnamed.LogUtil;

public abstract class BaseNewActivity extends FinalActivity {
	/**
	 * None of the header view fields is assigned in this class, and every toggle method
	 * dereferences its field directly, so calling one before its field is set throws
	 * NullPointerException.
	 */
	protected ImageView backImg;
	protected ImageView rightImg;
	protected TextView titleText;
	protected TextView rightText;
	protected TextView backText, companyName;
	protected RelativeLayout searchLayout;
	protected ImageView chatIcon;
	protected FrameLayout leftLayout;
	/**
	 * Holds the application context rather than the activity, so views made with inflater get the
	 * application's theme instead of this activity's.
	 */
	protected Context context;
	protected LayoutInflater inflater;
	protected HeadImgWeight companyHead;
	private ProgressBar waitBar;
	private ProgressDialog waitDialog;
	/**
	 * Holds the most recently created instance of any subclass; it is set in onCreate and cleared
	 * in onDestroy when that same instance is destroyed.
	 */
	public static Activity currentActivity;

	/**
	 * Stays null until onCreate runs.
	 */
	public SystemBarTintManager tintManager = null;

	public void AddPicActivityList() {
	}

	/**
	 * 顶部状态栏着色
	 */
	@TargetApi(19)
	private View createStatusBarView(Activity activity, int color) {
		View view = null;
		try {
			// If the platform lacks status_bar_height, the identifier is 0 and
			// getDimensionPixelSize throws; the catch below then makes this method return null.
			int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			int height = activity.getResources().getDimensionPixelSize(identifier);
			LogUtil.w("height", identifier + "---" + height);
			view = new View(activity);
			// The view spans the full width and exactly the status bar's height, so it covers the
			// strip that the translucent flag exposes.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			view.setLayoutParams(params);
			// The fill uses the color argument.
			view.setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}

	/**
	 * These title getters return null in this class, so callers must handle a null result.
	 */
	public Button getBtnTitleLeft() {
		return null;
	}

	public Button getBtnTitleRight() {
		return null;
	}

	public Button getBtnTitleSelect() {
		return null;
	}

	public TextView getTxtTitle() {
		return null;
	}

	public TextView getTxtTitleNum() {
		return null;
	}

	public View getViewTitle() {
		return null;
	}

	public ProgressBar getWaitBar() {
		return waitBar;
	}

	/**
	 * The dialog is created in onCreate, so this returns null before then.
	 */
	public ProgressDialog getWaitDialog() {
		return waitDialog;
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBtnBack() {
		backImg.setVisibility(View.GONE);
	}

	public void hideLeft() {
		leftLayout.setVisibility(View.GONE);
	}

	/**
	 * With nothing focused, getCurrentFocus returns null and the overload below does nothing.
	 */
	public void hideSoftKeyboard() {
		hideSoftKeyboard(getCurrentFocus());
	}

	public void hideSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (v != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void hideTitle() {
		titleText.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tintManager = new SystemBarTintManager(BaseNewActivity.this);
		waitDialog = new ProgressDialog(this);
		// Set before the translucent flag is applied, so currentActivity names this instance even
		// if applying the flag fails.
		currentActivity = this;
		context = getApplicationContext();
		inflater = LayoutInflater.from(context);
		// A failure here is only printed, and creation carries on without the translucent status
		// bar.
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer activity's reference: if A is created, then B is
		// created, then A is destroyed, currentActivity stays B.
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 隐藏返回按钮
	 */
	public void seBackHide() {
		// Same effect as hideBtnBack and setBack_imgHide; all three hide only backImg and leave
		// backText as it is.
		backImg.setVisibility(View.GONE);
	}

	public void setBackShow() {
		backImg.setVisibility(View.VISIBLE);
	}

	public void setBackTextContent(String backContent) {
		showText(backText, backContent);
	}

	/**
	 * 隐藏返回键图片
	 */
	public void setBack_imgHide() {
		backImg.setVisibility(View.GONE);
	}

	public void setBack_imgShow() {
		backImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏返回键文字
	 */
	public void setBack_textHide() {
		backText.setVisibility(View.GONE);
	}

	public void setBack_textShow() {
		backText.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示返回按钮
	 */
	public void setBtnBack() {
		backImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 先谈设置图片隐藏
	 */
	public void setChat_setHide() {
		chatIcon.setVisibility(View.GONE);
	}

	/**
	 * 替换设置图片
	 */
	public void setChat_setReplace(int id) {
		// Swaps only the image and not the visibility, so a hidden icon stays hidden until
		// setChat_setShow runs.
		chatIcon.setImageResource(id);
	}

	/**
	 * 现在到设置图片显示
	 */
	public void setChat_setShow() {
		chatIcon.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings({ "unused" })
	public void setColor(Activity activity, int color) {
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				View statusBarView = createStatusBarView(activity, color);
				ViewGroup decorView = (ViewGroup) window.getDecorView();
				// Appended as the decor view's last child, so it draws over the top edge of the
				// window.
				decorView.addView(statusBarView);
				// Assumes the content frame's first child is a ViewGroup; a missing child or
				// another view type throws, and the catch only prints the error.
				ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
				// Fitting system windows pads the root view by the status bar inset so content
				// starts below the colored strip, and clipToPadding keeps children out of that
				// padding.
				rootView.setFitsSystemWindows(true);
				rootView.setClipToPadding(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏公司名称和头像
	 */
	public void setCompanyHide() {
		// The name and the head are always toggled together.
		companyName.setVisibility(View.GONE);
		companyHead.setVisibility(View.GONE);
	}

	public void setCompanyShow() {
		companyName.setVisibility(View.VISIBLE);
		companyHead.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右边图片
	 */
	public void setRightHide() {
		rightImg.setVisibility(View.GONE);
	}

	/**
	 * 显示右边图片
	 */
	public void setRightShow() {
		rightImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示右边图片
	 * 
	 * @param id
	 */
	public void setRightShow(int id) {
		// Unlike the no-argument overload, this also replaces the image before showing it.
		rightImg.setImageResource(id);
		rightImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示右边文字
	 */
	public void setRightTextContent(String rightContent) {
		showText(rightText, rightContent);
	}

	public void setRightTextHide() {
		rightText.setVisibility(View.GONE);
	}

	public void setRightTextShow() {
		rightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏搜索框
	 */
	public void setSearchHide() {
		searchLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置搜索框显示
	 */
	public void setSearchShow() {
		searchLayout.setVisibility(View.VISIBLE);
	}

	public void setTitleBack(String str) {
	}

	/**
	 * 从string文件中获取Title名称
	 * 
	 * @param resId
	 */
	public void setTitleContent(int resId) {
		// getString throws Resources.NotFoundException for an id that has no string resource.
		setTitleContent(this.getResources().getString(resId));
	}

	/**
	 * 设置标题文字名称
	 * 
	 * @param str
	 */
	public void setTitleContent(String str) {
		showText(titleText, str);
	}

	/**
	 * 隐藏标题栏
	 */
	public void setTitleHide() {
		titleText.setVisibility(View.GONE);
	}

	public void setTitleImg(int i) {
	}

	public void setTitleLeft(int i) {
		setTitleLeft(this.getResources().getString(i));
	}

	public void setTitleLeft(String str) {
	}

	public void setTitleNum(String i) {
	}

	/**
	 * 从string文件中获取资源id
	 */
	public void setTitleRight(int resid) {
		setTitleRight(this.getResources().getString(resid));
	}

	public void setTitleRight(String str) {
	}

	/**
	 * 显示标题栏
	 */
	public void setTitleShow() {
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示leftLayout
	 */
	public void showLeft() {
		leftLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示标题栏
	 */
	public void showTitle() {
		titleText.setVisibility(View.VISIBLE);
	}

	public void showToast(final String msg) {
		// Uses the base context, so the toast shows with that context's resources.
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private void showText(final TextView textView, String str) {
		// Always shows the view first; "" + str makes a null argument display as the text "null".
		textView.setVisibility(View.VISIBLE);
		textView.setText("" + str);
	}

	/**
	 * 界面跳转
	 * 
	 * @param curActivity
	 *            当前界面
	 * @param destClazz
	 *            目标跳转界面
	 */
	public static final void show(Activity curActivity, Class<? extends Activity> destClazz) {
		// Passes null data, so the intent carries only the "id" extra.
		show(curActivity, destClazz, null);
	}

	/**
	 * @param curActivity
	 *            当前界面
	 * @param destClazz
	 *            目标跳转界面
	 * @param data
	 *            传递的数据Bundle
	 */
	public static final void show(Activity curActivity, Class<? extends Activity> destClazz, Bundle data) {
		Intent mIntent = new Intent(curActivity, destClazz);
		// The "id" extra holds the target's canonical name, for example "a.b.FooActivity"; data is
		// merged afterwards, so an "id" key inside data replaces it.
		mIntent.putExtra("id", destClazz.getCanonicalName());
		if (data != null) {
			mIntent.putExtras(data);
		}
		curActivity.startActivity(mIntent);
	}

	public static final void show(Activity curActivity, Class<? extends Activity> destClazz, Bundle data, boolean isNewRootTask) {
		Intent mIntent = new Intent(curActivity, destClazz);
		mIntent.putExtra("id", destClazz.getCanonicalName());
		if (data != null) {
			mIntent.putExtras(data);
		}
		if (isNewRootTask) {
			// With FLAG_ACTIVITY_NEW_TASK the target may start in a new task instead of on the
			// caller's back stack.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		curActivity.startActivity(mIntent);
	}

	/**
	 * Accepts any Context, so it can start a screen from something that is not an activity.
	 */
	public static final void show(Context curActivity, Class<? extends Activity> destClazz, Bundle data) {
		Intent mIntent = new Intent(curActivity, destClazz);
		mIntent.putExtra("id", destClazz.getCanonicalName());
		if (data != null) {
			mIntent.putExtras(data);
		}
		curActivity.startActivity(mIntent);
	}
	
	public static final void showForResult(Activity curActivity, Class<? extends Activity> destClazz, Bundle data,
			int requestCode,boolean isFinish) {
		Intent mIntent = new Intent(curActivity, destClazz);
		mIntent.putExtra("id", destClazz.getCanonicalName());
		if (data != null) {
			mIntent.putExtras(data);
		}
		
		// The result comes back to curActivity's onActivityResult under requestCode, and only when
		// requestCode is zero or more.
		curActivity.startActivityForResult(mIntent, requestCode);
	}
}
