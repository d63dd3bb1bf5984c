/*
 * Connects one view to the heart-care network model: each public method forwards its arguments to
 * an IHeartCareModel request with an anonymous ResultCallback, and turns the reply into a call on
 * the view. Every successful reply goes through the same steps. The loading dialog is closed and
 * the raw text is logged. The JSON envelope is then checked for a "code" of "0", and its "data"
 * part is deserialized with Gson into a bean. The view is the single IBaseView given to the
 * constructor, and each callback narrows it with instanceof to the interface its result belongs
 * to. In most methods a failed request, a non-zero code or a parse error reaches the view as null
 * or as the text "fail".
 */
package com.qualerix.hrm.library.presenter;

import android.text.TextUtils;

import com.qualerix.hrm.library.activity.view.IAnniversaryCareView;
import com.qualerix.hrm.library.activity.view.IBIrthdatListView;
import com.qualerix.hrm.library.activity.view.IBlessDetailView;
import com.qualerix.hrm.library.activity.view.IBlessListView;
import com.qualerix.hrm.library.activity.view.ICompanyCareListView;
import com.qualerix.hrm.library.activity.view.ICompanyCareView;
import com.qualerix.hrm.library.activity.view.ISendBlessView;
import com.qualerix.hrm.library.activity.view.IUserBirthdayView;
import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.AnniversaryCareBean;
import com.qualerix.hrm.library.bean.BirthThreeBean;
import com.qualerix.hrm.library.bean.BlessBean;
import com.qualerix.hrm.library.bean.BlessDetailBean;
import com.qualerix.hrm.library.bean.CompanyCareBean;
import com.qualerix.hrm.library.bean.CompanyCareListBean;
import com.qualerix.hrm.library.bean.UseInfoBean;
import com.qualerix.hrm.library.model.HeartCareModel;
import com.qualerix.hrm.library.model.IHeartCareModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.net.ResultCallback;

import org.json.JSONObject;

import java.lang.reflect.Type;

import unnamed.AppLog;
import unnamed.LoadingDialogHelper2;

/**
 * Keeps no per-request state, so a reply is routed only by the interface type of the view; when
 * two requests report through the same interface, the view cannot tell from the callback which one
 * answered.
 */
public class HeartCarePresenter {
    /**
     * The one view every callback reports to; it is stored as the base type and checked with
     * instanceof in each callback, so a view lacking the expected interface gets no result at all.
     */
    private IBaseView iBaseView;
    /**
     * Issues the network requests; it is created in the constructor rather than passed in, so this
     * presenter always uses HeartCareModel.
     */
    private IHeartCareModel iHeartCareModel;
    /**
     * No null check is made; with a null view every instanceof test is false and all results are
     * dropped, though the dialog is still closed.
     */
    public HeartCarePresenter(IBaseView iBaseView){
        this.iBaseView = iBaseView;
        iHeartCareModel = new HeartCareModel();
    }
    /**
     * Requests a page of blessings and delivers a BlessBean, or null on any failure, to
     * IBlessListView.getBlessList; offset and start go to the model unchanged and in the same
     * order.
     */
    public void getBlessings(String code, String emp_id, int offset, int start) {
        // The anonymous callback reads the iBaseView field when the reply arrives, not when the
        // request is made.
        iHeartCareModel.getBlessings(code, emp_id, offset,start, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof IBlessListView) {
                    ((IBlessListView) iBaseView).getBlessList(null);
                }
                // Every fail handler in this class returns false to ResultCallback's caller.
                return false;
            }

            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    // The raw reply is logged under the tag "attence" before the empty check, so
                    // an empty reply is logged too.
                    AppLog.warn("attence", requestInfo);
                    // An empty or null reply skips all parsing and sends nothing to the view,
                    // unlike the other failure paths; the dialog was already closed just above.
                    if (!TextUtils.isEmpty(requestInfo)) {
                        // Text that is not a JSON object throws JSONException here, which the
                        // catch below turns into a null report.
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        // optString returns "" for a missing key and turns a number into text, so
                        // {"code":0} and {"code":"0"} both pass the check below, while a reply
                        // without code goes to the else branch.
                        String code = jsonObject.optString("code");
                        // When data holds a nested object, optString returns its JSON text, which
                        // Gson parses again below; a missing data gives "", for which Gson returns
                        // null, so the view can get null even with code "0".
                        String data = jsonObject.optString("data");
                        // Only the exact text "0" counts as success; any other code, for example
                        // "1" or "-1", reports null to the view.
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            // The TypeToken here yields the same Type as BlessBean.class, since
                            // BlessBean is used without type parameters.
                            Type type = new TypeToken<BlessBean>() {
                            }.getType();
                            // A data shape Gson cannot read as BlessBean throws, and the catch
                            // below reports null instead.
                            BlessBean blessBean = gson.fromJson(data, type);
                            // If the view's getBlessList throws, the catch below calls
                            // getBlessList a second time, now with null.
                            if (iBaseView instanceof IBlessListView) {
                                ((IBlessListView) iBaseView).getBlessList(blessBean);
                            }
                        } else {
                            if (iBaseView instanceof IBlessListView) {
                                ((IBlessListView) iBaseView).getBlessList(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof IBlessListView) {
                        ((IBlessListView) iBaseView).getBlessList(null);
                    }
                    // Only the stack trace is printed; the view gets the same null as for a
                    // non-zero code and cannot tell the two apart.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Requests birthday details for code, emp_id and birth_date and delivers a UseInfoBean, or
     * null, to IUserBirthdayView.getUserBirhtdayInfo, following the same steps as getBlessings.
     */
    public void getBirthDetail(String code, String emp_id, String birth_date){
        iHeartCareModel.getBirthDetail(code, emp_id, birth_date, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                LoadingDialogHelper2.closeWaittingDialog();
                // Even a failed request calls the view, with null, so getUserBirhtdayInfo must
                // accept null.
                if (iBaseView instanceof IUserBirthdayView) {
                    ((IUserBirthdayView) iBaseView).getUserBirhtdayInfo(null);
                }
                return false;
            }

            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        // The same envelope check as in getBlessings, so a numeric 0 and the text
                        // "0" both count as success.
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<UseInfoBean>() {
                            }.getType();
                            // UseInfoBean is also the type sendGreetings parses; here the parsed
                            // bean itself is handed to the view.
                            UseInfoBean userBirthdayBean = gson.fromJson(data, type);
                            if (iBaseView instanceof IUserBirthdayView) {
                                ((IUserBirthdayView) iBaseView).getUserBirhtdayInfo(userBirthdayBean);
                            }
                        } else {
                            if (iBaseView instanceof IUserBirthdayView) {
                                ((IUserBirthdayView) iBaseView).getUserBirhtdayInfo(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // This catch closes the dialog, reports null to the birthday view and logs.
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof IUserBirthdayView) {
                        ((IUserBirthdayView) iBaseView).getUserBirhtdayInfo(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one blessing by userGreatingsId and delivers a BlessDetailBean, or null, to
     * IBlessDetailView.getBlessDetail; updateCareIsread reports to this same view interface
     * through updateReadTip.
     */
    public void getBlessingDetail(String code, String emp_id, String userGreatingsId ){
        iHeartCareModel.getBlessingDetail(code, emp_id, userGreatingsId, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof IBlessDetailView) {
                    ((IBlessDetailView) iBaseView).getBlessDetail(null);
                }
                return false;
            }

            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BlessDetailBean>() {
                            }.getType();
                            BlessDetailBean blessDetailBean = gson.fromJson(data, type);
                            if (iBaseView instanceof IBlessDetailView) {
                                ((IBlessDetailView) iBaseView).getBlessDetail(blessDetailBean);
                            }
                        } else {
                            if (iBaseView instanceof IBlessDetailView) {
                                ((IBlessDetailView) iBaseView).getBlessDetail(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof IBlessDetailView) {
                        ((IBlessDetailView) iBaseView).getBlessDetail(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes only code and emp_id, yet reports through ICompanyCareListView.getCompanyCareList with
     * a CompanyCareListBean, the same callback and type as getmpanyCareList, so a view issuing
     * both must track which one it asked for.
     */
    public void getAnniversaryCount(String code,String emp_id){
        iHeartCareModel.getAnniversaryCount( code, emp_id, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                LoadingDialogHelper2.closeWaittingDialog();
                // As in the other list methods, a failed request reaches the view as a null list.
                if (iBaseView instanceof ICompanyCareListView) {
                    ((ICompanyCareListView) iBaseView).getCompanyCareList(null);
                }
                return false;
            }
            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<CompanyCareListBean>() {
                            }.getType();
                            CompanyCareListBean companyCareListBean = gson.fromJson(data, type);
                            if (iBaseView instanceof ICompanyCareListView) {
                                ((ICompanyCareListView) iBaseView).getCompanyCareList(companyCareListBean);
                            }
                        } else {
                            if (iBaseView instanceof ICompanyCareListView) {
                                ((ICompanyCareListView) iBaseView).getCompanyCareList(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof ICompanyCareListView) {
                        ((ICompanyCareListView) iBaseView).getCompanyCareList(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests anniversary care items of careType for emp_id and delivers an AnniversaryCareBean,
     * or null, to IAnniversaryCareView.getAnniversaryCareList; offset and start are passed on as
     * given.
     */
    public void getAnniversaryCare(String code, String emp_id, int careType, int offset,int start){
        iHeartCareModel.getAnniversaryCare(code, emp_id, careType,offset,start, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                // The fail path closes the dialog and reports null to IAnniversaryCareView.
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof IAnniversaryCareView) {
                    ((IAnniversaryCareView) iBaseView).getAnniversaryCareList(null);
                }
                return false;
            }
            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        // For a reply {"code":"0","data":{...}} the object text becomes an
                        // AnniversaryCareBean; for {"code":"2","data":null} the else branch
                        // reports null.
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<AnniversaryCareBean>() {
                            }.getType();
                            AnniversaryCareBean anniversaryCareBean = gson.fromJson(data, type);
                            if (iBaseView instanceof IAnniversaryCareView) {
                                ((IAnniversaryCareView) iBaseView).getAnniversaryCareList(anniversaryCareBean);
                            }
                        } else {
                            if (iBaseView instanceof IAnniversaryCareView) {
                                ((IAnniversaryCareView) iBaseView).getAnniversaryCareList(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof IAnniversaryCareView) {
                        ((IAnniversaryCareView) iBaseView).getAnniversaryCareList(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the company care list for careType, with the int fromDate and endDate passed
     * through unchanged, and delivers a CompanyCareListBean, or null, to
     * ICompanyCareListView.getCompanyCareList.
     */
    public void getmpanyCareList(String code, String emp_id, int careType,int fromDate,int endDate){
        iHeartCareModel.getmpanyCareList(code, emp_id, careType, fromDate, endDate, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof ICompanyCareListView) {
                    ((ICompanyCareListView) iBaseView).getCompanyCareList(null);
                }
                return false;
            }
            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<CompanyCareListBean>() {
                            }.getType();
                            CompanyCareListBean companyCareListBean = gson.fromJson(data, type);
                            if (iBaseView instanceof ICompanyCareListView) {
                                ((ICompanyCareListView) iBaseView).getCompanyCareList(companyCareListBean);
                            }
                        } else {
                            if (iBaseView instanceof ICompanyCareListView) {
                                ((ICompanyCareListView) iBaseView).getCompanyCareList(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof ICompanyCareListView) {
                        ((ICompanyCareListView) iBaseView).getCompanyCareList(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the care detail identified by greatingsBaseId and greatingsItemBaseId and delivers
     * a CompanyCareBean, or null, to ICompanyCareView.getCompanyCareDetail.
     */
    public void getCompanyCareDetail(String code, String emp_id, String greatingsBaseId,String  greatingsItemBaseId){
        iHeartCareModel.getCompanyCareDetail(code, emp_id, greatingsBaseId,greatingsItemBaseId, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof ICompanyCareView) {
                    ((ICompanyCareView) iBaseView).getCompanyCareDetail(null);
                }
                return false;
            }
            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<CompanyCareBean>() {
                            }.getType();
                            CompanyCareBean companyCareBean = gson.fromJson(data, type);
                            if (iBaseView instanceof ICompanyCareView) {
                                ((ICompanyCareView) iBaseView).getCompanyCareDetail(companyCareBean);
                            }
                        } else {
                            if (iBaseView instanceof ICompanyCareView) {
                                ((ICompanyCareView) iBaseView).getCompanyCareDetail(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof ICompanyCareView) {
                        ((ICompanyCareView) iBaseView).getCompanyCareDetail(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends content, with two extra data strings, from emp_id to receiverId and reports only the
     * text "success" or "fail" to ISendBlessView.getSendBlessRet; an empty reply reports nothing.
     */
    public void sendGreetings(String code, String emp_id, String receiverId, String greatingsContent,
                              String greatings_data1,String greatings_data2){
        iHeartCareModel.sendGreetings(code, emp_id, receiverId, greatingsContent, greatings_data1, greatings_data2, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                // This fail path closes the loading dialog and reports "fail".
                LoadingDialogHelper2.closeWaittingDialog();
                if (iBaseView instanceof ISendBlessView) {
                    ((ISendBlessView) iBaseView).getSendBlessRet("fail");
                }
                return false;
            }
            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        // With code "0" the data is still parsed into a UseInfoBean that is never
                        // passed on; if Gson cannot read the data as that bean, it throws and the
                        // catch reports "fail" instead of "success".
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<UseInfoBean>() {
                            }.getType();
                            UseInfoBean blessRetBean = gson.fromJson(data, type);
                            if (iBaseView instanceof ISendBlessView) {
                                ((ISendBlessView) iBaseView).getSendBlessRet("success");
                            }
                        } else {
                            if (iBaseView instanceof ISendBlessView) {
                                ((ISendBlessView) iBaseView).getSendBlessRet("fail");
                            }
                        }
                    }
                } catch (Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof ISendBlessView) {
                        ((ISendBlessView) iBaseView).getSendBlessRet("fail");
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a read mark for greatingsBaseId and reports "success" or "fail" to
     * IBlessDetailView.updateReadTip; unlike the other methods, it does not tell the view about a
     * failed request or a parse exception.
     */
    public void updateCareIsread(String code, String emp_id, String greatingsBaseId){
        iHeartCareModel.updateCareIsread(code, emp_id, greatingsBaseId, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                // On a failed request nothing happens here: the dialog is not closed and the view
                // gets no call.
                return false;
            }
            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        // Only code decides the result here; data is read but never parsed, so no
                        // data shape can turn this into "fail".
                        if (code.equals("0")) {

                            if (iBaseView instanceof IBlessDetailView) {
                                ((IBlessDetailView) iBaseView).updateReadTip("success");
                            }
                        } else {
                            if (iBaseView instanceof IBlessDetailView) {
                                ((IBlessDetailView) iBaseView).updateReadTip("fail");
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply only closes the dialog and prints the trace; updateReadTip
                    // is not called.
                    LoadingDialogHelper2.closeWaittingDialog();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Requests the birthday employee list and delivers a BirthThreeBean, or null on a non-zero
     * code or parse error, to IBIrthdatListView.getListBirthEmp.
     */
    public void getListBirthEmp(String code, String emp_id){
        iHeartCareModel.getListBirthEmp(code, emp_id, new ResultCallback<String>() {
            @Override
            public boolean fail(String requestId, String url) {
                // A failed request only closes the dialog; the view is not called with null, so it
                // gets no reply at all on this path.
                LoadingDialogHelper2.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String requestId, String requestInfo) {
                try {
                    LoadingDialogHelper2.closeWaittingDialog();
                    AppLog.warn("attence", requestInfo);
                    if (!TextUtils.isEmpty(requestInfo)) {
                        JSONObject jsonObject = new JSONObject(requestInfo);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BirthThreeBean>() {
                            }.getType();
                            // Gson fills the BirthThreeBean from the data text; a missing data
                            // yields null, which reaches the view just as a failure would.
                            BirthThreeBean anniversaryCareBean = gson.fromJson(data, type);
                            if (iBaseView instanceof IBIrthdatListView) {
                                ((IBIrthdatListView) iBaseView).getListBirthEmp(anniversaryCareBean);
                            }
                        } else {
                            if (iBaseView instanceof IBIrthdatListView) {
                                ((IBIrthdatListView) iBaseView).getListBirthEmp(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // On a parse error this handler closes the dialog and reports null to the view.
                    LoadingDialogHelper2.closeWaittingDialog();
                    if (iBaseView instanceof IBIrthdatListView) {
                        ((IBIrthdatListView) iBaseView).getListBirthEmp(null);
                    }
                    e.printStackTrace();
                }
            }
        });
    }
}
