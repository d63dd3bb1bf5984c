/*
 * Hosts one or two contact list tabs in a pager and keeps the user's picks across them. Intent
 * extras read in baseInit choose the mode, the lists to show and any earlier selection, and
 * setupViews then builds the fragments and wires the header controls. Each accepted tap in a
 * fragment arrives at onSelecteContact, which toggles the contact in selectedContacts and in the
 * chip row of searchView; the two keep the same positions, one for one. The confirm button returns
 * the picks as a ContactSelection, while both back paths return RESULT_OK with an empty result
 * bundle.
 */
package com.qualerix.dianshangbao.oawork.contact;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.oawork.adapter.CommonFgtAdapter;
import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.qualerix.dianshangbao.oawork.contact.model.OnSearchContact;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.oawork.contact.view.SearchDataView;
import com.qualerix.dianshangbao.oawork.contact.view.SearchDialog;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.IndicatorBar;
import com.bumptech.glide.Glide;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AvatarColors;
import unnamed.DensityUtils;
import unnamed.ToastUtil;

public class ContactsActivity extends BaseActivity implements ContactFragment.ContactSelectListener {

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles by tab position; colleagues come first, matching the order in which fragments are
     * added for show type 5.
     */
    private List<String> tabTitles = Arrays.asList("同事", "部门");
    /**
     * From the "action_type" extra; it decides which header and which lists applyShowType sets up,
     * and in initTitle 3 hides the confirm text.
     */
    private int actionType = 0;
    private int showType = 5;// 3：公司同事 4：公司部门 5：公司同事，公司部门
    private PinyinDictionary characterParser;
    private IndicatorBar indicatorBar;
    private ViewPager viewPager;
    /**
     * Index of the visible tab, and also the index into fragments and tabTitles.
     */
    private int currentPage = 0;
    private View allContainer;
    private View companyContainer;
    private SearchDataView searchView;//已选择联系人
    private OnSearchContact searchListener;
    /**
     * Target of select-all, of hiding the side bar and of the full-list check in onSelecteContact;
     * it is set from currentPage and again on each page change.
     */
    private ContactFragment currentFragment;
    private boolean allSelected = false;
    /**
     * Chip size: 30dp converted to pixels once, when the activity object is created.
     */
    private int itemSize = DensityUtils.dip2px(30);
    /**
     * Current picks in chip order; an index here is also that contact's chip index in searchView.
     */
    private List<Contact> selectedContacts = new ArrayList<>();
    /**
     * Picks passed in by the caller, shown as chips once the views are set up.
     */
    private List<Contact> initialContacts;
    private ContactFragment colleagueFragment;
    private ContactFragment departmentFragment;
    /**
     * Earlier selection from the intent, handed to each selectable fragment so its rows start
     * checked.
     */
    ContactSelection selection;

    /**
     * Must run after baseInit has read the extras, since the select-all image, the mode and the
     * fragments all depend on them.
     */
    private void setupViews() {
        characterParser = new PinyinDictionary();
        indicatorBar = (IndicatorBar) findViewById(R.id.tab_contact);
        viewPager = (ViewPager) findViewById(R.id.viewpager_contacts);
        companyContainer = findViewById(R.id.rl_contact_company);
        allContainer = findViewById(R.id.rl_contact_all);
        if (allSelected) {
            findViewById(R.id.img_contact_all).setSelected(true);
        }
        allContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all does nothing until the current tab's data has loaded.
                if (currentFragment.getAdapter() != null) {
                    if (allSelected) {
                        allSelected = false;
                        currentFragment.getAdapter().setAllSelect(allSelected);
                        findViewById(R.id.img_contact_all).setSelected(false);
                        if (selectedContacts.size() > 0) {
                            searchView.removeAllDataView();
                        }
                        selectedContacts.clear();
                    } else {
                        allSelected = true;
                        currentFragment.getAdapter().setAllSelect(allSelected);
                        findViewById(R.id.img_contact_all).setSelected(true);
                        if (selectedContacts.size() > 0) {
                            searchView.removeAllDataView();
                            selectedContacts.clear();
                        }
                        searchView.addDataList(currentFragment.getAdapter().getList());
                        selectedContacts.addAll(currentFragment.getAdapter().getList());
                    }
                }
            }
        });

        searchView = (SearchDataView) findViewById(R.id.rl_contact_data_search);
        searchView.setShowDataNumber(7);
        searchView.setOnSearchViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search first resets the list to all contacts; each query typed in the
                // dialog then goes to the current tab.
                if (searchListener != null) {
                    searchListener.searchContact("");
                }
                SearchDialog dialog = new SearchDialog(ContactsActivity.this);
                dialog.setSearchData(new SearchDialog.SearchDataListener() {
                    @Override
                    public void onSearchData(String content) {
                        searchListener.searchContact(content);
                    }
                }).setLayoutParams().show();
            }
        });

        indicatorBar.setPageChange(new IndicatorBar.PageChangeCallback() {

            @Override
            public void onPageChange(int position) {
                // Keeps the tab index, select-all target, search target and title in step with the
                // visible page.
                currentPage = position;
                currentFragment = (ContactFragment) fragments.get(position);
                setFilterData((OnSearchContact) fragments.get(position));
                setTitleContent(tabTitles.get(position));
            }
        });
        // Fragments are created here, so currentPage has to index into a list that is already
        // filled. An action type that builds no fragments closes the screen.
        applyShowType(actionType, showType);
        if (fragments.isEmpty()) {
            finish();
            return;
        }
        setFilterData((OnSearchContact) fragments.get(currentPage));
        currentFragment = (ContactFragment) fragments.get(currentPage);
        if (initialContacts != null && initialContacts.size() > 0) {
            searchView.addDataList(initialContacts);
        }

        //点击viewpager隐藏索引
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the pager hides the current tab's letter index; returning false
                // lets the pager still handle the touch.
                currentFragment.hideSideBar();
                return false;
            }
        });
    }

    /**
     * Only switches the headers and attaches the pager; it adds no fragments itself.
     */
    private void showSearchOnly(int showType) {
        searchView.setVisibility(View.VISIBLE);
        companyContainer.setVisibility(View.GONE);
        allContainer.setVisibility(View.GONE);
        setupPager();
    }

    /**
     * 显示哪些列表（同事，部门）
     */
    private void applyShowType(int actionType, int showType) {
        // Action type 0 builds lists only for show type 5, 1 builds none, 2 builds them by show
        // type, and other values set up nothing.
        switch (actionType) {
            case 0:
                showCompanyOnly(showType);
                return;
            case 1:
                showSearchOnly(showType);
                return;
            case 2:
                setupFragments(showType);
                return;
            default:
                break;
        }
    }

    /**
     * 设置头像文字及背景色
     */
    private void bindAvatarText(TextView bt, String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                String sortString = characterParser.getSelling(
                        text.substring(text.length() - 1, text.length()))
                        .substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    ((GradientDrawable) bt.getBackground()).setColor(Color
                            .parseColor(AvatarColors.getColor(sortString)));
                } else {
                    ((GradientDrawable) bt.getBackground()).setColor(Color
                            .parseColor(AvatarColors.getColor("#")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (text.length() > 2) {
                text = text.substring(text.length() - 2, text.length());
                bt.setText(text);
            } else {
                bt.setText(text);
            }
        } else {
            try {
                ((GradientDrawable) bt.getBackground()).setColor(Color
                        .parseColor(AvatarColors.getColor("#")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            bt.setText("");
        }
    }

    /**
     * 判断是否包含此人
     */
    private boolean containsContact(Contact contact) {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            for (Contact selected : selectedContacts) {
                if (selected.getContactId().equals(contact.getContactId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removal takes the same index from the chip row and from selectedContacts, which lines up
     * only because addContactView appends to both.
     */
    private void toggleContact(Contact contact) {
        if (containsContact(contact)) {//取消
            int position = indexOfContact(contact);
            searchView.removeDataView(position);
            selectedContacts.remove(position);
        } else {
            // When no id matches, an equal object is still looked for with equals before the
            // contact is added as a new chip.
            if (selectedContacts.contains(contact)) {
                int position = selectedContacts.indexOf(contact);
                searchView.removeDataView(position);
                selectedContacts.remove(contact);
            } else {
                addContactView(contact);
            }
        }
    }

    /**
     * 判断列表中每个人是否都已选择
     */
    private boolean containsAllContacts(List<Contact> list) {
        for (Contact contact : list) {
            if (!containsContact(contact)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when no id matches, so it is called only after containsContact.
     */
    private int indexOfContact(Contact contact) {
        int index = 0;
        if (selectedContacts != null && selectedContacts.size() > 0) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (selectedContacts.get(i).getContactId().equals(contact.getContactId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The tab bar appears only when there are exactly two fragments; otherwise it is hidden.
     */
    private void setupPager() {
        CommonFgtAdapter adapter = new CommonFgtAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        if (fragments.size() == 2) {
            indicatorBar.setTitles(tabTitles);
            indicatorBar.setViewPager(viewPager);
        } else {
            indicatorBar.setVisibility(View.GONE);
        }
    }

    /**
     * Show type 5 gives two tabs and keeps select-all hidden; 4 or 3 give one list with select-all
     * visible; any other value adds no fragment. Every fragment gets the caller's selection and
     * department id "0".
     */
    private void setupFragments(int showType) {
        searchView.setVisibility(View.VISIBLE);
        companyContainer.setVisibility(View.GONE);
        if (showType == 5) {
            allContainer.setVisibility(View.GONE);
        } else{
            allContainer.setVisibility(View.VISIBLE);
        }
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        if (showType == 5) {
            departmentFragment = ContactFragment.newInstance(1, user.getVisit_id(), "0", selection);
            colleagueFragment = ContactFragment.newInstance(0, user.getVisit_id(), "0", selection);
            fragments.add(colleagueFragment);
            fragments.add(departmentFragment);
        } else if (showType == 4) {
            departmentFragment = ContactFragment.newInstance(1, user.getVisit_id(), "0", selection);
            fragments.add(departmentFragment);
        } else if (showType == 3) {
            colleagueFragment = ContactFragment.newInstance(0, user.getVisit_id(), "0", selection);
            fragments.add(colleagueFragment);
        }
        setupPager();
    }

    /**
     * Only show type 5 adds fragments here, and they get no selection, so their rows start
     * unchecked.
     */
    private void showCompanyOnly(int showType) {
        searchView.setVisibility(View.GONE);
        allContainer.setVisibility(View.GONE);
        companyContainer.setVisibility(View.VISIBLE);
        if (showType == 5) {
            colleagueFragment = ContactFragment.newInstance(0, DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0");
            departmentFragment = ContactFragment.newInstance(1, DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), "0");
            fragments.add(colleagueFragment);
            fragments.add(departmentFragment);
        }
        setupPager();
    }

    /**
     * Adds an avatar chip, loading the picture when the contact has one and drawing a coloured
     * initials view otherwise. The contact is then appended last, so its index matches the chip's.
     */
    private void addContactView(Contact contact) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        params.rightMargin = DensityUtils.dip2px(10);
        if (!TextUtils.isEmpty(contact.getContactPic())) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(contact.getContactPic()).crossFade().into(imageView);
            searchView.addDataView(imageView, params);
        } else {
            TextView textView = new TextView(this);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.contact_shape);
            bindAvatarText(textView, contact.getContactName());
            searchView.addDataView(textView, params);
        }
        selectedContacts.add(contact);
    }

    /**
     * Carries the picks through intents and fragment arguments; because it is serialized, the list
     * and its Contact objects must be serializable too.
     */
    public static class ContactSelection implements Serializable {
        public boolean selectAll;
        public List<Contact> contacts;

        public ContactSelection(List<Contact> list, boolean selectAll) {
            this.contacts = list;
            this.selectAll = selectAll;
        }
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults stand: action type 0, show type 5 and no selection.
        if (bundle != null) {
            actionType = bundle.getInt("action_type");
            showType = bundle.getInt("show_type");
            selection = (ContactSelection)
                    bundle.getSerializable("selected_data");
            if (selection != null) {
                initialContacts = selection.contacts;
                allSelected = selection.selectAll;
                if (initialContacts != null) {
                    // Earlier picks start in selectedContacts so that toggling and confirming
                    // include them.
                    selectedContacts.addAll(initialContacts);
                }
            }
        }
        try {
            // Clears a shared member selection kept by the chat contacts screen.
            if (ChatContactsActivity.select_member != null) {
                ChatContactsActivity.select_member = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initTitle reads actionType, so it has to run after the extras are read.
        initTitle();
        setupViews();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        // Action type 3 hides the confirm text, so in that mode the screen can only be left with
        // back.
        if (actionType == 3) {
            setRightTextHide();
        } else {
            setRightTextContent("确定");
        }
        setTitleContent("同事");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        baseInit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_OK with a result bundle that has no "data" key, the same as the
            // title back button.
            Intent intent = new Intent();
            intent.putExtra("result", new Bundle());
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelecteContact(Contact contact) {
        toggleContact(contact);
        // Any toggle clears select-all. Otherwise select-all is set once the selected count equals
        // the current tab's list size and every contact in that list is selected.
        if (allSelected) {
            allSelected = false;
            findViewById(R.id.img_contact_all).setSelected(allSelected);
        } else {// 逐个选满时标记全选
            // For example, with nothing picked on the other tab and three contacts in this list,
            // the third tap makes both counts 3 and turns select-all on.
            if (selectedContacts.size() == currentFragment.getAdapter().getList().size()
                    && containsAllContacts(currentFragment.getAdapter().getList())) {
                allSelected = true;
                findViewById(R.id.img_contact_all).setSelected(allSelected);
            }
        }
    }

    @Override
    protected void rightTextOnClick() {
        // With no picks the screen stays open.
        if (selectedContacts.size() == 0) {
            ToastUtil.show("至少选择一项");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The live selectedContacts list is passed under "data" together with the select-all
            // state.
            if (selectedContacts.size() > 0) {
                if (allSelected) {
                    bundle.putSerializable("data", new ContactSelection(selectedContacts, true));
                } else {
                    bundle.putSerializable("data", new ContactSelection(selectedContacts, false));
                }
            } else {
                bundle.putSerializable("data", null);
            }
            intent.putExtra("result", bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void setFilterData(OnSearchContact listener) {
        searchListener = listener;
    }

    @Override
    protected void titleBtnBack() {
        // Behaves like the hardware back key.
        Intent intent = new Intent();
        intent.putExtra("result", new Bundle());
        setResult(RESULT_OK, intent);
        finish();
    }
}
