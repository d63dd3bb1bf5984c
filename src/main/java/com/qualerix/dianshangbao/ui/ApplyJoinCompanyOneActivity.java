/*
 * Lets the user find a company by typing part of its name, then apply to join it. Each user edit
 * of the name field clears any earlier pick and sends the text to UserApi.findCompany. The matches
 * appear in a drop-down popup under the field. Tapping a match stores its visit id and writes its
 * name back into the field without starting another search. Submitting sends that id, the current
 * user id and the remark to applyCompany. On a known result code it opens
 * AppJoinCompanyTwoActivity with a status flag and closes this screen.
 */
package com.qualerix.dianshangbao.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.model.SearchComModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.GsonHolder;
import unnamed.LogUtil;
import unnamed.TextHighlighter;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.WaitingDialogUtil;

public class ApplyJoinCompanyOneActivity extends BaseActivity {

    private ApplyJoinCompanyOneActivity activity;
    private EditText companyNameView;
    private EditText remarkView;
    private LinearLayout wordListLayout;


    private List<SearchComModel> searchResults = new ArrayList<SearchComModel>();
    /**
     * Id of the picked company; 0 means nothing is picked, and submitApply refuses to send in that
     * case. The text watcher resets it to 0 on every change that is not caused by tapping a
     * suggestion.
     */
    private int selectedCompanyId = 0;
    /**
     * Set by a suggestion tap just before it writes the field. The text watcher reads it on the
     * change this causes and then lowers it. So that one change neither clears the pick nor starts
     * a search.
     */
    private boolean suppressSearch = false;
    /**
     * The popup currently shown, or null before any results have arrived. showSearchResults
     * replaces it with a new one each time a non-empty result list comes back.
     */
    PopupWindow suggestionPopup = null;

    private void initViews() {
        companyNameView = (EditText) this.findViewById(R.id.company_name);
        remarkView = (EditText) this.findViewById(R.id.remark);
        wordListLayout = (LinearLayout) this.findViewById(R.id.word_list);
        // The submit button is the only view given this listener.
        findViewById(R.id.login_deal).setOnClickListener(new SubmitClickListener());
        companyNameView.addTextChangedListener(new TextWatcher() {
            private boolean active = true;
            private CharSequence lastText;

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                lastText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = companyNameView.getSelectionStart();
                selectionEnd = companyNameView.getSelectionEnd();
                // an edit by the user drops any earlier pick
                if (!suppressSearch) {
                    selectedCompanyId = 0;
                }
                // An empty field starts no search and leaves suppressSearch as it is.
                if (!TextUtils.isEmpty(companyNameView.getText())) {
                    // text set from a picked suggestion does not trigger a new search
                    if (!suppressSearch) {
                        searchCompany(companyNameView.getText().toString());
                    }
                    // Lowered after each non-empty change, so only the one change caused by a tap
                    // is skipped.
                    suppressSearch = false;

                }
            }
        });

    }

    /**
     * The reply is nested: the top-level JSON has code and data, data is itself a JSON string
     * holding result, and result is a JSON array string of companies. The popup opens only for
     * code "0" with a non-empty list. Any other code, an empty list or a parse error is ignored,
     * and an earlier popup stays as it was.
     */
    private void searchCompany(String searchWord) {
        UserApi.getIns().findCompany(searchWord, new Callback<String>() {
            @Override
            public boolean fail(String s, String s2) {
                return false;
            }

            @Override
            public void successful(String s, String responseStr) {
                WaitingDialogUtil.closeWaittingDialog();
                LogUtil.w("com_post", responseStr);
                try {
                    JSONObject response = new JSONObject(responseStr);
                    String code = response.getString("code");
                    if (code.equals("0")) {
                        String dataString = response.getString("data");
                        JSONObject dataJobj = new JSONObject(dataString);
                        String resultStr = dataJobj.getString("result");

                        if (!TextUtils.isEmpty(resultStr)) {
                            Gson gson = new Gson();
                            // Uses the shared Gson from GsonHolder. The TypeToken keeps
                            // SearchComModel as the element type of the list.
                            List<SearchComModel> searComs = GsonHolder.getIns().fromJson(resultStr, new TypeToken<List<SearchComModel>>() {
                            }.getType());
                            if (searComs != null && searComs.size() > 0) {
                                showSearchResults(searComs);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing key ends up here and is only printed.
                    e.printStackTrace();
                }
            }
        }, String.class);
    }

    /**
     * This builds a new popup each time. The previous suggestionPopup is dismissed before it is
     * replaced in the field.
     */
    private void showSearchResults(List<SearchComModel> results) {
        // Inflates a container layout and adds one row to it per result.
        View view = LinearLayout.inflate(activity, R.layout.layoutparent, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_id);

        for (int i = 0; i < results.size(); i++) {
            View item = LinearLayout.inflate(activity, R.layout.searchadapteritem, null);
            TextView tx = (TextView) item.findViewById(R.id.com_name);
            tx.setText(results.get(i).getCompany_name());
            // Replaces the plain name set just above with what TextHighlighter.highlight returns
            // for that name and the current field text.
            tx.setText(TextHighlighter.highlight(results.get(i).getCompany_name(), companyNameView.getText().toString()));
            // The model rides on the row's tag, so each row's click handler reads back its own
            // company.
            item.setTag(results.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception here, for example while turning the visit id into an int, is
                    // caught below and skips the remaining steps. The earlier pick and the popup
                    // then stay as they were.
                    try {
                        SearchComModel com = (SearchComModel) v.getTag();
                        selectedCompanyId = Integer.valueOf(com.getVisit_id());
                        // Must be raised before setText, because setText runs the text watcher at
                        // once.
                        suppressSearch = true;
                        companyNameView.setText(com.getCompany_name());
                        suggestionPopup.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            layout.addView(item);
        }

        if (suggestionPopup != null) {
            suggestionPopup.dismiss();
        }
        // The popup is as wide as the name field and as tall as its rows. The field must already
        // be laid out, or getWidth returns 0.
        suggestionPopup = new PopupWindow(view, companyNameView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.touming));
        // The background drawable and outside-touchable are set together so that a tap outside the
        // popup can close it.
        suggestionPopup.setOutsideTouchable(true);
        suggestionPopup.update();

        suggestionPopup.showAsDropDown(companyNameView); // 设置弹窗位置

        suggestionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Outside touches close the popup and are consumed; every other touch goes on to the rows.
        suggestionPopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    suggestionPopup.dismiss();
                    return true;
                }

                return false;
            }
        });

        // Keeps the soft keyboard available next to the popup so the user can go on typing.
        suggestionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Refuses to send until a suggestion has been picked, which is never the case right after a
     * manual edit. Otherwise it shows a waiting dialog and posts the company id, the user id from
     * DataManager and the remark, with both ids turned into strings by concatenation.
     */
    private void submitApply() {
        final String reamrk = remarkView.getText().toString();
        if (selectedCompanyId == 0) {
            ToastUtil.show("\u516c\u53f8\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        WaitingDialogUtil.showWaittingDialog(activity);
        UserApi.getIns().applyCompany("" + selectedCompanyId, "" + DataManager.getInstance(this).getUserID(), reamrk, new Callback<String>() {
            @Override
            public boolean fail(String s, String s2) {
                return false;
            }

            @Override
            public void successful(String s, String responseStr) {
                WaitingDialogUtil.closeWaittingDialog();
                LogUtil.w("com_post", responseStr);
                try {
                    JSONObject response = new JSONObject(responseStr);
                    String code = response.getString("code");

                    // Code "0" opens the second step with status 1 and code "1" opens it with
                    // status 0. Both pass the field text as word and the remark as remarks, then
                    // close this screen. Any other code shows a failure toast.
                    if (code.equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 1);
                        bundle.putString("word", companyNameView.getText().toString());
                        bundle.putString("remarks", remarkView.getText().toString());
                        BaseActivity.show(activity, AppJoinCompanyTwoActivity.class, bundle);
                        finish();
                    } else if (code.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", 0);
                        bundle.putString("word", companyNameView.getText().toString());
                        bundle.putString("remarks", remarkView.getText().toString());
                        BaseActivity.show(activity, AppJoinCompanyTwoActivity.class, bundle);
                        finish();
                    } else {
                        ToastUtil.show("\u7533\u8bf7\u5931\u8d25");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON or has no code gets a network-error toast.
                    ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
                }
            }
        }, String.class);

    }


    /**
     * 向 TextView 中添加文字
     */
    public void addString(String over) {
        int selection = getEditSelection();
        if (selection < 0 || selection >= getEditTextViewString().length()) {
            companyNameView.append(over);
        } else {
            companyNameView.getEditableText().insert(selection, over);
        }
    }

    /**
     * 获取 TextView 中选择的开始位置
     */
    public int getEditSelection() {
        return companyNameView.getSelectionStart();
    }

    /**
     * 获取 TextView 中的文字
     */
    public String getEditTextViewString() {
        return companyNameView.getText().toString();
    }


    /**
     * 设置 TextView 中的选择位置
     */
    public void setEditSelectionLoc(int index) {
        if (companyNameView != null) {
            companyNameView.setSelection(index);
        }
    }

    /**
     * 从 TextView 中删除文字
     */
    public void deleteEditValue(int start) {
        // Removes the one character just before start. For example, "abc" with start 2 becomes
        // "ac". start must be between 1 and the text length.
        companyNameView.getText().delete(start - 1, start);
    }

    public void clearText() {
        if (companyNameView != null) {
            // Clearing runs the text watcher, which resets selectedCompanyId to 0 but starts no
            // search because the field is now empty.
            companyNameView.getText().clear();
        }
    }


    @Override
    protected void baseInit() {
        super.baseInit();
        // activity must be set before initViews, since later clicks and callbacks pass it as the
        // Context.
        activity = this;
        initTitle();
        initViews();


    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBack_imgShow();
        setBack_textHide();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("\u7533\u8bf7\u52a0\u5165\u516c\u53f8");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before baseInit, because its findViewById calls need it.
        setContentView(R.layout.activity_apply_join_company_one);
        baseInit();
    }


    class SubmitClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_deal:
                    submitApply();
                    break;
                default:
                    break;
            }
        }
    }


}
