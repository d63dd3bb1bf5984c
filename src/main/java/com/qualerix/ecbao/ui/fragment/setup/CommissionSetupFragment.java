/*
 * Shows per-store commission values in a list and sends the edited ones back to the server.
 * onCreateView builds the list, registers the fragment for the navigation bar buttons and requests
 * the data. The tag 24 response refills modelArrayList, which the CommissionAdapter shares, and
 * refreshes the list. Tapping the right title runs commitData, which validates the adapter's
 * edited values, joins them into one string and sends it. On success the tag 25 response returns
 * to MainActivity, and the left image also leads back there.
 */
package com.qualerix.ecbao.ui.fragment.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.http.JSONParser;
import com.qualerix.ecbao.core.http.VolleyHttpManager;
import com.qualerix.ecbao.core.model.CommissionModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.setup.adapter.CommissionAdapter;
import com.qualerix.ecbao.utils.EcBaoLogger;
import unnamed.InputValidator;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:  佣金设置界面
 */
public class CommissionSetupFragment extends BaseFragment implements NaviButtonListener, com.qualerix.ecbao.core.http.VolleyHttpListener {

    private String title = "佣金设置";
    private ListView MylistView;
    private static String TAG = "CommissionSetupFragment";
    private CommissionAdapter mAdapter;
    /**
     * The same list object is handed to each CommissionAdapter, so the load response clears and
     * refills it in place instead of replacing it.
     */
    private ArrayList<CommissionModel> modelArrayList = new ArrayList<CommissionModel>();
    public static CommissionSetupFragment newInstance(String titleStr) {
        CommissionSetupFragment commissionFragment = new CommissionSetupFragment();
        Bundle args = new Bundle();
        args.putString("title", titleStr);
        commissionFragment.setArguments(args);
        return commissionFragment;
    }

    public static CommissionSetupFragment newInstance() {
        CommissionSetupFragment commissionFragment = new CommissionSetupFragment();
        return commissionFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pantentview = inflater.inflate(R.layout.fragment_commission_setup,null,true);
        initView(pantentview);
        // Registering as NaviButtonListener routes navigation bar taps to the OnClick methods at
        // the end of the class. The right title set below is the confirm action that triggers
        // commitData.
        setNaviButtonListener(this);
        showLeftImageView();
        setrightTitle(getResources().getString(R.string.confirm_dialog_confirm_btn));
        // Loading starts every time the view is created, so coming back to this fragment reloads
        // the list.
        requestData();
        return pantentview;
    }
    private void requestData(){
        // The listener is set on the manager before each request, so the reply reaches this
        // fragment's onHttpResponse.
        VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();
        // Asks for the commission rows by the stored user's visit id; the reply arrives in
        // onHttpResponse.
        volleyHttpManager.getCommissionDatas(user.getVisit_id());
    }
    private void initView(View pantentview) {
        MylistView = (ListView) pantentview.findViewById(R.id.commission_listview);
        mAdapter = new CommissionAdapter(getActivity(),modelArrayList);
        MylistView.setAdapter(mAdapter);
        MylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }

    /**
     * Builds one request string from the adapter's map of store id to edited commission text. Each
     * valid entry becomes storeId-value, where value is the entered number times 100 as formatted
     * by NumberTextFormatter. Entries are joined by commas in the map's iteration order, so
     * entries 12 → 5 and 15 → 7.5 yield 12- followed by the formatted 500, a comma, then 15-
     * followed by the formatted 750.
     */
    private void commitData(){
        if(!mAdapter.getmSaveData().isEmpty()) {
            String result = "";
            for (Map.Entry<String ,String> entry : mAdapter.getmSaveData().entrySet()) {
                String storeId = entry.getKey();
                String commission = entry.getValue();
                // Text rejected by both validators only shows a toast. The loop continues, so the
                // remaining valid entries are still sent.
                if(InputValidator.onlyIsNum(commission) || InputValidator.isfloat(commission)){
                    // The range check uses the value rounded to two decimals, not the raw one.
                    double temp = Math.round(Double.valueOf(commission) * 100) / 100.0;
                    // For example, -0.004 rounds to 0.0 and passes, while 100.01 stays 100.01 and
                    // fails. A single out-of-range entry aborts the whole submit, even if earlier
                    // entries were already added to result.
                    if(temp > 100.0d || temp <0){
                        Toast.makeText(getActivity(),getResources().getString(R.string.setup_commission_is_bda),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Entries with a blank store id are skipped without a message.
                    if (StringUtil.isNotBlank(storeId)) {
                        if(!"".equals(result)){
                            // The value sent is computed from the raw text, not from the rounded
                            // temp used for the range check. The comma goes in only when result
                            // already holds an entry.
                            result = result + "," + storeId +"-"+NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(commission) * 100));
                        } else {
                            result = storeId + "-" +NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(commission) * 100));
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.login_content_is_bad), Toast.LENGTH_SHORT).show();
                }
            }
            // result stays empty when every entry was invalid or had a blank store id, and that
            // case is reported as nothing to update.
            if("".equals(result)){
                Toast.makeText(getActivity(),getResources().getString(R.string.setup_commission_is_not_update),Toast.LENGTH_SHORT).show();
            } else {
                VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
                User user = DataManager.getInstance(getActivity()).getUser();
                // Sends the joined string with the user's visit id; the reply arrives in
                // onHttpResponse.
                volleyHttpManager.setCommission(user.getVisit_id(),result);
            }
        } else {
            Toast.makeText(getActivity(),getResources().getString(R.string.setup_commission_is_not_update),Toast.LENGTH_SHORT).show();
        }
    }
    private void changeView(){
        // Replaces the adapter with a new one over the same shared list and refreshes the view.
        mAdapter = new CommissionAdapter(getActivity(),modelArrayList);
        MylistView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpResponse(int tag, Object obj) {
        // BaseFragment's handling runs first, then the tag selects which reply this is.
        super.onHttpResponse(tag, obj);
        switch (tag){
            // Tag 24 carries the list, with rows parsed from data.seller_plus_ary into
            // CommissionModel objects. A missing "state" key throws JSONException, which shows the
            // network error toast.
            case 24:
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    if(result.getString("state").equals("200")){
                            EcBaoLogger.e(TAG, obj.toString());
                            // Clearing before addAll replaces the rows instead of appending, so
                            // repeated loads do not duplicate them.
                            modelArrayList.clear();
                            ArrayList<CommissionModel> tempList = JSONParser.paresJsonCommissonList(result.getJSONObject("data").optJSONArray("seller_plus_ary"));
                            modelArrayList.addAll(tempList);
                            // The adapter holds this same list, so notifying it is enough to show
                            // the new rows.
                            mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
                }
                break;
            // Tag 25 answers the commit. On "200" a success toast shows and the current activity
            // is replaced by MainActivity; any other state shows the network error toast.
            case 25:
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    if(result.getString("state").equals("200")){
                        Toast.makeText(getActivity(),getResources().getString(R.string.setup_commission_update_success),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        // Every failed request, whether the load or the commit, shows the same network error
        // toast.
        Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getTitle() {
        return title;
    }
    @Override
    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public void onClickView(View v) {

    }

    @Override
    public boolean leftTvOnClick() {
        return false;
    }

    @Override
    public boolean rightTvOnClick() {
        // The right title is the confirm action set in onCreateView; all validation and sending
        // happen in commitData.
        commitData();
        return false;
    }

    @Override
    public boolean leftImageViewOnClick() {
        // Starts MainActivity and finishes the current activity. The slide-in-from-left animation
        // is applied after startActivity, as overridePendingTransition requires.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.tarnslate_int_from_left,R.anim.push_out);
        getActivity().finish();
        return false;
    }

    @Override
    public boolean rightImageViewOnClick() {
        return false;
    }
}
