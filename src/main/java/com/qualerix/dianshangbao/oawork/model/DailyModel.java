/*
 * Holds three strings behind plain getters and setters, with no checks or defaults, so each reads
 * null until set. It is Serializable, since serializing a ReportListModel whose content is set
 * also writes this object.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class DailyModel implements Serializable {
    public String getLearnt_con() {
        return learnt_con;
    }

    public String getPlay_con() {
        return play_con;
    }

    public String getSum_con() {
        return sum_con;
    }

    public void setLearnt_con(String learnt_con) {
        this.learnt_con = learnt_con;
    }

    public void setPlay_con(String play_con) {
        this.play_con = play_con;
    }

    public void setSum_con(String sum_con) {
        this.sum_con = sum_con;
    }

    private String learnt_con;
    private String play_con;
    private String sum_con;
}
