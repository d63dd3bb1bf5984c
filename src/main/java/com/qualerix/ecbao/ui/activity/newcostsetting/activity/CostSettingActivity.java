/*
 * Shows a cost-settings menu. onCreate inflates the layout and binds the views, then sets up a
 * toolbar with a back arrow and a list view. initListData fills that list with four icon-and-title
 * rows. Tapping a row reaches onClick, which opens the screen for that row's position, and the
 * back arrow closes this activity. The switch in onClick depends on the row order built in
 * initListData.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.os.Bundle;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.ListItem;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.ListItemView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import java.util.ArrayList;
import java.util.List;

public class CostSettingActivity extends BaseActivity implements ListItemView.ItemClickListener,CommonToolbarListener {
    @Bind(R.id.ec_common_toolbar)
    CommonToolBar ecCommonToolbar;
    @Bind(R.id.list_item)
    ListItemView listItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_setting);
        ButterKnife.bind(this);
        initViews();
        initListData();

    }

    void initViews() {
        initToolbar();
        initListView();
    }

    void initToolbar() {
        // Replaces the bound toolbar with the one getCommonToolBar returns, so the listener, title
        // and back arrow apply to that instance.
        ecCommonToolbar=getCommonToolBar();
        ecCommonToolbar.setmListener(this);
        ecCommonToolbar.setTitle("成本设置");
        ecCommonToolbar.showLeftImageView();
    }

    void initListView() {
        listItem = (ListItemView) findViewById(R.id.list_item);
        listItem.setOnListItemClickListener(this);
    }

    /**
     * Row order matters: each entry's index here is the position onClick switches on, so moving or
     * inserting a row needs the matching case changed.
     */
    void  initListData(){
        List<ListItem> data=new ArrayList<>();
        data.add(new ListItem(R.mipmap.icon_goods_cost_setting,"商品成本设置"));
        data.add(new ListItem(R.mipmap.icon_accessories_cost_setting,"配件成本设置"));
        data.add(new ListItem(R.mipmap.icon_commission_setting,"佣金设置"));
        data.add(new ListItem(R.mipmap.icon_freight_setting,"运费设置"));
        listItem.setdata(data);
    }

    @Override
    public void onClick(int position) {
        // Positions outside 0 to 3 match no case and do nothing.
        switch (position){
            case 0:
                jumpToActivity(GoodsCostActivity.class);
                Log.d("CostSettingActivity","商品成本设置");
                break;
            case 1:
            jumpToActivity(AccessoriesSettingActivity.class);
                Log.d("CostSettingActivity","配件成本设置");
                break;
            case 2:
            jumpToActivity(CommissionSettingActivity.class);
                Log.d("CostSettingActivity","佣金设置");
                break;
            case 3:	jumpToActivity(FreightSettingActivity.class);
                Log.d("CostSettingActivity","运费设置");
                break;
        }
    }

    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes this screen, and the other three toolbar callbacks do nothing; all
        // four return false.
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
