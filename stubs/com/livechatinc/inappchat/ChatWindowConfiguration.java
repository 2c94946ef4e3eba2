/*
 * Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), not the real library: the
 * licence, group and visitor details a chat window is opened with.
 */
package com.livechatinc.inappchat;

import java.util.Map;

public class ChatWindowConfiguration {
    final String licenceNumber;
    final String groupId;
    final String visitorName;
    final String visitorEmail;
    final Map<String, String> customParams;

    public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName,
                                   String visitorEmail, Map<String, String> customParams) {
        this.licenceNumber = licenceNumber;
        this.groupId = groupId;
        this.visitorName = visitorName;
        this.visitorEmail = visitorEmail;
        this.customParams = customParams;
    }
}
