/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.qualerix.ecbao.ui.activity.stock.bean;

public class StockQuerryBean {
}
