/*
 * Presenter for setting or resetting the secondary password through SMS verification, reporting to
 * an ISubPasswordRegisterUI. A successful login reads the stored User and sends a check code to
 * its phone number. checkAndUpdatePwd then validates the code the user typed. On success,
 * validateCheckCode's callback calls updateSecondaryPwd with the employee number and new password
 * kept in this instance's fields. When the update succeeds, the UI shows its data and the static
 * FinishActivityListening closes the screen; any other code lets the user register or retrieve
 * again.
 */
package com.qualerix.hrm.library.applicatoin.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.hrm.library.applicatoin.activity.ISubPasswordRegisterUI;
import com.qualerix.hrm.library.applicatoin.http.SalaryApi;
import com.qualerix.hrm.library.commondata.UserInfo;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.net.ResultCallback;

import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.TipDialogs;

public class SubPasswordRegisiterPresent implements ISubPasswordRegisiterPresent {
    private Context context;
    ISubPasswordRegisterUI iSubPasswordRegisterUI;
    /**
     * Holds the employee number, not the id argument, from the last checkAndUpdatePwd call;
     * validateCheckCode's success path reads it.
     */
    private String id;
    /**
     * New secondary password from the last checkAndUpdatePwd call, sent by updateSecondaryPwd once
     * the code is validated.
     */
    private String secondaryPwd;
    public static final String SUCCESS="0";
    /**
     * Values compared against the response "code": 013 and 014 pick the wrong-code and
     * expired-code tips in validateCheckCode, and 015 picks the send-failure tip in
     * sendSMSOfCheckCode.
     */
    public static final String VERIFICATION_ERROE="013";
    public static final String VERIFICATION_LOSE_EFFICACY="014";
    public static final String FAILED="015";
    /**
     * Static, so it is shared by every instance; it must be set before an update succeeds, because
     * the success branch calls it without a null check.
     */
    public static FinishActivityListening ff;
    public SubPasswordRegisiterPresent(ISubPasswordRegisterUI iSubPasswordRegisterUI,Context context){
        this.iSubPasswordRegisterUI=iSubPasswordRegisterUI;
        this.context=context;
    }

    public static void setFinishActivityListening(FinishActivityListening finishActivityListening) {
        SubPasswordRegisiterPresent.ff = finishActivityListening;
    }

    public interface FinishActivityListening{
        void finishActivity();
    }

    /**
     * 校验验证码，校验通过后更新二级密码
     */
    @Override
    public void checkAndUpdatePwd(String id, String checkCode, String empNo, String secondaryPwd) {
        // The request is issued before the fields are set, and the success callback reads this.id
        // and secondaryPwd, so it uses whatever values were stored last when it runs.
        validateCheckCode(id,checkCode);
        this.id=empNo;
        this.secondaryPwd=secondaryPwd;
    }
    /**
     * Logs in, then on code "0" sends a check code to the phone of the User stored in shared
     * preferences; a non-zero code shows nothing.
     */
    @Override
    public void login(String id, String psw, String loginName) {

        Log.i("login","login111");
        SalaryApi.getIns().LoginHrm(id, psw, new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPasswordRegisterUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String s, String s2) {
                try {
                    if (!TextUtils.isEmpty(s2)) {
                        JSONObject jsonObj = new JSONObject(s2);

                        AppLog.w("SalaryApi",s2);
                        if (jsonObj.getString("code").equals("0")) {
                            User user= UserInfo.getInstance(context).getUserFromSP();
                            sendSMSOfCheckCode(user.getPhone());
                        }
                    }
                } catch (Exception e) {
                    iSubPasswordRegisterUI.exceptionError();
                    e.printStackTrace();
                }

            }
        }, String.class);
    }

    /**
     * 验证码发送接口
     */
    @Override
    public void sendSMSOfCheckCode(String id) {
        // The single argument is passed as both request parameters; login passes the user's phone
        // number here.
        SalaryApi.getIns().sendSMSOfCheckCode(id, id,new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPasswordRegisterUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String method, String data) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = new JSONObject(data);
                        AppLog.w("SalaryApi",data);

                        // Only code 015 shows the failure tip; success and every other code stay
                        // silent.
                        if (!jsonObj.getString("code").equals(SUCCESS) && jsonObj.getString("code").equals(FAILED)) {
                            TipDialogs.showShortTipDialog(context,1, "验证码发送失败\n请检查后重试");
                        }
                    }
                } catch (Exception e) {
                    iSubPasswordRegisterUI.exceptionError();
                    e.printStackTrace();
                }

            }
        }, String.class);
    }

    /**
     * 更新接口
     */
    @Override
    public void updateSecondaryPwd(String empNo, String secondaryPwd, String id) {
        SalaryApi.getIns().updateSecondaryPwd(empNo, secondaryPwd,id,new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPasswordRegisterUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String method, String data) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = new JSONObject(data);
                        AppLog.w("SalaryApi",data);
                        if (jsonObj.getString("code").equals(SUCCESS)) {
                            iSubPasswordRegisterUI.showData();
                            ff.finishActivity();
                        }else{
                            // Any non-success code sends the user back to registration or
                            // retrieval.
                            iSubPasswordRegisterUI.regisiterOrRetriview();
                        }
                    }
                } catch (Exception e) {
                    iSubPasswordRegisterUI.exceptionError();
                    e.printStackTrace();
                }

            }
        }, String.class);
    }

    /**
     * 验证码校验接口
     */
    @Override
    public void validateCheckCode(String id, String checkCode) {
        SalaryApi.getIns().validateCheckCode(id, checkCode,new ResultCallback<String>() {
            @Override
            public boolean fail(String errorCode, String errorMsg) {
                iSubPasswordRegisterUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String method, String data) {
                try {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = new JSONObject(data);
                        AppLog.w("SalaryApi",data);
                        if (jsonObj.getString("code").equals(SUCCESS)) {
                                // The stored employee number is passed both as empNo and as the
                                // third, id, argument.
                                updateSecondaryPwd(SubPasswordRegisiterPresent.this.id,secondaryPwd,SubPasswordRegisiterPresent.this.id);
                        }else if(jsonObj.getString("code").equals(VERIFICATION_ERROE)){
                            TipDialogs.showShortTipDialog(context,1, "验证码错误");
                        }else if(jsonObj.getString("code").equals(VERIFICATION_LOSE_EFFICACY)) {
                            TipDialogs.showShortTipDialog(context,1, "验证码已失效或不存在");
                        }
                    }
                } catch (Exception e) {
                    iSubPasswordRegisterUI.exceptionError();
                    e.printStackTrace();
                }

            }
        }, String.class);
    }

}
