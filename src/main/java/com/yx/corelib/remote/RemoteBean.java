/*
 * Holds one remote command: an int code, an int arg0 and six string arguments. RemoteMessage fills
 * it and JsonUtils turns it into the message attribute text, and RemoteEngine turns that text back
 * into an instance.
 */
package com.yx.corelib.remote;

public class RemoteBean {
    /**
     * Both int fields are 0 in a new instance, while the string arguments start as null.
     */
    private int command;
    private int arg0;
    private String arg1;
    /**
     * RemoteMessage has no setter for arg2 or arg3, so messages built there leave both of them
     * null.
     */
    private String arg2;
    private String arg3;
    private String arg4;
    private String arg5;
    private String arg6;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getArg0() {
        return arg0;
    }

    public void setArg0(int arg0) {
        this.arg0 = arg0;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public String getArg4() {
        return arg4;
    }

    public void setArg4(String arg4) {
        this.arg4 = arg4;
    }

    public String getArg5() {
        return arg5;
    }

    public void setArg5(String arg5) {
        this.arg5 = arg5;
    }

    public String getArg6() {
        return arg6;
    }

    public void setArg6(String arg6) {
        this.arg6 = arg6;
    }
}
