/*
 * Holds the state of one bill entry as plain fields, each with a getter and setter; nothing is
 * checked or derived here, so callers keep flag, mCategoryDatas and isAllStore consistent
 * themselves.
 */
package unnamed;

import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.model.CategoryMain;

/**
 * One tab's bill entry on the old bills screen. flag indexes the chosen sub-category inside
 * mCategoryDatas; -1 means none is chosen yet. isAllStore marks a bill for all stores, in which
 * case mSaveStore stays unused.
 */
public class BillInfo {

    /**
     * Stays null until setBillId is called, so a new entry has no id.
     */
    private String billId;
    private int flag = -1;
    private String mBeizhu;
    private CategoryMain mCategoryDatas;
    private String mSaveDate;
    private Store mSaveStore;
    /**
     * Starts as the text "0", so a new entry shows a zero total before any amount is set; the
     * amount is kept as a string, not a number.
     */
    private String mTotolMoney = "0";
    /**
     * Defaults to false, so a new entry is for a single store until setIsAllStore(true) is called.
     */
    private boolean isAllStore;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getmBeizhu() {
        return mBeizhu;
    }

    public void setmBeizhu(String mBeizhu) {
        this.mBeizhu = mBeizhu;
    }

    public CategoryMain getmCategoryDatas() {
        return mCategoryDatas;
    }

    public void setmCategoryDatas(CategoryMain mCategoryDatas) {
        this.mCategoryDatas = mCategoryDatas;
    }

    public String getmSaveDate() {
        return mSaveDate;
    }

    public void setmSaveDate(String mSaveDate) {
        this.mSaveDate = mSaveDate;
    }

    public Store getmSaveStore() {
        return mSaveStore;
    }

    public void setmSaveStore(Store mSaveStore) {
        this.mSaveStore = mSaveStore;
    }

    public String getmTotolMoney() {
        return mTotolMoney;
    }

    public void setmTotolMoney(String mTotolMoney) {
        this.mTotolMoney = mTotolMoney;
    }

    public boolean isAllStore() {
        return isAllStore;
    }

    public void setIsAllStore(boolean isAllStore) {
        this.isAllStore = isAllStore;
    }
}
