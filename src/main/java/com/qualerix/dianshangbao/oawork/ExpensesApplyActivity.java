/*
 * Runs an expense claim form: detail rows (type, amount, remark) with a running total, a
 * horizontal strip of receipt pictures, and a grid of approvers whose last entry is always a
 * placeholder that opens the contacts picker. If the shared Bimp.tempSelectBitmap selection holds
 * pictures, submitting compresses them on a background task, uploads the files, stores the
 * returned ids in picIds and only then calls commitExpenses. Without such pictures commitExpenses
 * runs at once. Expense types come from the server and are cached through CacheKeys. The screen
 * closes through finishWithResult, adding a claim summary when opened from chat.
 */
package com.qualerix.dianshangbao.oawork;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalPersonAdapter;
import com.qualerix.dianshangbao.oawork.adapter.ExpensesApplyAdapter;
import com.qualerix.dianshangbao.oawork.model.ChatExpensesModel;
import com.qualerix.dianshangbao.oawork.model.ExpensesItemModel;
import com.qualerix.dianshangbao.oawork.model.ExpensesTypeModel;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.dianshangbao.oawork.model.MultipleExpensesModel;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.activity.UploadPictureActivity;
import com.qualerix.dianshangbao.photo.model.PicInfoModel;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.ExtendListView;
import com.qualerix.weidiget.NestGridView;
import com.qualerix.weidiget.TwoButtonDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.AvatarUploader2;
import unnamed.CacheKeys;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.ExpensesTypeDialog;
import unnamed.GsonHolder;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.NumberTextFormatter;
import unnamed.Request;
import unnamed.StringUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * Implements PhotoManage.IPictureUpdate so that PhotoManage can call pictureUpdate. The watcher is
 * registered in onCreate and removed in onDestroy, and the two must stay paired.
 */
public class ExpensesApplyActivity extends BaseActivity implements OnClickListener, PhotoManage.IPictureUpdate, CommonToolbarListener {
    private CommonToolBar toolBar;
    private ExtendListView listView;//明细
    private TextView addItemView;//添加一个明细
    private TextView totalView;//计算总数
    private HorizontalScrollView scrollView;//图片横向scrollview
    private LinearLayout contentLayout;//图片布局
    private ImageView addImageView;//添加图片
    private NestGridView pictureGridView;//联系人
    private Button sendButton;//发送按钮

    private ExpensesApplyAdapter itemAdapter;//明细adapter
    private ApprovalPersonAdapter memberAdapter;//联系人适配器
    /**
     * Invariant: members always ends with this placeholder. The grid click handler treats the last
     * index as "open contacts", commitExpenses skips the last index when joining ids, and a size
     * below 2 means no approver has been chosen.
     */
    private MemberInfoVo defaultMember;//联系人列表最后的“请选择”项
    /**
     * Only created in chat mode, with type -2, and inserted at index 0 ahead of any chosen
     * approvers.
     */
    private MemberInfoVo selfMember;
    private ExpensesTypeDialog typeDialog;//费用类型dialog

    private List<ExpensesItemModel> items = new ArrayList<>();//费用明细列表
    public List<MemberInfoVo> members = new ArrayList<>();//联系人
    /**
     * Replaced by each compression run in ThumbnailTask. The upload callbacks delete every file in
     * it on a background thread, whether the upload succeeds or fails.
     */
    private List<File> tempFiles = new ArrayList<>();
    /**
     * Filled from two sources: ids returned by UploadPictureActivity for single pictures, and ids
     * returned by the batch upload in UploadPic. Deleting a thumbnail strip entry removes its id
     * again.
     */
    private List<String> picIds = new ArrayList<>();//存放上传图片服务器返回id，提交时逗号分割
    /**
     * Remembers the ids that the last batch upload added to picIds. A repeated submit removes them
     * before adding the new ones. For example, a first attempt adds 11 and 12 and the commit
     * fails; a retry removes 11 and 12, then adds the fresh ids.
     */
    private List<String> uploadedPicIds = new ArrayList<>();//上次提交时上传得到的图片id

    /**
     * Only assigned here. It is passed to the uploader and selects which branch of the response
     * parsing in UploadPic runs.
     */
    private int uploadType = 1;//上传图片类型
    /**
     * Width and height of each picture in the strip, in pixels. It is also used as the step width
     * when the strip auto-scrolls.
     */
    private int imageSize = DensityUtils.dip2px(75);
    private List<ExpensesTypeModel> expenseTypes = new ArrayList<>();//费用类型数据
    /**
     * Passed to ExpensesTypeDialog as its initial selection and not changed anywhere in this
     * class.
     */
    private int selectedTypeIndex = 0;//默认的类型下标

    private List<MultipleExpensesModel> multipleExpenses = new ArrayList<>();
    private boolean photoPermissionGranted = false;
    /**
     * Read once from the intent extras in onCreate. When it is 1, initMembers adds the chat user,
     * commitExpenses fills chatExpense, and finishWithResult returns that summary.
     */
    private int fromChat = 0;//从聊天界面过来时为1
    /**
     * Filled in two steps: from the first complete detail row before the request is sent, then
     * with server ids from the success response. It is serialized into the result intent.
     */
    private ChatExpensesModel chatExpense = new ChatExpensesModel();
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_apply);
        // Must be matched by removePicUpdateWatcher in onDestroy, otherwise PhotoManage keeps
        // calling pictureUpdate on a finished activity.
        PhotoManage.getIns().addPicUpdateWatcher(this);

        // The launching intent is expected to carry extras. In chat mode initMembers reads pic,
        // username and user_id from the same bundle.
        extras = getIntent().getExtras();
        fromChat = extras.getInt("from_chat", 0);
        // initViews must run before bindListeners, because bindListeners attaches listeners and
        // adapters to the views found there. loadExpenseTypes only starts an asynchronous request
        // and fills expenseTypes later.
        initViews();
        loadExpenseTypes();
        // bindListeners builds the approver list, which depends on fromChat being read first. It
        // also adds the first empty detail row.
        bindListeners();
    }

    /**
     * Compresses the selected images on a worker thread. On the main thread it then passes the
     * resulting files, or null, to UploadPic, which continues the submit flow.
     */
    class ThumbnailTask extends AsyncTask<List<ImageItem>, Void, List<File>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<File> doInBackground(List<ImageItem>... lists) {
            return compressImages(lists);
        }

        /**
         * Runs on the main thread because onPostExecute calls it. That is why UploadPic can touch
         * the send button and dialogs directly.
         */
        protected void onThumbnailsReady(List<File> files) {
            super.onPostExecute(files);
            UploadPic(files);
        }

        @Override
        protected void onPostExecute(List<File> files) {
            onThumbnailsReady(files);
        }

        /**
         * Builds a new list and stores it in the activity's tempFiles, so that the upload
         * callbacks later delete exactly this run's thumbnails. Any exception ends the run with
         * null, and UploadPic reports that as a failed submit.
         */
        protected List<File> compressImages(List<ImageItem>... lists) {
            try {
                tempFiles = new ArrayList<>();
                List<ImageItem> imageItems = lists[0];
                // One thumbnail per selected image, in the order of the selection, so the upload
                // receives files in the same order.
                for (int i = 0; i < imageItems.size(); i++) {
                    tempFiles.add(thumbnailFile(imageItems.get(i)));
                }
                return tempFiles;
            } catch (Exception e) {
            }
            return null;
        }
    }

    private File thumbnailFile(ImageItem image) {
        File thumbnailFile = createThumbnail(image.getImagePath());
        return thumbnailFile;
    }

    /**
     * Wires clicks, builds the approver grid and the detail list, and then adds the first detail
     * row. addItem needs itemAdapter, so that call has to stay after the adapter is created.
     */
    private void bindListeners() {
        sendButton.setOnClickListener(this);//发送
        addItemView.setOnClickListener(this);//添加明细

        addImageView.setOnClickListener(this);//添加图片

        // Must run before the adapter is created, so that the adapter sees the placeholder and, in
        // chat mode, the chat user.
        initMembers();
        memberAdapter = new ApprovalPersonAdapter(ExpensesApplyActivity.this, members);
        pictureGridView.setAdapter(memberAdapter);
        // Tapping the last entry, always the placeholder, opens the contacts screen with the
        // current list as JSON under request code 1. For example, with the chat user, two
        // approvers and the placeholder, position 3 opens contacts. Tapping any other entry,
        // including the chat user at index 0, removes it from members at once.
        pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击最后的“请选择”或者“+”
                if (position == members.size() - 1) {
                    Bundle bundle = new Bundle();
                    // 跳转至通讯录
                    bundle.putInt("type", 1);
                    bundle.putString("list", new Gson().toJson(members));
                    com.qualerix.dianshangbao.base.BaseActivity.showForResult(ExpensesApplyActivity.this, ContactsListActivity.class, bundle, 1, true);
                } else {
                    //删除
                    members.remove(position);
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });

        // The adapter shares the items list, so addItem, removeItem and type selection change the
        // list in place and then only need notifyDataSetChanged.
        itemAdapter = new ExpensesApplyAdapter(items, this);
        listView.setAdapter(itemAdapter);
        itemAdapter.setCallback(new ExpensesApplyAdapter.ExpensesItemCallback() {
            @Override
            public void chooseTypeListener(int position) {
                showTypePicker(position);
            }

            @Override
            public void deleteItemlistener(int position) {
                removeItem(position);
            }

            @Override
            public void edittingvaluelistener(int position, String currentText) {
                // Called on each edit of an amount field, so the total always follows the text
                // currently typed.
                updateTotal(position, currentText);
            }
        });

        // The form opens with one empty row, which commitExpenses skips until it has both a type
        // and an amount.
        addItem();
    }

    /**
     * 显示费用类型
     */
    private void showTypePicker(final int index) {
        // When no types are loaded yet, the cached list is parsed and a reload is started before
        // the dialog opens.
        if(expenseTypes.size()<=0){
            final String cache = CacheKeys.getExpensesApplyType();
            if(StringUtils.isNotBlank(cache)){
                parseExpenseTypes(cache);
            }
            loadExpenseTypes();
        }

        // The dialog may be built from an empty list if neither the cache nor the server has
        // answered yet. parseExpenseTypes refreshes it in place once data arrives.
        typeDialog = new ExpensesTypeDialog(ExpensesApplyActivity.this, R.style.more_dialog, expenseTypes, selectedTypeIndex, 50);
        typeDialog.setCallback(new ExpensesTypeDialog.OnTypeSelectListener() {
            @Override
            public void callBack(int position) {
                // position indexes expenseTypes, and index is the detail row that was tapped. The
                // row keeps the whole type model, whose id and name commitExpenses reads later.
                items.get(index).setType(expenseTypes.get(position));
                itemAdapter.notifyDataSetChanged();
            }
        });
        typeDialog.show();
    }

    /**
     * 计算总金额
     *
     * @param position
     * @param value
     */
    private void updateTotal(int position, String value) {
        // The total is recomputed from every row instead of adjusted by the edited row, so
        // position and value are not used. Text that is not a number, for example "1.2.3", is
        // left out of the total.
        double total = 0;
        // Rows with a blank amount add nothing. For example, amounts "10", "" and "2.5" give a
        // total of 12.5.
        for (int i = 0; i < items.size(); i++) {
            if (StringUtils.isNotBlank(items.get(i).getValue())) {
                try {
                    total += Double.valueOf(items.get(i).getValue());
                } catch (NumberFormatException e) {
                }
            }
        }
        // With no numeric rows the total shown is the formatted value of 0.
        totalView.setText(NumberTextFormatter.formatFloatNumber(total));
    }

    /**
     * 解析费用类型
     */
    private void parseExpenseTypes(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject obj = new JSONObject(content);
                // Only code "0" is accepted. Any other code, a missing result array or an empty
                // one leaves the current expenseTypes unchanged.
                String code = obj.getString("code");
                if (code.equals("0")) {
                    JSONObject object = new JSONObject(obj.getString("data"));
                    JSONArray jsonarray = object.optJSONArray("result");
                    if (jsonarray != null && jsonarray.length() > 0) {
                        expenseTypes.clear();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            ExpensesTypeModel typeModel = new ExpensesTypeModel();
                            typeModel = new Gson().fromJson(jsonarray.opt(i).toString(), ExpensesTypeModel.class);
                            // Entries whose id is "0" or whose name equals the placeholder text
                            // are dropped, so the dialog lists only selectable types.
                            if(!typeModel.getId().equals("0")&&!typeModel.getName().equals("选择事项")){
                                expenseTypes.add(typeModel);
                            }
                        }
                        // The types replace those of an earlier load, so the cache and a reload
                        // add no duplicates. A dialog that is already open is refreshed in place.
                        if (typeDialog != null && typeDialog.isShowing()) {
                            typeDialog.updateData(expenseTypes);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A parse error is only logged. If it happens after the clear, the list keeps only the
            // types that were parsed before the error.
            ex.printStackTrace();
        }
    }

    /**
     * 添加图片，点击时弹出删除确认框
     *
     * @param url
     */
    private void addPictureView(String url, String picid) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Index 0 is the ImageView that receives the picture, and index 1 is the
                // RelativeLayout that is added to the strip and handles clicks.
                final View[] views = createPictureViewPair();
                ImageView imgItem = (ImageView) views[0];
                final RelativeLayout relLayout = (RelativeLayout) views[1];
                // The server id is stored on the wrapper, so a confirmed delete can remove that
                // same id from picIds.
                relLayout.setTag(picid);
                relLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final ConfirmDialog2 dialog = new ConfirmDialog2(ExpensesApplyActivity.this,
                                "是否删除", "", "确定", "取消", "");
                        dialog.show();
                        dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void doConfirm(String value) {
                                dialog.dismiss();
                                // The tag is read from the clicked RelativeLayout, which holds
                                // the id.
                                String tag = view.getTag().toString();
                                // Removes the first equal id string, so the deleted picture is no
                                // longer sent with the claim.
                                picIds.remove(tag);
                                contentLayout.removeView(view);
                            }
                        });

                    }
                });
                Glide.with(this).load(url).placeholder(R.drawable.zhiai_defalut).crossFade().into(imgItem);
                // Inserted just before the current last child, so the view that was last stays at
                // the end of the strip.
                contentLayout.addView(relLayout, contentLayout.getChildCount() - 1);
                // The 100 ms delay lets the new child be laid out before scrolling. With more than
                // four children the strip scrolls past the extra ones. For example, 6 children
                // scroll by 2 * (imageSize + 10dp), which shows the newest pictures.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        int w = contentLayout.getChildCount();
                        if (w > 4) {
                            w = (w - 4) * (imageSize + DensityUtils.dip2px(10));
                            scrollView.smoothScrollTo(w, 0);
                        }
                    }
                }, 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private File createThumbnail(String path) {
        // Thumbnails go under dianshangbao/thumbnail on external storage, and the folder is
        // created on first use.
        File thumbnailDirectory = new File(Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/");
        if (!thumbnailDirectory.exists()) {
            thumbnailDirectory.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The name is the MD5 of the source path plus a timestamp to the second. The same source
        // path compressed twice within one second therefore maps to the same file.
        String thumbName = Md5Util.md5(path) + timeStamp;
        File thumbFile = new File(Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/" + thumbName + ".jpg");
        try {
            thumbFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Writes the compressed image to the thumbnail path. The returned File is what gets
        // uploaded and later deleted.
        Md5Util.compressImageNew(path, thumbFile.getAbsolutePath(), 200);
        return thumbFile;
    }

    /**
     * 加载费用类型数据
     */
    private void loadExpenseTypes() {
        // A failed request is ignored, so the cached list, if any, stays in use. On success the
        // response is parsed and the raw string is cached as received, for showTypePicker to fall
        // back on.
        ApiManager.getIns().getExpensesApplyType("3", new Callback<String>() {
            @Override
            public boolean fail(String code, String msg) {
                return false;
            }

            @Override
            public void successful(String code, String result) {
                if (!TextUtils.isEmpty(result)) {
                    parseExpenseTypes(result);
                    CacheKeys.setExpenseApplyType(result);
                }
            }
        }, String.class);
    }

    /**
     * 删除明细
     *
     * @param position
     */
    private void removeItem(int position) {
        // position comes from the adapter callback and must be a valid index into items.
        items.remove(position);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化联系人
     */
    private void initMembers() {
        // The placeholder has an empty picture and type -1. The approver adapter shows it as the
        // "choose" entry.
        defaultMember = new MemberInfoVo();
        defaultMember.setPic("");
        defaultMember.setName("请选择");
        defaultMember.setType(-1);//请选择
        members.add(defaultMember);

        // In chat mode the list starts as [chat user, placeholder], so one approver already counts
        // as chosen in commitExpenses.
        if (fromChat == 1) {
            selfMember = new MemberInfoVo();
            selfMember.setPic(extras.getString("pic"));
            selfMember.setName(extras.getString("username"));
            selfMember.setId(extras.getString("user_id"));
            selfMember.setType(-2);
            //固定为第一个联系人
            members.add(0, selfMember);
        }
    }

    /**
     * 返回并刷新数据
     */
    private void finishWithResult(String result) {
        // Callers pass "1" when the user leaves without sending and "2" after a successful claim.
        // The result code is RESULT_OK in both cases.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        if (fromChat == 1) {
            intent.putExtra("data", new Gson().toJson(chatExpense));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 添加一个费用详情
     */
    private void addItem() {
        // A new row has no type and no amount, so it adds nothing to the total and commitExpenses
        // skips it until both are filled in.
        ExpensesItemModel item = new ExpensesItemModel();
        items.add(item);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The toolbar's left image routes to onLeftImageListener, which closes the screen with
        // result "1".
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle("报销");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        listView = (ExtendListView) findViewById(R.id.expenses_apply_list_view);
        addItemView = (TextView) findViewById(R.id.expenses_apply_add_item);
        totalView = (TextView) findViewById(R.id.expenses_apply_total);
        scrollView = (HorizontalScrollView) findViewById(R.id.expenses_apply_horizontalscrollview);
        contentLayout = (LinearLayout) findViewById(R.id.expenses_apply_content);
        addImageView = (ImageView) findViewById(R.id.expenses_apply_add_img);
        pictureGridView = (NestGridView) findViewById(R.id.expenses_apply_picture_gridview);
        sendButton = (Button) findViewById(R.id.expenses_apply_send_msg);
        // The button's enabled state doubles as the "request in flight" flag that commitExpenses
        // sets and its callbacks clear.
        sendButton.setEnabled(true);
    }

    /**
     * 提交上传的信息
     */
    private void submit() {
        // Both paths open the waiting dialog here. Every later failure branch and both commit
        // callbacks close it. With pictures selected, commitExpenses is called later from
        // UploadPic only after the ids are known.
        if (Bimp.tempSelectBitmap.size() > 0) {
            //压缩图片后上传
            DialogUtil.showWaittingDialog(this);
            new ThumbnailTask().execute(Bimp.tempSelectBitmap);
        } else {
            DialogUtil.showWaittingDialog(this);
            commitExpenses();
        }
    }

    /**
     * 提交OA信息
     */
    private void commitExpenses() {
        //判断是否可以发送
        if (!sendButton.isEnabled()) {
            ToastUtil.show("正在发送中，请稍后！");
        }
        // A size below 2 means only the placeholder is present, so there is no approver.
        if (members.size() < 2) {
            //只有“请选择”的时候
            ToastUtil.show("请选择添加联系人");
            DialogUtil.closeWaittingDialog();
        } else if (items == null || items.size() <= 0) {
            //没有明细
            ToastUtil.show("请至少填写一个报销明细");
            DialogUtil.closeWaittingDialog();
        } else {
            List<MultipleExpensesModel> validExpenses = new ArrayList<>();
            ExpensesItemModel chatItem = null;
            for (int i = 0; i < items.size(); i++) {
                // A row counts only when it has a type and a non-blank amount. For example, rows
                // (type A, "12"), (no type, "5") and (type B, "") send only the first. The first
                // complete row is also kept as chatItem.
                if (items.get(i).getType() != null && StringUtils.isNotBlank(items.get(i).getValue())) {
                    MultipleExpensesModel expensesItem = new MultipleExpensesModel();
                    expensesItem.setFee_type(items.get(i).getType().getId());
                    expensesItem.setFees(items.get(i).getValue());
                    expensesItem.setRemark(items.get(i).getDescription());
                    validExpenses.add(expensesItem);
                    if (chatItem == null) {
                        chatItem = items.get(i);
                    }
                }
            }
            if (validExpenses.size() <= 0) {
                ToastUtil.show("请至少填写一个报销明细");
                DialogUtil.closeWaittingDialog();
            } else {
                final User user = DataManager.getInstance(ExpensesApplyActivity.this).getUser();
                String memberIds = "";
                String picIdList = "";
                // The loop stops before the last index to leave out the placeholder. For example,
                // [id 7, id 9, placeholder] gives "7,9".
                for (int i = 0; i < members.size() - 1; i++) {
                    if (i == 0) {
                        memberIds = members.get(i).getId();
                    } else {
                        memberIds += "," + members.get(i).getId();
                    }
                }

                // Joined the same way as the approvers. With no pictures the string stays empty.
                for (int i = 0; i < picIds.size(); i++) {
                    if (i == 0) {
                        picIdList = picIds.get(i);
                    } else {
                        picIdList += "," + picIds.get(i);
                    }
                }
                sendButton.setText("正在发送");
                // Disabled until one of the request callbacks below restores the button text and
                // enables it again.
                sendButton.setEnabled(false);

                // Chat mode only describes the first complete detail row.
                if (fromChat == 1) {
                    //从聊天模块过来的
                    chatExpense.setFlow_type_id(3);
                    // chatItem is the first complete row found above, and the branch is reached
                    // only when at least one row was complete. Its type id is parsed as an
                    // integer.
                    chatExpense.setFee_type(Integer.valueOf(chatItem.getType().getId()));
                    chatExpense.setName(user.getName());
                    chatExpense.setSendId(user.getUser_id());
                    chatExpense.setWorkType(3);
                    chatExpense.setFee_name(chatItem.getType().getName());
                    chatExpense.setFees(chatItem.getValue());
                    chatExpense.setRemark(chatItem.getDescription());
                }

                // The user's visit id and user id, the joined approver and picture ids, and the
                // complete rows are sent together in one request.
                ApiManager.getIns().commitExpensesApply(user.getVisit_id(), user.getUser_id(), memberIds, picIdList, validExpenses, "3", new Callback<String>() {
                    @Override
                    public boolean fail(String code, String msg) {
                        sendButton.setText("确认发送");
                        sendButton.setEnabled(true);
                        DialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String code, String result) {
                        sendButton.setText("确认发送");
                        sendButton.setEnabled(true);
                        DialogUtil.closeWaittingDialog();
                        // A successful callback still needs code "0" in the body. Only then does
                        // the screen close with "2". Other codes leave the form open with the
                        // button enabled again.
                        if (!StringUtil.isBlank(result)) {
                            LogUtil.e("baoxiao_successful", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String resultCode = jsonObject.getString("code");
                                if (resultCode.equals("0")) {
                                    ToastUtil.show("报销申请成功，等待审批！");
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    // data.result holds the created record. In chat mode its
                                    // scene_type, flow_type_id and id overwrite the values set on
                                    // chatExpense before the request.
                                    JSONObject resultObj = new JSONObject(obj.getString("result"));
                                    if (fromChat == 1) {
                                        chatExpense.setScene_type(resultObj.getInt("scene_type"));
                                        chatExpense.setFlow_type_id(resultObj.getInt("flow_type_id"));
                                        chatExpense.setWorkId(resultObj.getString("id"));
                                    }
                                    finishWithResult("2");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, String.class);
            }
        }
    }

    /**
     * 申请权限后选择图片
     */
    private void checkPermissionsAndPick() {
        // Storage and camera permissions are all requested together. Only a grant goes on to
        // pickPicture, and a denial shows a tip instead.
        setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void permissionDenied() {
                photoPermissionGranted = false;
                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权", false, "");
            }

            @Override
            public void permissionGranted() {
                photoPermissionGranted = true;
                pickPicture();
            }
        });
    }

    /**
     * 选择并上传图片
     */
    private void pickPicture() {
        // The limit counts the shared Bimp selection. At nine or more selected images a toast is
        // shown and nothing is opened.
        if (Bimp.tempSelectBitmap.size() >= 9) {
            TwoButtonDialog.toast(getResources().getString(R.string.only_choose_num));
        } else {
            // UploadPictureActivity uploads the picture itself and returns its URL and server id.
            // The id joins picIds and a thumbnail is added to the strip.
            UploadPictureActivity.launch(this, new UploadPictureActivity.OnUploadSuccess() {
                @Override
                public void onUploadSuccess(String url, File file, String picid) {
                    picIds.add(picid);
                    addPictureView(url, picid);
                }
            }, true, 150, 0, 1);
        }
    }

    /**
     * 刷新已选图片
     */
    private void refreshPictureViews() {
        // Called through pictureUpdate when PhotoManage reports a change. It rebuilds the strip
        // from Bimp.tempSelectBitmap, and an empty selection leaves the current views as they are.
        try {
            if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                // Clears every child, including thumbnails added by addPictureView, while their
                // ids stay in picIds.
                contentLayout.removeAllViews();
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(Md5Util.dp2px(75), Md5Util.dp2px(75));
                //添加图片图标
                ImageView imgItem = new ImageView(this);
                imgItem.setLayoutParams(imgLayoutParams);
                imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
                imgItem.setImageResource(R.drawable.upload_img_icon);
                imgItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        checkPermissionsAndPick();
                    }
                });
                // The add icon becomes the only child. Each picture below is inserted before the
                // last child, so the icon always stays at the end of the strip.
                contentLayout.addView(imgItem);

                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    final View[] views = createPictureViewPair();
                    ImageView imgItem2 = (ImageView) views[0];
                    final RelativeLayout relLayout = (RelativeLayout) views[1];
                    // The tag is the ImageItem itself, so a confirmed delete removes it from the
                    // shared selection, and submit no longer compresses or uploads it.
                    relLayout.setTag(Bimp.tempSelectBitmap.get(i));
                    relLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            final ConfirmDialog2 dialog = new ConfirmDialog2(ExpensesApplyActivity.this,
                                    "是否删除", "", "确定", "取消", "");
                            dialog.show();
                            dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                                @Override
                                public void doCancel() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void doConfirm(String value) {
                                    dialog.dismiss();
                                    try {
                                        ImageItem imageItem = (ImageItem) view.getTag();
                                        Bimp.tempSelectBitmap.remove(imageItem);
                                        contentLayout.removeView(view);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    imgItem2.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
                    contentLayout.addView(relLayout, contentLayout.getChildCount() - 1);
                    // One delayed scroll is posted per image, each computing the offset from the
                    // child count at the time it runs.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            int w = contentLayout.getChildCount();
                            if (w > 4) {
                                w = (w - 4) * (imageSize + DensityUtils.dip2px(10));
                                scrollView.smoothScrollTo(w, 0);
                            }
                        }
                    }, 100);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one strip entry: a square picture of imageSize with a 10dp right margin, and a 15dp
     * delete icon pinned to the top right.
     */
    private View[] createPictureViewPair() {
        //删除的X图标
        RelativeLayout.LayoutParams imgLayoutParams2 = new RelativeLayout.LayoutParams(Md5Util.dp2px(15), Md5Util.dp2px(15));
        //添加的图片
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imgLayoutParams.rightMargin = DensityUtils.dip2px(10);

        ImageView imgItem = new ImageView(ExpensesApplyActivity.this);
        imgItem.setLayoutParams(imgLayoutParams);
        imgItem.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView notAllowIcon = new ImageView(ExpensesApplyActivity.this);
        notAllowIcon.setImageResource(R.drawable.not_allow_icon);
        imgLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        notAllowIcon.setLayoutParams(imgLayoutParams2);
        RelativeLayout relLayout = new RelativeLayout(ExpensesApplyActivity.this);
        // The wrapper reuses the picture's LinearLayout params, because the wrapper is the view
        // added to the LinearLayout strip.
        relLayout.setLayoutParams(imgLayoutParams);
        relLayout.addView(imgItem);
        relLayout.addView(notAllowIcon);
        // Callers read the entries by position, so this order must not change.
        return new View[]{imgItem, relLayout};
    }

    /**
     * 上传图片
     *
     * @param result
     */
    public void UploadPic(List<File> result) {
        // A null list, from failed compression, means no upload and no commit. The waiting dialog
        // opened in submit is closed in that case.
        if (result != null) {
            // The callbacks close the waiting dialog on errors. On success the flow continues to
            // commitExpenses, which closes it.
            AvatarUploader2.getIns().uploadAvatar(result, uploadType, new HttpUtil.HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    LoadingDialog.closeWaittingDialog();
                    sendButton.setText("重新发送");
                    sendButton.setEnabled(true);
                    // The thumbnails are deleted off the main thread even when the upload fails,
                    // so a retry compresses the images again from their source paths.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (tempFiles != null && tempFiles.size() > 0) {
                                    for (int i = 0; i < tempFiles.size(); i++) {
                                        tempFiles.get(i).delete();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            if (code.equals("0")) {
                                if (uploadType != 2) {
                                    // Ids from a previous batch upload are removed first, so a
                                    // resubmit does not send both old and new ids.
                                    picIds.removeAll(uploadedPicIds);
                                    uploadedPicIds.clear();
                                    JSONObject dataResponse = new JSONObject(obj.getString("data"));
                                    String content = dataResponse.getString("result");
                                    // The result is either a JSON array with one entry per
                                    // uploaded file or a single object.
                                    if (content.indexOf("[") > -1) {
                                        List<PicInfoModel> result = new Gson().fromJson(content, new TypeToken<List<PicInfoModel>>() {
                                        }.getType());
                                        if (result != null && result.size() > 0) {
                                            for (int i = 0; i < result.size(); i++) {
                                                // Numeric ids are turned into strings, so they can
                                                // be joined with the other ids in commitExpenses.
                                                picIds.add(result.get(i).getId() + "");
                                                uploadedPicIds.add(result.get(i).getId() + "");
                                            }
                                        }
                                    } else {
                                        JSONObject resultObj = new JSONObject(content);
                                        String pic = "";
                                        // With uploadType 1 the picture path comes from "src" and
                                        // is only logged. The id is what gets stored.
                                        if (uploadType == 1) {
                                            pic = resultObj.getString("src");
                                        } else {
                                            pic = resultObj.getString("full_file");
                                            String thumb = resultObj.getString("full_file_thumb");
                                        }
                                        String picId = resultObj.getString("id");
                                        LogUtil.w("upfile", pic);
                                        picIds.add(picId);
                                        uploadedPicIds.add(picId);
                                    }
                                } else {
                                    JSONObject dataResponse = new JSONObject(obj.getString("data"));
                                    String content = dataResponse.getString("result");
                                }
                                // Called only after the ids are recorded, so the claim includes
                                // the uploaded pictures.
                                commitExpenses();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (tempFiles != null && tempFiles.size() > 0) {
                                                for (int i = 0; i < tempFiles.size(); i++) {
                                                    tempFiles.get(i).delete();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }.start();

                            } else {
                                // A response whose code is not "0" is treated like a failed
                                // upload, and the button offers a resend.
                                uploadFailed();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A malformed response is reported the same way as a rejected one.
                        uploadFailed();
                    }
                }
            });
        } else {
            uploadFailed();
        }
    }

    /**
     * Restores the button with resend text. picIds and uploadedPicIds are left untouched, so a
     * retry reconciles them in UploadPic.
     */
    private void uploadFailed() {
        DialogUtil.closeWaittingDialog();
        sendButton.setText("重新发送");
        sendButton.setEnabled(true);
        ToastUtil.show("提交失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1, the contacts screen, is handled. Other results are
        // ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        String result = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(result)) {
                            // The returned list replaces members entirely and is expected to hold
                            // the chosen contacts without the placeholder.
                            members = GsonHolder.getIns().fromJson(result,
                                    new TypeToken<List<MemberInfoVo>>() {
                                    }.getType());
                            User user = DataManager.getInstance(this).getUser();
                            // If the first returned entry is the logged-in user, it is dropped.
                            if (0 < members.size() && user.getUser_id().equals(members.get(0).getUser_id())) {
                                members.remove(0);
                            }

                            // Appending the placeholder restores the rule that the last entry
                            // opens the contacts screen.
                            members.add(defaultMember);
                            memberAdapter.addItemLast(members);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Only the three views wired in bindListeners reach this
        // method.
        switch (v.getId()) {
            case R.id.expenses_apply_add_item:
                //增加一个明细
                addItem();
                break;
            case R.id.expenses_apply_send_msg:
                //提交
                submit();
                break;
            case R.id.expenses_apply_add_img:
                //添加图片
                checkPermissionsAndPick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Bimp.tempSelectBitmap is static and shared, so it is cleared here so that the next
            // screen starts with no selected pictures.
            Bimp.tempSelectBitmap.clear();
            PhotoManage.getIns().removePicUpdateWatcher(this);//清除监听
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns result "1" through finishWithResult instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult("1");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }


    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }


    @Override
    public boolean onLeftImageListener() {
        // Closes with the same "1" result as the back key.
        finishWithResult("1");
        return false;
    }

    @Override
    public void pictureUpdate() {
        // PhotoManage calls this after the picture selection changes, and the strip is rebuilt
        // from it.
        refreshPictureViews();
    }
}
