/*
 * A screen where the user writes a greeting to a person taken from the intent and may attach up to
 * three pictures before sending it. Pressing send reads the text and posts it at once if no
 * pictures are chosen. Otherwise a background task first compresses each picture in
 * PictureCache.pictures into a timestamped JPEG on external storage, AvatarUploader uploads those
 * files, and the returned attachment ids are gathered in picList before postData runs. The
 * presenter reports back through getSendBlessRet, which closes the waiting dialog, re-enables the
 * button and, on success, clears the shared static picture list and finishes. The activity
 * registers as an AlbumManager watcher in onCreate and unregisters in onDestroy, and each picture
 * update redraws pic_view.
 */
package com.qualerix.hrm.library.activity;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.albumlibrary.AlbumManager;
import com.qualerix.albumlibrary.activity.UploadPictureActivity;
import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.ISendBlessView;
import com.qualerix.hrm.library.attence.view.PictureSelectView;
import com.qualerix.hrm.library.bean.UseInfoBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.qualerix.hrm.library.weiget.EditChangedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.net.callback.ResultCallback;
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
import unnamed.ImageItem2;
import unnamed.AppLog;
import unnamed.LoadingDialogHelper;
import unnamed.DensityUtils;
import unnamed.Md5Utils;
import unnamed.ToastUtil;
import unnamed.Request;

public class SendBlessActivity extends BaseActivity implements View.OnClickListener, AlbumManager.PictureUpdateWatcher,ISendBlessView,ToolbarListener {
    private TextView send_bless;
    private EditText bless_content;
    private TextView bless_content_num;
    private PictureSelectView pic_view;
    /**
     * One third of the screen width after subtracting 50dp; for example, a 1080px screen where
     * dp2px(50) gives 150 yields (1080 - 150) / 3 = 310px, which sets the height of the picture
     * row.
     */
    private int width = (DensityUtils.getDisplaywidthPixels() - DensityUtils.dp2px(50)) / 3;
    /**
     * Maximum number of attached pictures, checked in uploadPic and passed to the picture picker.
     */
    private int pic_num=3;
    /**
     * Captured in sendBless and read later by postData, which may run only after the upload
     * callback returns.
     */
    private String content="";
    private TextView send_to;
    /**
     * Attachment ids returned by the upload, cleared at the start of every send and joined with
     * commas in postData.
     */
    public List<String> picList=new ArrayList<>();
    private User user;
    /**
     * Compressed files for the current send, replaced by a new list on each conversion.
     */
    private  List<File> uploadFile=null;
    private HeartCarePresenter  heartCarePresenter=null;

    private UseInfoBean useInfoBean;//我的亲人用户实体类
    /**
     * Replaced by the intent extras in initView and read again in getSendBlessRet for the "pos"
     * value.
     */
    private Bundle bundle=new Bundle();
    private int send_type=1;//发送心语类型1，发到微家，2发到我的亲人
    /**
     * Nothing in this class assigns another value, so onResponse takes the branch that reads ids
     * from data.result.
     */
    private int uploadType=1;//上传图片类型1.录用2获取缩略图
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initbar and initView, because both look up views in it.
        setContentView(R.layout.activity_send_bless);
        AlbumManager.getIns().addPicUpdateWatcher(this);
        initbar();
        initView();
    }

    /**
     * Returns a compressed copy of the picture's image path, not the original file.
     */
    private File fileDeal(PictureItem item){
        return getFile(item.getImagePath());
    }


    /**
     * Builds the name as the MD5 of the source path followed by a yyyyMMddHHmmss stamp, so the
     * same picture sent in different seconds gets separate files. A failing createNewFile is only
     * printed, and the path still goes to Md5Utils.compressImageNew with the value 200.
     */
    private File getFile(String key){
        String path = Environment.getExternalStorageDirectory() +
                "/dianshangbao/thumbnail/";
        File file = new File(path);
        // mkdirs creates the whole directory chain on first use, and its result is not checked.
        if (!file.exists()){
            file.mkdirs();
        }

        File file1 = new File(path+ Md5Utils.md5(key)+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg");
        try {
            file1.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Md5Utils.compressImageNew(key,file1.getAbsolutePath(),200);

        return file1;
    }


    private void initView(){
        user=DataManager.getInstance(BaseApplication.getContext()).getUser();
        heartCarePresenter=new HeartCarePresenter(this);


        // initView expects a "user" parcelable and a "pos" int in the extras. Bundle.getInt
        // returns 0 for a missing key, so a missing "pos" also gives send_type 2.
        bundle=getIntent().getExtras();

        useInfoBean= (UseInfoBean)bundle.getParcelable("user");
        // A "pos" of -1 keeps send_type 1, and any value from 0 up selects 2.
        if (bundle.getInt("pos")>-1){
            send_type=2;
        }
        send_to= (TextView) findViewById(R.id.send_to);
        send_to.setText("to:"+useInfoBean.getBirthUserInfo().getName());
        send_bless= (TextView) findViewById(R.id.send_bless);
        send_bless.setOnClickListener(this);

        bless_content= (EditText) findViewById(R.id.bless_content);
        bless_content_num= (TextView) findViewById(R.id.bless_content_num);
        // The listener gets the edit text, the counter view and the value 200.
        bless_content.addTextChangedListener(new EditChangedListener(bless_content,bless_content_num,200));

        pic_view= (PictureSelectView) findViewById(R.id.pic_view);
        // The row is one picture cell high plus 3dp.
        pic_view.getLayoutParams().height=width+ DensityUtils.dp2px(3);
        pic_view.setiPictureCallBack(new PictureSelectView.IPictureCallBack() {
            @Override
            public void iPictureCallBack(int posion, int type) {

                // Type 0 means add a picture, which first asks for permissions. Any other type
                // removes the picture at that position from the shared static list and redraws the
                // view.
                if (type==0){
                    requestPermission();
                }else {
                    PictureCache.pictures.remove(posion);
                    pic_view.notifyData();
                }
            }
        });
    }
    private void initbar(){
        com.my.baselibrary.weidiget.toolbar.CommonToolBars commonToolBar=getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("送祝福");
        commonToolBar.showLeftImageView();
    }
    private void picDeal(){
        if (PictureCache.pictures!=null&&PictureCache.pictures.size()>0){
            pic_view.setData(PictureCache.pictures);
        }

    }
    private void postData(){

        String accessories;
        // With ids 12 and 15 this gives "12,15", and with no pictures an empty string is sent.
        if (picList.size()>0){
            accessories= Md5Utils.join(",",picList.toArray(new String[picList.size()]));
        }else {

            accessories= "";
        }
        // send_type is sent as the string "1" or "2".
        heartCarePresenter.sendGreetings(user.getVisit_id(),user.getUser_id(), useInfoBean.getBirthUserInfo().getReceiveUid(),accessories,content,send_type+"");
    }
    /**
     * Compresses off the main thread. onPostExecute runs on the UI thread and passes the result to
     * uploadFiles.
     */
    class ThumbnailUploadTask extends AsyncTask<List<PictureItem>,Void,List<File>>{

        @Override
        protected List<File> doInBackground(List<PictureItem>... lists) {
            return convertToFiles(lists);
        }

        @Override
        protected void onPostExecute(List<File> files) {
            uploadFiles(files);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Fills the uploadFile field; UploadPic later deletes the files of the list it is handed.
         * Any exception returns null, and UploadPic then restores the send button and shows a
         * message.
         */
        private List<File> convertToFiles(List<PictureItem>... list) {
            List<File> files=null;
            try {
                uploadFile = new ArrayList<>();
                // Only the first list of the varargs is read, and it is PictureCache.pictures
                // itself, as passed by sendBless.
                List<PictureItem> items = list[0];
                for (int i = 0; i < items.size(); i++) {
                    uploadFile.add(fileDeal(items.get(i)));
                }

                files= uploadFile;
            } catch (Exception e) {
            }
           return files;

        }

        /**
         * Called from onPostExecute, so UploadPic and the uploader call start on the UI thread.
         */
        protected  void uploadFiles(List<File> files){
            super.onPostExecute(files);
            UploadPic(files);
        }
    }
    /**
     * Asks for storage and camera permissions together. Only a grant opens the picker; a denial
     * shows a tip.
     */
    private void requestPermission(){
        setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void permissionDenied() {
                showNoPermissionTip("缺少权限","该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权",false,"");
            }

            @Override
            public void permissionGranted() {
                uploadPic();
            }
        });
    }

    /**
     * Empty text returns before the button is touched. Otherwise the button is disabled until
     * uploadFailed or getSendBlessRet restores it, which blocks a second send while one is
     * running.
     */
    private void sendBless(){
         content=bless_content.getText().toString();
        if (TextUtils.isEmpty(content)){
            ToastUtil.show("祝福内容不能为空!");
            return;
        }
        send_bless.setText("正在发送");
        send_bless.setEnabled(false);
        // Clearing here keeps ids from an earlier failed attempt out of this send.
        picList.clear();
        if (PictureCache.pictures.size()>0) {
            LoadingDialogHelper.showWaittingDialog(this);
            new ThumbnailUploadTask().execute(PictureCache.pictures);
        }else {
            LoadingDialogHelper.showWaittingDialog(this);
            postData();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_bless) {
            sendBless();
        }

    }

    /**
     * 上传图片
     */
    private void uploadPic(){
        // With three pictures already chosen, only the toast appears. The picker callback is
        // empty, so pic_view changes only through pictureUpdate and the remove path in initView.
        if(PictureCache.pictures.size() >= pic_num){
            ToastUtil.show("你最多只能选择"+pic_num+"个图片");
        }else{

            UploadPictureActivity.launch(this,new UploadPictureActivity.UploadCallback() {
                @Override
                public void onUploadSuccess(String path, File resource, String url) {

                }
            }, true, 800, 0,1, pic_num);
        }

    }

    /**
     * 上传图片
     * @param fileList
     */
    public void UploadPic(final List<File> fileList){
        // A null list means the conversion threw, which ends in uploadFailed(null).
        if (fileList!=null) {
            AppLog.warn("upfile", fileList.size() + "");
            for (int i = 0; i < fileList.size(); i++) {
                AppLog.warn("upfile", fileList.get(i).getName());
            }
            // All files go up in one uploader call, with uploadType passed along.
            AvatarUploader.getIns().uploadAvatar(fileList, uploadType, new ResultCallback<String>(){
                @Override
                public void onError(Request request, Exception e) {
                    uploadFailed(fileList);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String o) {
                    AppLog.warn("upfile",o);
                    // The flag gathers every non-success outcome into one uploadFailed call: an
                    // empty response, a code other than "0", or an exception while parsing.
                    boolean sent=false;
                    try{
                        if (!TextUtils.isEmpty(o)) {
                            JSONObject jsonObject = new JSONObject(o);
                            // Only code "0" counts as success. Any other code, or an exception
                            // while parsing, restores the button and shows a message.
                            if (jsonObject.getString("code").equals("0")) {
                                //做成功后的处理
                                if (uploadType != 2) {
                                    String resultVal = jsonObject.getString("data");
                                    String resultContent = new JSONObject(resultVal).getString("result");
                                    // data.result is either a JSON array, where each element's id
                                    // is added, or one object, whose "id" is added. For example,
                                    // [{"id":7},{"id":9}] adds "7" and "9".
                                    if(resultContent.indexOf("[")>-1){
                                        List<ImageItem2> imageItems = new Gson().fromJson(resultContent, new TypeToken<List<ImageItem2>>() {
                                        }.getType());
                                        if(imageItems!=null&&imageItems.size()>0){
                                            for (int i = 0; i < imageItems.size(); i++) {
                                                picList.add(imageItems.get(i).getId()+"");
                                            }
                                        }
                                    }else {
                                        JSONObject newobj =new JSONObject(resultContent);
                                        String imgname="";
                                        if(uploadType==1){
                                            imgname=newobj.getString("full_file");
                                        }else {
                                            imgname=newobj.getString("full_file");
                                            newobj.getString("full_file_thumb");
                                        }
                                        String accessories_id=newobj.getString("id");
                                        AppLog.warn("upfile",imgname);
                                        picList.add(accessories_id);
                                    }


                                }else {
                                    String resultVal = jsonObject.getString("data");
                                    JSONObject jobj=new JSONObject(resultVal);
                                    jobj.getString("result");
                                }
                               // The temporary files are deleted only after postData has started,
                               // because the ids are already recorded and the files are no longer
                               // needed.
                               sent=true;
                               postData();
                               deleteFiles(fileList);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (!sent){
                        uploadFailed(fileList);
                    }
                }
            });

        }else {
            uploadFailed(null);
        }

    }

    /** Closes the dialog, puts the send button back, deletes the given files and tells the user. */
    private void uploadFailed(List<File> files){
        LoadingDialogHelper.closeWaittingDialog();
        send_bless.setText("送祝福");
        send_bless.setEnabled(true);
        deleteFiles(files);
        ToastUtil.show("提交失败");
    }

    /**
     * Deletes on a separate thread. A null or empty list does nothing, and each delete result is
     * ignored.
     */
    private void deleteFiles(final List<File> files){
        new Thread(){
            @Override
            public void run() {
                try{
                    if (files!=null&&files.size()>0) {
                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).delete();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }
    @Override
    public void getSendBlessRet(String type) {
        LoadingDialogHelper.closeWaittingDialog();
        send_bless.setText("送祝福");
        send_bless.setEnabled(true);
        if (type.equals("success")){
            ToastUtil.show("发送成功");
            // The static list is cleared only on success, so the next open of this screen starts
            // with no pictures.
            PictureCache.pictures.clear();
            // Other screens are told about the update only when "pos" is present and not negative.
            if (bundle.containsKey("pos")&&bundle.getInt("pos")>-1){
                DataUpdateBroadcaster.getIns().notifyPUpdate(bundle.getInt("pos"));
            }
            finish();
        }else {
            ToastUtil.show("发送失败");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with addPicUpdateWatcher in onCreate.
        AlbumManager.getIns().removePicUpdateWatcher(this);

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
    public void pictureUpdate() {
        picDeal();
    }
}
