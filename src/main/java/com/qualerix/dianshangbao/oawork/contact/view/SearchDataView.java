/*
 * Horizontal bar holding a strip of letter badges for chosen contacts followed by a grey "搜索"
 * label that fills the remaining width. Badges live in an inner LinearLayout inside a
 * HorizontalScrollView. While fewer than showDataNumber badges exist the scroll view wraps its
 * content; from that count on its width is fixed to containerWidth, so further badges scroll
 * instead of widening the strip. containerWidth is set by addDataList or addDataView and reused
 * after removals through refreshLayout. When the strip overflows it is scrolled to its right end
 * so the newest badge is visible.
 */
package com.qualerix.dianshangbao.oawork.contact.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.ecbao.R;

import java.util.List;

import unnamed.AvatarColors;
import unnamed.DensityUtils;

public class SearchDataView extends LinearLayout {

    private LinearLayout container;
    private HorizontalScrollView scrollView;
    private TextView searchView;
    /**
     * Badge count at which the strip stops growing and starts scrolling; 3 unless
     * setShowDataNumber changes it.
     */
    private int showDataNumber = 3;
    /**
     * Fixed strip width in pixels, kept as last computed until an add at or above the threshold
     * recomputes it.
     */
    private int containerWidth;
    private PinyinDictionary characterParser;

    public SearchDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchDataView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called after removals: above the threshold the fixed width stays and the strip scrolls to
     * its end, below it the strip wraps again, and at exactly the threshold the current params are
     * left as they are. With 3, removing from 4 to 3 keeps the fixed width, and from 3 to 2
     * switches to wrap content.
     */
    private void refreshLayout() {
        if (container.getChildCount() > showDataNumber) {
            scrollView.setLayoutParams(new LayoutParams(containerWidth, LayoutParams.MATCH_PARENT));
            // Deferred with post so the scroll is not attempted against the old width within this
            // call.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        } else if (container.getChildCount() < showDataNumber) {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        characterParser = new PinyinDictionary();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView = new HorizontalScrollView(context);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(container, layoutParams);
        searchView = new TextView(context);
        searchView.setPadding(DensityUtils.dip2px(20), 0, 0, 0);
        searchView.setText("搜索");
        searchView.setTextSize(14);
        searchView.setTextColor(Color.parseColor("#999999"));
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        addView(scrollView);
        // The label's MATCH_PARENT width makes it fill the space left after the strip.
        addView(searchView, layoutParams);
    }

    /**
     * Same rule as SortAdapter's type 0 badge: colour from the pinyin initial of the name's last
     * character, the "#" colour for non A–Z initials or an empty name, and the last two characters
     * as text (the whole name when shorter).
     */
    private void setLabelView(TextView labelView, String username) {
        if (!TextUtils.isEmpty(username)) {
            try {
                String selling = characterParser.getSelling(username.substring(username.length() -
                        1, username.length())).substring(0, 1);
                String first = selling.toUpperCase();
                if (first.matches("[A-Z]")) {
                    GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                    myGrad.setColor(Color.parseColor(AvatarColors.getColor(first)));
                } else {
                    GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                    myGrad.setColor(Color.parseColor(AvatarColors.getColor("#")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (username.length() > 2) {
                labelView.setText(username.substring(username.length() - 2, username.length()));
            } else {
                labelView.setText(username);

            }
        } else {
            try {
                GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                myGrad.setColor(Color.parseColor(AvatarColors.getColor("#")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            labelView.setText("");
        }
    }

    public void addDataList(List<Contact> list) {
        // Width is decided from the count after adding: e.g. 1 existing plus 2 new reaches 3, so
        // the strip is fixed at 3 × 40dp, each badge being 30dp wide plus a 10dp right margin.
        if (container.getChildCount() + list.size() < showDataNumber) {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        } else if (container.getChildCount() + list.size() >= showDataNumber) {
            containerWidth = showDataNumber * DensityUtils.dip2px(40);
            scrollView.setLayoutParams(new LayoutParams(containerWidth, LayoutParams.MATCH_PARENT));
        }
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(30), DensityUtils.dip2px(30));
        layoutParams.rightMargin = DensityUtils.dip2px(10);
        // The contacts themselves are not stored; only badge views are created, so later removals
        // work by view or index.
        for (int i = 0; i < list.size(); i++) {
            TextView tvData = new TextView(getContext());
            tvData.setTextSize(12);
            tvData.setGravity(Gravity.CENTER);
            tvData.setTextColor(getResources().getColor(R.color.white));
            tvData.setBackgroundResource(R.drawable.contact_shape);
            setLabelView(tvData, list.get(i).getContactName());
            container.addView(tvData, layoutParams);
        }
    }

    /**
     * Resizes by the new count: below the threshold the strip wraps, at it the natural width of
     * all badges is measured and frozen, and above it that frozen width is kept and the strip
     * scrolls to its end.
     */
    public void addDataView(View dataView, LayoutParams layoutParams) {
        container.addView(dataView, layoutParams);
        if (container.getChildCount() == showDataNumber) {
            // The measured width of all badges, including the one just added.
            container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Remembered so later additions and refreshLayout keep this width without measuring
            // again.
            containerWidth = container.getMeasuredWidth();
            scrollView.setLayoutParams(new LayoutParams(containerWidth, LayoutParams.MATCH_PARENT));
        } else if (container.getChildCount() > showDataNumber) {
            scrollView.setLayoutParams(new LayoutParams(containerWidth, LayoutParams.MATCH_PARENT));
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        } else {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void removeDataView(View dataView) {
        container.removeView(dataView);
        refreshLayout();
    }

    public void removeDataView(int position) {
        // Position counts badges from the left, in insertion order.
        container.removeViewAt(position);
        refreshLayout();

    }

    public void removeAllDataView() {
        container.removeAllViews();
        // containerWidth is kept but is recomputed the next time an add reaches the threshold.
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSearchViewClick(OnClickListener onSearchClick) {
        // A null listener is ignored, so any previous listener stays attached.
        if (onSearchClick != null) {
            searchView.setOnClickListener(onSearchClick);
        }
    }

    public void setShowDataNumber(int showDataNumber) {
        // Affects only later adds and removals; existing badges are not laid out again here.
        this.showDataNumber = showDataNumber;
    }
}
