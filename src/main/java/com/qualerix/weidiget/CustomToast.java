/*
 * Static short-message helper that forwards the text to TwoButtonDialog.toast unchanged.
 */
package com.qualerix.weidiget;

/**
 * 短提示：同 TwoButtonDialog.toast
 */
public class CustomToast {
    public static void toast(String s) {
        TwoButtonDialog.toast(s);
    }
}
