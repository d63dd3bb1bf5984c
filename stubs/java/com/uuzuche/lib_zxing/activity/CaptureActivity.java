/*
 * Stand-in for the QR-code scanner screen of lib_zxing (com.uuzuche.lib_zxing; no registry serves
 * it). A camera is a device and is not rebuilt: the screen reads no code and at once returns
 * result_type 2 (failed), along with the extras it was started with.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    private static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        if (getIntent().getExtras() != null) {
            result.putAll(getIntent().getExtras());
        }
        result.putInt("result_type", RESULT_FAILED);
        result.putString("result_string", "");
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }
}
