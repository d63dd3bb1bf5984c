/*
 * Sorts quick-entry models by sortId, smallest first; for example, sortId 2 comes before sortId 5.
 */
package unnamed;

import com.qualerix.ecbao.core.model.QuickEntryModel;

import java.util.Comparator;

public class QuickEntryComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        QuickEntryModel a = (QuickEntryModel)lhs;
        QuickEntryModel b = (QuickEntryModel)rhs;
        int ret = 0;
        // Ascending by sortId. Equal ids compare as 0.
        if(a.getSortId()<b.getSortId()){
            ret = -1;
        }else if(a.getSortId()>b.getSortId()){
            ret =1;
        }
        return ret;
    }
}
