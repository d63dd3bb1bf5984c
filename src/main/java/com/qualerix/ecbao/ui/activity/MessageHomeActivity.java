/*
 * Lists the user's messages page by page and opens a message's detail page when one is tapped.
 * Each page is fetched with a MessageListRequest for the user's visit_id, and the reply comes back
 * through onHttpResponse under request code 32. There, new messages are appended to the list the
 * adapter shows, the whole list is resorted newest first, and read flags are applied from the
 * reply. pageIndex is shared by the load-more handler and both response callbacks, which roll it
 * back when a page fails. The toolbar's right icon opens message settings.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.dianshangbao.oawork.MessageSettingActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.MessageMoel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.GetMessageRequest;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LogUtils;
import unnamed.LoginManager;
import unnamed.MessageAdapter;
import unnamed.MessageListRequest;
import unnamed.TipViewManager;

/**
 * @Description:消息界面
 *
 */
public class MessageHomeActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {
    private CommonToolBar toolBar;

    public ListView messageListView;
    public MessageAdapter messageAdapter;
    /**
     * The same list object backs messageAdapter, so changes reach the screen once
     * notifyDataSetChanged is called.
     */
    private List<MessageMoel> messages = new ArrayList<>();
    private ImageView emptyImageView;
    private PtrClassicFrameLayout refreshLayout;
    private TipViewManager tipViewHelper;

    /**
     * 1-based page number. Reset to 1 on refresh, incremented on load-more, rolled back when a page fails.
     */
    private int pageIndex = 1;

    /**
     * Filled from the im_no extra in readIntentExtras and forwarded to the settings screen. Stays
     * empty when the intent has no extras.
     */
    private String imNo = "";
    /**
     * Sent to the settings screen as the type extra.
     */
    private int messageType = 4;


    /**
     * Builds a detail request from the logged-in user's visit_id and the message id, then asks
     * VolleyHttpManager for the URL it resolves to. That URL is passed on as message_url.
     */
    private String getMessageDetailUrl(MessageMoel messageMoel) {
        User user = DataManager.getInstance(this).getUser();

        GetMessageRequest messageRequest = new GetMessageRequest(this, user.getVisit_id(), messageMoel.getId());
        return getVolleyHttpManager().getMessageDatail(messageRequest);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imNo = bundle.getString("im_no");
        }
    }

    /**
     * Sets state false for each message whose id appears in readState and true for every other
     * message, scanning all ids for each message. For messages 1, 2 and 3 with readState [2],
     * message 2 ends false while 1 and 3 end true. Note that false is the opposite of what an item
     * click sets.
     */
    private void updateReadStates(List<String> readState) {
        for (int i = 0; i < messages.size(); i++) {
            boolean found = false;
            for (int k = 0; k < readState.size(); k++) {
                if (messages.get(i).getId().equals(readState.get(k))) {
                    messages.get(i).setState(false);
                    found = true;
                    break;
                }
            }
            if (!found) {
                messages.get(i).setState(true);
            }
        }

    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle(getResources().getString(R.string.message_home_title));
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        toolBar.showRightImageView();

        toolBar.replaceRightImageView(R.drawable.message_home_center_setting);

        emptyImageView = (ImageView) findViewById(R.id.message_empty_iv);
        messageListView = (ListView) findViewById(R.id.message_list_listview);
        messageAdapter = new MessageAdapter(this, messages);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Marks the message read before opening it. The adapter is not notified, so the
                // list shows the change only on its next redraw.
                messages.get(position).setState(true);

                MessageMoel message = messages.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("message_url", getMessageDetailUrl(messages.get(position)));
                bundle.putString("message_id", message.getId());
                bundle.putString("message_title", message.getTitle());

                Intent intent = new Intent();
                intent.setClass(MessageHomeActivity.this, MessageWebActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.message_list_view_frame);

        // LOAD_MORE mode enables only the bottom pull, which drives onLoadMoreBegin.
        refreshLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                requestMessages();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Raised before the request: after page 1 the next pull asks for page 2, and a
                // failure brings it back to 1.
                pageIndex++;
                requestMessages();
            }
        });

    }

    private void requestMessages() {
        User user = DataManager.getInstance(this).getUser();

        // Registers this activity as the response listener before each request so the reply
        // reaches onHttpResponse.
        getVolleyHttpManager().setVolleyHttpListener(this);
        MessageListRequest messageListRequest = new MessageListRequest(this, user.getVisit_id(), String.valueOf(pageIndex));
        getVolleyHttpManager().sendGetRequestForJsonObject(messageListRequest);

    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_activity);
        initViews();
        readIntentExtras();
        requestMessages();
        // The wait dialog is shown right after sending, and both response callbacks close it.
        DialogUtil.showWaittingDialog(this);
        tipViewHelper = new TipViewManager(this);
    }

    @Override
    public void onHttpResponse(int requestCode, Object response) {
        // Both outcomes close the dialog and end the pull indicator first, even for request codes
        // not handled below.
        DialogUtil.closeWaittingDialog();
        refreshLayout.refreshComplete();
        switch (requestCode) {
            case 32:
                LogUtils.e("MessageHomeActivity", response.toString());
                try {

                    final JSONObject jsonObject = new JSONObject(response.toString());
                    // A state of 121 sends the user back to login, 200 carries a page, and any
                    // other value is treated as a refused page. A missing state, or any malformed
                    // JSON, throws JSONException and ends in the error toast.
                    if (jsonObject.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);

                    } else if (jsonObject.getInt("state") == 200) {
                        if (jsonObject.getJSONObject("data") == null) {

                            showEmptyOrNoDataView();
                            return;
                        }
                        // optJSONArray returns null when list is absent or not an array. In that
                        // case nothing is appended, but the read states and the adapter are still
                        // updated below.
                        final JSONArray jsonArray = jsonObject.getJSONObject("data").optJSONArray("list");

                        emptyImageView.setVisibility(View.GONE);

                        if (jsonArray != null && jsonArray.length() > 0) {
                            messages.addAll(JsonModelParser.paresJsonMessagesList(jsonArray));
                            // Sorting the whole list after appending interleaves the new page with
                            // earlier ones by creation time, instead of keeping page order.
                            Collections.sort(messages, new MessageTimeComparator());
                            if (tipViewHelper != null) {
                                tipViewHelper.removeNetworkTipView(messageListView);
                                tipViewHelper.removeNoDataTipView(messageListView);
                            }
                        }

                        // optJSONObject gives null when "state" is missing, so the read states are
                        // left as they are and the list is still notified below.
                        final JSONObject state = jsonObject.getJSONObject("data").optJSONObject("state");
                        if (messages.size() > 0 && state != null) {
                            List<String> readState = new ArrayList<>();

                            // Only the keys of data.state are used, as message ids, and the values
                            // are ignored. For keys 12 and 15, readState becomes [12, 15].
                            Iterator it = state.keys();
                            while (it.hasNext()) {
                                readState.add(it.next().toString());
                            }

                            updateReadStates(readState);

                        }


                        messageAdapter.notifyDataSetChanged();

                    } else {
                        showEmptyOrNoDataView();
                        // A refused page is asked for again by the next load-more (or retry).
                        pageIndex--;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.http_orther_error_text), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Shows the no-data view only while the list is empty and the first page is the one requested.
     * It runs before pageIndex is rolled back: a refused first page leaves pageIndex at 1 here and
     * then 0, and a retry through load-more raises it to 1 again.
     */
    private void showEmptyOrNoDataView() {
        if (messages != null && messages.size() <= 0 && pageIndex <= 1) {
            tipViewHelper.showNoDataView(MessageHomeActivity.this, R.mipmap.no_data_for_no_message, messageListView, new TipViewManager.RetryListener() {

                @Override
                public void removeNetworkListener(View view) {
                    // Retrying goes through load-more, the refresh layout's only mode; it asks
                    // for the refused page again.
                    refreshLayout.autoLoadMore();
                }
            });

        }
    }

    /**
     * Rolls back pageIndex whatever the request code, and shows the network-error view only when
     * nothing has been loaded. If messages are already listed, the failure just ends the pull.
     */
    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        DialogUtil.closeWaittingDialog();
        refreshLayout.refreshComplete();
        // The failed page is asked for again by the next load-more (or retry).
        pageIndex--;
        if (messages == null || messages.size() <= 0) {
            //网络错误，显示错误视图
            tipViewHelper.showNetworkBadView(MessageHomeActivity.this, messageListView, new TipViewManager.RetryListener() {

                @Override
                public void removeNetworkListener(View view) {
                    refreshLayout.autoLoadMore();
                }
            });

        }
    }

    @Override
    public boolean onLeftImageListener() {
        // Finishes without the slide animation used when a message is opened.
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        // Opens MessageSettingActivity with the type and im_no extras through BaseActivity's
        // JumpToTargetActivity.
        Bundle bundle = new Bundle();
        bundle.putInt("type", messageType);
        bundle.putString("im_no", imNo);
        JumpToTargetActivity(this, MessageSettingActivity.class, bundle, false);
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * Raw Comparator that casts both sides to MessageMoel, so the list must hold only MessageMoel
     * items.
     */
    class MessageTimeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {

            // Newer first; equal times compare as 0.
            String a = ((MessageMoel) lhs).getGmtCreate(), b = ((MessageMoel) rhs).getGmtCreate();
            // Asks DateUtils.compare in both directions: true for (a, b) orders lhs first, and
            // true for (b, a) orders rhs first.
            return DateUtils.compare(a, b) ? -1 : DateUtils.compare(b, a) ? 1 : 0;
        }

    }
}
