/*
 * Three-tab viewer of work reports: received, sent and replies to me. Each tab is a
 * WorkReportFragment made for one report type, paged by a ViewPager and labelled by an
 * IndicatorBar. Fragments report their unread counts back through messageDeal, which relabels only
 * the received tab.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.adapter.CommonFgtAdapter;
import com.qualerix.dianshangbao.oawork.fragment.WorkReportFragment;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.IndicatorBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查看工作汇报：三个页签，每页一个 WorkReportFragment（汇报列表的 type：2 我收到的，1 我发出的，3 回复我的）
 */
public class WorkreportActivity extends BaseActivity {
    /**
     * The order must match titles: index 0 is type 2 (received), index 1 is type 1 (sent), index 2
     * is type 3 (replies).
     */
    private static final int[] REPORT_TYPES = {2, 1, 3};
    /**
     * Kept as a mutable list because messageDeal rewrites the first title in place.
     */
    private final List<String> titles = new ArrayList<String>(Arrays.asList("我收到的", "我发出的", "回复我的"));
    private IndicatorBar tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workreport);
        baseInit();
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int type : REPORT_TYPES) {
            fragments.add(WorkReportFragment.newInstance(type));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.workreport_view_pager);
        // A limit equal to the tab count keeps all three fragments alive, so switching tabs does
        // not reload them.
        viewPager.setOffscreenPageLimit(REPORT_TYPES.length);
        viewPager.setAdapter(new CommonFgtAdapter(getSupportFragmentManager(), fragments));
        tabs = (IndicatorBar) findViewById(R.id.workreport_tabs);
        tabs.setTitles(titles);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("工作汇报");
    }

    /**
     * 列表加载后报告未读数：“我收到的”页签上显示未读条数
     */
    public void messageDeal(int unreadNum, int reportType) {
        // Counts for types other than the first tab's type 2 are ignored. For example, (4, 2) sets
        // the title to "我收到的(4)", and (0, 2) restores the plain title. tabs is set in onCreate, so
        // this must not run before onCreate.
        if (reportType == REPORT_TYPES[0]) {
            titles.set(0, unreadNum > 0 ? "我收到的(" + unreadNum + ")" : "我收到的");
            tabs.setTitles(titles);
        }
    }
}
