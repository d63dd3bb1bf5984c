/*
 * Shows one announcement fetched by id, then tells the announcement list that its row was read.
 * onCreate binds the views and calls loadDetail with the extras. loadDetail holds a waiting dialog
 * over the NoticeApi request. It parses the JSON reply and passes data.result, mapped by Gson, to
 * showDetail, which fills the text views and rebuilds the image and attachment rows. The list is
 * notified through DataListManager only after a successful detail reply, so a failed load leaves
 * the row unread.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.AnnouncementDetail;
import com.qualerix.dianshangbao.oawork.model.FileModel;
import com.qualerix.dianshangbao.oawork.model.ImageModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import org.json.JSONObject;

import unnamed.DataListManager;
import unnamed.DensityUtils;
import unnamed.LoadingDialog;
import unnamed.NoticeApi;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 公告详情：extras "accountid" 为公告 id，"pos" 为公告列表中的行（读后通过 DataListManager 通知列表标为已读）
 */
public class AnnouncementDetailActivity extends BaseActivity implements CommonToolbarListener {
    /**
     * Bound once in onCreate; showDetail relies on them being set before any reply arrives.
     */
    private TextView titleText, signatureText, timeText, contentText, deptText;
    private LinearLayout imageLayout, fileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        CommonToolBar toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("公告详情");
        toolBar.showLeftImageView();
        titleText = (TextView) findViewById(R.id.announcement_detail_title);
        signatureText = (TextView) findViewById(R.id.announcement_detail_signature);
        timeText = (TextView) findViewById(R.id.announcement_detail_time);
        contentText = (TextView) findViewById(R.id.announcement_detail_content);
        deptText = (TextView) findViewById(R.id.announcement_detail_dept);
        imageLayout = (LinearLayout) findViewById(R.id.announcement_detail_images);
        fileLayout = (LinearLayout) findViewById(R.id.announcement_detail_files);
        loadDetail(getIntent().getStringExtra("accountid"), getIntent().getStringExtra("pos"));
    }

    /**
     * pos is final because the anonymous callback reads it after this method has returned.
     */
    private void loadDetail(String id, final String pos) {
        User user = DataManager.getInstance(this).getUser();
        LoadingDialog.showWaittingDialog(this);
        NoticeApi.getIns().getNoticeDetail(user.getUser_id(), id, new Callback<String>() {
            @Override
            public boolean fail(String tag, String message) {
                // The dialog is closed on both the failure and the success path, so it never
                // outlives the request.
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String tag, String response) {
                LoadingDialog.closeWaittingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply counts as valid only when code is the string "0" and data.result is
                    // an object. For example, {"code":"0","data":{}} fails the check because
                    // result is missing, and {"code":0,...} passes because optString turns the
                    // number 0 into "0".
                    if (object.optString("code").equals("0") && object.optJSONObject("data") != null
                            && object.optJSONObject("data").optJSONObject("result") != null) {
                        showDetail(new Gson().fromJson(object.optJSONObject("data").optJSONObject("result").toString(),
                                AnnouncementDetail.class));
                        // 列表中的这一行标为已读
                        if (!TextUtils.isEmpty(pos)) {
                            DataListManager.getIns().notifyPUpdate(pos);
                        }
                    } else {
                        // The server's message is shown when it has text; otherwise the fixed
                        // not-found text is used.
                        ToastUtil.show(StringUtils.textIsNull(object.optString("message"), "公告不存在"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }
        }, String.class);
    }

    /**
     * Rebuilds the whole detail view from one AnnouncementDetail; calling it twice replaces the
     * earlier images and files rather than adding to them.
     */
    private void showDetail(AnnouncementDetail detail) {
        titleText.setText(detail.getTitle());
        // Shows the signature, or the poster's user name when the signature is empty.
        signatureText.setText(StringUtils.textIsNull(detail.getSignature(), detail.getUserName()));
        timeText.setText(detail.getCreateTime());
        contentText.setText(detail.getContent());
        deptText.setText("接收部门：" + StringUtils.textIsNull(detail.getRecipientDept(), ""));
        // Cleared first so that a repeated call does not stack duplicate images.
        imageLayout.removeAllViews();
        if (detail.getImgsSrc() != null) {
            for (ImageModel image : detail.getImgsSrc()) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                // Each image takes the full width and wraps its height; adjustViewBounds keeps the
                // picture's aspect ratio.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtils.dip2px(10);
                imageLayout.addView(imageView, params);
                // The placeholder shows until Glide finishes loading, and also stays if the load
                // fails.
                Glide.with(this).load(image.getSrc()).placeholder(R.drawable.zhiai_defalut).into(imageView);
            }
        }
        fileLayout.removeAllViews();
        if (detail.getFilesSrc() != null) {
            for (FileModel file : detail.getFilesSrc()) {
                TextView fileText = new TextView(this);
                // Each attachment row reads as the title, two spaces, then the size, with an empty
                // size shown as nothing.
                fileText.setText(file.getTitle() + "  " + StringUtils.textIsNull(file.getSize(), ""));
                fileText.setPadding(0, DensityUtils.dip2px(6), 0, DensityUtils.dip2px(6));
                fileLayout.addView(fileText);
            }
        }
        // The attachment block is hidden when no file rows were added. The image block has no such
        // toggle, so it stays in place even when empty.
        fileLayout.setVisibility(fileLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onLeftImageListener() {
        // Back only closes the screen; it returns true, unlike the three unused toolbar actions
        // that return false.
        finish();
        return true;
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
}
