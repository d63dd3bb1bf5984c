package com.qualerix.hrm.library.model;

import com.my.baselibrary.net.ResultCallback;

/**
 * Birthdays, blessings, anniversaries and company care, asked of the hrm api.
 */
public interface IHeartCareModel {
    void getBlessings(String companyId, String userId, int page, int pageSize, ResultCallback<String> callback);

    /**
     * The birthday person (receiverId) with the sender's own details.
     */
    void getBirthDetail(String companyId, String userId, String receiverId, ResultCallback<String> callback);

    void getBlessingDetail(String companyId, String userId, String blessingId, ResultCallback<String> callback);

    void getAnniversaryCount(String companyId, String userId, ResultCallback<String> callback);

    void getAnniversaryCare(String companyId, String userId, int page, int pageSize, int year, ResultCallback<String> callback);

    void getmpanyCareList(String userId, String companyId, int year, int page, int pageSize, ResultCallback<String> callback);

    void getCompanyCareDetail(String userId, String companyId, String careId, String shareUrl, ResultCallback<String> callback);

    /**
     * Sends a blessing: its text, the uploaded picture ids and the send type.
     */
    void sendGreetings(String companyId, String userId, String receiverId, String fileIds, String content, String sendType,
                       ResultCallback<String> callback);

    void updateCareIsread(String companyId, String userId, String careId, ResultCallback<String> callback);

    /**
     * The colleagues whose birthdays come next.
     */
    void getListBirthEmp(String companyId, String userId, ResultCallback<String> callback);
}
