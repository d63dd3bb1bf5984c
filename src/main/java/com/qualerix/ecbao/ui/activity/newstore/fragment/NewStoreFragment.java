/*
 * Shows a store home screen: a pull-to-refresh scroll view holding a four-page header carousel
 * with dot indicators, and a grid of shop entry tiles. Loading is handed to a StoreHomeImpl, which
 * reports back through ShowHeadListening and ShowGrideListening. Grid entries are read from a
 * local ShopIndexDao on a background executor, filtered by visibility and, for non-admin users, by
 * permission. They are then posted to chathandler on the main thread, which appends a default
 * bind-shop tile and refreshes the adapter. Tapping a tile checks whether the purchase is active
 * and turns the tile's tag index into an activity launch in skipToH5.
 */
package com.qualerix.ecbao.ui.activity.newstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.bill.BillDetailListActivity;
import com.qualerix.ecbao.ui.activity.bill.BillHomeActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.OrderActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.ProductSaleActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.ProfitCharActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.SaleActivity;
import com.qualerix.ecbao.ui.activity.figures.FiguresActivity;
import com.qualerix.ecbao.ui.activity.home.DeliveryGoodsActivity;
import com.qualerix.ecbao.ui.activity.home.TodayOrdersActivity;
import com.qualerix.ecbao.ui.activity.home.WareAnalyseActivity;
import com.qualerix.ecbao.ui.activity.newstore.adapter.ViewPagerAdapter;
import com.qualerix.ecbao.ui.activity.newstore.adapter.ShopEntryAdapter;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopDataStaticModel;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopIndexDataList;
import com.qualerix.ecbao.ui.activity.newstore.bean.StoreGrid;
import com.qualerix.ecbao.ui.activity.newstore.view.MyGridView;
import com.qualerix.ecbao.ui.activity.newstore.view.MyViewPage;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.StoreBindActivity;
import com.qualerix.ecbao.ui.activity.setup.SetupMaterialActivity;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.bigkoo.pickerview.lib.DensityUtil;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExecutorManager2;
import unnamed.LoadingDialog;
import unnamed.ShopIndexDao;
import unnamed.ToastUtil;

/**
 * Acts as the page-change listener, so it can move the dot indicator, and as StoreHomeImpl's
 * OnShowListening, so it receives header and grid data.
 */
public class NewStoreFragment extends BaseFragment  implements
        ViewPager.OnPageChangeListener,StoreHomeImpl.OnShowListening {

    // 引导 圆点
    private LinearLayout group;
    private MyViewPage viewPager;
    /**
     * One dot per carousel page; index i marks page i, so the array length must match the four
     * pages built in initCarouselData.
     */
    private ImageView[] tips;
    private IStoreHome iStoreHome;

    private ViewPagerAdapter viewPagerAdapter;

    private MyGridView gridView;
    private ShopEntryAdapter adapter;
    /**
     * Inflated once per placeholder carousel page.
     */
    private final int LAYOUT_ID = R.layout.new_store_head;
    private ScrollView scrollingView;
    /**
     * Read once, when the fragment object is constructed.
     */
    public User user = DataManager.getInstance(BaseApplication.getContext()).getUser();

    /**
     * Its refreshComplete is called in ShowHeadListening, which stops the pull-to-refresh spinner.
     */
    private PtrClassicFrameLayout message_attence_ptr_pull_refresh;
    /**
     * Message codes for chathandler: RETOK carries a list of grid entries in obj, and ERROR only
     * closes the loading dialog.
     */
    private static final int RETOK = 1;
    private static final int ERROR = -1;
    private int grideSize;
    /**
     * Made with the no-argument constructor, so handleMessage runs on the Looper of the thread
     * that constructs the fragment; the grid adapter is only touched here.
     */
    private Handler chathandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    LoadingDialog.closeWaittingDialog();
                    break;
                case RETOK:
                    // A RETOK message with a null obj is ignored, and the grid keeps what it last
                    // showed.
                    if(msg.obj!=null)
                    {
                        List<ShopIndexDataList> list=(List<ShopIndexDataList>)msg.obj;
                        grideSize=20;
                        // The adapter is created on the first result and then reused, so later
                        // loads only swap its data.
                        if(adapter==null){

                            adapter=new ShopEntryAdapter(getActivity(),0);
                            gridView.setAdapter(adapter);

                        }
                        //追加默认的绑定店铺项
                        list.add(ShopIndexDataList.getDefaultShop());
                        adapter.updateData(list,0);
                    }

                    break;
            }
        };
    };
    public static NewStoreFragment newInstance() {
        NewStoreFragment fragment = new NewStoreFragment();

        return fragment;
    }

    /**
     * Builds four identical placeholder pages and passes null statistics, so the header shows
     * pages with no figures. It is used before data arrives and when the purchase is not active.
     */
    private void initCarouselData(){
        List<View> list = new ArrayList<>();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        list.add(layoutInflater.inflate(LAYOUT_ID,null));
        list.add(layoutInflater.inflate(LAYOUT_ID,null));
        list.add(layoutInflater.inflate(LAYOUT_ID,null));
        list.add(layoutInflater.inflate(LAYOUT_ID,null));
        ShowHeadListening(list,null);
    }

    /**
     * Creates four dots and adds them to group, each with 5px margins on the left and right.
     */
    private void initImageviews(){
        // 新建一个数组,用来存储四个小圆点
        tips = new ImageView[4];
        // for 循环生成四个小圆点,并且依次加入到上面的 定义的那个布局里面
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            tips[i] = imageView;
            // The first dot starts with no_focus, the resource that setImageBackground gives the
            // selected page, so page 0 appears selected.
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.no_focus);
            } else {
                tips[i].setBackgroundResource(R.mipmap.focused);
            }
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(layoutParams);
            layoutParams1.leftMargin = 5;
            layoutParams1.rightMargin = 5;
            group.addView(imageView, layoutParams1);
        }

    }
    /**
     * 切换小圆点
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Only the dot whose index equals selectItems gets no_focus; for a value outside 0 to 3,
        // every dot shows focused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.no_focus);
            } else {
                tips[i].setBackgroundResource(R.mipmap.focused);
            }
        }
    }

    /**
     * Turns a tile's tag index into a screen. Cases 5 to 7 open OrderActivity with "from" set to
     * 0, 1 or 2. Cases 9 and 11 open SaleActivity with "show_type" 0 or 1. Cases 13 to 15 open
     * FiguresActivity with "figures_enter" 6, 7 or 8. Index 12, or any value outside 0 to 17,
     * matches no case, and the tap does nothing.
     */
    private void skipToH5(int position){
        Intent intent = new Intent();
        // Shared by all cases, but attached to the intent only in the cases that put extras into
        // it.
        Bundle bundle = new Bundle();
        switch (position){
            case 0:
                //店铺绑定
                intent.setClass(getActivity(), StoreBindActivity.class);
                startActivity(intent);
                // Called right after startActivity, which applies the slide-in-from-right
                // transition to that launch.
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 1:
                //商品发货
                intent.setClass(getActivity(), DeliveryGoodsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 2:
                //商品铺货
                intent.setClass(getActivity(), SetupMaterialActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 3:
                //新建账单
                intent.setClass(getActivity(), BillHomeActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 4:
                //账单明细
                intent.setClass(getActivity(),BillDetailListActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 5:
                //今日成交订单
                intent.setClass(getActivity(), OrderActivity.class);
                bundle.putInt("from",0);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 6:
                //今日未成交订单
                intent.setClass(getActivity(), OrderActivity.class);
                bundle.putInt("from",1);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 7:
                //今日退单
                intent.setClass(getActivity(), OrderActivity.class);
                bundle.putInt("from",2);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 8:
                //月度销量
                intent.setClass(getActivity(), ProductSaleActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 9:
                //今日销量走势
                intent.setClass(getActivity(), SaleActivity.class);
                bundle.putInt("show_type",0);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 10:
                //月度利润走势
                intent.setClass(getActivity(), ProfitCharActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 11:
                //今日利润走势
                intent.setClass(getActivity(),SaleActivity.class);
                bundle.putInt("show_type",1);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 13:
                //今日销量
                intent.setClass(getActivity(),FiguresActivity.class);
                bundle.putInt("figures_enter",6);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 14:
                //今日利润
                intent.setClass(getActivity(),FiguresActivity.class);
                bundle.putInt("figures_enter",7);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 15:
                //今日货款
                intent.setClass(getActivity(),FiguresActivity.class);
                bundle.putInt("figures_enter",8);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 16:
                //今日成交订单
                intent.setClass(getActivity(),TodayOrdersActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 17:
                //商品分析
                intent.setClass(getActivity(), WareAnalyseActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
        }

    }

    /**
     * Runs the database work on ExecutorManager2's executor and returns the result through
     * chathandler, not directly, because the adapter belongs to the main thread.
     */
    @Override
    public void ShowGrideListening(List<StoreGrid> list) {
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A new DAO for each run; the finally block closes it whether the query succeeds
                // or throws.
                ShopIndexDao shopIndexDao=new ShopIndexDao(AijuApplication.getInstance());
                try {
                    // 首次使用（或登录后被清空）时写入默认的店铺首页入口
                    if(shopIndexDao.getCount()==0) shopIndexDao.save(ShopIndexDataList.getDataSource(AijuApplication.getInstance()));

                    // Admins, and the case of no stored user, get only the visibility filter.
                    String filterStr="IsShow=1";

                    com.qualerix.ecbao.core.data.DataManager dataManager = com.qualerix.ecbao.core.data.DataManager.getInstance(AijuApplication.getInstance());
                    User user = dataManager.getUser();
                    // Non-admins always get permission 1 plus their own permits. For example,
                    // permit "3,5" gives "IsShow=1  and Permission in(1,3,5) ", and an empty
                    // permit gives "in(1)".
                    if(user!=null&&!user.isAdmin()){
                        String permit=user.getPermit();
                        permit=TextUtils.isEmpty(permit)?"1":"1"+","+permit;
                        filterStr="IsShow=1"+"  "+"and Permission"+" "+"in"+"("+permit+")"+" ";
                    }

                    // If anything above throws, the stack trace is printed and no message is sent,
                    // so the grid stays unchanged.
                    List<ShopIndexDataList>  shoplist= shopIndexDao.getScrollData(filterStr);
                    Message msg = new Message();
                    msg.what = RETOK;
                    msg.obj = shoplist;
                    chathandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                    shopIndexDao.closeDB();
                }
            }
        });
    }

    /**
     * Ends the refresh spinner and replaces the carousel adapter on every call. With null models,
     * the adapter gets the placeholder pages from initCarouselData.
     */
    @Override
    public void ShowHeadListening(List<View> list ,List<ShopDataStaticModel> dataStaticModels) {
        message_attence_ptr_pull_refresh.refreshComplete();
        viewPagerAdapter = new ViewPagerAdapter(list, getActivity(),dataStaticModels);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * True when the scroll view is not at its top, since -1 asks whether content can still scroll
     * up.
     */
    private boolean canChildScrollUp(ScrollView view) {
        return view.canScrollVertically(-1);
    }

    /**
     * Sets up pull-to-refresh, then fills the header. This must run after scrollingView and
     * iStoreHome are set, because the handler and requestData use them.
     */
    void initPtr(View view){

        message_attence_ptr_pull_refresh = (PtrClassicFrameLayout) view.findViewById(R.id.message_attence_ptr_pull_refresh);

        message_attence_ptr_pull_refresh.setMode(PtrFrameLayout.Mode.REFRESH);
        message_attence_ptr_pull_refresh.setLastUpdateTimeRelateObject(NewStoreFragment.this);
        // Keeps horizontal swipes on the carousel from starting a refresh.
        message_attence_ptr_pull_refresh.disableWhenHorizontalMove(true);
        //隐藏下拉底部
        message_attence_ptr_pull_refresh.setBottomViewHiden(true);

        message_attence_ptr_pull_refresh.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !canChildScrollUp(scrollingView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }

        });

        // Placeholders go in first, so the header has pages before any data arrives. The cast to
        // MainActivity means this fragment must be hosted by MainActivity.
        initCarouselData();
        boolean isUser = ((MainActivity) getActivity()).getOamainfragment().getisUse();
        if(isUser){
            requestData();

            ((StoreHomeImpl)iStoreHome).ShopDataSynchronization();

        }else{
            initCarouselData();
        }
    }
    void initView(View view){
        initImageviews();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tile tagged "-1" opens the bind activity without the purchase check.
                if( adapter.shopList.get(position).getTagIndex().equals("-1")){
                    jumpToActivity(com.qualerix.ecbao.ui.activity.newstore.activity.StoreBindActivity.class);
                }else{
                    boolean isUser = ((MainActivity) getActivity()).getOamainfragment().getisUse();
                    // Without an active purchase, admins are sent to the purchase page with a
                    // "buy" extra and everyone else sees a toast; the return stops any navigation.
                    if(!isUser){
                        if(com.qualerix.ecbao.core.data.DataManager.getInstance(getActivity()).getUser().isAdmin()){
                            Intent intent = new Intent(getActivity(), VipPurchaseWebActivity.class);
                            intent.putExtra("buy","value");
                            startActivity(intent);
                        }else{
                            ToastUtil.show("请联系管理员购买");
                        }
                        return;
                    }
                    // Integer.valueOf throws NumberFormatException if a tag is not numeric.
                    skipToH5(Integer.valueOf(adapter.shopList.get(position).getTagIndex()));
                }

//                0-店铺绑定  1-商品发货  2-商品铺货
            }
        });
        initPtr(view);
    }

    /**
     * Posts the sync on the refresh layout, so it runs on the main thread about 100 ms later
     * rather than straight away.
     */
    public void loadShopData(){
        message_attence_ptr_pull_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((StoreHomeImpl)iStoreHome).ShopDataSynchronization();
            }
        },100);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found here before initView runs, because initImageviews adds dots to group and
        // the click listener is set on gridView.
        View view = inflater.inflate(R.layout.fragment_new_store, container, false);
        group = (LinearLayout) view.findViewById(R.id.group);
        viewPager = (MyViewPage) view.findViewById(R.id.viewpage);
        gridView=(MyGridView) view.findViewById(R.id.storeView);
        gridView.setFocusable(false);
        scrollingView= (ScrollView) view.findViewById(R.id.scroll);
        // Created before initView, because initPtr may call loadHeadData and
        // ShopDataSynchronization on it.
        iStoreHome=new StoreHomeImpl(getActivity());
        initView(view);
        viewPager.setPageTransformer(true, new ScrollOffsetTransformer());
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        ((StoreHomeImpl) iStoreHome).setOnShowListening(this);
        viewPager.setOnPageChangeListener(this);
        return view;
    }

    /**
     * Updates the dots while dragging; position is the page at the left edge, so the highlight
     * changes once the next page has fully settled.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setImageBackground(position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Reloads the bottom data each time the fragment starts, not only on first creation.
     */
    @Override
    public void onStart() {
        super.onStart();
        iStoreHome.loadBottomData();
    }


    /**
     * Moves each page by minus 40dp times its offset. For example, a page at position 1 sits 40dp
     * left of its normal slot, so next to the current page there is a 40dp overlap. Alpha is held
     * at 1.
     */
    public class ScrollOffsetTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(-DensityUtil.dip2px(getActivity(), 40) * position);
            page.setAlpha(1);
        }
    }

    /**
     * Called at setup and on each pull. When the purchase is inactive, it falls back to
     * placeholders, and their ShowHeadListening call also ends a running refresh.
     */
    public void requestData(){
        boolean isUse = ((MainActivity) getActivity()).getOamainfragment().getisUse();
        //在有有效采购时请求数据
        if(isUse){
            Log.i("isuser",isUse+"");
            iStoreHome.loadHeadData();
        }else{
            ToastUtil.show("订购版本低或到期，此功能暂不支持使用");
            initCarouselData();
        }
    }
    /**
     * Removes every queued message and callback, so results posted before destruction are not
     * handled afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(chathandler!=null)
            chathandler.removeCallbacksAndMessages(null);
    }
}
