/*
 * Robolectric tests of SDK_WebApp, covering the splash screen and the start-up permission request.
 * They also cover activity events forwarded to the engine and logged under EntryProxy, the bank
 * payment outcome shown as toasts, and calls into webviews logged under the SDK tag.
 */
package io.dcloud.wsrcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.igexin.sdk.message.GTNotificationMessage;
import com.tools.utils.GTPushUtil.GTReceiveService;
import com.tools.utils.GTPushUtil.GTSetUtil;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDK_WebAppTest {

    private ActivityController<SDK_WebApp> controller;
    private SDK_WebApp activity;
    private FrameLayout root;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(SDK_WebApp.class).create();
        activity = controller.get();
        // root is the activity's top layout inside the content view; the web app view and the
        // splash are its children.
        root = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Polls up to 500 times at 10 ms each, about 5 s, idling the main looper every time so work
     * from other threads can post its toast.
     */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startShowsSplashThenWebAppAndAsksPermissions() {
        // Right after create, the web app view is hidden under a splash drawn from
        // R.drawable.splash, and no permission has been requested yet.
        assertEquals(2, root.getChildCount());
        View main = root.getChildAt(0);
        assertEquals(View.INVISIBLE, main.getVisibility());
        assertEquals(R.drawable.splash, shadowOf(root.getChildAt(1).getBackground()).getCreatedFromResId());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Starting, resuming, showing and idling removes the splash, shows the web app and
        // requests six permissions under code 8.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        assertEquals(1, root.getChildCount());
        assertEquals(View.VISIBLE, main.getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(8, request.requestCode);
        assertEquals(Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
                Arrays.asList(request.requestedPermissions));
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("sdk_cancel_finish_action")));
        assertNotNull(GTSetUtil.getInstance());
    }

    @Test
    public void activityEventsReachTheEngine() {
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
        View main = root.getChildAt(0);
        // The log is cleared so only the events below are counted.
        ShadowLog.clear();
        // Starting from -111111, the first pause and resume stores the window's status bar colour.
        // The second, with a new colour, leaves it unchanged, so only the first colour is kept.
        BaseInfo.mDeStatusBarBackground = -111111;
        activity.getWindow().setStatusBarColor(0xff112233);
        controller.pause().resume();
        activity.getWindow().setStatusBarColor(0xff445566);
        controller.pause().resume();
        assertEquals(0xff112233, BaseInfo.mDeStatusBarBackground);

        // These two new intents produce a single onNewIntent entry, so one of the two flag sets is
        // not forwarded.
        controller.newIntent(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        controller.newIntent(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.onKeyDown(KeyEvent.KEYCODE_A, key);
        activity.onKeyUp(KeyEvent.KEYCODE_A, key);
        activity.onKeyLongPress(KeyEvent.KEYCODE_A, key);
        activity.onCreateOptionsMenu(null);
        activity.onActivityResult(1, 0, null);
        activity.onConfigurationChanged(new Configuration());
        // Destroying adds no EntryProxy entry after onStop, removes the web app view from root,
        // and unregisters the cancel receiver.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("onPause", "onResume", "onPause", "onResume", "onNewIntent", "onKeyDown",
                "onKeyUp", "onKeyLongPress", "onCreateOptionMenu", "onActivityResult", "onConfigurationChanged",
                "onPause", "onStop"), messages("EntryProxy"));
        assertEquals(-1, root.indexOfChild(main));
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("sdk_cancel_finish_action")));
    }

    @Test
    public void payWithTheBankEndsUnpaid() throws InterruptedException {
        // The progress dialog shows while paying. The payment then ends unpaid, which dismisses
        // the dialog and shows the failure toast, and the first LogInfo line holds the merchant
        // parameter map.
        activity.payCCB("20261218001", "0.01", "水费");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付失败！", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(messages("LogInfo").get(0).startsWith("商户参数串 = {MERCHANTID="));

        // Resetting toasts keeps awaitToast from returning the first toast again.
        ShadowToast.reset();
        // An empty order number makes the parameter string empty, which is logged and also ends in
        // the failure toast.
        activity.payCCB("", "0.01", "水费");
        assertEquals("支付失败！", awaitToast());
        assertTrue(messages("LogInfo").contains("---商户url参数串为空---"));
    }

    @Test
    public void cancelledPaymentShowsAToast() {
        // The cancel broadcast with an sdkremind text becomes the payment-cancelled toast.
        activity.sendBroadcast(new Intent("sdk_cancel_finish_action").putExtra("sdkremind", "用户取消"));
        ShadowLooper.idleMainLooper();
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openBankShowsAToast() {
        activity.openCCBBank();
        assertEquals("打开建设银行APP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushedPageGoesToTheIndexWebview() {
        // Only a true first argument forwards the data, as goPushPage on the index.html webview.
        activity.plusNative(false, "data");
        activity.plusNative(true, "data");
        assertEquals(Collections.singletonList("index.html: goPushPage(\"data\")"), messages("SDK"));
    }

    @Test
    public void clickedNotificationChecksLoginInTheFirstWebview() {
        Application context = activity.getApplication();
        GTReceiveService service = Robolectric.buildService(GTReceiveService.class).create().get();
        // A clicked notification calls checkLogin on index.html with the package, title and
        // message as a map-style string. The apostrophe in the message passes through unescaped.
        service.onNotificationMessageClicked(context, new GTNotificationMessage("app", "t1", "m1",
                context.getPackageName(), "cid", "标题", "it's 内容"));
        assertEquals(Collections.singletonList("index.html: checkLogin(\"{package=io.dcloud.wsrcapp, title=标题, message=it's 内容}\")"),
                messages("SDK"));
    }
}
