/*
 * A RelativeLayout emoji panel that inflates smilies_view and loads two asset-based emoji sets,
 * static and GIF, on a background executor. Each set is built into prebuilt GridView pages, and
 * those pages are handed to two ViewPagers through chathandler, which runs on the thread that
 * constructed the view. Tab views switch between the static set, the GIF set and extra packages
 * read from external storage. Each extra package is a hidden page that is shown when its tab is
 * tapped, and lastNavTab and lastPage hold the current choice. Grid adapters report taps back
 * through the OnSmilyClick methods, which pass them on to the listener given to setOnSmilyClick.
 */
package com.qualerix.dianshangbao.chat.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.adapter.ExtSmiliesAdapter;
import com.qualerix.dianshangbao.chat.adapter.GifSmilesAdater;
import com.qualerix.dianshangbao.chat.adapter.InviteSmiliesAdapter;
import com.qualerix.dianshangbao.chat.adapter.SmiliesAdapter;
import com.qualerix.dianshangbao.chat.adapter.VipSmiliesAdapter;
import com.qualerix.dianshangbao.chat.listener.OnSmilyClick;
import com.qualerix.dianshangbao.chat.model.SmileModel;
import com.qualerix.ecbao.R;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetUtils;
import unnamed.LogUtil;
import unnamed.GsonHolder;
import unnamed.Md5Util;
import unnamed.ExecutorManager2;

public class SmiliesView extends RelativeLayout implements View.OnClickListener, OnSmilyClick {

	/**
	 * Pager for the static emoji set; it gets its adapter only when the RETOK message arrives.
	 */
	private ViewPager vpMain0;
	/**
	 * Pager for the GIF emoji set; it gets its adapter only when the RETGIF message arrives.
	 */
	private ViewPager vpMain1;//viewpaper
	/**
	 * Prebuilt grid pages for the static set, filled by the initSmile worker and read by
	 * homePagerAdapter0.
	 */
	private ArrayList<View> homePagelist0 = new ArrayList<View>();
	/**
	 * Prebuilt grid pages for the GIF set, filled by the initGifSmile worker and read by
	 * homePagerAdapter1.
	 */
	private ArrayList<View> homePageGiflist0 = new ArrayList<View>();
	private RadioGroup rgCursor0;
	private RadioGroup rgCursor1;
	private ImageView gifimg;
	private LayoutInflater inflater;
	private Context context;

	private RelativeLayout smileGifTab;
	private LinearLayout llTab;
	private RelativeLayout rlNavTab;
	private RelativeLayout rlTab0;
	private RelativeLayout rlTab1;
	private RelativeLayout rlContainer;
	private View rlNavTabAdd;
	/**
	 * Tab view that is currently selected, so that the next tab click can deselect it.
	 */
	private View lastNavTab;
	/**
	 * Content area that is currently shown, either rlTab0 or an extension page, so that the next
	 * tab click can hide it.
	 */
	private View lastPage;

	/**
	 * Message codes for chathandler; only RETOK and RETGIF cause any work.
	 */
	private static final int RETOK = 1;
	private static final int UPFILE = 2;
	private static final int ERROR = -1;
	private static final int RETGIF = 3;

	private View v;

	public SmiliesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SmiliesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmiliesView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Adds one extension package: its page goes into rlContainer, hidden, and a new tab goes into
	 * llTab. The package folder is external storage + /dianshangbao/extsmilies/<packPkgName>/.
	 */
	private void addExtSmilyPackage(View rootView, String packPkgName) {
		// 加入viewpager
		final View page = new ExtSmilyPage(packPkgName).getView();
		rlContainer.addView(page);

		// 提示框关闭按钮
		rootView.findViewById(R.id.ivCloseToast).setOnClickListener(this);

		// 表情导航 加号按钮移除重新加入
		llTab.removeView(rlNavTabAdd);

		View tabItem = inflater.inflate(R.layout.smilies_tab_item, null);
		ImageView tagIcon = (ImageView) tabItem.findViewById(R.id.ivTag);
		// 导航图标显示包目录下的icon图标，并在包目录下添加.nomedia文件
		File file = new File(Environment.getExternalStorageDirectory() + "/dianshangbao/extsmilies/" + packPkgName
				+ "/.nomedia");
		// createNewFile returns false when .nomedia already exists, so repeated calls do no harm.
		// An IOException is only printed, and the icon is still loaded.
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		tagIcon.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/dianshangbao/extsmilies/" + packPkgName + "/icon.png"));
		// A click deselects the previous tab, hides the previous page with GONE and shows this
		// package's page and the toast box.
		tabItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// nav选中
				if (lastNavTab != null)
					lastNavTab.setSelected(false);
				v.setSelected(true);
				lastNavTab = v;

				// 内容区切换
				if (lastPage != null)
					lastPage.setVisibility(View.GONE);
				page.setVisibility(View.VISIBLE);
				lastPage = page;

				// 提示框显示
				findViewById(R.id.rlToast).setVisibility(View.VISIBLE);
			}
		});
		// Re-adding rlNavTabAdd after tabItem keeps the order: built-in tabs, then the extension
		// tabs, then the plus button.
		llTab.addView(tabItem);
		llTab.addView(rlNavTabAdd);
	}

	/**
	 * Skipped in the layout editor, since asset loading and preferences cannot run there. The two
	 * loaders are started before the pager fields are set.
	 */
	private void init(Context context) {
		if (isInEditMode())
			return;
		this.context = context;
		inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.smilies_view, null);
		// The worker posts RETOK to chathandler, which is bound to this thread's looper. That
		// message can only be handled after init returns, and by then vpMain0 and vpMain1 are
		// assigned.
		initSmile();
		initGifSmile();
		// The listener is set through a lookup here and then through the rlNavTabAdd field on the
		// next line; both refer to the same view.
		rootView.findViewById(R.id.rlNavTabAdd).setOnClickListener(this);
		rlNavTabAdd = rootView.findViewById(R.id.rlNavTabAdd);
		vpMain0 = (ViewPager) rootView.findViewById(R.id.viewPager0);

		rgCursor0 = (RadioGroup) rootView.findViewById(R.id.rgCursor0);
		vpMain1 = (ViewPager) rootView.findViewById(R.id.viewPager1);
		rgCursor1 = (RadioGroup) rootView.findViewById(R.id.rgCursor1);
		// 系统表情
		rlNavTab = (RelativeLayout) rootView.findViewById(R.id.rlNavTab);
		rlNavTab.setSelected(true);
		rlContainer = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
		rlTab0 = (RelativeLayout) rootView.findViewById(R.id.rlTab0);
		rlTab1 = (RelativeLayout) rootView.findViewById(R.id.rlTab1);
		// 表情导航
		llTab = (LinearLayout) rootView.findViewById(R.id.llTab);
		// gif 动画
		smileGifTab = (RelativeLayout) rootView.findViewById(R.id.smileGifTab);
		smileGifTab.setOnClickListener(this);
		gifimg = (ImageView) rootView.findViewById(R.id.gifimg);
		// Plays the animated icon of the GIF tab, loaded from an asset URL with Glide.
		Glide.with(context).load(AssetUtils.getAssetGifUrl("gif_emo.gif")).crossFade().into(gifimg);
		rlNavTab.setOnClickListener(this);
		addView(rootView);

		// Runs the rlNavTab branch of onClick so that the static tab starts selected, rlTab0 is
		// visible, and lastNavTab and lastPage are no longer null.
		rlNavTab.performClick();

		// Once the plus button has been tapped, the stored flag keeps the "new" badge hidden in
		// every later view.
		if (AijuApplication.getInstance().getSetting().getBoolean("smilesAddNewClicked", false))
			findViewById(R.id.ivSmiliesAddNew).setVisibility(GONE);
	}

	public void refresh() {

	}

	/**
	 * Parses the emoList array from emo.dat as read by Md5Util.getFromAssets. Returns null if the
	 * JSON does not parse.
	 */
	private JSONArray initAIJUSmilies() {
		JSONArray Emos = null;
		try {
			JSONObject json = new JSONObject(Md5Util.getFromAssets(context, "emo.dat"));
			Emos = json.getJSONArray("emoList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Emos;
	}

	/**
	 * Drops any pending RETOK or RETGIF messages, so a load that finishes later no longer sets an
	 * adapter on the pagers.
	 */
	public void clearHander() {
		if(chathandler!=null){
			chathandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Builds the GIF pages off the UI thread and then posts RETGIF. Any exception, including a
	 * null array from initGifSmilies, is only printed, so no message is sent and vpMain1 stays
	 * without an adapter.
	 */
	private void initGifSmile() {
		ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				try {
					JSONArray Emos = initGifSmilies();
					homePageGiflist0.clear();
					List<SmileModel> smileModelList = new ArrayList<SmileModel>();
					for (int i = 0; i < Emos.length(); i++) {
						SmileModel stmp = new SmileModel();
						stmp.setEmoName(Emos.getJSONObject(i).getString("name"));
						// Each entry names a display key under "name" and an asset path under
						// "meoid". The stream is closed in finally even if decoding throws.
						InputStream in = context.getAssets().open(Emos.getJSONObject(i).getString("meoid"));
						try {
							stmp.setBitmap(BitmapFactory.decodeStream(in));
						} finally {
							in.close();
						}
						LogUtil.w("eom", stmp.getEmoName() + Emos.length());
						smileModelList.add(stmp);
					}
					// Always three pages. Page i passes start offset i*8 together with the full
					// array and bitmap list, so page 2 starts at entry 16.
					for (int i = 0; i < 3; i++) {
						View view = inflater.inflate(R.layout.gifitem, null);
						GridView gridView = (GridView) view.findViewById(R.id.gridView);
						GifSmilesAdater adapter = new GifSmilesAdater(context, Emos, i * 8, smileModelList);
						adapter.setOnSmilyClick(SmiliesView.this);
						gridView.setAdapter(adapter);
						homePageGiflist0.add(view);
					}
					LogUtil.w("len", homePageGiflist0.size() + "");
					Message message = new Message();
					message.what = RETGIF;
					chathandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Same parsing as initAIJUSmilies, but reads the gifemoList array from gifsmile.dat; returns
	 * null on a JSON error.
	 */
	private JSONArray initGifSmilies() {
		JSONArray Emos = null;
		try {
			JSONObject json = new JSONObject(Md5Util.getFromAssets(context, "gifsmile.dat"));
			Emos = json.getJSONArray("gifemoList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Emos;
	}

	/**
	 * Builds the static emoji pages on the executor and then posts RETOK. Calling it again clears
	 * homePagelist0 and rebuilds it.
	 */
	public void initSmile() {
		ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray Emos = initSmilies();
					homePagelist0.clear();
					List<SmileModel> smileModelList = new ArrayList<SmileModel>();
					for (int i = 0; i < Emos.length(); i++) {
						SmileModel stmp = new SmileModel();
						stmp.setEmoName(Emos.getJSONObject(i).getString("name"));
						InputStream in = context.getAssets().open(Emos.getJSONObject(i).getString("meoid"));
						try {
							stmp.setBitmap(BitmapFactory.decodeStream(in));
						} finally {
							in.close();
						}
						LogUtil.w("eom", stmp.getEmoName() + Emos.length());
						smileModelList.add(stmp);
					}
					// Always two pages with start offset i*17, so the second page starts at entry
					// 17 of the same list.
					for (int i = 0; i < 2; i++) {
						View view = inflater.inflate(R.layout.smilies_grid, null);

						GridView gridView = (GridView) view.findViewById(R.id.gridView);
						SmiliesAdapter adapter = new SmiliesAdapter(context, Emos, i * 17, smileModelList);
						adapter.setOnSmilyClick(SmiliesView.this);
						gridView.setAdapter(adapter);
						homePagelist0.add(view);
					}
					Message message = new Message();
					message.what = RETOK;
					chathandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads emoList from aijusmilies.dat, the set used by initSmile; returns null if parsing
	 * fails.
	 */
	private JSONArray initSmilies() {
		JSONArray Emos = null;
		try {
			JSONObject json = new JSONObject(Md5Util.getFromAssets(context, "aijusmilies.dat"));
			Emos = json.getJSONArray("emoList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Emos;
	}

	/**
	 * Receives the loaders' results on the constructing thread. Pager adapters and listeners are
	 * attached only once their page lists are complete.
	 */
	private Handler chathandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETOK:
				// Setting the adapter only now means getCount reads the final size of
				// homePagelist0.
				vpMain0.setAdapter(homePagerAdapter0);
				vpMain0.setCurrentItem(0);
				vpMain0.setOnPageChangeListener(pgEvent0);
				break;
			case UPFILE:
				break;
			case ERROR:
				break;
			case RETGIF:
				vpMain1.setAdapter(homePagerAdapter1);
				vpMain1.setCurrentItem(0);
				vpMain1.setOnPageChangeListener(pgEvent1);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Serves the prebuilt views of homePagelist0. The page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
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

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(homePagelist0.get(position));
			return homePagelist0.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	};
	/**
	 * Keeps rgCursor0 in step with the visible static page; this needs a RadioButton child at
	 * every page index.
	 */
	private ViewPager.OnPageChangeListener pgEvent0 = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			((RadioButton) rgCursor0.getChildAt(arg0)).setChecked(true);
		}
	};
	/**
	 * Same scheme as homePagerAdapter0, but over homePageGiflist0 for the GIF pager.
	 */
	private PagerAdapter homePagerAdapter1 = new PagerAdapter() {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(homePageGiflist0.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return homePageGiflist0.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(homePageGiflist0.get(position));
			return homePageGiflist0.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	};
	/**
	 * Checks the rgCursor1 button at the index of the selected GIF page.
	 */
	private ViewPager.OnPageChangeListener pgEvent1 = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			((RadioButton) rgCursor1.getChildAt(arg0)).setChecked(true);
		}
	};

	/**
	 * Handles the static tab, the GIF tab, the toast close button and the plus button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the previous page with INVISIBLE and records rlTab0 as lastPage, so a later
		// extension-tab click hides it again.
		case R.id.rlNavTab:
			rlNavTab.setSelected(true);
			smileGifTab.setSelected(false);
			rlTab0.setVisibility(View.VISIBLE);
			rlTab1.setVisibility(View.GONE);
			// nav选中
			if (lastNavTab != null)
				lastNavTab.setSelected(false);
			findViewById(R.id.rlToast).setVisibility(View.GONE);
			lastNavTab = v;
			lastNavTab.setSelected(true);
			// 内容区切换
			if (lastPage != null)
				lastPage.setVisibility(View.INVISIBLE);
			rlTab0.setVisibility(View.VISIBLE);
			lastPage = rlTab0;
			break;

		case R.id.ivCloseToast:
			findViewById(R.id.rlToast).setVisibility(View.GONE);
			break;
		// Hides the "new" badge and stores smilesAddNewClicked with commit, which writes it
		// synchronously, so init sees it next time.
		case R.id.rlNavTabAdd:
			findViewById(R.id.ivSmiliesAddNew).setVisibility(GONE);
			AijuApplication.getInstance().getSetting().edit().putBoolean("smilesAddNewClicked", true).commit();
			break;
		// Only swaps rlTab0 and rlTab1; lastNavTab and lastPage are left as they were.
		case R.id.smileGifTab:
			rlNavTab.setSelected(false);
			smileGifTab.setSelected(true);
			rlTab0.setVisibility(View.GONE);
			rlTab1.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * One extension package: a ViewPager of 8-item grids plus a radio indicator per page, built
	 * right away in the constructor.
	 */
	class ExtSmilyPage {

		private ArrayList<View> pageViews = new ArrayList<View>();

		private RadioGroup cursorGroup;
		private View pageView;

		public ExtSmilyPage(String packageName) {
			loadPackage(packageName);
		}

		public View getView() {
			return pageView;
		}

		// 加载表情包资源，顺便打开viewpager
		private void loadPackage(String packageName) {
			// The package folder must contain config.txt; its "list" array is split into pages.
			String path = Environment.getExternalStorageDirectory() + "/dianshangbao/extsmilies/" + packageName + "/";
			String configFile = path + "config.txt";
			JSONArray map = readConfig(configFile);
			View pagers = inflater.inflate(R.layout.smilies_view_map, null);
			// Rounds up to whole pages of 8, so 19 entries give 2 + 1 = 3 pages.
			int count = map.length() / 8 + (map.length() % 8 > 0 ? 1 : 0);
			cursorGroup = (RadioGroup) pagers.findViewById(R.id.rgCursor);
			for (int i = 0; i < count; i++) {
				JSONArray data = new JSONArray();
				// On the last page, indices past the end make map.get throw JSONException, which
				// is caught. With 19 entries, page 2 receives only entries 16 to 18.
				for (int j = i * 8; j < (i + 1) * 8; j++) {
					try {
						data.put(map.get(j));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				View view = inflater.inflate(R.layout.smilies_grid_ext, null);
				GridView gridView = (GridView) view.findViewById(R.id.gridView);
				ExtSmiliesAdapter inviteAdapter;
				// The package name selects the adapter: "invitesmilies" also gets the page's start
				// offset, "vipsmilies" gets the VIP adapter, and any other name gets the plain
				// one.
				if ("invitesmilies".equals(packageName)) {
					inviteAdapter = new InviteSmiliesAdapter(context, packageName, data, i * 8);
				} else if ("vipsmilies".equals(packageName)) {
					inviteAdapter = new VipSmiliesAdapter(context, packageName, data);
				} else {
					inviteAdapter = new ExtSmiliesAdapter(context, packageName, data);
				}
				inviteAdapter.setOnSmilyClick(SmiliesView.this);
				gridView.setAdapter(inviteAdapter);
				pageViews.add(view);

				// One transparent 20dp indicator button per page, so cursorGroup has as many
				// children as pageViews.
				RadioButton r = new RadioButton(context);
				r.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
				r.setWidth(Md5Util.dp2px(20.0F));
				r.setButtonDrawable(R.drawable.chat_smilies_indicator);
				r.setBackgroundColor(Color.TRANSPARENT);
				cursorGroup.addView(r);
			}
			ViewPager vpMain0 = (ViewPager) pagers.findViewById(R.id.viewPager);
			vpMain0.setAdapter(pagerAdapter);
			vpMain0.setCurrentItem(0);
			vpMain0.setOnPageChangeListener(pageChangeListener);
			// Starts hidden; a tab click in addExtSmilyPackage makes it visible.
			pagers.setVisibility(GONE);

			pageView = pagers;

			((RadioButton) (cursorGroup.getChildAt(0))).setChecked(true);
		}

		/**
		 * Joins the lines without separators and parses them with Gson into a map. It then turns
		 * the "list" value back into text and parses that as a JSONArray. Any exception is printed
		 * and null is returned.
		 */
		private JSONArray readConfig(String fileName) {
			JSONArray array = null;
			try {
				File configFile = new File(fileName);
				InputStreamReader read = new InputStreamReader(new FileInputStream(configFile));
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				String s = "";
				while ((lineTxt = bufferedReader.readLine()) != null) {
					s = s + lineTxt;
				}
				Type type = new TypeToken<Map<String, Object>>() {
				}.getType();
				Map<String, Object> map = GsonHolder.getIns().fromJson(s, type);
				// Prints every top-level entry of the config to standard output.
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					System.out.println(entry.getKey() + " : " + entry.getValue());
				}
				array = new JSONArray(map.get("list").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return array;
		}

		// ////////////////////////////////////////////////////
		// 绑定pagerAdapter
		// ////////////////////////////////////////////////////
		private PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageViews.get(position));
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {

			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}
		};

		// ////////////////////////////////////////////////////
		// 绑定pageChangeListener
		// ////////////////////////////////////////////////////
		private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) cursorGroup.getChildAt(arg0)).setChecked(true);
			}
		};
	}

	/**
	 * Forwards a tap on an extension emoji; with no listener set, the tap is ignored.
	 */
	@Override
	public void onExtSmilyClick(String packageName, String smilyName) {
		if (onSmilyClick != null)
			onSmilyClick.onExtSmilyClick(packageName, smilyName);
	}

	/**
	 * Forwards a built-in emoji tap by name; ignored when no listener is set.
	 */
	@Override
	public void onSmilyClick(String smilyName) {
		if (onSmilyClick != null)
			onSmilyClick.onSmilyClick(smilyName);
	}

	/**
	 * Forwards a delete-key tap to the listener, if one is set.
	 */
	@Override
	public void onDeleteSmily() {
		if (onSmilyClick != null)
			onSmilyClick.onDeleteSmily();
	}

	/**
	 * Outer receiver for every adapter callback, set through setOnSmilyClick; may be null.
	 */
	private OnSmilyClick onSmilyClick;

	public void setOnSmilyClick(OnSmilyClick onSmilyClick) {
		this.onSmilyClick = onSmilyClick;
	}

	/**
	 * Hides the whole tab strip: the extension tabs and the plus button.
	 */
	public void hideVip() {
		llTab.setVisibility(GONE);
	}

	/**
	 * Passes the view and type of a long press to the listener, if one is set.
	 */
	@Override
	public void onLongClick(View v, String viptype) {
		if (onSmilyClick != null) {
			onSmilyClick.onLongClick(v, viptype);
		}
	}

}
