/*
 * Declares no methods or constants, so implementing it adds no behaviour or obligations to a type.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

public interface MotherInterface {
}
