package com.qualerix.dianshangbao.base;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the chat, OA and mine screens (BaseActivity, BaseNewActivity). It is a FragmentActivity
 * so that those screens can host support fragments through getSupportFragmentManager.
 */
public abstract class FinalActivity extends FragmentActivity {
}
