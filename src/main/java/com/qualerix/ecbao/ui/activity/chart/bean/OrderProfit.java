/*
 * Carries a total order count, a refund-success count, a sync time and a list of per-date order
 * counts. The counts are Strings at this level but ints in each list entry.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.util.List;

public class OrderProfit {

    private String total_order_num;
    private String refund_succ_num;
    private String sync_time;
    /**
     * Inside this class, Order resolves to the member class OrderProfit.Order, which shadows the
     * top-level Order bean in the same package. This list therefore holds date and count entries,
     * not full orders.
     */
    private List<Order> result_list;

    public String getTotal_order_num() {
        return total_order_num;
    }

    public void setTotal_order_num(String total_order_num) {
        this.total_order_num = total_order_num;
    }

    public String getRefund_succ_num() {
        return refund_succ_num;
    }

    public void setRefund_succ_num(String refund_succ_num) {
        this.refund_succ_num = refund_succ_num;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public List<Order> getResult_list() {
        return result_list;
    }

    public void setResult_list(List<Order> result_list) {
        this.result_list = result_list;
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing OrderProfit, and
     * code outside the class must create one with outerInstance.new Order().
     */
    public class Order {

        private String date;
        private int order_num;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }
    }
}
