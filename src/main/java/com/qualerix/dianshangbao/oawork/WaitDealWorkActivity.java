/*
 * Screen titled "待处理工作" that shows pending work items in a ListView. baseInit finds the list,
 * attaches the adapter field, and asks ApiManager for the pending-work list. initTitle shows the
 * back button and replaces the chat-settings icon with a settings drawable.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.adapter.WaitDealWorkAdapter;
import com.qualerix.ecbao.R;

import unnamed.ApiManager;

/**
 * 类名：WaitDealWorkActivity
 * 功能： 待处理工作页面
 */
public class WaitDealWorkActivity extends BaseActivity {

    private ListView listView;

    private WaitDealWorkAdapter adapter;


    /**
     * 加载待处理工作
     */
    private void loadWorkList(){
        // No callback is passed, so this class receives nothing from the request.
        ApiManager.getIns().getMessageWaitDealWorkList();

    }

    @Override
    protected void baseInit() {
        super.baseInit();

        listView = (ListView)findViewById(R.id.wait_deal_work_listview);
        // The adapter is attached before the load request is sent.
        listView.setAdapter(adapter);
        loadWorkList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


    }

    @Override
    protected void initTitle() {
        this.setCompanyHide();
        this.setBackShow();
        this.setTitleShow();
        this.setSearchHide();
        this.setRightHide();
        // The chat-settings slot is shown first and then given the settings drawable.
        this.setChat_setShow();
        this.setTitleContent("待处理工作");
        this.setChat_setReplace(R.drawable.message_home_center_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_deal_work);
    }
}
