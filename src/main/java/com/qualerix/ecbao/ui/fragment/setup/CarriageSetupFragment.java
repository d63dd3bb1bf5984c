/*
 * Fragment whose whole view is a WebView created in code, with JavaScript enabled, showing the
 * bundled carriage_setup.html page.
 */
package com.qualerix.ecbao.ui.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qualerix.ecbao.ui.fragment.BaseFragment;

/**
 * 运费设置：与 CarriageSetupActivity 同一个本地网页
 */
public class CarriageSetupFragment extends BaseFragment {

    public static CarriageSetupFragment newInstance() {
        return new CarriageSetupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new WebView is built each time the view is created, so the page reloads and any page
        // state is lost when the fragment's view is rebuilt.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/images/carriage_setup.html");
        return webView;
    }
}
