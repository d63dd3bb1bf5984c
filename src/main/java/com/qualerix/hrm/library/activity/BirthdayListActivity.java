/*
 * Shows a horizontally scrolling carousel of users with birthdays, and a text line counting the
 * days to the centred user's birthday. initView loads the logged-in user, reads the "pos" extra,
 * wires the picker and adapter, then asks HeartCarePresenter for the list. The list arrives in
 * getListBirthEmp, which stores it in userList, gives it to the adapter and calls initData to show
 * the tip and scroll to pos. After that, each change of the centred item runs initTip and
 * changeData, which gives status 1 to matching entries and 0 to the rest.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.BirthdayListAdapter;
import com.qualerix.hrm.library.activity.view.IBIrthdatListView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.BirthThreeBean;
import com.qualerix.hrm.library.bean.BirthUserBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.discretescrollview.DiscreteScrollView;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.List;

import unnamed.AppLog;
import unnamed.DateUtil;
import unnamed.LoadingDialogHelper2;
import unnamed.ScaleItemTransformer;

/**
 * 生日模板
 */
public class BirthdayListActivity extends BaseActivity implements View.OnClickListener, IBIrthdatListView, ToolbarListener {
    private TextView birthday_tips;//生日提示语
    private DiscreteScrollView itemPicker;//生日滚动列表

    private BirthdayListAdapter adapter;//底部滚动列表适配器

    private HeartCarePresenter heartCarePresenter;

    private User user;

    private List<BirthUserBean> userList;//生日用户

    /**
     * Starts false so that the first current-item notification is skipped; every later
     * notification updates the tip and statuses.
     */
    private boolean flag = false;

    /**
     * Index of the entry to select first. It comes from the "pos" extra and defaults to 0.
     */
    private int pos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_list);
        initbar();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * bar初始化
     */
    private void initbar() {
        CommonToolBars bars = getCommonToolBar();
        bars.setmListener(this);
        bars.setTitle("生日榜单");
        bars.showLeftImageView();
    }

    private void initView() {
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        heartCarePresenter = new HeartCarePresenter(this);
        pos = this.getIntent().getIntExtra("pos", 0);
        AppLog.w("attence", pos + "");

        birthday_tips = (TextView) findViewById(R.id.birthday_tips);
        itemPicker = (DiscreteScrollView) findViewById(R.id.item_picker);
        itemPicker.setCurrentItemChangeListener(new DiscreteScrollView.a() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // The first notification only sets flag to true. From the next one on, the newly
                // centred entry of userList drives the tip and the status marks, so userList must
                // already be set by then.
                if (flag) {
                    BirthUserBean user = userList.get(adapterPosition);
                    initTip(user);
                    changeData(user);
                }
                if (!flag) {
                    flag = true;
                }
            }
        });
        adapter = new BirthdayListAdapter(this);
        adapter.setOnItemClickListener(new BirthdayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes userList, which is filled from the same bean list that
                // getListBirthEmp hands to the adapter.
                BirthUserBean user = userList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The receiver's id is the only value passed to SendblessingsActivity.
                bundle.putString("receiveUid", user.getReceiveUid());
                intent.putExtras(bundle);
                intent.setClass(BirthdayListActivity.this, SendblessingsActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        itemPicker.setAdapter(adapter);

        // Each item moves in 150 ms, and the transformer shrinks items down to at least 0.6 of
        // their size.
        itemPicker.setItemTransitionTimeMillis(150);//item移动时间
        itemPicker.setItemTransformer(new ScaleItemTransformer.Builder()
                .setMinScale(0.6f)
                .build());

        LoadingDialogHelper2.showWaittingDialog(this);
        // The request uses the visit id and user id of the logged-in user.
        heartCarePresenter.getListBirthEmp(user.getVisit_id(), user.getUser_id());

    }

    //显示提示文字
    private void initTip(BirthUserBean us) {
        // The birthday is taken in the current year: DateUtil's "y" value, a dash, then the
        // trimmed birthday, e.g. "y-MM-dd". If it has already passed, next year's date is used.
        int year = DateUtil.getAppointTime("y");
        String bday = year + "-" + us.getCutBirthday();
        // The count runs from today to bday, so a negative result means this year's birthday has
        // already passed.
        int daynum = DateUtil.daysBetween(DateUtil.getCurentYearofDay(), bday);
        // For example, a birthday 10 days ago gives -10. It is then rebuilt with year + 1, which
        // gives a count of roughly 355.
        if (daynum < 0) {
            bday = (year + 1) + "-" + us.getCutBirthday();
            daynum = DateUtil.daysBetween(DateUtil.getCurentYearofDay(), bday);
        }
        // Zero means the birthday is today. The first branch shows "today's birthday" and the
        // other shows the count.
        if (daynum == 0) {
            birthday_tips.setText("今天生日");
        } else {
            // Any nonzero day count is shown as "N days until birthday".
            birthday_tips.setText(daynum + "天后生日");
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
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_sign_li) {
        } else if (v.getId() == R.id.no_sign_out_li) {
            startActivity(new Intent(BirthdayListActivity.this, AttenceStatisticsActivity.class));
        } else if (v.getId() == R.id.late_text_li) {
        } else if (v.getId() == R.id.leaveearly_li) {
        }
    }

    @Override
    public void getListBirthEmp(BirthThreeBean bs) {
        // A null or empty result leaves the carousel and tip unchanged.
        if (bs != null && bs.getBirthUserInfoList() != null && bs.getBirthUserInfoList().size() > 0) {
            // With the default pos of 0, the first entry is marked with status 1 before any
            // scroll. For other positions the mark is set by changeData when the picker reports
            // the new centre.
            if (pos == 0) {
                BirthUserBean birth = bs.getBirthUserInfoList().get(0);
                birth.setStatus(1);
            }
            adapter.setData(bs.getBirthUserInfoList());
            userList = bs.getBirthUserInfoList();
            initData(pos);
        }
    }


    /**
     * userList.get throws if pos is past the end of the list. The catch then skips both the tip
     * and the scroll.
     */
    private void initData(int pos) {
        try {
            BirthUserBean user = userList.get(pos);
            initTip(user);
            final int position = pos;
            // The scroll is posted with a 50 ms delay rather than run at once. The final copy of
            // pos is what the Runnable reads.
            itemPicker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemPicker.smoothScrollToPosition(position);
                }
            }, 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 修改数据状态
     */
    private void changeData(BirthUserBean user) {
        if (user != null && userList != null && userList.size() > 0) {
            for (BirthUserBean us : userList) {
                // Entries whose receiveUid matches the given user's get status 1, and all others
                // get 0.
                if (us.getReceiveUid() == user.getReceiveUid()) {
                    us.setStatus(1);
                } else {
                    us.setStatus(0);
                }
            }
            // A full refresh redraws every item with its new status.
            adapter.notifyDataSetChanged();
        }
    }
}
