/*
 * Sorts order-store models by their number, largest first.
 */
package unnamed;

import com.qualerix.ecbao.core.model.OrderStoreModel;

import java.util.Comparator;

public class OrderStoreComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        OrderStoreModel a = (OrderStoreModel)lhs;
        OrderStoreModel b = (OrderStoreModel)rhs;
        int ret = 0;
        // Descending by getNum. Equal values compare as 0.
        ret = Double.compare(Double.valueOf(b.getNum()), Double.valueOf(a.getNum()));
        return ret;
    }
}
