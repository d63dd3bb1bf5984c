/*
 * Builds one settings row by inflating a fixed layout into itself: a name, a right-hand
 * description, a left type icon, an indicator image and a bottom divider line. Each constructor
 * inflates the row and wires its clicks. The attribute-set constructors then apply styled
 * attributes over the field defaults, and the public setters change single parts afterwards. Taps
 * on the row and on the indicator reach the same OnItemClickListener, told apart by the boolean
 * flag.
 */
package com.qualerix.weidiget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

/**设置页面用到的组合控件
 */
public class SettingItemLayout extends LinearLayout{
    public SettingItemLayout(Context context) {
        super(context);
        // The context must be set before initViews, which inflates with it.
        this.context= context;
        initViews();
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
        initViews();
        // Attributes are applied after inflation because they target the inflated children. The
        // one-argument constructor skips this step, so its children keep the values from the
        // layout file.
        applyAttributes(attrs);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context= context;
        initViews();
        applyAttributes(attrs);
    }

    private void initViews(){
        // With attachToRoot true, inflate returns this layout itself, so the row click listener
        // below covers the whole row.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_setting_item_layout,this,true);
        nameView = (TextView) rootView.findViewById(R.id.widget_setting_item_name);
        descriptionView = (TextView) rootView.findViewById(R.id.widget_setting_item_description);
        indicatorView = (ImageView) rootView.findViewById(R.id.widget_setting_item_indicator);
        typeView = (ImageView) rootView.findViewById(R.id.widget_setting_item_Type);
        lineView = rootView.findViewById(R.id.widget_setting_item_line);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)clickListener.onListener(SettingItemLayout.this, false, null);
            }
        });
        // The indicator handles its own taps. Tapping it reports true with the indicator view,
        // instead of the row's false and null.
        indicatorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null)clickListener.onListener(SettingItemLayout.this, true, indicatorView);
            }
        });
    }

    private void applyAttributes(AttributeSet  attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);
        // name
        String nameStr = typedArray.getString(9);
        if(nameStr != null)
            this.nameView.setText(nameStr);

        int nameColor = typedArray.getColor(10, this.nameTextColor);
        // The styled color, or the default when none is given, is always applied.
        this.nameView.setTextColor(nameColor);

        // The default is 17sp converted to pixels; with a scaled density of 3 that gives 51
        // pixels. A zero or negative size ends construction with an IllegalArgumentException.
        float nameSize = typedArray.getDimension(11, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.nameTextSize, getResources().getDisplayMetrics()));
        // getDimension returns pixels, so the size is applied in pixels.
        if (nameSize > 0)
            this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        else
            throw new IllegalArgumentException("Cannot make TextView font size < 0");
        // description
        String descriptionStr = typedArray.getString(0);
        if (descriptionStr != null)
            this.descriptionView.setText(descriptionStr);

        int descriptionColor = typedArray.getColor(1, this.descriptionTextColor);
        this.descriptionView.setTextColor(descriptionColor);

        // Falls back to descriptionTextSize.
        float descriptionSize = typedArray.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.descriptionTextSize, getResources().getDisplayMetrics()));
        // Same rule as the name: a zero or negative description size throws.
        if (descriptionSize > 0)
            this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);
        else
            throw new IllegalArgumentException("Cannot make TextView font size < 0");
        //type
        Drawable typeDrawbale = typedArray.getDrawable(12);
        // Without a type drawable the icon is GONE, so it takes no space in the row.
        if(null != typeDrawbale){
            this.typeView.setImageDrawable(typeDrawbale);
            this.typeView.setVisibility(VISIBLE);
        }else{
            this.typeView.setVisibility(GONE);
        }
        //indicator
        Drawable indicatorDrawable = typedArray.getDrawable(4);
        // There is no else branch: without an indicator drawable, the indicator keeps the
        // visibility set in the layout.
        if(null != indicatorDrawable){
            this.indicatorView.setImageDrawable(indicatorDrawable);
            this.indicatorView.setVisibility(VISIBLE);
        }
        // line
        float lineMarginLeft = typedArray.getDimension(7, this.lineMarginLeft);
        float lineMarginRight = typedArray.getDimension(8, this.lineMarginRight);
        int  lineHeight = typedArray.getDimensionPixelSize(6, this.lineHeight);
        int  lineColor = typedArray.getColor(5, this.defaultLineColor);
        // The cast requires the line view's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        // A negative height falls back to 1 pixel. A margin of -4 becomes 0, and a margin of 12.7
        // is truncated to 12.
        lineParams.height = lineHeight < 0 ? this.lineHeight : lineHeight;
        lineParams.leftMargin = lineMarginLeft < 0 ? 0 : (int) lineMarginLeft;
        lineParams.rightMargin = lineMarginRight < 0 ? 0 : (int) lineMarginRight;
        lineView.setLayoutParams(lineParams);
        // A missing color attribute falls back to the default grey.
        lineView.setBackgroundColor(lineColor);
        typedArray.recycle();
    }

    public String getItemDescriptionText() {
        // Returns the trimmed text, so " 2 MB " comes back as "2 MB".
        return this.descriptionView.getText().toString().trim();
    }

    public void setItemDescriptionText(String str) {
        // Null or empty input is ignored and the previous text stays; setItemDescriptionText1
        // below is the variant that can clear it.
        if(!TextUtils.isEmpty(str))
            this.descriptionView.setText(str);
    }
    /**设置右侧文本，不检查是否为空*/
    public void setItemDescriptionText1(String str) {
            this.descriptionView.setText(str);
    }
    /**设置右侧文本的颜色*/
    public void setItemDescriptionTextColor(int color) {
        this.descriptionView.setTextColor(color);
    }
    
    /**设置右侧文本及最大长度以及后缀...*/
    public void setItemDescriptionTextMaxLength(String str ,int max) {
    	if(!TextUtils.isEmpty(str)) {
    	// setMaxEms limits the width in ems rather than characters, and longer text is cut at the
    	// end with an ellipsis. Empty input changes none of these settings.
    	this.descriptionView.setMaxEms(max);
    	this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
    	this.descriptionView.setText(str);
    	}
    }
    /**设置右侧文本的字体大小*/
    public void setItemDescriptionTextSize(float textSize) {
    	// This overload takes sp, unlike the pixel sizes applied from attributes; the same holds
    	// for setItemNameTextSize.
    	this.descriptionView.setTextSize(textSize);
    }

    /**设置右侧图片的图片*/
    public void setItemIndicatorImageResource(int resId) {
    	this.indicatorView.setImageResource(resId);
    }

    public void setItemNameText(String str) {
        if(!TextUtils.isEmpty(str))
            this.nameView.setText(str);
    }
    /**设置左侧文本的颜色*/
    public void setItemNameTextColor(int color) {
        this.nameView.setTextColor(color);
    }
    /**设置左侧文本的字体大小*/
    public void setItemNameTextSize(float textSize) {
        this.nameView.setTextSize(textSize);
    }

    /**设置最左侧图片的图片*/
    public void setItemTypeImageResource(int resId) {
        // Only the image changes, so a type icon set GONE by applyAttributes stays hidden.
        this.typeView.setImageResource(resId);
    }

    public interface OnItemClickListener{
        void onListener(View view, boolean isIndicator,ImageView indicatorView);
    }

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Instance initializers run right after the super constructor, so these defaults are set
     * before initViews and applyAttributes, even though they are declared last.
     */
    private View rootView;
    private TextView nameView;
    private TextView descriptionView;
    private ImageView indicatorView;
    private ImageView typeView;
    private View lineView;
    private int itemPaddingTop = 0;
    private int itemPaddingBottom = 0;
    private float nameTextSize = 17;
    private float descriptionTextSize = 16;

    private float lineMarginLeft = 15;
    private float lineMarginRight = 0;
    private int   lineHeight = 1;
    private int defaultLineColor = Color.parseColor("#c8c8c8");
    private int nameTextColor = Color.parseColor("#040404");
    private int descriptionTextColor = Color.parseColor("#777777");

    private OnItemClickListener clickListener;
    private Context context;
}
