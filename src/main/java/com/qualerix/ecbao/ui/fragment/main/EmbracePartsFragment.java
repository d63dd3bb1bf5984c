/*
 * Collects parcel waybill numbers typed or scanned into a text field, stores them in a local table
 * through WayBillDao, lists them, and submits them in one batch. Adding and deleting run as
 * Runnables on ExecutorManager2's single-thread service. Each result comes back as a Message to
 * chathandler, which closes the waiting dialog and updates the adapter and the total. _list holds
 * the last list loaded from the table and is the source for deletions and for submitting. After
 * StockPresenter finishes a submit it calls getWayBill, which empties the table and the list.
 */
package com.qualerix.ecbao.ui.fragment.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.stock.adapter.WayBillAdapter;
import com.qualerix.ecbao.ui.activity.stock.bean.WayBillBean;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.ExecutorManager2;
import unnamed.StockPresenter;
import unnamed.ToastUtil;
import unnamed.WayBillDao;
import unnamed.WayBillView;

/**
 * 揽件
 */
public class EmbracePartsFragment extends BaseFragment implements WayBillView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set when Enter goes down and cleared once the following key-up is handled, so one Enter
     * press adds one entry.
     */
    private boolean get = false;
    /**
     * Message codes handled by chathandler; ERROR only closes the waiting dialog.
     */
    private static final int ERROR = -1;
    private static final int RETOK = 1;
    private static final int DELOK = 2;
    private StockPresenter stockPresenter = null;
    private User user = null;
    private TextView total_tj, way_deal;
    private EditText waybill_number;
    private ImageView del_img;

    private LinearLayoutManager mLayoutManager;
    private RecyclerView waybill_recyclerview;
    private WayBillAdapter embracePartsAdapter;
    /**
     * Replaced by every RETOK result; delData reads ids from it by position, and wayBillDeal reads
     * all of its ids.
     */
    private List<WayBillBean> _list = null;
    private View view;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. This lets handleMessage touch the views that the worker Runnables leave alone.
     */
    private Handler chathandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    DialogUtil.closeWaittingDialog();
                    break;
                case RETOK:
                    DialogUtil.closeWaittingDialog();
                    if (msg != null) {
                        // arg2 is 1 when the number was already stored, so the list is reloaded
                        // but nothing new was saved.
                        if (msg.arg2 == 1) {
                            ToastUtil.show("该运单号已存在！");
                        }
                        total_tj.setText("数量总计：" + msg.arg1);
                        List<WayBillBean> wayBillList = (ArrayList<WayBillBean>) msg.obj;
                        _list = wayBillList;
                        // An empty result leaves the adapter's rows as they were, while _list and
                        // the total still take the new values.
                        if (wayBillList != null && wayBillList.size() > 0) {
                            embracePartsAdapter.setData(wayBillList);
                        }
                    }
                    break;
                case DELOK:
                    DialogUtil.closeWaittingDialog();
                    if (msg != null) {
                        // arg1 is the adapter position from the click, and remove(int) drops by
                        // index. The total is then recounted from the adapter, not from the table.
                        embracePartsAdapter.wayBills.remove(msg.arg1);
                        embracePartsAdapter.notifyDataSetChanged();
                        total_tj.setText("数量总计："+embracePartsAdapter.wayBills.size());
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_embrace_parts, container, false);
        initView(view);
        return view;
    }

    /**
     * Builds the presenter with this fragment as its WayBillView and caches the logged-in user for
     * submits. It then wires the input and the list, and ends with a first load of the stored
     * numbers.
     */
    private void initView(View view) {
        stockPresenter = new StockPresenter(this);
        user = DataManager.getInstance(getActivity()).getUser();
        waybill_number = (EditText) view.findViewById(R.id.waybill_number);
        del_img = (ImageView) view.findViewById(R.id.del_img);

        del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waybill_number.setText("");
            }
        });

        waybill_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(waybill_number.getText().toString())) {
                    del_img.setVisibility(View.GONE);
                } else {
                    del_img.setVisibility(View.VISIBLE);
                }
            }
        });

        // The search action only clears non-blank input and stores nothing. It returns true so the
        // keyboard action is consumed.
        waybill_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要操作的方法
                    if (!TextUtils.isEmpty(waybill_number.getText().toString().trim())) {
                        waybill_number.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        waybill_number.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter is tracked across two key events: the down event arms the flag and the
                // next non-Back up event stores the trimmed text. For example, typing "  AB123 "
                // and pressing Enter saves "AB123" and clears the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    get = true;
                }
                if (keyCode != KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (get) {
                        String waybillStr = waybill_number.getText().toString().trim();
                        if (!TextUtils.isEmpty(waybillStr)) {
                            loadData(waybillStr, true);
                            waybill_number.setText("");
                        }
                        get = false;
                    }
                }
                // Returning false lets the EditText still handle every key normally.
                return false;
            }
        });

        total_tj = (TextView) view.findViewById(R.id.total_tj);
        way_deal = (TextView) view.findViewById(R.id.way_deal);
        way_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wayBillDeal();
            }
        });
        waybill_recyclerview = (RecyclerView) view.findViewById(R.id.waybill_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        waybill_recyclerview.setLayoutManager(mLayoutManager);
        // One dp of spacing between rows, converted to pixels.
        int spacingInPixels = DensityUtils.dp2px(1);
        waybill_recyclerview.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        waybill_recyclerview.setItemAnimator(new DefaultItemAnimator());

        embracePartsAdapter = new WayBillAdapter(getActivity());
        waybill_recyclerview.setAdapter(embracePartsAdapter);
        embracePartsAdapter.setOnItemClickListener(new WayBillAdapter.OnWayBillItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //删除该项记录
                delProDialog(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // With isAdd false nothing is inserted; the table is only read, so the list shows the
        // numbers already stored.
        loadData("", false);
    }

    /**
     * Asks for confirmation before deleting. Any exception from delData is printed, and the dialog
     * is dismissed either way.
     */
    private void delProDialog(final int position) {
        CommonDialog commonDialog1 = new CommonDialog(getActivity(), R.layout.delprodialog, "确定删除吗？", "确定", "取消");
        commonDialog1.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                try {
                    //删除该项
                    delData(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View view) {

            }
        }).setDialogInfo(0, 0, 0).showDialog();
    }


    /**
     * Deletes the row whose out_ids match the item at position i of _list, then posts DELOK with i
     * so the handler removes the same position from the adapter. Nothing is posted when _list is
     * null or empty, and the DAO is closed in finally whether or not the delete succeeds.
     */
    private void delData(final int i) {
        DialogUtil.showWaittingDialog(getActivity());
        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
            @Override
            public void run() {
                WayBillDao wayBillsDao = new WayBillDao(AijuApplication.getInstance());
                try {
                    if (_list != null && _list.size() > 0) {
                        wayBillsDao.delRecordById(_list.get(i).getOut_ids());
                        Message msg = new Message();
                        msg.what = DELOK;
                        msg.arg1 = i;
                        chathandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    wayBillsDao.closeDB();
                }
            }
        });
    }

    /**
     * With isAdd true an empty number returns at once, before the waiting dialog appears.
     * Otherwise the worker inserts the number if find returns null. It then reloads every row with
     * a non-empty waybillnum, highest pid first, and posts the list, its count and the duplicate
     * flag as one RETOK message.
     */
    private void loadData(final String waybillStr, final boolean isAdd) {
        if (isAdd) {
            if (TextUtils.isEmpty(waybillStr)) {
                return;
            }
        }
        DialogUtil.showWaittingDialog(getActivity());
        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
            @Override
            public void run() {
                WayBillDao wayBillsDao = new WayBillDao(AijuApplication.getInstance());
                try {
                    boolean isHas = false;
                    if (isAdd) {
                        if (wayBillsDao.find(waybillStr) == null) {
                            WayBillBean wayBillBean = new WayBillBean(waybillStr);
                            wayBillsDao.save(wayBillBean);
                        } else {
                            isHas = true;
                        }
                    }
                    // arg1 is counted with the same condition as the list, so it reflects the rows
                    // that were read.
                    List<WayBillBean> wayBillList = wayBillsDao.getScrollData("waybillnum<> '' order by pid desc");
                    int stCount = wayBillsDao.getCount("waybillnum<> '' order by pid desc");
                    Message msg = new Message();
                    msg.what = RETOK;
                    msg.arg1 = stCount;
                    msg.arg2 = isHas ? 1 : 0;
                    msg.obj = wayBillList;
                    chathandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each task opens its own DAO and closes it in finally, so no connection is
                    // shared between tasks.
                    wayBillsDao.closeDB();
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results so a late message from a worker does not update the views of a
        // destroyed fragment.
        if (chathandler != null) {
            chathandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmbracePartsFragment.
     */
    public static EmbracePartsFragment newInstance(String param1, String param2) {
        EmbracePartsFragment fragment = new EmbracePartsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 确认处理，提交运单揽件信息
     */
    private void wayBillDeal() {
        // Uses the ids already loaded in _list. Only when that is null or empty does it read the
        // table, and that read runs on the calling thread.
        List outIds = new ArrayList<>();
        DialogUtil.showWaittingDialog(getActivity());
        if (_list != null && _list.size() > 0) {
            for (WayBillBean waybill : _list) {
                outIds.add(waybill.getOut_ids());
            }
            // The user's visit id, name and phone are sent along with every collected id.
            stockPresenter.wayBillDeal(user.getVisit_id(), user.getName(), user.getPhone(), outIds);
        } else {
            WayBillDao wayBillsDao = new WayBillDao(AijuApplication.getInstance());
            try {
                List<WayBillBean> wayBillList = wayBillsDao.getScrollData("waybillnum<> '' order by pid desc");
                if (wayBillList != null && wayBillList.size() > 0) {
                    for (WayBillBean waybill : wayBillList) {
                        outIds.add(waybill.getOut_ids());
                    }
                    stockPresenter.wayBillDeal(user.getVisit_id(), user.getName(), user.getPhone(), outIds);
                } else {
                    ToastUtil.show("没有运单号需要揽件！");
                }
            } catch (Exception e) {

            } finally {
                // Runs in finally, so the DAO is released and the dialog removed even when the
                // read throws; the exception itself is ignored.
                wayBillsDao.closeDB();
                DialogUtil.closeWaittingDialog();
            }
        }
    }

    /**
     * 数据回调
     */
    @Override
    public void getWayBill(String result) {
        // Runs after a submit returns with a result string. It deletes every stored row, clears
        // the adapter's list and resets the total to 0 whatever the string says, then shows the
        // string as a toast.
        WayBillDao wayBillsDao = new WayBillDao(AijuApplication.getInstance());
        try {
            wayBillsDao.delAll();
            embracePartsAdapter.wayBills.clear();
            embracePartsAdapter.notifyDataSetChanged();
            total_tj.setText("数量总计：0");
        } catch (Exception e) {
        } finally {
            wayBillsDao.closeDB();
        }
        ToastUtil.show(result);
    }
}
