/*
 * Collects a notice's title, publisher, body and recipient contacts, plus optional pictures, then
 * posts it through NoticeApi and closes with RESULT_OK when the server answers code "0". Picked
 * pictures live in the shared static list Bimp.tempSelectBitmap. PhotoManage calls pictureUpdate
 * after that list changes, which redraws the thumbnail strip, and onDestroy empties the list and
 * unregisters the watcher. Publishing follows a fixed order: submit validates and snapshots the
 * form and recipients, CompressUploadTask shrinks each picture into a temporary JPEG off the main
 * thread, UploadPic sends the files and collects the returned picture ids, and sendAnnouncement
 * posts the notice with those ids. Without pictures, submit goes straight to sendAnnouncement.
 */
package com.qualerix.dianshangbao.oawork;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.dianshangbao.oawork.contact.ContactsActivity;
import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.qualerix.dianshangbao.oawork.model.RequestModel;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.activity.UploadPictureActivity;
import com.qualerix.dianshangbao.photo.model.PicInfoModel;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;
import com.qualerix.dianshangbao.photo.util.ImageItemModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.Request;
import unnamed.NoticeApi;
import unnamed.AvatarUploader2;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.DensityUtils;
import unnamed.Md5Util;
import unnamed.ToastUtil;
import unnamed.DateUtils;

/**
 * 创建发布通知界面
 */
public class AnnouncementCreateActivity extends BaseActivity implements PhotoManage.IPictureUpdate, CommonToolbarListener {
    /**
     * Shows a back image and a "发布" text button; the text button reaches onRightTextListener,
     * which starts submit.
     */
    private CommonToolBar toolBar;
    //标题
    private EditText titleEdit;
    //发布人
    private EditText publisherEdit;
    //公告内容
    private EditText contentEdit;
    //接收部门
    private TextView acceptText;
    //选择的用户
    private List<Contact> selectedContacts;
    /**
     * Set from the contact picker result. When true, the recipient line shows one fixed
     * organisation-wide label instead of the names, and the flag is handed back to the picker with
     * the previous selection.
     */
    private boolean selectAll;
    /**
     * Title, publisher and content are copied from the edit fields in submit and read later by
     * sendAnnouncement, which may run only after the asynchronous compress-and-upload chain, so
     * edits made meanwhile are not sent.
     */
    private String title;
    private String publisher;
    private String content;
    /**
     * Only assigned here, so it stays 1 in this class: upload responses take the non-2 branch, and
     * a single picture object's link is read from "src".
     */
    private int uploadType = 1;
    /**
     * Filled by CompressUploadTask with one compressed file per picked image and deleted after the
     * upload succeeds or fails; null until the first submit with pictures.
     */
    private List<File> tempFiles = null;
    private  LinearLayout picLayout;
    private  TextView addImageView;
    /**
     * Server ids of the uploaded pictures, cleared in submit before each upload and joined into
     * the ids argument of addNotice.
     */
    public List<String> uploadedIds = new ArrayList<>();

    /**
     * Records the latest permission result; only the two permission callbacks write it.
     */
    private boolean hasPermission = false;
    /**
     * Rebuilt from selectedContacts on every valid submit, one id/name pair per recipient, and
     * passed to addNotice.
     */
    private List<RequestModel> requestModels = new ArrayList<>();

    /**
     * Overload for a picked item; it compresses the file found at the item's image path.
     */
    private File compressImage(ImageItem imageItem) {
        return compressImage(imageItem.getImagePath());
    }

    /**
     * Deletes every compressed file on the calling thread; used when the upload server answers a
     * non-zero code.
     */
    private void deleteTempFiles() {
        if (tempFiles != null) {
            for (File f : tempFiles) {
                f.delete();
            }
        }
    }

    /**
     * Writes a compressed copy of the picture at path into a thumbnail folder on external storage
     * and returns that file. The name is the MD5 of the source path plus a 14-digit timestamp to
     * the second, so the same source compressed twice within one second maps to the same file. The
     * folder is created on demand, and a failure creating the empty file is only printed before
     * compression is still attempted.
     */
    private File compressImage(String path) {
        String thumbnailPath = Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/";
        File thumFile = new File(thumbnailPath);
        if (!thumFile.exists()) {
            thumFile.mkdirs();
        }
        File miniFile = new File(thumbnailPath + Md5Util.md5(path) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        try {
            miniFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Md5Util.compressImageNew(path, miniFile.getAbsolutePath(), 200);
        return miniFile;
    }

    /**
     * Wires the toolbar, form fields and click handlers and registers this activity as a
     * PhotoManage watcher; onCreate calls it after setContentView so the findViewById lookups find
     * the layout's views.
     */
    private void initView() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setTitle("新建公告");
        toolBar.showLeftImageView();
        toolBar.showRightTextView();
        toolBar.setrightTitle("发布");
        acceptText = (TextView) findViewById(R.id.tv_announcement_accept);
        titleEdit  = (EditText) findViewById(R.id.annoucement_title);
        publisherEdit = (EditText) findViewById(R.id.publish_text);
        contentEdit = (EditText) findViewById(R.id.announcement_content);
        picLayout = (LinearLayout) findViewById(R.id.pic_li);
        addImageView =  (TextView) findViewById(R.id.iv_announcement_add_image);

        //设置登陆人
        publisherEdit.setText(DataManager.getInstance(AijuApplication.getInstance()).getUser().getName());
        // Opens the contact picker with request code 1, which onActivityResult matches; the
        // previous selection and its select-all flag are passed in only when at least one contact
        // was already chosen.
        findViewById(R.id.re_add_Department).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("action_type", 2);
                bundle.putInt("show_type",4);
                if(selectedContacts != null && selectedContacts.size() > 0) {
                    bundle.putSerializable("selected_data", new ContactsActivity.ContactSelection(selectedContacts, selectAll));
                }
                com.qualerix.dianshangbao.base.BaseActivity.showForResult(AnnouncementCreateActivity.this, ContactsActivity.class, bundle, 1, true);
            }
        });
        // The add-image text doubles as a counter badge, and tapping it goes through the
        // permission check before the picker opens.
        findViewById(R.id.iv_announcement_add_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndPick();
            }
        });
        // Paired with removePicUpdateWatcher in onDestroy.
        PhotoManage.getIns().addPicUpdateWatcher(this);
    }

    //刷新已选图片
    private void refreshImageList(){
        // Rebuilds the thumbnail strip from Bimp.tempSelectBitmap. When the list is empty nothing
        // is redrawn, and any exception is printed and swallowed.
        try {
            if(Bimp.tempSelectBitmap !=null && Bimp.tempSelectBitmap.size()>0){
                addImageView.setBackgroundResource(R.mipmap.announcement_press);
                addImageView.setText(String.valueOf(Bimp.tempSelectBitmap.size()));
                picLayout.removeAllViews();

                // Each thumbnail gets a fifth of the strip width after 84dp, which equals four
                // 21dp right margins, is taken off. For example, with a 1080px strip and 84dp
                // measured as 252px, the width is (1080 - 252) / 5 = 165px. getWidth is 0 before
                // layout, so the strip must already be measured.
                int width = (picLayout.getWidth() - DensityUtils.dip2px(84)) / 5;
                int height = DensityUtils.dip2px(50);
                // One params object for the delete icons and one for the thumbnails and their
                // containers are shared by every view built in the loop, so all items get
                // identical size, margin and alignment.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Md5Util.dp2px(15f), Md5Util.dp2px(15f));
                LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(width,height);
                // Inserting each container at index 0 reverses the order, so the last picked
                // picture appears leftmost.
                for (int i = 0; i < Bimp.tempSelectBitmap.size();  i++) {
                    layparams.rightMargin = DensityUtils.dip2px(21);
                    ImageView img = new ImageView(this);
                    img.setLayoutParams(layparams);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    //删除按钮
                    ImageView delImage = new ImageView(this);
                    delImage.setImageResource(R.drawable.not_allow_icon);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    delImage.setLayoutParams(params);
                    //显示图片的容器
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    relativeLayout.setLayoutParams(layparams);
                    // The tag carries the ImageItem so the delete handler can remove exactly this
                    // entry from the shared list.
                    relativeLayout.setTag(Bimp.tempSelectBitmap.get(i));
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(AnnouncementCreateActivity.this,"是否删除","","确定","取消","");
                            confirmDialog2.show();
                            confirmDialog2.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                                @Override
                                public void doCancel() {
                                    confirmDialog2.dismiss();
                                }

                                @Override
                                public void doConfirm(String jiluStr) {
                                    confirmDialog2.dismiss();
                                    try {
                                        // Removes the item from the shared list and its container
                                        // from the strip, then shows the new count, or restores
                                        // the empty add-image icon when no picture remains.
                                        ImageItem imgItem = (ImageItem) v.getTag();
                                        Bimp.tempSelectBitmap.remove(imgItem);
                                        picLayout.removeView(v);
                                        if (Bimp.tempSelectBitmap.size() == 0) {
                                            addImageView.setBackgroundResource(R.mipmap.announcement_image);
                                            addImageView.setText("");
                                        } else {
                                            addImageView.setText(String.valueOf(Bimp.tempSelectBitmap.size()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
                    relativeLayout.addView(img);
                    relativeLayout.addView(delImage);
                    img.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
                    picLayout.addView(relativeLayout, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int count = picLayout.getChildCount();
                            if (count > 4) {
                                int offset = count - 4;
                            }
                        }
                    }, 100);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限后从系统相册中选择图片
     */
    private void checkPermissionAndPick(){
        // Storage and camera permissions are requested together. The granted callback opens the
        // picker; the denied callback shows a tip instead.
        setPermissions( new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},new BaseActivity.PermissionListener() {
            @Override
            public void permissionDenied() {
                hasPermission= false;
                showNoPermissionTip("缺少权限","该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权",false,"");
            }

            @Override
            public void permissionGranted() {
                hasPermission= true;
                openPicker();
            }
        });
    }

    private void openPicker(){
        // Once five pictures are picked, a toast built from the only_choose_img_num format string
        // and 5 replaces the picker. For example, with 4 picked the picker opens; with 5 it does
        // not.
        int maxSelectNum = 5;
        if (Bimp.tempSelectBitmap.size() >= maxSelectNum) {
            TwoButtonDialog.toast(String.format(getResources().getString(R.string.only_choose_img_num), maxSelectNum));
        } else {
            UploadPictureActivity.launch(this, null, true, 150, 0, 1, 5);
        }
    }

    /**
     * 同步选中的图片
     */
    private void syncSelectedImages() {
        // Copies each selected ImageItem into an ImageItemModel. The file path is copied only when
        // the item has a file, and the date is formatted with DateUtils only when present, so
        // either may stay unset.
        List<ImageItemModel> sList = new ArrayList<>();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                ImageItemModel imageItemModel = new ImageItemModel();
                ImageItem model = Bimp.tempSelectBitmap.get(i);
                if (model.getFile() != null) {
                    imageItemModel.setFilePath(Bimp.tempSelectBitmap.get(i).getFile().getAbsolutePath());
                }
                imageItemModel.setImageId(Bimp.tempSelectBitmap.get(i).imageId);
                imageItemModel.setImagePath(Bimp.tempSelectBitmap.get(i).getImagePath());
                imageItemModel.setSelected(Bimp.tempSelectBitmap.get(i).isSelected());
                imageItemModel.setThumbnailPath(Bimp.tempSelectBitmap.get(i).getThumbnailPath());
                if (model.getPicdate() != null) {
                    imageItemModel.setPicdate(DateUtils.dateFormatAll(Bimp.tempSelectBitmap.get(i).getPicdate()));
                }
                sList.add(imageItemModel);
            }
    }

    private void submit() {
        // Recipients are checked first, then a non-empty title, publisher and content; a failed
        // check shows a toast and returns before any dialog or network work.
        title = titleEdit.getText().toString();
        publisher = publisherEdit.getText().toString();
        content = contentEdit.getText().toString();
        if(selectedContacts == null || selectedContacts.size() == 0) {
            ToastUtil.show("请选择添加接受部门");
            return ;
        }else if(TextUtils.isEmpty(title) || TextUtils.isEmpty(publisher) || TextUtils.isEmpty(content)) {
            ToastUtil.show("请填写相关内容");
            return;
        }else {
            // Cleared first so a repeated submit does not send recipients twice.
            requestModels.clear();
            for(int i=0;i<selectedContacts.size();i++) {
                RequestModel requst = new RequestModel();
                requst.setId(selectedContacts.get(i).getContactId());
                requst.setName(selectedContacts.get(i).getContactName());
                requestModels.add(requst);
            }
        }

        //检测有无图片选择
        if (Bimp.tempSelectBitmap.size() > 0) {
            // The waiting dialog stays open across compression and upload; UploadPic's error paths
            // and sendAnnouncement's fail callback close it.
            LoadingDialog.showWaittingDialog(AnnouncementCreateActivity.this);
            // Ids from an earlier attempt are dropped so the notice carries only this attempt's
            // pictures.
            uploadedIds.clear();
            // 异步压缩上传图片
            new CompressUploadTask().execute(new List[]{Bimp.tempSelectBitmap});
        } else {
            //发布消息
            LoadingDialog.showWaittingDialog(AnnouncementCreateActivity.this);
            sendAnnouncement();
        }
    }

    private void sendAnnouncement() {
        // With no uploaded pictures, ids stays the empty string.
        String ids = "";
        if(uploadedIds.size()>0){
            ids=Md5Util.join(",", uploadedIds.toArray(new String[uploadedIds.size()]));
        }
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        // Sends the logged-in user's visit id and user id, the picture ids, an empty string, the
        // snapshot fields and the recipient list; the response body arrives as a String.
        NoticeApi.getIns().addNotice(user.getVisit_id(), user.getUser_id(), ids, "", title, content, publisher, requestModels, new Callback<String>() {
            @Override
            public boolean fail(String data, String json) {
                // Closes the waiting dialog on request failure so the screen becomes usable again.
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String data, String json) {
                Log.d("Notice", "data:" + data + "json:" + json);
                try{
                    // Success means the JSON field "code" equals "0". The activity then returns
                    // RESULT_OK with an empty "result" extra and finishes; any other code only
                    // shows a failure toast, and a parse error is printed.
                    JSONObject jobj = new JSONObject(json);
                    String code = jobj.getString("code");
                    if(code.equals("0")){
                        ToastUtil.show("发布成功");
                        Intent intent = new Intent();
                        intent.putExtra("result", "");
                        AnnouncementCreateActivity.this.setResult(RESULT_OK, intent);
                        AnnouncementCreateActivity.this.finish();
                    }else{
                        ToastUtil.show("发布失败");
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        },String.class);
    }

    //上传图片
    public void UploadPic(List<File> file) {
        // Does nothing for null, which is how a failed compression arrives. The first file's name
        // is logged, so a non-null list is expected to hold at least one file.
        if (file != null) {
            LogUtil.w("img", file.get(0).getName());
            AvatarUploader2.getIns().uploadAvatar(file, uploadType,
                    new HttpUtil.HttpCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // On a network error the dialog closes, the compressed files are
                            // deleted on a background thread, and the exception message is
                            // appended to the failure toast.
                            LoadingDialog.closeWaittingDialog();
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // 压缩后的图片临时文件
                                        if (tempFiles != null && tempFiles.size() > 0) {
                                            for (int i = 0; i < tempFiles.size(); i++) {
                                                tempFiles.get(i).delete();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            ToastUtil.show("提交失败" + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String resp) {
                            LogUtil.w("upfile", resp);
                            try {
                                // An empty response body is skipped without further handling.
                                if (!TextUtils.isEmpty(resp)) {

                                    JSONObject jobj = new JSONObject(resp);
                                    String code = jobj.getString("code");
                                    if (code.equals("0")) {
                                        String result = "";
                                        // 当选择了多张照片时 ，会有多个id返回 // 格式（[{},{}]）
                                        if (uploadType != 2) {
                                            // "data" holds a JSON string whose "result" is either
                                            // an array of picture objects or a single object, and
                                            // a "[" anywhere in it selects the array path. For
                                            // example, an array of two pictures adds two ids to
                                            // uploadedIds, while a single object adds its "id".
                                            JSONObject jobj_result = new JSONObject(jobj.getString("data"));
                                            result = jobj_result.getString("result");
                                            if (result.indexOf("[") > -1) {
                                                List<PicInfoModel> imgModels = new Gson().fromJson(result,
                                                        new TypeToken<List<PicInfoModel>>() {
                                                        }.getType());
                                                if (imgModels != null && imgModels.size() > 0) {
                                                    for (int i = 0; i < imgModels.size(); i++) {
                                                        uploadedIds.add(imgModels.get(i).getId() + "");
                                                    }
                                                }
                                            } else {
                                                JSONObject item = new JSONObject(result);
                                                String imgUrl = "";
                                                String imgThumbUrl = "";
                                                if (uploadType == 1) {
                                                    imgUrl = item.getString("src");
                                                } else {
                                                    imgUrl = item.getString("full_file");
                                                    imgThumbUrl = item.getString("full_file_thumb");
                                                }
                                                String itemId = item.getString("id");
                                                LogUtil.w("upfile", imgUrl);
                                                uploadedIds.add(itemId);
                                            }
                                        } else {
                                            result = new JSONObject(jobj.getString("data")).getString("result");
                                        }


                                        // The notice is posted only after the ids are collected;
                                        // the temporary files are then removed on a separate
                                        // thread while the post is in flight.
                                        sendAnnouncement();

                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // 压缩后的图片临时文件
                                                    if (tempFiles != null && tempFiles.size() > 0) {
                                                        for (int i = 0; i < tempFiles.size(); i++) {
                                                            tempFiles.get(i).delete();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        // A non-zero code closes the dialog, shows a failure toast
                                        // and deletes the temp files on the calling thread.
                                        LoadingDialog.closeWaittingDialog();
                                        ToastUtil.show("提交失败");
                                        deleteTempFiles();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LoadingDialog.closeWaittingDialog();
                                ToastUtil.show("提交失败");
                            }
                        }
                    });
        }
    }
    /**
     * A raw AsyncTask: doInBackground compresses off the main thread, and onPostExecute hands the
     * files to UploadPic on the main thread. submit executes it with Bimp.tempSelectBitmap as its
     * only parameter.
     */
    class CompressUploadTask extends AsyncTask {

        // 压缩图片
        protected List<File> compressImages(List<ImageItem>... params) {
            // Any exception during compression leaves compressFiles null, so onFilesReady reports
            // failure; files compressed before the exception stay listed in tempFiles.
            List<File> compressFiles = null;
            try {
                // Assigning the field here lets the upload callbacks find the same files to
                // delete.
                tempFiles = new ArrayList<File>();
                List<ImageItem> data = params[0];
                for (int i = 0; i < data.size(); i++) {
                    tempFiles.add(compressImage(data.get(i)));
                }
                compressFiles = tempFiles;
            } catch (Exception e) {

            }
            return compressFiles;
        }

        protected void onFilesReady(List<File> files) {
            super.onPostExecute(files);
            // Null shows the failure toast and closes the dialog; UploadPic then returns without
            // uploading.
            if (files == null) {
                LoadingDialog.closeWaittingDialog();
                ToastUtil.show("提交失败");
            }
            UploadPic(files);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return compressImages((List<ImageItem>[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Casts back to a file list because the raw AsyncTask passes results as Object.
            this.onFilesReady((List<File>) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no data, such as a cancelled picker, is ignored; the resultCode switch
        // then limits handling to RESULT_OK.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("result");
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // Request code 1 is the contact picker started from the department row;
                        // its result bundle carries a ContactSelection under "data".
                        ContactsActivity.ContactSelection selection = (ContactsActivity.ContactSelection) bundle.getSerializable("data");
                        if(selection != null) {
                            selectedContacts = selection.contacts;
                            selectAll = selection.selectAll;
                            if(selectAll) {
                                acceptText.setText("星河集团");
                            }else {
                                // Names are joined with ", " and the last one is followed by
                                // padding spaces; for example, contacts A and B give "A, B" plus
                                // trailing spaces.
                                StringBuilder sb = new StringBuilder();
                                for(int i=0;i<selectedContacts.size();i++) {
                                    sb.append(selectedContacts.get(i).getContactName());
                                    if(i != selectedContacts.size()-1) {
                                        sb.append(", ");
                                    }else {
                                        sb.append("            ");
                                    }
                                }
                                acceptText.setText(sb.toString());
                            }

                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_create);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Bimp.tempSelectBitmap is static and shared, so clearing it keeps these picks out of
            // the next screen that uses it; removing the watcher stops picture callbacks after
            // destruction.
            Bimp.tempSelectBitmap.clear();
            PhotoManage.getIns().removePicUpdateWatcher(this);
        }catch(Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLeftImageListener() {
        // The back image behaves like the system back key.
        this.onBackPressed();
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
        // The "发布" text starts the whole publish flow.
        submit();
        return true;
    }

	@Override
	public void pictureUpdate() {
		// Redraws the strip before copying the selection into ImageItemModel entries.
		refreshImageList();
		syncSelectedImages();
	}
}
