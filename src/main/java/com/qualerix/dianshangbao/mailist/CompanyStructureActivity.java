/*
 * Shows the company structure as a manager header, a tree of unassigned members and a tree of
 * departments and members, both trees built by DepartTreeAdapter over FileBean lists. loadData
 * renders the cached reply first, then requests fresh data from CompanyApi; a reply with code "0"
 * is cached whole, envelope included, and passed to renderStructure. renderStructure unpacks
 * data.result into its manager, no_assign and node_list parts and fills each view, and a click on
 * a leaf node in either tree opens UserInfoActivity for that node's id.
 */
package com.qualerix.dianshangbao.mailist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.model.CompanyInfoModel;
import com.qualerix.dianshangbao.mailist.model.FileBean;
import com.qualerix.dianshangbao.mailist.model.Node;
import com.qualerix.dianshangbao.mailist.model.TreeListViewAdapter;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.ExtendListView;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CacheKeys;
import unnamed.CompanyApi;
import unnamed.DepartTreeAdapter;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * 组织架构
 */
public class CompanyStructureActivity extends BaseActivity {

    private CompanyStructureActivity activity;

    private LayoutInflater inflater;

    /**
     * treeList shows the node_list tree and noSetMemberList the no_assign tree; each gets a new
     * adapter on every render that finds entries.
     */
    private ExtendListView treeList;
    private ExtendListView noSetMemberList;
    private TreeListViewAdapter treeAdapter;
    private TreeListViewAdapter noSetMemberAdapter;
    private HeadImgWeight headImg;
    private TextView memberName;
    private RelativeLayout headLayout;
    /**
     * Shown only while the last render found at least one unassigned member.
     */
    private TextView noDataText;

    /**
     * Both lists outlive a render and are cleared before refilling, so the cache render and the
     * network render do not add up.
     */
    private List<FileBean> nodeFiles = new ArrayList<FileBean>();
    private List<FileBean> noAssignFiles = new ArrayList<FileBean>();

    private void initViews() {

        noDataText = (TextView) findViewById(R.id.no_data_set);
        noDataText.setVisibility(View.GONE);
        treeList = (ExtendListView) findViewById(R.id.id_tree);
        treeList.setFocusable(false);
        noSetMemberList = (ExtendListView) findViewById(R.id.no_set_member);
        noSetMemberList.setFocusable(false);
        headImg = (HeadImgWeight) findViewById(R.id.com_member_logo);
        memberName = (TextView) findViewById(R.id.member_name);
        // The manager header stays hidden until a render finds a manager.
        headLayout = (RelativeLayout) findViewById(R.id.head_re);
        headLayout.setVisibility(View.GONE);

    }

    /**
     * Expects an envelope whose code is "0" and whose data.result text is an object holding
     * manager, no_assign and node_list; any other code gives the fetch-failed toast. A missing key
     * or bad JSON throws into the outer catch and shows the network-error toast, and parts handled
     * before the throw stay on screen, so a missing node_list still leaves the manager and
     * unassigned list drawn.
     */
    private void renderStructure(String response) {
        try {

            if(!TextUtils.isEmpty(response)) {

                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");

                if(code.equals("0")){

                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    String result = data.getString("result");

                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(result);
                    String manager = object.getString("manager");
                    String  no_assign = object.getString("no_assign");

                    List<CompanyInfoModel> managerList = gson.fromJson(manager,new TypeToken<List<CompanyInfoModel>>() {
                    }.getType());
                    // Only the first manager is shown; an empty list leaves the header as the
                    // previous render left it.
                    if(managerList!=null &&managerList.size()>0){

                        headLayout.setVisibility(View.VISIBLE);
                        headImg.setData(managerList.get(0).getPic(),managerList.get(0).getName(),40,40);
                        memberName.setText(managerList.get(0).getName());
                    }


                       List<CompanyInfoModel> noAssignList = gson.fromJson(no_assign,new TypeToken<List<CompanyInfoModel>>() {
                       }.getType());
                    // Reset first so the label reflects only this render's no_assign list.
                    noDataText.setVisibility(View.GONE);
                       if(noAssignList!=null&& noAssignList.size()>0){
                           noDataText.setVisibility(View.VISIBLE);
                           noAssignFiles.clear();
                           for(int i=0;i<noAssignList.size();i++){
                               // The fourth FileBean argument is true whenever is_group is not 1:
                               // is_group 1 gives false, 0 or 2 give true.
                               noAssignFiles.add(new FileBean(noAssignList.get(i).getId(),noAssignList.get(i).getParent_id(),noAssignList.get(i).getName(),(noAssignList.get(i).getIs_group()!=1),noAssignList.get(i).getPic(),noAssignList.get(i).getPosition_name()));
                           }

                          // A failure building the adapter is caught here so the node_list part
                          // below still renders.
                          try{
                              noSetMemberAdapter = new DepartTreeAdapter<FileBean>(noSetMemberList, activity,noAssignFiles, 1);
                              noSetMemberAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                                  @Override
                                  public void onClick(Node node, int position) {
                                      // Only leaves open a user page, passing the node id as the
                                      // im_no string; clicks on other nodes do nothing here.
                                      if (node.isLeaf()) {
                                          Bundle bundle = new Bundle();
                                          bundle.putString("im_no", node.getId() +"");
                                          BaseActivity.show(activity, UserInfoActivity.class, bundle, true);
                                      }
                                  }
                              });
                              noSetMemberList.setAdapter(noSetMemberAdapter);
                          }catch (Exception e){
                              e.printStackTrace();
                          }

                       }


                    String node_list = object.getString("node_list");
                    // An empty node_list skips the tree and leaves the one from an earlier render
                    // in place.
                    if(!TextUtils.isEmpty(node_list)){
                        List<CompanyInfoModel> nodeList = gson.fromJson(node_list,new TypeToken<List<CompanyInfoModel>>() {
                        }.getType());
                        if(nodeList!=null&&nodeList.size()>0){
                            nodeFiles.clear();
                            for(int i=0;i<nodeList.size();i++){

                                LogUtil.d("pic",nodeList.get(i).getPic());
                                nodeFiles.add(new FileBean(nodeList.get(i).getId(),nodeList.get(i).getParent_id(),nodeList.get(i).getName(),(nodeList.get(i).getIs_group()!=1),nodeList.get(i).getPic(),nodeList.get(i).getPosition_name()));
                            }

                            try{
                                treeAdapter = new DepartTreeAdapter<FileBean>(treeList, activity,nodeFiles, 1);
                                treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                                    @Override
                                    public void onClick(Node node, int position) {
                                        if (node.isLeaf()) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("im_no", node.getId() +"");
                                            BaseActivity.show(activity, UserInfoActivity.class, bundle, true);
                                        }
                                    }
                                });
                                treeList.setAdapter(treeAdapter);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }




                }else{

                    ToastUtil.show("获取失败");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.show("网络异常");
        }


    }

    private void loadData() {


        // Rendering the cache first fills the page before the request returns.
        String cacheDate = CacheKeys.getCompanyinfoByCache();

        if(!TextUtils.isEmpty(cacheDate)){

            renderStructure(cacheDate);
        }

        LoadingDialog.showWaittingDialog(activity);
        // The user is read without a null check and outside any try, so this page requires a
        // stored user; getUser returning null throws out of loadData.
        CompanyApi.getIns().getCompanyInfoNew(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "", new Callback<String>() {
            @Override
            public boolean fail(String errcode, String errmsg) {
                return false;
            }

            @Override
            public void successful(String errcode, String response) {

                // Closes the dialog opened above before the reply is examined.
                LoadingDialog.closeWaittingDialog();
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.w("depart_post", response);

                    try {
                        if(!TextUtils.isEmpty(response)) {

                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            // Only replies with code "0" are cached; the text is parsed again
                            // inside renderStructure.
                            if(code.equals("0")){

                                // Writing the cache before rendering keeps this reply for the next
                                // visit even if rendering throws.
                                CacheKeys.setComInfoCache(response);
                                renderStructure(response);

                            }else{

                                ToastUtil.show("获取失败");
                            }

                        }

                    }catch (Exception e){
                        e.printStackTrace();

                        ToastUtil.show("网络异常");
                    }

                }
            }
        }, String.class);

    }

    @Override
    protected void baseInit() {
        // The activity field must be set before loadData, whose callbacks and adapters use it as
        // context.
        super.baseInit();
        this.activity = this;
        inflater = LayoutInflater.from(activity);
        initTitle();
        initViews();
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout before baseInit so initViews can find its views.
        setContentView(R.layout.activity_company_structure);
        baseInit();
    }

    @Override
    protected void initTitle() {

        // Title bar: back and title shown, other controls hidden, heading set to the
        // organisation-structure text.
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("组织架构");
        setChat_setHide();
    }





}
