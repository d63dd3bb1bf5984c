/*
 * One home-screen shortcut; every field has a setter so the list can be built and reordered in
 * code.
 */
package com.qualerix.ecbao.core.model;

/**
 * 首页的一个快捷入口；sate为-1表示“添加”入口
 */
public class QuickEntryModel implements java.io.Serializable {
    private String id;
    private String name;
    /**
     * These hold Android resource ids for the normal and active icons.
     */
    private int iconResNormal;
    private int iconResActivied;
    private boolean hasChoose;
    /**
     * 0 by default; -1 marks the add entry.
     */
    private int sate;
    private int num;
    /**
     * Defaults to 0, so entries never assigned a sort id sort together.
     */
    private int sortId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResNormal() {
        return iconResNormal;
    }

    public void setIconResNormal(int iconResNormal) {
        this.iconResNormal = iconResNormal;
    }

    public int getIconResActivied() {
        return iconResActivied;
    }

    public void setIconResActivied(int iconResActivied) {
        this.iconResActivied = iconResActivied;
    }

    public boolean isHasChoose() {
        return hasChoose;
    }

    public void setHasChoose(boolean hasChoose) {
        this.hasChoose = hasChoose;
    }

    public int getSate() {
        return sate;
    }

    public void setSate(int sate) {
        this.sate = sate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
