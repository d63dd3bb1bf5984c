/*
 * Swaps fragments in and out of a container and keeps a stack of the fragments that were replaced,
 * using a FragmentHelper. switchView runs one replace transaction. It can first push the fragment
 * it is replacing onto the stack, then records the new one as curFragment and commits.
 * switchViewBack replaces without pushing, and clearAndSwitchView empties the stack before
 * switching. onCreate must run before any of these calls, because it creates fragmentManager and
 * helper. The activity also opens other activities with a slide-in animation, and Back finishes it
 * with a reverse animation without popping the stack.
 */
package com.qualerix.ecbao.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.FragmentHelper;

/**
 * 拥有fragment切换功能的Activity
 *
 */
public abstract class ECSubActivity extends ECCNetActivity {

    /**
     * 当前显示的fragment
     */
    protected BaseFragment curFragment;
    /**
     * Assigned in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    protected FragmentManager fragmentManager;
    /**
     * Holds the stack of replaced fragments that the switch methods and getStackEmpty read.
     */
    private FragmentHelper helper;

    /**
     * 清除所有子Fragment，切换Fragment显示
     *
     * @param changeLayoutId
     * @param changeFragment
     */

    public void clearAndSwitchView(int changeLayoutId, BaseFragment changeFragment) {
        // After clearing, curFragment is null, so the switch below pushes nothing whatever
        // needSave says, and the stack ends up empty.
        clearFragment();
        switchView(changeLayoutId, changeFragment, false);
    }

    public void clearFragment() {
        helper.clearFragment();
        curFragment = null;
    }

    /**
     * 子类可复写此方法设置Fragment容器ID
     *
     * @return Fragment容器ID
     */
    public int getReplaceFragmentId() {
        return R.id.home_main_tab_content;
    }

    public boolean getStackEmpty() {
        return helper.getFragmentStack().isEmpty();
    }

    public void jumpToActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
        overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
    }

    public void jumpToActivity(Class activityClass, Bundle bundle) {
        Intent intent = new Intent();
        // A null bundle starts the activity with no extras rather than failing.
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(this, activityClass);
        startActivity(intent);
        overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
    }

    @Override
    public void onBackPressed() {
        // Finishes the whole activity directly; the saved fragment stack is never popped here.
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        helper = new FragmentHelper();
    }

    /**
     * 替换容器中的fragment
     *
     * @param fragment
     */
    public void switchView(BaseFragment fragment) {
        switchView(getReplaceFragmentId(), fragment, true);
    }

    /**
     * 替换容器中的fragment
     *
     * @param changeLayoutId
     * @param changeFragment
     */
    public void switchView(int changeLayoutId, BaseFragment changeFragment) {
        switchView(changeLayoutId, changeFragment, true);
    }

    /**
     * 替换容器中的fragment
     *
     * @param changeLayoutId
     * @param changeFragment
     * @param needSave 是否把当前fragment保存到Fragment栈中
     */
    public void switchView(int changeLayoutId, BaseFragment changeFragment, boolean needSave) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(changeLayoutId, changeFragment);
        // Only the fragment being replaced is pushed. On the first switch curFragment is null, so
        // nothing is pushed. Example: A is shown and switchView(B) runs, leaving stack [A] with B
        // current.
        if (needSave && curFragment != null) {
            helper.pushFragment(curFragment);
        }
        // curFragment changes now, but FragmentTransaction.commit only schedules the replace, so
        // the view updates slightly later.
        curFragment = changeFragment;
        ft.commit();
    }

    /**
     * 切换Fragment视图，不保存到Fragment栈中，一般用在返回操作中
     *
     * @param changeLayoutId
     * @param changeFragment
     */
    public void switchViewBack(int changeLayoutId, BaseFragment changeFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(changeLayoutId, changeFragment);
        curFragment = changeFragment;
        ft.commit();
    }

}
