package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本工具类
 */

public class TextHighlighter {

    /**
     * 高亮关键词
     */
    public static SpannableStringBuilder highlight(String text, String target) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        CharacterStyle span = null;

        // target is matched as literal text, so metacharacters such as "." or "(" have no special
        // meaning; an empty target matches zero-width at every position.
        Pattern p = Pattern.compile(Pattern.quote(target));
        Matcher m = p.matcher(text);
        while (m.find()) {
            // A new span is created per match because one span object can be attached only once;
            // reusing it would move it to the last match.
            span = new ForegroundColorSpan(AijuApplication.getContext().getResources().getColor(R.color.blue_text_color));// 需要重复！
            spannable.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

}
