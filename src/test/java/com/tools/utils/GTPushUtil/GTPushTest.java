/*
 * Robolectric tests of the push helpers against PushManager, which answers each command by posting
 * a result to the registered service on the main looper. Each test starts from GTSetUtil.Init and
 * a service created by Robolectric. What was sent is read from the PushManager log tag and what
 * the app reported from LogInfo, so tests that send commands idle the main looper before
 * asserting.
 */
package com.tools.utils.GTPushUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import io.dcloud.wsrcapp.SDK_WebApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GTPushTest {

    private Context context;
    private GTReceiveService service;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        // The tests below get command answers without calling PushManager.initialize themselves,
        // so they rely on this setup.
        GTSetUtil.Init(context);
        service = Robolectric.buildService(GTReceiveService.class).create().get();
    }

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private GTTransmitMessage message(String pkg, String payload) {
        // A null payload gives a message with no bytes, used to check that such messages are
        // dropped.
        return new GTTransmitMessage("app", "t1", "m1", pkg, "cid", payload == null ? null : payload.getBytes());
    }

    @Test
    public void passThroughMessageReachesTheCallersHandler() {
        final List<Object> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.obj);
            }
        };
        // Of the three messages that follow, only the one for this package with a payload should
        // reach the handler; the one for another package and the one with an empty payload are
        // dropped.
        GTBroadcastReceiver.getInstance().registerBroadcastReceiver(context, handler);
        service.onReceiveMessageData(context, message(context.getPackageName(), "hello"));
        service.onReceiveMessageData(context, message("other.app", "other"));
        service.onReceiveMessageData(context, message(context.getPackageName(), null));
        // Delivery to the handler goes through the main looper, so received stays empty until the
        // looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("hello"), received);
        assertTrue(messages("LogInfo").get(1).contains("\ntaskid = t1\nactionid = 90001\n"));

        // Once the receiver is unregistered, a later message is not delivered and the count stays
        // at one.
        GTBroadcastReceiver.getInstance().unregisterBroadcastReceiver();
        service.onReceiveMessageData(context, message(context.getPackageName(), "late"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
    }

    @Test
    public void commandResultsAreLogged() {
        // Seven results give five lines. Set-tag 0 and 20006 log success and an empty tag, bind
        // 30005 logs that the cid is missing, unbind 30001 logs that it was too frequent, and the
        // feedback result logs its fields. Set-tag 29999 and bind 0 log nothing, and no idle is
        // needed because results are logged on receipt.
        service.onReceiveCommandResult(context, new SetTagCmdMessage("0"));
        service.onReceiveCommandResult(context, new SetTagCmdMessage("20006"));
        service.onReceiveCommandResult(context, new SetTagCmdMessage("29999"));
        service.onReceiveCommandResult(context, new BindAliasCmdMessage("30005"));
        service.onReceiveCommandResult(context, new BindAliasCmdMessage("0"));
        service.onReceiveCommandResult(context, new UnBindAliasCmdMessage("30001"));
        service.onReceiveCommandResult(context, new FeedbackCmdMessage("app", "t1", "90001", "ok", "cid", 7));
        assertEquals(Arrays.asList("设置Tag成功", "设置Tag失败：tag 为空", "绑定Alias失败：cid未获取到", "解绑Alias失败：频率过快",
                "feedbackResult -> \nappid = app\ntaskid = t1\nactionid = 90001\nresult = ok\ncid = cid\ntimestamp = 7"),
                messages("LogInfo"));
    }

    @Test
    public void setTagsSendsEachPieceWithASerialNumber() {
        // "a,b" sends two tags, "" sends nothing, and "a,,b" keeps the empty middle piece, which
        // PushManager answers with 20006. That gives two sends, then a success line and an
        // empty-tag line once the posted answers run.
        GTSetUtil.setTags("a,b");
        GTSetUtil.setTags("");
        GTSetUtil.setTags("a,,b");
        ShadowLooper.idleMainLooper();
        List<String> sent = messages("PushManager");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).matches("setTag \\[a\\]\\[b\\] sn = \\d+"));
        assertTrue(sent.get(1).startsWith("setTag [a][][b] sn = "));
        assertEquals(Arrays.asList("设置Tag成功", "设置Tag失败：tag 为空"), messages("LogInfo"));
    }

    @Test
    public void aliasIsBoundAndUnboundAndRetriedAfterAMinute() {
        // Bind and unbind each log success with the alias, while an empty alias sends nothing.
        GTSetUtil.setAlias("u1");
        GTSetUtil.unBindAlias("u1");
        GTSetUtil.setAlias("");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("bindAlias u1", "unBindAlias u1"), messages("PushManager"));
        assertEquals(Arrays.asList("设置Alias【u1】成功", "解绑Alias【u1】成功"), messages("LogInfo"));

        // Without a context bindAlias returns false, so binding u2 fails on this try.
        PushManager.getInstance().initialize(null, null);
        GTSetUtil.setAlias("u2");
        ShadowLooper.idleMainLooper();
        PushManager.getInstance().initialize(context, null);
        // The retry comes a minute later: after the context is restored, 59 seconds still leave
        // two lines, and one more second adds the u2 success line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(2, messages("LogInfo").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("设置Alias【u2】成功", messages("LogInfo").get(2));
    }

    @Test
    public void notificationOpensTheClassWithTheExtras() {
        Context held = GTSetUtil.getInstance().getContext();
        NotificationManager manager = (NotificationManager) held.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle extras = new Bundle();
        extras.putString("id", "7");
        GTReceiveService.sendNotification(android.R.drawable.ic_dialog_info, "标题", "内容", SDK_WebApp.class, extras);
        // A call with no target class posts nothing, so only the first notification exists.
        GTReceiveService.sendNotification(android.R.drawable.ic_dialog_info, "标题", "内容", null);

        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals("标题", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("内容", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(held.getPackageName(), notification.getChannelId());
        // A tap opens SDK_WebApp with the given extras, here id 7.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SDK_WebApp.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", tap.getStringExtra("id"));

        GTReceiveService.clearNotification();
        assertEquals(0, shadowOf(manager).size());
    }
}
