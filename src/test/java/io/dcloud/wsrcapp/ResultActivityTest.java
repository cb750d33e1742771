/*
 * Checks that ResultActivity reads the CCBPARAM result from its intent, finishes itself, and calls
 * payCCB on the order page's webview. The call is made with true only when the result has
 * SUCCESS=Y.
 */
package io.dcloud.wsrcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import io.dcloud.feature.internal.sdk.SDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Each call builds a new activity from the same intent and returns the last call logged under
     * the SDK tag.
     */
    private static String pay(Intent intent) {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SDK");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void paymentResultReachesTheOrderPage() {
        // Of the two webviews, the result goes to the order-detail page, not to index.html.
        SDK.obtainAllIWebview().add(new SDK.Webview(RuntimeEnvironment.getApplication(), null, "index.html"));
        SDK.obtainAllIWebview().add(new SDK.Webview(RuntimeEnvironment.getApplication(), null, "order-detail.html?id=7"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        assertEquals("order-detail.html?id=7: payCCB(false)", pay(intent));
        // putExtra changes the shared intent, so the next line replaces CCBPARAM.
        assertEquals("order-detail.html?id=7: payCCB(true)", pay(intent.putExtra("CCBPARAM", "SUCCESS=Y&ORDERID=1")));
        assertEquals("order-detail.html?id=7: payCCB(false)", pay(intent.putExtra("CCBPARAM", "SUCCESS=N&ORDERID=1")));
    }
}
