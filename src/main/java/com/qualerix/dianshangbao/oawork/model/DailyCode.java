/*
 * Groups int codes and string keys as static constants. RENWU shares 2 with ZHOUBAO, and SHENPI
 * shares 3 with YUEBAO, so an int alone cannot tell those pairs apart.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class DailyCode implements Serializable{
    public static final int RIBAO=1;
    public static final int ZHOUBAO=2;
    public static final int YUEBAO=3;
    public static final int RENWU=2;
    public static final int SHENPI=3;

    public static final String RIBAOKEY="ribao";
    public static final String ZHOUBAOKEY="zhoubao";
    public static final String YUEBAOKEY="yuebao";

}
