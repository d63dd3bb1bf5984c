/*
 * Modal confirmation dialog for signing in or out. The constructor inflates the layout, fills in
 * the title and button texts, and sizes the window to 80 percent of screen width, centred, with
 * outside taps ignored. A ClickListenerInterface must be registered through setClicklistener
 * before the user taps, because the private click handler passes both taps straight to it.
 * showWork and showoff choose the work or off image and then show the dialog.
 */
package com.qualerix.hrm.library.attence.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;

public class AttenceSigninDialog extends Dialog {
    ImageView sign_img;
    TextView tvTitle;
    private Context context;
    private String title;
    private String confirmButtonText;
    private String cacelButtonText;
    private ClickListenerInterface clickListenerInterface;
    private int type = 0;

    public AttenceSigninDialog(Context context, String title, String confirmButtonText, String cacelButtonText) {
        // The MyDialog theme is applied through the super constructor, so it is in place before
        // init inflates the content.
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        // init runs in the constructor rather than in onCreate, so the views exist and
        // setDialogTitle or the show methods work right after construction.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.attendancedialog, null);
        setContentView(view);

        tvTitle = (TextView) view.findViewById(R.id.attence_text);
        tvTitle.setText(title);
        Button btnConfirm = (Button) view.findViewById(R.id.confirm_work_btn);
        Button btncancle = (Button) view.findViewById(R.id.cancel_work_btn);
        sign_img = (ImageView) view.findViewById(R.id.sign_img);


        btnConfirm.setText(confirmButtonText);
        btncancle.setText(cacelButtonText);
        btnConfirm.setOnClickListener(new ButtonClickListener());
        btncancle.setOnClickListener(new ButtonClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Truncated to an int: on a display 1080 pixels wide the dialog becomes 864 pixels wide.
        lp.width = (int) (width * 0.8);
        dialogWindow.setAttributes(lp);
        // Touches outside the window do not close the dialog, so the user has to answer with a
        // button.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void setDialogTitle(String title) {
        this.tvTitle.setText(title);
    }

    public void setSignType(int type) {
        this.type = type;
    }

    public void showWork() {
        sign_img.setImageResource(R.mipmap.gotowork_img);
        show();
    }

    public void showoff() {
        sign_img.setImageResource(R.mipmap.gotooff_img);
        show();
    }
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // One listener class serves both buttons and branches on the view id. Neither branch
            // dismisses the dialog, so closing it is left to the callback.
            if (id == R.id.confirm_work_btn) {
                clickListenerInterface.doConfirm();
            } else if (id == R.id.cancel_work_btn) {
                clickListenerInterface.doCancel();
            }
        }
    };
    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

}
