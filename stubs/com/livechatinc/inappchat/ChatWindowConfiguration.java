/*
 * Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), not the real library: the
 * details a chat window is opened with; the window shows only the visitor's name.
 */
package com.livechatinc.inappchat;

import java.util.Map;

public class ChatWindowConfiguration {
    final String visitorName;

    public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName,
                                   String visitorEmail, Map<String, String> customParams) {
        this.visitorName = visitorName;
    }
}
