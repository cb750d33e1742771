package com.ccb.ccbnetpay;

import android.app.Activity;

import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;

/** Stand-in for the bank's payment SDK, which no registry serves: only what this app calls. Nothing pays through it. */
public class CcbNetPay {

    private final Activity activity;
    private final SyncMessageReminder.OnSyncMessageReceivedListener listener;
    private final CCBProgressDialog dialog;

    public CcbNetPay(Activity activity, SyncMessageReminder.OnSyncMessageReceivedListener listener,
            CCBProgressDialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    /** The bank's app and its H5 page are not here: the order stays unpaid (code 1). */
    public void doStartAppOrH5(String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                new SyncMessageReminder(1, "no bank app or H5 page here: unpaid", listener).run();
            }
        });
    }
}
