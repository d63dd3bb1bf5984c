package com.qualerix.ecbao.utils;

import unnamed.AppLog;

/**
 * 日志工具类（与 unnamed.AppLog 相同）
 */
public class EcBaoLogger extends AppLog {
}
