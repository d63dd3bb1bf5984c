package unnamed;

import com.qualerix.ecbao.core.model.AccoutTypeModel;

import java.util.Comparator;

/**
 * Puts default accounts first and accounts with a blank id last. This is not a consistent
 * ordering: two defaults both return -1.
 */
public class AccountTypeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        AccoutTypeModel a =(AccoutTypeModel)lhs;
        AccoutTypeModel b =(AccoutTypeModel)rhs;
        int ret=-1;
        if(a.isDefault()){
            ret = -1;
        }else if(b.isDefault()){
            ret = 1;
        }else if(!StringUtils.isNotBlank(a.getId())){
            ret = 1;
        }
        return ret;
    }
}
