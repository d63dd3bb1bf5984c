/*
 * Loads the user's payout history list for a salary screen. getList stores the context, employee
 * number and paging values in fields, then calls login. On a reply code of "0", LoginHrm's success
 * callback calls getMyHistorySalaryPayList with those fields plus its own companyId, loginUserId
 * and phone. The history reply's data object is parsed into HistorySalaryPayList. Its result list
 * goes to ISalaryUI.showData, or showNoDataViews is called when it is empty. Network failures,
 * non-zero history codes and parse exceptions reach exceptionError, while a non-zero login code
 * shows a tip dialog instead.
 */
package com.qualerix.hrm.library.applicatoin.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.hrm.library.applicatoin.activity.ISalaryUI;
import com.qualerix.hrm.library.applicatoin.bean.HistorySalaryPayList;
import com.qualerix.hrm.library.applicatoin.http.SalaryApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.net.ResultCallback;

import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.TipDialogs;

public class SalaryPresent implements ISalaryPresent {
    private ISalaryUI iSalary;
    /**
     * These four fields hold the values from the latest getList call and are read by login's
     * callback when the reply is handled.
     */
    String empNo;
    Context context;
    String pageNum;
    String pageSize;
    /**
     * Sample history reply in the shape HistorySalaryPayList parses: a result array of two entries
     * plus a page block.
     */
    String historyJson = "{\n" +
            "        \"result\": [\n" +
            "            {\n" +
            "                \"companyId\": 1001,\n" +
            "                \"createTime\": \"2016-11-25 11:10:08.0\",\n" +
            "                \"id\": 1,\n" +
            "                \"isSend\": 1,\n" +
            "                \"isWithdraw\": 0,\n" +
            "                \"salaryName\": \"发工资\",\n" +
            "                \"sendTime\": \"2016-11-25 11:09:40.0\",\n" +
            "                \"userId\": 5,\n" +
            "                \"userName\": \"张三\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"companyId\": 1001,\n" +
            "                \"createTime\": \"2016-11-25 11:10:08.0\",\n" +
            "                \"id\": 1,\n" +
            "                \"isSend\": 1,\n" +
            "                \"isWithdraw\": 0,\n" +
            "                \"salaryName\": \"发工资1\",\n" +
            "                \"sendTime\": \"2016-11-25 11:09:40.0\",\n" +
            "                \"userId\": 5,\n" +
            "                \"userName\": \"张2\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"page\": {\n" +
            "            \"hasFirst\": false,\n" +
            "            \"hasLast\": false,\n" +
            "            \"hasNext\": false,\n" +
            "            \"hasPre\": false,\n" +
            "            \"pageNum\": 1,\n" +
            "            \"pageSize\": 10,\n" +
            "            \"startPos\": 0,\n" +
            "            \"totalCount\": 2,\n" +
            "            \"totalPageCount\": 1\n" +
            "        }\n" +
            "    }";

    public SalaryPresent(ISalaryUI iSalary) {
        this.iSalary = iSalary;
    }


    /**
     * 判断是否有历史发工资列表
     */
    private boolean isHaveData(HistorySalaryPayList historySalaryPayList) {
        // Empty means zero entries in result. A null result makes size() throw, which the caller's
        // catch turns into exceptionError.
        if (historySalaryPayList.getResult().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获得列表信息
     *
     * @param context
     * @param loginUserId
     * @param empNo
     * @param companyId
     * @param pageNum
     * @param pageSize
     * @param phone
     */
    @Override
    public void getList(Context context, String loginUserId, String empNo, String companyId, String pageNum, String
            pageSize, String
            phone) {
        // The values are stored before login so that its callback can read them, because login
        // itself takes only companyId, loginUserId and phone.
        this.context = context;
        this.empNo = empNo;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.login(companyId, loginUserId, phone);

    }

    @Override
    public void getMyHistorySalaryPayList(String empNo, final String companyId, String pageNum, String pageSize, final String
            loginUserId, final String phone) {
        // pageNum and pageSize are sent unchanged, and the stored fields are not touched, so
        // calling this method directly skips login.
        SalaryApi.getIns().getMyHistorySalaryPayList(empNo, companyId, pageNum, pageSize, loginUserId, phone,
                new ResultCallback<String>() {

                    @Override
                    public boolean fail(String tag, String exception) {
                        iSalary.exceptionError();
                        return false;
                    }

                    @Override
                    public void successful(String tag, String response) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                AppLog.w("SalaryApi", response);
                                // Only the string code "0" counts as success. Any other code is
                                // logged as loginFail and treated as an error, although it is the
                                // history request that answered.
                                if (jsonObject.getString("code").equals("0")) {
                                    JSONObject object = jsonObject.optJSONObject("data");
                                    // data is turned back into text with toString and parsed by
                                    // Gson. If data is absent, optJSONObject yields null, toString
                                    // throws, and the catch reports exceptionError.
                                    HistorySalaryPayList historySalaryPayList = new Gson().fromJson(object.toString(),
                                            new
                                                    TypeToken<HistorySalaryPayList>() {
                                                    }
                                                    .getType());
                                    // With the two-entry sample reply this takes the showData
                                    // branch, and a reply with an empty result array shows the
                                    // no-data views instead.
                                    if (isHaveData(historySalaryPayList)) {
                                        iSalary.showData(historySalaryPayList.getResult());
                                    } else {
                                        iSalary.showNoDataViews();
                                    }

                                } else {
                                    AppLog.w("SalaryApi", "loginFail");
                                    iSalary.exceptionError();

                                }
                            }
                        } catch (Exception e) {
                            iSalary.exceptionError();
                            e.printStackTrace();
                        }

                    }
                }, String.class);

    }


    @Override
    public void login(final String companyId, final String loginUserId, final String phone) {
        Log.i("login", "login111");
        SalaryApi.getIns().LoginHrm(companyId, loginUserId, new ResultCallback<String>() {

            @Override
            public boolean fail(String tag, String exception) {
                iSalary.exceptionError();
                return false;
            }

            @Override
            public void successful(String tag, String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        AppLog.w("SalaryApi", response);
                        if (jsonObject.getString("code").equals("0")) {

                            // empNo, pageNum and pageSize come from the fields at the time this
                            // runs, while companyId, loginUserId and phone are this call's
                            // captured final arguments.
                            getMyHistorySalaryPayList(empNo, companyId, pageNum, pageSize, loginUserId, phone);

                        } else {
                            AppLog.w("SalaryApi", "loginFail");
                            // A non-zero login code shows a tip on the stored context and does not
                            // call exceptionError, unlike the history request's failure paths.
                            TipDialogs.showShortTipDialog(context, 1, "hrm登陆失败，请重新登陆");

                        }
                    }
                } catch (Exception e) {
                    iSalary.exceptionError();
                    e.printStackTrace();
                }
            }
        }, String.class);

    }
}
