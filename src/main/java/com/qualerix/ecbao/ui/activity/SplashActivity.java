/*
 * Shows a four-page swipeable intro of full-screen images with four dot indicators, then leaves
 * for the main screen or the phone login screen. onCreate makes the window full screen, collects
 * the dot views and image resources, then builds a SplashPagerAdapter whose constructor calls back
 * into buildPageViews. Selecting a page moves the highlighted dot and enables a click listener on
 * the splash layout only on the last page. That click opens MainActivity when a stored user is
 * logged in, otherwise NewLoginByPhoneActivity, and finishes this activity.
 */
package com.qualerix.ecbao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

/**
 * 介绍页
 */
public class SplashActivity extends Activity implements OnClickListener {

    private ViewPager pager;

    private ArrayList<View> dotViews;
    /**
     * Index of the highlighted dot, starting at 0 to match the pager's first page.
     */
    private int currentIndex = 0;

    private int[] splashImages;
    private ArrayList<ImageView> imageViews;
    private SplashPagerAdapter pagerAdapter;

    private Button loginButton;
    private LinearLayout splashLayout;

    /**
     * Creates fresh ImageViews, one per entry in imageViews, each showing splashImages[i]. It
     * relies on initPagerRes having filled both with the same length (4), and is called from the
     * adapter constructor.
     */
    final List<View> buildPageViews() {
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < imageViews.size(); i++) {

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            view.setScaleType(ScaleType.CENTER_CROP);
            view.setImageResource(splashImages[i]);
            // The tag records the page index.
            view.setTag(i);
            pages.add(view);
        }
        return pages;
    }


    public void initPagerRes() {
        dotViews = new ArrayList<View>();
        dotViews.add(findViewById(R.id.v_dot1));
        dotViews.add(findViewById(R.id.v_dot2));
        dotViews.add(findViewById(R.id.v_dot3));
        dotViews.add(findViewById(R.id.v_dot4));

        splashImages = new int[]{
                R.mipmap.splash_1,
                R.mipmap.splash_2,
                R.mipmap.splash_3,
                R.mipmap.splash_4
        };
        // The pager shows the new views built in buildPageViews, so these only set how many times
        // that loop runs.
        imageViews = new ArrayList<ImageView>();
        for (int res : splashImages) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(res);
            imageViews.add(imageView);
        }
    }

    /**
     * 监听相关选择事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Counts as logged in only when a stored user exists and the login flag is set, otherwise
        // the user goes to phone login.
        if (DataManager.getInstance(this).getUser() != null && DataManager.getInstance(this).isHasLogin()) {

            Intent intentApp = new Intent(SplashActivity.this, MainActivity.class);

            startActivity(intentApp);
            finish();
        } else {
            Intent intent = new Intent(this, NewLoginByPhoneActivity.class);
            // When logged out, only a click whose id is the splash layout navigates, and any other
            // view id falls through and does nothing.
            switch (v.getId()) {

                case R.id.splash_layout:
                    intent.setClass(this, NewLoginByPhoneActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The translucent status and navigation flags are added only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        initPagerRes();
        pager = (ViewPager) findViewById(R.id.view_pager);
        loginButton = (Button) findViewById(R.id.splash_login_btn);
        splashLayout = (LinearLayout) findViewById(R.id.splash_layout);

        // The anonymous subclass supplies buildViews, which the adapter constructor calls at once,
        // so initPagerRes has to have run already.
        pagerAdapter = new SplashPagerAdapter(this) {
            @Override
            public List<View> buildViews() {
                return buildPageViews();
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new SplashPageChangeListener());
    }


    class SplashPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            AppLog.e("onPageScrollStateChanged", String.valueOf(arg0));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            AppLog.e("onPageScrolled", String.valueOf(arg0));
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the previous dot, then highlights the new one. For example, a swipe from 0 to
            // 1 resets dot 0, highlights dot 1 and sets currentIndex to 1.
            dotViews.get(currentIndex).setBackgroundResource(
                    R.drawable.page_control);
            dotViews.get(position).setBackgroundResource(
                    R.drawable.page_control_chick);
            currentIndex = position;
            AppLog.e("onPageSelected", String.valueOf(position));
            // Position 3 is the last of four pages, and leaving it removes the listener, so
            // splash-layout clicks act only there.
            if (position == 3) {
                splashLayout.setOnClickListener(SplashActivity.this);
            } else {
                splashLayout.setOnClickListener(null);
            }
        }
    }

    abstract class SplashPagerAdapter extends PagerAdapter {
        private Context context;

        public SplashPagerAdapter(Context context) {
            this.context = context;

            // Field initializers run before this body, so views is already an empty list here. A
            // two-page result is built again and appended, making four views while realPageCount
            // stays 2. With the four pages here, both counts are 4. A null or empty result leaves
            // views empty, with realPageCount 1 and pageCount 0.
            List<View> temp = buildViews();
            if (temp != null && temp.size() > 0) {
                views.addAll(temp);
                realPageCount = views.size();
                if (realPageCount == 2) {
                    views.addAll(buildViews());
                }
                pageCount = views.size();
            }
        }

        private int realPageCount = 1;
        private int pageCount = 0;



        public abstract List<View> buildViews();

        public int getRealPageCount() {
            return realPageCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        private List<View> views = new ArrayList<View>();

        @Override
        public final int getCount() {
            return views == null || views.size() == 0 ? 0 : views.size();
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "111";
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            // With more than three views the page is removed. With three or fewer the views stay
            // attached, and instantiateItem detaches each one from its old parent before adding it
            // again.
            if (views.size() > 3) {
                container.removeView(views.get(position % views.size()));
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The index is the position modulo the list size, for example position 5 with 4 views
            // gives index 1.
            View view = views.get(position % views.size());
            // A View can have only one parent, so it is detached from any earlier container before
            // being added.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view, 0);
            return view;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TCAgent and JPushInterface SDKs are told the activity resumed, mirrored in onPause.
        TCAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
