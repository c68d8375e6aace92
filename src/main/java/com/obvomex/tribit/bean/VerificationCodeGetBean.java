/*
 * Serializable record of one mail send: id, timestamps, recipient, content, template and trigger
 * fields, each exposed through a getter and setter pair with no checks.
 */
package com.obvomex.tribit.bean;

import java.io.Serializable;

public class VerificationCodeGetBean implements Serializable {

    private String id;
    /**
     * Times are held as raw strings; no parsing or format check happens here.
     */
    private String createTime;
    private String updateTime;
    /**
     * Typed as Object, so callers must cast; Java serialization of this bean fails at runtime if
     * the stored object is not itself Serializable.
     */
    private Object receivingUser;
    private String userEmail;
    private String sendContent;
    /**
     * Primitive ints default to 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int mailTemplateId;
    private int triggerMode;
    private String sendTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Object getReceivingUser() {
        return receivingUser;
    }

    public void setReceivingUser(Object receivingUser) {
        this.receivingUser = receivingUser;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public int getMailTemplateId() {
        return mailTemplateId;
    }

    public void setMailTemplateId(int mailTemplateId) {
        this.mailTemplateId = mailTemplateId;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
