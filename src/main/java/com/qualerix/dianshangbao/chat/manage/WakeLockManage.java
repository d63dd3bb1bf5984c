/*
 * Declares a class with no fields or methods.
 */
package com.qualerix.dianshangbao.chat.manage;

public class WakeLockManage {
}
