/*
 * Converts between dp, sp and pixels, reports screen size, colours the status bar, and reads or
 * writes new-message sound, vibration and per-group shield flags through the inherited
 * SharedPreferences helpers. Density comes from two places: the Context-taking dp methods cache it
 * in a static field, while the no-Context methods read it through getMetrics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.my.baselibrary.base.BaseApplication;

/**
 * 屏幕尺寸换算（带 Context 或不需要 Context）与消息提醒等设置项（SharedPreferenceUtil）
 */
public class DensityUtils extends SharedPreferenceUtil {
  /**
   * Zero means the value has not been read yet. The first call that takes a Context fills it, and
   * later calls reuse it whatever Context they pass.
   */
  private static float density=0;

  public static int dip2px(Context context, float dpValue) {
      if(density==0)
          density = context.getResources().getDisplayMetrics().density;
      // Adding 0.5 and then truncating rounds half up for positive values. For example, density
      // 1.5 and 10.3 dp give 15.45 + 0.5 = 15.95, which becomes 15.
      return (int) (dpValue * density + 0.5f);
  }

  public static int px2dip(Context context, float pxValue) {
	  if(density==0)
      	density = context.getResources().getDisplayMetrics().density;
      return (int) (pxValue / density + 0.5f);
  }

  /**
   * Set by SetDisplayMetrics from the first screen; until then the application's metrics are
   * used.
   */
  private static DisplayMetrics displayMetrics;

  /**
   * Fills a new DisplayMetrics once, so it is a snapshot taken at call time. It stays unchanged
   * until this method is called again.
   */
  public static void SetDisplayMetrics(Activity activity) {
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      displayMetrics = dm;
  }

  private static DisplayMetrics getMetrics() {
      if (displayMetrics != null) {
          return displayMetrics;
      }
      return BaseApplication.getContext().getResources().getDisplayMetrics();
  }

  public static int getDisplaywidthPixels() {
      return getMetrics().widthPixels;
  }

  public static int getDisplayheightPixels() {
      return getMetrics().heightPixels;
  }

  /**
   * dp 转 px，四舍五入
   */
  public static int dip2px(float dpValue) {
      return (int) (dpValue * getMetrics().density + 0.5f);
  }

  public static int dp2px(float dpValue) {
      return dip2px(dpValue);
  }

  public static int sp2px(Context context, float spValue) {
      // Uses scaledDensity, which includes the user's font-size setting. It is read fresh on every
      // call and not taken from the cached density.
      return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
  }

  public static int px2sp(Context context, float pxValue) {
      return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
  }

  /**
   * 设置状态栏颜色（Android 5.0 起）
   */
  public static void setColor(Activity activity, int color) {
      // setStatusBarColor exists only from API 21, so devices below that keep their default status
      // bar colour.
      if (Build.VERSION.SDK_INT >= 21) {
          activity.getWindow().setStatusBarColor(color);
      }
  }

  /**
   * 新消息声音提醒，默认开启
   */
  public static boolean getSystemSound() {
      return getSetting().getBoolean("system_sound", true);
  }

  public static void setSystemSound(boolean on) {
      getSetting().edit().putBoolean("system_sound", on).commit();
  }

  /**
   * 新消息震动提醒，默认开启
   */
  public static boolean getSystemShake() {
      return getSetting().getBoolean("system_shake", true);
  }

  public static void setSystemShake(boolean on) {
      getSetting().edit().putBoolean("system_shake", on).commit();
  }

  /**
   * 是否屏蔽了该群（屏蔽的群不自动加入）
   */
  public static boolean getChatGroupShield(String roomId) {
      // Each room gets its own key by appending roomId, so a null roomId reads the key
      // chat_group_shield_null.
      return getTagBoolean("chat_group_shield_" + roomId);
  }
}
