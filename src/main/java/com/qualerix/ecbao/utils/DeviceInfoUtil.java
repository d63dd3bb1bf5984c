/*
 * Declares an empty utility class with no members or behavior.
 */
package com.qualerix.ecbao.utils;

public class DeviceInfoUtil {
}
