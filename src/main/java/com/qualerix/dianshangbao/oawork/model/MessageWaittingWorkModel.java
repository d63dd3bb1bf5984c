/*
 * One to-do row. sceneType decides which record id points to, and step tracks how far that record
 * has gone. Most fields are read-only after deserialization.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 待办的一条：sceneType 1 任务，2 请假审批，3 报销审批，4 加入公司申请（id 为对应记录的 id）；
 * step 0 待处理，1 已同意/已处理，2 已拒绝，3 已取消
 */
public class MessageWaittingWorkModel implements java.io.Serializable {
    private String id;
    private int sceneType;
    /**
     * An int, so a row whose JSON lacks step reads back as 0, which is the pending state.
     */
    private int step;
    private String stepDesc;
    private String userName;
    private String thumbSrc;
    private String remark;
    private String createTime;

    public String getId() {
        return id;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getStep() {
        return step;
    }

    /**
     * step and stepDesc are set separately. Code that moves a row to a new state has to update
     * both, or the shown text and the state will disagree.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    public String getUserName() {
        return userName;
    }

    public String getThumbSrc() {
        return thumbSrc;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }
}
