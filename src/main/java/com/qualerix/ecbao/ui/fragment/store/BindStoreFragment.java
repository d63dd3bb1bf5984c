/*
 * Hands out one fragment instance held in a static field and creates it on the first request. The
 * titled factory also replaces that shared instance's arguments with a bundle that holds the title
 * under "title".
 */
package com.qualerix.ecbao.ui.fragment.store;

import android.os.Bundle;
import android.view.View;

import com.qualerix.ecbao.ui.fragment.BaseFragment;

public class BindStoreFragment extends BaseFragment {
    /**
     * Set lazily by either factory and then reused, so both factories return the same object.
     */
    private static BindStoreFragment bindStoreFragment = null;
    public static BindStoreFragment newInstance(String title){
        if (bindStoreFragment == null) {
            bindStoreFragment = new BindStoreFragment();
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        bindStoreFragment.setArguments(args);
        return bindStoreFragment;
    }
    public static BindStoreFragment newInstance(){
        if (bindStoreFragment == null) {
            bindStoreFragment = new BindStoreFragment();
        }
        return bindStoreFragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void onClickView(View v) {

    }

}
