/*
 * Lets the user pick colleagues from a contact page and, for types 0 and 3, a department page
 * shown in a ViewPager, and returns the picks to the caller. The "type" extra sets which tabs,
 * title button and search bar appear, and type 2 keeps only one pick. The "list" extra seeds
 * selectedMembers, which is handed to the fragments and mirrored by a horizontal strip of head
 * images. The public memberDeal methods add or remove a member in both the list and the strip. The
 * search dialog sends its keyword to the fragment on the current page, and the confirm button
 * returns the selection as JSON in the "result" extra.
 */
package com.qualerix.dianshangbao.oawork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.mailist.CompanyStructureActivity;
import com.qualerix.dianshangbao.oawork.adapter.ContactFragmentAdapter;
import com.qualerix.dianshangbao.oawork.fragment.ContactFragment;
import com.qualerix.dianshangbao.oawork.fragment.DepartMentFragment;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class ContactsListActivity extends BaseActivity {
	private ContactsListActivity activity;
	private LayoutInflater inflater;
	protected RelativeLayout headLayout;
	private Button sendButton;
	private EditText commentEdit;
	private HorizontalScrollView selectedScrollView;
	/** 布局:已选择的人 */
	private LinearLayout memberLayout;
	/**
	 * Head images are square, 30dp per side, and each gets a 10dp right margin, so one head takes
	 * about 40dp, the same as scrollStep.
	 */
	private int headSize = DensityUtils.dip2px(30);
	/**
	 * Scroll targets are rounded down to a multiple of this step, so the strip stops on whole head
	 * slots.
	 */
	private int scrollStep = DensityUtils.dip2px(40);
	private int displayWidth = DensityUtils.getDisplaywidthPixels();
	/**
	 * Holds the current selection and is the source of the JSON returned by rightTextOnClick;
	 * entries of type -1 are dropped on load and skipped when drawn.
	 */
	private List<MemberInfoVo> selectedMembers = new ArrayList<MemberInfoVo>();
	
	private RelativeLayout searchLayout;
	private RelativeLayout selectLayout;
	private LinearLayout orgLayout;
	private HorizontalScrollView orgScrollView;
	private EditText searchText;
	private RelativeLayout orgLookLayout;
	/**
	 * Strip width and the search field width left beside it; both are written before a delayed
	 * scroll is posted and read when it runs.
	 */
	private int selectedWidth = 0;
	private int searchWidth = 0;
	private boolean selectionChanged = false;
	private String listJson;
	/**
	 * Comes from the "type" extra. Types 0 and 3 add the department tab, type 3 is view-only with
	 * an org-chart entry and no search, and type 2 keeps a single pick.
	 */
	private int type = 0;
	private Dialog searchDialog;
	private RelativeLayout tongshiLayout;
	private RelativeLayout departLayout;
	private TextView tongshiText;
	private TextView departText;
	private View tongshiLine;
	private View departLine;
	private View tabLineView;
	/** 调用ViewPager展示Fragment */
	private ViewPager viewPager;

	private ContactFragment contactFragment;
	/** 部门 */
	private DepartMentFragment departFragment;
	private int currentPage = 0;
	private int screenWidth = DensityUtils.getDisplaywidthPixels();
	private LinearLayout tagLayout;
	private View contactLine;
	
	
	
	/**
	 * Needs listJson and type from baseInit, and initSearchDialog has to run before commentEdit is
	 * used further down. Example: a list of [A(type -1), B] removes A at index 0, x drops to -1
	 * and then rises to 0, so B is checked next and kept.
	 */
	private void initView() {
		if(!TextUtils.isEmpty(listJson)){
			selectedMembers = new Gson().fromJson(listJson, new TypeToken<List<MemberInfoVo>>() {}.getType());
			if(selectedMembers != null && selectedMembers.size() > 0){
				for(int x = 0 ; x < selectedMembers.size() ; x++){
					MemberInfoVo memberInfoVo = selectedMembers.get(x);
					if(memberInfoVo.getType() == -1){
						selectedMembers.remove(x);
						x--;
					}
				}
			}
		}
		orgLookLayout = (RelativeLayout) findViewById(R.id.org_look);
		orgLookLayout.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		orgLookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.show(activity, CompanyStructureActivity.class, null);
			}
		});
		searchLayout = (RelativeLayout) findViewById(R.id.search_re);
		searchLayout.setVisibility(type == 3 ? View.GONE : View.VISIBLE); 
		tabLineView = findViewById(R.id.id_tab_line_iv);
		// The tab indicator is half the screen wide, matching the two tabs, and onPageScrolled
		// slides it by changing leftMargin.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLineView.getLayoutParams();
		layoutParams.width = screenWidth/2;
		tabLineView.setLayoutParams(layoutParams);
		tabLineView.setVisibility(type == 0 || type == 3 ? View.VISIBLE : View.GONE);
		tagLayout = (LinearLayout) findViewById(R.id.tag_li);
		tagLayout.setVisibility(type == 0 || type == 3 ? View.VISIBLE : View.GONE);
		contactLine = findViewById(R.id.contact_line);
		contactLine.setVisibility(type == 0 || type == 3 ? View.VISIBLE : View.GONE);
		selectLayout = (RelativeLayout) findViewById(R.id.select_re);
		orgScrollView = (HorizontalScrollView) findViewById(R.id.org_view);
		orgLayout = (LinearLayout) findViewById(R.id.org_li);
		headLayout = (RelativeLayout) findViewById(R.id.head_re);
		headLayout.setVisibility(View.GONE);
		
		selectedScrollView = (HorizontalScrollView) findViewById(R.id.sview);
		searchText = (EditText) findViewById(R.id.search_text);
		searchText.setFocusable(false);
		// The field is not focusable, so a tap opens the search dialog instead of typing in place.
		searchText.setOnClickListener(this.new SearchClickListener());
		
		initSearchDialog();
		memberLayout =  (LinearLayout) findViewById(R.id.member_li);
		
		tongshiLayout = (RelativeLayout) findViewById(R.id.tongshi);
		tongshiLayout.setOnClickListener(new TabClickListener(0));
		departLayout = (RelativeLayout) findViewById(R.id.depart);
		departLayout.setOnClickListener(new TabClickListener(1));
		departLayout.setVisibility(type == 0 || type == 3 ? View.VISIBLE : View.GONE);
		
		tongshiText = (TextView) findViewById(R.id.tongshi_text);
		departText = (TextView) findViewById(R.id.depart_text);
		
		tongshiLine = findViewById(R.id.tongshi_line);
		departLine = findViewById(R.id.depart_line);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		// Only types 0 and 3 get a second page, so page index 1 and departFragment exist only for
		// those types.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		contactFragment = ContactFragment.newInstance(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0");
		contactFragment.setMemInfoList(selectedMembers,type);
		fragments.add(contactFragment);
		// departFragment stays null for other types; doSearch and onPageSelected reach it only
		// when the pager is on page 1.
		if(type == 0 || type == 3){
			departFragment = DepartMentFragment.newInstance(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0");
			departFragment.setMemInfoList(selectedMembers);
			departFragment.setType(type);
			fragments.add(departFragment);
		}
		viewPager.setAdapter(new ContactFragmentAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		tongshiText.setTextColor(mContext.getResources().getColor(R.color.light_blue_text_color));
		tongshiLine.setVisibility(View.GONE);
		departText.setTextColor(mContext.getResources().getColor(R.color.color_33));
		departLine.setVisibility(View.GONE);
		viewPager.setOnPageChangeListener(this.new MyOnPageChangeListener());
		// commentEdit is created by initSearchDialog above, so these listeners attach to the edit
		// field inside the search dialog.
		commentEdit.setOnEditorActionListener(editorActionListener);  
		commentEdit.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence lastText;
			private boolean initial = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastText = s;
				// The send button is enabled only while the field holds at least one character,
				// which keeps empty searches off the button.
				if (s.toString().length() > 0) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = commentEdit.getSelectionStart();
				selectionEnd = commentEdit.getSelectionEnd();
				if (TextUtils.isEmpty(commentEdit.getText())) {
				}
			}
		});
	}
	
	@SuppressLint("InlinedApi")
	private void initSearchDialog(){
		View commentView = LayoutInflater.from(activity).inflate(R.layout.comment_view, null);
		commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
		sendButton = (Button) commentView.findViewById(R.id.send);
		sendButton.setText("搜索");
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(new SearchClickListener());
		searchDialog = new Dialog(activity, R.style.DialogFullscreen);
		searchDialog.setContentView(commentView);
		android.view.WindowManager.LayoutParams params = searchDialog.getWindow().getAttributes();
		params.x = 0;// 设置x坐标
		// The dialog spans the full width and is pinned to the top.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.TOP;
		// The changed attributes take effect only once they are passed back to the dialog through
		// this call.
		searchDialog.onWindowAttributesChanged(params);
		searchDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		searchDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clearText();
				if (commentEdit != null) {
					commentEdit.setHint("搜索 ");
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

					}
				}, 50);

			}
		});

	}
	
	/**
	 * The 50 ms post runs after show() returns, so the focus request and the keyboard request
	 * target the edit field in the displayed dialog. If the dialog is already showing, nothing
	 * happens.
	 */
	private void showSearchDialog(){
		if (searchDialog != null && !searchDialog.isShowing()) {
			searchDialog.show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					commentEdit.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(commentEdit, 0);
				}
			}, 50);
		}
	}
	
	private void dismissSearchDialog(){
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		} 
	}
	
	/**
	 * Sets both tab labels to the neutral color so that onPageSelected can then highlight just
	 * one.
	 */
	private void resetTabTextColor() {
		tongshiText.setTextColor(mContext.getResources().getColor(R.color.color_33));
		departText.setTextColor(mContext.getResources().getColor(R.color.color_33));
	}
	
	/**
	 * 处理已选人员
	 */
	private void showSelectedMembers() {
		if(selectedMembers != null && selectedMembers.size() > 0){
			for(int i = 0 ; i < selectedMembers.size() ; i++){
				if(selectedMembers.get(i).getType() != -1){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headSize, headSize);
					params.rightMargin = DensityUtils.dip2px(10);
					HeadImgWeight headImgWeight = new HeadImgWeight(activity);
					headImgWeight.setData(selectedMembers.get(i).getPic(),selectedMembers.get(i).getName());
					headImgWeight.setTag(selectedMembers.get(i));
					headImgWeight.setLayoutParams(params);
					orgLayout.addView(headImgWeight);
				}
			}
			selectedWidth = orgLayout.getWidth();
			if(selectedWidth == 0){
				// The estimate counts every entry, including any of type -1, which are not drawn.
				selectedWidth = selectedMembers.size()*DensityUtils.dip2px(40);
				searchWidth = displayWidth - selectedWidth;
			}else{
				searchWidth = displayWidth - selectedWidth - DensityUtils.dip2px(40);
			}
			if(searchWidth >= DensityUtils.dip2px(75)){
				searchText.getLayoutParams().width = searchWidth;
			}else{
				searchText.getLayoutParams().width = DensityUtils.dip2px(75);
			}
			// After 100 ms the strip scrolls so the last heads stay visible beside the search
			// field. Example at 1px per dp: 400 − 360 + 125 = 165, which rounds down to 160.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int orgWidth = selectedWidth - displayWidth + DensityUtils.dip2px(125);
					if(orgWidth > 0){
						orgScrollView.smoothScrollTo(orgWidth/scrollStep*scrollStep, 0);
					}
				}
			}, 100);
		}
	}
	
	/**
	 * An empty field shows a toast and keeps the dialog open. On page 0 the keyword is read before
	 * clearText empties the field, then the keyboard is hidden and the contact fragment is
	 * queried. On page 1 the text goes to the department fragment and is not cleared.
	 */
	private void doSearch(){
		if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
			dismissSearchDialog();
			if (viewPager.getCurrentItem() == 0) {
				String key = commentEdit.getText().toString();
				clearText();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentEdit.getWindowToken(),0);
				contactFragment.setData(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0", key);
			}else{
				departFragment.setData(commentEdit.getText().toString());
			}
		} else {
			ToastUtil.show("请输入关键词");
		}
	}
	
	/**
	 * Inserts at the cursor when it lies inside the text. A cursor at the end, or -1 when the
	 * field has no selection, falls back to append.
	 */
	public void addString(String text) {
		int index = getEditSelection();
		if (index >= 0 && index < getEditTextViewString().length()) {
			commentEdit.getEditableText().insert(index, text);
		} else {
			commentEdit.append(text);
		}
	}
	
	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		inflater = LayoutInflater.from(activity);
		Bundle arg = new Bundle();
		arg = getIntent().getExtras();
		type = arg.getInt("type");
		listJson = arg.getString("list");
		try {
			// Any non-null value in this static field of ChatContactsActivity is reset to an empty
			// string each time this screen opens.
			if(ChatContactsActivity.select_member != null){
				ChatContactsActivity.select_member = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initTitle();
		initView();
		showSelectedMembers();
	}
	
	public void clearText() {
		if (commentEdit != null) {
			commentEdit.getText().clear();
		}
	}
	
	/**
	 * Deletes the single character before pos, so pos must lie from 1 to the text length.
	 */
	public void deleteEditValue(int pos) {
		commentEdit.getText().delete(pos - 1, pos);
	}
	
	public int getEditSelection() {
		return commentEdit.getSelectionStart();
	}
	
	public String getEditTextViewString() {
		return commentEdit.getText().toString();
	}
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		// Type 3 is view-only, so it has no confirm button.
		if(type == 3){
			setRightTextHide();
		}else{
			setRightTextContent("确定");
		}
		setTitleContent("同事");
	}
	
	/**
	 * Keeps selectedMembers and the orgLayout head strip in step. A checked member is appended,
	 * and for type 2 the list and strip are first emptied so only one pick remains. An unchecked
	 * member is removed by matching ids against each head's tag. Every orgLayout child is cast to
	 * HeadImgWeight and tagged with its MemberInfoVo.
	 */
	public void memberDeal(final MemberInfoVo memberInfoVo){
		if (memberInfoVo != null) {
			if (memberInfoVo.isChecked()) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headSize, headSize);
				params.rightMargin = DensityUtils.dip2px(10);
				if(type == 2){
					selectedMembers.clear();
				}
				selectedMembers.add(memberInfoVo);
				HeadImgWeight headImgWeight = new HeadImgWeight(activity);
				headImgWeight.setData(memberInfoVo.getPic(),memberInfoVo.getName());
				headImgWeight.setTag(memberInfoVo);
				headImgWeight.setLayoutParams(params);
				if(type == 2){
					orgLayout.removeAllViews();
				}
				orgLayout.addView(headImgWeight);
				if(!selectionChanged){
					
				}
				// getWidth still reflects the last layout pass, taken before the head added above
				// was laid out, so this width lags by one head.
				selectedWidth = orgLayout.getWidth();
				searchWidth = displayWidth - selectedWidth - DensityUtils.dip2px(40);
				// The search field shrinks only while at least 75dp would remain; otherwise it
				// keeps its previous width.
				if(searchWidth >= DensityUtils.dip2px(75)){
					searchText.getLayoutParams().width = searchWidth;
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int orgWidth = selectedWidth - displayWidth + DensityUtils.dip2px(125);
						if(orgWidth > 0){
							orgScrollView.smoothScrollTo(orgWidth/scrollStep*scrollStep, 0);
						}
					}
				}, 50);
				
			} else {
				if (memberLayout != null) {
					int childCount = orgLayout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						HeadImgWeight headImgWeight = (HeadImgWeight) orgLayout.getChildAt(i);
						if (headImgWeight != null) {
							MemberInfoVo info = (MemberInfoVo) headImgWeight.getTag();
							// Matching is by id, and the tagged object, not the argument, is
							// removed from the list, since the argument may be a different
							// instance with the same id.
							if (info != null && memberInfoVo.getId().equals(info.getId())) {
								orgLayout.removeViewAt(i);
								selectedMembers.remove(info);
								
								int editWidth = orgLayout.getWidth();
								// Only while the strip is narrower than the screen minus 75dp is
								// the search field widened to the remaining space less 40dp. When
								// the last head is gone, the field takes the full display width.
								if(editWidth < displayWidth - DensityUtils.dip2px(75)){
									editWidth = displayWidth - editWidth - DensityUtils.dip2px(40); 
									searchText.getLayoutParams().width = editWidth;
									if(orgLayout.getChildCount() == 0){
										searchText.getLayoutParams().width = displayWidth;
									}
								}
							}
						}
					}
				}
			}
			
			if(selectedMembers.size() > 0){
				setRightTextContent("确定");
			}else {
				setRightTextContent("确定");
			}
		}
	}
	
	/**
	 * Uses memberLayout and selectedScrollView instead of the org strip, adds without the
	 * single-pick rule, and shows headLayout only while something is selected. The type parameter
	 * hides the field of the same name and is not read.
	 */
	public void memberDeal(final MemberInfoVo memberInfoVo, int type) {
		if (memberInfoVo != null) {
			if (memberInfoVo.isChecked()) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headSize, headSize);
				params.rightMargin = DensityUtils.dip2px(10);
				selectedMembers.add(memberInfoVo);
				HeadImgWeight headImgWeight = new HeadImgWeight(activity);
				headImgWeight.setData(memberInfoVo.getPic(),memberInfoVo.getName());
				headImgWeight.setTag(memberInfoVo);
				headImgWeight.setLayoutParams(params);
				memberLayout.addView(headImgWeight);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Scrolls to the part of the strip wider than the screen, rounded down to
						// a multiple of scrollStep, so the newest head stays in view.
						int width = memberLayout.getWidth() - displayWidth;
						if(width > 0){
							selectedScrollView.smoothScrollTo(width/scrollStep*scrollStep, 0);
						}
					}
				},  100);
			} else {
				if (memberLayout != null) {
					int childCount = memberLayout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						HeadImgWeight headImgWeight = (HeadImgWeight) memberLayout.getChildAt(i);
						if (headImgWeight != null) {
							MemberInfoVo info = (MemberInfoVo) headImgWeight.getTag();
							if (info != null && memberInfoVo.getId().equals(info.getId())) {
								memberLayout.removeViewAt(i);
								selectedMembers.remove(info);
							}
						}
					}
				}
			}
			if(selectedMembers.size() > 0){
				headLayout.setVisibility(View.VISIBLE);
				setRightTextContent("确定");
			}else {
				headLayout.setVisibility(View.GONE);
				setRightTextContent("确定");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_list);
		baseInit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.putExtra("result", "");
			activity.setResult(RESULT_OK, intent);
			finish();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void rightTextOnClick() {
		if(selectedMembers.size() <= 0){
			ToastUtil.show("至少选择一项");
		}else{
			Intent intent = new Intent();
			if(selectedMembers.size() > 0){
				intent.putExtra("result", new Gson().toJson(selectedMembers));
			}else {
				intent.putExtra("result", "");
			}
			activity.setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	public void setEditSelectionLoc(int location) {
		if (commentEdit != null) {
			commentEdit.setSelection(location);
		}
	}
	
	@Override
	protected void titleBtnBack() {
		Intent intent = new Intent();
		intent.putExtra("result", "");
		activity.setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * One instance serves both the page's search field and the dialog's send button, so the view
	 * id decides whether to open the dialog or run the search.
	 */
	class SearchClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_text:
				showSearchDialog();
				break;
			case R.id.send:
				doSearch();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 搜索
	 */
	private EditText.OnEditorActionListener editorActionListener = new EditText.OnEditorActionListener() {  
        @Override  
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            	if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            		if(viewPager.getCurrentItem() == 0){
            			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    					imm.hideSoftInputFromWindow(commentEdit.getWindowToken(),0);
    					contactFragment.setData(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0", commentEdit.getText().toString());
        			}
				}else{
					ToastUtil.show("请输入关键词");
				}
            }
            v.getId();
            return false;  
        }  
    }; 
	
	/**
	 * Tapping a tab only moves the pager; colors, title and currentPage are updated by
	 * onPageSelected.
	 */
	public class TabClickListener implements OnClickListener {
		private int tabIndex = 0;
		public TabClickListener(int i) {
			tabIndex = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}
	}
	
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float argOffset, int arg2) {
			// The indicator is half the screen wide, and leftMargin slides it with the swipe. On a
			// 1080px screen, leaving page 0 at offset 0.25 gives a margin of 135px. Settled on
			// page 1 the margin is 540px.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLineView.getLayoutParams();
			LogUtil.w("cur", currentPage+"---"+arg0);
			if (currentPage == 0 && arg0 == 0) {
				params.leftMargin = (int) (argOffset * (screenWidth * 1.0 / 2) + currentPage * (screenWidth / 2));
			} else if (currentPage == 1 && arg0 == 0) {
				// Dragging back from page 1 reports position 0, and this expression still works
				// out to offset × half width. Example: offset 0.75 on 1080px gives −135 + 540 =
				// 405px.
				params.leftMargin = (int) (-(1 - argOffset) * (screenWidth * 1.0 / 2) + currentPage * (screenWidth / 2));
			} else if (currentPage == 1 && arg0 == 1) {
				// Position 1 with offset 0 keeps the indicator at half the screen, which is the
				// page-1 resting place.
				params.leftMargin = (int) (argOffset * (screenWidth * 1.0 / 1)) + currentPage * (screenWidth / 2);
			} 
			tabLineView.setLayoutParams(params);
		}
		
		@Override
		public void onPageSelected(int position) {
			resetTabTextColor();
			switch (position) {
			case 0:
				tongshiText.setTextColor(mContext.getResources().getColor(
						R.color.light_blue_text_color));
				setTitleContent("同事");
				contactFragment.hideSideBar();
				break;
			case 1:
				departText.setTextColor(mContext.getResources().getColor(
						R.color.light_blue_text_color));
				setTitleContent("部门");
				// Page 1 exists only for types 0 and 3, the same cases in which initView creates
				// departFragment.
				departFragment.hideSideBar();
				break;
			default:
				break;
			}
			currentPage = position;
		}
	}
}
