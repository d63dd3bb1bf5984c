/*
 * Wraps seven company-attendance and field-work requests: daily and monthly company statistics,
 * one day's punch results, a calendar list, an out-of-office punch, an appeal submission and a
 * paged monthly table. Each public method forwards its arguments to one FieldPersonnelModel call
 * with an anonymous callback. The callback closes the shared waiting dialog, logs the body, and
 * treats the JSON envelope as successful only when "code" reads "0". Results reach the view
 * through a direct cast to the interface each method expects, so the view passed to the
 * constructor must implement the interfaces of the methods it calls. Queries deliver a Gson-parsed
 * bean, the two submissions deliver the string "0", and failures and exceptions deliver null.
 */
package com.qualerix.hrm.library.presenter;

import android.text.TextUtils;

import com.qualerix.hrm.library.activity.view.AppealInfoView;
import com.qualerix.hrm.library.activity.view.AttenceComView;
import com.qualerix.hrm.library.activity.view.CompanySignStaticView;
import com.qualerix.hrm.library.activity.view.FieldPersonnelView;
import com.qualerix.hrm.library.activity.view.ICompanySignCountByMonthView;
import com.qualerix.hrm.library.activity.view.MonthCountListView;
import com.qualerix.hrm.library.activity.view.MyCalendarListView;
import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.CompanySignMonthBean;
import com.qualerix.hrm.library.bean.CompanySignResultBean;
import com.qualerix.hrm.library.bean.CompanySignStaticBean;
import com.qualerix.hrm.library.bean.FlowInfoBean;
import com.qualerix.hrm.library.bean.MonthCountListBean;
import com.qualerix.hrm.library.bean.MultipleBean;
import com.qualerix.hrm.library.bean.MyCalendarListBean;
import com.qualerix.hrm.library.model.FieldPersonnelModel;
import com.qualerix.hrm.library.model.IFieldPersonnelModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.net.ResultCallback;

import java.util.List;

import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.LoadingDialogHelper2;

public class FieldPersonnelPresenter {
    /**
     * No callback checks this field with instanceof before casting it, so its runtime type decides
     * which of the request methods can deliver results.
     */
    private IBaseView iBaseView;
    private IFieldPersonnelModel iFieldPersonnelModel;

    public FieldPersonnelPresenter(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
        // The model is created here rather than passed in, so each presenter has its own
        // FieldPersonnelModel instance.
        this.iFieldPersonnelModel = new FieldPersonnelModel();
    }

    /**
     * 日统计
     *
     * @param user_id
     * @param company_id
     * @param sign_date
     */
    public void companySignCountByDay(String user_id, String company_id, String sign_date) {
        // The failure path casts outside any try block, so a view of the wrong type crashes here.
        iFieldPersonnelModel.companySignCountByDay(user_id, company_id, sign_date, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                // The dialog is closed before the view callback, so it is dismissed whatever the
                // view then does with the null result.
                LoadingDialogHelper2.closeWaittingDialog();
                ((CompanySignStaticView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignStaticView(null);
                return false;
            }

            @Override
            public void successful(String key, String value) {
                try {
                    // Closing the dialog inside the try, before anything can throw, dismisses it
                    // on the empty-body return and on parse errors as well.
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", value);
                    // An empty or null body ends here with no view call at all; every other
                    // success outcome delivers a bean or null.
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(value);
                    // optString maps a missing key to "" and a numeric code to text, so {"code":0}
                    // and {"code":"0"} both succeed, and a missing code delivers null.
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    if (code.equals("0")) {
                        // When data is an object, optString yields its JSON text for Gson to
                        // parse. A missing data yields "", which Gson turns into null, so the view
                        // still gets null.
                        CompanySignStaticBean bean = new Gson().fromJson(data, new TypeToken<CompanySignStaticBean>() {
                        }.getType());
                        ((CompanySignStaticView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignStaticView(bean);
                    } else {
                        ((CompanySignStaticView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignStaticView(null);
                    }
                } catch (Exception e) {
                    ((CompanySignStaticView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignStaticView(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 月统计
     *
     * @param user_id
     * @param company_id
     * @param sign_date
     */
    public void companySignCountByMonth(String user_id, String company_id, String sign_date) {
        // Same envelope handling as the daily count. Here data is parsed into CompanySignMonthBean
        // and delivered to an ICompanySignCountByMonthView, with null for every failure path.
        iFieldPersonnelModel.companySignCountByMonth(user_id, company_id, sign_date, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
                ((ICompanySignCountByMonthView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignCountByMonth(null);
                return false;
            }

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
                        CompanySignMonthBean bean = new Gson().fromJson(data, new TypeToken<CompanySignMonthBean>() {
                        }.getType());
                        ((ICompanySignCountByMonthView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignCountByMonth(bean);
                    } else {
                        ((ICompanySignCountByMonthView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignCountByMonth(null);
                    }

                } catch (Exception e) {
                    ((ICompanySignCountByMonthView)(FieldPersonnelPresenter.this.iBaseView)).getCompanySignCountByMonth(null);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 公用考勤打卡详情
     *
     * @param user_id
     * @param company_id
     * @param sign_date
     */
    public void companySignResultListByDay(String user_id, String company_id, String sign_date,String select_user_id) {
        // select_user_id is forwarded to the model alongside user_id; the presenter itself reads
        // neither of them.
        iFieldPersonnelModel.companySignResultListByDay(user_id, company_id, sign_date,select_user_id, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
               ((AttenceComView) FieldPersonnelPresenter.this.iBaseView).getAttenceComReult(null);
                return false;
            }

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
                    // On code "0" the data text becomes a CompanySignResultBean for the
                    // AttenceComView. Any other code and every exception deliver null.
                    if (code.equals("0")) {
                        CompanySignResultBean dataBean = new Gson().fromJson(data, new TypeToken<CompanySignResultBean>() {
                        }.getType());
                        ((AttenceComView) FieldPersonnelPresenter.this.iBaseView).getAttenceComReult(dataBean);
                    } else {
                        ((AttenceComView) FieldPersonnelPresenter.this.iBaseView).getAttenceComReult(null);
                    }

                } catch (Exception e) {
                    ((AttenceComView) FieldPersonnelPresenter.this.iBaseView).getAttenceComReult(null);
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 考勤日历列表
     *
     * @param user_id
     * @param company_id
     * @param sign_date
     */
    public void myCalendarList(String user_id,
                               String company_id,
                               String sign_date,String selectUserId,String type) {
        // type is not sent to the model. The callback captures it and, on success, stores it in
        // the bean through setLoad before the view receives the bean.
        iFieldPersonnelModel.myCalendarList(user_id, company_id, sign_date,selectUserId, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                // As in the other requests, failure closes the dialog first and then hands the
                // calendar view null.
                LoadingDialogHelper2.closeWaittingDialog();
                ((MyCalendarListView)FieldPersonnelPresenter.this.iBaseView).getMyCalendarList(null);
                return false;
            }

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
                        MyCalendarListBean dataBean = new Gson().fromJson(data, new TypeToken<MyCalendarListBean>() {
                        }.getType());
                        // If "data" was missing, dataBean is null and the view receives null,
                        // just like a failure.
                        if (dataBean != null) {
                            dataBean.setLoad(type);
                        }

                        ((MyCalendarListView)FieldPersonnelPresenter.this.iBaseView).getMyCalendarList(dataBean);
                    } else {
                        ((MyCalendarListView)FieldPersonnelPresenter.this.iBaseView).getMyCalendarList(null);
                    }

                } catch (Exception e) {
                    ((MyCalendarListView)FieldPersonnelPresenter.this.iBaseView).getMyCalendarList(null);
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 外勤打卡
     * @param position
     * @param signDate
     * @param addr
     * @param addrLat
     * @param addrLng
     */
    public void signInOutSide(String user_id, String company_id,String type,String position, String signDate, String addr,
                              String addrLat, String addrLng,String backupcode) {
        // Submits an out-of-office punch, forwarding all nine string arguments to the model
        // unchanged and in the same order.
        iFieldPersonnelModel.signInOutSide(user_id, company_id,type,position, signDate, addr,addrLat, addrLng,backupcode, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
                ((FieldPersonnelView)FieldPersonnelPresenter.this.iBaseView).getFieldPersonnelResult(null);
                return false;
            }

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
                    jsonObject.optString("data");
                    // No bean is parsed for this request. Code "0" is reported as the literal
                    // string "0" and anything else as null, so the view learns only whether the
                    // code was "0".
                    if (code.equals("0")) {
                        ((FieldPersonnelView)FieldPersonnelPresenter.this.iBaseView).getFieldPersonnelResult("0");
                    } else {
                        ((FieldPersonnelView)FieldPersonnelPresenter.this.iBaseView).getFieldPersonnelResult(null);
                    }
                } catch (Exception e) {
                    ((FieldPersonnelView)FieldPersonnelPresenter.this.iBaseView).getFieldPersonnelResult(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 申诉记录
     *
     * @param user_id
     * 签到人员id
     * @param flow_tpl_id
     * 流程模板id
     */
    public void addFlowInfo(String user_id, String flow_tpl_id, FlowInfoBean bean, List<MultipleBean> list) {
        // The FlowInfoBean and the MultipleBean list go to the model as given. The unqualified
        // iBaseView used below is the same outer field the other callbacks reach through
        // FieldPersonnelPresenter.this.
        iFieldPersonnelModel.addFlowInfo(user_id, flow_tpl_id, bean, list, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
                ((AppealInfoView) iBaseView).getAppealInfo(null);
                return false;
            }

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
                    jsonObject.optString("data");
                    // Uses the same result protocol as the out-of-office punch: the string "0" for
                    // success and null for any other code, parse error or failure.
                    if (code.equals("0")) {
                        ((AppealInfoView) iBaseView).getAppealInfo("0");
                    } else {
                        ((AppealInfoView) iBaseView).getAppealInfo(null);
                    }
                } catch (Exception e) {
                    ((AppealInfoView) iBaseView).getAppealInfo(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 月统计列表
     * @param
     sign_date 日期
     user_id 用户id
     company_id 公司id
     */
    public void signMonthCountTable(String user_id,String company_id, String sign_date, int page, int pageSize) {
        // page and pageSize are forwarded to the model without checks. Each response's
        // MonthCountListBean goes to the view as it is, and nothing here merges one page with
        // another.
        iFieldPersonnelModel.signMonthCountTable(user_id,company_id,sign_date, page, pageSize, new ResultCallback<String>() {
            @Override
            public boolean fail(String key, String value) {
                LoadingDialogHelper2.closeWaittingDialog();
                ((MonthCountListView)FieldPersonnelPresenter.this.iBaseView).getMonthCountList(null);
                return false;
            }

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
                    // For example, {"code":"0","data":{...}} yields a parsed bean, while
                    // {"code":"1"} or an unparsable body yields null for the list view.
                    if (code.equals("0")) {
                        MonthCountListBean bean = new Gson().fromJson(data, new TypeToken<MonthCountListBean>() {
                        }.getType());
                        ((MonthCountListView)FieldPersonnelPresenter.this.iBaseView).getMonthCountList(bean);

                    } else {
                        ((MonthCountListView)FieldPersonnelPresenter.this.iBaseView).getMonthCountList(null);
                    }
                } catch (Exception e) {
                    ((MonthCountListView)FieldPersonnelPresenter.this.iBaseView).getMonthCountList(null);
                    e.printStackTrace();
                }
            }
        });
    }
}
