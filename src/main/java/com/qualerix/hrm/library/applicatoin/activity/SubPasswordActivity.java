/*
 * onCreate asks the presenter whether the user has a secondary password, and
 * showRegisiterOrForgetPsdView records the answer, opening the keypad only when one exists. Each
 * key from KeyWordAdapter edits the password buffer, and four digits send it for checking.
 * showData, NoData and exceptionError close the wait dialog, then either open SalaryActivity or
 * clear the buffer and show a tip. The action link opens SubPasswordRegisterActivity, and
 * SubPasswordRegisiterPresent can close this screen through finishActivity.
 */
package com.qualerix.hrm.library.applicatoin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.adapter.KeyWordAdapter;
import com.qualerix.hrm.library.applicatoin.present.ISubPasswordPresent;
import com.qualerix.hrm.library.applicatoin.present.SubPasswordPresent;
import com.qualerix.hrm.library.applicatoin.present.SubPasswordRegisiterPresent;
import com.qualerix.hrm.library.applicatoin.view.KeyBoardPopu;
import com.qualerix.hrm.library.commondata.UserInfo;

import unnamed.LoadingDialogHelper;
import unnamed.TipDialogs;

/**
 * 工资条的二级密码：用户有密码时在数字键盘上输入4位密码，正确后打开工资条；没有密码时去设置，
 * 忘记时去找回（SubPasswordRegisterActivity）
 */
public class SubPasswordActivity extends BaseActivity implements ISubPasswordUI, ToolbarListener, View.OnClickListener,
        KeyWordAdapter.KeyBoardOnItemClickListening, SubPasswordRegisiterPresent.FinishActivityListening {
    /**
     * Keys past this count are not appended, and reaching it starts the check.
     */
    private static final int PASSWORD_LENGTH = 4;
    /**
     * KeyWordAdapter's code of the delete key.
     */
    private static final int KEY_DELETE = 12;

    private ISubPasswordPresent iSubPasswordPresent;
    private User user;
    private KeyBoardPopu keyBoardPopu;
    private TextView[] digitViews;
    private TextView actionText;
    /**
     * Holds the typed digits; its length drives both the dots shown and when checking starts.
     */
    private final StringBuilder password = new StringBuilder();
    /**
     * True once the server said the user already has a secondary password.
     */
    private boolean hasPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_password);
        CommonToolBars commonToolBars = getCommonToolBar();
        commonToolBars.setmListener(this);
        commonToolBars.setTitle("工资条");
        commonToolBars.showLeftImageView();

        digitViews = new TextView[]{(TextView) findViewById(R.id.sub_password_one), (TextView) findViewById(R.id.sub_password_two),
                (TextView) findViewById(R.id.sub_password_three), (TextView) findViewById(R.id.sub_password_four)};
        findViewById(R.id.sub_password_li).setOnClickListener(this);
        actionText = (TextView) findViewById(R.id.sub_password_action);
        actionText.setOnClickListener(this);
        actionText.setVisibility(View.GONE);

        // Both registrations are static calls on the classes, not on instances.
        KeyWordAdapter.setListeneing(this);
        SubPasswordRegisiterPresent.setFinishActivityListening(this);
        keyBoardPopu = new KeyBoardPopu(this);

        user = UserInfo.getInstance(this).getUserFromSP();
        iSubPasswordPresent = new SubPasswordPresent(this, this);
        LoadingDialogHelper.showWaittingDialog(this);
        iSubPasswordPresent.login(user.getVisit_id(), user.getUser_id(), user.getPhone());
    }

    private void showKeyBoard() {
        // Skips the popup when it is already open, or when the reply arrives after the activity
        // has begun finishing and its window can no longer host one.
        if (!keyBoardPopu.isShowing() && !isFinishing()) {
            keyBoardPopu.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showPassword() {
        for (int i = 0; i < digitViews.length; i++) {
            // Shows one filled dot per typed digit and blanks the rest, so "12" fills the first
            // two boxes.
            digitViews[i].setText(i < password.length() ? "●" : "");
        }
    }

    private void clearPassword() {
        password.setLength(0);
        showPassword();
    }

    /**
     * isRegisiter: whether the user has registered a secondary password.
     */
    @Override
    public void showRegisiterOrForgetPsdView(boolean isRegisiter) {
        // Until this arrives hasPassword is false, so the keypad stays closed and a full entry is
        // refused with a tip.
        hasPassword = isRegisiter;
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(isRegisiter ? "忘记密码" : "设置工资条密码");
        if (isRegisiter) {
            showKeyBoard();
        }
    }

    @Override
    public void setOnItemClickListening(int key) {
        // Delete on an empty buffer changes nothing.
        if (key == KEY_DELETE) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < PASSWORD_LENGTH) {
            // append(int) writes the number's decimal text, so every key code other than delete
            // must be a single digit for four keys to make four characters.
            password.append(key);
        }
        showPassword();
        // The check fires whenever a key leaves four digits in the buffer, including a digit
        // pressed while it is already full.
        if (password.length() == PASSWORD_LENGTH) {
            if (!hasPassword) {
                TipDialogs.showShortTipDialog(this, 1, "请先设置工资条密码");
                // Cleared so the user can type again once a password has been set.
                clearPassword();
                return;
            }
            // The wait dialog is closed by whichever of showData, NoData or exceptionError
            // answers.
            LoadingDialogHelper.showWaittingDialog(this);
            // SubPasswordPresent hands its arguments to SalaryApi.checkSecondPwd in this order:
            // employee number, company, the entered password, user.
            iSubPasswordPresent.subPasswordCheck(user.getEmp_no(), user.getVisit_id(), password.toString(), user.getUser_id());
        }
    }

    /**
     * 密码正确
     */
    @Override
    public void showData() {
        LoadingDialogHelper.closeWaittingDialog();
        // The keypad popup is dismissed before finish so it is not left attached to a closing
        // window.
        keyBoardPopu.dismiss();
        startActivity(new Intent(this, SalaryActivity.class));
        finish();
    }

    /**
     * 密码错误
     */
    @Override
    public void NoData() {
        LoadingDialogHelper.closeWaittingDialog();
        // Clearing lets the user type a fresh code, and the keypad stays open.
        clearPassword();
        TipDialogs.showShortTipDialog(this, 1, "密码错误，请重新输入");
    }

    @Override
    public void exceptionError() {
        LoadingDialogHelper.closeWaittingDialog();
        clearPassword();
        TipDialogs.showShortTipDialog(this, 1, "网络异常\n请检查网络");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sub_password_action) {
            Intent intent = new Intent(this, SubPasswordRegisterActivity.class);
            // Without a password the link goes to setting one, and with one it goes to retrieving
            // it.
            intent.putExtra(SubPasswordRegisterActivity.MODEL_REQUEST,
                    hasPassword ? SubPasswordRegisterActivity.MODEL_RETRIEVE : SubPasswordRegisterActivity.MODEL_REGISTER);
            startActivity(intent);
        } else if (v.getId() == R.id.sub_password_li && hasPassword) {
            showKeyBoard();
        }
    }

    /**
     * The secondary password was set or reset: the user opens the payslip again from the work
     * tab.
     */
    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup can still be open if the screen closes from the toolbar or the system, so it
        // is dismissed with the activity.
        if (keyBoardPopu.isShowing()) {
            keyBoardPopu.dismiss();
        }
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        // All four toolbar handlers return false, and only the left image closes the screen.
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
