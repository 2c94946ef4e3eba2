/*
 * Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), not the real library, which is
 * not served. No chat runs here, so no message is ever delivered.
 */
package com.livechatinc.inappchat.models;

public class NewMessageModel {
}
