/*
 * Shows one blessing: the sender's name, the text, and a row of photo thumbnails. initView reads
 * "bid" and "pos" from the intent extras and, if a logged-in user exists, requests the detail from
 * HeartCarePresenter. The detail arrives in getBlessDetail, which fills the texts and builds one
 * ImageView per file. Tapping a thumbnail opens PicBrowseActivity at that index with all full-size
 * URLs joined by commas. When updateReadTip receives "success", it broadcasts pos through
 * DataUpdateBroadcaster; BlessingwallActivity.DataListUpdate parses such a value as a list index
 * and marks that item read.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.albumlibrary.activity.PicBrowseActivity;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.IBlessDetailView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.BlessDetailBean;
import com.qualerix.hrm.library.bean.FileListBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.bumptech.glide.Glide;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataUpdateBroadcaster;
import unnamed.LoadingDialogHelper2;
import unnamed.DensityUtils;
import unnamed.Md5Utils;

/**
 * 祝福详情
 */
public class BlessingDetailActivity extends BaseActivity implements View.OnClickListener, IBlessDetailView, ToolbarListener {
    private HeartCarePresenter heartCarePresenter;

    private TextView uname;//发送祝福用户
    private TextView blessing_content;//祝福内容
    private User user;
    /**
     * Holds the blessing id taken from the "bid" extra and sent with the detail request.
     */
    private String id_2 = "";
    private LinearLayout img_li;

    /**
     * Side length of each square thumbnail: screen width minus dip2px(80), split into three. For
     * example, a 1080 px screen where dip2px(80) is 240 gives (1080 - 240) / 3 = 280 px. It is
     * computed when the object is built, before onCreate.
     */
    private int width = (DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(80)) / 3;

    /**
     * The caller's list position, passed back through the broadcaster in updateReadTip.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blessing_detail);
        initbar();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * bar初始化
     */
    private void initbar() {
        CommonToolBars bars = getCommonToolBar();
        bars.setmListener(this);
        bars.setTitle("祝福详情");
        bars.showLeftImageView();
    }

    private void initView() {
        Bundle mBundle = new Bundle();
        mBundle = getIntent().getExtras();
        // The blessing id is read as a String, while pos defaults to 0 if absent.
        id_2 = mBundle.getString("bid");
        pos = mBundle.getInt("pos", 0);
        user = DataManager.getInstance(BlessingDetailActivity.this).getUser();


        // Without a logged-in user, the views are not looked up and no request is made.
        if (user != null) {
            uname = (TextView) findViewById(R.id.uname);
            blessing_content = (TextView) findViewById(R.id.blessing_content);
            img_li = (LinearLayout) findViewById(R.id.img_li);
            heartCarePresenter = new HeartCarePresenter(this);
            LoadingDialogHelper2.showWaittingDialog(this);
            heartCarePresenter.getBlessingDetail(user.getVisit_id(), user.getUser_id(), id_2);
        }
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
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_sign_li) {
        } else if (v.getId() == R.id.no_sign_out_li) {
            startActivity(new Intent(BlessingDetailActivity.this, AttenceStatisticsActivity.class));
        } else if (v.getId() == R.id.late_text_li) {
        } else if (v.getId() == R.id.leaveearly_li) {
        }
    }

    @Override
    public void getBlessDetail(BlessDetailBean bl) {
        if (bl != null) {
            uname.setText("from:" + bl.getUserName());
            blessing_content.setText(bl.getBlessing());
            // This one LayoutParams object is shared by every thumbnail: width by width, with a
            // right margin of dip2px(10).
            LinearLayout.LayoutParams imgp = new LinearLayout.LayoutParams(width, width);
            imgp.rightMargin = DensityUtils.dip2px(10);
            if (bl.getFileList() != null && bl.getFileList().size() > 0) {
                // Old thumbnails are cleared only when the new detail has files.
                img_li.removeAllViews();
                final List<FileListBean> list = bl.getFileList();
                // The full URL list is built before the loop, so each click handler can pass every
                // image to the viewer.
                final List<String> urlList = new ArrayList<String>();
                for (int j = 0; j < list.size(); j++) {
                    urlList.add(list.get(j).getUrl());
                }
                for (int i = 0; i < list.size(); i++) {
                    ImageView imgThumb = new ImageView(BlessingDetailActivity.this);
                    imgThumb.setLayoutParams(imgp);
                    Glide.with(BlessingDetailActivity.this).load(list.get(i).getThumbUrl()).into(imgThumb);
                    imgThumb.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The tag stores the thumbnail's index, and the click handler reads it back to
                    // choose the starting picture.
                    imgThumb.setTag(i);
                    imgThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int position = Integer.valueOf(v.getTag().toString());
                                // toArray with an empty array returns a new String array sized to
                                // urlList.
                                String[] url = {};
                                url = urlList.toArray(url);
                                // URLs are joined with commas into one string for
                                // PicBrowseActivity.
                                String urls = Md5Utils.join(",", url);
                                PicBrowseActivity.launch(BlessingDetailActivity.this, position, urls, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    img_li.addView(imgThumb);
                }
            }
        }
    }

    @Override
    public void updateReadTip(String msg) {
        // Only the exact message "success" triggers the broadcast.
        if (msg.equals("success")) {
            DataUpdateBroadcaster.getIns().notifyPUpdate(pos);
        }
    }
}
