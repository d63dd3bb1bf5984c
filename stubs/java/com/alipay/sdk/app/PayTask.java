/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk; the served artifact has another h5Pay
 * signature). A billing service is not rebuilt: this one knows no Alipay order in any page
 * address and answers every payment as unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The order carried by an Alipay H5 payment address; none here, so the page stays in the web view. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return null;
    }

    /** Pays the order; always unpaid, with no address to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel();
    }
}
