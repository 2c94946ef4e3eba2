package com.ralvato.app.pojo;

import org.json.JSONObject;

/**
 * EventBus event that SocketService emits on the chat socket: the event name and its JSON
 * payload. A set "from" marks events sent at once, never queued ("offer" ones are skipped).
 */
public class SendMessageEvent {

    private String eventName;
    private JSONObject messageObject;
    private String from;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public JSONObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(JSONObject messageObject) {
        this.messageObject = messageObject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
