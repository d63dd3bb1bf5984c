/*
 * Shows a confirm dialog with either a left/right button pair or a single OK button, depending on
 * how many listeners are set, and reports clicks through DialogInterface listeners. Setters store
 * their values and update the views once those exist. onCreate finds the views, replays the stored
 * values and picks the button mode. Static helpers show such a dialog in one call, hand one-button
 * alerts to SingleButtonDialog, and show centred toasts that can be suppressed once.
 */
package com.qualerix.weidiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;

public class TwoButtonDialog extends Dialog implements android.view.View.OnClickListener {

    private boolean hideButtons;
    private CharSequence title;
    private CharSequence message;
    private String rightText = "";
    private String leftText = "";
    private LinearLayout buttonLayout;
    private Button leftButton;
    private Button rightButton;
    private Button confirmButton;
    private android.content.DialogInterface.OnClickListener leftListener;
    private android.content.DialogInterface.OnClickListener rightListener;
    private TextView messageView;
    /**
     * Static, so a hideToastOnce call suppresses the next toast app-wide, not per dialog.
     */
    private static boolean hideToastOnce = false;
    

	public TwoButtonDialog(Context context) {
		super(context, R.style.dialog);		
    }
	
	/**
	 * Both listeners set shows the pair, and exactly one shows only the OK button. With none set,
	 * or before onCreate has found buttonLayout, visibility is left as it is; onCreate therefore
	 * calls this again.
	 */
	private void updateButtons()
    {
        if(hideButtons)
        {
            buttonLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else
        if(buttonLayout != null && (rightListener != null || leftListener != null))
            if(rightListener != null && leftListener != null)
            {
                buttonLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
            } else
            {
                buttonLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
    }
	
	public static void alert(Activity activity, String title, String msg, String buttonName, android.view.View.OnClickListener listener){
		SingleButtonDialog.confirm(activity, title, msg, buttonName, listener);
	}
	
	public static void confirm(Activity activity, String s, android.content.DialogInterface.OnClickListener listener)
    {
		// The left listener only dismisses, so only the right button does caller work.
		TwoButtonDialog.confirm(activity, s, listener, new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    }


    public static void confirm(Activity activity, String s, android.content.DialogInterface.OnClickListener listener, android.content.DialogInterface.OnClickListener listener1)
    {
        TwoButtonDialog twobuttondialog = new TwoButtonDialog(activity);
        twobuttondialog.setMessage(s);
        twobuttondialog.setLeftButtonText("取消");
        twobuttondialog.setRightButtonText("确定");
        twobuttondialog.setLeftButtonListener(listener1);
        twobuttondialog.setRightButtonListener(listener);
        activity.isFinishing();
        try
        {
            twobuttondialog.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }  
    
    
    /**
     * Like the Activity overload but with caller-chosen labels. listener goes to the right button
     * and listener1 to the left.
     */
    public static void confirm(Context context, String s, String left, String right , android.content.DialogInterface.OnClickListener listener, android.content.DialogInterface.OnClickListener listener1)
    {
        TwoButtonDialog twobuttondialog = new TwoButtonDialog(context);
        twobuttondialog.setMessage(s);
        twobuttondialog.setLeftButtonText(left);
        twobuttondialog.setRightButtonText(right);
        twobuttondialog.setLeftButtonListener(listener1);
        twobuttondialog.setRightButtonListener(listener);
        try
        {
            twobuttondialog.show();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void hideToastOnce()
    {
        hideToastOnce = true;
    }

    public static void toast(String s)
    
    {       
        // Resetting the flag here means exactly one toast is skipped per hideToastOnce call.
        if(hideToastOnce)
        {
            hideToastOnce = false;
            return;
        }
        // Quote characters are removed before showing.
        Toast toast = Toast.makeText(AijuApplication.getInstance(), s.replace("\"", ""), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return;
    }


    public void onClick(View view)
    {
        int i = 2;
        // Dismisses before any listener runs.
        dismiss();
        switch(view.getId())
        {
        default:
            break;

        // OK mode has exactly one listener set, so only that one is reached here, with which = 2.
        case R.id.bDialogOk:
            if(leftListener != null)
                leftListener.onClick(this, 2);
            if(rightListener != null)
                rightListener.onClick(this, i);
            break;

        case R.id.bLeft:
            // which is 0 for the left button and 1 for the right.
            i = 0;
            if(leftListener != null)
                leftListener.onClick(this, i);
            break;

        case R.id.bRight:
            i = 1;
            if(rightListener != null)
                rightListener.onClick(this, i);
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.common_dialog_confirm);
        messageView = (TextView)findViewById(R.id.tvMessage);
        leftButton = (Button)findViewById(R.id.bLeft);
        rightButton = (Button)findViewById(R.id.bRight);
        confirmButton = (Button)findViewById(R.id.bDialogOk);
        buttonLayout = (LinearLayout)findViewById(R.id.llButtons);
        // One handler serves all three buttons and tells them apart by id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setTitle(title);
        // setMessage stores a copy with four leading spaces, so a message set before onCreate is
        // shown with those spaces, and one set later is shown as given.
        setMessage(message);
        setRightButtonText(rightText);
        setLeftButtonText(leftText);
        // Runs only after the views exist, because listener setters called earlier could not
        // change visibility.
        updateButtons();
    }


    public void setLeftButtonListener(android.content.DialogInterface.OnClickListener onclicklistener)
    {
        leftListener = onclicklistener;
        updateButtons();
    }

    public void setLeftButtonText(String s)
    {
        leftText = s;
        if(leftButton != null)
        {
            // The ok string resource replaces an empty label only once the button exists; before
            // onCreate the empty value is kept and resolved on replay.
            if(TextUtils.isEmpty(leftText))
                leftText = getContext().getString(R.string.ok);
            leftButton.setText(leftText);
        }
    }



    public void setMessage(CharSequence charsequence)
    {
        message = "    " + charsequence;
        if(messageView != null)
            messageView.setText(charsequence);
    }

    public void setRightButtonListener(android.content.DialogInterface.OnClickListener onclicklistener)
    {
        rightListener = onclicklistener;
        updateButtons();
    }

    public void setRightButtonText(String s)
    {
        rightText = s;
        if(rightButton != null)
        {
            // An empty label falls back to the cancel string resource, the same way
            // setLeftButtonText falls back to ok.
            if(TextUtils.isEmpty(rightText))
                rightText = getContext().getString(R.string.cancel);
            rightButton.setText(rightText);
        }
    }


}
