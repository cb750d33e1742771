/*
 * Hands pass-through push messages to a caller's Handler on the app side.
 * registerBroadcastReceiver stores the Context and Handler in the process-wide singleton and
 * registers an inner receiver for MESSAGE_RECEIVED_ACTION, the action GTReceiveService broadcasts.
 * Each matching broadcast becomes a Message whose obj is the payload string.
 * unregisterBroadcastReceiver uses the stored Context and receiver, so it must follow a
 * registration.
 */
package com.tools.utils.GTPushUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import io.dcloud.tools.utils.LogUtil;

public class GTBroadcastReceiver {

    private static GTBroadcastReceiver instance = null;

    private Context context = null;
    private Handler mHandler = null;
    private MessageReceiver mMessageReceiver;

    private GTBroadcastReceiver() {
    }

    public static GTBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new GTBroadcastReceiver();
        }
        return instance;
    }

    /**
     * Calling this again replaces the stored Context, Handler and receiver reference, so a later
     * unregisterBroadcastReceiver removes only the most recent receiver.
     */
    public void registerBroadcastReceiver(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;

        IntentFilter iFilter = new IntentFilter();
        iFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        iFilter.addAction(GTReceiveService.MESSAGE_RECEIVED_ACTION);
        mMessageReceiver = new MessageReceiver();
        // From API 33 the export flag is passed, and NOT_EXPORTED keeps other apps from delivering
        // this action; below it, the signature permission declared in the manifest does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mMessageReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mMessageReceiver, iFilter, context.getPackageName() + ".permission.MESSAGE_RECEIVED", null);
        }
        LogUtil.e("注册Getui广播成功");
    }

    public void unregisterBroadcastReceiver() {
        // 取消注册广播接收器
        context.unregisterReceiver(mMessageReceiver);
        LogUtil.e("删除Getui广播成功");
    }

    /**
     * 用来接收透传消息的广播，在代码中动态注册
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // KEY_PACKAGE holds the package name the push service reported for the message; a null
            // or different value fails the equals check below, and the message is dropped.
            String packageName = intent.getStringExtra(GTReceiveService.KEY_PACKAGE);
            // 与过滤时的判断构成双保险
            if (intent.getAction().equals(GTReceiveService.MESSAGE_RECEIVED_ACTION) && context.getPackageName().equals(packageName)) {
                // msg.what stays 0, so the Handler can tell these messages apart only by obj,
                // which is the payload String.
                Message msg = new Message();
                msg.obj = intent.getStringExtra(GTReceiveService.KEY_MESSAGE);
                mHandler.sendMessage(msg);
            }
        }
    }

}
