/*
 * Holds what the user enters while recording a bill: date, note, amount, store, category group and
 * entry, account type, supplier, delivery provider and bill id. It is a plain mutable bean with no
 * validation, and every field starts null except the amount, which starts as the string "0".
 */
package unnamed;

import com.qualerix.ecbao.core.model.AccoutTypeModel;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.core.model.ExpresListModel;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.core.model.SupplierListModel;

public class BillDraft {

    /**
     * The date is kept as a string, and no format is checked here.
     */
    private String saveDate = null;
    // 记账时输入的备注
    private String beizhu = null;
    // 记账时输入的金额
    private String totalMoney = "0";
    // 记账时选择的商铺
    private StoreDetailModel saveStore = null;
    /**收支种类的model*/
    private CategoryModel categoryModel;
    /**收支种类的数据*/
    private CategoryMain categoryDatas;
    /**账户类型的数据*/
    private AccoutTypeModel accoutType;
    /**供应商的数据*/
    private SupplierListModel supplier;
    /**配送商的数据*/
    private ExpresListModel  expres;
    /**账单编号*/
    private String billId;

    /**
     * The bill id stays null until setBillId is called.
     */
    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
    //账户类型getter、setter
    public AccoutTypeModel getAccoutType() {
        return accoutType;
    }

    public void setAccoutType(AccoutTypeModel accoutType) {
        this.accoutType = accoutType;
    }
    //配送商的 getter、setter
    public ExpresListModel getExpres() {
        return expres;
    }

    public void setExpres(ExpresListModel expres) {
        this.expres = expres;
    }
    //供应商的
    public SupplierListModel getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierListModel supplier) {
        this.supplier = supplier;
    }
    /**
     * The accessors from here on use a getm/setm prefix while the fields do not; callers must use
     * the names as they stand.
     */
    public String getmBeizhu() {
        return beizhu;
    }

    public void setmBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    /**
     * Returns the raw string last set, or "0" if it was never set; any numeric parsing is left to
     * the caller.
     */
    public String getmTotolMoney() {
        return totalMoney;
    }

    public void setmTotolMoney(String totolMoney) {
        this.totalMoney = totolMoney;
    }

    public StoreDetailModel getmSaveStore() {
        return saveStore;
    }

    public void setmSaveStore(StoreDetailModel saveStore) {
        this.saveStore = saveStore;
    }

    public String getmSaveDate() {
        return saveDate;
    }

    public void setmSaveDate(String saveDate) {
        this.saveDate = saveDate;
    }

    //收支种类的getter、setter
    public CategoryMain getmCategoryDatas() {
        return categoryDatas;
    }

    public void setmCategoryDatas(CategoryMain categoryDatas) {
        this.categoryDatas = categoryDatas;
    }

    /**
     * The CategoryModel and the CategoryMain are set by separate calls, and nothing here ties one
     * to the other.
     */
    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }



}
