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
        if(((QuickEntryModel) a).getSortId()<((QuickEntryModel) b).getSortId()){
            ret = -1;
        }else if(((QuickEntryModel) a).getSortId()>((QuickEntryModel) b).getSortId()){
            ret =1;
        }
        return ret;
    }
}
