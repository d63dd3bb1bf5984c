/*
 * Converts work-day selections between three forms: WorkDays lists, comma-separated day codes, and
 * display text such as "每周一、三、日". In the codes, 1 to 6 are Monday to Saturday and 0 is Sunday.
 * getStringByList writes list indices as codes, which match days in the Sunday-first order that
 * transString2List builds, while getWorkDaysListByString builds a Monday-first list. It also
 * converts minute labels to seconds and back.
 */
package unnamed;

import com.qualerix.dianshangbao.oawork.attence.bean.WorkDays;

import java.util.ArrayList;
import java.util.List;

public class WorkDaysHelper {

    public static String StringShort(String need) {
        String result = "";
        if (StringUtils.isBlank(need)) {
            return result;
        }
        // For example, "a,b,c" splits into three parts and gives "a...(3个)"; a single part is
        // returned unchanged.
        String[] temp = need.split(",");
        if (temp.length - 1 >= 1) {
            result = temp[0] + "...(" + temp.length + "个)";
        } else {
            result = need;
        }
        return result;
    }

    public static String getStringByList(List<WorkDays> list) {
        StringBuilder result = new StringBuilder();
        // Writes the list index of each checked entry; with a Sunday-first list, Sunday and
        // Tuesday checked give "0,2".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                if (i == 0) {
                    //该判断是针对星期日的处理
                    result.append("0,");
                } else {
                    result.append(i + ",");
                }
            }
        }
        // Strips the trailing comma. At least one item must be checked, since an empty builder
        // makes deleteCharAt(-1) throw StringIndexOutOfBoundsException.
        return result.deleteCharAt(result.length() - 1).toString();
    }

    public static List<WorkDays> getWorkDaysListByString(String need) {
        List<WorkDays> result = new ArrayList<WorkDays>();
        result.add(new WorkDays("周一", false));
        result.add(new WorkDays("周二", false));
        result.add(new WorkDays("周三", false));
        result.add(new WorkDays("周四", false));
        result.add(new WorkDays("周五", false));
        result.add(new WorkDays("周六", false));
        result.add(new WorkDays("周日", false));
        // Each digit is found anywhere in the string, so commas and order do not matter; "0,1,5"
        // checks Monday, Friday and Sunday. Checked entries are new WorkDays objects that replace
        // the defaults.
        if (need.indexOf("1") >= 0) {
            WorkDays workdays = new WorkDays("周一", true);
            result.set(0, workdays);
        }
        if (need.indexOf("2") >= 0) {
            WorkDays workdays = new WorkDays("周二", true);
            result.set(1, workdays);
        }
        if (need.indexOf("3") >= 0) {
            WorkDays workdays = new WorkDays("周三", true);
            result.set(2, workdays);
        }
        if (need.indexOf("4") >= 0) {
            WorkDays workdays = new WorkDays("周四", true);
            result.set(3, workdays);
        }
        if (need.indexOf("5") >= 0) {
            WorkDays workdays = new WorkDays("周五", true);
            result.set(4, workdays);
        }
        if (need.indexOf("6") >= 0) {
            WorkDays workdays = new WorkDays("周六", true);
            result.set(5, workdays);
        }
        if (need.indexOf("0") >= 0) {
            WorkDays workdays = new WorkDays("周日", true);
            result.set(6, workdays);
        }
        return result;
    }

    public static String getWorkDaysStringByString(String need) {
        String result = "";
        if (StringUtils.isBlank(need)) {
            return result;
        }
        // Commas are dropped, then days are appended in Monday-to-Sunday order, and the trailing
        // separator is removed below; "1,3,0" becomes "每周一、三、日".
        String tempString = need.replaceAll(",", "");
        StringBuilder builder = new StringBuilder();
        builder.append("每周");
        if (tempString.indexOf("1") >= 0) {
            builder.append("一、");
        }
        if (tempString.indexOf("2") >= 0) {
            builder.append("二、");
        }
        if (tempString.indexOf("3") >= 0) {
            builder.append("三、");
        }
        if (tempString.indexOf("4") >= 0) {
            builder.append("四、");
        }
        if (tempString.indexOf("5") >= 0) {
            builder.append("五、");
        }
        if (tempString.indexOf("6") >= 0) {
            builder.append("六、");
        }
        if (tempString.indexOf("0") >= 0) {
            builder.append("日、");
        }
        result = builder.deleteCharAt(builder.length() - 1).toString();
        return result;
    }

    public static String minute2Second(String minute) {
        String realNum = minute.replace("分钟", "");
        // What remains after removing "分钟" must be an integer, or parseInt throws
        // NumberFormatException; "5分钟" gives "300".
        int temp = Integer.parseInt(realNum);
        return temp * 60 + "";
    }

    public static String second2Minute(String second) {
        // Integer division drops leftover seconds: "150" gives "2分钟".
        return Integer.parseInt(second) / 60 + "分钟";
    }

    public static List<WorkDays> transString2List(String need) {
        List<WorkDays> result = new ArrayList<WorkDays>();
        // Sunday comes first, so list indices equal the day codes written by getStringByList.
        result.add(new WorkDays("周日", false));
        result.add(new WorkDays("周一", false));
        result.add(new WorkDays("周二", false));
        result.add(new WorkDays("周三", false));
        result.add(new WorkDays("周四", false));
        result.add(new WorkDays("周五", false));
        result.add(new WorkDays("周六", false));
        // Looks for each Chinese numeral anywhere in the text, so output of
        // getWorkDaysStringByString maps back; "每周一、三、日" checks indices 1, 3 and 0.
        if (need.indexOf("一") >= 0) {
            WorkDays workdays = new WorkDays("周一", true);
            result.set(1, workdays);
        }
        if (need.indexOf("二") >= 0) {
            WorkDays workdays = new WorkDays("周二", true);
            result.set(2, workdays);
        }
        if (need.indexOf("三") >= 0) {
            WorkDays workdays = new WorkDays("周三", true);
            result.set(3, workdays);
        }
        if (need.indexOf("四") >= 0) {
            WorkDays workdays = new WorkDays("周四", true);
            result.set(4, workdays);
        }
        if (need.indexOf("五") >= 0) {
            WorkDays workdays = new WorkDays("周五", true);
            result.set(5, workdays);
        }
        if (need.indexOf("六") >= 0) {
            WorkDays workdays = new WorkDays("周六", true);
            result.set(6, workdays);
        }
        if (need.indexOf("日") >= 0) {
            WorkDays workdays = new WorkDays("周日", true);
            result.set(0, workdays);
        }

        return result;


    }

}
