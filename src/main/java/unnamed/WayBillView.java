/*
 * Callback contract through which a screen receives a waybill result as a string.
 */
package unnamed;

public interface WayBillView extends BaseView{
    void getWayBill(String orderSearches);
}
