/*
 * Declares an empty public class with no fields or methods.
 */
package com.qualerix.dianshangbao.mine.model;

public class test1 {
}
