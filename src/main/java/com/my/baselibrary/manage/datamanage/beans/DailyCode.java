/*
 * Defines int codes and matching string keys as static constants only.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

public class DailyCode implements Serializable {
    public final static String RIBAOKEY = "ribao";
    public final static int RIBAO = 1;
    public final static String ZHOUBAOKEY = "zhoubao";
    public final static int ZHOUBAO = 2;
    public final static String YUEBAOKEY = "yuebao";
    public final static int YUEBAO = 3;
    /**
     * RENWU shares value 2 with ZHOUBAO and SHENPI shares 3 with YUEBAO, so an int alone can't
     * tell these apart.
     */
    public final static int RENWU = 2;
    public final static int SHENPI = 3;
}
