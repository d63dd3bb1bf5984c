/*
 * One platform a store can be linked on, with its name, addresses and a linked count.
 */
package com.qualerix.ecbao.core.model;

/**
 * 可绑定的平台（店铺授权入口）：id、名称、授权地址与已绑定的数量
 */
public class BindPlantformModel implements java.io.Serializable {
    private String id;
    private String name;
    private String url;
    private String url2;
    private String check_url;
    /**
     * The only field with a setter, so the count can change after loading.
     */
    private int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getCheck_url() {
        return check_url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
