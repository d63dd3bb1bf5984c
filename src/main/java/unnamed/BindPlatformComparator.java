package unnamed;

import com.qualerix.ecbao.core.model.BindPlantformModel;

import java.util.Comparator;

/**
 * 排序
 */
public class BindPlatformComparator implements Comparator {

    /**
     * Entries whose url is "#" go last; the rest are ordered by num, largest first. Equal nums
     * give 0.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        BindPlantformModel a =(BindPlantformModel) lhs;
        BindPlantformModel b =(BindPlantformModel)rhs;
        int ret=0;
        if(a.getUrl()!=null&&a.getUrl().equals("#")){
            if(!"#".equals(b.getUrl())){
                ret = 1;
            }
        }else if(b.getUrl()!=null&&b.getUrl().equals("#")){
            ret = -1;
        }else if(a.getNum()>b.getNum()){
            ret = -1;
        }else if(a.getNum()<b.getNum()){
            ret = 1;
        }
        return ret;
    }
}
