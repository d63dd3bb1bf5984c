/*
 * Wraps a list of ChatImageList entries with a total record count; the list stays null and the
 * count 0 until set, unlike the pre-filled lists in InterruptConfigModel.
 */
package com.qualerix.dianshangbao.chat.model;

import java.util.List;

public class UploadChatVideoModel {
    private List<ChatImageList> result;
    private int total_records;

    public List<ChatImageList> getResult() {
        return result;
    }

    public int getTotal_records() {
        return total_records;
    }

    public void setResult(List<ChatImageList> result) {
        this.result = result;
    }

    public void setTotal_records(int total_records) {
        this.total_records = total_records;
    }
}
