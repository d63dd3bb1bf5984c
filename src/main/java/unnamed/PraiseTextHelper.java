/*
 * Fits a string of liker names on one TextView line, followed by a "...共N人" total.
 */
package unnamed;

import android.widget.TextView;

/**
 * 点赞人名单：一行放不下时截短名字，后面接“...共N人”
 */
public class PraiseTextHelper {
    private final TextView textView;
    private final String names;

    public PraiseTextHelper(TextView textView, String names) {
        this.textView = textView;
        this.names = names;
    }

    /**
     * 试排时接在名字后面的占位文字（与截短后的结尾同宽）
     */
    public String getDefaultText() {
        return "...共99人";
    }

    /**
     * 截短名字，留出 suffixWidth 给“...共N人”
     */
    public void setTextShow(int iconWidth, int lineCount, int personCount, int suffixWidth, int digitCount) {
        // Example: width 300, padding 10 and 10, suffixWidth 80 leaves 200 px, and breakText
        // counts how many leading characters fit. A negative width is clamped to 0, which leaves
        // only the suffix.
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() - suffixWidth;
        int fit = textView.getPaint().breakText(names, true, Math.max(available, 0), null);
        textView.setText(names.substring(0, fit) + "...共" + personCount + "人");
    }
}
