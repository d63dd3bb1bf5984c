/*
 * Shows a list of fittings fetched from the server and opens an edit screen for the tapped entry.
 * When the view is created, initView binds a FittingsSetupAdapter to dataLists. requestDatas then
 * asks the HTTP manager for the fittings of the current user's visit id, with this fragment as the
 * listener. onHttpResponse parses a tag 26 reply into dataLists and refreshes the adapter, so the
 * ListView and the click handler both read the same list. The back image starts MainActivity and
 * finishes the host activity.
 */
package com.qualerix.ecbao.ui.fragment.setup;

import android.content.Intent;
import android.os.Bundle;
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
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.setup.adapter.FittingsSetupAdapter;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 配件设置的列表界面
 */
public class FittingsSetupFragment extends BaseFragment implements NaviButtonListener, com.qualerix.ecbao.core.http.VolleyHttpListener {

    @SuppressWarnings("unused")
    private static String TAG = FittingsSetupFragment.class.getSimpleName();

    /**
     * Distribution codes 1 to 3, each paired in getDistributionWay with the label constant of the
     * same suffix below.
     */
    public static final int DISTRIBUTION_BY_WARE = 1;
    public static final int DISTRIBUTION_BY_ORDER = 2;
    public static final int DISTRIBUTION_BY_USER = 3;
    public static final String BY_WARE = "以商品为单位配送";
    public static final String BY_ORDER = "以订单为单位配送";
    public static final String BY_USER = "手动配送";


    private String title = "配件成本";

    private ListView MylistView;
    private FittingsSetupAdapter mAdapter;

    private ArrayList<FittingsModel> dataLists = new ArrayList<>();

    public static FittingsSetupFragment newInstance(String title) {
        FittingsSetupFragment fittingsSetupFragment = new FittingsSetupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fittingsSetupFragment.setArguments(bundle);
        return fittingsSetupFragment;
    }

    public static FittingsSetupFragment newInstance() {
        FittingsSetupFragment fittingsSetupFragment = new FittingsSetupFragment();
        return fittingsSetupFragment;
    }

    /**
     * Maps a distribution code to its label. Any code outside 1 to 3 takes the default branch, so
     * getDistributionWay(0) and getDistributionWay(7) both return BY_USER, the same as code 3.
     */
    public static String getDistributionWay(int tag) {
        String str = null;
        switch (tag) {
            case DISTRIBUTION_BY_ORDER:
                str = BY_ORDER;
                break;
            case DISTRIBUTION_BY_USER:
                str = BY_USER;
                break;
            case DISTRIBUTION_BY_WARE:
                str = BY_WARE;
                break;
            default:
                str = BY_USER;
                break;
        }
        return str;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pantentview = inflater.inflate(R.layout.fragment_fittings_setup, null, true);
        initView(pantentview);
        showLeftImageView();
        setNaviButtonListener(this);
        // The request is sent on every view creation, and its reply is appended to dataLists
        // rather than replacing it, because the list field lives as long as the fragment instance.
        requestDatas();
        return pantentview;
    }

    private void requestDatas() {
        // Registering this fragment as the listener before the request is what routes the reply to
        // onHttpResponse and onHttpResponseFail below.
        VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();
        volleyHttpManager.getFittingLists(user.getVisit_id());
    }

    private void initView(View pantentview) {
        MylistView = (ListView) pantentview.findViewById(R.id.commission_listview);
        // The adapter is built over dataLists itself, so adding to that list and calling
        // notifyDataSetChanged is enough to update the rows.
        mAdapter = new FittingsSetupAdapter(getActivity(), dataLists);
        MylistView.setAdapter(mAdapter);
        MylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FittingsAddFragment fittingsAddFragment = FittingsAddFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("title", dataLists.get(position).getTitle());
                bundle.putString("give_id", dataLists.get(position).getGive_id());
                bundle.putString("give_way", dataLists.get(position).getGive_way());
                bundle.putString("price", dataLists.get(position).getPrice());
                bundle.putString("conditions", dataLists.get(position).getConditions());
                fittingsAddFragment.setArguments(bundle);
                switchFragment(R.id.setup_main_content, fittingsAddFragment, false);
            }
        });
    }

    @Override
    public void onHttpResponse(int tag, Object obj) {
        super.onHttpResponse(tag, obj);
        // 26: fittings list request
        if (tag == 26) {
            try {
                // Parsing errors, a missing state or data key, or a null response all throw inside
                // this try and end in the same error toast as a non-200 state.
                JSONObject result = new JSONObject(obj.toString());
                String state = result.getString("state");
                // The state is compared as text, so only the exact string 200 counts as success.
                if (state.equals("200")) {
                    JSONObject data = result.getJSONObject("data");
                    if (data != null) {
                        dataLists.addAll(JSONParser.paresJsonFittingsList(data.optJSONArray("list")));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        // Any transport failure shows the generic error toast whatever the tag, and leaves
        // dataLists unchanged.
        Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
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
        return false;
    }

    @Override
    public boolean leftImageViewOnClick() {
        // Going back leaves this activity entirely: MainActivity is started, the slide animation
        // is applied right after startActivity as overridePendingTransition requires, and the host
        // activity is finished.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        getActivity().finish();
        return false;
    }

    @Override
    public boolean rightImageViewOnClick() {
        return false;
    }
}
