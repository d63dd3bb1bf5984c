/*
 * Shows the stock detail of one product: a header with its picture, name, code, total stock and
 * cost, and an expandable list built from its SKU list, where each group is headed by a warehouse
 * name with its stock and cost and the current group header docks at the top while scrolling.
 * onCreate sets the layout and calls initViews, which reads the goods and warehouse ids from the
 * launching intent, wires the toolbar, merge toggle and list, and sends the first request through
 * StockPresenter. The presenter answers through getStockDetail, which rebuilds the list adapters
 * on each call. goodsId, entrepotId and mergeState are the request parameters shared by the first
 * load and every merge toggle.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.SkuListBean;
import com.qualerix.ecbao.bean.StockDetailBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.stock.dock.DockingExpandableListView;
import com.qualerix.ecbao.ui.activity.stock.dock.SkuExpandableAdapter;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.DockingExpandAdapter;
import unnamed.ImageLoadHelper;
import unnamed.DialogUtil;
import unnamed.StockDetailView;
import unnamed.StockPresenter;
import unnamed.ViewUpdateListener;

/**
 * Description：库存详情
 */

public class StockDetailActivity extends BaseActivity implements CommonToolbarListener, StockDetailView {
    private CommonToolBar toolBar;             //自定义的导航栏
    private StockPresenter detailPresenter;    //j界面与数据之间的连接类
    private User user;
    private String goodsId="0";                //全局变量，商品详情id
    private String entrepotId="";              //仓库id
    /**
     * Sent as the last request parameter; the merge toggle flips it between "0" and "1" and
     * resends the request each time.
     */
    private String mergeState="0";             //是否合并库存  1：是  0：否

    private ImageView productImage;            //商品图片
    private TextView productNameText;          //商品名称
    private TextView outerIdText;              //商品编号
    private TextView stockCostText;            //库存成本
    private TextView stockAmountText;          //库存数量
    private DockingExpandableListView dockingListView;      //库存详情总的数据View
    private DockingExpandAdapter adapter;                   //数据适配器,与ElView设置适配器
    private RelativeLayout mergeStockLayout;
    private ImageView mergeStockImage;

    /**
     * Must run after setContentView, because every view here is looked up in that layout; the
     * merge listener and the first request both rely on user and the intent ids read at the top.
     */
    private void initViews() {

        user= DataManager.getInstance(this).getUser();     //获取用户信息数据
        Bundle bundle = getIntent().getExtras();          //获取传过来的商品id
        goodsId = bundle.getString("goods_id");
        entrepotId = bundle.getString("entrepot_id");
        AppLog.debug("erp_data",goodsId+"---"+entrepotId);
        detailPresenter=new StockPresenter(this);

        toolBar= getCommonToolBar();              //获取并设置导航栏数据
        toolBar.setTitle("商品库存详情");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        mergeStockImage=(ImageView)findViewById(R.id.hebing_img);
        mergeStockLayout=(RelativeLayout)findViewById(R.id.hebing_stock);
        // The merge toggle is shown only when no warehouse id was passed; the query screen passes
        // an empty id while its all-warehouses entry is applied.
        mergeStockLayout.setVisibility(entrepotId.equals("")?View.VISIBLE:View.GONE);
        mergeStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Each tap flips the state, swaps the icon to match and reloads with the new state;
              // unlike the first load, no waiting dialog is shown.
              if(mergeState.equals("0")) {
                  mergeState="1";                  //1：是  0：否
                  mergeStockImage.setImageResource(R.mipmap.stock_select);
                  detailPresenter.getProductDetail(user.getVisit_id(), user.getUser_id(), goodsId,entrepotId,mergeState);
              }
              else {
                  mergeState="0";                 //1：是  0：否
                  mergeStockImage.setImageResource(R.mipmap.stock_default);
                  detailPresenter.getProductDetail(user.getVisit_id(), user.getUser_id(), goodsId,entrepotId,mergeState);
              }
            }
        });


        /*******库存详情数据及图片设置***********/
        dockingListView = (DockingExpandableListView) findViewById(R.id.daily_list_views);
        dockingListView.setGroupIndicator(null); //去除默认折叠图标
        dockingListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView elvParent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so a group cannot be collapsed; together
                // with expandAllGroups every group stays open.
                return true;
            }
        });
        //关闭越界滚动效果
        try {
            // Build.VERSION.SDK is a numeric string; over-scroll mode exists from API level 9, so
            // lower levels skip the call, and a parse failure is only logged.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion >= 9) {
                dockingListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化悬浮视图
       View headerView = getLayoutInflater().inflate(R.layout.stockdetailitemparent, dockingListView, false);
        // The header is inflated against the list for its layout params but not attached; onUpdate
        // fills it with the text of the group at the given position.
        dockingListView.setDockingHeader(headerView, new ViewUpdateListener() {
            @Override
            public void onUpdate(View v, int groupPosition, boolean isDocking) {
                //更新悬浮视图
                SkuListBean parent = (SkuListBean) adapter.getGroup(groupPosition);
                TextView content = (TextView) v.findViewById(R.id.stock_name);
                if (parent != null) {
                    // Example: a group with warehouse name W, total stock 12 and cost 30.5 reads
                    // "W（库存 12；库存成本  ¥30.5)"; an empty name leaves only the bracketed part.
                    content.setText(((TextUtils.isEmpty(parent.getEntrepot_name()) ? "" : parent.getEntrepot_name()) + "（库存 " + parent.getTotal_stock_amount() + "；库存成本  ¥" + parent.getTotal_sum_price() + ")"));
                }
            }
        });
        //商品信息视图
        productImage =(ImageView) findViewById(R.id.pro_img);
        productNameText=(TextView)findViewById(R.id.pro_name);
        stockCostText=(TextView)findViewById(R.id.pro_chenben);
        stockAmountText=(TextView)findViewById(R.id.pro_num);
        outerIdText=(TextView)findViewById(R.id.pro_number);

        // The waiting dialog is shown here for the first load only.
        DialogUtil.showWaittingDialog(this);
        detailPresenter.getProductDetail(user.getVisit_id(), user.getUser_id(), goodsId,entrepotId,mergeState); //获取库存详情数据

    }

    /*********展开所有的组***************/
    private void expandAllGroups() {
        try {
            // Expands each group from 0 to getGroupCount()-1; it is called after each new adapter
            // is set, so the new groups show open.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                dockingListView.expandGroup(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /********设置库存详情数据***************/
    @Override
    public void getStockDetail(StockDetailBean stockBean) {

         // A null result leaves the current display unchanged.
         if(stockBean!=null)
         {
            try {
             // Every header field reads getGoodsList(); an exception in any step is caught below,
             // which skips the remaining fields and the list rebuild.
             ImageLoadHelper.glideImageLoad(StockDetailActivity.this, stockBean.getGoodsList().getPic_url(), productImage, R.mipmap.stock_default_img);
             productNameText.setText(stockBean.getGoodsList().getTitle());
             outerIdText.setText("商品编号:"+stockBean.getGoodsList().getOuter_id());
             // The label is rendered grey and the value dark bold from an HTML snippet.
             stockAmountText.setText(Html.fromHtml("<font color='#999999' >库存</font>  <font color='#333333' ><b>"+stockBean.getGoodsList().getStock_amount()+"</b></font>"));
             stockCostText.setText(Html.fromHtml("<font color='#999999' >库存成本</font>  <font color='#333333' ><b>"+stockBean.getGoodsList().getSum_price()+"</b></font>"));

             //下面设置ExpandableListView数据
             ArrayList<String> datastock = new ArrayList<>();
             // Each response builds a new SKU adapter and wraps it in a docking adapter bound to
             // this list, replacing the previous one; the docking header reads its groups from
             // this wrapper.
             SkuExpandableAdapter sesSlectAdaer = new SkuExpandableAdapter(this);
             sesSlectAdaer.setData(stockBean.getSkuList());//设置领取子类数据
             adapter = new DockingExpandAdapter(StockDetailActivity.this, dockingListView, sesSlectAdaer);
             dockingListView.setAdapter(adapter);
             expandAllGroups();
             }
             catch (Exception e)
         {
             e.printStackTrace();
         }
         }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_detail);
        initViews();
    }

    @Override
    public boolean onLeftImageListener() {  //左上方返回图标监听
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
    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
