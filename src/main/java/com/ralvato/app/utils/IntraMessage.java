package com.ralvato.app.utils;

/**
 * EventBus message between screens of the search, the filters and the editor: a name, an
 * optional text value and an optional object.
 */
public class IntraMessage {

    private String msgName;
    private String msgValue;
    private Object msgObject;

    public IntraMessage() {
    }

    public IntraMessage(String msgName, Object msgObject) {
        this.msgName = msgName;
        this.msgObject = msgObject;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getMsgValue() {
        return msgValue;
    }

    public void setMsgValue(String msgValue) {
        this.msgValue = msgValue;
    }

    public Object getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(Object msgObject) {
        this.msgObject = msgObject;
    }
}
