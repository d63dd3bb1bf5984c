package unnamed;

/**
 * Chooses which activity a goods list result is sent to.
 */
public enum GoodsListMode {
    NORMAL,  //正常商品列表
    SEARCH   //搜索商品
}
