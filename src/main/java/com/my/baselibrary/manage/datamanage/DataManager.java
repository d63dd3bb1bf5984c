/*
 * A process-wide singleton that owns one instance of each data manager, all built with the
 * application context. Most of its methods forward to UserManager or HrmUserManager. Others hand
 * out a manager, or swap in a replacement, so that later calls go to the new one. logout fans out
 * to the managers that hold per-user data.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;
import android.text.TextUtils;

import com.my.baselibrary.manage.datamanage.beans.HrmUserBean;
import com.my.baselibrary.manage.datamanage.beans.User;

public class DataManager {

    private Context context;
    private static volatile DataManager dataManager = null;


    private SystemSettingManager systemSettingManager = null;
    private UserManager userManager = null;
    private StoreManager storeManager = null;
    private MessageManager messageManager = null;
    private AcountsManager acountsManager = null;
    private QuickEntryManager quickEntryManager = null;
    private HrmUserManager hrmUserManager = null;

    private DataManager(Context context) {
        // Keeps only the application context, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        systemSettingManager = new SystemSettingManager(this.context);
        userManager = new UserManager(this.context);
        storeManager = new StoreManager(this.context);
        messageManager = new MessageManager(this.context);
        acountsManager = new AcountsManager(this.context);
        quickEntryManager = new QuickEntryManager(this.context);
        hrmUserManager = new HrmUserManager(this.context);
    }

    /**
     * Double-checked locking. The volatile field means a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    public static DataManager getInstance(Context context) {
        if (dataManager == null) {
            synchronized (DataManager.class) {
                if (dataManager == null) {
                    dataManager = new DataManager(context.getApplicationContext());
                }
            }
        }
        return dataManager;
    }

    public void delete() {
    }

    public AcountsManager getAcountsManager() {
        return acountsManager;
    }

    public int getAnniversaryCount() {
        return userManager.getAnniversaryCount();
    }

    public HrmUserBean getHRMUser() {
        return hrmUserManager.getHrmUserBean();
    }


    public String getImNo() {
        // Returns null both when no user is stored and when the user has an empty id, even if an
        // IM number is set.
        if (getUser() == null
                || TextUtils.isEmpty(getUser().getUser_id()))
            return null;

        return getUser().getIm_no();
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public QuickEntryManager getQuickEntryManager() {
        return quickEntryManager;
    }

    public StoreManager getStoreManager() {
        return storeManager;
    }

    public SystemSettingManager getSystemSettingManager() {
        return systemSettingManager;
    }

    public User getUser() {
        return userManager.getUser();
    }

    public int getUserID() {
        if (getUser() == null
                || TextUtils.isEmpty(getUser().getUser_id()))
            return 0;
        // Throws NumberFormatException if the stored id is not a decimal integer. A missing or
        // empty id returns 0.
        int user_id = Integer.valueOf(getUser().getUser_id());
        return user_id;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public boolean isAdmin() {
        return getUser() != null && getUser().getUser_nature().equals("1");
    }

    public boolean isHasLogin() {
        return userManager.isHasLogin();
    }

    public boolean isHaveCompanyName() {
        return userManager.isHaveCompanyName();
    }

    public boolean isLogin() {
        return userManager.isLogin();
    }

    /**
     * Only five managers are told to log out. The accounts and quick-entry managers keep their
     * data.
     */
    public void logout() {
        userManager.logout();
        systemSettingManager.logout();
        storeManager.logout();
        messageManager.logout();
        hrmUserManager.logout();
    }

    public void saveUser() {
        userManager.save();
    }

    /**
     * Replacing a manager affects only later calls through this singleton. The old instance is not
     * logged out.
     */
    public void setAcountsManager(AcountsManager acountsManager) {
        this.acountsManager = acountsManager;
    }

    public void setAnniversaryCount(int count) {
        userManager.setAnniversaryCount(count);
    }

    public void setHrmUser(HrmUserBean user) {
        hrmUserManager.setHrmUserBean(user);
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public void setQuickEntryManager(QuickEntryManager quickEntryManager) {
        this.quickEntryManager = quickEntryManager;
    }

    public void setStoreManager(StoreManager storeManager) {
        this.storeManager = storeManager;
    }

    public void setUser(User user) {
        userManager.setUser(user);
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }
}
