package com.qualerix.hrm.library.applicatoin.present;

public interface ISubPasswordRegisiterPresent extends IBasePresent {
    void sendSMSOfCheckCode(String phone);

    void validateCheckCode(String checkCode, String phone);


    void updateSecondaryPwd(String secondPsw, String empId, String loginUserId);

    /**
     * 验证码验证，二级密码设置，修改
     *
     * @param equipment 设备类型
     * @param checkCode 验证码
     * @param empId     工号
     * @param secondPsw 新密码
     */
    void checkAndUpdatePwd(String equipment, String checkCode, String empId, String secondPsw);
}
