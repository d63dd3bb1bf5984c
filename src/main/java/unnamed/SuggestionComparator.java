package unnamed;

import com.qualerix.ecbao.core.model.SuggestionListModel;

import java.util.Comparator;

public class SuggestionComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        SuggestionListModel a = (SuggestionListModel)lhs;
        SuggestionListModel b = (SuggestionListModel)rhs;
        int ret = 0;
        // The order follows DateUtils.compare on gmtModified: a true result puts a after b. No
        // case returns 0.
        if(DateUtils.compare(((SuggestionListModel) a).getGmtModified(),((SuggestionListModel) b).getGmtModified())){
            ret = 1;
        }else{
            ret =-1;
        }
        return ret;
    }
}
