/*
 * Stand-in for the Apache Cordova Android framework (org.apache.cordova): the base of a plug-in
 * that the page calls by action name.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
    }

    /** Runs an action; true when the plug-in knows it. The base knows none. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
