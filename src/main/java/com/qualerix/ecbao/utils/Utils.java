package com.qualerix.ecbao.utils;

import unnamed.AppInfo;

/**
 * 应用与设备信息（与 unnamed.AppInfo 相同）
 */
public class Utils extends AppInfo {
}
