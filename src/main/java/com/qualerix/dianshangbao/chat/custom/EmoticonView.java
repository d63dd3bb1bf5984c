/*
 * Smiley picker panel. init inflates smilies_view, wires the tab clicks and selects the 常用 tab.
 * setData then decodes the smilies listed in aijusmilies.dat on a worker thread, builds two grid
 * pages and posts RETOK. On that message, chathandler attaches the pager adapter. Grid taps reach
 * this view through OnSmilyClick and are forwarded to the listener given to setOnSmilyClick, if
 * one is set. homePagelist0 is shared by the worker, the adapter and refresh. refresh swaps in an
 * empty list and re-inflates, so pages appear again only after another setData call.
 */
package com.qualerix.dianshangbao.chat.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.adapter.SmiliesAdapter;
import com.qualerix.dianshangbao.chat.listener.OnSmilyClick;
import com.qualerix.dianshangbao.chat.model.SmileModel;
import com.qualerix.ecbao.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Md5Util;

/**
 * The suppression covers the View-based PagerAdapter callbacks and setOnPageChangeListener used
 * below.
 */
@SuppressWarnings("deprecation")
public class EmoticonView extends RelativeLayout implements View.OnClickListener,
		OnSmilyClick {
	/**
	 * The tab and page shown last, kept so onClick can deselect and hide them before showing the
	 * new ones.
	 */
	private View lastNavTab;
	private View lastPage;
	private ViewPager vpMain0;
	private ViewPager vpMain1;
	private ArrayList<View> homePagelist0 = new ArrayList<View>();
	private RelativeLayout rlNavTab;
	private RadioGroup rgCursor0, rgCursor1;
	private RelativeLayout rlContainer, rlTab0, rlTab1;
	private LayoutInflater inflater;
	private LinearLayout llTab;

	private static final int ERROR = -1;
	private static final int RETOK = 1;
	private static final int UPFILE = 2;

	private Context context;

	private View rlNavTabAdd;

	public EmoticonView(Context context) {
		super(context);
		init(context);
	}

	public EmoticonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmoticonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private OnSmilyClick onSmilyClick;

	private void init(Context context) {
        // In the layout editor nothing is inflated, so every view field stays null.
        if (isInEditMode()) return;
		this.context = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.smilies_view, null);
		view.findViewById(R.id.rlNavTabAdd).setOnClickListener(this);
		rlNavTabAdd = view.findViewById(R.id.rlNavTabAdd);
		vpMain0 = (ViewPager) view.findViewById(R.id.viewPager0);
		rlNavTab = (RelativeLayout) view.findViewById(R.id.rlNavTab);
		rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
		rlTab0 = (RelativeLayout) view.findViewById(R.id.rlTab0);
		llTab = (LinearLayout) view.findViewById(R.id.llTab);// 控制VIP显示隐藏
		rgCursor0 = (RadioGroup) view.findViewById(R.id.rgCursor0);
		rlNavTab.setOnClickListener(this);
		addView(view);
		// Runs onClick for rlNavTab so the 常用 tab starts selected with rlTab0 visible. It must
		// follow addView, because onClick looks up rlToast through this view's findViewById.
		rlNavTab.performClick();
		// Once the add tab has been clicked, the saved flag keeps its new-badge hidden on every
		// later init.
		if (AijuApplication.getInstance().getSetting()
				.getBoolean("smilesAddNewClicked", false)) {
			findViewById(R.id.ivSmiliesAddNew).setVisibility(View.GONE);
		}
	}

	/**
	 * Same as initSmilies, but reads emo.dat.
	 */
	private JSONArray initAIJUSmilies() {
		JSONArray jsonArray = null;
		try {
			JSONObject jsonObject = new JSONObject(Md5Util.getFromAssets(
					context, "emo.dat"));
			jsonArray = jsonObject.getJSONArray("emoList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * The pages built on this thread go to the pager only after the RETOK message reaches
	 * chathandler.
	 */
	private void initSmile() {
		new Thread() {
			public void run() {
				JSONArray emos = initSmilies();
				// Each smily's name and picture, read from the assets as SmiliesView does.
				List<SmileModel> smileModelList = new ArrayList<SmileModel>();
				// An exception at any entry ends the loop, so the list keeps only the smilies read
				// before it.
				try {
					for (int i = 0; i < emos.length(); i++) {
						SmileModel smile = new SmileModel();
						smile.setEmoName(emos.getJSONObject(i).getString("name"));
						InputStream in = context.getAssets().open(emos.getJSONObject(i).getString("meoid"));
						try {
							smile.setBitmap(BitmapFactory.decodeStream(in));
						} finally {
							in.close();
						}
						smileModelList.add(smile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Two pages are built from the same layout; page i starts at smily i * 17.
				for (int i = 0; i < 2; i++) {
					View viewSmiles = inflater.inflate(R.layout.smilies_grid,
							null);
					GridView gv = (GridView) viewSmiles
							.findViewById(R.id.gridView);
					SmiliesAdapter smiliesAdapter = new SmiliesAdapter(context, emos, i * 17, smileModelList);
					smiliesAdapter.setOnSmilyClick(EmoticonView.this);
					gv.setAdapter(smiliesAdapter);
					// Each setData call appends two more pages, so a second call without refresh
					// leaves four.
					homePagelist0.add(viewSmiles);
				}
				Message message = new Message();
				message.what = RETOK;
				chathandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Created without a Looper, so it handles messages on the thread that constructed this view.
	 * Only RETOK does anything.
	 */
	private Handler chathandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETOK:
				vpMain0.setAdapter(homePagerAdapter0);
				vpMain0.setCurrentItem(0);
				vpMain0.setOnPageChangeListener(pgEvent0);
				break;

			default:
				break;
			}
		};
	};

	private PagerAdapter homePagerAdapter0 = new PagerAdapter() {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(homePagelist0.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return homePagelist0.size();
		}

		// The page view itself is the key object, which lets isViewFromObject compare by identity.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(homePagelist0.get(position));
			return homePagelist0.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	};
	private ViewPager.OnPageChangeListener pgEvent0 = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// Assumes rgCursor0 has a RadioButton at every page index, which means 0 and 1 for the two
		// pages.
		@Override
		public void onPageSelected(int position) {
			((RadioButton) rgCursor0.getChildAt(position)).setChecked(true);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlNavTab:// 点击【常用】
			if (lastNavTab != null)
				lastNavTab.setSelected(false);
			findViewById(R.id.rlToast).setVisibility(View.GONE);
			lastNavTab = v;
			lastNavTab.setSelected(true);
			if (lastPage != null)
				lastPage.setVisibility(View.INVISIBLE);
			rlTab0.setVisibility(View.VISIBLE);
			lastPage = rlTab0;
			break;
		case R.id.rlNavTabAdd:
			findViewById(R.id.ivSmiliesAddNew).setVisibility(View.GONE);
			// commit writes the flag synchronously, so the next init already sees it.
			AijuApplication.getInstance().getSetting().edit()
					.putBoolean("smilesAddNewClicked", true).commit();
			break;
		case R.id.ivCloseToast://x隐藏
			findViewById(R.id.rlToast).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Events from the grid adapters are passed on only while a listener is set; otherwise they are
	 * dropped.
	 */
	@Override
	public void onSmilyClick(String text) {
		if (onSmilyClick != null)
			onSmilyClick.onSmilyClick(text);
	}

	@Override
	public void onDeleteSmily() {
		if (onSmilyClick != null)
			onSmilyClick.onDeleteSmily();
	}

	public void setOnSmilyClick(OnSmilyClick onSmilyClick) {
		this.onSmilyClick = onSmilyClick;
	}

	public void refresh() {
		removeAllViews();
		// The adapter reads this field on every call, so from now on it sees the new, empty list.
		this.homePagelist0 = new ArrayList<View>();
		init(context);
	}

	// 清除handler中的消息(去除Leak)
	public void clearHander() {
		// Drops every pending message, so a RETOK still in the queue never attaches the adapter.
		// The worker thread itself keeps running.
		if (chathandler != null) {
			chathandler.removeCallbacksAndMessages(null);
		}
	}

	// 隐藏VIP表情tab
	public void hideVip() {
		llTab.setVisibility(View.GONE);
	}

	@Override
	public void onLongClick(View v, String text) {
		if (onSmilyClick != null) {
			onSmilyClick.onLongClick(v, text);
		}
	}

	@Override
	public void onExtSmilyClick(String text, String assetName) {
		if (onSmilyClick != null) {
			onSmilyClick.onExtSmilyClick(text, assetName);
		}
	}

	public void setData() {

		initSmile();
	}

	/**
	 * Returns the "emoList" array from the asset text, or null when that text is not valid JSON.
	 */
	private JSONArray initSmilies() {// 初始化表情
		JSONArray jsonArray = null;
		try {
			JSONObject jsonObject = new JSONObject(Md5Util.getFromAssets(
					context, "aijusmilies.dat"));
			jsonArray = jsonObject.getJSONArray("emoList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

}
