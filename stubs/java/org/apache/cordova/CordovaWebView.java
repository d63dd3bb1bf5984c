/*
 * Stand-in for the Apache Cordova Android framework (org.apache.cordova): the web view a plug-in
 * serves. The app's plug-ins call nothing on it.
 */
package org.apache.cordova;

public interface CordovaWebView {
}
