package unnamed;

import com.qualerix.ecbao.core.model.RefundModel;

import java.util.Comparator;

public class RefundComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        RefundModel a = (RefundModel)lhs;
        RefundModel b = (RefundModel)rhs;
        int ret = 0;
        // Descending by getNum; equal values give 0.
        double aNum = Double.valueOf(a.getNum());
        double bNum = Double.valueOf(b.getNum());
        if(aNum>bNum){
            ret = -1;
        }else if(aNum<bNum){
            ret =1;
        }
        return ret;
    }
}
