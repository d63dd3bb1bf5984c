/*
 * Lists the user's stores and returns the choice to the caller in a string extra named "result".
 * onCreate builds the views, reads an optional comma-separated id filter and the multiple-choice
 * flag from the intent, then asks the server for stores. onHttpResponse passes the reply to
 * handleStoreList, which filters, sorts and refreshes the adapter over the shared stores list. In
 * single mode a tap returns that store as JSON. In multiple mode taps toggle each model's isState
 * flag, and the confirm button returns all flagged stores. The right toolbar text returns "0",
 * while back and the left icon return "-1".
 */
package com.qualerix.ecbao.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.PlatformType;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

public class StorePickActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {
    private CommonToolBar toolBar;
    private ListView storeListView;
    private StoreListAdapter adapter;
    /**
     * Backs both the adapter and the selection. The adapter reads rows from it by position, and
     * each model's isState flag records whether that row is checked.
     */
    private ArrayList<StoreDetailModel> stores = new ArrayList<>();
    /**
     * Ids to keep, parsed from the "store_ids" extra. When it is empty, handleStoreList shows
     * every store.
     */
    private List<String> storeIds = new ArrayList<>();
    /**
     * Read from the "is_multiple_choicel" extra. False makes a tap return one store at once and
     * hides the confirm menu.
     */
    private boolean multipleChoice = false;
    private TipViewManager tipManager;
    private Button confirmButton;
    private LinearLayout menuLayout;

    // Expired stores go last, the rest by sales descending
    private class StoreComparator implements Comparator {
        /**
         * The raw Comparator hands in Objects, so both are cast, and anything other than a
         * StoreDetailModel throws ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            StoreDetailModel model1 = (StoreDetailModel) o1;
            StoreDetailModel model2 = (StoreDetailModel) o2;
            // Two expired stores compare as equal. A null is_expired throws here.
            if (model1.getIs_expired().equals("1")) {
                return model2.getIs_expired().equals("1") ? 0 : 1;
            } else if (model2.getIs_expired().equals("1")) {
                return -1;
            } else {
                // Sales strings are parsed as integers, so a non-numeric xiaoshou throws
                // NumberFormatException during the sort. Comparing second to first reverses the
                // order. With sales 5 for model1 and 9 for model2, 9.compareTo(5) is positive, so
                // model1 sorts after model2.
                Integer secondSales = Integer.valueOf(model2.getXiaoshou());
                Integer firstSales = Integer.valueOf(model1.getXiaoshou());
                return secondSales.compareTo(firstSales);
            }
        }

    }

    /**
     * Must run after initViews, since it hides menuLayout in single mode.
     */
    private void loadStoreIdsFromIntent() {
        int index = 0;
        int first = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            String ids = getIntent().getExtras().getString("store_ids");
            multipleChoice = getIntent().getExtras().getBoolean("is_multiple_choicel", false);
            if (!multipleChoice) {
                menuLayout.setVisibility(View.GONE);
            }
            // A blank value or "0" leaves storeIds empty, which means no filter.
            if (StringUtils.isNotBlank(ids) && !ids.equals("0")) {
                // Split the comma-separated store ids
                while (true) {
                    if (ids.indexOf(",", first) == -1) {
                        String id = ids.substring(first, ids.length() - 1);
                        storeIds.add(id);
                        break;
                    } else {
                        // Each comma ends one id, and first moves just past it. For "12,34" the
                        // first pass adds "12" and sets first to 3.
                        index = ids.indexOf(",", first);
                        String id = ids.substring(first, index);
                        storeIds.add(id);
                        first = index + 1;
                    }
                }
            }
        }
    }

    /**
     * Closes the waiting dialog first, so it is gone on every path, including the JSON error path.
     */
    private void handleStoreList(JSONObject object) {
        DialogUtil.closeWaittingDialog();
        try {
            // optJSONArray gives null rather than throwing when "data" is missing, so that case
            // falls into the no-data branch instead of the catch.
            JSONArray array = object.optJSONArray("data");
            if (object.getInt("state") == 200) {
                if (array != null && array.length() > 0) {
                    List<StoreDetailModel> list = new ArrayList<StoreDetailModel>();
                    list.addAll(JsonModelParser.parseJsonStoreManagers(array));
                    // The list is replaced only on a successful, non-empty reply. Empty or failed
                    // replies keep the stores already shown.
                    stores.clear();
                    if (storeIds.size() <= 0) {
                        stores.addAll(list);
                    } else {
                        // Keeps server order while filtering, and drops stores whose special_id
                        // matches no id. The break stops at the first matching id, so a store is
                        // added once even if its id appears twice in storeIds.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < storeIds.size(); j++) {
                                if (storeIds.get(j).equals(list.get(i).getSpecial_id())) {
                                    stores.add(list.get(i));
                                    break;
                                }
                            }
                        }
                    }
                    // Sorting after filtering puts expired stores last and the rest by sales,
                    // highest first.
                    Collections.sort(stores, new StoreComparator());
                    adapter.notifyDataSetChanged();
                    if (tipManager != null) {
                        tipManager.removeNetworkTipView(storeListView);
                        tipManager.removeNoDataTipView(storeListView);
                    }
                } else {
                    tipManager.showNoDataView(this, R.mipmap.no_data_for_bind_store, storeListView, new TipViewManager.RetryListener() {
                        @Override
                        public void removeNetworkListener(View view) {
                            requestStores();
                        }
                    });
                }
            } else {
                // Any state other than 200 shows the server's message and the no-data view. A
                // missing "state" or "message" ends in the catch and its toast.
                showCommonTipByRequestState(object.getInt("state"), object.getString("message"));
                tipManager.showNoDataView(StorePickActivity.this, R.mipmap.no_data_for_bind_store, storeListView, new TipViewManager.RetryListener() {
                    @Override
                    public void removeNetworkListener(View view) {
                        requestStores();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without a stored user, token or visit id, the user is sent to login and no request is made.
     * Otherwise this activity becomes the listener, so the reply reaches onHttpResponse or
     * onHttpResponseFail.
     */
    private void requestStores() {
        DataManager ds = DataManager.getInstance(this);
        User user = ds.getUser();
        if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())) {
            LoginManager.getInstance().returnToLogin(this);
            return;
        }
        VolleyHttpManager manager = getVolleyHttpManager();
        manager.setVolleyHttpListener(this);
        manager.getStoreManagerData(user.getVisit_id(), user.getUser_id(), true);
    }

    private void initViews() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("我的店铺");
        // Tapping this right text calls onRightTextListener, which returns "0" instead of a list.
        toolBar.setrightTitle("全选");
        toolBar.showRightTextView();
        toolBar.setmListener(this);
        confirmButton = (Button) findViewById(R.id.select_menu_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects flagged stores in their displayed, sorted order. With none flagged the
                // result is "-1", the same value as backing out.
                List<StoreDetailModel> list = new ArrayList<StoreDetailModel>();
                for (int i = 0; i < stores.size(); i++) {
                    if (stores.get(i).isState()) {
                        list.add(stores.get(i));
                    }
                }
                Intent intent = new Intent();
                if (list.size() > 0) {
                    intent.putExtra("result", new Gson().toJson(list));
                } else {
                    intent.putExtra("result", "-1");
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        menuLayout = (LinearLayout) findViewById(R.id.store_menu);
        storeListView = (ListView) findViewById(R.id.store_pick_list_view);
        adapter = new StoreListAdapter();
        storeListView.setAdapter(adapter);
        setItemClickListener();
    }

    private void setItemClickListener() {
        storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes stores directly, matching the adapter's getItem.
                if (!multipleChoice) {
                    Intent intent = new Intent();
                    intent.putExtra("result", new Gson().toJson(stores.get(i)));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    View v = view.findViewById(R.id.select_store_state);
                    // The checkmark's visibility and the model's isState flag change together. The
                    // flag is what getView restores when rows are rebuilt and what the confirm
                    // button reads.
                    if (v.getVisibility() == View.VISIBLE) {
                        v.setVisibility(View.INVISIBLE);
                        stores.get(i).setState(false);
                    } else {
                        v.setVisibility(View.VISIBLE);
                        stores.get(i).setState(true);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the "-1" result before the default back handling runs.
        onLeftImageListener();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_pick);
        // initViews must come before loadStoreIdsFromIntent, which uses menuLayout.
        initViews();
        loadStoreIdsFromIntent();
        requestStores();
        DialogUtil.showWaittingDialog(this);
        tipManager = new TipViewManager(this);
    }

    @Override
    public void onHttpResponse(int responseCode, Object responseObj) {
        switch (responseCode) {
            // Only code 11 is handled; replies with any other code are ignored.
            case 11:
                DialogUtil.closeWaittingDialog();
                JSONObject object = null;
                try {
                    object = new JSONObject(responseObj.toString());
                    // State 121 sends the user to login instead of showing the list.
                    if (object.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                    } else {
                        handleStoreList(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // object is non-null here only when the text parsed but "state" was missing or
                    // not an int. handleStoreList then reaches its own catch and shows the error
                    // toast. Text that does not parse leaves object null, so nothing more is
                    // shown.
                    if (object != null) {
                        handleStoreList(object);
                    }
                }
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int responseCode, HttpError httpError) {
        DialogUtil.closeWaittingDialog();
        // Unlike the no-data retry, this retry also reopens the waiting dialog, which the next
        // code-11 reply or failure closes.
        tipManager.showNetworkBadView(this, storeListView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                requestStores();
                DialogUtil.showWaittingDialog(StorePickActivity.this);
            }
        });
    }

    @Override
    public boolean onLeftImageListener() {
        Intent intent = new Intent();
        intent.putExtra("result", "-1");
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        // "0" stands for all stores, and AccoutTypeAddActivity clears its selection when it
        // receives it.
        Intent intent = new Intent();
        intent.putExtra("result", "0");
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    public class StoreListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public Object getItem(int i) {
            return stores.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            StoreItemViewHolder holder;
            View v;
            v = LayoutInflater.from(StorePickActivity.this).inflate(R.layout.item_store_select, null);
            holder = new StoreItemViewHolder(v);
            v.setTag(holder);
            holder.logoView.setImageResource(PlatformType.getLogoForCorner(stores.get(i).getPlat_from()));
            // Missing shop or platform names show as "...".
            holder.nameView.setText(StringUtils.textIsNull(stores.get(i).getShop_name(), "..."));
            holder.platformView.setText(StringUtils.textIsNull(stores.get(i).getName(), "..."));
            if (!stores.get(i).isState()) {
                holder.stateView.setVisibility(View.INVISIBLE);
            } else {
                holder.stateView.setVisibility(View.VISIBLE);
            }
            return v;
        }
    }

    /**
     * Looks up the four row views once per inflated row.
     */
    private class StoreItemViewHolder {
        public TextView nameView;
        public TextView platformView;
        public ImageView logoView;
        public ImageView stateView;

        public StoreItemViewHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            nameView = (TextView) view.findViewById(R.id.select_store_name_tv);
            platformView = (TextView) view.findViewById(R.id.select_store_planform_tv);
            stateView = (ImageView) view.findViewById(R.id.select_store_state);
            logoView = (ImageView) view.findViewById(R.id.select_store_icon_iv);
        }
    }
}
