/*
 * Declares an Activity that has no members or behavior of its own.
 */
package com.qualerix.dianshangbao.chat;

import android.app.Activity;

public class ScanActivity extends Activity {
}
