/*
 * Form for adding a fitting or editing an existing one, holding its name, price and distribution
 * way. initView finds the fields and calls initData, which fills mFittingsData and the fields when
 * the arguments carry a price. The confirm button validates the entries in checkDataComplete,
 * copies name and price into mFittingsData, and sends the record through commitData. A tag 27
 * reply with state "200" switches back to FittingsSetupFragment, and so does the left navigation
 * image. Prices are kept in mFittingsData as the entered amount times 100 and are shown divided by
 * 100.
 */
package com.qualerix.ecbao.ui.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.http.VolleyHttpManager;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.utils.EcBaoLogger;
import unnamed.InputValidator;
import unnamed.NumberTextFormatter;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:  添加修改配件的数据
 */
public class FittingsAddFragment extends BaseFragment implements NaviButtonListener, com.qualerix.ecbao.core.http.VolleyHttpListener {
    /**
     * The first five constants are argument keys that initData reads in edit mode, each holding a
     * string value.
     */
    public static final String FITTINGS_TITLE = "title";
    public static final String FITTINGS_ID = "give_id";
    public static final String FITTINGS_DISTRIBUTION = "give_way";
    public static final String FITTINGS_PRICE = "price";
    public static final String FITTINGS_CONDITIONS = "conditions";
    public static final String FITTINGS_MODEL = "fittings_model";
    private String title = "配件设置";
    private static String TAG = "FittingsAddFragment";
    private EditText mFittingsNameEt;
    private EditText mFittingsPriceEt;
    private TextView mFittingsDestributionEt;
    private Button mConfirmBtn;
    private int mDestribution = 2;
    /**
     * The record that commitData sends. The form writes only its title and price; give id, give
     * way and conditions come from the arguments, and only in edit mode.
     */
    private FittingsModel mFittingsData = new FittingsModel();
    public static FittingsAddFragment newInstance(String titleStr) {
        FittingsAddFragment fittingsAddFragment = new FittingsAddFragment();
        Bundle args = new Bundle();
        args.putString("title", titleStr);
        fittingsAddFragment.setArguments(args);
        return fittingsAddFragment;
    }
    public static FittingsAddFragment newInstance() {
        FittingsAddFragment fittingsAddFragment = new FittingsAddFragment();
        return fittingsAddFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pantentview = inflater.inflate(R.layout.fragment_fittings_add, null, true);
        initView(pantentview);
        showLeftImageView();
        // Registers for the navigation bar taps handled by the OnClick methods at the end of the
        // class.
        setNaviButtonListener(this);
        return pantentview;
    }
    private void initData(){
        // Arguments carrying FITTINGS_PRICE are taken as edit mode. The newInstance(String) factory
        // sets only "title", so it stays in add mode. Every caller passing FITTINGS_PRICE must
        // supply all keys.
        if(getArguments()!=null && getArguments().containsKey(FITTINGS_PRICE)){
            Bundle bundle = getArguments();
            mFittingsData.setTitle(bundle.getString(FITTINGS_TITLE));
            mFittingsData.setGive_id(bundle.getString(FITTINGS_ID));
            mFittingsData.setGive_way(bundle.getString(FITTINGS_DISTRIBUTION));
            mFittingsData.setPrice(bundle.getString(FITTINGS_PRICE));
            mFittingsData.setConditions(bundle.getString(FITTINGS_CONDITIONS));

            mFittingsNameEt.setText(mFittingsData.getTitle());
            // The stored price is divided by 100 for display, so "1250" becomes 12.5 before
            // NumberTextFormatter formats it. A price that does not parse as a number throws
            // NumberFormatException.
            mFittingsPriceEt.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(mFittingsData.getPrice()) / 100)));
            // give_way must be an integer string; FittingsSetupFragment.getDistributionWay turns
            // it into the text shown.
            mFittingsDestributionEt.setText(FittingsSetupFragment.getDistributionWay(Integer.valueOf(mFittingsData.getGive_way())));
            // In edit mode the distribution field is shown in grey and any key listener on it is
            // cleared.
            mFittingsDestributionEt.setTextColor(getResources().getColor(R.color.grey));
            mFittingsDestributionEt.setOnKeyListener(null);

        }
    }
    private void initView(View pantentview) {
        mFittingsNameEt = (EditText)pantentview.findViewById(R.id.fitting_add_name_et);
        mFittingsPriceEt = (EditText)pantentview.findViewById(R.id.fitting_add_price_et);
        mFittingsDestributionEt = (TextView)pantentview.findViewById(R.id.fitting_add_destribution_tv);
        mConfirmBtn = (Button)pantentview.findViewById(R.id.fitting_add_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        // initData writes into the views, so it must run after they are found above.
        initData();

    }
    /**
     * 提交数据
     */
    private void commitData(){
        VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();
        // Sends the stored user's visit id and user name together with every field of
        // mFittingsData; the reply arrives in onHttpResponse.
        volleyHttpManager.commitFittings(user.getVisit_id(),user.getUser_name(),mFittingsData.getTitle(),mFittingsData.getGive_id(),
                mFittingsData.getGive_way(),mFittingsData.getPrice(),mFittingsData.getConditions());
    }
    @Override
    public void onHttpResponse(int tag, Object obj) {
        super.onHttpResponse(tag, obj);
        switch (tag){
            // Tag 27 is the submit reply. On "200" a success toast shows and the list screen
            // replaces this one; otherwise the fitting error toast shows.
            case 27:
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    if(result.getString("state").equals("200")){
                        Toast.makeText(getActivity(),getResources().getString(R.string.setup_ware_by_user_success),Toast.LENGTH_SHORT).show();
                        EcBaoLogger.e(TAG,result.getString("message"));
                        // The list fragment is built with its constructor, not a factory, so it
                        // carries no arguments.
                        FittingsSetupFragment fittingsSetupFragment = new FittingsSetupFragment();
                        switchFragment(fittingsSetupFragment);
                    } else {
                        Toast.makeText(getActivity(),getResources().getString(R.string.setup_fittings_error),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A failed submit shows the network error message.
     */
    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        Toast.makeText(getActivity(),getResources().getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()){
            case R.id.fitting_add_confirm_btn:
                // Nothing in mFittingsData changes and nothing is sent unless checkDataComplete
                // accepts both fields.
                if(checkDataComplete()){
                    mFittingsData.setTitle(mFittingsNameEt.getText().toString());
                    // The price is the entered amount times 100, the inverse of the display step
                    // in initData: 12.5 becomes the string "1250.0" before filterDouble and
                    // doubleCutFilter format it.
                    mFittingsData.setPrice(NumberTextFormatter.doubleCutFilter(NumberTextFormatter.filterDouble(String.valueOf(Double.valueOf(mFittingsPriceEt.getText().toString()) * 100))));
                    commitData();
                }
                break;
        }
    }
    /**
     * 检查配件数据
     */
    private boolean checkDataComplete(){
        // Checks run in order: empty name, name rejected by InputValidator.hanAndNum, empty price,
        // then a price that is neither an integer nor a float by InputValidator. The first failing
        // check shows a toast built from the field label and the problem and returns false. The
        // result is true only when every check passes.
        boolean isComplete = false;
        if(mFittingsNameEt.getText().toString() == null || "".equals(mFittingsNameEt.getText().toString())){
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.setup_fittings_name)
                            + getResources().getString(R.string.setup_fittings_is_null),
                    Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.hanAndNum(mFittingsNameEt.getText().toString())){
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.setup_fittings_name)
                            + getResources().getString(R.string.setup_fittings_is_bad),
                    Toast.LENGTH_SHORT).show();
        } else if(mFittingsPriceEt.getText().toString() == null || "".equals(mFittingsPriceEt.getText().toString())){
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.setup_fittings_price)
                            + getResources().getString(R.string.setup_fittings_is_null),
                    Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.onlyIsNum(mFittingsPriceEt.getText().toString()) && !InputValidator.isfloat(mFittingsPriceEt.getText().toString())){
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.setup_fittings_price)
                            + getResources().getString(R.string.setup_fittings_is_bad),
                    Toast.LENGTH_SHORT).show();
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    @Override
    public boolean leftTvOnClick() {
        return false;
    }

    @Override
    public boolean rightTvOnClick() {
        // The right title has no action on this screen; saving goes through the confirm button.
        return false;
    }

    @Override
    public boolean leftImageViewOnClick() {
        // Going back shows a fresh FittingsSetupFragment, and entries not yet submitted are not
        // kept.
        FittingsSetupFragment fittingsSetupFragment = new FittingsSetupFragment();
        switchFragment(fittingsSetupFragment);
        return false;
    }

    @Override
    public boolean rightImageViewOnClick() {
        return false;
    }
}
