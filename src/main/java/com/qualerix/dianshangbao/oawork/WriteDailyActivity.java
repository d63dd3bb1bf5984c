/*
 * Lets the user compose a daily, weekly or monthly work report, chosen by the int extra "ribao".
 * An unsent draft is loaded from the work-report store into the three text fields, the recipient
 * grid and the shared static picture list Bimp.tempSelectBitmap. onStop writes the draft back
 * until a send succeeds. A send runs validateAndSubmit; if pictures are selected,
 * CompressUploadTask compresses them off the main thread and UploadPic uploads the files and
 * appends the returned ids to picIds, and only then does submitReport post the report through
 * OaApiClient. Between baseInit and onDestroy, PhotoManage calls pictureUpdate, which rebuilds the
 * thumbnail strip and refreshes the draft.
 */
package com.qualerix.dianshangbao.oawork;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.dianshangbao.oawork.adapter.MemberGridAdapter;
import com.qualerix.dianshangbao.oawork.model.DailyModel;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.dianshangbao.oawork.model.RequestModel;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.activity.UploadPictureActivity;
import com.qualerix.dianshangbao.photo.model.PicInfoModel;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;
import com.qualerix.dianshangbao.photo.util.ImageItemModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.WorkReportBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.NestGridView;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.TwoButtonDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.OaApiClient;
import unnamed.Request;
import unnamed.AvatarUploader2;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.DensityUtils;
import unnamed.GsonHolder;
import unnamed.Md5Util;
import unnamed.ToastUtil;
import unnamed.UserAnalyticsManager;
import unnamed.StringUtils;
import unnamed.DateUtils;

public class WriteDailyActivity extends BaseActivity implements PhotoManage.IPictureUpdate{
    private WriteDailyActivity context;
    //联系人展示的gridview
    private NestGridView picGridView;
    /**
     * Adapter for the recipient grid; it is handed the whole memberList through addItemLast each
     * time the list changes.
     */
    private MemberGridAdapter gridAdapter;
    //加号的imageview
    private ImageView addImage;
    private LinearLayout picLayout;//显示图片
    private HorizontalScrollView picScrollView;
    //选择联系人
    private LinearLayout contactLayout;

    private int maxPicCount = 150;
    /**
     * Thumbnail edge in pixels (75dp, converted once when the activity is constructed). The scroll
     * offsets in addPicView and refreshPicViews use it together with the 10dp right margin.
     */
    private int thumbSize = DensityUtils.dip2px(75);
    private TextView sendMsg;//发送消息
    private LinearLayout submitLayout;//提交工作记录按钮
    private EditText todayText;//今日工作内容
    private EditText tomorrowText;//明日工作计划
    private EditText learningText;//心得
    private TextView reportTip;//日报周报月报提示

    private int displayWidth = DensityUtils.getDisplaywidthPixels();

    /**
     * Draft for the current report type, loaded or created in initTitle. saveToWorkReport fills it
     * in memory and onStop persists it.
     */
    private WorkReportBean workReport;

    /**
     * Chosen recipients. The last entry is normally placeholderMember (type -1), so a size below 2
     * means nobody has been picked. submitReport sends type 1 entries as main recipients and type
     * 0 entries as copies.
     */
    public List<MemberInfoVo> memberList = new ArrayList<>();
    /**
     * Server ids of attached pictures, joined with commas for the request. It holds both ids from
     * the upload picker and ids returned by UploadPic.
     */
    public List<String> picIds = new ArrayList<>();
    /**
     * Ids that the last UploadPic appended to picIds. validateAndSubmit removes them from picIds
     * before uploading again, so a resend after a failed post does not list the same pictures
     * twice.
     */
    private List<String> uploadedPicIds = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The "请选择" entry kept at the end of memberList; initPlaceholderMember sets its fields.
     */
    private MemberInfoVo placeholderMember = new MemberInfoVo();//占位
    /**
     * 1=>日报 2=>周报 3=>月报
     */
    private int reportType = 1;
    /**
     * Selects how UploadPic reads a successful upload response: 1 takes the url from "src", 2
     * skips the result entirely, and any other value takes "full_file".
     */
    private int uploadType = 1;
    /**
     * Compressed files from the latest CompressUploadTask, deleted on background threads after the
     * upload succeeds or fails. It is null until the first compression runs.
     */
    private List<File> tempFiles = null;
    /**
     * Set only after the server accepts the report; it makes onStop clear the draft instead of
     * saving the user's input.
     */
    private boolean submitted = false;
    private boolean permissionGranted = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window pans to keep the focused text field above the keyboard instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_write_daily);
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        // Registers this activity for picture-change callbacks; onDestroy removes the watcher
        // again.
        PhotoManage.getIns().addPicUpdateWatcher(this);
        context = this;
        inflater = LayoutInflater.from(context);
        initTitle();
        initViews();
        initListeners();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        // getExtras() must be non-null, so the launching intent has to carry extras. A missing
        // "ribao" key reads as 0, which gets the monthly title below but no tip text or hints in
        // initViews.
        reportType = getIntent().getExtras().getInt("ribao");
        // Loads any saved draft for this type. If none exists, an empty bean tagged with the type
        // is used, so later saves carry that type.
        workReport = DataManager.getInstance(this).getWorkReportManager().getWorkReportBeanByType(reportType);
        if(workReport == null){
            workReport = new WorkReportBean();
            workReport.setReportType(reportType);
        }
        if (reportType == 1) {
            setTitleContent("写日报");
        } else if (reportType == 2) {
            setTitleContent("写周计划");
        } else {
            setTitleContent("写月计划");
        }
    }

    /**
     * Binds the views, then fills them, the recipient list and the picture strip from workReport.
     */
    private void initViews() {
        picGridView = (NestGridView) findViewById(R.id.picGridView);
        picGridView.setSelector(new ColorDrawable(0));//设置gridview的选中图片是透明的
        addImage = (ImageView) findViewById(R.id.add_img);
        addImage.setOnClickListener(new ButtonClickListener());
        picLayout = (LinearLayout) findViewById(R.id.pic_li);
        picScrollView = (HorizontalScrollView) findViewById(R.id.hs_view);

        contactLayout = (LinearLayout) findViewById(R.id.contact_deal);
        contactLayout.setOnClickListener(new ButtonClickListener());

        gridAdapter = new MemberGridAdapter(context, picGridView);
        gridAdapter.setType(0);
        gridAdapter.setActivityType(0);
        picGridView.setAdapter(gridAdapter);
        // The adapter receives memberList before it is filled; the draft branch below calls
        // addItemLast again after adding the saved members.
        gridAdapter.addItemLast(memberList);

        submitLayout = (LinearLayout) findViewById(R.id.login_deal);
        submitLayout.setOnClickListener(new ButtonClickListener());

        todayText = (EditText) findViewById(R.id.job_text);
        tomorrowText = (EditText) findViewById(R.id.two_job_text);
        learningText = (EditText) findViewById(R.id.experience_job_text);
        reportTip = (TextView) findViewById(R.id.report_tip);
        sendMsg = (TextView) findViewById(R.id.send_msg);

        // Saved draft text takes priority, and a blank saved field shows the type-specific hint
        // instead. Report types other than 1–3 leave the tip and the hints unset.
        if (reportType == 1) {
            reportTip.setText("日报");
            if (StringUtils.isNotBlank(workReport.getTodayReport())) todayText.setText(workReport.getTodayReport());else todayText.setHint("今日工作总结");
            if (StringUtils.isNotBlank(workReport.getTomorrowReport())) tomorrowText.setText(workReport.getTomorrowReport());else tomorrowText.setHint("明日工作计划");
        } else if (reportType == 2) {
            reportTip.setText("周报");
            if (StringUtils.isNotBlank(workReport.getTodayReport())) todayText.setText(workReport.getTodayReport());else todayText.setHint("本周工作总结");
            if (StringUtils.isNotBlank(workReport.getTomorrowReport())) tomorrowText.setText(workReport.getTomorrowReport());else tomorrowText.setHint("下周工作计划");
        } else if (reportType == 3) {
            reportTip.setText("月报");
            if (StringUtils.isNotBlank(workReport.getTodayReport())) todayText.setText(workReport.getTodayReport());else todayText.setHint("本月工作总结");
            if (StringUtils.isNotBlank(workReport.getTomorrowReport())) tomorrowText.setText(workReport.getTomorrowReport());else tomorrowText.setHint("下月工作计划");
        }
        if(StringUtils.isNotBlank(workReport.getLearning())){
            learningText.setText(workReport.getLearning());
        }
        // The placeholder's fields must be set before it is appended below.
        initPlaceholderMember();
        // A saved member list is taken as it is, because saveToWorkReport stored it with its
        // placeholder already at the end. Without a saved list, the list starts with only the
        // placeholder.
        if(workReport.getMemberList()!=null&&workReport.getMemberList().size()>0){
            memberList.addAll(workReport.getMemberList());
            gridAdapter.addItemLast(memberList);
        }else{
            memberList.add(placeholderMember);
        }
        // Saved pictures replace whatever is in the shared static list. Each stored ImageItemModel
        // is converted back to an ImageItem, the reverse of the mapping in saveToWorkReport.
        if(workReport.getPictures()!=null&&workReport.getPictures().size()>0){
            Bimp.tempSelectBitmap.clear();
            for(int i=0;i<workReport.getPictures().size();i++){
                ImageItem item = new ImageItem();
                ImageItemModel model = workReport.getPictures().get(i);
                item.setThumbnailPath(model.getThumbnailPath());
                item.setSelected(model.isSelected());
                item.setImagePath(model.getImagePath());
                item.setImageId(model.getImageId());
                if(StringUtils.isNotBlank(model.getFilePath())){
                    item.setFile(new File(model.getFilePath()));
                }
                // A date that fails to parse is only logged, and the item keeps no date.
                if(StringUtils.isNotBlank(model.getPicdate())){
                    try {
                        item.setPicdate(DateUtils.stringFormatDate(model.getPicdate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Bimp.tempSelectBitmap.add(item);
            }
            refreshPicViews();
        }
    }

    private void initListeners() {

    }

    /**
     * Adds one thumbnail for a picture already uploaded through the picker, tagged with its server
     * id. Confirming the delete dialog removes that id from picIds and removes the view;
     * Bimp.tempSelectBitmap is not touched. An empty url adds nothing.
     */
    private void addPicView(String imgUrl,String id){
        try{
            if(!TextUtils.isEmpty(imgUrl)) {
                RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(Md5Util.dp2px(15), Md5Util.dp2px(15));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                params.rightMargin = DensityUtils.dip2px(10);
                final ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageView deleteView = new ImageView(context);
                deleteView.setImageResource(R.drawable.not_allow_icon);
                deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                deleteView.setLayoutParams(deleteParams);

                final RelativeLayout layout = new RelativeLayout(context);
                layout.setLayoutParams(params);
                layout.setTag(id);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final ConfirmDialog2 dialog = new ConfirmDialog2(context, "是否删除", "", "确定", "取消", "");
                        dialog.show();
                        dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void doConfirm(String value) {
                                dialog.dismiss();
                                String id = v.getTag().toString();
                                picIds.remove(id);
                                picLayout.removeView(v);
                            }
                        });

                    }
                });
                layout.addView(imageView);
                layout.addView(deleteView);
                Glide.with(mContext).load(imgUrl).placeholder(R.drawable.zhiai_defalut).crossFade().into(imageView);
                picLayout.addView(layout,(picLayout.getChildCount() - 1));//插入到倒数第二个，最后一个是+号按钮
                // The scroll runs 100 ms later so the new child has been laid out first. With more
                // than 4 children it scrolls by the width of the extra ones: 6 children gives 2 ×
                // (75dp + 10dp) = 170dp.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        int count = picLayout.getChildCount() ;
                        if(count>4) {
                            count = (count-4);
                            picScrollView.smoothScrollTo(count * (thumbSize + DensityUtils.dip2px(10)), 0);
                        }
                    }
                }, 100L);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resets the placeholder shown after the chosen members. Its type -1 keeps it out of both
     * recipient lists in submitReport.
     */
    private void initPlaceholderMember(){
        placeholderMember.setPic("");
        placeholderMember.setName("请选择");
        placeholderMember.setType(-1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Until a send succeeds, the current input is copied into the bean, which is persisted
        // only when isNotEmpty reports that it holds something.
        if(!submitted){
            saveToWorkReport();
            if(workReport.isNotEmpty(workReport)){
                DataManager.getInstance(this).getWorkReportManager().setWorkReportBean(workReport);
            }
        }else{
            workReport.setLearning("");
            workReport.setPictures(null);
            workReport.setTodayReport("");
            workReport.setTomorrowReport("");
            DataManager.getInstance(this).getWorkReportManager().setWorkReportBean(workReport);
        }

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 打开图库或照相机
     */
    private void requestPicPermissions() {
        /**获取读取和写入SD卡及照相机的权限*/
        setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void permissionDenied() {
                permissionGranted = false;
                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权", false, "");
            }

            @Override
            public void permissionGranted() {
                // The picker opens only when permission is granted; a denial shows the tip and
                // leaves the screen as it was.
                permissionGranted = true;
                openPicker();
            }
        });
    }

    /**
     * 打开图片选择器
     */
    private void openPicker(){
        // Limits the shared selection to 9 pictures. Only Bimp.tempSelectBitmap is counted here,
        // not the ids in picIds.
        if (Bimp.tempSelectBitmap.size() >= 9) {
            TwoButtonDialog.toast(getResources().getString(R.string.only_choose_num));
        } else {
            UploadPictureActivity.launch(context, new UploadPictureActivity.OnUploadSuccess() {
                @Override
                public void onUploadSuccess(String imgUrl, File compress, String imageId) {
                    // The picker has already uploaded this image, so its id goes straight into
                    // picIds and a thumbnail is added with no compression step.
                    picIds.add(imageId);
                    addPicView(imgUrl,imageId);
                }
            },true,150,0,1);
        }
    }

    /**
     * 验证输入，并自动上传图片到文件服务器
     */
    private void validateAndSubmit(){
        // At least one of the three fields must be non-empty, and memberList must hold a real
        // member besides the placeholder.
        String job = todayText.getText().toString();
        String jobTwo = tomorrowText.getText().toString();
        String jobThree = learningText.getText().toString();
        if(TextUtils.isEmpty(job)&&TextUtils.isEmpty(jobTwo)&&TextUtils.isEmpty(jobThree)){
            ToastUtil.show("工作总结、计划、心得至少填写一项");
            return;
        }
        if(memberList.size()<2){
            ToastUtil.show("请选择添加联系人");
            return;
        }
        // Changing the label and disabling the submit layout block a second send until a callback
        // or uploadFailed enables it again.
        sendMsg.setText("正在发送");
        submitLayout.setEnabled(false);
        if (Bimp.tempSelectBitmap.size() > 0) {
            LoadingDialog.showWaittingDialog(this);
            // Drops ids added by an earlier upload attempt before the same selection is uploaded
            // again. Example: picIds is [a] after the picker and the upload adds [b, c]; if the
            // post then fails and the user resends, removeAll leaves [a] and the new upload
            // appends fresh ids.
            picIds.removeAll(uploadedPicIds);
            uploadedPicIds.clear();
            // The AsyncTask compresses on a worker thread; its onPostExecute hands the files to
            // UploadPic, which calls submitReport only on success.
            new CompressUploadTask().execute(Bimp.tempSelectBitmap);
        } else {
            LoadingDialog.showWaittingDialog(this);
            submitReport();
        }
    }

    /**
     * Builds and posts the report. It repeats the checks from validateAndSubmit because it is also
     * reached from the upload callback.
     */
    private void submitReport(){
        String job = todayText.getText().toString();
        String jobTwo = tomorrowText.getText().toString();
        String jobThree = learningText.getText().toString();
        if(TextUtils.isEmpty(job)&&TextUtils.isEmpty(jobTwo)&&TextUtils.isEmpty(jobThree)){
            ToastUtil.show("工作总结、计划、心得至少填写一项");
            return;
        }
        if(memberList.size()<2){
            ToastUtil.show("请选择添加联系人");
            return;
        }
        // Empty string when there are no pictures; otherwise the ids are joined with commas, so
        // ["12", "15"] gives "12,15".
        String pIds = "";
        if (picIds.size() > 0) {
            pIds = Md5Util.join(",", picIds.toArray(new String[0]));
        }
        List<RequestModel> toModelSheer = new ArrayList<>();
        List<RequestModel> copyForList = new ArrayList<>();
        // Type 1 members go to toModelSheer and type 0 members to copyForList. The placeholder
        // (type -1) and any other type go to neither list.
        for(int i=0,len = memberList.size() ;i<len ;i++){
            if(memberList.get(i).getType() == 1){
                RequestModel model = new RequestModel();
                model.setId(memberList.get(i).getId());
                model.setName(memberList.get(i).getName());
                toModelSheer.add(model);
            }else if(memberList.get(i).getType() == 0){
                RequestModel model = new RequestModel();
                model.setId(memberList.get(i).getId());
                model.setName(memberList.get(i).getName());
                copyForList.add(model);
            }
        }

        DailyModel daily = new DailyModel();
        daily.setSum_con(job);
        daily.setPlay_con(jobTwo);
        daily.setLearnt_con(jobThree);
        // The draft is refreshed before the call, and submitted stays false, so a failed post
        // still leaves the draft for onStop to save.
        submitted = false;
        saveToWorkReport();
        // The logged-in user's visit id and user id come from DataManager, and reportType tells
        // the server which kind of report this is.
        OaApiClient.getIns().addDaily(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                (DataManager.getInstance(AijuApplication.getInstance()).getUserID())+"", 1, 1,
                toModelSheer, copyForList, reportType,daily, pIds, "",
                new Callback<String>() {
                    @Override
                    public boolean fail(String error_code, String error_msg) {
                        // A failure only restores the button; the draft and picIds are kept for a
                        // resend.
                        LoadingDialog.closeWaittingDialog();
                        sendMsg.setText("确认发送");
                        submitLayout.setEnabled(true);
                        return false;
                    }

                    @Override
                    public void successful(String response, String errno) {
                        LoadingDialog.closeWaittingDialog();
                        sendMsg.setText("确认发送");
                        submitLayout.setEnabled(true);
                        LogUtil.w("job_post",errno);
                        try{
                            // The reply is read as JSON from the second callback argument. Only
                            // code "0", compared as a string, counts as success, and its "data"
                            // field is itself a JSON string that is parsed again.
                            JSONObject object = new JSONObject(errno);
                            if(object.getString("code").equals("0")){
                                // Clearing the shared picture list and setting submitted before
                                // finish() makes onStop store an emptied draft.
                                Bimp.tempSelectBitmap.clear();
                                JSONObject obj = new JSONObject(object.getString("data"));
                                String id = obj.getString("result");
                                ToastUtil.show("提交成功");
                                submitted = true;
                                UserAnalyticsManager.getInstance(getApplicationContext()).appFunctionUserAnalytics("2");
                                finish();
                            }else{
                                ToastUtil.show("提交失败");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }

                    }
                }, String.class);
    }

    /**压缩图片并上传任务
     */
    class CompressUploadTask extends AsyncTask<List<ImageItem>, Void, List<File>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         *压缩图片
         */
        protected List<File> compressImages(List<ImageItem>... lists) {
            try {
                // Writes the activity field tempFiles, so the cleanup threads in UploadPic and
                // uploadFailed can delete these files later. Only the first list argument is used.
                tempFiles = new ArrayList<File>();
                List<ImageItem> imageItems = lists[0];
                for (int i = 0, len = imageItems.size(); i < len; i++) {
                    File tempFile = fileFor(imageItems.get(i));
                    tempFiles.add(tempFile);
                }
                return tempFiles;
            }catch (Exception e){

            }
            // Any failure while compressing returns null, and UploadPic then reports the send as
            // failed.
            return null;
        }

        /**
         * This is not an AsyncTask callback itself: onPostExecute delegates here, and the files,
         * or null after a failure, are passed to UploadPic on the main thread.
         */
        protected void onUploadFinished(List<File> files) {
            super.onPostExecute(files);
            UploadPic(files);
        }

        @Override
        protected List<File> doInBackground(List<ImageItem>... lists) {
            return compressImages(lists);
        }

        @Override
        protected void onPostExecute(List<File> tempFiles) {
            onUploadFinished(tempFiles);
        }
    }

    /**
     * 根据 ImageItem 对象获得图片压缩文件
     */
    private File fileFor(ImageItem item) {
        // Compresses from the full image path, not from the thumbnail path.
        return compressToFile(item.getImagePath());
    }
    /**
     * Writes a compressed copy into dianshangbao/thumbnail under external storage, creating the
     * folder if needed. The file name is the MD5 of the source path, then the current time as
     * yyyyMMddHHmmss, then ".jpg", so a repeated send of one image gets a new file unless it falls
     * in the same second.
     */
    private File compressToFile(String imgPath) {
        String path = Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        File thumbnailFile = new File(path + Md5Util.md5(imgPath) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        try {
            // A failed createNewFile is only logged; compression still writes to the same path.
            thumbnailFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Md5Util.compressImageNew(imgPath, thumbnailFile.getAbsolutePath(), 200);
        return thumbnailFile;
    }
    /**
     * 刷新图片
     */
    private void refreshPicViews(){
        try{
            if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                picLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Md5Util.dp2px(75) , Md5Util.dp2px(75));
                ImageView addImage = new ImageView(context);
                addImage.setLayoutParams(params);
                addImage.setScaleType(ImageView.ScaleType.FIT_XY);
                addImage.setImageResource(R.drawable.upload_img_icon);
                addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPicPermissions();
                    }
                });
                picLayout.addView(addImage);
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(Md5Util.dp2px(15), Md5Util.dp2px(15));
                    LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    paramsTwo.rightMargin = DensityUtils.dip2px(10);
                    final ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(paramsTwo);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageView deleteView = new ImageView(context);
                    deleteView.setImageResource(R.drawable.not_allow_icon);
                    deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    deleteView.setLayoutParams(deleteParams);

                    final RelativeLayout layout = new RelativeLayout(context);
                    layout.setLayoutParams(paramsTwo);
                    // The tag is the ImageItem itself, so the delete handler can remove that exact
                    // item from the shared list.
                    layout.setTag(Bimp.tempSelectBitmap.get(i));
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final ConfirmDialog2 dialog = new ConfirmDialog2(context, "是否删除", "", "确定", "取消", "");
                            dialog.show();
                            dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                                @Override
                                public void doCancel() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void doConfirm(String value) {
                                    dialog.dismiss();
                                    try{
                                        ImageItem item = (ImageItem)v.getTag();
                                        // Once removed from the shared list, the picture is left
                                        // out of the next saveToWorkReport and the next upload.
                                        Bimp.tempSelectBitmap.remove(item);
                                        picLayout.removeView(v);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                    });
                    layout.addView(imageView);
                    layout.addView(deleteView);
                    imageView.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
                    // Tracing the insert index: with only the add button, the count is 1, so the
                    // first picture goes to index 0. The next goes to index 1, and so on, which
                    // keeps the add button last.
                    picLayout.addView(layout,(picLayout.getChildCount() - 1));//插入到倒数第二个，最后一个是+号按钮
                    // One delayed scroll is posted per picture. All of them run after the loop has
                    // finished, so each reads the final child count and scrolls to the same
                    // offset.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            int count = picLayout.getChildCount() ;
                            if(count>4) {
                                count = (count-4);
                                picScrollView.smoothScrollTo(count * (thumbSize + DensityUtils.dip2px(10)), 0);
                            }
                        }
                    }, 100L);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 上传图片到文件服务器
     */
    public void UploadPic(List<File> tempFiles) {
        if(tempFiles!=null) {
            AvatarUploader2.getIns().uploadAvatar(tempFiles, uploadType, new HttpUtil.HttpCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    // Resets the button to a resend state, deletes the compressed files on a
                    // background thread and shows a failure toast.
                    LoadingDialog.closeWaittingDialog();
                    sendMsg.setText("重新发送");
                    submitLayout.setEnabled(true);
                    new Thread() {
                        public void run() {
                            try {
                                // Reads the activity field inside the thread, so it deletes
                                // whichever list is current when the thread runs.
                                if (WriteDailyActivity.this.tempFiles != null && WriteDailyActivity.this.tempFiles.size() > 0) {
                                    for (int i = 0; i < WriteDailyActivity.this.tempFiles.size(); i++) {
                                        File file = WriteDailyActivity.this.tempFiles.get(i);
                                        file.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    ToastUtil.show("提交失败");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("code").equals("0")) {
                                // Remembers the size so that only the ids appended by this
                                // response are recorded in uploadedPicIds.
                                int before = picIds.size();
                                if(uploadType!=2) {
                                    JSONObject obj = new JSONObject(object.getString("data"));
                                    String uploadPath = obj.getString("result");

                                    // A result containing "[" is parsed as a JSON array of
                                    // PicInfoModel, adding each id. Any other result is parsed as
                                    // one object, whose "id" is added.
                                    if (uploadPath.indexOf("[") > -1) {
                                        List<PicInfoModel> picList = new Gson().fromJson(uploadPath, new TypeToken<List<PicInfoModel>>() {
                                        }.getType());
                                        if (null != picList && picList.size() > 0) {
                                            for (int i = 0; i < picList.size(); i++) {
                                                PicInfoModel pic = picList.get(i);
                                                picIds.add(pic.getId() + "");
                                            }
                                        }
                                    } else {
                                        JSONObject reJson = new JSONObject(uploadPath);
                                        String uploadImgUrl = "";
                                        String id = "";
                                        if (uploadType == 1) {
                                            uploadImgUrl = reJson.getString("src");
                                        }else{
                                            uploadImgUrl = reJson.getString("full_file");
                                            String iconUrl = reJson.getString("full_file_thumb");
                                        }
                                        id = reJson.getString("id");
                                        LogUtil.w("upfile", uploadImgUrl);
                                        picIds.add(id);
                                    }
                                }else{
                                    JSONObject obj = new JSONObject(object.getString("data"));
                                    String uploadPath = obj.getString("result");
                                }
                                // Records only the new ids: before = 1 with two ids added gives
                                // subList(1, 3).
                                uploadedPicIds.addAll(picIds.subList(before, picIds.size()));
                                // The report is posted before the temp files are deleted, and the
                                // deletion runs on its own thread.
                                submitReport();
                                new Thread() {
                                    public void run() {
                                        try {
                                            if (WriteDailyActivity.this.tempFiles != null && WriteDailyActivity.this.tempFiles.size() > 0) {
                                                for (int i = 0; i < WriteDailyActivity.this.tempFiles.size(); i++) {
                                                    File file = WriteDailyActivity.this.tempFiles.get(i);
                                                    file.delete();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                                // Success returns here. An empty response, a non-zero code or any
                                // parse error falls through to uploadFailed.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadFailed();
                }
            });
        } else {
            uploadFailed();
        }

    }

    /**
     * Shows the same reset as onError. The file list is captured in a local before the thread
     * starts, so a later compression that reassigns tempFiles does not change which files this
     * thread deletes.
     */
    private void uploadFailed() {
        LoadingDialog.closeWaittingDialog();
        sendMsg.setText("重新发送");
        submitLayout.setEnabled(true);
        ToastUtil.show("提交失败");
        final List<File> files = tempFiles;
        new Thread() {
            public void run() {
                if (files != null) for (File file : files) file.delete();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 添加联系人结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent yields a null value, which the empty check below ignores.
        String resultValue = data != null ? data.getStringExtra("result") : null;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if(!TextUtils.isEmpty(resultValue)){
                            // Request code 1 returns the chosen members as a JSON list. The list
                            // replaces memberList rather than merging with it, then the
                            // placeholder is appended again and the adapter is given the new list.
                            memberList = GsonHolder.getIns().fromJson(resultValue,new TypeToken<List<MemberInfoVo>>() {}.getType());
                            initPlaceholderMember();
                            memberList.add(placeholderMember);
                            gridAdapter.addItemLast(memberList);

                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    class ButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only the add-picture and submit ids are handled; any other id does nothing here.
            switch (v.getId()){
                case R.id.add_img:
                    requestPicPermissions();
                    break;
                case R.id.login_deal://提交

                    validateAndSubmit();
                    break;
            }

        }
    }

    @Override
    public void pictureUpdate() {
        refreshPicViews();
        saveToWorkReport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Clears the static selection so the next screen does not inherit these pictures, then
            // stops receiving picture updates.
            Bimp.tempSelectBitmap.clear();
            PhotoManage.getIns().removePicUpdateWatcher(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the current text, pictures and members into workReport in memory only; onStop
     * persists it. Each ImageItem becomes an ImageItemModel, the reverse of the restore in
     * initViews, and the file path and date are set only when present.
     */
    private void saveToWorkReport(){
        String todayReport = todayText.getText().toString();
        String tomorrowReport = tomorrowText.getText().toString();
        String learningReport = learningText.getText().toString();
        workReport.setTodayReport(todayReport);
        workReport.setTomorrowReport(tomorrowReport);
        workReport.setLearning(learningReport);
        List<ImageItemModel> pictures = new ArrayList<>();
        for(int i=0,len = Bimp.tempSelectBitmap.size();i<len;i++){
            ImageItemModel item = new ImageItemModel();
            ImageItem tempSelect = Bimp.tempSelectBitmap.get(i);
            if(tempSelect.getFile()!=null){
                item.setFilePath(Bimp.tempSelectBitmap.get(i).getFile().getAbsolutePath());
            }
            item.setImageId(Bimp.tempSelectBitmap.get(i).imageId);
            item.setImagePath(Bimp.tempSelectBitmap.get(i).getImagePath());
            item.setSelected(Bimp.tempSelectBitmap.get(i).isSelected());
            item.setThumbnailPath(Bimp.tempSelectBitmap.get(i).getThumbnailPath());
            if(tempSelect.getPicdate()!=null){
                item.setPicdate(DateUtils.dateFormatAll(Bimp.tempSelectBitmap.get(i).getPicdate()));
            }

            pictures.add(item);
        }
        workReport.setPictures(pictures);
        // Passes memberList as it is, including its trailing placeholder, which is why a restored
        // list needs no new placeholder.
        workReport.setMemberList(memberList);
    }
}
