/*
 * Stand-in for com.igexin.sdk.message.GTTransmitMessage of the Getui push SDK (not served by any registry):
 * a pass-through message with its payload.
 */
package com.igexin.sdk.message;

/**
 * 透传消息（替身）
 */
public class GTTransmitMessage extends GTPushMessage {
    private String taskId;
    private String messageId;
    private byte[] payload;

    /** 获取任务ID */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /** 获取消息ID */
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /** 获取透传内容 */
    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
