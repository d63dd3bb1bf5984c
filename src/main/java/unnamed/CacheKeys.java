/*
 * Reads and writes per-user cached strings through SharedPreferenceUtil, with one getter and
 * setter pair per cached item. Each key joins a fixed prefix, the value Md5Util.getAppVersionCode
 * returns for the application context, and the user id from DataManager. A different user or a
 * change in that value therefore reads a separate entry, and earlier entries are no longer found.
 * A getter only sees what its setter wrote when both build exactly the same string, so each pair
 * must change together.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.core.data.DataManager;

public class CacheKeys {
    /**
     * Pairs with setComInfoCache; both use the "companyinfo_" prefix.
     */
    public static String getCompanyinfoByCache()
    {
        return SharedPreferenceUtil.getTagString("companyinfo_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }
    /**
     * Pairs with setContactDepart under the "contactdepart_" prefix.
     */
    public static String getContactDepart()
    {
        return SharedPreferenceUtil.getTagString("contactdepart_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }
    /**
     * Pairs with setContactUser under the "dsb_contact_" prefix.
     */
    public static String getContactUser()
    {
        return SharedPreferenceUtil.getTagString("dsb_contact_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }

    /**
     * Pairs with setExpenseApplyType through the shared "expenses_apply_type_" prefix.
     */
    public static String getExpensesApplyType()
    {
        return SharedPreferenceUtil.getTagString("expenses_apply_type_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }
    /**
     * Pairs with setLeaveapply under the "leaveapply_" prefix.
     */
    public static String getLeaveapply()
    {
        return SharedPreferenceUtil.getTagString("leaveapply_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }
    /**
     * Pairs with setMaillistCahce under the "dsb_mail_list_com_" prefix.
     */
    public static String getMaillistCache()
    {
        return SharedPreferenceUtil.getTagString("dsb_mail_list_com_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_"
                + DataManager.getInstance(AijuApplication.getInstance()).getUserID());}
    /**
     * One department's member list: the department id is part of the prefix, so each department
     * keeps its own.
     */
    public static String getMaillistDepart(String deptId)
    {
        // For deptId "12" the key reads "dsb_mail_list_dept_12_", then the version value, "_" and
        // the user id, the same string setMaillistDepart builds.
        return SharedPreferenceUtil.getTagString("dsb_mail_list_dept_" + deptId + "_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_"
                + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }
    /**
     * The key is "dsb_mail_list_depart_" + version + "_" + id + "_" + user. The getMaillistDepart
     * keys start with "dsb_mail_list_dept_", so they never meet these.
     */
    public static String getWorkreport(String id)
    {
        // Here the id follows the version value instead of preceding it as in the department keys,
        // and setWorkReport keeps this same order so it can be read back.
        return SharedPreferenceUtil.getTagString("dsb_mail_list_depart_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + id + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID());
    }
    public static void setComInfoCache(String name)
    {
        // Each call looks up the version value and user id afresh, so a write lands under whatever
        // user id DataManager reports at that moment.
        SharedPreferenceUtil.setTagString("companyinfo_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), name);

    }
    public static void setContactDepart(String ids)
    {
        SharedPreferenceUtil.setTagString("contactdepart_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), ids);
    }
    public static void setContactUser(String ids)
    {
        SharedPreferenceUtil.setTagString("dsb_contact_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), ids);
    }
    public static void setExpenseApplyType(String name)
    {
        SharedPreferenceUtil.setTagString("expenses_apply_type_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), name);
    }
    public static void setLeaveapply(String name)
    {
        SharedPreferenceUtil.setTagString("leaveapply_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), name);
    }
    public static void setMaillistCahce(String name)
    {
        // The prefix has to match getMaillistCache exactly, or the getter misses this entry.
        SharedPreferenceUtil.setTagString("dsb_mail_list_com_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_"
                + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), name);
    }
    public static void setMaillistDepart(String deptId, String name)
    {
        // Places deptId before the version value, the same order getMaillistDepart uses.
        SharedPreferenceUtil.setTagString("dsb_mail_list_dept_" + deptId + "_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_"
                + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), name);
    }
    public static void setWorkReport(String id, String name)
    {
        // Places id after the version value, the same order getWorkreport uses.
        SharedPreferenceUtil.setTagString("dsb_mail_list_depart_" + Md5Util.getAppVersionCode(AijuApplication.getContext()) + "_" + id + "_" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), name);
    }
}
