/*
 * Requests a user's monthly attendance statistics and punch-in detail for a date range through an
 * AttenceModel, and hands the parsed result to the view given at construction. Each request passes
 * the model an anonymous callback. That callback closes the shared waiting dialog, logs the raw
 * body, reads the JSON envelope's "code" and "data", and on code "0" converts data into a bean
 * with Gson. The view is called only if it implements the matching view interface. Any other code,
 * a parse exception or a model failure delivers null instead.
 */
package com.qualerix.hrm.library.presenter;

import android.text.TextUtils;

import com.qualerix.hrm.library.activity.view.IAttenceStaticView;
import com.qualerix.hrm.library.activity.view.ISignDetailView;
import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.AttenceStaticBean;
import com.qualerix.hrm.library.bean.SignDetailBean;
import com.qualerix.hrm.library.model.AttenceModel;
import com.qualerix.hrm.library.model.IAttenceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.net.ResultCallback;

import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.LoadingDialogHelper2;

public class AttencePresenter {
    /**
     * Typed as the base view and narrowed with instanceof before each call, so a view that
     * implements neither interface, or a null view, simply gets no callbacks.
     */
    private IBaseView iBaseView;
    private IAttenceModel iAttenceModel;

    public AttencePresenter(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
        this.iAttenceModel = new AttenceModel();
    }

    /**
     * 考勤-考勤统计
     * @param startDate
     * @param endDate
     */
    public void signRecordCountByMonth(String user_id,String startDate, String endDate, String company_id) {
        // Results reach the view only through successful or fail on this callback, never through a
        // return value, since the method is void.
        iAttenceModel.signRecordCountByMonth(user_id,startDate, endDate, company_id,new ResultCallback<String>() {
            @Override
            public void successful(String key, String value) {
                try {
                    // Closing the dialog first, inside the try, dismisses it on every success
                    // path, including the empty-body return and any parse error.
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", value);
                    // An empty or null body calls no view method at all, while every other outcome
                    // delivers either a bean or null.
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(value);
                    // optString turns a missing key into "" and a number into text, so {"code":0}
                    // and {"code":"0"} both count as success, while a missing code takes the null
                    // branch.
                    String code = jsonObject.optString("code");
                    // For an object, optString gives its JSON text, e.g. {"a":1} becomes
                    // "{\"a\":1}" for Gson to parse. A missing data gives "", for which Gson
                    // returns null, so the view receives null.
                    String data = jsonObject.optString("data");
                    if (code.equals("0")) {
                        AttenceStaticBean bean = new Gson().fromJson(data, new TypeToken<AttenceStaticBean>() {
                        }.getType());
                        if (iBaseView instanceof IAttenceStaticView) {
                            ((IAttenceStaticView) iBaseView).getAttenceStaticData(bean);
                        }
                    } else {
                        if (iBaseView instanceof IAttenceStaticView) {
                            ((IAttenceStaticView) iBaseView).getAttenceStaticData(null);
                        }
                    }
                } catch (Exception e) {
                    // JSON or Gson parse errors end up here. The dialog was already closed, and the
                    // view is told with null, as on the failure path.
                    e.printStackTrace();
                    if (iBaseView instanceof IAttenceStaticView) {
                        ((IAttenceStaticView) iBaseView).getAttenceStaticData(null);
                    }
                }
            }

            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof IAttenceStaticView) {
                    ((IAttenceStaticView) iBaseView).getAttenceStaticData(null);
                }
                return false;
            }
        });
    }

    /**
     * 考勤-打卡详情
     * @param startDate
     * @param endDate
     */
    public void signResultDetail(String user_id,String startDate, String endDate, String company_id) {
        // Same flow as the monthly statistics request, but data is parsed into SignDetailBean and
        // only an ISignDetailView is notified.
        iAttenceModel.signResultDetail(user_id,startDate, endDate, company_id,new ResultCallback<String>() {
            @Override
            public void successful(String key, String value) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", value);
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(value);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    if (code.equals("0")) {
                        SignDetailBean bean = new Gson().fromJson(data, new TypeToken<SignDetailBean>() {
                        }.getType());
                        if (iBaseView instanceof ISignDetailView) {
                            ((ISignDetailView) iBaseView).getSignDetailData(bean);
                        }
                    } else {
                        if (iBaseView instanceof ISignDetailView) {
                            ((ISignDetailView) iBaseView).getSignDetailData(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (iBaseView instanceof ISignDetailView) {
                        ((ISignDetailView) iBaseView).getSignDetailData(null);
                    }
                }
            }

            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof ISignDetailView) {
                    ((ISignDetailView) iBaseView).getSignDetailData(null);
                }
                return false;
            }
        });
    }
}
