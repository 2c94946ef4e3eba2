package com.ralvato.app.editor.pojo;

import java.util.List;

/**
 * EventBus event to and from the look editor: a name, an optional value, the source "from" (an
 * image path or a caller's mark), the object it carries and, for a collection, its other images.
 */
public class EditorMsgEvent {

    private String eventName;
    private String value;
    private String from;
    private Object messageObject;
    private List alterimage;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Object getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(Object messageObject) {
        this.messageObject = messageObject;
    }

    public List getAlterimage() {
        return alterimage;
    }

    public void setAlterimage(List alterimage) {
        this.alterimage = alterimage;
    }
}
