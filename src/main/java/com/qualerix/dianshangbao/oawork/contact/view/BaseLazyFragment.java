/*
 * Base fragment that defers content loading until the fragment has a view and is marked visible,
 * for pagers that set the user-visible hint. The root view is built once by createView and reused
 * on later onCreateView calls. onLazyLoad runs from onCreateView, from setUserVisibleHint(true)
 * and from onResume whenever the view exists and the hint is true, so a subclass may see it
 * several times. onLazyStop runs when the hint turns false after the view exists.
 */
package com.qualerix.dianshangbao.oawork.contact.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment懒加载抽象实现。
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Fragment所在的Activity上下文。
     */
    protected Activity activity;

    /**
     * 视图是否已经初始化
     */
    protected boolean isViewCreated = false;

    private View rootView;

    /**
     * 此方法相当于Fragment的OnCreate方法，只是初始对象不调用改方法。而是在onCreateView中，判断是否可见时调用。
     */
    protected abstract void onLazyLoad();

    /**
     * 页面不可见时 调用
     */
    protected void onLazyStop() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    /**
     * 将View从其父容器中移除
     */
    final void detachFromParent(View rootView) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept false while the view is being built, so a visibility change during createView
        // cannot trigger loading early.
        isViewCreated = false;
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        // A reused root view may still be attached to its old container, and adding a view that
        // already has a parent throws, so it is detached first.
        detachFromParent(rootView);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            onLazyLoad();
        }
        return rootView;
    }

    /**
     * 初始化View的抽象方法。
     *
     * @param inflater 布局获取器
     * @param parent   父容器
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    /**
     * 此方法调用意味着，该Fragment是可见或不可见的。
     * 需要在调用 super.setUserVisibleHint(isVisibleToUser);之前 来判断是否View已经创建，否则用getUserVisibleHint会不正确
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isViewCreated) {
            onLazyLoad();
        } else if (isViewCreated) {
            onLazyStop();
        }
        //如果isViewCreated为 false 说明view没有初始化成功
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isViewCreated) {
            onLazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaching here as well lets a later onCreateView on a new instance's container not
        // collide with the cached view.
        detachFromParent(rootView);
        super.onDestroy();
    }
}
