/*
 * Declares an empty public class with no fields or methods.
 */
package com.qualerix.dianshangbao.chat.group;

public class test {
}
