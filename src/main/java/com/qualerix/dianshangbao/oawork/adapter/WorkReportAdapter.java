package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.DailyDetailActivity;
import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.ConfirmDialog;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.ReportListModel;
import com.my.baselibrary.manage.datamanage.beans.ReportModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.OaApiClient;
import unnamed.WaitingDialogUtil;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.TextHighlighter;
import unnamed.ToastUtil;
import unnamed.DataListManager;
import unnamed.DepartmentUtils;

public class WorkReportAdapter extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener {
    public List<ReportModel> reports;
    private LayoutInflater inflater;
    private Context context;
    private WorkreportActivity workReportActivity = null;
    private ExpandableListView listView;
    private int unreadCount = 0;
    private int type;
    private boolean isSearch = false;
    private String keyWord = "";

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WorkReportAdapter.ReportViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.workreportitem, (ViewGroup)null);
            holder = new WorkReportAdapter.ReportViewHolder();
            holder.findChildViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WorkReportAdapter.ReportViewHolder)convertView.getTag();
        }

        final ReportListModel report = (ReportListModel)this.getChild(groupPosition, childPosition);
        if (report != null) {
            // The group and child positions are written back into the model on every bind, so the
            // click handler can pass them to the detail screen; they are only as fresh as the last
            // time this row was drawn.
            report.setPid(groupPosition);
            report.setCid(childPosition);
            holder.itemLayout.setTag(report);
            holder.likeLayout.setTag(report);
            // A new listener is created per bind so it captures this row's own positions; the
            // shared onLongClick below passes 0, 0 and would withdraw against the first group
            // instead.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // Withdrawing is offered only when type is 1; for other types the long press
                    // is still consumed and nothing happens.
                    if (WorkReportAdapter.this.type == 1) {
                        final ReportListModel reportListModel = (ReportListModel)v.getTag();
                        final ConfirmDialog dialog = new ConfirmDialog(WorkReportAdapter.this.context);
                        dialog.addConfirm(new View.OnClickListener() {
                            public void onClick(View v) {
                                WorkReportAdapter.this.withdrawReport(reportListModel, groupPosition, childPosition);
                                dialog.cancel();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    return true;
                }
            });
            // getWorkReportType must not be null here or in the label helpers; "1", "2" and "3"
            // are day, week and month, and any other value hides the tip image.
            if (report.getWorkReportType().equals("1")) {
                holder.tipImage.setVisibility(View.VISIBLE);
                holder.tipImage.setImageResource(R.mipmap.report_date_tip);
            } else if (report.getWorkReportType().equals("2")) {
                holder.tipImage.setVisibility(View.VISIBLE);
                holder.tipImage.setImageResource(R.mipmap.report_week_tip);
            } else if (report.getWorkReportType().equals("3")) {
                holder.tipImage.setVisibility(View.VISIBLE);
                holder.tipImage.setImageResource(R.mipmap.month_week_tip);
            } else {
                holder.tipImage.setVisibility(View.GONE);
            }

            holder.headImage.setData(report.getLogo(), report.getUserName(), 40, 40);

            try {
                String title = report.getUserName() + this.getReportTypeSuffix(report.getWorkReportType());
                if (this.isSearch) {
                    holder.nameText.setText(TextHighlighter.highlight(title, this.keyWord));
                } else {
                    holder.nameText.setText(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.timeText.setText(report.getCreateTime());
            holder.departmentText.setText("所属部门：" + DepartmentUtils.getDepartmentName(report.getDeptList()));
            holder.workTypeImage.setVisibility(View.GONE);
            if (this.type == 2) {
                // The unread badge is shown only when type is 2 and the report's isRead is
                // anything other than 1.
                holder.readBadgeText.setVisibility(report.getIsRead() != 1 ? View.VISIBLE : View.GONE);
            } else {
                holder.readBadgeText.setVisibility(View.GONE);
            }

            if (report.getLikeNum() > 0) {
                holder.likeCountText.setText("" + report.getLikeNum());
            } else {
                holder.likeCountText.setText("");
            }

            if (report.getLikeId() != 0) {
                ImageUtil.setImage(this.context, holder.likeCountText, R.drawable.ic_favourites_copy_select);
            } else {
                ImageUtil.setImage(this.context, holder.likeCountText, R.drawable.ic_favourites_copy);
            }

            // The preview shows the first non-empty of summary, plan and reflection; when content
            // is null it is blank.
            holder.contentText.setText("");
            if (report.getContent() != null) {
                if (!TextUtils.isEmpty(report.getContent().getSum_con())) {
                    holder.contentText.setText(this.getSummaryLabel(report.getWorkReportType()) + report.getContent().getSum_con());
                } else if (!TextUtils.isEmpty(report.getContent().getPlay_con())) {
                    holder.contentText.setText(this.getPlanLabel(report.getWorkReportType()) + report.getContent().getPlay_con());
                } else if (!TextUtils.isEmpty(report.getContent().getLearnt_con())) {
                    holder.contentText.setText("工作心得体会:" + report.getContent().getLearnt_con());
                } else {
                    holder.contentText.setText("");
                }
            }

            if (report.getReplyNum() > 0) {
                holder.commentCountText.setText("" + report.getReplyNum());
            } else {
                holder.commentCountText.setText("");
            }
        }

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public boolean hasStableIds() {
        return false;
    }

    public int getGroupCount() {
        return this.reports.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Null groups or groups without a list count as having no children, so the list view never
        // asks getChild for them.
        return this.reports.get(groupPosition) != null && this.reports.get(groupPosition).getList() != null ? this.reports.get(groupPosition).getList().size() : 0;
    }

    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.re_item_li:
                if (this.type == 1) {
                    final ReportListModel reportListModel = (ReportListModel)v.getTag();
                    final ConfirmDialog dialog = new ConfirmDialog(this.context);
                    dialog.addConfirm(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Positions are hard-coded to 0, 0 here, so withdrawReport would
                            // remove the first child of the first group; rows bound by
                            // getChildView replace this listener with their own.
                            WorkReportAdapter.this.withdrawReport(reportListModel, 0, 0);
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            // The case above falls through on purpose so every id returns true and the long press
            // is always consumed.
            default:
                return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点赞
            case R.id.prase_li:
                this.toggleLike((ReportListModel)v.getTag(), 0);
                break;

            case R.id.re_item_li:
                final ReportListModel report = (ReportListModel)v.getTag();
                    // Opening an unread report when type is 2 or 3 decrements a separate unread
                    // counter keyed by a fixed id before the detail screen opens; reports already
                    // read (isRead 1) change no counter.
                    if (this.type == 2) {
                        if (report.getIsRead() != 1) {
                            ChatManager.getIns().updateReportUnread("-10003", 1);
                            DataListManager.getIns().notifyPUpdate("msg");
                        }
                    } else if (this.type == 3 && report.getIsRead() != 1) {
                        ChatManager.getIns().updateUnread("-10005");
                        DataListManager.getIns().notifyPUpdate("msg");
                    }

                    DailyDetailActivity.launch((Activity)this.context, report.getId() + "", this.type, 0, report.getPid(), report.getCid(), new DailyDetailActivity.RefreshCallback() {
                        // Runs when the detail screen reports back; marks the report read locally
                        // and, when type is 2, lowers unreadCount by one and broadcasts it.
                        // Repeated callbacks for the same report keep decrementing with no floor
                        // at zero.
                        public void AdapterResh(int index) {
                            try {
                                report.setIsRead(1);
                                WorkReportAdapter.this.notifyDataSetChanged();
                                if (WorkReportAdapter.this.type == 2) {
                                    WorkReportAdapter.this.unreadCount = WorkReportAdapter.this.unreadCount - 1;
                                    DataListManager.getIns().notifyPUpdate(WorkReportAdapter.this.unreadCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    break;

            default:
        }

    }

    public Object getGroup(int groupPosition) {
        // Out-of-range positions are clamped rather than thrown: a position past the end gives the
        // last group, a negative one gives the first, and an empty list gives null. For example,
        // with 3 groups, position 5 returns group 2 and position -1 returns group 0.
        return groupPosition >= this.reports.size() ? this.reports.get(this.reports.size() - 1) :
        (groupPosition < 0 && this.reports.size() > 0 ? this.reports.get(0) :
                (this.reports.size() == 0 ?
                        null : this.reports.get(groupPosition)));
    }

    public Object getChild(int groupPosition, int childPosition) {
        ReportModel parent = (ReportModel)this.getGroup(groupPosition);
        if (parent != null) {
            List<ReportListModel> data = parent.getList();
            // Applies the same clamping to children: with 4 children, childPosition 9 gives child
            // 3 and a negative position gives child 0; a null or empty child list gives null.
            return data != null ?
            ((childPosition >= data.size() ? data.get(data.size() - 1) :
                    (childPosition < 0 && data.size() > 0 ? data.get(0) :
                            (data.size() == 0 ?
                                    null : data.get(childPosition)))))
                    : null;
        } else {
            return null;
        }
    }

    public long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WorkReportAdapter.ReportViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.dailyparentitem, (ViewGroup)null);
            holder = new WorkReportAdapter.ReportViewHolder();
            holder.findGroupViewById(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WorkReportAdapter.ReportViewHolder)convertView.getTag();
        }

        ReportModel report = (ReportModel)this.getGroup(groupPosition);
        if (report != null) {
            holder.weekText.setText(report.getDate());
            holder.dayText.setText(report.getDay());
        }

        return convertView;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WorkReportAdapter(Context context, ExpandableListView listView) {
        this.context = context;
        this.reports = new ArrayList();
        this.inflater = LayoutInflater.from(context);
        // This assigns the parameter to itself, so the listView field stays null.
        listView = listView;
    }

    public void setData(List<ReportModel> reports) {
        // The list passed in is kept by reference; addItemLast and clear later change that same
        // list.
        this.reports = reports;
        this.notifyDataSetChanged();
    }

    public void addItemLast(List<ReportModel> data) {
        if (data != null) {
            this.reports.addAll(data);
        }

    }

    public void clear() {
        this.reports.clear();
    }

    public void setActivityCallBack(WorkreportActivity workReportActivity, int unreadCount) {
        this.workReportActivity = workReportActivity;
        this.unreadCount = unreadCount;
    }

    public void setIsSearch(boolean isSearch, String keyWord) {
        this.isSearch = isSearch;
        this.keyWord = keyWord;
    }

    /**
     * Unknown types fall back to the day-report wording, as in the two label helpers below.
     */
    private String getReportTypeSuffix(String type) {
        String str = "日报";
        if (type.equals("1")) {
            str = "日报";
        } else if (type.equals("2")) {
            str = "周报";
        } else if (type.equals("3")) {
            str = "月报";
        }

        return str;
    }

    private String getSummaryLabel(String type) {
        String str = "今日工作总结:";
        if (type.equals("1")) {
            str = "今日工作总结:";
        } else if (type.equals("2")) {
            str = "本周工作总结:";
        } else if (type.equals("3")) {
            str = "本月工作总结:";
        }

        return str;
    }

    private String getPlanLabel(String type) {
        String str = "明日工作总结:";
        if (type.equals("1")) {
            str = "明日工作总结:";
        } else if (type.equals("2")) {
            str = "下周工作总结:";
        } else if (type.equals("3")) {
            str = "下月工作总结:";
        }

        return str;
    }

    /**
     * 点赞与取消点赞
     */
    private void toggleLike(final ReportListModel reportListModel, final int pid) {
        if (reportListModel != null) {
            if (reportListModel.getLikeId() != 0) {
                OaApiClient.getIns().likeDel(reportListModel.getLikeId() + "", new Callback<String>() {
                    public void successful(String tag, String body) {
                        WaitingDialogUtil.closeWaittingDialog();
                        LogUtil.w("zan_post1", body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("code").equals("0")) {
                                // The count is floored at 0 so a stale local value cannot go
                                // negative after an unlike.
                                int l = Integer.valueOf(reportListModel.getLikeNum());
                                if (l - 1 >= 0) {
                                    l = l - 1;
                                } else {
                                    l = 0;
                                }

                                reportListModel.setLikeNum(l);
                                reportListModel.setLikeId(0);
                                WorkReportAdapter.this.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }

                    }

                    public boolean fail(String tag, String body) {
                        WaitingDialogUtil.closeWaittingDialog();
                        return false;
                    }
                }, String.class);
            } else {
                OaApiClient.getIns().likeInsert(DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id(), DataManager.getInstance(BaseApplication.getContext()).getUserID() + "", "1", reportListModel.getId() + "", new Callback<String>() {
                    public void successful(String tag, String body) {
                        WaitingDialogUtil.closeWaittingDialog();
                        LogUtil.w("zan_post2", body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The new like id comes from data.result, which is itself a JSON
                            // string; if it is empty nothing changes locally even though the
                            // server returned code 0.
                            if (jsonObject.getString("code").equals("0")) {
                                String id = (new JSONObject(jsonObject.getString("data"))).getString("result");
                                if (!TextUtils.isEmpty(id)) {
                                    int l = Integer.valueOf(reportListModel.getLikeNum());
                                    // Like the decrement, this guard resets to 0 if the local
                                    // count had become negative or the increment overflowed.
                                    if (l + 1 >= 0) {
                                        l = l + 1;
                                    } else {
                                        l = 0;
                                    }

                                    reportListModel.setLikeNum(l);
                                    reportListModel.setLikeId(Integer.valueOf(id));
                                    WorkReportAdapter.this.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }

                    }

                    public boolean fail(String tag, String body) {
                        WaitingDialogUtil.closeWaittingDialog();
                        return false;
                    }
                }, String.class);
            }

        }
    }

    private void withdrawReport(ReportListModel report, final int groupPos, final int childPos) {
        WaitingDialogUtil.showWaittingDialog(this.context);
        OaApiClient.getIns().withdrawDialy(report.getId() + "", DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id(), DataManager.getInstance(BaseApplication.getContext()).getUserID() + "", "WorkLog/withdraw", new Callback<String>() {
            public void successful(String tag, String body) {
                WaitingDialogUtil.closeWaittingDialog();
                if (!TextUtils.isEmpty(body)) {
                    LogUtil.w("d_post", body);

                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getString("code").equals("0")) {

                            try {
                                // 如果是当前分组包含唯一一个子项, 当撤回后需要将分组删除掉
                                if (WorkReportAdapter.this.reports.get(groupPos).getList().size() > 1) {
                                    WorkReportAdapter.this.reports.get(groupPos).getList().remove(childPos);
                                } else {
                                    WorkReportAdapter.this.reports.remove(groupPos);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            WorkReportAdapter.this.notifyDataSetChanged();
                            ToastUtil.show("操作成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }

                }
            }

            public boolean fail(String tag, String body) {
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }
        }, String.class);
    }

    class ReportViewHolder {
        public HeadImgWeight headImage;
        public ImageView workTypeImage;
        public ImageView tipImage;
        public TextView timeText;
        public TextView departmentText;
        public TextView contentText;
        public TextView likeCountText;
        public TextView commentCountText;
        public TextView readBadgeText;
        public TextView weekText;
        public TextView dayText;
        public TextView nameText;
        public LinearLayout likeLayout;
        public LinearLayout commentLayout;
        public LinearLayout itemLayout;

        ReportViewHolder() {
        }

        public void findChildViewById(View view) {
            this.tipImage = (ImageView)view.findViewById(R.id.tip_img);
            this.headImage = (HeadImgWeight)view.findViewById(R.id.head_img);
            this.nameText = (TextView)view.findViewById(R.id.work_report_name);
            this.workTypeImage = (ImageView)view.findViewById(R.id.work_type_tip_img);
            this.timeText = (TextView)view.findViewById(R.id.time_text);
            this.likeCountText = (TextView)view.findViewById(R.id.dianzan);
            this.commentCountText = (TextView)view.findViewById(R.id.comment);
            this.contentText = (TextView)view.findViewById(R.id.work_content);
            this.readBadgeText = (TextView)view.findViewById(R.id.round_id);
            this.departmentText = (TextView)view.findViewById(R.id.work_report_partment);
            this.likeLayout = (LinearLayout)view.findViewById(R.id.prase_li);
            // The adapter itself is the click target for the like and item layouts; onClick tells
            // them apart by view id and reads the bound model from the view's tag.
            this.likeLayout.setOnClickListener(WorkReportAdapter.this);
            this.commentLayout = (LinearLayout)view.findViewById(R.id.comment_li);
            this.weekText = (TextView)view.findViewById(R.id.week);
            this.dayText = (TextView)view.findViewById(R.id.day);
            this.itemLayout = (LinearLayout)view.findViewById(R.id.re_item_li);
            this.itemLayout.setOnClickListener(WorkReportAdapter.this);
        }

        public void findGroupViewById(View view) {
            this.weekText = (TextView)view.findViewById(R.id.week);
            this.dayText = (TextView)view.findViewById(R.id.day);
        }
    }
}
