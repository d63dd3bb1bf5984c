/*
 * Groups three text fields (learnt_con, play_con, sum_con) that DailyDetailModel and
 * DailyListModel nest as their content; each is null until set and no checks are made.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

public class DailyModel implements Serializable {
    private String learnt_con;
    private String play_con;
    private String sum_con;

    public String getLearnt_con() {
        return this.learnt_con;
    }

    public String getPlay_con() {
        return this.play_con;
    }

    public String getSum_con() {
        return this.sum_con;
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
}
