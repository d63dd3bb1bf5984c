/*
 * Overlays a guide layout on a content view, removes it on the first tap and then tells the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.ecbao.R;

/**
 * 首页引导图：盖在内容布局上，点击后移除并通知监听者
 */
public class GuideViewHelper {

    private static GuideViewHelper instance;

    public interface GuideListener {
        void removeGuideListener(View view);
    }

    public static GuideViewHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GuideViewHelper();
        }
        return instance;
    }

    public void addGuideView(Context context, View contentLayout, final GuideListener listener) {
        // contentLayout must be a ViewGroup, or this cast throws.
        final ViewGroup parent = (ViewGroup) contentLayout;
        // Inflated with the parent for its layout params but not attached yet, so the click
        // handler is in place before it is added.
        final View guideView = LayoutInflater.from(context).inflate(R.layout.guide_home_store, parent, false);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(guideView);
                // The listener is called without a null check, so one must be given.
                listener.removeGuideListener(guideView);
            }
        });
        // Added last, so it is drawn above the existing children; each call adds another guide
        // view.
        parent.addView(guideView);
    }
}
