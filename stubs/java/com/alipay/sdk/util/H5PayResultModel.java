/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk): the result of an H5 payment. The stand-in
 * never pays, so there is no address to return to.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    public String getReturnUrl() {
        return "";
    }
}
