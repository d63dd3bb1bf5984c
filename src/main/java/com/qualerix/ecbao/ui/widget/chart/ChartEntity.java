package com.qualerix.ecbao.ui.widget.chart;

/**
 * One bar of ChartView: the date label, the value (money in fen or a count) and the bar length in
 * pixels that ChartView works out from the largest value.
 */
public class ChartEntity {
    private String date;
    private int money;
    private int length;

    public ChartEntity(String date, int money) {
        this.date = date;
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public int getMoney() {
        return money;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        return date + ":" + money;
    }
}
