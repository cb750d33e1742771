/*
 * Robolectric tests of PermissionUtil, TimeUtil and LogUtil, read through Robolectric's shadows of
 * permission requests, toasts and the log.
 */
package io.dcloud.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void deniedPermissionsAreRequestedByCode() {
        // Each code maps to its permission, in the order the codes are given.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE),
                PermissionUtil.getPermissions(new int[] {PermissionUtil.CODE_CAMERA, PermissionUtil.CODE_MICROPHONE,
                        PermissionUtil.CODE_CALL_PHONE, PermissionUtil.CODE_PHONE}));
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // With only fine location granted, the check returns false and requests just the missing
        // coarse permission, using CODE_LOCATION as the request code.
        assertFalse(PermissionUtil.checkPermission(activity, PermissionUtil.CODE_LOCATION));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.CODE_LOCATION, request.requestCode);
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));

        // Several codes go out in one request under the first code, and these two codes ask for
        // three permissions together.
        PermissionUtil.requestPermissions(activity, new int[] {PermissionUtil.CODE_SMS, PermissionUtil.CODE_CAMERA});
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.CODE_SMS, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.checkPermission(activity, new int[] {PermissionUtil.CODE_CAMERA}));
        // The result is true only when every entry is granted; an empty array counts as not
        // granted.
        assertTrue(PermissionUtil.getPermissionResult(new int[] {PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtil.getPermissionResult(new int[0]));
        // When everything is granted no toast appears. One denial gives false and a toast telling
        // the user to open the permissions in system settings.
        assertTrue(PermissionUtil.checkRequestPermissionsResult(activity, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED}));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(PermissionUtil.checkRequestPermissionsResult(activity,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertEquals("请到系统设置中打开所需权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timesAreFormattedParsedNamedAndCompared() {
        // Without a pattern, yyyy-MM-dd HH:mm:ss is used for both parsing and formatting.
        Date start = TimeUtil.String2Time("2026-12-18 08:00:00");
        assertEquals("2026-12-18 08:00:00", TimeUtil.Time2String(start));
        assertEquals("18/12/2026", TimeUtil.Time2String(start, "dd/MM/yyyy"));
        assertEquals("2026-12-18 08:00:00", TimeUtil.formatUTC(start.getTime()));
        // 18 December 2026 is a Friday. Week indexes run from 1 for Monday, since 5 gives Fri and
        // 7 gives Sunday with the given prefix.
        assertEquals("星期五", TimeUtil.getWeek(TimeUtil.getWeekIndex(start)));
        assertEquals("周日", TimeUtil.getWeek(7, "周"));
        assertEquals("Fri", TimeUtil.getWeekE(5));
        // Month indexes start at 0, so 11 gives December, and 12 gives Jan.
        assertEquals("十二月", TimeUtil.getMonth(11));
        assertEquals("Jan", TimeUtil.getMonthE(12));

        Date end = TimeUtil.String2Time("20/12/2026 09:30:15", "dd/MM/yyyy HH:mm:ss");
        // From 08:00:00 on the 18th to 09:30:15 on the 20th is 2 days 1 h 30 min 15 s. Whole days
        // give 2, the true flag counts the partial day and gives 3, and exactly two days still
        // give 2.
        assertEquals(2, TimeUtil.getDiffDays(end, start));
        assertEquals(3, TimeUtil.getDiffDays(start, end, true));
        assertEquals(2, TimeUtil.getDiffDays(start, TimeUtil.String2Time("2026-12-20 08:00:00"), true));
        // Minutes drop the seconds: 2 × 1440 + 90 = 2970. Seconds are 2970 × 60 + 15 = 178215.
        assertEquals(2970, TimeUtil.getDiffMinutes(start, end));
        assertEquals(178215, TimeUtil.getDiffSeconds(start, end));

        long before = System.currentTimeMillis();
        // Text that does not parse gives the current time rather than null.
        assertTrue(TimeUtil.String2Time("not a date").getTime() >= before);
    }

    @Test
    public void logWritesUnderItsTagOnlyWhileDebug() {
        // e writes under the LogInfo tag at error level, and with isDebug false neither e nor w
        // writes anything.
        LogUtil.e("one");
        LogUtil.i("mine", "two");
        LogUtil.isDebug = false;
        try {
            LogUtil.e("three");
            LogUtil.w("mine", "four");
        } finally {
            // isDebug is static, so it is restored in finally to keep logging on for other tests.
            LogUtil.isDebug = true;
        }
        assertEquals(Collections.singletonList("one"), messages("LogInfo"));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("LogInfo").get(0).type);
        assertEquals(Collections.singletonList("two"), messages("mine"));
    }
}
