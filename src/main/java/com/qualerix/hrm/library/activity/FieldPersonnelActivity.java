/*
 * Runs a field sign-in screen: the user picks pictures, a location and a required remark, then
 * confirms from the toolbar. sendData checks the input. If pictures are cached, UploadTask
 * compresses them into temporary files off the UI thread and UploadPic uploads them. The returned
 * ids fill picList, and postData sends everything through the presenter. The presenter's answer
 * comes back through getFieldPersonnelResult, which clears the shared PictureCache and closes the
 * screen. A connectivity receiver, registered in initbar and unregistered in onDestroy, shows the
 * wifi hint row whenever the device is offline or not on WIFI.
 */
package com.qualerix.hrm.library.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.albumlibrary.AlbumManager;
import com.qualerix.albumlibrary.activity.UploadPictureActivity;
import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.FieldPersonnelView;
import com.qualerix.hrm.library.attence.view.PictureSelectView;
import com.qualerix.hrm.library.bean.PictureInfoBean;
import com.qualerix.hrm.library.location.activity.GdLocationActivity;
import com.qualerix.hrm.library.location.model.LocationMsgModel;
import com.qualerix.hrm.library.presenter.FieldPersonnelPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.net.callback.ResponseCallback;
import com.my.baselibrary.weidiget.HeadImgWeights;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.AvatarUploader;
import unnamed.DataUpdateBroadcaster;
import unnamed.AppLog;
import unnamed.LoadingDialogHelper2;
import unnamed.NetworkUtil;
import unnamed.DensityUtils;
import unnamed.DateUtil;
import unnamed.Md5Utils;
import unnamed.ToastUtil;
import unnamed.Request;

/**
 * 外勤签到
 */
public class FieldPersonnelActivity extends BaseActivity implements View.OnClickListener, AlbumManager.PicUpdateWatcher,FieldPersonnelView,ToolbarListener{
    private String tag=FieldPersonnelActivity.class.getName();
    /**
     * Tile width for the picture row, a third of the display width less dp2px(50); e.g. a 1080 px
     * display with dp2px(50) returning 150 gives (1080-150)/3 = 310.
     */
    private int width= (DensityUtils.getDisplaywidthPixels()-DensityUtils.dp2px(50))/3;
    private PictureSelectView pic_view;
    /**
     * Picture cap checked by uploadPic and passed to the picker.
     */
    private int pic_num=3;
    /**
     * Server ids of uploaded pictures, filled by a successful upload and joined by postData.
     */
    public List<String> picList=new ArrayList<>();
    /**
     * Compressed temporary files for the current upload, kept so both upload callbacks can delete
     * them afterwards.
     */
    private List<File> uploadFile=null;
    private RelativeLayout location_re;
    private TextView my_location;
    private RelativeLayout wifi_re;
    private ImageView del_img_tip;
    private HeadImgWeights head_img;
    private TextView uname;
    private User user;
    private EditText my_remark;
    private TextView task_title_num;

    private TextView sign_time;//签到时间
    /**
     * Sign time from the launching intent's "servertime" extra, shown formatted and sent
     * unchanged.
     */
    private String time ="";
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    /**
     * Chosen location, parsed in onActivityResult; sendData refuses to submit while it is null.
     */
    private LocationMsgModel attenceBean=null;
    private String ruleId="";
    private FieldPersonnelPresenter fieldPersonnelPresenter;
    private int page=1;
    String content="";

    /**
     * Makes a compressed copy of the picture's image path through getFile.
     */
    private File fileDeal(PictureItem item){
        return getFile(item.getImagePath());
    }
    /**
     * Raw AsyncTask. Its single argument is an array whose first element is the picture list, so
     * compression runs on a background thread and the upload starts on the UI thread.
     */
    class UploadTask extends AsyncTask {

        /**
         * Builds a fresh uploadFile list with one compressed file per picture. Any exception
         * leaves the result null, which onFilesPrepared treats as failure.
         */
        protected List<File> prepareFiles(List<PictureItem>... lists){
            List<File> fs=null;
            try{
                uploadFile=new ArrayList<>();
                List<PictureItem> loadList=lists[0];
                for(int i=0;i<loadList.size();i++){
                    uploadFile.add(fileDeal(loadList.get(i)));
                }
                fs=uploadFile;
            }catch(Exception e){
                e.printStackTrace();
            }
            return fs;
        }

        protected void onFilesPrepared(List<File> files){
            super.onPostExecute(files);
            // A null list closes the dialog and shows the failure toast. UploadPic then does
            // nothing because it ignores null.
            if(files==null){
                LoadingDialogHelper2.closeWaittingDialog();
                ToastUtil.show("提交失败");
            }
            UploadPic(files);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The varargs array from execute arrives here as Object[], so it is cast back to
            // List[] before lists[0] is read.
            return prepareFiles((List[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onFilesPrepared((List)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    //上传图片
    public void UploadPic(List<File> files){
        if(files!=null){
            AppLog.warn("upfile",files.size()+"");
            for(int i=0;i<files.size();i++){
                AppLog.warn("upfile",files.get(i).getName());
            }
            // Uploads with page 1. The callback decides whether sign-in continues or stops with a
            // failure toast.
            AvatarUploader.getIns().uploadAvatar(files, page, new ResponseCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    LoadingDialogHelper2.closeWaittingDialog();
                    // Deletes the temporary compressed files on a separate thread so file I/O
                    // stays off the UI thread.
                    new Thread(){
                        @Override
                        public void run() {
                            try{
                                if(uploadFile!=null&&uploadFile.size()>0){
                                    for(int i=0;i<uploadFile.size();i++){
                                        uploadFile.get(i).delete();
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    ToastUtil.show("提交失败");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String res) {
                    AppLog.warn("upfile",res);
                    try{
                        if(!TextUtils.isEmpty(res)){
                            JSONObject json=new JSONObject(res);
                            // Only code "0" counts as success. An empty body, any other code or a
                            // parse exception falls through to onError with the raw response as
                            // the message.
                            if(json.getString("code").equals("0")){
                                Gson gson=new Gson();
                                List<PictureInfoBean> list=gson.fromJson(json.getString("fileInfo"),new TypeToken<List<PictureInfoBean>>(){}.getType());
                                // Replaces, rather than appends to, earlier ids so a repeated
                                // submit does not send stale picture ids.
                                picList.clear();
                                if(list!=null&&list.size()>0){
                                    for(int i=0;i<list.size();i++){
                                        picList.add(list.get(i).getId()+"");
                                    }
                                    //上传成功以后继续提交签到数据
                                }
                                // Sign-in data is sent only after the ids are known; the temporary
                                // files are removed afterwards.
                                postData();
                                new Thread(){
                                    @Override
                                    public void run() {
                                        try{
                                            if(uploadFile!=null&&uploadFile.size()>0){
                                                for(int i=0;i<uploadFile.size();i++){
                                                    uploadFile.get(i).delete();
                                                }
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                                // Returns so the shared onError call below runs only on failure.
                                return;
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    onError(null, new Exception(res));
                }
            });
        }
    }

    /**
     * Writes a compressed JPEG copy of path into a thumbnail folder on external storage, creating
     * the folder first. The name is the MD5 of the source path plus a yyyyMMddHHmmss timestamp, so
     * the same picture processed in different seconds gets distinct files. Compression is done by
     * Md5Utils.compressImageNew with the argument 200.
     */
    private File getFile(String path) {
        String dirPath = Environment.getExternalStorageDirectory()+ "/dianshangbao/thumbnail/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File pic = new File(dirPath + Md5Utils.md5(path)+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");

        try {
            pic.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Md5Utils.compressImageNew(path, pic.getAbsolutePath(), 200);
        return pic;
    }
    private void initView(){
        fieldPersonnelPresenter=new FieldPersonnelPresenter(this);
        user= DataManager.getInstance(BaseApplication.getContext()).getUser();
        Intent intent=getIntent();
        time =intent.getStringExtra("servertime");
        ruleId=intent.getStringExtra("id");
        del_img_tip=(ImageView)findViewById(R.id.del_img_tip);
        pic_view=(PictureSelectView)findViewById(R.id.pic_view);
        // Sets the picture strip height to one tile width plus dp2px(3).
        pic_view.getLayoutParams().height=width+ DensityUtils.dp2px(3);
        pic_view.setiPictureCallBack(new PictureSelectView.IPictureCallBack() {
            @Override
            public void iPictureCallBack(int pos, int state) {
                // State 0 asks for storage and camera permissions before opening the picker. Any
                // other state removes the picture at pos from the shared cache and refreshes the
                // view.
                if(state==0){
                    requestPermission();
                }else{
                    PictureCache.pictures.remove(pos);
                    pic_view.notifyData();
                }
            }
        });
        location_re=(RelativeLayout)findViewById(R.id.location_re);
        location_re.setOnClickListener(this);
        my_location=(TextView)findViewById(R.id.my_location);
        my_location.setOnClickListener(this);
        wifi_re=(RelativeLayout)findViewById(R.id.wifi_re);
        wifi_re.setOnClickListener(this);
        del_img_tip=(ImageView)findViewById(R.id.del_img_tip);
        del_img_tip.setOnClickListener(this);
        // The wifi hint starts hidden when the current network type is already WIFI.
        if(NetworkUtil.GetNetworkType(this).equals("WIFI")){
            wifi_re.setVisibility(View.GONE);
        }
        sign_time=(TextView)findViewById(R.id.sign_time);
        sign_time.setText(DateUtil.stampToDate(time));
        head_img=(HeadImgWeights)findViewById(R.id.head_img);
        uname=(TextView)findViewById(R.id.uname);
        if(user!=null){
            head_img.setData(user.getPic(),user.getName(),40,40);
            uname.setText(user.getName());
        }
        my_remark=(EditText)findViewById(R.id.my_remark);
        task_title_num=(TextView)findViewById(R.id.task_title_num);
        // Limits the remark to 200 characters and keeps the remaining-count label updated.
        my_remark.addTextChangedListener(new MaxLengthWatcher(my_remark,task_title_num,200));
    }

    private void initbar() {
        CommonToolBars bars = getCommonToolBar();
        bars.setmListener(this);
        bars.setTitle("考勤");
        bars.showLeftImageView();
        bars.setrightTitle("确定");
        IntentFilter it=new IntentFilter();
        // This action string equals ConnectivityManager.CONNECTIVITY_ACTION, which the receiver
        // compares against. The registration is balanced by unregisterReceiver in onDestroy.
        it.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(reConnectionBroadcastReceiver,it);
    }

    /**
     * Loads the shared PictureCache into the picture view, skipping an empty or null cache.
     */
    private void picDeal(){
        if(PictureCache.pictures!=null&&PictureCache.pictures.size()>0){
            pic_view.setData(PictureCache.pictures);
        }
    }
    @Override
     public void pictureUpdate() {
        picDeal();
    }
    BroadcastReceiver reConnectionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                //获得ConnectivityManager对象
                connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // No active or available network and any non-WIFI network both show the hint row.
                // Only WIFI hides it.
                if (info == null || !info.isAvailable()) {
                    wifi_re.setVisibility(View.VISIBLE);
                }else{
                    if(NetworkUtil.GetNetworkType(FieldPersonnelActivity.this).equals("WIFI")){
                        wifi_re.setVisibility(View.GONE);
                    }else{
                        wifi_re.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    /**
     * Precondition: attenceBean is non-null. sendData checks this before either path that reaches
     * here. Picture ids are passed as one string with a comma separator, or empty when there are
     * none.
     */
    private void postData(){
        String pic_id="";
        if(picList.size()>0){
            String idstr[]=picList.toArray(new String[0]);
            pic_id=Md5Utils.join(",",idstr);
        }
        LoadingDialogHelper2.showWaittingDialog(this);
        fieldPersonnelPresenter.signInOutSide(user.getVisit_id(),user.getUser_id(),ruleId,attenceBean.getAddress(),
                time,attenceBean.getLongitude(),attenceBean.getLatitude(),content,pic_id);
    }
    /**
     * Validates in order: a remark that is not blank after trimming, then a chosen location. Each
     * failure shows a toast and stops before any upload. The remark is filtered through
     * Md5Utils.stringFilter before being stored in content.
     */
    private void sendData(){
        content=my_remark.getText().toString();
        if(TextUtils.isEmpty(content.trim())){
            ToastUtil.show("签到备注不能为空!");
            return;
        }
        content= Md5Utils.stringFilter(content);
        if(attenceBean==null){
            ToastUtil.show("签到位置不能为空!");
            return;
        }
        // Pictures go through the async compress-and-upload path, and postData runs only after
        // upload success. Without pictures postData runs at once.
        if(PictureCache.pictures.size()>0){
            LoadingDialogHelper2.showWaittingDialog(this);
            new UploadTask().execute(new List[]{PictureCache.pictures});
        }else{
            LoadingDialogHelper2.showWaittingDialog(this);
            postData();
        }
    }

    /**
     * 检测写外部存储的权限
     */
    private void requestPermission(){
        String [] permissions=new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        setPermissions(permissions,new PermissionListener(){
            @Override
            public void permissionGranted() {
                uploadPic();
            }

            @Override
            public void permissionDenied() {
                showNoPermissionTip("缺少权限","该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权",false,"");
            }
        });
    }


    /**
     * Refuses when the cache already holds pic_num pictures. For example, with 3 cached pictures
     * the toast fires and no picker opens. The picker's own callback is empty.
     */
    private void uploadPic(){
        if(PictureCache.pictures.size()>=pic_num){
            ToastUtil.show("你最多只能选择"+pic_num+"个图片");
            return;
        }
        UploadPictureActivity.launch(this, new UploadPictureActivity.UploadCallback() {
            @Override
            public void onUploadSuccess(String url, File file, String type) {

            }
        }, true, 800, 0, 1,pic_num);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is Activity.RESULT_OK. Request code 1 is the one onClick uses when opening
        // the location screen.
        String reslut=data!=null?data.getStringExtra("result"):null;
        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case -1:
                        break;
                    case 1:
                        if(!TextUtils.isEmpty(reslut)){
                            Gson gson=new Gson();
                            attenceBean=gson.fromJson(reslut, new TypeToken<LocationMsgModel>() {
                            }.getType());
                            if(attenceBean!=null){
                                //设置界面显示
                                if(attenceBean.getAddress().startsWith(attenceBean.getCity())){
                                    my_location.setText(attenceBean.getAddress());
                                }else{
                                    my_location.setText(attenceBean.getCity()+attenceBean.getAddress());
                                }
                            }
                        }
                        break;

                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initbar and initView look up views.
        setContentView(R.layout.activity_field_personnel);
        AlbumManager.getIns().addPicUpdateWatcher(this);
        initbar();
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumManager.getIns().removePicUpdateWatcher(this);
        unregisterReceiver(reConnectionBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // The location row and the location text both open the location screen with request code 1
        // and show the waiting dialog first.
        if(v.getId()==R.id.location_re){
            LoadingDialogHelper2.showWaittingDialog(this);
            showForResult(this, GdLocationActivity.class, null, 1, true);
        }else if(v.getId()==R.id.my_location){
            LoadingDialogHelper2.showWaittingDialog(this);
            showForResult(this, GdLocationActivity.class, null, 1, true);
        }else if(v.getId()==R.id.wifi_re){
            Intent it = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(it);
        }else if(v.getId()==R.id.del_img_tip){
            // Hides the hint row only until the next connectivity broadcast decides again.
            wifi_re.setVisibility(View.GONE);
        }
    }
    //获取签到结果
    @Override
    public void getFieldPersonnelResult(String result) {
        // An empty result keeps the screen open. Any non-empty result clears the shared picture
        // cache, broadcasts an "attence" update and finishes; only "0" also shows the success
        // toast.
        if(TextUtils.isEmpty(result)) {
            ToastUtil.show("签到失败");
        }else{
            if(result.equals("0")){
                ToastUtil.show("签到成功");
            }
            PictureCache.pictures.clear();
            DataUpdateBroadcaster.getIns().notifyPUpdate("attence");
            this.finish();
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
        // The toolbar's right title "确定" is the submit action.
        sendData();
        return false;
    }

    /**
     * Keeps an EditText within maxLength characters and writes the remaining count into countView
     * on each change.
     */
    class MaxLengthWatcher implements TextWatcher {
        private int maxLength=10;
        private EditText editText;
        private TextView countView;
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;
        public MaxLengthWatcher(EditText editText,TextView countView,int maxLength) {
            this.editText=editText;
            this.countView=countView;
            this.maxLength=maxLength;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText=s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining count is maxLength minus the current length; e.g. 200 with 37 characters
            // typed shows 163.
            countView.setText("还能输入" + (maxLength-s.length())+"字符");
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart =editText.getSelectionStart();
            selectionEnd= editText.getSelectionEnd();
            // When the text is too long, deletes from the character before the cursor to the
            // selection end, then resets the text and restores the old cursor start.
            if(lastText.length()>maxLength){
                s.delete(selectionStart-1,selectionEnd);
                int tempSelection=selectionStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    }
}
