package com.easemob;

/** Stand-in for the chat service's event listener (remote diagnosis). */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
