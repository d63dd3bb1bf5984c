/*
 * Shows one colleague's birthday or work-anniversary card and sends them a greeting with pictures,
 * capped at pic_num. onCreate registers with AlbumManager, sets up the toolbar, reads the intent
 * extras and asks HeartCarePresenter for the recipient's details; the reply fills the card through
 * getUserBirhtdayInfo and sets useInfoBean. On send, sendBless checks the input. When PictureCache
 * holds pictures, FileDealTask compresses them off the main thread, UploadPic uploads them and
 * turns the returned ids into picList, and postData sends the text, ids and send_type.
 * getSendBlessRet restores the button and, on success, clears the shared picture cache and closes
 * the screen; PictureCache.pictures is static state read by the picker path, the grid and the send
 * path alike.
 */
package com.qualerix.hrm.library.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.albumlibrary.AlbumManager;
import com.qualerix.albumlibrary.activity.UploadPictureActivity;
import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.ISendBlessView;
import com.qualerix.hrm.library.activity.view.IUserBirthdayView;
import com.qualerix.hrm.library.attence.view.PictureSelectView;
import com.qualerix.hrm.library.bean.AnniversaryCareListBean;
import com.qualerix.hrm.library.bean.PictureInfoBean;
import com.qualerix.hrm.library.bean.UseInfoBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.qualerix.hrm.library.weiget.EditChangedListener;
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
import unnamed.DensityUtils;
import unnamed.NumberSpanUtils;
import unnamed.DateUtil;
import unnamed.Md5Utils;
import unnamed.ToastUtil;
import unnamed.Request;

/**
 * Serves as the view for HeartCarePresenter's detail and send results, the toolbar listener, the
 * click listener for the send button, and an album watcher whose pictureUpdate refreshes the
 * picture grid.
 */
public class SendblessingsActivity extends BaseActivity implements View.OnClickListener, AlbumManager.PicUpdateWatcher, ISendBlessView, IUserBirthdayView, ToolbarListener {

    private LinearLayout main_li, main_send_bless;

    private TextView totday_tip, birthday, uname, depart, send_to, send_bless, bless_content_num;

    private EditText bless_content;

    private HeadImgWeights head_img;

    private ImageView pic_tips;

    private PictureSelectView pic_view;
    /**
     * Recipient id from the intent extras, used only to request details; the id postData actually
     * sends comes from the fetched useInfoBean.
     */
    private String receiveUid = "";
    /**
     * Row of the caller's list, set only when the intent carries a user extra; -1 means no row, so
     * getSendBlessRet skips the DataUpdateBroadcaster call.
     */
    private int pos = -1;
    /**
     * Side of one grid cell: screen width minus 50dp, split into three. For example a 1080px
     * screen at density 3 gives (1080 - 150) / 3 = 310px.
     */
    private int width = (DensityUtils.getDisplaywidthPixels() - DensityUtils.dp2px(50f)) / 3;
    /**
     * Limit on selected pictures, checked in uploadPic and passed to the picker.
     */
    private int pic_num = 3;
    private User user;
    private String content = "";
    /**
     * Server file ids of the uploaded pictures, rebuilt from each successful upload response and
     * joined with commas in postData.
     */
    public List<String> picList = new ArrayList<String>();
    /**
     * Compressed temporary copies made by FileDealTask; both upload callbacks delete them on a
     * background thread.
     */
    private List<File> uploadFile = null;
    private Bundle bundle = new Bundle();
    private int send_type = 1;//1一般生日,2在职关怀
    private HeartCarePresenter heartCarePresenter;
    /**
     * sato0 shrinks a panel horizontally from full width to nothing about the parent's centre, and
     * sato1 grows it back, so together they make a card flip.
     */
    private ScaleAnimation sato0 = new ScaleAnimation(1f, 0f, 1f, 1f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);
    private ScaleAnimation sato1 = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f, ScaleAnimation.RELATIVE_TO_PARENT, 0.5f);

    private UseInfoBean useInfoBean;
    /**
     * Anniversary-list entry from the intent; when present, getUserBirhtdayInfo takes the headline
     * and date from it instead of from the birthday.
     */
    private AnniversaryCareListBean listbean;
    private UseInfoBean useInfoBeans;
    /**
     * Page value handed to AvatarUploader with each upload; nothing in this class changes it from
     * 1.
     */
    private int uploadPage = 1;

    /**
     * Returns the compressed copy of the picked picture's file, made by getFile.
     */
    private File fileDeal(PictureItem path) {
        File upload = getFile(path.getImagePath());
        return upload;
    }

    /**
     * Compresses the image at path into a new file in a thumbnail folder on external storage and
     * returns that file. The name is the MD5 of the source path followed by the current time to
     * the second, so different sources or different seconds give different names.
     */
    private File getFile(String path) {
        String dstPath = Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/";
        File dstFile = new File(dstPath);
        File upload = null;
        // mkdirs also creates any missing parent folders, so the first send on a device does not
        // need the folder to exist.
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timestr = sdf.format(new Date());
        dstPath = dstPath + Md5Utils.md5(path) + timestr + ".jpg";
        upload = new File(dstPath);
        // A failed createNewFile is only logged; compression still writes to the same path.
        try {
            upload.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Md5Utils.compressImageNew(path, upload.getAbsolutePath(), 200);
        return upload;
    }

    /**
     * Wires the flip between the info panel main_li and the send panel main_send_bless. A tap
     * anywhere on root shrinks whichever panel is showing. When that ends, visibility is swapped
     * and the other panel grows with sato1.
     */
    private void initScale() {
        main_li = (LinearLayout) findViewById(R.id.main_li);
        main_send_bless = (LinearLayout) findViewById(R.id.main_send_bless);
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (main_li.getVisibility() == View.VISIBLE) {
                    main_li.startAnimation(sato0);
                } else {
                    main_send_bless.startAnimation(sato0);
                }
            }
        });

        // Starts with the info panel shown; the listeners below read main_li's visibility to tell
        // which panel is on screen.
        showImage1();

        // Each half of the flip lasts 500 ms, so a full turn takes one second.
        sato0.setDuration(500);
        sato1.setDuration(500);

        sato0.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            // Only sato0 has a listener, so this runs after the shrink half; the grow half ends
            // with nothing more to do.
            @Override
            public void onAnimationEnd(Animation arg0) {
                if (main_li.getVisibility() == View.VISIBLE) {


                    // Clears the finished animation from the panel being hidden before the other
                    // panel starts growing.
                    main_li.setAnimation(null);

                    showImage2();
                    main_send_bless.startAnimation(sato1);
                } else {
                    main_send_bless.setAnimation(null);
                    showImage1();
                    main_li.startAnimation(sato1);
                }
            }
        });

    }

    /**
     * Reads the extras, binds the views, sets up the picture grid and starts the detail request
     * whose answer arrives in getUserBirhtdayInfo.
     */
    private void initView() {
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        heartCarePresenter = new HeartCarePresenter(this);

        // This local Bundle shadows the bundle field; the extras hold receiveUid and, for a send
        // from the anniversary list, also user and pos.
        Bundle bundle = getIntent().getExtras();
        receiveUid = bundle.getString("receiveUid");
        // A user extra marks an anniversary send: it supplies listbean and pos and switches
        // send_type to 2.
        if (bundle.containsKey("user")) {
            listbean = (AnniversaryCareListBean) bundle.getSerializable("user");
            pos = bundle.getInt("pos");
            send_type = 2;
        }
        AppLog.w("mk", receiveUid + "----1");
        totday_tip = (TextView) findViewById(R.id.totday_tip);
        birthday = (TextView) findViewById(R.id.birthday);
        head_img = (HeadImgWeights) findViewById(R.id.head_img);
        uname = (TextView) findViewById(R.id.uname);
        depart = (TextView) findViewById(R.id.depart);
        pic_tips = (ImageView) findViewById(R.id.pic_tips);
        send_to = (TextView) findViewById(R.id.send_to);
        send_bless = (TextView) findViewById(R.id.send_bless);
        send_bless.setOnClickListener(this);
        bless_content = (EditText) findViewById(R.id.bless_content);
        bless_content_num = (TextView) findViewById(R.id.bless_content_num);

        bless_content.addTextChangedListener(new EditChangedListener(bless_content, bless_content_num, 200));
        pic_view = (PictureSelectView) findViewById(R.id.pic_view);
        // Makes the grid one cell tall plus 3dp; the params object is changed in place before the
        // first layout pass.
        ViewGroup.LayoutParams lp = pic_view.getLayoutParams();
        lp.height = width + DensityUtils.dp2px(3f);
        // tap 0 opens the picker after a permission check; any other tap removes the picture at
        // postion from the shared cache and redraws the grid.
        pic_view.setiPictureCallBack(new PictureSelectView.IPictureCallBack() {
            @Override
            public void iPictureCallBack(int postion, int tap) {
                if (tap == 0) {
                    requestPermission();
                } else {
                    PictureCache.pictures.remove(postion);
                    pic_view.notifyData();
                }
            }
        });
        LoadingDialogHelper2.showWaittingDialog(this);
        // Passes the logged-in user's visit and user ids along with the recipient id.
        heartCarePresenter.getBirthDetail(user.getVisit_id(), user.getUser_id(), receiveUid);
    }

    /**
     * Titles the shared toolbar and shows its left icon, whose tap reaches onLeftImageListener and
     * closes the screen.
     */
    private void initbar() {
        CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        getIntent().getExtras();
        commonToolBar.setTitle("送祝福");
        commonToolBar.showLeftImageView();
    }

    /**
     * Refreshes the grid from PictureCache; a null or empty cache leaves the grid as it was.
     */
    private void picDeal() {
        if (PictureCache.pictures != null && PictureCache.pictures.size() > 0) {
            pic_view.setData(PictureCache.pictures);
        }
    }

    /**
     * When no picture ids were collected the pictures field is sent empty, otherwise as the ids
     * joined with commas. This requires getUserBirhtdayInfo to have set useInfoBean first, or it
     * throws.
     */
    private void postData() {
        String pictures = "";
        // For example, ids 12 and 34 give "12,34".
        if (picList.size() > 0) {
            pictures = Md5Utils.join(",", picList.toArray(new String[0]));
        }
        // send_type + "" turns the int into the string the presenter takes, so 2 becomes "2".
        heartCarePresenter.sendGreetings(user.getVisit_id(), user.getUser_id(), useInfoBean.
                getBirthUserInfo().getReceiveUid(), pictures, content, send_type + "");
    }

    /**
     * On grant it continues to uploadPic, which opens the picker; on denial a tip explains that
     * storage and camera rights are needed.
     */
    private void requestPermission() {
        //request permission
        setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void permissionGranted() {
                //user granted the permission
                uploadPic();
            }

            @Override
            public void permissionDenied() {
                //user denied the permission
                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权", false, "");
            }
        });
    }

    /**
     * Checks run in order: empty text first, then missing recipient details. useInfoBean stays
     * null until getUserBirhtdayInfo receives a non-null bean. Only past both checks is the button
     * disabled, and it stays disabled until an upload error or getSendBlessRet restores it.
     */
    private void sendBless() {
        content = bless_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("祝福内容不能为空!");
        } else if (useInfoBean == null) {
            ToastUtil.show("发送失败");
        } else {
            send_bless.setText("正在发送");
            send_bless.setEnabled(false);
            // With pictures, compression runs first on a background task and the post follows the
            // upload; without pictures, the greeting is posted at once.
            if (PictureCache.pictures.size() > 0) {
                LoadingDialogHelper2.showWaittingDialog(this);
                new FileDealTask().execute(PictureCache.pictures);
            } else {
                LoadingDialogHelper2.showWaittingDialog(this);
                postData();
            }
        }
    }

    /**
     * Info panel on, send panel off; showImage2 does the reverse, so exactly one of the two is
     * visible after either call.
     */
    private void showImage1() {
        main_li.setVisibility(View.VISIBLE);
        main_send_bless.setVisibility(View.GONE);
    }

    private void showImage2() {
        main_li.setVisibility(View.GONE);
        main_send_bless.setVisibility(View.VISIBLE);
    }

    /**
     * Refuses when the cache already holds pic_num pictures, such as a fourth pick with three
     * chosen. The picker's own callback here is empty; this screen refreshes its grid only in
     * pictureUpdate.
     */
    private void uploadPic() {
        if (PictureCache.pictures.size() >= pic_num) {
            ToastUtil.show("你最多只能选择" + pic_num + "个图片");
        } else {
            UploadPictureActivity.launch(this, new UploadPictureActivity.UploadCallback() {
                @Override
                public void onUploadSuccess(String r, File uploadFile, String mHandlerImagePath) {

                }
            }, true, 800,  0, 1, pic_num);
        }
    }

    /**
     * Uploads the compressed files. On success the returned file ids are added to picList and the
     * greeting is posted. A null list, as convertPictures returns on failure, closes the dialog
     * and puts the button back.
     */
    public void UploadPic(List<File> files) {
        if (files != null) {
            AppLog.w("upfile", files.size() + "");
            for (int i = 0; i < files.size(); i++) {
                AppLog.w("upfile", files.get(i).getName() + "");
            }
            // Uploads all files in one call. The callback either posts the greeting with the
            // returned ids or resets the screen for another try.
            AvatarUploader.getIns().uploadAvatar(files, uploadPage, new ResponseCallback<String>() {

                @Override
                public void onError(Request request, Exception exception) {
                    // Closes the dialog and re-enables the button so the user can send again.
                    LoadingDialogHelper2.closeWaittingDialog();
                    send_bless.setText("送祝福");
                    send_bless.setEnabled(true);
                    // Temp file deletion runs on its own thread, keeping disk work off the thread
                    // that runs the callback.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (uploadFile != null && uploadFile.size() > 0) {
                                    for (int i = 0; i < uploadFile.size(); i++) {
                                        uploadFile.get(i).delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                    ToastUtil.show("提交失败");
                    exception.printStackTrace();

                }

                @Override
                public void onResponse(String r) {
                    AppLog.w("upfile", r);
                    // posted records whether postData ran, so every path that did not post ends in
                    // onError, including a parse failure or a failure thrown by postData.
                    boolean posted = false;
                    try {
                        if (!TextUtils.isEmpty(r)) {
                            JSONObject obj = new JSONObject(r);
                            // Only code "0" counts as success. Any other code, an empty body, or a
                            // parse error is handled as an upload error.
                            if (obj.getString("code").equals("0")) {
                                // fileInfo is read as text and parsed by Gson into a list of
                                // PictureInfoBean entries.
                                List<PictureInfoBean> picInfos = new Gson().fromJson(obj.getString("fileInfo"), new TypeToken<List<PictureInfoBean>>() {
                                }.getType());
                                // picList is cleared first, so only ids from this upload are sent.
                                picList.clear();
                                if (picInfos != null && picInfos.size() > 0) {
                                    for (int i = 0; i < picInfos.size(); i++) {
                                        picList.add(picInfos.get(i).getId() + "");
                                    }
                                }
                                postData();
                                posted = true;
                                // Deletes the temp copies once the post has started, since they
                                // are no longer needed after the upload.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (uploadFile != null && uploadFile.size() > 0) {
                                                for (int i = 0; i < uploadFile.size(); i++) {
                                                    uploadFile.get(i).delete();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!posted) {
                        // A null request and the raw body as the message send this through the
                        // same reset, cleanup and toast as a network error.
                        onError(null, new Exception(r));
                    }


                }
            });
        } else {
            uploadFailed();
        }
    }

    /**
     * Resets the dialog and button without touching temp files; it is reached when compression
     * produced no list.
     */
    private void uploadFailed() {
        LoadingDialogHelper2.closeWaittingDialog();
        send_bless.setText("送祝福");
        send_bless.setEnabled(true);
        ToastUtil.show("提交失败");
    }

    /**
     * Restores the button for either outcome. Only the exact string "success" counts; anything
     * else shows a failure toast and keeps the screen open.
     */
    @Override
    public void getSendBlessRet(String r) {

        send_bless.setText("送祝福");
        send_bless.setEnabled(true);
        if (r.equals("success")) {
            ToastUtil.show("发送成功");
            // Clearing the static cache keeps these pictures out of the next screen that reads
            // PictureCache.
            PictureCache.pictures.clear();
            if (pos > -1) {
                // Passes the caller's row pos to notifyPUpdate, only for sends started from the
                // list.
                DataUpdateBroadcaster.getIns().notifyPUpdate(pos);
            }
            finish();
        } else {
            ToastUtil.show("发送失败");
        }
    }

    /**
     * Fills the card from the fetched bean. A null bean leaves both the card and useInfoBean
     * unchanged, so sendBless keeps refusing to send.
     */
    @Override
    public void getUserBirhtdayInfo(UseInfoBean useInfoBean) {
        if (useInfoBean != null) {
            // With listbean, the headline and date come from the anniversary entry. Both branches
            // take the header image, name, department and sex icon from the bean.
            if (listbean != null) {
                this.useInfoBean = useInfoBean;
                AppLog.w("user_1", new Gson().toJson(this.useInfoBean));
                totday_tip.setText(listbean.getAnniversary() + "周年");
                head_img.setData(useInfoBean.getBirthUserInfo().getUserHeadImg(), useInfoBean.getBirthUserInfo().getName(), 95, 95);
                birthday.setText(DateUtil.StringToDateNoZero(listbean.getCutJoinDate()));
                uname.setText(useInfoBean.getBirthUserInfo().getName());
                send_to.setText("to:" + useInfoBean.getBirthUserInfo().getName());
                depart.setText(useInfoBean.getBirthUserInfo().getDeptName());
                // Sex values other than the two handled leave the name without an icon.
                if (useInfoBean.getBirthUserInfo().getSex().equals("男")) {
                    NumberSpanUtils.setDrable(R.mipmap.man_sex, uname, 1);
                } else if (useInfoBean.getBirthUserInfo().getSex().equals("女")) {
                    NumberSpanUtils.setDrable(R.mipmap.women_sex, uname, 1);
                }
            } else {
                this.useInfoBean = useInfoBean;
                AppLog.w("user_1", new Gson().toJson(this.useInfoBean));
                int days = 0;
                // Builds this year's birthday by joining getAppointTime("y") and the stored
                // birthday part with a hyphen, then counts the days from today to it.
                String tstr = DateUtil.getAppointTime("y") + "-" + useInfoBean.getBirthUserInfo().getCutBirthday();
                days = DateUtil.daysBetween(DateUtil.getCurentYearofDay(), tstr);
                // 0 means today; otherwise the count is shown, so a result of 5 gives "5天后生日".
                if (days == 0) {
                    totday_tip.setText("今天生日");
                } else {
                    totday_tip.setText(days + "天后生日");
                }
                head_img.setData(useInfoBean.getBirthUserInfo().getUserHeadImg(), useInfoBean.getBirthUserInfo().getName(), 95, 95);
                birthday.setText(DateUtil.StringToDateNoZero(useInfoBean.getBirthUserInfo().getCutBirthday()));
                uname.setText(useInfoBean.getBirthUserInfo().getName());
                send_to.setText("to:" + useInfoBean.getBirthUserInfo().getName());
                depart.setText(useInfoBean.getBirthUserInfo().getDeptName());
                if (useInfoBean.getBirthUserInfo().getSex().equals("男")) {
                    NumberSpanUtils.setDrable(R.mipmap.man_sex, uname, 1);
                } else if (useInfoBean.getBirthUserInfo().getSex().equals("女")) {
                    NumberSpanUtils.setDrable(R.mipmap.women_sex, uname, 1);
                }

            }

        }
    }

    /**
     * The main_li branch opens SendBlessActivity with the fetched bean and pos; the send button
     * runs sendBless.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_li) {
            Intent intent = new Intent(this, SendBlessActivity.class);
            Bundle bd = new Bundle();
            bd.putParcelable("user", useInfoBean);
            bd.putInt("pos", pos);
            intent.putExtras(bd);
            startActivity(intent);
        } else if (v.getId() == R.id.send_bless) {
            sendBless();
        }
    }

    /**
     * Registers the watcher, then builds the toolbar, the views and the flip, in that order;
     * onDestroy removes the watcher again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendblessings);
        AlbumManager.getIns().addPicUpdateWatcher(this);
        initbar();
        initView();
        initScale();
    }

    /**
     * Unregisters from the AlbumManager singleton so it stops calling back into this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumManager.getIns().removePicUpdateWatcher(this);
    }

    /**
     * The left icon closes the screen; the other toolbar hooks do nothing and return false.
     */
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
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reached through the PicUpdateWatcher registration made in onCreate.
     */
    @Override
    public void pictureUpdate() {
        picDeal();
    }

    /**
     * Compresses the chosen pictures on a background thread, then hands the files to UploadPic
     * from onPostExecute, which AsyncTask runs on the main thread.
     */
    class FileDealTask extends AsyncTask<List<PictureItem>, Object, List<File>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread; only params[0], the list given to execute, is used.
         */
        @Override
        protected List<File> doInBackground(List<PictureItem>... params) {
            return convertPictures(params);
        }

        @Override
        protected void onPostExecute(List<File> fileURLs) {
            onUploadFinished(fileURLs);
        }

        /**
         * Calls UploadPic, which starts the upload or, for a null list, the failure reset.
         */
        protected void onUploadFinished(List<File> fileURLs) {
            super.onPostExecute(fileURLs);
            UploadPic(fileURLs);
        }

        /**
         * Fills the activity field uploadFile so the upload callbacks can delete these files
         * later. Any exception makes it return null, which UploadPic reports as a failed send.
         */
        protected List<File> convertPictures(List<PictureItem>... params) {
            List<File> result = null;
            try {
                // Each run makes a new list, replacing earlier files in the field the upload
                // callbacks delete from.
                uploadFile = new ArrayList<File>();
                List<PictureItem> items = params[0];
                for (int i = 0; i < items.size(); i++) {
                    uploadFile.add(fileDeal(items.get(i)));
                }
                // result is set only after every picture has converted, so a failure partway
                // through returns null, not a partial list.
                result = uploadFile;
            } catch (Exception e) {
            }
            return result;
        }

    }
}
