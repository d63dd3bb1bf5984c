/*
 * Hands out chart colours in a fixed cycle from one static counter shared by all callers.
 */
package unnamed;

import android.graphics.Color;

/**
 * 依次取图表颜色，取完一轮后从头开始
 */
public class ColorPicker {

    private static final int[] COLORS = {
            Color.rgb(250, 128, 114), Color.rgb(100, 181, 246), Color.rgb(129, 199, 132),
            Color.rgb(255, 183, 77), Color.rgb(186, 104, 200), Color.rgb(77, 208, 225),
            Color.rgb(240, 98, 146), Color.rgb(161, 136, 127)};

    private static int next = 0;

    public static int pickColor() {
        // The modulo wraps the index: with eight colours, the ninth call returns the first one
        // again.
        int color = COLORS[next % COLORS.length];
        next++;
        return color;
    }
}
