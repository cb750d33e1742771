package com.igexin.sdk.message;

/** Stand-in for the push SDK, which no registry serves and whose servers are not here: only what this app calls. */
public class BindAliasCmdMessage extends GTCmdMessage {

    public BindAliasCmdMessage(String code) {
        super(10010, code);
    }
}
