/*
 * Implements the store binding operations as HTTP calls through HttpManager.getEcbao, each sending
 * its arguments as an ordered parameter map and reporting back to a StoreBindView. Every callback
 * first closes the waiting dialog and then parses the body as JSON. A state of "200" leads to the
 * view's success method. Any other state, a request failure or a JSON error leads to the view's
 * error method. delShop and modifShopName open the waiting dialog themselves; loadStoreList closes
 * one but never opens it.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.StoreBindView;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.BindBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBindRepository implements StoreBindDataSource {


    @Override
    public void loadStoreList(String visitId, String userId, final StoreBindView view) {
        // LinkedHashMap keeps the parameters in insertion order: visit_id, then user_id.
        Map<String, Object> mList = new LinkedHashMap<>();
        mList.put("visit_id", visitId);
        mList.put("user_id", userId);
        HttpManager.getDefault().getEcbao("https://api.store-service.example/appApi/boundSpecialList/index", mList, null, new Callback() {
            @Override
            public boolean fail(Object tag, String error) {
                DialogUtil.closeWaittingDialog();
                view.error();
                return false;
            }

            @Override
            public void successful(Object tag, String content) {
                try {
                    DialogUtil.closeWaittingDialog();
                    JSONObject object = new JSONObject(content);
                    // state is read as a string. If it is missing, getString throws JSONException
                    // and control goes to the catch.
                    if ("200".equals(object.getString("state"))) {
                        JSONObject data = object.optJSONObject("data");
                        JSONObject result = data.optJSONObject("result");
                        Gson gson = new Gson();
                        // Gson maps the result object onto BindBean, which is passed whole to
                        // showExpiredList.
                        BindBean bindBean = gson.fromJson(result.toString(),
                                new TypeToken<BindBean>() {
                                }.getType());

                        view.showExpiredList(bindBean);
                    } else {
                        view.error();
                    }
                } catch (JSONException e) {
                    DialogUtil.closeWaittingDialog();
                    view.error();
                    e.printStackTrace();
                }
            }
        }, String.class, "platlist");
    }

    @Override
    public void delShop(String visitId, String special_id, final StoreBindView view) {
        // The dialog is shown with the application context before the request, and every callback
        // path closes it.
        DialogUtil.showWaittingDialog(AijuApplication.getInstance());
        Map<String, Object> mlist = new LinkedHashMap<>();
        mlist.put("visit_id",visitId);
        mlist.put("special_id",special_id);
        HttpManager.getDefault().getEcbao("https://api.store-service.example/appApi/appShopInfo/deleteSpecial", mlist, null, new Callback() {
            @Override
            public boolean fail(Object tag, String msg) {
                DialogUtil.closeWaittingDialog();
                // A request failure shows a fixed message. A non-200 answer shows the server's
                // message field instead.
                view.dialogDismissError("系统出错，请重试");
                return false;
            }

            @Override
            public void successful(Object tag, String result) {
                try {
                    DialogUtil.closeWaittingDialog();
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");
                    if ("200".equals(state)){
                        view.delShopSuccess();
                    } else {
                        // If message is missing, getString throws and the catch shows the fixed
                        // text instead.
                        view.dialogDismissError(json.getString("message"));
                    }
                } catch (JSONException e) {
                    DialogUtil.closeWaittingDialog();
                    view.dialogDismissError("系统出错，请重试");
                    e.printStackTrace();
                }
            }
        }, String.class, "del");
    }

    @Override
    public void modifShopName(String visitId,String name,String id,final StoreBindView view) {
        DialogUtil.showWaittingDialog(AijuApplication.getInstance());
        Map<String, Object> mlist = new LinkedHashMap<>();
        mlist.put("visit_id", visitId);
        mlist.put("special_name", name);
        // special_name carries the new name and id identifies the store record. visit_id is sent
        // as in the other calls.
        mlist.put("id", id);
        HttpManager.getDefault().getEcbao("https://api.store-service.example/appApi/appShopInfo/editShopName", mlist, null, new Callback() {
            @Override
            public boolean fail(Object tag, String msg) {
                DialogUtil.closeWaittingDialog();
                view.dialogDismissError("系统出错，请重试");
                return false;
            }

            @Override
            public void successful(Object tag, String result) {
                try {
                    DialogUtil.closeWaittingDialog();
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");
                    if ("200".equals(state)){
                        view.modifNameSuccess();
                    } else {
                        // A rejected rename shows the server's message. A missing message falls
                        // through to the fixed text in the catch.
                        view.dialogDismissError(json.getString("message"));
                    }
                } catch (JSONException e) {
                    DialogUtil.closeWaittingDialog();
                    view.dialogDismissError("系统出错，请重试");
                    e.printStackTrace();
                }
            }
        }, String.class, "modif");
    }
}
