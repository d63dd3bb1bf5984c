package unnamed;

import com.qualerix.ecbao.core.model.AccoutTypeModel;

import java.util.Comparator;

/**
 * Puts default accounts first and accounts with a blank id last. Accounts that match on both
 * compare as equal.
 */
public class AccountTypeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        AccoutTypeModel a =(AccoutTypeModel)lhs;
        AccoutTypeModel b =(AccoutTypeModel)rhs;
        int ret=0;
        if(a.isDefault() != b.isDefault()){
            ret = a.isDefault() ? -1 : 1;
        }else if(StringUtils.isNotBlank(a.getId()) != StringUtils.isNotBlank(b.getId())){
            ret = StringUtils.isNotBlank(a.getId()) ? -1 : 1;
        }
        return ret;
    }
}
