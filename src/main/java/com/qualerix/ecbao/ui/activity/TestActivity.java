/*
 * Web page activity that, after WebActivity's setup, logs its creation and loads one fixed test
 * address through the inherited loadUrl.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import unnamed.AppLog;

/**
 * 测试链接页
 */
public class TestActivity extends WebActivity {
    private Handler handler = new Handler();
    private boolean running = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.e("TestActivity", "TestActivity");
        loadUrl("http://app.example/bb/client_sp_opers/sau/61");
    }
}
