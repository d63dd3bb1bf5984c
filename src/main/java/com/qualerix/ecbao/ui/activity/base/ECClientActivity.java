/*
 * Base FragmentActivity that removes the window title and hides the soft keyboard when a touch
 * starts outside the focused EditText. It looks up the shared toolbar lazily for the navigation
 * helpers, and it exits the process on a second back press within two seconds. The keyboard check
 * runs in dispatchTouchEvent before the event reaches any view. The back-press state is a static
 * flag shared by every screen built on this class.
 */
package com.qualerix.ecbao.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端基类Activity
 */
public abstract class ECClientActivity extends FragmentActivity {
    /**
     * true 表示用户按下了 返回键 可以退出程序 false 表示用户只是按下了 返回键
     */
    private static boolean isQuit = false;

    /**
     * 通用Toolbar
     */
    private CommonToolBar mToolBar;

    /**
     * Each activity has its own Timer thread, cancelled in onDestroy.
     */
    Timer mTimer = new Timer();

    /**
     * 隐藏软键盘
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断用户是否需要隐藏输入法 当前焦点是EditText且点击不在其区域内时应该隐藏 SoftInput
     *
     * @param v 控件
     * @param e 输入法事件
     */
    private boolean isHideInput(View v, MotionEvent e) {
        if (v != null && (v instanceof EditText)) {
            // The touch is compared with the field's bounds in window coordinates. The bounds are
            // exclusive, so a touch exactly on an edge counts as outside. Example: a field at
            // (20,100) sized 300×50 keeps the keyboard for a touch at (50,120) and hides it for a
            // touch at (50,160).
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // 视图指针取 控件的相对于窗口的位置
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // 如果点击事件的坐标落在此中则 表示当前焦点不需要隐藏
            if (e.getX() > left && e.getX() < right && e.getY() > top
                    && e.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Dispatch onTouch
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the touch still
        // reaches its view after the keyboard hides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                // 隐藏软键盘
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 检查CommonToolBar
     */
    protected CommonToolBar getCommonToolBar() {
        // The toolbar is looked up on first use; if the layout has no ec_common_toolbar, the field
        // stays null and each call repeats the lookup.
        if (mToolBar == null) {
            initCommonToolBar();
        }
        return mToolBar;
    }

    /**
     * 初始化通用Toolbar
     */
    protected void initCommonToolBar() {
        mToolBar = (CommonToolBar) findViewById(R.id.ec_common_toolbar);
    }

    /**
     * 两次按下返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // isQuit is static, so a first press on one screen arms the exit for a press on another
        // screen within the 2000 ms window.
        if (!isQuit) {
            isQuit = true;
            Toast.makeText(getBaseContext(), R.string.toast_quit,
                    Toast.LENGTH_SHORT).show();
            TimerTask task = null;
            task = new TimerTask() {
                @Override
                public void run() {
                    isQuit = false;
                }
            };
            mTimer.schedule(task, 2000);
        } else {
            // The second press finishes this screen and then ends the whole process with
            // System.exit.
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before any setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer drops any pending reset task and stops its thread.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * 初始化导航栏（即页面的通用Toolbar）
     */
    public void initNaviBar() {
        initCommonToolBar();
    }

    public void openNavi() {
        getCommonToolBar().openNavi();
    }

    public void closeNavi() {
        getCommonToolBar().closeNavi();
    }

    public void showLeftImageView() {
        getCommonToolBar().showLeftImageView();
    }

    public void setNaviButtonListener(NaviButtonListener listener) {
        getCommonToolBar().setNaviButtonListener(listener);
    }

    /**
     * 布局中android:onClick="onClickView"的点击，子类按需重写
     */
    public void onClickView(View v) {
    }

    /**
     * 设置Toolbar的监听事件
     */
    public void setCommListener(CommonToolbarListener listener) {
        // Uses mToolBar directly, so initNaviBar or getCommonToolBar must have run first.
        mToolBar.setmListener(listener);
    }
}
