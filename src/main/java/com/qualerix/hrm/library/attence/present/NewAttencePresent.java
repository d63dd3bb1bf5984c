/*
 * Presenter that turns attendance API replies into calls on an INewAttenceUI. Each method sends
 * one AttenceApi request, and its callback parses the string reply and picks which UI method to
 * call. Rules and records are parsed with Gson into Rules and Records, while the sign submission
 * reads only code and message from a JSONObject. A network failure or any exception during parsing
 * or dispatch ends in exceptionError. An empty reply causes no UI call at all.
 */
package com.qualerix.hrm.library.attence.present;

import android.text.TextUtils;

import com.qualerix.hrm.library.attence.activity.INewAttenceUI;
import com.qualerix.hrm.library.attence.bean.Records;
import com.qualerix.hrm.library.attence.bean.Rules;
import com.qualerix.hrm.library.attence.http.AttenceApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.net.ResultCallback;

import java.util.List;

import org.json.JSONObject;

import unnamed.AppLog;

public class NewAttencePresent implements INewAttencePresent {
    INewAttenceUI iNewAttenceUI;

    public NewAttencePresent(INewAttenceUI iNewAttenceUI) {
        this.iNewAttenceUI = iNewAttenceUI;
    }

    @Override
    public void getAttenceHistory(String companyId, String userId, String staffCode) {
        AttenceApi.getIns().getAttenceHistory(companyId, userId, staffCode, new ResultCallback<String>() {

            @Override
            public void successful(String url, String result) {
                AppLog.warn("hrm", result);
                try {
                    // A null or empty body is dropped, so the UI receives neither records nor an
                    // error for it.
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        Records records = gson.fromJson(result, new TypeToken<Records>() {
                        }.getType());
                        // If the data or records field is missing, this line throws and the catch
                        // reports it as exceptionError.
                        List<List<Records.DataBean.RecordsBean>> list = records.getData().getRecords();
                        // An empty outer list means there are no records; any other size passes
                        // the nested list on unchanged.
                        if(list.size() == 0){
                            iNewAttenceUI.noRuleRecords();
                        }else{
                            iNewAttenceUI.havaRuleRecords(list);
                        }
                    }
                } catch (Exception e) {
                    iNewAttenceUI.exceptionError();
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String url, String msg) {
                iNewAttenceUI.exceptionError();
                return false;
            }
        }, String.class);
    }

    @Override
    public void getAttenceRule(String companyId, String userId, String staffCode) {
        AttenceApi.getIns().getAttenceRule(companyId, userId, staffCode, new ResultCallback<String>() {

            @Override
            public void successful(String url, String result) {
                AppLog.warn("hrm", result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        Rules info = gson.fromJson(result, new TypeToken<Rules>() {
                        }.getType());
                        Rules.DataBean dataBean = info.getData();
                        // Server time is sent before the rule check, so the UI receives it whether
                        // or not a rule exists.
                        iNewAttenceUI.getServerTime(dataBean.getServerTime());
                        // Only a hasRule of 0 means there is no rule. Any other value counts as
                        // having a rule, and then havaRuleWork, the sign type and the rule detail
                        // reach the UI in that order.
                        if(dataBean.getHasRule() == 0){
                            iNewAttenceUI.noRuleWork();
                        }else{
                            iNewAttenceUI.havaRuleWork();
                            iNewAttenceUI.signInOrOut(dataBean.getSignType());
                            iNewAttenceUI.getRuleDetail(dataBean.getRuleDetail());
                        }
                    }
                } catch (Exception e) {
                    iNewAttenceUI.exceptionError();
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String url, String msg) {
                iNewAttenceUI.exceptionError();
                return false;
            }
        }, String.class);
    }

    @Override
    public void signInOrOut(String companyId, String userId, String ruleId, String address, String longitude, String latitude, String signType, String staffCode) {
        AttenceApi.getIns().signInOrOut(companyId, userId, ruleId, address, longitude, latitude, signType, staffCode, new ResultCallback<String>() {
            @Override
            public boolean fail(String url, String msg) {
                iNewAttenceUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String url, String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // Read as a string, so either a numeric 0 or the text "0" matches. A
                        // missing key gives an empty string, which counts as a failure.
                        String code = jsonObject.optString("code");
                        String messsage = jsonObject.optString("message");
                        if ("0".equals(code)) {
                            // The server message goes to the UI in both branches, and it is empty
                            // when the key is absent.
                            iNewAttenceUI.signSuccessful(messsage);
                        } else {
                            iNewAttenceUI.signFail(messsage);
                        }
                    }
                } catch (Exception e) {
                    iNewAttenceUI.exceptionError();
                    e.printStackTrace();
                }
            }
        }, String.class);
    }

}
