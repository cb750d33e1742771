/*
 * Receives callbacks from the push SDK's intent service and routes them. Pass-through payloads are
 * acknowledged to the push service and then rebroadcast inside the app as MESSAGE_RECEIVED_ACTION
 * for GTBroadcastReceiver. Command results go to the GTSetUtil singleton by action code, and
 * clicked notifications become a map passed to the listener registered on GTSetUtil. The static
 * helpers sendNotification and clearNotification take their Context from GTSetUtil, so
 * GTSetUtil.Init must have run first; the remaining callbacks only log.
 */
package com.tools.utils.GTPushUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public class GTReceiveService extends GTIntentService{

    public static final String TAG = "GetuiSDK";

    /**
     * GTBroadcastReceiver filters on this action and reads these same keys, so a change here must
     * be made on both sides.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "GETUI_MESSAGE_RECEIVED_ACTION";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 给getui回复反馈
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d(TAG, "sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "接收到推送下来的自定义消息: " + "\nappid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\npayload = "
                + (payload == null ? "null" : new String(payload)));

        // Only non-null payloads are forwarded, because processCustomMessage builds a String from
        // the bytes.
        if (payload != null) {
            processCustomMessage(context, msg);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Each branch casts cmdMessage to the subtype for its action code; codes not listed here
        // are logged above and otherwise ignored.
        switch (action) {
            case 10009:
                GTSetUtil.getInstance().setTagResult((SetTagCmdMessage) cmdMessage);
                break;
            case 10010:
                GTSetUtil.getInstance().bindAliasResult(
                        (BindAliasCmdMessage) cmdMessage);
                break;
            case 10011:
                GTSetUtil.getInstance().unbindAliasResult(
                        (UnBindAliasCmdMessage) cmdMessage);
                break;
            case 10006:
                GTSetUtil.getInstance().feedbackResult(
                        (FeedbackCmdMessage) cmdMessage);
                break;
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

        Log.d(TAG, "接收到推送下来的通知: " + "\nappid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d(TAG, "用户点击打开了通知: " + "\nappid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
        processNoticeMessage(context, msg);
    }
    /**
     * Runs when a notification is clicked; the LinkedHashMap hands the listener package, title and
     * message in that order, and nothing happens if no listener is set.
     */
    public void processNoticeMessage(Context context, GTNotificationMessage msg) {
        Map map = new LinkedHashMap();
        map.put(KEY_PACKAGE, msg.getPkgName());
        map.put(KEY_TITLE, msg.getTitle());
        map.put(KEY_MESSAGE, msg.getContent());
        GTSetUtil.refreshListener(context, map);
    }

    public void processCustomMessage(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // setPackage limits delivery to this app, and the receiver also checks KEY_PACKAGE; new
        // String(payload) decodes with the platform default charset.
        Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_PACKAGE, msg.getPkgName());
        intent.putExtra(KEY_MESSAGE, new String(payload));
        context.sendBroadcast(intent);
    }

    /**
     * sendNotification: 展示原生通知
     *
     * @param smallIcon 通知小图标的资源id
     * @param title 通知标题展示的内容
     * @param content 通知内容展示的内容
     * @param cls 点击通知条目后打开的新页面
     * @param extras 点击通知条目后传递数据的Bundle
     */
    public static void sendNotification(int smallIcon, String title, String content, Class<?> cls, Bundle... extras) {
        // Without a target Activity the click would have nothing to open, so no notification is
        // posted.
        if (cls == null) {
            return;
        }

        Context context = GTSetUtil.getInstance().getContext();
        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);            // 点击是否移除
        builder.setTicker("有新消息");            // 通知首次出现在通知栏，带上升动画效果的
        builder.setSmallIcon(smallIcon);       // 设置通知小ICON
        builder.setContentTitle(title);         // 设置通知标题
        builder.setContentText(content);     // 通知内容展示内容
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setWhen(System.currentTimeMillis());
        // 点击通知条目后打开的新页面
        Intent intent = new Intent(context, cls);
        // 传递数据
        if (extras.length > 0) {
            intent.putExtras(extras[0]);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification for the same cls share
        // one PendingIntent, so the newest extras replace those of earlier notifications still
        // shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // targetSDKVersion >= 26时必须配置
            // The package name serves as the channel id and TAG as its name; creating an existing
            // channel again does not reset it, so repeating this for each notification is allowed.
            String channelID = context.getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(channelID, TAG, NotificationManager.IMPORTANCE_DEFAULT);
            notifyManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelID);

        }
        Notification notification = builder.build();
        // The int cast keeps the low 32 bits of the millisecond time, so successive notifications
        // get different ids and stay side by side; two posted in the same millisecond share an id
        // and the second replaces the first.
        long id = System.currentTimeMillis();
        notifyManager.notify((int) id, notification);
    }

    public static void clearNotification() {
        Context context = GTSetUtil.getInstance().getContext();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only those from
        // sendNotification.
        mNotificationManager.cancelAll();
    }
}
