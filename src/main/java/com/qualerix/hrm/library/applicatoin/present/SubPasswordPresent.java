/*
 * Presenter that drives the secondary-password gate: it logs in through SalaryApi, asks whether a
 * secondary password exists, and checks a typed secondary password, reporting each result to the
 * ISubPasswordUI it was built with. A successful login reads the stored User and chains straight
 * into judgeHaveSubPasswordExit. Each response is JSON text whose "code" must be "0" before the
 * nested "data" object is read. A request failure or a parse exception goes to exceptionError, a
 * non-zero code shows a tip dialog, and an empty body is ignored.
 */
package com.qualerix.hrm.library.applicatoin.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.hrm.library.applicatoin.activity.ISubPasswordUI;
import com.qualerix.hrm.library.applicatoin.http.SalaryApi;
import com.qualerix.hrm.library.commondata.UserInfo;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.net.ResultCallback;

import org.json.JSONObject;

import unnamed.LoadingDialogHelper;
import unnamed.AppLog;
import unnamed.ProgressDialogHelper;
import unnamed.StringUtil;
import unnamed.TipDialogs;

public class SubPasswordPresent implements ISubPasswordPresent {
    private Context context;
    public static final String LOGIN_SUCCESS="0";
    /**
     * Only written to the log, when the login response code is not "0".
     */
    public static final String LOGIN_FAIL="loginFail";
    private ISubPasswordUI iSubPassword;
    public SubPasswordPresent(ISubPasswordUI iSubPassword,Context context){
        this.iSubPassword=iSubPassword;
        this.context=context;
    }
    /**
     * Asks the server whether the account has a secondary password and opens the matching view:
     * isHaveSecondPwd "1" calls showRegisiterOrForgetPsdView(true), "0" calls it with false, and
     * any other value changes nothing.
     */
    @Override
    public void judgeHaveSubPasswordExit(String id, String loginName, String password) {
        SalaryApi.getIns().isHaveSecondPwd(id, loginName, password, new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPassword.exceptionError();
                // The waiting dialog is also closed at the top of successful, so both outcomes
                // dismiss it.
                LoadingDialogHelper.closeWaittingDialog();
                return false;
            }
            @Override
            public void successful(String method, String data) {
                LoadingDialogHelper.closeWaittingDialog();
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = new JSONObject(data);
                        AppLog.w("SalaryApi",data);
                        // get() returns the raw value, so only the string "0" matches; a numeric 0
                        // in the response would take the else branch.
                        if (jsonObj.get("code").equals("0")) {
                            // The payload under "data" is parsed as a second JSONObject; a missing
                            // key throws and lands in the catch.
                            JSONObject dataObj =new JSONObject(jsonObj.getString("data"));
                           String haveSecondPwd=dataObj.getString("isHaveSecondPwd");
                            if("0".equals(haveSecondPwd)){
                                iSubPassword.showRegisiterOrForgetPsdView(false);
                            }else if("1".equals(haveSecondPwd)){
                                iSubPassword.showRegisiterOrForgetPsdView(true);
                            }
                        }else{
                            LoadingDialogHelper.closeWaittingDialog();

                            TipDialogs.showShortTipDialog(context,1, "登陆失败，请重新登陆");
                        }

                    }
                } catch (Exception e) {
                    iSubPassword.exceptionError();
                    e.printStackTrace();
                }
            }
        },String.class);
    }

    /**
     * Logs in with the HRM credentials; on code "0" it passes the stored employee number as id,
     * and this call's id and password as loginName and password, to judgeHaveSubPasswordExit,
     * whose response then decides the view.
     */
    @Override
    public void login(String id, String psw,String loginName) {
        Log.i("login","login111");
        SalaryApi.getIns().LoginHrm(id, psw, new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPassword.exceptionError();
                return false;
            }

            @Override
            public void successful(String s, String s2) {
                try {
                    if (!TextUtils.isEmpty(s2)) {
                        JSONObject jsonObj = new JSONObject(s2);

                       AppLog.w("SalaryApi",s2);
                        // getString turns the value into text, so a numeric 0 also counts as
                        // success here, unlike the get() checks in the other two callbacks.
                        if (jsonObj.getString("code").equals("0")) {
                            // If no User comes back, getEmp_no throws a NullPointerException,
                            // which the catch turns into exceptionError.
                            User user= UserInfo.getInstance(context).getUserFromSP();
                            judgeHaveSubPasswordExit(user.getEmp_no(),id,psw);
                        }else{
                            AppLog.w("SalaryApi",LOGIN_FAIL);
                            LoadingDialogHelper.closeWaittingDialog();
                            TipDialogs.showShortTipDialog(context,1, "登陆失败，请重新登陆");
                        }
                    }
                } catch (Exception e) {
                    iSubPassword.exceptionError();
                    e.printStackTrace();
                }

            }
        }, String.class);
    }

    /**
     * Sends the typed secondary password for checking; isRight "1" calls showData and "0" calls
     * NoData, while a blank or other value leaves the screen as it is.
     */
    @Override
    public void subPasswordCheck(String id, String loginName,String empNo, String secondaryPwd) {
        SalaryApi.getIns().checkSecondPwd(id,loginName, empNo, secondaryPwd, new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPassword.exceptionError();
                return false;
            }
            @Override
            public void successful(String method, String data) {
                AppLog.w("SalaryApi",data);
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = new JSONObject(data);
                        AppLog.w("SalaryApi",data);
                        if (jsonObj.get("code").equals("0")) {
                              JSONObject dataObj =new JSONObject(jsonObj.getString("data"));
                              String isRight=dataObj.getString("isRight");
                            AppLog.w("SalaryApi",isRight);
                            if(StringUtil.isNotBlank(isRight)){
                                if("0".equals(isRight)){

                                    iSubPassword.NoData();
                                }else if("1".equals(isRight)){
                                    iSubPassword.showData();
                                }
                            }

                        }else{
                            // This branch closes the ProgressDialogHelper dialog rather than the
                            // LoadingDialogHelper one before showing the tip.
                            ProgressDialogHelper.closeWaittingDialog();
                            TipDialogs.showShortTipDialog(context,1, "密码验证失败或其它错误，请重试");
                        }

                    }
                } catch (Exception e) {
                    iSubPassword.exceptionError();
                    e.printStackTrace();
                }
            }
        },String.class);
    }
}
