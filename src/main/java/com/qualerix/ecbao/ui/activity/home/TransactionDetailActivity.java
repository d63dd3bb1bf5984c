/*
 * Shows a breakdown of transaction costs as an expandable list of four fixed groups. onCreate
 * reads the period type, time range and store ids from the launching intent and sends one request.
 * The request only goes out if a user is present and the filters pass a check. A response with
 * code 109 and state 200 is parsed into four groups, each with a name, an icon and the items
 * parsed from one JSON array. The groups are appended to detailModels, which the adapter holds by
 * reference, and the adapter is then notified. Every failure path shows the generic HTTP error
 * toast.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.TransactionDetailModel;
import com.qualerix.ecbao.core.model.TransactionItemModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.VolleyHttpManager;

/**
 * 交易费用详情
 */
public class TransactionDetailActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {
    private CommonToolBar commonToolBar;
    private ExpandableListView expandListView;
    /**
     * Only a default. Once the intent carries any extras, readIntentExtras overwrites this field
     * with Bundle.getString, which returns null when the "datatype" key is absent.
     */
    private String dataType = "0";
    private String fromTime;
    private String endTime;
    private String storeIds;

    /**
     * The adapter is assigned in onCreate after the request is sent. onHttpResponse calls
     * notifyDataSetChanged on it, so a response must not be delivered before that assignment.
     */
    private TransactionDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so adding groups here and notifying is
     * enough to refresh the view.
     */
    private List<TransactionDetailModel> detailModels = new ArrayList<>();


    /**
     * With no intent or no extras, every field keeps its initial value: dataType stays "0" and the
     * other three stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            dataType = bundle.getString("datatype");
            fromTime = bundle.getString("fromtime");
            endTime = bundle.getString("endtime");
            storeIds = bundle.getString("storeids");
        }
    }


    /**
     * In the check, && binds tighter than ||, so the request needs a user, non-blank storeIds, and
     * either a non-blank dataType or both times non-blank. For example, dataType "0" with storeIds
     * "12" is sent even when both times are null. If the check fails, nothing is sent and the list
     * stays empty with no message.
     */
    private void requestDetailData() {
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        if (user != null && StringUtils.isNotBlank(storeIds)
                && (StringUtils.isNotBlank(dataType) || StringUtils.isNotBlank(fromTime) && StringUtils.isNotBlank(endTime))) {
            // The listener was set to this activity just above, so the reply arrives through
            // onHttpResponse or onHttpResponseFail.
            volleyHttpManager.getHomeTransactionDetailData(user.getVisit_id(), user.getNick(), dataType,
                    fromTime, endTime, storeIds, user.getToken());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);

        //初始化标题栏
        initCommonToolBar();
        commonToolBar = getCommonToolBar();
        commonToolBar.setTitle("交易费用详情");
        commonToolBar.showLeftImageView();
        commonToolBar.setmListener(this);
        //处理intent传递的数据
        readIntentExtras();
        // The extras must be read before this call, because the request gate and the parameters
        // come from those fields.
        requestDetailData();

        expandListView = (ExpandableListView) findViewById(R.id.transaction_detail_listview);
        adapter = new TransactionDetailAdapter(detailModels, this);
        expandListView.setAdapter(adapter);
    }


    @Override
    public void onHttpResponse(int what, Object object) {
        // Only result code 109 is handled here. Responses with any other code are ignored.
        if (what == 109) {
            AppLog.e("TransactionDetailActivity", object.toString());
            try {
                JSONObject json = new JSONObject(object.toString());
                if (json.getInt("state") == 200) {
                    // org.json's getJSONObject throws JSONException instead of returning null when
                    // "data" is missing or is not an object. That case goes to the catch block.
                    if (json.getJSONObject("data") != null) {
                        JSONObject data = json.getJSONObject("data");
                        // Each getJSONArray throws if its key is missing. No group is added to
                        // detailModels until all four arrays have been parsed, so one missing
                        // array leaves the list unchanged.
                        TransactionDetailModel alipayCostModel = new TransactionDetailModel();
                        alipayCostModel.setName("支付宝费用");
                        alipayCostModel.setIcon(R.mipmap.transaction_alipy_cost);
                        alipayCostModel.getLists().addAll(JsonModelParser.parseJsonHomeTransactionData(data.getJSONArray("alipay_fee")));
                        TransactionDetailModel financeCostModel = new TransactionDetailModel();
                        financeCostModel.setName("财务费用");
                        financeCostModel.setIcon(R.mipmap.transaction_finance);
                        financeCostModel.getLists().addAll(JsonModelParser.parseJsonHomeTransactionData(data.getJSONArray("finance")));
                        TransactionDetailModel marketingCostModel = new TransactionDetailModel();
                        marketingCostModel.setName("营销费用");
                        marketingCostModel.setIcon(R.mipmap.transaction_marketing);
                        marketingCostModel.getLists().addAll(JsonModelParser.parseJsonHomeTransactionData(data.getJSONArray("marketing_fee")));
                        TransactionDetailModel otherCostModel = new TransactionDetailModel();
                        otherCostModel.setName("其它费用");
                        otherCostModel.setIcon(R.mipmap.transaction_others);
                        otherCostModel.getLists().addAll(JsonModelParser.parseJsonHomeTransactionData(data.getJSONArray("other_fee")));
                        // The order of these adds fixes the group positions: payment fee at 0,
                        // finance at 1, marketing at 2, other at 3. They are appended without
                        // clearing the list first.
                        detailModels.add(alipayCostModel);
                        detailModels.add(financeCostModel);
                        detailModels.add(marketingCostModel);
                        detailModels.add(otherCostModel);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int what, HttpError errorInfo) {
        // Any failure shows the same toast, whatever the request code.
        Toast.makeText(this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
    }


    /**
     * Group positions index the activity's detailModels list, and each group's children are the
     * items in its getLists(). Counts and lookups read that list live, so it must only change on
     * the UI thread and be followed by a notify call.
     */
    class TransactionDetailAdapter extends BaseExpandableListAdapter {

        /**
         * The constructor replaces this initial list with the caller's list.
         */
        private List<TransactionDetailModel> models = new ArrayList<>();

        private Context context;

        public TransactionDetailAdapter(List<TransactionDetailModel> models, Context context) {
            super();
            this.models = models;
            this.context = context;
        }


        /**
         * A blank name shows "其它". The pay value is read as a number in hundredths and divided by
         * 100, so "12345" becomes 123.45 before NumberTextFormatter formats it. A blank pay shows
         * "__". A non-numeric pay makes Double.valueOf throw NumberFormatException.
         */
        private void bindChildView(ChildViewHolder childViewHolder, int groupPosition, int childPosition, TransactionItemModel item) {
            if (StringUtils.isNotBlank(item.getName())) {
                childViewHolder.nameView.setText(item.getName());
            } else {
                childViewHolder.nameView.setText("其它");
            }
            if (StringUtils.isNotBlank(item.getPay())) {
                childViewHolder.numberView.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(item.getPay()) / 100));
            } else {
                childViewHolder.numberView.setText("__");
            }

        }


        /**
         * An icon of 0 means no resource was set, so the "other" icon is used instead. The
         * activated state of stateView tracks isExpanded, which lets its drawable change when the
         * group opens or closes.
         */
        private void bindGroupView(GroupViewHolder groupViewHolder, boolean isExpanded, int groupPosition, TransactionDetailModel model) {

            if (StringUtils.isNotBlank(model.getName())) {
                groupViewHolder.nameView.setText(model.getName());
            } else {
                groupViewHolder.nameView.setText("————");
            }
            if (model.getIcon() != 0) {
                groupViewHolder.iconView.setImageResource(model.getIcon());
            } else {
                groupViewHolder.iconView.setImageResource(R.mipmap.transaction_others);
            }

            if (isExpanded) {
                groupViewHolder.stateView.setActivated(true);
            } else {
                groupViewHolder.stateView.setActivated(false);
            }
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return models.get(groupPosition).getLists().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            // The holder is created only when a row is first inflated and is kept in the view's
            // tag. Recycled rows then reuse it without further findViewById calls.
            if (convertView == null) {
                // Inflating with a null parent means the root element's layout_* attributes from
                // the XML are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction_detail_child, null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // The item is looked up directly by position, so the indexes must match
            // getChildrenCount for the same group.
            bindChildView(childViewHolder, groupPosition, childPosition, models.get(groupPosition).getLists().get(childPosition));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return models.get(groupPosition).getLists().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return models.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return models.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction_detail_main, null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            bindGroupView(groupViewHolder, isExpanded, groupPosition, models.get(groupPosition));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows cannot be selected, so tapping a cost line does nothing. Groups can still
            // expand and collapse.
            return false;
        }


        /**
         * Caches the name and amount views of one child row between rebinds.
         */
        class ChildViewHolder {
            public TextView nameView;
            private TextView numberView;

            public ChildViewHolder(View view) {
                super();
                this.numberView = (TextView) view.findViewById(R.id.expand_child_item_number);
                this.nameView = (TextView) view.findViewById(R.id.expand_child_item_name);


            }
        }

        /**
         * Caches the icon, name and expand-state views of one group row.
         */
        class GroupViewHolder {
            public TextView nameView;
            private ImageView iconView;
            private ImageView stateView;

            public GroupViewHolder(View view) {
                super();
                iconView = (ImageView) view.findViewById(R.id.expand_main_item_iv);
                nameView = (TextView) view.findViewById(R.id.expand_main_item_name_tv);
                stateView = (ImageView) view.findViewById(R.id.expand_main_item_state);
            }
        }
    }


    @Override
    public boolean onLeftImageListener() {
        // Closes the screen. The other three toolbar callbacks do nothing.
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
        return false;
    }
}
