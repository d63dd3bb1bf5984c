package com.qualerix.ecbao.bean;

/**
 * One SKU row of a ProductInfoBean.
 */
public class ProductSkuBean {
}
