/*
 * Shows a paged list of attendance rules for the current user and adds further pages when the user
 * pulls up at the bottom. initView sets up the toolbar, the list and its adapter around the shared
 * attenceList. loadData then asks ApiManager for the page held in the page field, parses the JSON
 * reply with Gson, and either replaces or extends attenceList before finishLoad stops the list's
 * loading indicators. page and noMoreData hold the paging state: onRefresh and onRestart reset
 * them before reloading, and each reply with code 200 and a data object moves page forward by one.
 */
package com.qualerix.dianshangbao.oawork.attence.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.attence.bean.AttenceListModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;
import unnamed.AttendanceAdapter;
import unnamed.AppLog;
import unnamed.StringUtils;

public class AttenceSettingActivity extends BaseActivity implements
        CommonToolbarListener {
    private CommonToolBar toolBar;
    private Context context;
    private DsbListView listView;
    private AttendanceAdapter adapter;
    /**
     * Handed to the adapter in initView; loadData and onRestart change this list in place and then
     * notify the adapter, so the field is never reassigned.
     */
    private List<AttenceListModel> attenceList = new ArrayList<>();
    private RelativeLayout newLayout;
    /**
     * Next page number to request, starting at 1; the first load sends "1" and a code-200 reply
     * moves it to 2, so the next onLoadMore sends "2".
     */
    private int page = 1;
    /**
     * Passed to the list by finishLoad through setNoMoreData; onRefresh and onRestart reset it to
     * false.
     */
    private boolean noMoreData = false;

    /**
     * Must run after setContentView because it looks up the views, and it builds the adapter that
     * loadData and onRestart later notify.
     */
    private void initView() {
        toolBar = this.getCommonToolBar();
        toolBar.setTitle(getResources().getString(R.string.attence_setting));
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        listView = (DsbListView) findViewById(R.id.attence_setting_listview);
        newLayout = (RelativeLayout) findViewById(R.id.attence_setting_new_layout);
        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("attence_new", "new");
            }
        });

        adapter = new AttendanceAdapter(attenceList,AttenceSettingActivity.this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // The clicked position is shifted down by one to index attenceList, so position 1
                // reads the rule id of element 0.
                b.putSerializable("attence_item", attenceList.get(position - 1)
                        .getRule_id());
            }
        });
        listView.setAdapter(adapter);
        // Pull-up loading is turned on and pull-down refresh is turned off for this list.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new DsbListView.DsbListViewListener() {
            @Override
            public void onShowTopView(int visibility) {

            }

            @Override
            public void onRefresh() {
                // Resets paging so the reload asks for page 1 and replaces the rows instead of
                // appending.
                noMoreData = false;
                page = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // Asks for whatever page currently holds, and a successful reply is appended to
                // the existing rows.
                loadData(false);
            }
        });
    }

    /**
     * isRefresh decides two things: whether a successful page replaces attenceList (true) or is
     * appended to it (false), and whether setmTotalItemCount is called once loading ends. The user
     * is read from DataManager on every call, and page is sent as a string, so page 3 becomes "3".
     */
    private void loadData(final boolean isRefresh) {
        LoadingDialog.showWaittingDialog(this);
        User user = DataManager.getInstance(this).getUser();
        ApiManager.getIns().getAttenceRuleLists(user.getVisit_id(),
                user.getUser_id(), page + "",
                new Callback<String>() {
                    @Override
                    public boolean fail(String arg0, String arg1) {
                        // Closes the dialog and stops loading the same way a parsed reply does,
                        // resetting the list's item count only on a refresh.
                        LoadingDialog.closeWaittingDialog();
                        if (isRefresh) {
                            finishLoad();
                            listView.setmTotalItemCount();
                        }else{
                            finishLoad();
                        }
                        return false;
                    }

                    @Override
                    public void successful(String arg0, String arg1) {
                        LoadingDialog.closeWaittingDialog();
                        // A blank body only shows the toast; fail, which runs before successful
                        // on every answer, has already stopped the loading indicators.
                        if (StringUtils.isBlank(arg1)) {
                            // Shows a "no more attendance rules" toast; the list is left
                            // unchanged.
                            ToastUtil.show("没有更多考勤规则了");
                        } else {
                            AppLog.e("考勤:", arg1);
                            try {
                                JSONObject object = new JSONObject(arg1);
                                JSONObject object1 = object.optJSONObject("data");
                                // Parsing goes on only when code equals the string "200" and a
                                // data object exists. A missing code makes getString throw
                                // JSONException, which the catch below absorbs, so the indicators
                                // are still stopped afterwards.
                                if (object.getString("code").equals("200") && object1 != null) {
                                    //可进行解析
                                    page++;
                                    // page has already advanced at this point, so a missing or
                                    // empty list still moves paging forward while leaving
                                    // attenceList untouched.
                                    JSONArray dateArray = object1.optJSONArray("list");
                                    if (dateArray != null && dateArray.length() > 0) {
                                        Gson gson = new Gson();
                                        List<AttenceListModel> dataList = gson.fromJson(dateArray.toString(), new TypeToken<List<AttenceListModel>>() {
                                        }.getType());
                                        if (dataList.size() > 0) {
                                            //说明可以加载
                                            if (isRefresh) {
                                                // On refresh the old rows are dropped before the new
                                                // page is added, so repeated refreshes do not
                                                // duplicate rows.
                                                attenceList.clear();
                                                attenceList.addAll(dataList);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                attenceList.addAll(dataList);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Sits after the try block, so loading stops whether parsing
                            // succeeded, threw, or found no rows.
                            if (isRefresh) {
                                finishLoad();
                                listView.setmTotalItemCount();
                            } else {
                                finishLoad();
                            }
                        }

                    }
                }, String.class);
    }

    /**
     * Stops both the pull-down and pull-up indicators, because either kind of load may have
     * started this request, then passes the current noMoreData flag to the list.
     */
    private void finishLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setNoMoreData(noMoreData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_setting);
        context = this;
        // initView comes first because loadData uses listView and adapter in its callbacks.
        initView();
        loadData(true);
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
    protected void onRestart() {
        // Coming back to this screen clears the shown rows and the paging state, then reloads page
        // 1 as a refresh.
        attenceList.clear();
        adapter.notifyDataSetChanged();
        adapter.updateData(null);
        page = 1;
        noMoreData = false;
        loadData(true);
        super.onRestart();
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
