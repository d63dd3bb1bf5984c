/*
 * Lists entries, each with an id string, display name, sort number, a default flag and pressed and
 * normal icon resources. getEntrys builds a new list of seven constants, and the other static
 * methods all start from it: two filter it by the default flag, two look an id up in it. The
 * Figures constants and their ids are never in that list.
 */
package unnamed;

import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

public enum EntryType {
    StoreManger("1","店铺管理",4,true,R.mipmap.entry_store_bind_press,R.mipmap.entry_store_bind_normal),
    Bill("2","自记账",6,true,R.mipmap.entry_bill_press,R.mipmap.entry_bill_normal),
    Setup("3","成本设置",5,true,R.mipmap.entry_fitting_setup_press,R.mipmap.entry_fitting_setup_normal),
    WaiteDelivery("4","待发货",3,true,R.mipmap.entry_delever_goods_press,R.mipmap.entry_delever_goods_nomal),
    RefundMoney("7","退款金额",1,true, R.mipmap.entry_refund_money_press, R.mipmap.entry_refund_money_normal),
    FiguresDaySale("8","日销售报表",10,false,R.mipmap.entry_figure_day_sale_press,R.mipmap.entry_figure_day_sale_normal),
    FiguresMonthSale("9","月销售报表",11,false,R.mipmap.entry_figure_month_sale_press,R.mipmap.entry_figure_month_sale_normal),
    FiguresWareSale("10","商品销售统计",12,false,R.mipmap.entry_figure_ware_sale_press,R.mipmap.entry_figure_ware_sale_normal),
    FiguresDeliveryDay("11","日发货统计",14,false,R.mipmap.entry_figure_day_delever_press,R.mipmap.entry_figure_day_delever_normal),
    FiguresDeliveryMonth("12","月发货统计",15,false,R.mipmap.entry_figure_month_delever_press,R.mipmap.entry_figure_month_delever_normal),
    FiguresDeliveryOrder("13","待发货订单",16,false,R.mipmap.entry_figure_delever_goods_press,R.mipmap.entry_figure_delever_goods_normal),
    FiguresMargin("15","利润表",17,false,R.mipmap.entry_figure_ware_margin_press,R.mipmap.entry_figure_ware_margin_normal),
    TodayOrder("16","今日订单",2,true,R.mipmap.entry_order_today_press,R.mipmap.entry_order_today_normal),
    WareAnalyse("17","商品分析",9,false,R.mipmap.entry_analyse_press,R.mipmap.entry_analyse_normal);
    /**
     * Arguments are stored in order: id, name, sortId, isDefault, then the pressed icon before the
     * normal icon.
     */
    private EntryType(String id, String name, int sortId, boolean isDefault, int pressIcon, int normalIcon) {
        this.id = id;
        this.name = name;
        this.sortId = sortId;
        this.isDefault = isDefault;
        this.pressIcon = pressIcon;
        this.normalIcon = normalIcon;
    }

    private String  id;
    private String  name;
    private int     sortId;
    private boolean isDefault;
    private int     pressIcon;
    private int     normalIcon;

    /**
     * Removes defaults from a fresh list; i-- after a removal makes the next pass re-check index
     * i, where the following element has shifted. With the flags shown, only WareAnalyse remains.
     */
    public static List<EntryType> getChooseEntrys(){
        List<EntryType> list = getEntrys();
        for(int i=0 ; i<list.size() ; i++){
            if(list.get(i).isDefault()){
                list.remove(list.get(i));
                i--;
            }
        }
        return list ;
    }

    /**
     * Same loop keeping only defaults: StoreManger, Bill, Setup, WaiteDelivery, RefundMoney and
     * TodayOrder, in that order.
     */
    public static List<EntryType> getDefaultEntrys(){
        List<EntryType> list = getEntrys();
        for(int i=0 ; i<list.size() ; i++){
            if(!list.get(i).isDefault()){
                list.remove(list.get(i));
                i--;
            }
        }
        return list ;
    }

    /**
     * Order is fixed by these add calls, not by sortId, and a new ArrayList each call lets callers
     * remove items freely.
     */
    public static List<EntryType> getEntrys(){
        List<EntryType> list = new ArrayList<EntryType>();
        list.add(StoreManger);
        list.add(Bill);
        list.add(Setup);
        list.add(WaiteDelivery);
        list.add(RefundMoney);
        list.add(TodayOrder);
        list.add(WareAnalyse);
        return list ;
    }

    /**
     * Matches by id among the seven listed entries only: "17" gives WareAnalyse, while "8"
     * (FiguresDaySale), an unknown id or null gives null.
     */
    public static EntryType updataEntry(String id){
        List<EntryType> list = getEntrys();
        for(EntryType et : list){
            if(et.getId().equals(id)){
                return et ;
            }
        }
        return null;
    }

    public static boolean isExisted(String id){
        List<EntryType> list = getEntrys();
        for(EntryType temp : list){
            if(temp.getId().equals(id)){
                return true ;
            }
        }
        return false ;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getPressIcon() {
        return pressIcon;
    }

    public int getSortId() {
        return sortId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Enum constants exist once per process, so each setter changes the value every user of that
     * constant sees; setIsDefault moves it between the two filtered lists.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public void setPressIcon(int pressIcon) {
        this.pressIcon = pressIcon;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

}
