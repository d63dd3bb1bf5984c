/*
 * Shortens a string to a width estimated from the screen size and text size, adds a count suffix
 * and a clickable expand label, and switches between the short form and the full string on each
 * click. setTextShow computes the short form and hands it to setClickableSpanForTextView. The
 * inner ExpandSpan reads the shared textView, text and fullText fields to pick the next form.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.my.baselibrary.base.BaseApplication;

public class ExpandableTextHelper {
	private String fullText = "123456789abcdefg";
	private String expandLabel = "  展开";
	private String collapseLabel = "  收起";
	private TextView textView;
	private String text = "";

	private int reservedWidth = 0; 
    private int screenWidth = DensityUtils.getDisplaywidthPixels();
	
	public ExpandableTextHelper(TextView textView, String text) {
		this.textView = textView;
		this.text = text;
		// fullText keeps the untouched string; text is later overwritten with the shortened form.
		fullText = text;
	}
	
    public static float getTextViewLength(TextView textView, String text) {  
        TextPaint paint = textView.getPaint();  
        float textLength = paint.measureText(text);  
        return textLength;  
    }  
	
	public String getDefaultText() {
		return expandLabel;
	}
	/**
	 * 获取RadioButton的长度
	 */
	public int getRadioButtonTextWidth(TextView v) {
		try {
		// A fresh Paint copies only the text size, so the view's typeface is ignored; any
		// exception yields 0.
		Paint paint = new Paint();
		paint.setTextSize(v.getTextSize());
		String str = v.getText().toString();
		int w = (int)paint.measureText(str);
		return w;
		} catch (Exception e) {}
		return 0;
	}
	
	public int getTextViewWidth(String contentText) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// Always measures at 12sp, whatever the text size of the view.
		float textSize = DensityUtils.sp2px(BaseApplication.getContext(), 12); // 12sp
		paint.setTextSize(textSize);
		float length = paint.measureText(contentText);
		Log.w("textw", length + "------------sss");
		return (int)length;
	}
	
	public void setClickableSpanForTextView(TextView textView,
			ClickableSpan clickableSpan, String showText, int start, int end) {
		SpannableString spanString = new SpannableString(showText);
		spanString.setSpan(clickableSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanString);
		textView.setLinkTextColor(BaseApplication.getContext().getResources().getColor(R.color.color_28b4f4));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// setMovementMethod makes the view focusable and clickable, so these calls come after it
		// to turn that off; the span still gets touches through LinkMovementMethod.
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setLongClickable(false);
	}

	/**
	 *
	 * @param w 预留宽度
	 * @param remain 未使用
	 * @param counts 人数
	 * @param nums 预留图标长度
	 * @param lines 一行还是一行以上
     */
	public void setTextShow(int w, int remain, int counts, int nums, int lines) {
		String REASON = "..." + "共" + counts + "人";
		reservedWidth = w;
		int lineHeitht = DensityUtils.sp2px(BaseApplication.getContext(), 12);
		int moreWidth = lineHeitht;
		if (lines > 1) {
			moreWidth = lineHeitht * lines;
		}

		// Example at density 3 with a 1080px screen, w=0, nums=0 and lines=1: 1080-90-36-0-36=918,
		// minus 72 gives 846, and 846/36 keeps 23 characters, counting each as one text size wide.
		int screenWidth = this.screenWidth - DensityUtils.dip2px(15f) * 2 - DensityUtils.dip2px(12f) - reservedWidth - moreWidth;
		screenWidth = screenWidth - (lineHeitht * 2 + nums);

		int wordNub = screenWidth / lineHeitht;
		// Kept within the text length and at least zero, since the subtractions above can make
		// it negative.
		wordNub = Math.max(0, Math.min(wordNub, text.length()));
		String str = text.substring(0, wordNub) + REASON;

			// From here text holds the shortened form, which ExpandSpan shows again when
			// collapsing.
			text = str;
			setClickableSpanForTextView(textView, new ExpandSpan(), str + expandLabel, text.length(), text.length() + expandLabel.length());
	}
	class ExpandSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			if (widget instanceof TextView) {
				// More than one line means the full text is showing, so a click collapses to the
				// short form; otherwise it expands to fullText with the collapse label.
				if (textView.getLineCount() > 1) {
					setClickableSpanForTextView(textView, new ExpandSpan(), text + expandLabel, text.length(), text.length() + expandLabel.length());
				} else {
					setClickableSpanForTextView(textView, new ExpandSpan(), fullText + collapseLabel,  fullText.length(), fullText.length() + collapseLabel.length());
				}
			} 
		}
	}
}
