/*
 * Two fixed scale factors, one for width and one for height.
 */
package com.qualerix.ecbao.support.constants;

public class Scaleconstants {

	public static final double WELCOME_SCALE_WIDTH = 0.787;
	public static final double WELCOME_SCALE_HEITH = 1.1;
}
