/*
 * Stand-in for the Apache Cordova Android framework (org.apache.cordova): the channel back to the
 * page's JavaScript for one plug-in call. The app's plug-ins only keep it.
 */
package org.apache.cordova;

public class CallbackContext {
}
