/*
 * Empty class with no fields or methods.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

public class StoreGrid {
}
