/*
 * Lets the user pick departments for an attendance rule and returns the picks to the caller.
 * onCreate sets up the views and adapter, reads ruleIds and deptIds from the extras, then requests
 * the department list. parseDepartments replaces departments, sets each one enabled or disabled by
 * its rule id, pre-checks those named in deptIds, sums the employee counts, tags each with a first
 * pinyin letter for the side bar, and sorts. The select-all row and the adapter's callback keep
 * allChecked and its icon in step, and the confirm text returns only rows that are both checked
 * and enabled.
 */
package com.qualerix.dianshangbao.oawork.attence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.attence.bean.DepartMentChooseModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.DepartmentChooseAdapter;
import unnamed.DepartmentSortComparator;
import unnamed.StringUtils;

public class DepartmentChooseActivity extends BaseActivity implements
        CommonToolbarListener {
    private CommonToolBar toolBar;
    private ListView listView;
    private DepartmentChooseActivity activity;
    private ImageView selectAllIcon;
    /**
     * 汉字转换成拼音的类
     */
    private PinyinDictionary characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private DepartmentSortComparator comparator;
    private SideBar sideBar;
    private TextView dialogText;
    private List<DepartMentChooseModel> departments = new ArrayList<>();
    private DepartmentChooseAdapter adapter;
    /**
     * Tracks the select-all icon; both the select-all row and the adapter's callback set it.
     */
    private boolean allChecked = false;
    /**
     * Split from the comma-separated deptIds extra, so "3,7" gives {"3","7"}; stays null when the
     * extra is blank or absent.
     */
    private String[] deptIds;
    /**
     * Departments whose rule id equals this value stay enabled; readArguments overwrites it with
     * the extra, which may be null.
     */
    private String ruleIds = "";
    /**
     * Set once any department carries a different non-blank rule id; it only adds a note to the
     * select-all toast.
     */
    private boolean hasDisabled = false;
    private LinearLayout baseLayout;
    private TextView departmentNum;
    private LinearLayout allLayout;
    private boolean hasEnabled = false;//只要有一个部门没有设置考勤规则就可以全选
    /**
     * getString yields null when ruleIds is absent, and parseDepartments checks for blank before
     * comparing.
     */
    private void readArguments() {
        // 如果有部门信息的要进行部门的设置
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            ruleIds = this.getIntent().getExtras().getString("ruleIds");
            String ids = this.getIntent().getExtras().getString("deptIds");
            if (StringUtils.isNotBlank(ids)) {
                deptIds = ids.split(",");
            }
        }
    }

    /**
     * departments is replaced here by a new list from Gson, which is then handed to the adapter
     * through updateData. Any exception, including one from number or pinyin handling, skips the
     * rest of the method, so the adapter, the count and the select-all row stay as they were.
     */
    private void parseDepartments(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                departments = new Gson().fromJson(s, new TypeToken<List<DepartMentChooseModel>>() {
                }.getType());
                if (departments != null && departments.size() > 0) {
                    // 对是否选中进行设置
                    for (int i = 0; i < departments.size(); i++) {
                        // With ruleIds "5": a department with rule id "5" is enabled, one with "8"
                        // is disabled and sets hasDisabled, and one with a blank rule id keeps the
                        // enabled value it was parsed with.
                        if (StringUtils.isNotBlank(departments.get(i).getRuleId())) {
                            //说明有设置了考勤规则
                            if (StringUtils.isNotBlank(ruleIds) && ruleIds.equals(departments.get(i).getRuleId())){

                                departments.get(i).setEnabled(true);
                            }else {
                                departments.get(i).setEnabled(false);
                                hasDisabled = true;
                            }
                        }
                        departments.get(i).setChecked(false);//先全部不进行选中的设置
                        // 如果有传入部门信息的要进行部门的设置
                        if (deptIds != null && deptIds.length > 0) {
                            for (int i1 = 0; i1 < deptIds.length; i1++) {
                                if (StringUtils.isNotBlank(deptIds[i1]) && deptIds[i1].equals(departments.get(i).getDeptId())) {
                                    // 选中
                                    departments.get(i).setChecked(true);
                                }
                            }
                        }
                        // Becomes true as soon as any department ends up enabled, and stays true
                        // for the rest of the loop.
                        hasEnabled = hasEnabled || departments.get(i).isEnabled();
                    }
                    // Sums employeeNum over all departments, so "12" and "8" give 20; a
                    // non-numeric value throws and is caught below.
                    int number =0;
                    for (int i = 0; i < departments.size(); i++) {
                        if(StringUtils.isNotBlank(departments.get(i).getEmployeeNum())){
                            number = number + Integer.valueOf(departments.get(i).getEmployeeNum());
                        }
                        String pinyin = characterParser.getSelling(departments.get(i).getDepartment());
                        // Takes the first character of the pinyin; an empty pinyin string throws
                        // here and ends parsing in the catch.
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            departments.get(i).setSortLetters(
                                    sortString.toUpperCase());
                        } else {
                            departments.get(i).setSortLetters("#");
                        }
                    }

                    // 根据a-z进行排序源数据
                    Collections.sort(departments, comparator);
                    adapter.updateData(departments);
                    adapter.notifyDataSetChanged();
                    departmentNum.setText(String.valueOf(number)+"人");
                    // The select-all row stays hidden until a non-empty list has been parsed.
                    allLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabled departments keep their checked state, so select-all never changes departments tied
     * to another rule.
     */
    private void setAllChecked(boolean isChecked){
        for (int i = 0; i < departments.size(); i++) {
            if(departments.get(i).isEnabled()){
                departments.get(i).setChecked(isChecked);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates characterParser, comparator and the adapter on the initial empty list; it must run
     * before loadDepartments because parseDepartments uses all of them as well as departmentNum
     * and allLayout.
     */
    private void initView() {
        toolBar = this.getCommonToolBar();
        toolBar.setTitle("选择部门");
        toolBar.showLeftImageView();
        toolBar.setrightTitle("确定");
        toolBar.showRightTextView();
        toolBar.setmListener(this);
        allLayout = (LinearLayout) findViewById(R.id.department_choose_all);
        allLayout.setVisibility(View.GONE);
        departmentNum = (TextView) findViewById(R.id.department_num);
        selectAllIcon = (ImageView) findViewById(R.id.select_all_checkbox);
        listView = (ListView) findViewById(R.id.department_my_friend_list);
        dialogText = (TextView) findViewById(R.id.department_my_friend_dialog);
        sideBar = (SideBar) findViewById(R.id.department_my_friend_sidrbar);
        sideBar.setTextView(dialogText);
        baseLayout = (LinearLayout) findViewById(R.id.department_choose_base_layout);
        // 实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();
        comparator = new DepartmentSortComparator();
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 is skipped, leaving the list scrolled where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        adapter = new DepartmentChooseAdapter(departments, this);
        listView.setAdapter(adapter);
        adapter.setListener(new DepartmentChooseAdapter.OnChooseListener() {
            // The adapter passes isAllChecked; this keeps allChecked and the icon in step when
            // single rows are tapped.
            @Override
            public void chooseListener(boolean isAllChecked) {
                if(isAllChecked){
                    allChecked = true;
                    selectAllIcon.setImageResource(R.mipmap.icon_has_choosed);
                }else{
                    allChecked = false;
                    selectAllIcon.setImageResource(R.mipmap.icon_not_choose);
                }
            }
        });
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no enabled department, the row only shows a toast; otherwise it switches
                // between checking and unchecking every enabled department.
                if(!hasEnabled){
                    ToastUtil.show("无法全选,所有部门都已经设置过考勤规则了");
                }else{
                    if(!allChecked){
                        setAllChecked(true);
                        if(hasDisabled){
                            ToastUtil.show("已选择除了已经设置过考勤规则的的所有部门");
                        }
                        selectAllIcon.setImageResource(R.mipmap.icon_has_choosed);
                        allChecked = true;
                    }else{
                        setAllChecked(false);
                        selectAllIcon.setImageResource(R.mipmap.icon_not_choose);
                        allChecked = false;
                    }
                }
            }
        });
    }

    private void loadDepartments() {
        LoadingDialog.showWaittingDialog(this);
        // The user comes from the application-wide DataManager instance rather than this activity.
        ApiManager.getIns().getDepartmentAttenceRules(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                new Callback<String>() {
                    // fail runs before successful on every answer; a failed request reaches
                    // successful with an empty body.
                    @Override
                    public boolean fail(String arg0, String arg1) {
                        return false;
                    }

                    @Override
                    public void successful(String arg0, String arg1) {
                        LoadingDialog.closeWaittingDialog();
                        if (!TextUtils.isEmpty(arg1)) {
                            LogUtil.w("com_post", arg1);
                            try {
                                JSONObject object = new JSONObject(arg1);
                                final String code = object.getString("code");
                                // "204" means no departments and "200" carries a JSON array under
                                // data, while any other code shows a failure toast. A missing code
                                // or a data value that is not an array throws into the catch,
                                // which shows a network error toast.
                                if(code.equals("204")){
                                    //没有数据
                                    ToastUtil.show("未获取部门，请联系贵公司管理员");
                                }else if (code.equals("200")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    parseDepartments(jsonArray.toString());
                                } else {
                                    //失败了
                                    ToastUtil.show("获取失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("网络异常");
                            }
                        } else {
                            ToastUtil.show("网络异常");
                        }
                    }
                }, String.class);
    }

    /**
     * Called from both onPause and onResume.
     */
    public void hideSideBar() {
        sideBar.hideSideBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_choose_list);
        initView();
        // Runs after initView but before the request is sent, so deptIds and ruleIds are already
        // set when the reply is parsed.
        readArguments();
        loadDepartments();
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
    public void onPause() {
        hideSideBar();
        super.onPause();
    }

    @Override
    public void onResume() {
        hideSideBar();
        super.onResume();
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    /**
     * Returns under "result" only the departments that are both checked and enabled; with none, an
     * empty list is still returned with RESULT_OK.
     */
    @Override
    public boolean onRightTextListener() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<DepartMentChooseModel> modelList = new ArrayList<>();
        for (int i = 0; i < departments.size(); i++) {
            if(departments.get(i).isChecked() && departments.get(i).isEnabled()){
                modelList.add(departments.get(i));
            }
        }
        if(modelList.size() > 0){
            bundle.putSerializable("result",modelList);
        }else{
            bundle.putSerializable("result",modelList);
        }
        intent.putExtras(bundle);
        this.setResult(RESULT_OK,intent);
        finish();
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
