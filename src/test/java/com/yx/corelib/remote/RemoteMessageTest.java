package com.yx.corelib.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class RemoteMessageTest {
    @Test
    public void sentMessageComesBackAsTheSameBean() {
        final AtomicReference<RemoteBean> received = new AtomicReference<>();
        EMEventListener peer = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                assertEquals(EMNotifierEvent.Event.EventNewCMDMessage, event.getEvent());
                try {
                    received.set(RemoteEngine.parseRemote(((EMMessage) event.getData()).getStringAttribute("message")));
                } catch (EaseMobException e) {
                    throw new AssertionError(e);
                }
            }
        };
        EMChatManager.getInstance().registerEventListener(peer);
        try {
            RemoteMessage msg = new RemoteMessage(43);
            msg.setArg0(2);
            msg.setArg1("/sdcard/Truck/EMS/");
            msg.setArg4("Engine");
            msg.setArg5("quit_ems");
            msg.setArg6("/sdcard/Truck/");
            msg.sendMsg();
        } finally {
            EMChatManager.getInstance().unregisterEventListener(peer);
        }
        RemoteBean bean = received.get();
        assertEquals(43, bean.getCommand());
        assertEquals(2, bean.getArg0());
        assertEquals("/sdcard/Truck/EMS/", bean.getArg1());
        assertEquals("Engine", bean.getArg4());
        assertEquals("quit_ems", bean.getArg5());
        assertEquals("/sdcard/Truck/", bean.getArg6());

        assertNull(RemoteEngine.parseRemote(""));
        assertNull(RemoteEngine.parseRemote("not a command{"));
    }
}
