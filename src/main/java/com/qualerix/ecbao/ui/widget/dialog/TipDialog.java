/*
 * A one-button tip dialog built on BaseDialog: onCreate sets the layout, binds the title, content
 * and button views, then applies the parent background. A button tap calls whatever listener
 * BaseDialog holds at that moment, so the listener can be set or changed after creation. The show
 * overloads chain together: the three-argument form supplies a listener that dismisses, and the
 * four-argument form makes outside touches cancel. The five-argument form calls show() before
 * setting any text, because the views are bound only in onCreate.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualerix.ecbao.R;

/**
 * 提示框
 *
 */
public class TipDialog extends BaseDialog {

    private TextView mTipTitle;
    private TextView mContent;
    private Button mIKnowBtn;
    private View mDividerLine;

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipDialog( Context context,  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Must run after setContentView, because the findViewById lookups search the layout set there.
     */
    private void init(){
        mTipTitle = (TextView)findViewById(R.id.tip_title);
        mContent = (TextView)findViewById(R.id.content);
        mIKnowBtn = (Button) findViewById(R.id.i_know);
        mIKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, and a tap with no listener set does nothing.
                if(getDialogClickListener() != null){
                    getDialogClickListener().onClick(v);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        init();
        setBackgroundFollowParent();
    }

    @Override
    protected void setBackgroundFollowParent() {
        super.setBackgroundFollowParent();
    }

    /**
     * 设置按钮文字
     * @param text
     */
    public void setButtonText(String text){
        // Like the other setters, this dereferences a view bound in init, so it fails if called
        // before the dialog has been shown once and onCreate has run.
        mIKnowBtn.setText(text);
    }
    /**
     * 设置展示的内容
     * @param content
     */
    public void setContent(String content){
        mContent.setText(content);
    }

    /**
     * 设置内容显示方向
     * @param gravity {@link android.view.Gravity#LEFT}
     */
    public void setContentGravity(int gravity){
        mContent.setGravity(gravity);
    }

    /**
     * 设置 Title
     * @param title
     */
    public void setTitle(String title){
        mTipTitle.setText(title);
    }

    /**
     * 默认实现了 “我知道了” 按钮
     * @param title
     * @param content
     * @param buttonText
     */
    public void show(String title,String content,String buttonText){
        show(title, content, buttonText,new EcDialogClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 可自定按钮点击事件
     * @param title
     * @param content
     * @param buttonText
     */
    public void show(String title,String content,String buttonText, EcDialogClickListener dialogClickListener){
        show(title, content, buttonText,dialogClickListener,true);
    }

    /**
     * 可自定按钮点击事件,及是否禁用外部触屏事件
     * @param title
     * @param content
     * @param buttonText
     */
    public void show(String title,String content,String buttonText, EcDialogClickListener dialogClickListener,boolean cancel){
        // Showing first triggers onCreate, which binds the views that the following setters write
        // to.
        show();
        setTitle(title);
        setContent(content);
        setButtonText(buttonText);
        setDialogClickListener(dialogClickListener);
        // This flag controls only touches outside the dialog; back-key cancellation is left as
        // BaseDialog configures it.
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Old bills screen: the button was pressed.
     */
    public interface TipDialogCallback {
        void sureCallback();
    }

    /**
     * Adapts the callback to a click listener without dismissing, so the callback must close the
     * dialog itself. A null callback fails only when the button is tapped.
     */
    public void setDialogClickListener(final TipDialogCallback callback) {
        setDialogClickListener(new EcDialogClickListener() {
            @Override
            public void onClick(View v) {
                callback.sureCallback();
            }
        });
    }

}
