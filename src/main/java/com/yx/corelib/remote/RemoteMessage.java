package com.yx.corelib.remote;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.yx.corelib.util.JsonUtils;

/**
 * A remote-diagnosis command to the peer tablet: a code and positional arguments, sent as the
 * "message" attribute of a command message. remoteStatus is the session: 0 none, 1 this tablet
 * asked for help (request side), 2 this tablet controls the other.
 */
public class RemoteMessage {
    public static int remoteStatus;

    private final RemoteBean bean = new RemoteBean();

    public RemoteMessage(int command) {
        bean.setCommand(command);
    }

    public static boolean isRequest() {
        return remoteStatus == 1;
    }

    public static boolean isControl() {
        return remoteStatus == 2;
    }

    public void setArg0(int arg0) {
        bean.setArg0(arg0);
    }

    public void setArg1(String arg1) {
        bean.setArg1(arg1);
    }

    public void setArg4(String arg4) {
        bean.setArg4(arg4);
    }

    public void setArg5(String arg5) {
        bean.setArg5(arg5);
    }

    public void setArg6(String arg6) {
        bean.setArg6(arg6);
    }

    public void sendMsg() {
        EMMessage message = new EMMessage();
        message.setAttribute("message", JsonUtils.toJson(bean));
        EMChatManager.getInstance().sendMessage(message);
    }
}
