/*
 * Declares an empty class with no fields and no methods beyond those inherited from Object.
 */
package com.qualerix.ecbao.bean;

public class StockBean {
	
}
