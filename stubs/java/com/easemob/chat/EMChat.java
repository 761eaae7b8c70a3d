package com.easemob.chat;

/** Stand-in for the chat service's entry point; nothing to start. */
public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Nothing to start: no sign-in, no network. */
    public void setAppInited() {
    }
}
