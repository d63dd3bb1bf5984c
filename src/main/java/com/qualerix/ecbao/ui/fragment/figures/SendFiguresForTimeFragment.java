/*
 * Fragment for a sales figures screen, built on FiguresBaseListFragment, whose view it reuses.
 * requestData checks the stored login: with a token and visit id it asks the VolleyHttpManager for
 * store manager data; otherwise it sends the user to LoginActivity and finishes the host activity.
 * Responses come back through onHttpResponse, where only tag 11 is parsed, and failures through
 * onHttpResponseFail, which shows a generic error toast. The request is issued when the view is
 * created and again on every resume.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import unnamed.VolleyHttpManager;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.ui.activity.LoginActivity;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.qualerix.ecbao.utils.StringUtil;
import com.android.volley.VolleyError;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析 - - 时间
 */
public class SendFiguresForTimeFragment extends FiguresBaseListFragment{
    private static String TAG = "SendFiguresForTimeFragment";
    /**
     * Default title returned by getTitle until setTitle replaces it; newInstance(module) does not
     * assign it, it only puts module into the arguments.
     */
    private String title = "日销售报表";



    public static SendFiguresForTimeFragment newInstance(String module) {
        SendFiguresForTimeFragment fragment = new SendFiguresForTimeFragment();
        Bundle args = new Bundle();
        // Stored under the "title" argument key; the no-argument newInstance leaves the arguments
        // unset.
        args.putString("title", module);
        fragment.setArguments(args);
        return fragment;
    }

    public static SendFiguresForTimeFragment newInstance() {
        SendFiguresForTimeFragment fragment = new SendFiguresForTimeFragment();
        return fragment;
    }

    public SendFiguresForTimeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panrent = super.onCreateView(inflater, container, savedInstanceState);
        // Requests before the view is returned; onResume, which follows on first display, requests
        // again.
        requestData();
        return panrent;
    }

    @Override
    protected void requestData() {
        User user = DataManager.getInstance(getActivity()).getUser();
        // A missing user, a blank token or a blank visit id each count as an expired login.
        if (user == null || StringUtil.isBlank(user.getToken()) || StringUtil.isBlank(user.getVisit_id())) {
            Toast.makeText(getActivity(), "登录过期，请重新登录!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            // Closes the host activity after launching login, and the return skips the request.
            getActivity().finish();
            return;
        }
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        volleyHttpManager.getStoreManagerData(user.getVisit_id(), user.getUser_id(), true);
    }

    @Override
    public void onHttpResponse(int tag, Object object) {
        super.onHttpResponse(tag, object);
        EcBaoLogger.e(TAG, "JSONObject");
        JSONObject jsonObject = null;
        // If parsing fails, jsonObject stays null and the tag 11 branch below shows the HTTP
        // error toast.
        try {
            jsonObject = new JSONObject(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (tag == 11) {
            try {
                JSONArray data = jsonObject.optJSONArray("data");
                EcBaoLogger.e("data", String.valueOf(data));
                // getString and getInt throw JSONException when their key is missing, which lands
                // in the catch and shows the HTTP error toast, while optJSONArray simply yields
                // null for a missing or non-array "data".
                String message = jsonObject.getString("message").toString();
                int state = jsonObject.getInt("state");
                // Data is accepted only when state is 200 and data is an array.
                if (state == 200 && data != null) {

                    int length = data.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClickView(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }
    /**
     * Orders StoreDetailModel items by getXiaoshou() descending: comparing store_2 to store_1
     * reverses the natural order, so values 9 and 5 sort as 9, then 5. Elements of any other type
     * cause a ClassCastException.
     */
    class SortBySales implements Comparator {
        @Override
        public int compare(Object store1, Object store2) {
            StoreDetailModel store_1 = (StoreDetailModel) store1;
            StoreDetailModel store_2 = (StoreDetailModel) store2;
            return Integer.valueOf(store_2.getXiaoshou()).compareTo(Integer.valueOf(store_1.getXiaoshou()));
        }
    }

    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        super.onHttpResponseFail(tag, error);
        // Shown for every failed tag, after the base class has handled the failure.
        Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

}
