/*
 * Serializable record of a liking person's name, read-only.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * 点赞的人
 */
public class LikePersonModel implements java.io.Serializable {
    private String name;

    public String getName() {
        return name;
    }

}
