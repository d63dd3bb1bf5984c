/*
 * Loads one payout's itemised salary rows for a detail screen. showDetailSalary is the entry
 * point: if DataManager has a stored user, it calls login, which posts LoginHrm. On a reply code
 * of "0", login calls getMySalaryPayForApp with the stored id. That request parses data.result
 * into SalaryDetailBean rows and passes them to ISalaryDetailUI.showData, or calls NoData when the
 * list is empty. Network failures and exceptions while parsing go to exceptionError, while a
 * non-zero code shows a login-failure tip dialog on the stored context.
 */
package com.qualerix.hrm.library.applicatoin.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.hrm.library.applicatoin.activity.ISalaryDetailUI;
import com.qualerix.hrm.library.applicatoin.bean.SalaryDetailBean;
import com.qualerix.hrm.library.applicatoin.http.SalaryApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.net.ResultCallback;

import java.util.List;

import org.json.JSONObject;

import unnamed.LoadingDialogHelper;
import unnamed.AppLog;
import unnamed.LoadingDialogHelper2;
import unnamed.TipDialogs;

public class SalaryDetailPresent implements ISalaryDetailPresent {
    private ISalaryDetailUI iSalaryDetailUI;
    /**
     * Payout id saved by showDetailSalary and read by login's success callback when it chains to
     * the detail request. It is null until showDetailSalary has run.
     */
    private String id;
    /**
     * Used only for the TipDialogs shown on a non-zero reply code. It is set by showDetailSalary,
     * so it is still null if login is called directly.
     */
    private Context context;
    /**
     * Read once when the presenter is constructed. If no user is stored at that moment,
     * showDetailSalary does nothing, even after a later login.
     */
    private User user = DataManager.getInstance(BaseApplication.getContext()).getUser();
    // 工资明细的示例数据
    String salaryItemsJson = "[\n" +
            "            {\n" +
            "                \"name\": \"工号\",\n" +
            "                \"value\": \"1.0\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"名字\",\n" +
            "                \"value\": \"测试员工\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"邮箱\",\n" +
            "                \"value\": \"user@mail.example\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"手机\",\n" +
            "                \"value\": \"13000000000\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"部门\",\n" +
            "                \"value\": \"yanfa\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"发放月份\",\n" +
            "                \"value\": \"2016年8月\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"基本工资\",\n" +
            "                \"value\": 10000\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"提成\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"年终奖\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"请假天数\",\n" +
            "                \"value\": \"0.0\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"请假扣减\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"加班费\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"考勤扣减\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"奖金\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"福利\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"工资扣减\",\n" +
            "                \"value\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"社保个人\",\n" +
            "                \"value\": 55\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"公积金个人\",\n" +
            "                \"value\": 333\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"代扣个税\",\n" +
            "                \"value\": 333\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"实发工资\",\n" +
            "                \"value\": 9999\n" +
            "            }\n" +
            "        ]";


    /**
     * The UI is the only constructor input; context and id arrive later through showDetailSalary.
     */
    public SalaryDetailPresent(ISalaryDetailUI iSalaryDetailUI) {
        this.iSalaryDetailUI = iSalaryDetailUI;
    }

    @Override
    public void getMySalaryPayForApp(String id, String companyId, String loginUserId) {
        // The id argument here shadows the id field, which is why login passes the field
        // explicitly.
        SalaryApi.getIns().getMySalaryPayForApp(id, companyId, loginUserId, new ResultCallback<String>() {

            @Override
            public boolean fail(String tag, String exception) {
                iSalaryDetailUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String tag, String response) {
                try {
                    // An empty reply is dropped without calling any UI method, so the screen keeps
                    // whatever state it had.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        AppLog.w("SalaryApi", response);
                        if (jsonObject.getString("code").equals("0")) {
                            // optJSONObject yields null when data is absent or not an object. The
                            // next getString then throws, and the catch reports exceptionError.
                            JSONObject object = jsonObject.optJSONObject("data");
                            String historyString = object.getString("result");

                            // result is a JSON array string, decoded through a TypeToken because a
                            // generic list type can't be passed as a plain class.
                            List<SalaryDetailBean> salaryDetailBean = new Gson().fromJson(historyString, new
                                    TypeToken<List<SalaryDetailBean>>() {
                                    }.getType());
                            // An empty array goes to NoData instead of showData, so this path
                            // never hands the UI an empty list.
                            if (salaryDetailBean.size() == 0) {
                                iSalaryDetailUI.NoData();
                            } else {
                                iSalaryDetailUI.showData(salaryDetailBean);
                            }

                        } else {
                            // A non-zero code on this detail request shows the same login-failure
                            // text that login uses, on the context saved by showDetailSalary.
                            TipDialogs.showShortTipDialog(context, 1, "hrm登陆失败，请重新登陆");

                        }
                    }
                } catch (Exception e) {
                    iSalaryDetailUI.exceptionError();

                    e.printStackTrace();
                }

            }
        }, String.class);

    }

    @Override
    public void login(final String companyId, final String loginUserId, String phone) {
        Log.i("login", "login111");
        // Any waiting dialog held by LoadingDialogHelper2 is closed before the login request goes
        // out.
        LoadingDialogHelper2.closeWaittingDialog();
        SalaryApi.getIns().LoginHrm(companyId, loginUserId, new ResultCallback<String>() {

            @Override
            public boolean fail(String tag, String exception) {
                iSalaryDetailUI.exceptionError();
                return false;
            }

            @Override
            public void successful(String tag, String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        AppLog.w("SalaryApi", response);
                        if (jsonObject.getString("code").equals("0")) {
                            // Chains straight into the detail request using the id field, so the
                            // payout id must already be stored when this callback runs.
                            getMySalaryPayForApp(id, companyId, loginUserId);

                        } else {
                            AppLog.w("SalaryApi", "loginFail");
                            // On a failed login the LoadingDialogHelper waiting dialog is closed
                            // as well before the tip appears.
                            LoadingDialogHelper.closeWaittingDialog();
                            TipDialogs.showShortTipDialog(context, 1, "hrm登陆失败，请重新登陆");

                        }
                    }
                } catch (Exception e) {
                    iSalaryDetailUI.exceptionError();

                    e.printStackTrace();
                }
            }
        }, String.class);

    }

    @Override
    public void showDetailSalary(Context context, String companyId, String loginUserId, String id) {
        // Without a stored user nothing happens: no request is sent and no UI method is called.
        if (user != null) {
            login(companyId, loginUserId, user.getPhone());
            // id and context are assigned after login is called; login's callback reads them only
            // when its reply is handled.
            this.id = id;
            this.context = context;
        }

    }
}
