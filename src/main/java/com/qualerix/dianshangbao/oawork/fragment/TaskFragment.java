/*
 * Shows one type of task list in a pull-to-refresh list, twenty tasks per page. Creating the view
 * builds the adapter and listeners, then calls refreshTasks, which requests page 1, caches the raw
 * reply under the list type and lets handleTaskResponse replace the list or show the empty-state
 * image. Pulling up calls loadMoreTasks, which appends the next page. pageIndex is the shared
 * counter of the next page to request, reset to 1 by refresh and advanced after each reply with
 * code "0", and finishLoading ends both pull indicators after each outcome.
 */
package com.qualerix.dianshangbao.oawork.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.TaskDetailActivity;
import com.qualerix.dianshangbao.oawork.TaskListActivity;
import com.qualerix.dianshangbao.oawork.adapter.TaskListAdapter;
import com.qualerix.dianshangbao.oawork.model.TaskListModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.TaskApi;
import unnamed.CacheKeys;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class TaskFragment extends Fragment{
    private TaskListActivity activity;
    private View rootView;
    private DsbListView listView;
    private ImageView noDataTip;
    boolean pendingRefresh = false;
    boolean canLoadMore = true;
    /**
     * Next page to request: refresh asks for 1 and moves it to 2, and each successful load-more
     * moves it one further, even when that page came back empty.
     */
    private int pageIndex = 1;
    /**
     * When true, pulling up only ends the loading indicator instead of requesting another page;
     * refresh resets it to false.
     */
    private boolean noMoreData = false;
    private int offset = 0;
    private TaskListAdapter taskAdapter;
    /**
     * List type from the "type" argument, default 1, sent to the server, the adapter and the cache
     * key.
     */
    private int listType = 1;
    private List<TaskListModel> taskModels = null;
    private int count = 0;
    
    private String batchEditUrl = "WorkLog/batch_edit";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TaskListActivity; any other activity makes this cast throw.
        this.activity = (TaskListActivity) activity;
    }
    
	public static TaskFragment newInstance(int type){
    	TaskFragment fragment = new TaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
		return fragment;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	listType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        init();
        return rootView;
    }
    
    /*初始化view布局等*/
    private void init(){
    	initViews();
    	refreshTasks();
    }

    private void initViews(){
    	noDataTip = (ImageView)rootView.findViewById(R.id.no_data_tip);
    	noDataTip.setVisibility(View.GONE);
    	
    	listView = (DsbListView) rootView.findViewById(R.id.task_list);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one ahead of the adapter list, so position 1 opens list item
				// 0. The task id goes to the detail screen under the key "leave_apply_id".
				TaskListModel m = taskAdapter.list.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putString("leave_apply_id", m.getId()+"");
				BaseActivity.show(activity, TaskDetailActivity.class, bundle);
			}
		});
    	
    	listView.setPullLoadEnable(true);
    	listView.setPullRefreshEnable(true);
    	listView.setVerticalScrollBarEnabled(false);
    	listView.setXListViewListener(new DsbListView.XListViewListener() {
			
			@Override
			public void onShowTopView(int totalItemCount) {
				
			}
			
			@Override
			public void onRefresh() {
				noMoreData = false;
				pageIndex = 1;
				refreshTasks();
			}
			
			@Override
			public void onLoadMore() {
				if(noMoreData){
					finishLoading();
				}else{
					loadMoreTasks();
				}
			}
		});
    	
    	taskAdapter = new TaskListAdapter(activity);
    	// listType is already read from the arguments here, because onCreate runs before
    	// onCreateView calls this.
    	taskAdapter.setType(listType);
    	taskAdapter.setCallBack(adapterCallBack);
    	listView.setAdapter(taskAdapter);
    }
	
	 TaskListAdapter.TaskListCallBack adapterCallBack = new TaskListAdapter.TaskListCallBack() {
		
		@Override
		public void ReshCallBack(int pos) {
			try {
				TaskListModel tmp = taskAdapter.list.get(pos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};

	/**
	 * Parses the full reply again. A result that is empty, "暂无数据" or "null" shows the empty-state
	 * image, a non-empty array replaces the adapter contents, and an empty array also shows the
	 * image. After a non-empty reply each path ends the loading indicators, including a parse
	 * error, which also shows a network-error toast.
	 */
	private void handleTaskResponse(String result)
	{
		try {
			if(!TextUtils.isEmpty(result)){
				JSONObject object = new JSONObject(result);
				if(object.getString("code").equals("0")){
					JSONObject data = new JSONObject(object.getString("data"));
					String info = data.getString("result");
					if(TextUtils.isEmpty(info) || info.equals("暂无数据") || info.equals("null")){
						  listView.setVisibility(View.GONE);
						  noDataTip.setVisibility(View.VISIBLE);
					}else
					{
						Gson gson = new Gson();
						java.lang.reflect.Type jsonType = new TypeToken<List<TaskListModel>>(){}.getType();
						taskModels = gson.fromJson(info, jsonType);
						if(taskModels != null && taskModels.size()>0){
							listView.setVisibility(View.VISIBLE);
							noDataTip.setVisibility(View.GONE);
							taskAdapter.clear();
							taskAdapter.addItemLast(taskModels);
					        taskAdapter.notifyDataSetChanged();
						}else{
							listView.setVisibility(View.GONE);
							noDataTip.setVisibility(View.VISIBLE);
						}
					}
					finishLoading();
					 listView.setmTotalItemCount();
				}else{
					finishLoading();
					 listView.setmTotalItemCount();
					 listView.setVisibility(View.GONE);
					  noDataTip.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finishLoading();
			ToastUtil.show("网络异常");
		}
	}
  
    /**
     * Starts over from page 1 with the waiting dialog shown. Only a code "0" reply advances
     * pageIndex and is cached under listType before handleTaskResponse parses it; any other code
     * shows the empty-state image.
     */
    private void refreshTasks(){
    	noMoreData = false;
    	pageIndex = 1;
        LoadingDialog.showWaittingDialog(activity);
    	TaskApi.getIns().getTaskList( DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
    			DataManager.getInstance(AijuApplication.getInstance()).getUserID()+"", listType, pageIndex,20, new Callback<String>() {
    		
    		@Override
    		public boolean fail(String status, String result) {
    			LoadingDialog.closeWaittingDialog();
    			return false;
    		}
    		
    		@Override
    		public void successful(String status, String result) {
                LoadingDialog.closeWaittingDialog();
    			LogUtil.w("task_post", result);
    			try {
    				if(!TextUtils.isEmpty(result)){
    					JSONObject object = new JSONObject(result);
    					if(object.getString("code").equals("0")){
    						// Advanced before parsing, so the next load-more asks for page 2 even
    						// if this reply holds no tasks.
    						++pageIndex;
    						CacheKeys.setWorkReport(""+listType, result);
    						handleTaskResponse(result);
    					}else{
    						finishLoading();
    						 listView.setmTotalItemCount();
    						 listView.setVisibility(View.GONE);
    						  noDataTip.setVisibility(View.VISIBLE);
    					}
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
        			finishLoading();
        			ToastUtil.show("网络异常");
    			}
    		}
    	}, String.class);
    }
    
    /**
     * Requests the current pageIndex without the waiting dialog and appends its tasks. An empty or
     * "暂无数据" result adds nothing but still advances the page, and a non-zero code shows a
     * request-failed toast.
     */
    private void loadMoreTasks(){
        TaskApi.getIns().getTaskList( DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
    			DataManager.getInstance(AijuApplication.getInstance()).getUserID()+"", listType, pageIndex,20, new Callback<String>() {
    		
    		@Override
    		public boolean fail(String status, String result) {
    			return false;
    		}
    		
    		@Override
    		public void successful(String status, String result) {
    			LogUtil.w("huibao_post", result);
    			try {
    				if(!TextUtils.isEmpty(result)){
    					JSONObject object = new JSONObject(result);
    					if(object.getString("code").equals("0")){
    						++pageIndex;
    						JSONObject data = new JSONObject(object.getString("data"));
        					String info = data.getString("result");
        					if(!TextUtils.isEmpty(info) && !info.equals("暂无数据") && !info.equals("null")){
        					Gson gson = new Gson();
       						java.lang.reflect.Type jsonType = new TypeToken<List<TaskListModel>>(){}.getType();
       						taskModels = gson.fromJson(info, jsonType);
           					if(taskModels != null && taskModels.size()>0){
           						taskAdapter.addItemLast(taskModels);
           						taskAdapter.notifyDataSetChanged();
           					}
        					}
        					finishLoading();
    					}else{
    						finishLoading();
    						ToastUtil.show("请求失败");
    					}
    					
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
        			finishLoading();
        			ToastUtil.show("网络异常");
    			}
    		}
    	}, String.class);
    }
    
    /**
     * Stops both the refresh and load-more indicators, whichever is active, and passes noMoreData
     * on to the list view.
     */
    private void finishLoading(){
  		listView.stopRefresh();
  		listView.stopLoadMore();
  		 listView.setNoMoreData(noMoreData);
  	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Lets the host reload the list from page 1; the loaded pages are replaced once a non-empty
	 * reply arrives.
	 */
	public void requestData() {
		refreshTasks();
	}
}
