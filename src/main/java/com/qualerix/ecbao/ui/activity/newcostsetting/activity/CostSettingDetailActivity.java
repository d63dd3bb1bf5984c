/*
 * Lets the user set cost prices for the SKUs of one goods item. onCreate binds the views and sets
 * up the toolbar, the empty-state tip, the network watcher and the batch input. It then reads the
 * goods id from the intent and asks CostSettingPresenter for that item's SKU list, using the
 * stored user's visit id and token. showData puts the returned SkuInfo list into costList and a
 * SetGoodsCostAdapter. Typing in the batch field normalises the amount and passes it with costList
 * to the presenter; the returned list replaces costList and refreshes the adapter. The toolbar's
 * confirm text logs the list.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.adapter.SetGoodsCostAdapter;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.SkuInfo;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.MyEdttext;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.CostSettingPresenter;
import unnamed.NetworkUtils;
import unnamed.ToastUtil;

public class CostSettingDetailActivity extends BaseActivity implements  CommonToolbarListener {
    CostSettingPresenter presenter;
    String goodsId;
    @Bind(R.id.ec_common_toolbar)
    CommonToolBar ecCommonToolbar;
    @Bind(R.id.detail_listview)
    MyListView detailListview;
    @Bind(R.id.noImage)
    ImageView noImage;
    @Bind(R.id.no_record)
    TextView noRecord;
    NoDataTipView emptyView;
    @Bind(R.id.no_data_tip)
    FrameLayout noDataTip;
    @Bind(R.id.batch_edi)
    MyEdttext batchEdi;
    SetGoodsCostAdapter adapter;
    @Bind(R.id.lin)
    LinearLayout lin;

    //规格实体集合
    List<SkuInfo> costList = new ArrayList<SkuInfo>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_setting_detail);
        ButterKnife.bind(this);
        initViews();
        // Must run before requestGoodsSkuList, which sends goodsId; with no extra, goodsId stays
        // null.
        readIntentExtras();

        requestGoodsSkuList();
	}

	private void requestGoodsSkuList() {
		// The presenter is created here, so the batch watcher set up in initViews has no presenter
		// until this runs.
		presenter=new CostSettingPresenter(this);
		User user = DataManager.getInstance(this).getUser();
		presenter.getGoodsSkuList(user.getVisit_id(),goodsId,user.getToken());
	}

    public void setBatchCostOperation() {

    }

    public void setSingleCostOpreation() {
    }


    public static CharSequence getCharSequence(CharSequence s,EditText edittext){
        /**
         * 限制一个小数点到两位
         */
        if (s.toString().contains(".")) {
            // Counts the characters after the point. For 12.345 that is 6 - 1 - 2 = 3, so the text
            // is cut to index 2 + 3 and becomes 12.34, with the caret at the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                // setText on the watched field runs this watcher again, and the corrected text
                // then passes these checks unchanged.
                edittext.setText(s);
                edittext.setSelection(s.length());
            }
        }

//        当小数点的前一个字符未输入数字时，默认保留成0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            edittext.setText(s);
            edittext.setSelection(2);
        }
// 如果第一位是0，第二位必须输入小数点
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // For 05 the field is reset to 0 and s becomes 0, so the input after the zero is
            // dropped rather than becoming 5.
            if (!s.toString().substring(1, 2).equals(".")) {
                edittext.setText(s.subSequence(0, 1));
                edittext.setSelection(1);
//  最终应该是经过校验的数值对象s;
                s="0";
            }
        }
        return s;
    }

    void initViews() {
        initToolbar();
        initEmptyView();
        // Must follow initEmptyView, because the watcher is handed emptyView.
        startNetworkWatcher();
        initListeners();
    }

    void readIntentExtras() {
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("CostSettingDetailActivity");
        }
    }


    /**
     * 空数据提示初始化
     */
    void initEmptyView() {
        emptyView = new NoDataTipView(noDataTip, noImage, noRecord);
    }

    private void startNetworkWatcher() {
        NetworkUtils.initNetworkWatcher(this, emptyView);
    }

    void initListeners() {
        // 尾部添加
        detailListview.addFooterView(LayoutInflater.from(this).inflate(R.layout.headerview1,null));


        batchEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Uses presenter and adapter, so it expects requestGoodsSkuList to have run and
                // showData to have created the adapter before the field is edited.
                s=getCharSequence(s,batchEdi);
                String costForUser = SetGoodsCostAdapter.getEditextValueToTransformSeverUser(s.toString());
                costList =presenter.setBatchOneParValue(costList,costForUser);

                adapter.updateList(costList);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void initToolbar() {
        ecCommonToolbar= getCommonToolBar();
        ecCommonToolbar.setmListener(this);
        ecCommonToolbar.setTitle("成本设置");
        ecCommonToolbar.showLeftImageView();
        // The confirm text is set here and shown by showRightTextView once showData runs.
        ecCommonToolbar.setrightTitleValueNotShow("确定");
    }


    public void exceptionError() {
        ToastUtil.show("数据异常");
    }

    // 没有数据
    public void noData() {
        emptyView.showMessage("亲，还没有相关成本哦");
    }

    // 显示数据
    public void showData(List<SkuInfo> data) {
        lin.setVisibility(View.VISIBLE);
        ecCommonToolbar.showRightTextView();
        // costList now holds the received list, which onRightTextListener logs and the batch
        // watcher replaces.
        costList = data;
        adapter = new SetGoodsCostAdapter(this, costList);
        detailListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(detailListview);
        for (SkuInfo info : data) {
            Log.i("CostSettingDetailActivi",info.getProperties_name()+"  "+info.getPrice()+"  "+info.getSet_price());
        }
    }

    /**
     * listview重新计算高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Because a footer was added, the adapter ListView returns wraps it, so the footer's
        // height is summed too.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an unspecified spec, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. Three rows of 120 px with 2 px dividers
        // give 360 + 4 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onLeftImageListener() {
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
        // Logs each SKU's set price, then the whole list as JSON, and returns false.
        for (SkuInfo item: costList) {
            Log.d("CostSettingDetailActivi",item.getSet_price());
        }
        Log.d("CommissionSettingActivi",new Gson().toJson(costList));
        return false;
    }
}
