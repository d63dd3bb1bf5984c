/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): the name of the QQ platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
