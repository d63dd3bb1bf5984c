package unnamed;

import com.qualerix.ecbao.core.model.SuggestionListModel;

import java.util.Comparator;

public class SuggestionComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        SuggestionListModel a = (SuggestionListModel)lhs;
        SuggestionListModel b = (SuggestionListModel)rhs;
        int ret = 0;
        // The order follows DateUtils.compare on gmtModified: a true result puts a after b. When
        // DateUtils.compare gives the same result in both directions, 0 is returned.
        boolean ab = DateUtils.compare(a.getGmtModified(),b.getGmtModified());
        boolean ba = DateUtils.compare(b.getGmtModified(),a.getGmtModified());
        if(ab == ba){
            ret = 0;
        }else if(ab){
            ret = 1;
        }else{
            ret =-1;
        }
        return ret;
    }
}
