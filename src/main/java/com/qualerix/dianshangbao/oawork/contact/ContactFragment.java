/*
 * Shows one company contact list, either colleagues or departments depending on the type argument,
 * as a pinyin-sorted list with a letter side bar. Arguments set by newInstance are read in
 * onCreate. The list is fetched on the first lazy load, parsed, marked against any preselected
 * contacts, given sort letters and sorted before a new SortAdapter is attached. A tap passes
 * through the filter, which by default rejects the signed-in user, then flips the row and notifies
 * the hosting activity. The activity also calls searchContact, which filters the loaded contacts
 * without fetching again.
 */
package com.qualerix.dianshangbao.oawork.contact;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.mailist.model.DepartMentVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.qualerix.dianshangbao.oawork.contact.model.OnFilterContact;
import com.qualerix.dianshangbao.oawork.contact.model.OnSearchContact;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.SideBar;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.SortAdapter;
import com.qualerix.dianshangbao.oawork.contact.view.BaseLazyFragment;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.CacheKeys;
import unnamed.CompanyApi;
import unnamed.FileUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * 通讯录Fragment
 */
public class ContactFragment extends BaseLazyFragment implements OnSearchContact {
    private SortAdapter adapter;
    /**
     * Read from the arguments in onCreate; it picks both the request made in loadContactData and
     * the element type Gson parses in showContacts.
     */
    private int contactType = 0;// 0同事   1:部门
    private String visitId;
    private String deptId;
    private ListView listView;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * Full parsed list; it stays null until a load succeeds.
     */
    private List<Contact> contacts;
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    private OnFilterContact filterListener;
    private ContactSelectListener selectListener;
    private String searchKeyword;
    /**
     * Contacts chosen before this screen opened, replaced from the "data" argument in onCreate;
     * markSelected uses only their ids.
     */
    private List<Contact> selectedContacts = new ArrayList<>();

    /**
     * Sets the selected flag on every entry whose id matches a preselected contact, comparing each
     * entry with each preselected one. It only sets flags and never clears them, and it returns
     * the list it was given, so an empty preselection leaves the list untouched.
     */
    private List<Contact> markSelected(List<Contact> list) {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Contact contact = list.get(i);
                for (int j = 0; j < selectedContacts.size(); j++) {
                    if (contact.getContactId().equals(selectedContacts.get(j).getContactId())) {
                        contact.setSelecte(true);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Turns the JSON array text from a successful response into the shown list. Each call replaces
     * contacts and builds a fresh adapter, so any earlier search filtering is dropped.
     */
    private void showContacts(String list) {
        Gson gson = new Gson();
        List<Contact> contactUser;
        // Colleague lists are parsed as user records and department lists as department records;
        // both are then handled as Contact.
        if (contactType == 0) {
            contactUser = gson.fromJson(list, new TypeToken<List<DepartMentUserVo>>() {
            }.getType());
            contacts = assignSortLetters(markSelected(contactUser));
        } else {
            List<Contact> contactDepart = gson.fromJson(list, new TypeToken<List<DepartMentVo>>() {
            }.getType());

            contacts = assignSortLetters(markSelected(contactDepart));
        }
        // Sorting must come after assignSortLetters, because the comparator and the side bar's
        // section lookup work on the letters set there.
        Collections.sort(contacts, pinyinComparator);
        adapter = new SortAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
    }

    /**
     * 分配字母顺序
     */
    private List<Contact> assignSortLetters(List<Contact> list) {
        for (int i = 0; i < list.size(); i++) {
            String userName = characterParser.getSelling(list.get(i).getContactName());
            String sortString = userName.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                list.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                list.get(i).setSortLetters("#");
            }
        }
        return list;
    }

    /**
     * 加载控件
     */
    private void initViews(View view) {
        // 实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();
        pinyinComparator = new PinyinComparator2();
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialogText = (TextView) view.findViewById(R.id.dialog);
        // The side bar shows the touched letter in this text view.
        sideBar.setTextView(dialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.TouchLetterListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches before the first load are ignored, because no adapter exists yet.
                if (adapter == null) return;
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact has that letter, so the list does not scroll.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView = (ListView) view.findViewById(R.id.country_lvcountry);

        // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Contact contact = (Contact) adapter.getItem(position);
                if (contact != null) {
                    // With a filter, a rejected contact only shows the filter's message. An
                    // accepted one is reported to the listener first, and then its selected flag
                    // and check image are flipped.
                    if (filterListener != null) {// 有过滤
                        if (filterListener.filterContact(contact)) {// 符合规范
                            if (selectListener != null) {
                                selectListener.onSelecteContact(contact);
                            }

                            // The check image is changed on the tapped row view directly, so the
                            // flag and the image change together without rebuilding the adapter.
                            if (contact.isSelecte()) {
                                view.findViewById(R.id.img_select).setSelected(false);
                                contact.setSelecte(false);
                            } else {
                                view.findViewById(R.id.img_select).setSelected(true);
                                contact.setSelecte(true);
                            }


                        } else {// 不符合
                            Toast.makeText(getActivity(), filterListener.getFilterMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {// 无过滤
                        if (selectListener != null) {
                            selectListener.onSelecteContact((Contact) adapter.getItem(position));
                        }
                    }
                }
            }
        });
    }

    /**
     * The waiting dialog is closed only in the successful callbacks. Both fail handlers return
     * false, so successful runs after them on every answer, a failed one included.
     */
    private void loadContactData() {
        LoadingDialog.showWaittingDialog(getActivity());
        // The type read in onCreate decides which endpoint is called.
        if (contactType == 0) {
            loadUserList();
        } else {
            loadDepartList();
        }
    }

    private void loadUserList() {
        // Requests users for visitId, deptId and searchKeyword.
        CompanyApi.getIns().getCompanyUserList(visitId, deptId, searchKeyword, new Callback<String>() {

            @Override
            public boolean fail(String url, String error) {
                return false;
            }

            @Override
            public void successful(String url, String result) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("depart", result);
                try {
                    // A success body has code "0" and a data field holding JSON text. That text is
                    // parsed again to read its result field, the JSON array that showContacts
                    // expects.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String list = object.getString("result");
                        // The raw list text is cached before it is shown.
                        CacheKeys.setContactUser(list);
                        showContacts(list);
                    } else {
                        ToastUtil.show("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AiJu",e.getMessage());
                    ToastUtil.show("网络异常");
                }
            }

        }, String.class);
    }

    private void loadDepartList() {
        // Departments are requested for the signed-in user's visit id, not the visitId argument,
        // and deptId is not sent.
        CompanyApi.getIns().getCompanyInfo(
                DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), new Callback<String>() {

            @Override
            public boolean fail(String url, String error) {
                return false;
            }

            @Override
            public void successful(String url, String result) {
                LoadingDialog.closeWaittingDialog();
                // An empty response leaves the list unset, so a later onLazyLoad will request it
                // again.
                if (TextUtils.isEmpty(result)) return;
                LogUtil.w("com_post", result);
                // The full response is also written to the log file before parsing.
                FileUtils.writeLog(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String list = object.getString("result");
                        CacheKeys.setContactDepart(list);
                        showContacts(list);
                    } else {
                        ToastUtil.show("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }
            }

        }, String.class);
    }

    /**
     * 构造器
     */
    public static ContactFragment newInstance(int type, String visitId, String deptId) {
        ContactFragment userFragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putInt("contactType", type);
        args.putString("visit_id", visitId);
        args.putString("dept_id", deptId);
        userFragment.setArguments(args);
        return userFragment;
    }

    /**
     * 构造器
     */
    public static ContactFragment newInstance(int type, String visitId, String deptId, ContactsActivity.ContactSelection list) {
        ContactFragment userFragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putInt("contactType", type);
        args.putString("visit_id", visitId);
        args.putString("dept_id", deptId);
        args.putSerializable("data", list);
        userFragment.setArguments(args);
        return userFragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_new, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void onLazyLoad() {
        // The adapter is set only after a successful load, so once data is shown, later visits
        // skip the request.
        if (listView.getAdapter() == null) {
            loadContactData();
        }
    }

    /**
     * Null until the first successful load; the activity checks this before select-all.
     */
    public SortAdapter getAdapter() {
        return adapter;
    }

    /**
     * Called by the activity whenever the pager is touched.
     */
    public void hideSideBar() {
        sideBar.hideSideBar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements ContactSelectListener gets tap reports; otherwise taps
        // still flip rows but nobody is told.
        if (activity instanceof ContactSelectListener) {
            selectListener = (ContactSelectListener) activity;
        }

    }

    /**
     * Implemented by the hosting activity to receive each accepted tap.
     */
    public interface ContactSelectListener {
        void onSelecteContact(Contact contact);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactType = getArguments().getInt("contactType");
            visitId = getArguments().getString("visit_id");
            deptId = getArguments().getString("dept_id");
            // The key is present only when the four-argument newInstance was used.
            if (getArguments().containsKey("data")) {
                ContactsActivity.ContactSelection list = (ContactsActivity.ContactSelection) getArguments().getSerializable("data");
                if (list != null) {
                    // The list from the argument is used as it is, replacing the empty default.
                    selectedContacts = list.contacts;
                    Log.d("AiJu", selectedContacts.toString());
                }
            }
        }
        // The default filter rejects any contact whose id equals the signed-in user's id.
        // setFilterData can replace it, and passing null stops taps from flipping rows.
        filterListener = new OnFilterContact() {
            @Override
            public boolean filterContact(Contact contact) {
                return !contact.getContactId().equals(DataManager.getInstance(AijuApplication.getInstance()).getUser().getUser_id());
            }

            @Override
            public String getFilterMsg() {
                return "不要选择自己！";
            }
        };
    }

    /**
     * An empty query shows the full list again. Otherwise a contact matches when the query appears
     * anywhere in its name or starts its pinyin. Matching is case-sensitive. Searching before the
     * data loads does nothing.
     */
    @Override
    public void searchContact(String content) {
        if (contacts == null || adapter == null) return;
        List<Contact> filterDateList = new ArrayList<>();
        // For an empty query the full list itself is sorted and handed to the adapter.
        if (TextUtils.isEmpty(content)) {
            filterDateList = contacts;
        } else {
            filterDateList.clear();
            for (Contact contact : contacts) {
                String name = contact.getContactName();
                // For example, the query "zh" matches a name whose pinyin starts with "zh", while
                // "h" matches only when "h" appears in the name text itself.
                if (name.indexOf(content.toString()) != -1 || characterParser.getSelling(name).startsWith(content.toString())) {
                    filterDateList.add(contact);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Replaces the adapter used by getAdapter, clicks, the side bar and searchContact;
     * showContacts replaces it again on the next load.
     */
    public void setAdapter(SortAdapter adapter) {
        this.adapter = adapter;
    }

    public void setFilterData(OnFilterContact listener) {
        this.filterListener = listener;
    }
}
