package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a chat-service message: a command message with string attributes. */
public class EMMessage {
    /**
     * Only string attributes are held, in a plain map; the chat SDK's message also takes int,
     * boolean and JSON attribute values.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("no attribute " + name);
        }
        return value;
    }
}
