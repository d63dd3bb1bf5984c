/*
 * Paging data with only the total page count, read-only once deserialized; a missing value reads
 * as 0.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 分页信息
 */
public class PageModel implements java.io.Serializable {
    private int totalPageCount;

    public int getTotalPageCount() {
        return totalPageCount;
    }
}
