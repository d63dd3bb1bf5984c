/*
 * Shows one analysis chart screen, chosen by the integer "figures_enter" extra of the starting
 * intent, by placing the matching chart fragment into the common content container. onCreate sets
 * up the layout and navigation bar and registers this activity as the navigation button listener.
 * It then calls showFigures once with that value. Both the left navigation image and the back key
 * leave the same way: they start MainActivity with a slide transition and finish this activity, so
 * the screen is not returned to through the back stack.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.figures.DaySaleFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.DaySendFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.MarginFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.MonthSaleFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.MonthSendFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.WaiteSendFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.WarePurchaseFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.WareSaleFiguresFragment;

/**
 * <p/>
 * 用于显示各种分析图表
 * <p/>
 */
public class FiguresActivity extends BaseActivity implements NaviButtonListener {

    /**
     * Extras of the launching intent; set only when the intent carries extras, otherwise it stays
     * null.
     */
    private Bundle extras = null;

    /**
     * Each fragment field holds the instance last created by showFigures for its type; a new
     * instance is built on every call rather than reused.
     */
    private DaySaleFiguresFragment daySaleFragment;
    private MonthSaleFiguresFragment monthSaleFragment;
    private WareSaleFiguresFragment wareSaleFragment;
    private DaySendFiguresFragment daySendFragment;
    private MonthSendFiguresFragment monthSendFragment;
    private WaiteSendFiguresFragment waiteSendFragment;
    private WarePurchaseFiguresFragment warePurchaseFragment;
    private MarginFiguresFragment marginFragment;

    /**
     * Maps types 1 to 8, in field order, onto the eight chart fragments, creating a fresh fragment
     * and replacing the content container with it; any other value, including 0, adds nothing to
     * the container.
     */
    private void showFigures(int type) {
        switch (type) {
            case 1:
                daySaleFragment = DaySaleFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), daySaleFragment);
                break;
            case 2:
                monthSaleFragment = MonthSaleFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), monthSaleFragment);
                break;
            case 3:
                wareSaleFragment = WareSaleFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), wareSaleFragment);
                break;
            case 4:
                daySendFragment = DaySendFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), daySendFragment);
                break;
            case 5:
                monthSendFragment = MonthSendFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), monthSendFragment);
                break;
            case 6:
                waiteSendFragment = WaiteSendFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), waiteSendFragment);
                break;
            case 7:
                warePurchaseFragment = WarePurchaseFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), warePurchaseFragment);
                break;
            case 8:
                marginFragment = MarginFiguresFragment.newInstance();
                switchView(getReplaceFragmentId(), marginFragment);
                break;
        }
    }

    @Override
    public int getReplaceFragmentId() {
        return R.id.common_content;
    }

    @Override
    public boolean leftImageViewOnClick() {
        // Starts MainActivity explicitly instead of relying on the back stack, then finishes so
        // this screen does not stay beneath it.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Must follow startActivity so the custom enter and exit animations apply to that
        // transition.
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
        return false;
    }

    @Override
    public boolean leftTvOnClick() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the left navigation image, so the back key never calls
        // super.onBackPressed.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initNaviBar();

        setNaviButtonListener(this);
        showLeftImageView();
        Intent intent = getIntent();
        // Bundle.getInt returns 0 when "figures_enter" is missing, which matches no case, so no
        // chart is shown.
        if (intent != null && intent.getExtras() != null) {
            extras = intent.getExtras();
            showFigures(extras.getInt("figures_enter"));
        }

    }

    @Override
    public boolean rightImageViewOnClick() {
        return false;
    }

    @Override
    public boolean rightTvOnClick() {
        return false;
    }

}
