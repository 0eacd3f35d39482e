/*
 * Stand-in for com.igexin.sdk.message.GTNotificationMessage of the Getui push SDK (not served by any
 * registry): a notification message; the app only receives it.
 */
package com.igexin.sdk.message;

/**
 * 通知消息（替身）
 */
public class GTNotificationMessage extends GTPushMessage {
}
