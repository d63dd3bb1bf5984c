/*
 * Lists the phone's contacts sorted by the pinyin of their names, with a letter side bar and a
 * floating letter header. initViews builds the views, the adapter and an AsyncQueryHandler, then
 * asks for the contacts permissions; only on grant does startContentQuery read the phone numbers
 * in the background. onQueryComplete keeps one row per contact, gives each a sort letter, sorts
 * the rows and refills the adapter. The scroll listener uses the SectionIndexer methods to label
 * and push the header, and tapping a row passes the name and number to MobileInfoActivity.
 */
package com.qualerix.dianshangbao.mailist;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.dictionarysorting.GroupMemberBean;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.dianshangbao.dictionarysorting.SortGroupMemberAdapter;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录
 */
public class MobileMaillistActivity extends BaseActivity implements
        View.OnClickListener, SectionIndexer {
    /** 活动 */
    private MobileMaillistActivity activity;
    private ListView listView;
    /** 适配器 */
    private SortGroupMemberAdapter adapter;
    private TextView noFriendsText;
    private LinearLayout titleLayout;
    private TextView catalogText;
    private TextView dialogText;
    private SideBar sideBar;
    private PinyinDictionary characterParser;
    private PinyinComparator2 pinyinComparator;
    /**
     * First visible row at the last header update; starting at -1 makes the first pass set the
     * label.
     */
    private int lastPosition = -1;
    /**
     * Contact id to the row built for it, rebuilt on every query result so each contact appears
     * once.
     */
    private Map<Integer, GroupMemberBean> contactMap = null;
    private AsyncQueryHandler queryHandler;
    /**
     * Records the outcome of the latest permission request.
     */
    private boolean permissionGranted = false; //是否同意读取通讯录权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilelistactivity);
        activity = this;
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
        initViews();
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        activity = this;
        listView = (ListView) findViewById(R.id.my_friend_list);
        noFriendsText = (TextView) findViewById(R.id.no_friends);
        titleLayout = (LinearLayout) findViewById(R.id.my_friend_title_layout);
        catalogText = (TextView) findViewById(R.id.my_friend_title_layout_catalog);
        dialogText = (TextView) findViewById(R.id.my_friend_dialog);
        sideBar = (SideBar) findViewById(R.id.my_friend_sidrbar);
        sideBar.setTextView(dialogText);
        // 实例化汉字转拼音类
        characterParser = PinyinDictionary.getInstance();
        pinyinComparator = new PinyinComparator2();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long arg3) {
                try {
                    Bundle bundle = new Bundle();
                    // These keys are the ones MobileInfoActivity reads; a position outside
                    // adapter.list is caught and the tap ignored.
                    bundle.putString("name", adapter.list.get(position).getName());
                    bundle.putString("tel", adapter.list.get(position).getPhoneNum());
                    show(activity, MobileInfoActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initScrollListener();
        adapter = new SortGroupMemberAdapter(this);
        listView.setAdapter(adapter);
        // Created before the permission request because the grant callback starts the query
        // through it.
        queryHandler = new ContactQueryHandler(getContentResolver());
        //请求权限
        requestContactPermission();
    }

    private void requestContactPermission() {
        // 请求读联系人权限
        setPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS},
                new PermissionListener() {
                    @Override
                    public void permissionDenied() {
                        permissionGranted = false;
                        showNoPermissionTip("缺少权限", "该功能需要手机联系人相关的权限，"
                                + "使用该功能请重新授权", false, "");
                    }

                    @Override
                    public void permissionGranted() {
                        permissionGranted = true;
                        startContentQuery(); //读通讯录
                    }
                });
    }

    /**
     * 异步查询手机联系人，按排序键排列
     */
    private void startContentQuery() {
        Uri uri = Phone.CONTENT_URI;
        // The order matters: onQueryComplete reads the columns by index 1 to 6, so the name must
        // stay second and the contact id fifth; reordering would mix up the fields.
        String[] projection = new String[]{Phone._ID,
                Phone.DISPLAY_NAME, Phone.NUMBER,
                "sort_key", Phone.CONTACT_ID,
                Phone.PHOTO_ID, Phone.LOOKUP_KEY};
        String selection = null;
        String[] selectionArgs = null;
        // Asks the provider to order rows by the locale's collation of sort_key; the rows are
        // sorted again by pinyin once loaded.
        String sortOrder = "sort_key COLLATE LOCALIZED asc";
        // Token 0 and a null cookie come back unused in onQueryComplete, which runs on the thread
        // that created the handler.
        queryHandler.startQuery(0, null, uri, projection, selection,
                selectionArgs, sortOrder);
    }

    private class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor leaves the adapter as it was.
            if (cursor != null && cursor.getCount() > 0) {
                List<GroupMemberBean> contactList = new ArrayList<>();
                contactMap = new HashMap<>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // A contact with several numbers yields one cursor row per number with the
                    // same contact id, and only the first is kept. For example contact 7 with a
                    // mobile and an office number becomes one row with whichever number the cursor
                    // listed first.
                    if (contactMap.containsKey(contactId)) {
                        // 无操作
                    } else {
                        // 创建联系人对象
                        GroupMemberBean contact = new GroupMemberBean();
                        contact.setName(name);
                        contact.setPhoneNum(number);
                        contact.setPhotoId(photoId);
                        contact.setContactId(contactId);
                        contactList.add(contact);
                        contactMap.put(contactId, contact);
                    }
                }
                if (contactList != null && contactList.size() > 0) {
                    for (int i = 0; i < contactList.size(); i++) {
                        // For example a pinyin beginning "wang" gives "W"; a name whose pinyin
                        // starts with a digit or symbol gets "#".
                        String sortString = characterParser.getSelling(
                                contactList.get(i).getName()).substring(0, 1)
                                .toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            contactList.get(i).setSortLetters(
                                    sortString.toUpperCase());
                        } else {
                            contactList.get(i).setSortLetters("#");
                        }
                    }
                    // 根据a-z进行排序源数据
                    adapter.clear();
                    Collections.sort(contactList, pinyinComparator);
                    adapter.updateListView(contactList);
                    adapter.notifyDataSetChanged();
                }
            }
            // The beans hold the values already read out, so the cursor can be closed once the
            // list is built.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void refresh() {
    }

    /**
     * 监听滚动
     */
    private void initScrollListener() {
        try {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // The header is hidden on every scroll callback and shown again only once more
                    // than ten rows have scrolled past, so it never shows near the top.
                    if (adapter.list.size() > 0) {
                        titleLayout.setVisibility(View.GONE);
                        if (firstVisibleItem > 10) {
                            titleLayout.setVisibility(View.VISIBLE);
                            // 获得组名
                            int section = getSectionForPosition(firstVisibleItem);
                            // 获取下一组名
                            int nextSection = getSectionForPosition(firstVisibleItem + 1);
                            // 获取下一组名首次出现的位置
                            int nextSecPosition = getPositionForSection(nextSection);
                            // The margin and label are reset only when the first visible row
                            // changed, which avoids relayouts while the same row stays on top.
                            if (firstVisibleItem != lastPosition) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                        .getLayoutParams();
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                                // The label comes from the first row of the current section, which
                                // carries the same sort letter as the top row.
                                catalogText.setText(adapter.list
                                        .get(getPositionForSection(section))
                                        .getSortLetters());
                            }
                            // When the next row starts a new letter, the header is pushed up by
                            // its overlap with the top row. For example with a header 40 pixels
                            // high and the top row's bottom at 25, topMargin becomes -15.
                            if (nextSecPosition == firstVisibleItem + 1) {
                                View childView = view
                                        .getChildAt(0);
                                if (childView != null) {
                                    int titleHeight = titleLayout
                                            .getHeight();
                                    int bottom = childView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                            .getLayoutParams();
                                    if (bottom < titleHeight) {
                                        float pushedDistance = bottom
                                                - titleHeight;
                                        params.topMargin = (int) pushedDistance;
                                        titleLayout.setLayoutParams(params);
                                    } else {
                                        // Once the top row's bottom is at least the header height,
                                        // the margin returns to 0, and only if it had been moved.
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            titleLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                            lastPosition = firstVisibleItem;
                        }

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; sections are the character codes of the sort letters.
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the row's sort letter as a character code, e.g. 'W' gives 87; an empty list or a
        // position out of range gives 0.
        int key = 0;
        try {
            if (adapter.list.size() > 0)
                key = adapter.list.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Returns the first row with the given letter, or -1; it relies on the sorted order to
        // find the start of each letter group.
        for (int i = 0; i < adapter.list.size(); i++) {
            String sortStr = adapter.list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("手机通讯录");
        setChat_setHide();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }


}
