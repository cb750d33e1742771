package com.igexin.sdk.message;

/** Stand-in for the push SDK, which no registry serves and whose servers are not here: only what this app calls. */
public class SetTagCmdMessage extends GTCmdMessage {

    public SetTagCmdMessage(String code) {
        super(10009, code);
    }
}
