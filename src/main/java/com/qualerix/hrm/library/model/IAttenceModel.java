package com.qualerix.hrm.library.model;

import com.my.baselibrary.net.ResultCallback;

/**
 * Attendance statistics of one user, asked of the hrm api.
 */
public interface IAttenceModel {
    /**
     * The user's counts for a month ("yyyy-MM", or a date in that month).
     */
    void signRecordCountByMonth(String companyId, String month, String humanId, String userId, ResultCallback<String> callback);

    /**
     * The user's days of a month with the given sign status (0 not signed in, 1 not signed out,
     * 2 late, 3 left early, 4 field sign).
     */
    void signResultDetail(String companyId, String month, String userId, String signStatus, ResultCallback<String> callback);
}
