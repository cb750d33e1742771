package com.igexin.sdk.message;

/** Stand-in for the push SDK, which no registry serves and whose servers are not here: only what this app calls. */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    public UnBindAliasCmdMessage(String code) {
        super(10011, code);
    }
}
