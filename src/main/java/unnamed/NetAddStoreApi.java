/*
 * Fetches the platform list for store binding by sending two ids to a fixed endpoint through
 * HttpManager. On a "200" state it parses data.result with Gson into one AddStore for the view's
 * showAddList. A request failure, a non-200 state and a JSONException each close the waiting
 * dialog and call the view's error.
 */
package unnamed;

import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AddStoreView;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.AddStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetAddStoreApi implements StoreAddListContract {



    @Override
    public void loadAddStoreList(String startId, String endId, final AddStoreView callback) {
        String url = "http://oa.store.example/dsb/appApi/boundSpecialList/platFromList";
        // LinkedHashMap keeps insertion order. The startId argument goes out as visit_id and endId
        // as user_id.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("visit_id",startId);
        params.put("user_id",endId);
        HttpManager.getDefault().getEcbao(url, params,null, new com.qualerix.dianshangbao.net.Callback() {
            @Override
            public boolean fail(Object o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                callback.error();
                return false;
            }

            @Override
            public void successful(Object o, String s) {
                try {
                    // Closing first removes the dialog on both the 200 path and the non-200 path.
                    WaitingDialogUtil.closeWaittingDialog();
                    JSONObject jsonObject = new JSONObject(s);

                    if("200".equals(jsonObject.getString("state"))){
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        // The store data is data.result; if either key is missing, a
                        // JSONException is thrown, and this catch handles it.
                        JSONObject result = jsondata.getJSONObject("result");
                        AddStore shopInfo = new Gson().fromJson(result.toString(),new TypeToken<AddStore>() {
                        }.getType());
                        callback.showAddList(shopInfo);

                    }else{
                        // A non-200 state shows the server's "message" text; if "message" is
                        // missing, a JSONException goes to the catch, which calls error()
                        // once.
                        Toast.makeText(AijuApplication.getContext(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                        callback.error();
                    }



                } catch (JSONException e) {
                    // Only JSONException is caught here; an exception from Gson or from the view's
                    // callbacks is not.
                    WaitingDialogUtil.closeWaittingDialog();
                    callback.error();
                    e.printStackTrace();
                }


            }
        }, String.class,"list");
    }
}
