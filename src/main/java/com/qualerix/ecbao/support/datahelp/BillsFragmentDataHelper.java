/*
 * Plain mutable holder for bill-screen values: an id, a store switch, a flag, a category, a store
 * and several strings. Each field has one getter and one setter with no validation, so whatever a
 * setter receives, including null, comes back unchanged from its getter.
 */
package com.qualerix.ecbao.support.datahelp;

import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.model.CategoryMain;

/**
 * （用于app内替代传值的东西）
 */
public class BillsFragmentDataHelper {
	private String billId;
	private boolean isAllStore = false;// 全部店铺
	
	public String getBillId() {
		return billId;
	}



	public void setBillId(String billId) {
		this.billId = billId;
	}



	public boolean isAllStore() {
		return isAllStore;
	}



	public void setIsAllStore(boolean isAllStore) {
		this.isAllStore = isAllStore;
	}



	/**
	 * Stays -1 until setFlag is called; the setter stores any int without a range check.
	 */
	private int flag = -1;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	private CategoryMain mCategoryDatas;

	public CategoryMain getmCategoryDatas() {
		return mCategoryDatas;
	}

	public void setmCategoryDatas(CategoryMain mCategoryDatas) {
		this.mCategoryDatas = mCategoryDatas;
	}

	private String mSaveDate = null;

	public String getmSaveDate() {
		return mSaveDate;
	}

	public void setmSaveDate(String mSaveDate) {
		this.mSaveDate = mSaveDate;
	}

	private Store mSaveStore = null;

	public Store getmSaveStore() {
		return mSaveStore;
	}

	public void setmSaveStore(Store mSaveStore) {
		this.mSaveStore = mSaveStore;
	}

	private String mBeizhu = null;

	public String getmBeizhu() {
		return mBeizhu;
	}

	public void setmBeizhu(String mBeizhu) {
		this.mBeizhu = mBeizhu;
	}

	/**
	 * Starts as the string "0" rather than null, so the getter returns "0" until a caller sets
	 * another value.
	 */
	private String mTotolMoney = "0";

	public String getmTotolMoney() {
		return mTotolMoney;
	}

	public void setmTotolMoney(String mTotolMoney) {
		this.mTotolMoney = mTotolMoney;
	}

}
