/*
 * Shows one expense reimbursement application and lets the viewer reply to it, approve or reject
 * it, withdraw it, or delete their own replies. onCreate finds the views, binds the click
 * handlers, reads the application id and list position from the intent extras, and then calls
 * loadDetail. loadDetail parses the server result into applyDetail, and showDetail renders it.
 * Every action that succeeds on the server calls loadDetail again, so the screen is always rebuilt
 * from a fresh copy rather than patched in place. The handlers share applyDetail, replyTarget,
 * needCallback and position.
 */
package com.qualerix.dianshangbao.oawork;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalCommitAdapter;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalImageAdapter;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalProcessAdapter;
import com.qualerix.dianshangbao.oawork.adapter.ExpensesApprovalDetailAdapter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ActionDialog;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.ExtendListView;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.OpinionPopup;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.CommitModel;
import com.my.baselibrary.manage.datamanage.beans.ExpensesApplyDetailModel;
import com.my.baselibrary.manage.datamanage.beans.ExpensesMultipleItemModel;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.DepartmentUtils;
import unnamed.DialogUtil;
import unnamed.EditCommitDialog;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.NumberTextFormatter;
import unnamed.OaApiClient;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserAnalyticsManager;

/**
 * Acts as its own click listener for the four bottom buttons and as the toolbar listener, so the
 * toolbar's back image can close the screen.
 */
public class ExpensesApprovalActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

    private com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar commonToolBar;

    private HeadImgWeight faceImage;

    private TextView applyNameView;

    private TextView positionView;

    private TextView stateView;

    private ExtendListView itemListView;

    private ExpensesApprovalDetailAdapter itemAdapter;

    private ExtendListView picturesListView;

    private ApprovalImageAdapter picturesAdapter;

    private ExtendListView commitListView;

    private ApprovalCommitAdapter commitAdapter;

    private ExtendListView agreeListView;

    private ApprovalProcessAdapter agreeAdapter;

    private TextView totalView;

    private TextView commitNumbersView;

    private TextView replyView;

    private TextView delView;

    private View delLineView;

    private TextView agreeView;

    private TextView notAgreeView;

    private LinearLayout bottomLayout;

    private LinearLayout operateLayout;

    /**
     * Latest parsed detail. It is null until the first successful loadDetail and is replaced on
     * each reload. commitApproval, the image click handler and the reply list click handler all
     * read it.
     */
    private ExpensesApplyDetailModel applyDetail;

    /**
     * Taken from the "expenses_apply_id" extra and empty by default. It is sent with both the
     * detail request and the withdraw request.
     */
    private String expenseApplyId = "";

    /**
     * Row index in the calling list, read from the "position" extra. -1 means there is no row, and
     * sendDealBroadcast then sends nothing.
     */
    private int position = -1;


    /**
     * Set by commitApproval before each request: true for an approve or reject decision, false for
     * a plain reply. The success callback reads it to decide whether to broadcast, then clears it.
     */
    boolean needCallback = false;

    private EditText commentEdit; // 评论输入框

    private Button sendButton; // 发送按钮

    private Dialog commentDialog; // 评论框

    /**
     * Set only when someone else's reply is tapped; its author id becomes the to_user_id of the
     * next reply. Only the comment dialog's cancel listener resets it, so opening the reply popup
     * from the bottom button leaves the last target in place.
     */
    private CommitModel replyTarget; // 回复哪个人对象
    /**
     * 获取封装的数据
     */
    private void loadArgs() {
        // Without extras, the defaults stay as they are: the id stays empty and the position stays
        // -1.
        if (getIntent() != null && getIntent().getExtras() != null){
            expenseApplyId = getIntent().getExtras().getString("expenses_apply_id","");
            position = getIntent().getExtras().getInt("position", -1);
        }
    }

    /**
     * Compares the tapped reply's author id with the current user id. For the user's own reply it
     * offers a delete confirmation; for anyone else's reply it remembers the reply as the target
     * and opens the reply popup. Any exception, for example one caused by missing user info, is
     * printed and the tap then does nothing.
     */
    private void handleReplyItem(final CommitModel model) {
        try {
            if (model != null) {
                // The current user id is concatenated with an empty string, so it is compared with
                // the author id as a string.
                if (model.getUser_info().getId().equals("" + DataManager.getInstance(AijuApplication.getInstance()).getUserID())) {
                    final ActionDialog dialog = new ActionDialog(this);
                    dialog.addConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteReply(model.getId());
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                } else {
                    replyTarget = model;
                    if (model != null) {
                        // Builds the popup's prefix from the author's name: a name N gives "回复@N:
                        // ", and an empty name gives "回复@ : ".
                        String lable = model != null && !TextUtils.isEmpty(model.getUser_info().getName()) ? "回复@" + model.getUser_info().getName() + ": " : "回复@ : ";
                        showReplyPopup(lable);
                    }
                }
            }
    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the reply with the given id on behalf of the current user. A waiting dialog covers
     * the request.
     */
    private void deleteReply(String replyId) {
        DialogUtil.showWaittingDialog(this);
        OaApiClient.getIns().delDialyReply(replyId, "" +DataManager.getInstance(AijuApplication.getInstance()).getUserID(), new Callback<String>() {

            @Override
            public boolean fail(String code, String msg) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String response) {
                DialogUtil.closeWaittingDialog();

                // An empty response is ignored, and a code other than "0" gives no feedback at
                // all.
                if (!TextUtils.isEmpty(response)){
                    LogUtil.w("d_post", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // getString throws if "code" is missing; that exception lands in the catch
                        // below and shows the network error toast.
                        if (object.getString("code").equals("0")) {
                            // On success the detail is reloaded so the reply list and its count
                            // drop the deleted entry. An analytics event "5" is then recorded.
                            loadDetail();
                            ToastUtil.show("操作成功");
                            UserAnalyticsManager.getInstance(getApplicationContext()).appFunctionUserAnalytics("5");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }

        }, String.class);
    }

    /**
     * type= 审批操作：1-同意，2-不同意
     * */
    private void showOpinionDialog(final String type, final String hint) {
        // Opens the text dialog with the hint passed in. Confirming sends the typed opinion with
        // the given decision type and an empty target, which commitApproval turns into "0".
        final EditCommitDialog dialog = new EditCommitDialog(
                ExpensesApprovalActivity.this, R.style.more_dialog);
        dialog.setListener( new EditCommitDialog.DialogCallback()
        {
            @Override
            public void cancel()
            {
                dialog.dismiss();
            }

            @Override
            public void callbackForConfirm(String content) {
                commitApproval(type, content,"");
                dialog.dismiss();
            }
        });
       dialog.show("审批意见", hint);
    }

    /**
     * 提交审批操作
     * type=0-回复，1-同意，2-不同意
     * to_user_id= 回复对象的id，审批操作为空
     */
    private void commitApproval(final String type, String content, String to_user_id) {

        // The visit id and the user id both come from the stored current user. The app id "3" is
        // sent unchanged.
        String visit_id = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        String userId = "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID();
        String appId ="3";
        // Requires applyDetail to be loaded already, because the request is made against the
        // application id it holds.
        String aprovalId = applyDetail.getId();
        // The target defaults to "0" when none is given: to_user_id "" sends "0", while "57" sends
        // "57".
        String toUserId ="0";
        if (StringUtils.isNotBlank(to_user_id)){
            toUserId = to_user_id;
        }
        // Only decision types ("1" or "2") mark the request for a list broadcast; a reply ("0")
        // does not.
        if (!type.equals("0")){
           needCallback = true;
        } else {
           needCallback = false;
        }

        DialogUtil.showWaittingDialog(ExpensesApprovalActivity.this);
        ApiManager.getIns().commitReply(visit_id, userId, appId, aprovalId, type, content, toUserId, new Callback<String>() {

            @Override
            public boolean fail(String code, String msg) {

                // On a failure with a blank message the pending list notification is dropped. A
                // plain reply clears it before it is sent, so it never broadcasts for a decision.
                DialogUtil.closeWaittingDialog();
                if (StringUtils.isBlank(msg)){
                    needCallback  = false;
                }
                return false;
            }

            @Override
            public void successful(String code, String response) {
                DialogUtil.closeWaittingDialog();
                LogUtil.w("shenpi", response);
                if (StringUtils.isBlank(response)){
                    needCallback  = false;
                }else{

                    try {
                        JSONObject jobj = new JSONObject(response);
                        // On code "0" the detail is reloaded. For a decision, the calling list is
                        // also told that the row at position is handled, using the text "已处理". A
                        // code other than "0" leaves needCallback as it was until the next commit
                        // sets it again.
                        if (jobj.getString("code").equals("0")) {
                            ToastUtil.show("操作成功");
                            loadDetail();
                            if (needCallback){
                                sendDealBroadcast(true,position,"已处理");
                            }
                            needCallback = false;
                            UserAnalyticsManager.getInstance(getApplicationContext()).appFunctionUserAnalytics("5");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },String.class);
    }


    /**
     * 切换软键盘的显示与隐藏
     *
     * @param isHiding type 为 1 时：true 隐藏软键盘, false 显示软键盘；其他 type 总是显示
     */
    private void toggleKeyboard(boolean isHiding, int type) {
        // In this class it is only called with (true, 1), to hide the keyboard from the comment
        // field before the comment dialog closes.
        if (type == 1) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isHiding) {
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(),
                        0);
            } else {
                imm.showSoftInput(commentEdit, 0);
            }
        } else {
            ((InputMethodManager) getSystemService("input_method")).showSoftInput(commentEdit, 0);

        }
    }

    /**
     * 处理列表动作后发送广播给列表
     */
    private void sendDealBroadcast(boolean isDeal, int position, String operation) {
        // Receivers listen for the "deal_work_callback" action and read the "state", "position"
        // and "state_result" extras.
        if (position != -1) {
            Intent intent = new Intent("deal_work_callback");
            Bundle args = new Bundle();
            args.putBoolean("state", isDeal);
            args.putInt("position", position);
            args.putString("state_result", operation);
            intent.putExtras(args);
            sendBroadcast(intent);
        }
    }


    /**
     * Fetches the application for the current user's visit id and user id. A waiting dialog is
     * shown while it loads; it closes on both success and failure.
     */
    private void loadDetail() {
        User user = DataManager.getInstance(this).getUser();
        DialogUtil.showWaittingDialog(this);
        ApiManager.getIns().getExpensesDetail(user.getVisit_id(), user.getUser_id(), expenseApplyId, new Callback<String>() {


            @Override
            public boolean fail(String code, String msg) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String response) {
                DialogUtil.closeWaittingDialog();
                if (!StringUtils.isBlank(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Missing "data" or "result" makes org.json's getJSONObject throw rather
                        // than return null. The catch below then skips showDetail, so the previous
                        // content stays on screen.
                        if (jsonObject.getString("code").equals("0") && jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").getJSONObject("result") != null){
                            Gson gson = new Gson();
                            // Gson maps the result object onto the detail model, and showDetail
                            // then redraws every section from it.
                            applyDetail = gson.fromJson(jsonObject.getJSONObject("data").getJSONObject("result").toString(),ExpensesApplyDetailModel.class);
                            showDetail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, String.class);
    }

    /**
     * 回复
     */
    private void showReplyPopup(String lable) {
        // Anchors the opinion popup to the bottom bar. Confirming sends a reply (type "0") to the
        // remembered target, or with no target if there is none. Cancel does nothing, and the
        // opinion type the popup reports is not used.
        try {
            final OpinionPopup mDialog = new OpinionPopup(this);
            mDialog.setDefault(lable);
            mDialog.setClicklistener(new OpinionPopup.PopupCallback() {
                @Override
                public void doCancel() {

                }

                @Override
                public void doConfirm(int opinionType, String content) {
                    mDialog.dismiss();
                    commitApproval("0", content, replyTarget != null ? replyTarget.getUser_info().getId() : "");

                }
            });
            // Any failure while building or showing the popup is printed and swallowed.
            mDialog.showPopupWindow(findViewById( R.id.expenses_approval_bottom_layout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every section from applyDetail. Because it runs again after each successful action,
     * it creates new adapters each time instead of updating the old ones.
     */
    private void showDetail() {
        if (applyDetail.getUser_info() != null){
            //申请人头像
            faceImage.setData(applyDetail.getUser_info().getPic(), applyDetail.getUser_info().getName(), 40, 40);
            faceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bl = new Bundle();
                    bl.putString("im_no",""+applyDetail.getUser_info().getId());
                    JumpToTargetActivity(ExpensesApprovalActivity.this, UserInfoActivity.class,bl,true);
                }
            });
            //申请人姓名
            applyNameView.setText(applyDetail.getUser_info().getName());

            //申请人部门
            if ( applyDetail.getUser_info().getDept_list() != null && applyDetail.getUser_info().getDept_list().size() > 0){
                positionView.setText("所属部门：" + DepartmentUtils.getDepartmentName(applyDetail.getUser_info().getDept_list()));
            }
        }

        // The approval-process adapter is created first because the state label below takes its
        // colour from this adapter's getStatecolor.
        agreeAdapter = new ApprovalProcessAdapter(applyDetail.getAgree_list(), this);
        agreeListView.setAdapter(agreeAdapter);
        agreeAdapter.notifyDataSetChanged();

        //图片列表
        picturesAdapter = new ApprovalImageAdapter(applyDetail.getImg_list(), this);
        picturesListView.setAdapter(picturesAdapter);

        // Passes the browser every image source, joined with commas, together with the index that
        // was tapped. For example, tapping the second of sources a, b, c opens index 1 with
        // "a,b,c".
        picturesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<String> pics = new ArrayList<>();
                for (int j = 0;j<applyDetail.getImg_list().size();j++){
                    pics.add(applyDetail.getImg_list().get(j).getSrc());
                }
                PicBrowseActivity.launch(ExpensesApprovalActivity.this,i, Md5Util.join(",",pics.toArray(new String[0])),0);
            }
        });

        //审批状态
        String approvalState = applyDetail.getStep();
        // Steps "0", "1" and "4" show the server's step text in its colour, and steps "2" and "3"
        // hide the label. Any other step leaves the label as it was.
        if (approvalState.equals("0")){
            stateView.setText(applyDetail.getStep_text());
            stateView.setTextColor(getResources().getColor(agreeAdapter.getStatecolor(applyDetail.getStep_text())));
            stateView.setVisibility(View.VISIBLE);
        }else if (approvalState.equals("1")){
            stateView.setText(applyDetail.getStep_text());
            stateView.setTextColor(getResources().getColor(agreeAdapter.getStatecolor(applyDetail.getStep_text())));
            stateView.setVisibility(View.VISIBLE);
        }else if (approvalState.equals("2")){
            stateView.setVisibility(View.GONE);
        }else if (approvalState.equals("3")){
            stateView.setVisibility(View.GONE);
        }else if (approvalState.equals("4")){
            stateView.setText(applyDetail.getStep_text());
            stateView.setTextColor(getResources().getColor(agreeAdapter.getStatecolor(applyDetail.getStep_text())));
            stateView.setVisibility(View.VISIBLE);
        }

        // Withdrawal overrides whatever the step branch set, showing the withdrawn text in its own
        // colour.
        if (applyDetail.getIs_withdraw() == 1){
            stateView.setText("已撤回");
            stateView.setTextColor(getResources().getColor(agreeAdapter.getStatecolor("已撤回")));
            stateView.setVisibility(View.VISIBLE);
        }

        //回复数量
        if (StringUtils.isNotBlank(applyDetail.getReply_num())){
            if (applyDetail.getReply_num().equals("0")){
                commitNumbersView.setText("回复");
            }else{
                commitNumbersView.setText("回复" +"(" + applyDetail.getReply_num()+")");
            }
        }

        //回复列表
        commitAdapter = new ApprovalCommitAdapter(this);
        commitListView.setAdapter(commitAdapter);
        commitAdapter.clear();
        commitAdapter.addItemLast(applyDetail.getReply_list());
        commitAdapter.notifyDataSetChanged();

        //控制审批底部变化
        if (applyDetail.getTo_deal() == 1){
            operateLayout.setVisibility(View.VISIBLE);
        }else{
            operateLayout.setVisibility(View.GONE);
            // The withdraw button is shown only when the viewer is the applicant, the step parses
            // to 0 or 1, and the application is not withdrawn. When the step is 2 or higher, its
            // visibility is not changed here.
            if (applyDetail.getUser_info() != null && applyDetail.getUser_info().getId().equals(""+DataManager.getInstance(AijuApplication.getInstance()).getUserID()) && Integer.valueOf(applyDetail.getStep()) <= 1){
                if (applyDetail.getIs_withdraw() == 0){
                    delView.setVisibility(View.VISIBLE);
                    delLineView.setVisibility(View.VISIBLE);
                }else{
                    delView.setVisibility(View.GONE);
                    delLineView.setVisibility(View.GONE);
                }

            }

        }

        //报销的条目列表
        if (applyDetail.getMultiple() != null && applyDetail.getMultiple().size() > 0){
            itemAdapter = new ExpensesApprovalDetailAdapter(applyDetail.getMultiple(),this);
            itemListView.setAdapter(itemAdapter);

            //计算总共的报销信息
            double total = 0;
            // Sums each non-blank fee parsed as a double and skips blank fees. For example,
            // "12.5", "" and "30" add up to 42.5 before formatting.
            for (int i = 0; i < applyDetail.getMultiple().size();i++){
                ExpensesMultipleItemModel item = applyDetail.getMultiple().get(i);
                if (StringUtils.isNotBlank(item.getFees())){
                    total = total + Double.valueOf(item.getFees());
                }
            }
            totalView.setText(NumberTextFormatter.formatFloatNumber(total));
        }
    }


    /**
     * Empty text only shows a toast and sends nothing. Otherwise the keyboard is hidden, the
     * comment dialog closes, and the text is sent as a reply to the current target.
     */
    private void sendComment(String content) {

        if (TextUtils.isEmpty(content)) {
             TwoButtonDialog.toast("评论内容不能为空");
        } else {
            try {
                toggleKeyboard(true, 1);
                // The dismissal is posted 50 ms later, so the request to hide the keyboard is made
                // while the comment field is still attached.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        commentDialog.dismiss();

                    }
                }, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }
            commitApproval("0", content, replyTarget != null ? replyTarget.getUser_info().getId() : "");
        }
    }


    /**
     * Must run after setContentView, since every lookup here targets the activity layout. It also
     * prepares the comment dialog ahead of time.
     */
    private void initViews(){
        commonToolBar = getCommonToolBar();
        commonToolBar.setTitle("查看详情");
        commonToolBar.showLeftImageView();
        commonToolBar.setmListener(this);
        faceImage = (HeadImgWeight)findViewById(R.id.expenses_approval_process_face);
        applyNameView = (TextView)findViewById(R.id.expenses_apprival_apply_name);
        positionView = (TextView)findViewById(R.id.expenses_approval_leave_position);
        stateView  = (TextView)findViewById(R.id.expenses_approval_leave_state);
        itemListView = (ExtendListView)findViewById(R.id.expenses_approval_item_list);
        picturesListView = (ExtendListView)findViewById(R.id.expenses_approval_pictures_list);
        agreeListView = (ExtendListView)findViewById(R.id.expenses_approval_apply_state_list_view);
        commitListView = (ExtendListView)findViewById(R.id.expenses_approval_commit_list_view);
        totalView = (TextView)findViewById(R.id.expenses_apply_total);
        commitNumbersView = (TextView)findViewById(R.id.expenses_approval_commit_numbers);
        replyView = (TextView)findViewById(R.id.expenses_approval_reply);
        delView = (TextView)findViewById(R.id.expenses_approval_del);
        delLineView = findViewById(R.id.expenses_approval_del_line);
        agreeView = (TextView)findViewById(R.id.expenses_approval_agree);
        notAgreeView = (TextView)findViewById(R.id.expenses_approval_not_agree);

        bottomLayout = (LinearLayout)findViewById(R.id.expenses_approval_bottom_layout);
        operateLayout = (LinearLayout)findViewById(R.id.expenses_approval_operate_layout);

        initCommentDialog();
    }

    /**
     * Must run after initViews. A tap on the reply list reads applyDetail, so it assumes a detail
     * has already been shown.
     */
    private void bindListeners(){
        replyView.setOnClickListener(this);
        delView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        notAgreeView.setOnClickListener(this);

        commitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                handleReplyItem(applyDetail.getReply_list().get(i));
            }
        });
    }


    /**
     * Builds a full-width dialog at the bottom of the screen around the comment layout. The send
     * button passes the current text to sendComment.
     */
    @SuppressLint("InlinedApi")
    private void initCommentDialog() {

        View layout = LayoutInflater.from(ExpensesApprovalActivity.this).inflate(
                R.layout.comment_view, null);
        commentEdit = (EditText) layout.findViewById(R.id.comment_edit);
        sendButton = (Button) layout.findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(commentEdit.getText().toString());
            }
        });
        commentDialog = new Dialog(this,
                R.style.DialogFullscreen);
        commentDialog.setContentView(layout);
        // Sets x to 0, the width to match the parent and the gravity to bottom on the dialog
        // window, and applies them through onWindowAttributesChanged.
        WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        commentDialog.onWindowAttributesChanged(lp);
        commentDialog.setCanceledOnTouchOutside(true);
        // Cancelling, for example by a tap outside, forgets the reply target and clears the field
        // back to its "输入" hint, so the next comment starts fresh.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                if (replyTarget != null) {
                    replyTarget = null;
                }
                commentEdit.setText("");
                if (commentEdit != null) {
                    commentEdit.setHint("输入");
                }

            }
        });

    }


    /**
     * The bottom reply button opens the popup with an empty label and leaves replyTarget
     * untouched.
     */
    private void onReplyClick() {
        showReplyPopup("");
    }

    private void showWithdrawDialog(){
        // The waiting dialog is shown before the confirmation. Cancel dismisses the
        // confirmation and closes the waiting dialog, while confirm closes it before the request.
        DialogUtil.showWaittingDialog(this);
        // Asks for confirmation to withdraw the application, with confirm and cancel buttons.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, "撤销申请","是否撤销该报销申请?", "确定", "取消", "");
        dialog.show();
        dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void doCancel() {
                dialog.dismiss();
                DialogUtil.closeWaittingDialog();
            }

            @Override
            public void doConfirm(String text) {
                dialog.dismiss();
                DialogUtil.closeWaittingDialog();
                // Sends the withdraw request to the "FlowInfo/withdraw" path with the application
                // id and the current user's visit id and user id.
                ApiManager.getIns().flowInfoDelete(expenseApplyId, DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                        ""+DataManager.getInstance(AijuApplication.getInstance()).getUserID(), "FlowInfo/withdraw", new Callback<String>() {

                            @Override
                            public boolean fail(String code, String msg) {
                                DialogUtil.closeWaittingDialog();
                                return false;
                            }

                            @Override
                            public void successful(String code, String response) {
                                DialogUtil.closeWaittingDialog();
                                LogUtil.w("edit_post", response);
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    // Code "0" reloads the detail, which then shows the withdrawn
                                    // state and hides the withdraw button. Any other code only
                                    // shows the failure toast.
                                    if (jobj.getString("code").equals("0")) {
                                        ToastUtil.show("撤回成功");
                                        loadDetail();
                                    }else{
                                        ToastUtil.show("撤回失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("网络异常");
                                }
                            }
                        }, String.class);
            }
        });
    }

    //同意
    private void onAgreeClick() {
        // Opens the opinion dialog as an approval (type "1") with its hint prefilled.
        showOpinionDialog("1", "同意");

    }

    //不同意
    private void onNotAgreeClick() {
        // Opens the opinion dialog as a rejection (type "2") with its hint prefilled.
        showOpinionDialog("2", "不同意");
    }

    /**
     * Dispatches by view id to the four bottom buttons that bindListeners registered; other ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.expenses_approval_reply:
                onReplyClick();
                break;
            case R.id.expenses_approval_del:
                showWithdrawDialog();
                break;
            case R.id.expenses_approval_agree:
                onAgreeClick();
                break;
            case R.id.expenses_approval_not_agree:
                onNotAgreeClick();
                break;
        }
    }

    /**
     * The order matters. Views must exist before listeners are bound, and the extras must be read
     * before loadDetail sends expenseApplyId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_detail);
        initViews();
        bindListeners();
        loadArgs();
        loadDetail();
    }
    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    /**
     * The back image finishes the activity. The other toolbar callbacks do nothing and return
     * false.
     */
    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
