/*
 * Opens a dialog with three choice buttons as soon as the activity is created, after reading the
 * current value from the "sex" extra. launch keeps the caller's callback in a static field and
 * starts the activity with that extra. A button tap, the back key, a cancel or a dismiss of the
 * dialog each finishes the activity, so the activity lasts only as long as the dialog.
 */
package com.qualerix.dianshangbao.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

public class UpdateSexActivity extends Activity implements View.OnClickListener {

    private Dialog dialog;
    private String sex;
    /**
     * Static because launch runs before any instance exists and has to hand the callback over.
     * Only one callback is held per process, and each launch replaces it.
     */
    private static SexUpdateCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sex);
        sex = getIntent().getStringExtra("sex");
        // Touching outside this activity's window finishes it, separately from the dialog's own
        // outside-touch cancel.
        setFinishOnTouchOutside(true);
        showPhotoDialog();
    }

    public static void launch(Activity activity, SexUpdateCallback callback, String sex) {
        Intent intent = new Intent(activity, UpdateSexActivity.class);
        UpdateSexActivity.callback = callback;
        intent.putExtra("sex", sex);
        activity.startActivity(intent);
    }

    public interface SexUpdateCallback {
        void updateSex(String sex);
    }

    /**
     * 弹出对话框
     */
    public void showPhotoDialog() {
        dialog = new Dialog(this, R.style.more_dialog);
        View inflate = LinearLayout.inflate(this, R.layout.sexlayout, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The dialog's content is stretched to the full display width in pixels, as reported by
        // DensityUtils.
        layoutParams.width = DensityUtils.getDisplaywidthPixels();
        Button manBt = (Button) inflate.findViewById(R.id.manBt);
        Button womenBt = (Button) inflate.findViewById(R.id.womenBt);
        Button nosetBt = (Button) inflate.findViewById(R.id.nosetBt);

        manBt.setOnClickListener(this);
        womenBt.setOnClickListener(this);
        nosetBt.setOnClickListener(this);

        dialog.setCanceledOnTouchOutside(true);

        // Cancel and dismiss both call finish, so however the dialog closes, the activity does not
        // stay behind. A repeated finish on an activity that is already finishing has no further
        // effect.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent arg2) {

                // The listener returns true for every key, so the dialog consumes all key events,
                // and only the back key leads to finish.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * 用户选择后关闭对话框
     */
    @Override
    public void onClick(View view) {
        // Each button dismisses the dialog, which also fires the dismiss listener. The finish
        // after the switch runs for any view id.
        switch (view.getId()) {
            case R.id.manBt:
                dialog.dismiss();
                break;
            case R.id.nosetBt:
                dialog.dismiss();
                break;
            case R.id.womenBt:
                dialog.dismiss();
                break;
        }
        finish();
    }
}
