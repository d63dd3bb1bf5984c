/*
 * Models one page of payout history: a page block of paging counters and flags, plus a result list
 * of payout records. SalaryPresent builds it with Gson from the data object of a successful
 * history reply. It then checks whether result is empty and hands the records to the UI. Gson
 * fills fields by matching JSON keys to field names, so renaming a field leaves it at its default
 * value.
 */
package com.qualerix.hrm.library.applicatoin.bean;

import java.util.List;

public class HistorySalaryPayList {

    /**
     * page : {"hasFirst":false,"hasLast":false,"hasNext":false,"hasPre":false,"pageNum":1,
     * "pageSize":10,"startPos":0,"totalCount":2,"totalPageCount":1}
     * result : [{"companyId":1001,"createTime":"2016-11-25 11:10:08.0","id":1,"isSend":1,
     * "isWithdraw":0,"salaryName":"发工资","sendTime":"2016-11-25 11:09:40.0","userId":5,"userName":
     * "张三"},{"companyId":1001,"createTime":"2016-11-25 11:10:08.0","id":1,"isSend":1,
     * "isWithdraw":0,"salaryName":"发工资1","sendTime":"2016-11-25 11:09:40.0","userId":5
     * ,"userName":"张2"}]
     */

    private PageBean page;
    /**
     * Gson builds this as a list of ResultBean from the field's generic type, in the order of the
     * JSON array. It stays null when the reply has no result key.
     */
    private List<ResultBean> result;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Paging metadata from the server. In the documented sample, totalCount 2 with pageSize 10
     * comes with totalPageCount 1, and all four has flags are false.
     */
    public static class PageBean {
        /**
         * hasFirst : false
         * hasLast : false
         * hasNext : false
         * hasPre : false
         * pageNum : 1
         * pageSize : 10
         * startPos : 0
         * totalCount : 2
         * totalPageCount : 1
         */

        private boolean hasFirst;
        private boolean hasLast;
        private boolean hasNext;
        private boolean hasPre;
        /**
         * In the sample the first page has pageNum 1 and startPos 0. SalaryPresent sends page
         * number and size as strings, but they come back here as ints.
         */
        private int pageNum;
        private int pageSize;
        private int startPos;
        /**
         * Counts every matching record, not just those in this page's result list.
         */
        private int totalCount;
        private int totalPageCount;

        public boolean isHasFirst() {
            return hasFirst;
        }

        public void setHasFirst(boolean hasFirst) {
            this.hasFirst = hasFirst;
        }

        public boolean isHasLast() {
            return hasLast;
        }

        public void setHasLast(boolean hasLast) {
            this.hasLast = hasLast;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public boolean isHasPre() {
            return hasPre;
        }

        public void setHasPre(boolean hasPre) {
            this.hasPre = hasPre;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getStartPos() {
            return startPos;
        }

        public void setStartPos(int startPos) {
            this.startPos = startPos;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }
    }

    /**
     * One payout entry. isSend and isWithdraw are integer 0/1 flags rather than booleans, and
     * createTime and sendTime stay as the server's raw timestamp strings, with nothing in this
     * class parsing them.
     */
    public static class ResultBean {
        /**
         * companyId : 1001
         * createTime : 2016-11-25 11:10:08.0
         * id : 1
         * isSend : 1
         * isWithdraw : 0
         * salaryName : 发工资
         * sendTime : 2016-11-25 11:09:40.0
         * userId : 5
         * userName : 张三
         */

        private int companyId;
        private String createTime;
        private int id;
        /**
         * Stored as an int, so Gson accepts a numeric 0 or 1 here but rejects a JSON boolean with
         * a parse error.
         */
        private int isSend;
        private int isWithdraw;
        private String salaryName;
        private String sendTime;
        private int userId;
        private String userName;

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsSend() {
            return isSend;
        }

        public void setIsSend(int isSend) {
            this.isSend = isSend;
        }

        public int getIsWithdraw() {
            return isWithdraw;
        }

        public void setIsWithdraw(int isWithdraw) {
            this.isWithdraw = isWithdraw;
        }

        public String getSalaryName() {
            return salaryName;
        }

        public void setSalaryName(String salaryName) {
            this.salaryName = salaryName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
