package unnamed;

import com.qualerix.ecbao.core.model.OrderStoreModel;

import java.util.Comparator;

public class OrderStoreComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        OrderStoreModel a = (OrderStoreModel)lhs;
        OrderStoreModel b = (OrderStoreModel)rhs;
        int ret = 0;
        // Descending by getNum. Equal values return -1 both ways, so ties never compare as 0.
        if(Double.valueOf(((OrderStoreModel) a).getNum())>=Double.valueOf(((OrderStoreModel) b).getNum())){
            ret = -1;
        }else{
            ret =1;
        }
        return ret;
    }
}
