package com.ccb.ccbnetpay.util;

/** Stand-in for the bank's payment SDK, which no registry serves: only what this app calls. Nothing pays through it. */
public class SyncMessageReminder implements Runnable {

    private final int msgCode;
    private final String msg;
    private final OnSyncMessageReceivedListener listener;

    public SyncMessageReminder(int msgCode, String msg, OnSyncMessageReceivedListener listener) {
        this.msgCode = msgCode;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.receivedMessage(msgCode, msg);
    }

    public interface OnSyncMessageReceivedListener {

        void receivedMessage(int msgCode, String msg);
    }
}
