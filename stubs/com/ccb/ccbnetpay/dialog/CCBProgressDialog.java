package com.ccb.ccbnetpay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** Stand-in for the bank's payment SDK, which no registry serves: only what this app calls. Nothing pays through it. */
public class CCBProgressDialog extends Dialog {

    public CCBProgressDialog(Context context, Activity activity) {
        super(context);
    }

    public void showDialog() {
        show();
    }
}
