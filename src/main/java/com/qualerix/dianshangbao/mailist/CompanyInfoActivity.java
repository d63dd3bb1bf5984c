/*
 * Shows the company's organisation page: a header with logo, name and ID, and a flat list of
 * departments indented by depth. loadData fills the header from the stored user, renders any
 * cached department list at once, then asks CompanyApi for fresh data; a reply with code "0" has
 * its data.result text cached and rendered again. renderDepartments rebuilds every row from a JSON
 * array, and a click on a row opens DepartMentActivity for that department. onCreate must set the
 * layout before baseInit, which sets the activity and inflater before the views are bound and data
 * is loaded.
 */
package com.qualerix.dianshangbao.mailist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.model.DepartMentVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.List;

import org.json.JSONObject;

import unnamed.CacheKeys;
import unnamed.CompanyApi;
import unnamed.DensityUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * 组织架构
 */
public class CompanyInfoActivity extends BaseActivity {

    /**
     * Set to this in baseInit so the anonymous callbacks can use the activity as context for
     * dialogs and navigation.
     */
    private CompanyInfoActivity activity;

    /**
     * Created in baseInit; renderDepartments dereferences it, so no render may run before
     * baseInit.
     */
    private LayoutInflater inflater;

    private HeadImgWeight headImg;
    private TextView companyNameText;
    private TextView companyNumOneText;
    private TextView companyNumTwoText;
    private TextView companyIdText;
    private LinearLayout departContainer;

    private List<DepartMentVo> departments;

    /**
     * Stays null when DataManager holds no user, which skips the header and the network request in
     * loadData.
     */
    private User user = null;

    private void initViews() {
        headImg = (HeadImgWeight) findViewById(R.id.iv_user_head_img);
        companyNameText = (TextView) findViewById(R.id.company_name);
        companyNumOneText = (TextView) findViewById(R.id.company_num_one);
        companyNumTwoText = (TextView) findViewById(R.id.company_num_two);
        companyIdText = (TextView) findViewById(R.id.company_id);
        departContainer = (LinearLayout) findViewById(R.id.depart_li);
    }

    /**
     * Parses the text as a JSON array of DepartMentVo and rebuilds one row per entry in list
     * order. An empty string, a null parse result or an empty array leave the current rows alone;
     * any exception, such as malformed JSON, is printed and swallowed, and if it hits mid-loop the
     * rows added so far stay.
     */
    private void renderDepartments(String response) {

        try {

            if(!TextUtils.isEmpty(response)) {
                departments = new Gson().fromJson(response, new TypeToken<List<DepartMentVo>>() {
                }.getType());

                if (departments != null && departments.size() > 0) {

                    // Clearing first keeps the cache render and the later network render from
                    // stacking two copies of each row.
                    departContainer.removeAllViews();

                    for (int i = 0; i < departments.size(); i++) {

                        View v = inflater.inflate(R.layout.departmentitem, null);
                        ImageView img = (ImageView) v.findViewById(R.id.depart_img);
                        TextView departName = (TextView) v.findViewById(R.id.depart_name);
                        // The casts below require this view's layout params to be
                        // LinearLayout.LayoutParams, which holds when its parent in departmentitem
                        // is a LinearLayout.
                        RelativeLayout iterRel = (RelativeLayout) v.findViewById(R.id.item_re);
                        ImageView showImg = (ImageView)v.findViewById(R.id.show_img);
                        View line=(View) v.findViewById(R.id.depart_line);//最底线
                        FrameLayout frameLayout =(FrameLayout)v.findViewById(R.id.zuzhi_bg);//背景图
                        // Depths 1 to 5 indent by 15 + 30 × (depth − 1) dp and pick their own
                        // background; depth 3, for example, gives 75 dp and zuzhi_two_shape. Any
                        // other depth keeps the margin and background set in the layout.
                        if (departments.get(i).getDepth() == 1) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iterRel.getLayoutParams(); //取控件当前的布局参数
                            linearParams.leftMargin =  DensityUtils.dip2px(15);// 按层级缩进
                            iterRel.setLayoutParams(linearParams);
                            frameLayout.setBackgroundResource(R.drawable.login_button_shape);//背景

                        } else if (departments.get(i).getDepth() == 2) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iterRel.getLayoutParams(); //取控件当前的布局参数
                            linearParams.leftMargin =  DensityUtils.dip2px(45);// 按层级缩进
                            iterRel.setLayoutParams(linearParams);

                            frameLayout.setBackgroundResource(R.drawable.zuzhi_one_shape);//背景

                        } else if (departments.get(i).getDepth() == 3) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iterRel.getLayoutParams(); //取控件当前的布局参数
                            linearParams.leftMargin =  DensityUtils.dip2px(75);// 按层级缩进
                            iterRel.setLayoutParams(linearParams);
                            frameLayout.setBackgroundResource(R.drawable.zuzhi_two_shape);//背景

                        } else if (departments.get(i).getDepth() == 4) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iterRel.getLayoutParams(); //取控件当前的布局参数
                            linearParams.leftMargin =  DensityUtils.dip2px(105);// 按层级缩进
                            iterRel.setLayoutParams(linearParams);

                            frameLayout.setBackgroundResource(R.drawable.zuzhi_three_shape);//背景


                        } else if (departments.get(i).getDepth() == 5) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iterRel.getLayoutParams(); //取控件当前的布局参数
                            linearParams.leftMargin =  DensityUtils.dip2px(135);// 按层级缩进
                            iterRel.setLayoutParams(linearParams);

                            frameLayout.setBackgroundResource(R.drawable.zuzhi_four_shape);//背景

                        }
                        // Only the final row hides its bottom line; with four departments, i = 3
                        // is the one.
                        if (i == departments.size() - 1){
                            line.setVisibility(View.GONE);
                        }else{
                            line.setVisibility(View.VISIBLE);
                        }
                        departName.setText(departments.get(i).getName());
                        // The tag carries the department so the click handler reads it from the
                        // clicked view instead of a loop index.
                        v.setTag(departments.get(i));
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    DepartMentVo department = (DepartMentVo) v.getTag();
                                    Bundle bundle = new Bundle();
                                    // The user is read again at click time; any exception here,
                                    // such as a missing user, is printed and the department page
                                    // does not open.
                                    bundle.putString("visit_id", DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
                                    bundle.putString("dept_id", department.getId());
                                    bundle.putString("depart_name", department.getName());
                                    bundle.putString("depart_num", department.getEmployee_num());
                                    BaseActivity.show(activity, DepartMentActivity.class, bundle);//跳转到部门页面
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        departContainer.addView(v);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Runs in three steps whose order matters: header from the stored user, cached departments,
     * then the network refresh that overwrites the cache.
     */
    private void loadData() {

        try {
            user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
            if (user != null) {

                // The user fetch and the rendering sit in one try block, so a failure here skips
                // only the header and still lets the cached departments and the network request
                // run.
                headImg.setData(user.getCompany_logo(),user.getCompany_name(),40,40,R.color.white);
                companyIdText.setText("公司ID:" + user.getVisit_id());
                companyNameText.setText(user.getCompany_name());

                // Concatenating with an empty string turns the counts into text so their digit
                // counts can be compared.
                String ownNum = ""+user.getOwn_dept_num();
                String undistNum = ""+ user.getNo_dept_num();

                String newOwnNum = "";
                String newUndistNum = "" ;

                int n1 = ownNum.toString().length();
                int n2 = undistNum.toString().length();

                // Pads the count with fewer digits so both lines align: each missing digit adds
                // two spaces to the unassigned count but one to the assigned count. Assigned 120
                // and unassigned 5 give n1 = 3, n2 = 1, so four spaces go before 5; equal lengths
                // take the else branch with x = 0 and add nothing.
                if (n1>n2){
                    int x = n1-n2;
                    for(int i = 0;i<x;i++){
                        newUndistNum = newUndistNum + "  ";
                    }
                }else{
                    int x = n2 - n1;
                    for(int i = 0;i<x;i++){
                        newOwnNum = newOwnNum + " ";
                    }
                }




                companyNumOneText.setText("已分配    " + newOwnNum +user.getOwn_dept_num() + "人");
                companyNumTwoText.setText("未分配    " +newUndistNum+ user.getNo_dept_num() + "人");
                // Both count lines get their text but are then hidden, so the header shows only
                // logo, name and ID.
                companyNumOneText.setVisibility(View.GONE);
                companyNumTwoText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rendering the cache before the request lets the list appear without waiting for the
        // network, and it happens even with no stored user.
        String cacheDate = CacheKeys.getMaillistCache();

        if(!TextUtils.isEmpty(cacheDate)){

            renderDepartments(cacheDate);
        }

        if (user == null) {
            return;
        }
        // The waiting dialog opened here is closed at the top of successful.
        LoadingDialog.showWaittingDialog(activity);
        // The request uses the user read above; without a stored user no request is made.
        CompanyApi.getIns().getCompanyInfo(user.getVisit_id(), new Callback<String>() {
            @Override
            public boolean fail(String errcode, String errmsg) {
                // successful runs after this for every reply and closes the waiting dialog.
                return false;
            }

            @Override
            public void successful(String errcode, String response) {

                LoadingDialog.closeWaittingDialog();
                // An empty reply changes nothing, so a list rendered from cache stays on screen.
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.w("depart_post", response);

                    try {
                        if(!TextUtils.isEmpty(response)) {

                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must carry a code field, and code "0" a data object whose
                            // result field holds the department array text; a missing key throws
                            // JSONException, which lands in the catch below and shows the
                            // network-error toast.
                            String code = jsonObject.getString("code");

                            if(code.equals("0")){

                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String result = data.getString("result");

                                if(!TextUtils.isEmpty(result)){

                                    // The cache is written before rendering, so the next visit
                                    // starts from this result even if rendering fails.
                                    CacheKeys.setMaillistCahce(result);
                                    renderDepartments(result);

                                }

                            }else{

                                // A non-zero code leaves both cache and rows as they were.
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

    /**
     * Sets the activity and inflater before initViews and loadData, since both are used while the
     * data is rendered.
     */
    @Override
    protected void baseInit() {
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
        // The layout must be in place before baseInit, or findViewById in initViews finds nothing.
        setContentView(R.layout.activity_company_info);
        baseInit();
    }

    @Override
    protected void initTitle() {

        // Configures the shared title bar from BaseActivity: back button and title shown, other
        // controls hidden, title set to the organisation heading.
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("组织架构");
        setChat_setHide();
    }

    /**
     * This and the lifecycle overrides below only call super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }





}
