/*
 * Plain mutable bean for one histogram bar: a label, a float value and an int colour, which stay
 * null, 0 and 0 until their setters run.
 */
package com.qualerix.ecbao.ui.widget.chart;

/**
 * 直方图的一根柱子：名称、数值、颜色
 */
public class HistogramChartModel {

    private String name;
    private float value;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
