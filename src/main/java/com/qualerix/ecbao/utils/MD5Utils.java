package com.qualerix.ecbao.utils;

import unnamed.HashUtil;

/**
 * 请求签名的 MD5（与 unnamed.HashUtil 相同）
 */
public class MD5Utils extends HashUtil {
}
