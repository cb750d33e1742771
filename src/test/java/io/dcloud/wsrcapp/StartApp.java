/*
 * A diagnostic run rather than a check: it asserts nothing and routes log output to standard
 * output. It then prints SDK_WebApp's content view tree, each webview's frame id and the last
 * permission request after start-up.
 */
package io.dcloud.wsrcapp;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its host would and prints what it shows: run by mvn -q test -Dtest=StartApp. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        SDK_WebApp activity = Robolectric.setupActivity(SDK_WebApp.class);
        // Idling runs the work posted during start-up, such as removing the splash, before
        // anything is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("content:");
        print(activity.findViewById(android.R.id.content), "  ");
        for (IWebview webview : SDK.obtainAllIWebview()) {
            System.out.println("webview: " + webview.obtainFrameId());
        }
        // Assumes start-up requested permissions; with no request the shadow returns null and this
        // line throws.
        System.out.println("permissions requested: "
                + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                + " code " + shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /**
     * Recurses depth-first, indenting two more spaces per level; INVISIBLE and GONE views both
     * print as hidden.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
