/*
 * Plain settings holder for one chart axis: a name, the label strings, text size and color, line
 * color, a limit on label characters, and flags for grid lines, inside labels and tilted labels.
 * The defaults are 12 for text size, 10 for the label limit, light gray text and gray lines, with
 * every flag off.
 */
package com.qualerix.ecbao.ui.widget.chart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class AxisModel {
    /**
     * Public defaults that the text size and label-limit fields start from.
     */
    public static final int DEFAULT_MAX_AXIS_LABEL_CHARS = 10;
    public static final int DEFAULT_TEXT_SIZE_SP = 12;
    private int textSize = DEFAULT_TEXT_SIZE_SP;
    private int maxLabelChars = DEFAULT_MAX_AXIS_LABEL_CHARS;
    private String name;
    /**
     * Starts as an empty list, so getValues returns null only after setValues(null); both the
     * getter and the setter pass the list reference through without copying it.
     */
    private List<String> values = new ArrayList<String>();
    private boolean hasLines = false;
    private boolean isInside = false;
    private boolean hasTiltedLabels = false;
    private int textColor = Color.LTGRAY;
    private int lineColor = Color.GRAY;

    public int getLineColor() {
        return lineColor;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public String getName() {
        return name;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public List<String> getValues() {
        return values;
    }

    public boolean isHasLines() {
        return hasLines;
    }

    public boolean isHasTiltedLabels() {
        return hasTiltedLabels;
    }

    public boolean isInside() {
        return isInside;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public void setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
    }

    public void setInside(boolean isInside) {
        this.isInside = isInside;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
