/*
 * Pairs a day's display name with a checked flag. The name is fixed at construction, while the
 * flag can be changed through setChecked.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

/**
 * 考勤规则中的一天（周一…周日）和是否选为工作日
 */
public class WorkDays implements java.io.Serializable {
    private String dayName;
    private boolean checked;

    public WorkDays(String dayName, boolean checked) {
        this.dayName = dayName;
        this.checked = checked;
    }

    public String getDayName() {
        return dayName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
