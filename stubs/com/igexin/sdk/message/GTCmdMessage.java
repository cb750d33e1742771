package com.igexin.sdk.message;

/** Stand-in for the push SDK, which no registry serves and whose servers are not here: only what this app calls. */
public class GTCmdMessage {

    private final int action;
    private final String code;

    public GTCmdMessage(int action, String code) {
        this.action = action;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }
}
