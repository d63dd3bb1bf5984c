/*
 * Declares one callback that receives a VipMessage.
 */
package com.qualerix.ecbao.ui.fragment.home;

import com.qualerix.ecbao.ui.fragment.home.bean.VipMessage;

public interface IVipMessageViewListening {
    void getMessage(VipMessage vipMessage);
}
