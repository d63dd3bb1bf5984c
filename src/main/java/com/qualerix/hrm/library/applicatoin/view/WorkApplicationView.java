/*
 * Vertical LinearLayout that inflates a grid of quick-entry items taken from Res.pushWorkEntry()
 * and forwards the clicked item's position to a listener. Every constructor runs initView, so the
 * grid is built however the view is created.
 */
package com.qualerix.hrm.library.applicatoin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.Res;
import com.qualerix.hrm.library.applicatoin.adapter.QuickEntryGridAdapter;
import com.qualerix.hrm.library.applicatoin.bean.QuickEntryModel;

import java.util.List;

public class WorkApplicationView extends LinearLayout {
    /**
     * Must be set through setOnItemListening before any grid item is tapped, since the click
     * handler calls it without a null check.
     */
    ApplicationWorkItemListener applicationWorkItemListener;

    public void setOnItemListening(
            ApplicationWorkItemListener applicationWorkItemListener) {
        this.applicationWorkItemListener = applicationWorkItemListener;
    }

    public WorkApplicationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WorkApplicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkApplicationView(Context context) {
        super(context);
        initView(context);
    }
    void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with a null root, so the layout's own root layout params are dropped and
        // addView below applies LinearLayout's defaults.
        View view=LayoutInflater.from(context).inflate(R.layout.application_view,null);
        GridView workgridview= (GridView) view.findViewById(R.id.work_home_oa_application);
        List<QuickEntryModel> gridDate= Res.pushWorkEntry();
        QuickEntryGridAdapter quickEntryGridAdapter=new QuickEntryGridAdapter(context,gridDate);
        workgridview.setAdapter(quickEntryGridAdapter);
        workgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the grid position is passed on; the clicked view and row id are dropped.
                applicationWorkItemListener.OnItemClickListening(position);
            }
        });
        addView(view);
    }
    /**
     * Callback for grid taps; its int argument is the clicked position.
     */
    public interface ApplicationWorkItemListener{
        void OnItemClickListening(int listening);
    }
}
