/*
 * Checks that a RemoteMessage survives a round trip: its command number and arguments are sent as
 * the "message" attribute of a chat message, and RemoteEngine.parseRemote turns that text back
 * into an equal RemoteBean. The test also checks that empty or malformed text parses to null.
 */
package com.yx.corelib.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import org.junit.Test;

import java.util.List;

/**
 * Runs as plain JUnit without Robolectric, since sending and parsing use only the chat classes
 * shown here.
 */
public class RemoteMessageTest {
    @Test
    public void sentMessageReachesThePeerAsTheSameBean() throws EaseMobException {
        // 43 is just the command number that the test expects to get back unchanged.
        RemoteMessage msg = new RemoteMessage(43);
        msg.setArg0(2);
        msg.setArg1("/sdcard/Truck/EMS/");
        msg.setArg4("Engine");
        msg.setArg5("quit_ems");
        msg.setArg6("/sdcard/Truck/");
        // sendMsg adds the message to the chat manager's sent list, and the newest entry is read
        // below.
        msg.sendMsg();
        List<EMMessage> toPeer = EMChatManager.getInstance().sentMessages();
        RemoteBean bean = RemoteEngine.parseRemote(toPeer.get(toPeer.size() - 1).getStringAttribute("message"));
        assertEquals(43, bean.getCommand());
        assertEquals(2, bean.getArg0());
        assertEquals("/sdcard/Truck/EMS/", bean.getArg1());
        assertEquals("Engine", bean.getArg4());
        assertEquals("quit_ems", bean.getArg5());
        assertEquals("/sdcard/Truck/", bean.getArg6());

        // Empty text and text that cannot be parsed as a command both give null rather than
        // throwing.
        assertNull(RemoteEngine.parseRemote(""));
        assertNull(RemoteEngine.parseRemote("not a command{"));
    }
}
