/*
 * Keeps a stack of BaseFragment instances for back navigation, together with a separately tracked
 * current fragment. Pushing leaves the current fragment unchanged, while popping makes the popped
 * fragment current. Null pushes are ignored, and peeking or popping an empty stack returns null
 * instead of throwing.
 */
package com.qualerix.ecbao.ui.fragment;

import java.util.Stack;

/** 
 * @Description Fragment帮助类 
 */
public class FragmentHelper {
    private Stack<BaseFragment> fragmentStack ;

    /**
     * 当前的Fragment
     */
    private BaseFragment curFragment;


    public FragmentHelper(){
        fragmentStack = new Stack<BaseFragment>();
    }

    /**
     * 清除Fragment
     */
    public void clearFragment(){
        fragmentStack.clear();
    }

    public BaseFragment getCurFragment() {
        return curFragment;
    }

    public Stack<BaseFragment> getFragmentStack() {
        return fragmentStack;
    }

    /**
     * 获得顶上的Fragment
     */
    public BaseFragment getTopFragment(){
        if(!fragmentStack.isEmpty())
            return fragmentStack.peek();
        return null;
    }

    /**
     * 从栈弹出来Fragment
     */
    public BaseFragment popFragment(){
        if(!fragmentStack.isEmpty()){
            // The popped fragment, not the new top, becomes the current one.
            curFragment = fragmentStack.pop();
            return curFragment;
        }
        return null;
    }

    /**
     * 把Fragment加入栈中
     */
    public void pushFragment(BaseFragment fragment){
        if(fragment != null)
            fragmentStack.push(fragment);
    }

    public void setCurFragment(BaseFragment curFragment) {
        this.curFragment = curFragment;
    }

    public void setFragmentStack(Stack<BaseFragment> fragmentStack) {
        // Replaces the whole stack; getFragmentStack hands out this same live instance.
        this.fragmentStack = fragmentStack;
    }
}
