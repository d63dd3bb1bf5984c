/*
 * Process-wide holder of the managers for user, system settings, stores, messages, accounts, quick
 * entries and work reports. getInstance creates it once with double-checked locking on a volatile
 * field, building every manager from the application context, and later calls return that same
 * instance whatever context they pass. User queries delegate to UserManager, and logout fans out
 * to several managers in a fixed order.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;

import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.StringUtils;

/**
 * 数据仓库，统一持有各数据模块的管理类
 * 
 * 
 */
public class DataManager {
	private static volatile DataManager dataManager = null;
	private UserManager userManager;
	private Context context;
	private SystemSettingManager systemSettingManager;
	private StoreManager storeManager;
	private MessageManager messageManager;
	private AcountsManager acountsManager;
	private QuickEntryManager quickEntryManager;
	private WorkReportManager workReportManager;

	/**
	 * Takes the application context so the long-lived singleton does not keep the caller's
	 * component alive; the managers are built in this order, settings first.
	 */
	private DataManager(Context context) {
		userManager = null;
		systemSettingManager = null;
		storeManager = null;
		messageManager = null;
		acountsManager = null;
		quickEntryManager = null;
		workReportManager = null;
		this.context = context.getApplicationContext();

		systemSettingManager = new SystemSettingManager(this.context);
		userManager = new UserManager(this.context);
		storeManager = new StoreManager(this.context);
		messageManager = new MessageManager(this.context);
		acountsManager = new AcountsManager(this.context);
		quickEntryManager = new QuickEntryManager(this.context);
		workReportManager = new WorkReportManager(this.context);

	}

	/**
	 * The outer check avoids locking once the instance exists; the inner check inside the lock
	 * stops two threads that both saw null from each building one. Only the first caller's context
	 * is used.
	 */
	public static DataManager getInstance(Context context) {
		if (dataManager == null)
			synchronized (DataManager.class) {
				if (dataManager == null)
					dataManager = new DataManager(context);
			}
		return dataManager;
	}

	public void delete() {
	}

	public AcountsManager getAcountsManager() {
		return acountsManager;
	}

	/**
	 * Returns the IM number only for a user with a non-blank id, otherwise null.
	 */
	public String getImNo() {
		if (getUser() != null
				&& StringUtils.isNotBlank(getUser().getUser_id())) {
			return getUser().getIm_no();
		}
		return null;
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

	/**
	 * Returns 0 for no user or an empty id, else parses the id, so "42" gives 42; a non-numeric id
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	public int getUserID() {
		return getUser() == null || StringUtils.isEmpty(getUser().getUser_id()) ? 0
				: Integer.valueOf(getUser().getUser_id());
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public WorkReportManager getWorkReportManager() {
		return workReportManager;
	}

	/**
	 * True only when a user exists and its user_nature equals "1" exactly.
	 */
	public boolean isAdmin() {
		return  getUser() != null && getUser().getUser_nature().equals("1");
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
	 * Clears user, settings, store, message and work report data in that order; the accounts and
	 * quick-entry managers are not logged out here.
	 */
	public void logout() {
		userManager.logout();
		systemSettingManager.logout();
		storeManager.logout();
		messageManager.logout();
		workReportManager.logout();
	};

	public void saveUser() {
		userManager.save();
	}

	public void setAcountsManager(AcountsManager acountsManager) {
		this.acountsManager = acountsManager;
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

	public void setWorkReportManager(WorkReportManager workReportManager) {
		this.workReportManager = workReportManager;
	}

}
