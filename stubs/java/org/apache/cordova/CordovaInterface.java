/*
 * Stand-in for the Apache Cordova Android framework (org.apache.cordova; the served AARs need
 * androidx): what a plug-in gets from the activity hosting it.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();
}
