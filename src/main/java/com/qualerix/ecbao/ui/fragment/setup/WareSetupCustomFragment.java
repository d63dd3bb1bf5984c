/*
 * Lets the user edit per-SKU prices for a single ware and send them to the server. initData reads
 * the num_iid argument before requestData, which loads that ware's SKU list only when an id was
 * given. A tag 31 reply fills dataLists behind a WareCustomAdapter. The confirm text in the
 * navigation bar calls commitData, which checks the values the adapter has collected, joins them
 * into one details string and sends it with the user's visit id and name; the tag 30 reply is
 * reported by toast. The back image hides the confirm text and switches to WareSetupFragment with
 * the same arguments.
 */
package com.qualerix.ecbao.ui.fragment.setup;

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
import com.qualerix.ecbao.core.model.WareSkuModel;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.setup.adapter.WareCustomAdapter;
import unnamed.InputValidator;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义商品佣金
 */
public class WareSetupCustomFragment extends BaseFragment implements NaviButtonListener, com.qualerix.ecbao.core.http.VolleyHttpListener {
    private static String TAG = WareSetupCustomFragment.class.getSimpleName();

    private String title = "商品成本";
    private ListView mListview;
    private WareCustomAdapter mAdapter;
    /**
     * An empty string means no ware id was supplied; requestData then sends nothing and the list
     * stays empty.
     */
    private String mNumIid = "";
    /**
     * Argument key under which the caller passes the ware id read in initData.
     */
    public static final String NUM_IID = "num_iid";
    private ArrayList<WareSkuModel> dataLists = new ArrayList<>();
    /**
     * Replaced in initData by this fragment's arguments, which may be null, and handed unchanged
     * to WareSetupFragment when going back.
     */
    private Bundle bundle = new Bundle();

    public static WareSetupCustomFragment newInstance(String title) {
        WareSetupCustomFragment wareSetupCustomFragment = new WareSetupCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        wareSetupCustomFragment.setArguments(bundle);
        return wareSetupCustomFragment;
    }

    public static WareSetupCustomFragment newInstance() {
        WareSetupCustomFragment wareSetupCustomFragment = new WareSetupCustomFragment();
        return wareSetupCustomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pantentview = inflater.inflate(R.layout.fragment_ware_custom, null, true);
        initView(pantentview);
        showLeftImageView();
        // The right text view acts as the confirm button; tapping it reaches rightTvOnClick and so
        // commitData.
        setrightTitle(getResources().getString(R.string.confirm_dialog_confirm_btn));
        showRightTextView();
        setNaviButtonListener(this);
        initView(pantentview);
        // initData must run before requestData, since the request depends on mNumIid being set
        // from the arguments.
        initData();
        requestData();
        return pantentview;
    }

    private void requestData() {
        VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();
        if (!"".equals(mNumIid)) {
            volleyHttpManager.getWareSkuDetail(user.getVisit_id(), mNumIid);
        }
    }

    private void initData() {
        bundle = getArguments();
        if (bundle != null) {
            // A blank or absent num_iid leaves mNumIid at its empty default.
            if (StringUtil.isNotBlank(bundle.getString(NUM_IID))) {
                mNumIid = bundle.getString(NUM_IID);
            }
        }
    }

    /**
     * 提交自定义商品信息
     */
    private void commitData() {
        // Builds details as comma-separated key-amount pairs in the map's iteration order. For
        // entries k1 = 12.5 and k2 = 3, the amounts start from 1250.0 and 300.0, each passed
        // through formatFloatNumber and then doubleCutFilter, so values are sent multiplied by
        // 100.
        Map<String, String> list = mAdapter.getmSaveData();
        if (!list.isEmpty()) {
            String details = "";
            Set<?> set = list.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry mm = (Map.Entry) it.next();
                String key = (String) mm.getKey();
                String value = (String) mm.getValue();
                // A value failing both checks only shows a toast and is skipped, so the loop goes
                // on with the remaining entries.
                if (InputValidator.onlyIsNum(value) || InputValidator.isfloat(value)) {
                    double moneys = Double.valueOf(NumberTextFormatter.formatFloatNumber(Double.valueOf(value)));
                    // A single negative value aborts the whole commit: the method returns before
                    // any request is sent, even if earlier entries were valid.
                    if (moneys < 0) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_content_is_bda), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Entries with a blank key are dropped without a message. The comma is added
                    // only when details already holds a pair, so there is no leading separator.
                    if (StringUtil.isNotBlank(key)) {
                        if (!"".equals(details)) {
                            details += "," + key + "-" + NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(value) * 100));
                        } else {
                            details += key + "-" + NumberTextFormatter.doubleCutFilter((NumberTextFormatter.formatFloatNumber(Double.valueOf(value) * 100)));
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.login_content_is_bad), Toast.LENGTH_SHORT).show();
                }
            }
            // Reached when every entry was invalid or had a blank key, so nothing would be sent.
            if ("".equals(details)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.setup_commission_is_not_update), Toast.LENGTH_SHORT).show();
                return;
            }
            VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
            User user = DataManager.getInstance(getActivity()).getUser();
            // The server's answer is handled as tag 30 in onHttpResponse.
            volleyHttpManager.commitWareCustom(user.getVisit_id(), user.getUser_name(), mNumIid, details);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.setup_commission_is_not_update), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View pantentview) {
        mListview = (ListView) pantentview.findViewById(R.id.ware_custom_listview);
        // The adapter wraps dataLists itself and is also the source of the map that commitData
        // reads through getmSaveData.
        mAdapter = new WareCustomAdapter(getActivity(), dataLists);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onHttpResponse(int tag, Object obj) {
        super.onHttpResponse(tag, obj);
        // Only JSONException is caught. A non-"200" state or an unparsable response gives a toast,
        // and a failed commit request is reported in onHttpResponseFail.
        try {
            JSONObject result = null;
            switch (tag) {
                // 30: commit custom ware prices
                case 30:
                    result = new JSONObject(obj.toString());
                    String state = result.getString("state");
                    if (state.equals("200")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_user_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_user_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 31: ware sku detail
                case 31:
                    result = new JSONObject(obj.toString());
                    String states = result.getString("state");
                    if (states.equals("200")) {
                        JSONObject data = result.getJSONObject("data");
                        if (data != null) {
                            // Rows are appended to dataLists, so the adapter, which shares that
                            // list, shows them once notifyDataSetChanged is called.
                            dataLists.addAll(JSONParser.paresJsonWareSkuList(data.optJSONArray("list")));
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_many_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Tag 30 gets the commit error message; any other tag, including 31, gets the SKU list
            // error message.
            Toast.makeText(getActivity(), getResources().getString(tag == 30 ? R.string.setup_ware_by_user_error : R.string.setup_ware_by_many_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        // Only a failed commit is reported; a failed SKU detail request shows nothing and leaves
        // the list as it was.
        if (tag == 30) {
            Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_user_error), Toast.LENGTH_SHORT).show();
        }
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
        // Validation and sending happen synchronously here; the server result arrives later in
        // onHttpResponse.
        commitData();
        return false;
    }

    @Override
    public boolean leftImageViewOnClick() {
        // The confirm text was shown by onCreateView, so it is hidden before leaving for the
        // previous screen.
        closeRightTextView();
        WareSetupFragment wareSetupFragment = WareSetupFragment.newInstance();
        // WareSetupFragment receives the same arguments this fragment got, or null if it had none,
        // since initData replaced the default bundle.
        wareSetupFragment.setArguments(bundle);
        switchFragment(wareSetupFragment);
        return false;
    }

    @Override
    public boolean rightImageViewOnClick() {
        return false;
    }
}
