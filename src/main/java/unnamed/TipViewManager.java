package unnamed;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import java.util.WeakHashMap;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Shows a "network bad" or "no data" placeholder in place of a content view (a list, a chart or
 * a layout). The content is hidden while the placeholder shows; tapping the placeholder removes
 * it, shows the content again and calls the RetryListener.
 */
public class TipViewManager {

    /**
     * 点击占位图重试
     */
    public interface RetryListener {
        void removeNetworkListener(View view);
    }

    private Context context;

    private WeakHashMap<View, View> networkTips = new WeakHashMap<View, View>();
    private WeakHashMap<View, View> noDataTips = new WeakHashMap<View, View>();

    public TipViewManager(Context context) {
        this.context = context;
    }

    /**
     * 显示网络错误占位图
     */
    public void showNetworkBadView(Context context, View contentView, RetryListener listener) {
        removeNoDataTipView(contentView);
        show(networkTips, context, R.mipmap.common_no_network, "网络不好\n点击重试", contentView, listener);
    }

    /**
     * 显示无数据占位图
     */
    public void showNoDataView(Context context, int imageResId, View contentView, RetryListener listener) {
        removeNetworkTipView(contentView);
        show(noDataTips, context, imageResId, null, contentView, listener);
    }

    public void removeNetworkTipView(View contentView) {
        remove(networkTips, contentView);
    }

    public void removeNoDataTipView(View contentView) {
        remove(noDataTips, contentView);
    }

    /**
     * The placeholder cannot go into a refresh frame, a scroll view or a list (they hold one
     * content child), so the view that stands in such a parent is the one swapped out.
     */
    private static View getAnchor(View contentView) {
        View anchor = contentView;
        while (anchor.getParent() instanceof PtrFrameLayout || anchor.getParent() instanceof ScrollView
                || anchor.getParent() instanceof NestedScrollView || anchor.getParent() instanceof AdapterView) {
            anchor = (View) anchor.getParent();
        }
        return anchor;
    }

    private void show(WeakHashMap<View, View> tips, Context context, int imageResId, String text,
                      final View contentView, final RetryListener listener) {
        final View anchor = getAnchor(contentView);
        if (!(anchor.getParent() instanceof ViewGroup)) {
            return;
        }
        remove(tips, contentView);
        final WeakHashMap<View, View> owner = tips;
        LinearLayout tipView = new LinearLayout(context != null ? context : this.context);
        tipView.setOrientation(LinearLayout.VERTICAL);
        tipView.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(tipView.getContext());
        imageView.setImageResource(imageResId);
        tipView.addView(imageView);
        if (text != null) {
            TextView textView = new TextView(tipView.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            tipView.addView(textView);
        }
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(owner, contentView);
                if (listener != null) {
                    listener.removeNetworkListener(v);
                }
            }
        });
        ViewGroup parent = (ViewGroup) anchor.getParent();
        parent.addView(tipView, parent.indexOfChild(anchor) + 1, copyParams(anchor.getLayoutParams()));
        anchor.setVisibility(View.GONE);
        tips.put(contentView, tipView);
    }

    /**
     * The placeholder takes the content's place: same size, and in a RelativeLayout or a
     * LinearLayout the same rules, margins and weight.
     */
    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        } else if (params instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        return new ViewGroup.LayoutParams(params);
    }

    private static void remove(WeakHashMap<View, View> tips, View contentView) {
        View tipView = tips.remove(contentView);
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        if (tipView != null) {
            getAnchor(contentView).setVisibility(View.VISIBLE);
        }
    }
}
