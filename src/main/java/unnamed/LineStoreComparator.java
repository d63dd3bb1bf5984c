/*
 * Sorts line-store models with the "all" entry first and the rest by the sum of their list values,
 * largest sum first.
 */
package unnamed;

import com.qualerix.ecbao.core.model.LineStoreModel;

import java.util.Comparator;

public class LineStoreComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int ret = 0;
        LineStoreModel a = (LineStoreModel)lhs;
        LineStoreModel b = (LineStoreModel)rhs;
        double aday,bday;
        aday = 0;
        bday = 0;
        if(a.getSpecial_id().equals("all")){
            ret = b.getSpecial_id().equals("all") ? 0 : -1;
        }else if(b.getSpecial_id().equals("all")){
            ret = 1;
        }else{
            // Each list entry is parsed as a float and divided by 100; for example, "150" and "50"
            // sum to 2.0. An unparseable entry throws NumberFormatException.
            for(int i=0;i<a.getList().size();i++){
                aday+=Float.valueOf(a.getList().get(i))/100;
            }
            for(int j=0;j<b.getList().size();j++){
                bday+=Float.valueOf(b.getList().get(j))/100;
            }
            if(aday>bday){
                ret = -1;
            }else if(aday<bday){
                ret = 1;
            }
        }
        return ret;
    }
}
