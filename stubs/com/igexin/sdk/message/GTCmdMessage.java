/*
 * Stand-in for com.igexin.sdk.message.GTCmdMessage of the Getui push SDK (not served by any registry):
 * the result of a command; the app only receives it.
 */
package com.igexin.sdk.message;

/**
 * 命令回执消息（替身）
 */
public class GTCmdMessage extends GTPushMessage {
}
