package com.ralvato.app.pojo;

import com.ralvato.app.filters.pojo.IdNamePojo;

/**
 * EventBus event for what arrives from the socket (the event name and its arguments) and for
 * app-wide notices between screens (a name and a value or an object).
 */
public class ReceiveMessageEvent {

    private String eventName;
    private String value;
    private IdNamePojo messageObject;
    private Object[] objectsArray;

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

    public IdNamePojo getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(IdNamePojo messageObject) {
        this.messageObject = messageObject;
    }

    public Object[] getObjectsArray() {
        return objectsArray;
    }

    public void setObjectsArray(Object[] objectsArray) {
        this.objectsArray = objectsArray;
    }
}
