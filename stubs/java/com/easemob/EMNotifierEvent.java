package com.easemob;

/** Stand-in for the chat service's event: its kind and the message it carries. */
public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventNewCMDMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
