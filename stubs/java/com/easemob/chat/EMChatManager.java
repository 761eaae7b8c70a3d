package com.easemob.chat;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat service (remote diagnosis), which needs sign-in and a network: a command
 * message sent here goes to the peer tablet (kept in sentMessages, in order), and a message from the
 * peer (receiveFromPeer) is delivered to this tablet's registered listeners.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    private final List<EMMessage> sent = new CopyOnWriteArrayList<EMMessage>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        sent.add(message);
    }

    /** What this tablet sent to the peer. */
    public List<EMMessage> sentMessages() {
        return sent;
    }

    public void receiveFromPeer(EMMessage message) {
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
        for (EMEventListener l : listeners) {
            l.onEvent(event);
        }
    }
}
