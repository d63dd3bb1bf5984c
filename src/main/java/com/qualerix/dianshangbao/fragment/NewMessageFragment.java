/*
 * Message tab that embeds a MessageFragment in its content frame and adds a quick-action popup and
 * a contacts shortcut. Tapping home_new_chat_iv passes getList to showPopupMenu; choosing the scan
 * row goes through requestCameraPermission, then startCapture launches CaptureActivity, and
 * onActivityResult hands the scanned text to ScanResultHandler. Any other row opens its activity
 * with type set to 1. The popupWindow field is shared state: created on the first tap, toggled on
 * later taps, and nulled after a selection or a denied permission so the next tap rebuilds it; the
 * host window dims to 0.7 while it shows.
 */
package com.qualerix.dianshangbao.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.oawork.AnnouncementCreateActivity;
import com.qualerix.dianshangbao.oawork.ApprovalHomeActivity;
import com.qualerix.dianshangbao.oawork.PosttaskActivity;
import com.qualerix.dianshangbao.oawork.dailyManageActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.ChatSetModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScanResultHandler;

public class NewMessageFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.content)
    FrameLayout content;
    public MessageFragment messageFragment = null;
    private MainActivity mainActivity;
    private PopupWindow popupWindow = null;
    private ImageView newChatImage;
    private ImageView contactsImage;
    private View rootView;
    /**
     * Field initialisers, so computed once per instance. With the 160dp popup anchored at a title
     * bar starting at x 0, a 1080px screen where dip2px(170) is 510 gives 1080 minus 510 equals
     * 570, so the popup spans 570 to 1050 and ends 30px, that is 10dp, short of the right edge.
     */
    private int popupOffsetX = DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(170);
    /**
     * Passed negated, so the popup is pulled up 4dp to overlap the bottom of the title layout.
     */
    private int popupOffsetY = DensityUtils.dip2px(4);
    /**
     * Request code for the camera permission; handlePermissionResult ignores results carrying any
     * other code.
     */
    private int cameraRequestCode = 0;

    /**
     * Granted camera access goes straight to the scanner; an empty grantResults array, which
     * Android delivers when the request is interrupted, is treated like a denial and closes any
     * popup still held.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == cameraRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            } else if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Builds the menu only while popupWindow is null; after that the rows argument is ignored and
     * the call just toggles the existing window, restoring or dimming the host window alpha to
     * match.
     */
    private void showPopupMenu(List<ChatSetModel> rows) {
        if (popupWindow == null) {
            View item = LinearLayout.inflate(mainActivity,
                    R.layout.layoutparent, null);
            LinearLayout tiaojiezhu = (LinearLayout) item
                    .findViewById(R.id.parent_id);
            for (int i = 0; i < rows.size(); i++) {
                View item1 = LinearLayout.inflate(mainActivity,
                        R.layout.searchadapteritem, null);
                TextView tagname = (TextView) item1.findViewById(R.id.com_name);
                View line = (View) item1.findViewById(R.id.tag_line);
                ImageView tag_tip = (ImageView) item1.findViewById(R.id.tag_tip);
                tagname.setText(rows.get(i).getTagname());
                tag_tip.setImageResource(rows.get(i).getRid());
                // The model is stored as the row's tag so the row's listener can read it back on
                // click.
                item1.setTag(rows.get(i));
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ChatSetModel rr = (ChatSetModel) view.getTag();
                            if (rr != null) {
                                // The scan entry is recognised by its label text, so the string
                                // here must stay equal to the one set in getList.
                                if (rr.getTagname().equals("扫一扫")) {
                                    requestCameraPermission();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "1");
                                    BaseActivity.show(mainActivity, (Class) rr.getActivity(), bundle);
                                }
                            }
                            // Dismissing also fires the dismiss listener, which restores full
                            // alpha; clearing the field makes the next tap rebuild the menu.
                            popupWindow.dismiss();
                            popupWindow = null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // Hides the divider under the last row only, so six rows show five lines.
                if (i == rows.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                tiaojiezhu.addView(item1);
            }
            // Width is fixed at 160dp, which popupOffsetX accounts for; height follows the rows.
            popupWindow = new PopupWindow(item, DensityUtils.dip2px(160), LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(this.getResources()
                    .getDrawable(R.drawable.touming));
            // 设置PopupWindow可获得焦点
            popupWindow.setFocusable(true);
            // 设置PopupWindow是否能响应外部点击事件
            popupWindow.setOutsideTouchable(true);
            // 更新PopupWindow的状态
            popupWindow.update();
            // 显示PopupWindow
            popupWindow.showAsDropDown(rootView.findViewById(R.id.titlelayout),
                    popupOffsetX, -popupOffsetY);
            // Dims the host window to 70 percent while the menu is open; every dismiss path sets
            // alpha back to 1.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.7f;
            getActivity().getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            // Touches outside the popup are caught here: the window alpha is restored and the
            // popup dismissed, and returning true marks the event as handled.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean handle = false;

                    if (event.getAction() == event.ACTION_OUTSIDE) {
                        if (popupWindow.isShowing()) {
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 1f;
                            getActivity().getWindow().setAttributes(lp);
                            popupWindow.dismiss();
                        }

                        handle = true;
                    }
                    return handle;
                }
            });
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            if (popupWindow.isShowing()) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                popupWindow.dismiss();

            } else {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.7f;
                getActivity().getWindow().setAttributes(lp);
                popupWindow.showAsDropDown(
                        rootView.findViewById(R.id.titlelayout), popupOffsetX, -popupOffsetY);
            }
        }
    }

    /**
     * requestPermissions is the fragment's own, so the answer arrives in this fragment's
     * onRequestPermissionsResult rather than only at the activity.
     */
    private void requestCameraPermission() {
        // 判断相机
        boolean isopenCamera = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!isopenCamera) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
        } else {
            startCapture();
        }
    }

    private void startCapture() {
        Intent intent = new Intent(mainActivity, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        intent.putExtras(bundle);
        // Request code 111 must match the check in onActivityResult.
        startActivityForResult(intent, 111);
    }

    public NewMessageFragment() {
        // Required empty public constructor
    }

    public static NewMessageFragment newInstance() {
        NewMessageFragment fragment = new NewMessageFragment();
        return fragment;
    }

    /**
     * Uses the child fragment manager so MessageFragment's lifecycle follows this fragment; since
     * it runs on every onCreateView, a new instance replaces whatever was there.
     */
    void showMessageFragment() {
        messageFragment = MessageFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, messageFragment);
        transaction.commit();
    }

    void initViews(View view) {
        newChatImage = (ImageView) view.findViewById(R.id.home_new_chat_iv);
        contactsImage = (ImageView) view.findViewById(R.id.txl);
        newChatImage.setOnClickListener(this);
        contactsImage.setOnClickListener(this);
    }

    /**
     * Builds a new list on each call: six entries, each pairing a label, a target activity and an
     * icon resource; the order here is the order shown in the popup.
     */
    public List<ChatSetModel> getList() {
        List<ChatSetModel> li = new ArrayList<>();
        ChatSetModel init = new ChatSetModel();
        init.setTagname("发起聊天");
        init.setActivity(ChatContactsActivity.class);
        init.setRid(R.drawable.begin_chart_icon);
        li.add(init);
        ChatSetModel init2 = new ChatSetModel();
        init2.setTagname("工作汇报");
        init2.setActivity(dailyManageActivity.class);
        init2.setRid(R.drawable.work_report_icon);
        li.add(init2);
        ChatSetModel init3 = new ChatSetModel();
        init3.setTagname("发起审批");
        init3.setActivity(ApprovalHomeActivity.class);
        init3.setRid(R.drawable.begin_apprval_icon);
        li.add(init3);
        ChatSetModel init4 = new ChatSetModel();
        init4.setTagname("新建任务");
        init4.setActivity(PosttaskActivity.class);
        init4.setRid(R.drawable.begin_new_task_icon);
        li.add(init4);
        ChatSetModel init5 = new ChatSetModel();
        init5.setTagname("扫一扫");
        init5.setActivity(CaptureActivity.class);
        init5.setRid(R.drawable.scan_img);
        li.add(init5);
        ChatSetModel init6 = new ChatSetModel();
        init6.setTagname("发公告");
        init6.setActivity(AnnouncementCreateActivity.class);
        init6.setRid(R.drawable.send_ad);
        li.add(init6);
        return li;
    }

    /**
     * Forwards new-message notices to the embedded list; before onCreateView has run,
     * messageFragment is null and the call does nothing.
     */
    public void loadData() {
        if (messageFragment != null) {
            messageFragment.onNewMsgComing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scanner results with data are handled; Bundle.getInt returns 0 for a missing
        // result_type, so such results match neither branch and are dropped.
        if (requestCode == 111 && null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the decoded text in result_string, handed to
            // ScanResultHandler; result_type 2 means decoding failed and shows a toast.
            if (bundle.getInt("result_type") == 1) {
                String qrcode = bundle.getString("result_string");
                ScanResultHandler scanResultHandler = new ScanResultHandler(mainActivity);
                scanResultHandler.scanDeal(0, qrcode);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_new_chat_iv:
                showPopupMenu(getList());
                break;
            case R.id.txl:
                jumpToActivity(NewMailListActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_message, container, false);
        // Binding right after inflation fills content before initViews and the child transaction
        // run.
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        showMessageFragment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears content so the view hierarchy is not held after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }
}
