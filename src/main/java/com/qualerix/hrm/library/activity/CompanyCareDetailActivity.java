/*
 * Shows one company care greeting and lets the user share it. onCreate sets the layout, then the
 * toolbar, then initData, which reads the record id from the intent, builds the share link from
 * the logged-in user and asks HeartCarePresenter for the detail. The presenter answers through
 * getCompanyCareDetail, which keeps the bean, fills the texts and starts a Glide image load; when
 * the image arrives it is shown and written to external storage by saveBitmap. The share icon then
 * combines the kept bean, the share link and the saved file path into a ShareBean. showWebView
 * holds WebView setup that passes non-web links to the system.
 */
package com.qualerix.hrm.library.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.ICompanyCareView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.CompanyCareBean;
import com.qualerix.hrm.library.bean.ShareBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.qualerix.hrm.library.sharesdk.ShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.DensityUtils;

/**
 * 公司关怀详情
 */
public class CompanyCareDetailActivity extends BaseActivity implements View.OnClickListener, ICompanyCareView, ToolbarListener {
    /**
     * Care record id from the launching intent's "id" extra; it is sent to the presenter and
     * appended to the share link.
     */
    private String id = "";
    private HeartCarePresenter heartCarePresenter = null;
    private CompanyCareBean _bean = null;
    private WebView webView;
    /**
     * Base share link; initData appends the query once, so with visit id 7, user id 42 and record
     * id 15 it ends in ?companyId=7&userId=42&id=15.
     */
    private String shareUrl = "https://hr.example/caredetails.html?";
    private Bitmap bitmap = null;
    /**
     * Local path of the saved background image, given to the share sheet; it keeps its initial
     * value until Glide delivers the image, and saveBitmap returns an empty string when saving
     * fails.
     */
    private String fileName = "";
    private User user;
    private TextView bless_date;
    private TextView bless_content;
    private TextView send_to;
    private TextView company_name;
    private ImageView company_bg_img;//活动背景

    /**
     * Must run after setContentView because it looks up views; without a logged-in user no views
     * are bound and no request is made, so the page stays empty and sharing stays off.
     */
    private void initData() {
        heartCarePresenter = new HeartCarePresenter(this);
        // Assumes the intent carries extras; the list screen puts the id there as a string.
        id = this.getIntent().getExtras().getString("id");
        user = DataManager.getInstance(this).getUser();
        if (user != null) {
            company_name = (TextView) findViewById(R.id.company_name);
            company_bg_img = findViewById(R.id.company_bg_img);
            send_to = (TextView) findViewById(R.id.send_to);
            bless_date = (TextView) findViewById(R.id.bless_date);
            bless_content = (TextView) findViewById(R.id.bless_content);
            shareUrl = shareUrl + "companyId=" + user.getVisit_id() + "&userId=" + user.getUser_id() + "&id=" + id;
            // The reply comes back later through getCompanyCareDetail, not as a return value.
            heartCarePresenter.getCompanyCareDetail(user.getUser_id(), user.getVisit_id(), id + "", shareUrl);
        }
    }


    private void initbar() {
        CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("公司关怀详情");
        commonToolBar.showLeftImageView();
        commonToolBar.replaceRightImageView(R.mipmap.share_imgs);
        commonToolBar.showRightImageView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_care_detail);


        // Both setup steps need the layout set just above, so setContentView must come first.
        initbar();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_sign_li) {

        } else if (v.getId() == R.id.no_sign_out_li) {
            // Of the ids checked here, only this one starts anything, the attendance statistics
            // screen.
            startActivity(new Intent(CompanyCareDetailActivity.this, AttenceStatisticsActivity.class));
        } else if (v.getId() == R.id.late_text_li) {

        } else if (v.getId() == R.id.leaveearly_li) {

        }
    }

    @Override
    public boolean onLeftImageListener() {
        this.finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        // Sharing does nothing until a detail has arrived, since _bean is set only in
        // getCompanyCareDetail.
        if (_bean != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.setImageUrl(_bean.getCompanyCareInfo().getUrl());
            shareBean.setComment(_bean.getCompanyCareInfo().getContent());
            shareBean.setSite(_bean.getCompanyCareInfo().getTitle());
            shareBean.setSiteUrl(shareUrl);
            shareBean.setText(_bean.getCompanyCareInfo().getContent());
            shareBean.setTitle(_bean.getCompanyCareInfo().getTitle());
            shareBean.setUrl(shareUrl);
            shareBean.setTitleUrl(shareUrl);
            // If Glide has not delivered the image yet, this is still the initial value and the
            // share carries no saved file.
            shareBean.setFileName(fileName);
            ShareUtils.showShare(this, shareBean, null);

        }
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap zoomedBitmap) {
        // Writes the bitmap as a PNG into a folder at the external storage root and returns the
        // full path, or an empty string when storage is not mounted or the file cannot be opened.
        Log.e("w-h", "保存图片");
        String fileName = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //SD卡根目录
            String file_path = Environment.getExternalStorageDirectory() + "/dsbCoolImage/";
            File file_home = new File(file_path);
            if (!file_home.exists()) {
                // Creates the folder and any missing parents on first use.
                file_home.mkdirs();
            }

            // The millisecond timestamp gives each saved image its own name, so earlier share
            // images are not overwritten.
            String file_name = "share_" + System.currentTimeMillis() + ".png";
            File f1 = new File(file_path, file_name);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f1);
                // PNG is lossless, so compress ignores the quality value 90.
                zoomedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                System.out.println("_________保存到____sd______指定目录文件夹下____________________");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return fileName;
            }
            // A failure to flush or close is only logged; the path is still built and returned
            // below.
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileName = file_path + file_name;

        } else {
            Log.e("w-h", "保存图片-------------------");
        }
        return fileName;
    }


    /**
     * Presenter callback: keeps the bean for sharing, starts the image load and fills the texts at
     * once; a null bean leaves the screen and the share button unchanged.
     */
    @Override
    public void getCompanyCareDetail(CompanyCareBean bean) {
        if (bean != null) {
            _bean = bean;
            // Glide loads asynchronously, so the image and the saved file can appear after the
            // texts below; the saved copy lets the share attach a local file.
            Glide
                    .with(this)
                    .load(bean.getCompanyCareInfo().getUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                company_bg_img.setImageBitmap(resource);
                                fileName = saveBitmap(resource);
                            }
                        }
                    });
            // Sizes the image to a 690:622 ratio of the screen width; multiplying before dividing
            // keeps integer precision, e.g. a 1080 px width gives 622 * 1080 / 690 = 973 px.
            company_bg_img.getLayoutParams().height = 622 * DensityUtils.getDisplaywidthPixels() / 690;
            company_name.setText(bean.getCompanyCareInfo().getSendStr());
            send_to.setText(bean.getCompanyCareInfo().getReceiveStr() + "");
            bless_content.setText(bean.getCompanyCareInfo().getContent());
            bless_date.setText(bean.getCompanyCareInfo().getSendTime());
        }
    }

    /**
     * Enables JavaScript and zoom and fits wide pages to the screen width before loading url.
     */
    protected void showWebView(String url) {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //显示网页缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true makes the WebView drop link navigations started inside the page, so
            // it stays on the loaded page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 非 http 链接交给系统处理
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A scheme that no app handles is ignored. This runs on the WebView's
                    // background thread, not the UI thread.
                    try {
                        CompanyCareDetailActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returning null lets the WebView go on handling the request itself after the
                    // intent is sent.
                    return null;
                } else {
                    // http and https requests get the default handling.
                    return super.shouldInterceptRequest(view, url);
                }
            }
        });
    }
}
