/*
 * Sets up a feedback screen: the layout, a title bar with a back button and title and no
 * right-side items, a multi-line text field, and a submit row. The row's click listener dispatches
 * on the view id login_deal. onCreate sets the layout before baseInit so that the view lookups in
 * bindViews find their targets.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

//意见反馈

public class FeedActivity extends BaseActivity {

    /**
     * Created in baseInit from the activity context.
     */
    private LayoutInflater inflater;

    private FeedActivity activity;


    private EditText feedText;
    private LinearLayout submitLayout;//提交


    private void bindViews() {
        feedText = (EditText) this.findViewById(R.id.feed_text);

        // The submit row uses the login_deal id, which FeedClickListener matches on.
        submitLayout = (LinearLayout) this.findViewById(R.id.login_deal);
        submitLayout.setOnClickListener(new FeedClickListener());
    }

    // 点击暂不做任何处理
    class FeedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_deal://提交
                    break;
                default:
                    break;
            }
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        baseInit();
    }


    /**
     * activity is assigned before the inflater is made from it.
     */
    protected void baseInit() {
        super.baseInit();
        activity = this;
        inflater = LayoutInflater.from(activity);// 填充器
        initTitle();
        bindViews();

    }

    /**
     * Unlike the other screens, the right text item is hidden as well.
     */
    protected void initTitle() {
        // 标题栏
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("意见反馈");
        setRightTextHide();
    }
}
