/*
 * Joins department names with ", ", or returns the fixed text "未设置" when the list is null or
 * empty.
 */
package unnamed;

import com.my.baselibrary.manage.datamanage.beans.DepartmentModel;

import java.util.List;

public class DepartmentUtils {
    //获取部门名称
    public static String getDepartmentName(List<DepartmentModel> list){
        String name = "";
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                // The separator is added only once name is non-empty; for example, Sales and Ops
                // give "Sales, Ops".
                if(name.equals("")){
                    name = StringUtils.textIsNull(list.get(i).getName(),"");
                }else{
                    name = name+", "+StringUtils.textIsNull(list.get(i).getName(),"");
                }
            }
        }else{
            name = "未设置";
        }
        return name;
    }
}
