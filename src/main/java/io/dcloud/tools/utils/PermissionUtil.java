/*
 * Turns the CODE_* group numbers into Android permission names and asks the system for them.
 * getPermissions does the mapping. requestPermissions always asks for the whole list, while
 * checkPermission asks only for the permissions not yet granted and returns true when none are
 * missing. The system's answer comes back later to the activity's permission callback under the
 * request code passed here, where getPermissionResult or checkRequestPermissionsResult can read
 * the grant array.
 */
package io.dcloud.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Group codes, used both to pick permissions in getPermissions and as the request codes handed
     * to the system.
     */
    public static final int CODE_LOCATION = 1;
    public static final int CODE_CAMERA = 2;
    public static final int CODE_SMS = 3;
    public static final int CODE_STORAGE = 4;
    public static final int CODE_CALENDAR = 5;
    public static final int CODE_CONTACTS = 6;
    public static final int CODE_PHONE = 7;
    public static final int CODE_MICROPHONE = 8;
    public static final int CODE_CALL_PHONE = 9;

    /**
     * Builds the list in input order and keeps duplicates: {1,1} gives four entries, and {8,4}
     * gives RECORD_AUDIO followed by the two storage permissions. Codes outside 1 to 9 add
     * nothing, and an empty array gives an empty list.
     */
    public static List<String> getPermissions(int[] requsetcodes) {
        List<String> permissions = new ArrayList<>();
        for (int i = 0; i < requsetcodes.length; i++) {
            int permissionCode = requsetcodes[i];
            switch (permissionCode) {
                //定位
                case CODE_LOCATION:
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                //相机
                case CODE_CAMERA:
                    permissions.add(Manifest.permission.CAMERA);
                    break;
                //短信
                case CODE_SMS:
                    permissions.add(Manifest.permission.RECEIVE_SMS);
                    permissions.add(Manifest.permission.READ_SMS);
                    break;
                //存储
                case CODE_STORAGE:
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                //日历
                case CODE_CALENDAR:
                    permissions.add(Manifest.permission.READ_CALENDAR);
                    permissions.add(Manifest.permission.WRITE_CALENDAR);
                    break;
                case CODE_CONTACTS:
                    permissions.add(Manifest.permission.READ_CONTACTS);
                    permissions.add(Manifest.permission.WRITE_CONTACTS);
                    break;
                case CODE_PHONE:
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case CODE_MICROPHONE:
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case CODE_CALL_PHONE:
                    permissions.add(Manifest.permission.CALL_PHONE);
                // CODE_CALL_PHONE runs on into default, which only breaks, so it ends the same way
                // as the other cases.
                default:
                    break;
            }
        }
        return permissions;
    }

    /**
     * 申请一组权限
     *
     * @param activity
     * @param requestCodes 本类中的CODE_*权限组代码，第一个作为请求码
     */
    public static void requestPermissions(Activity activity, int[] requestCodes) {
        // The size check also keeps requestCodes[0] from being read when the array is empty or
        // holds only unknown codes.
        List<String> perms = getPermissions(requestCodes);
        if (perms.size() > 0) {
            ActivityCompat.requestPermissions(activity, perms.toArray(new String[perms.size()]), requestCodes[0]);
        }
    }

    public static void requestPermissions(Activity activity, int requestCode) {
        List<String> perms = getPermissions(new int[]{requestCode});
        if (perms.size() > 0) {
            ActivityCompat.requestPermissions(activity, perms.toArray(new String[perms.size()]), requestCode);
        }
    }


    /**
     * 检测一组权限，未授予的权限会被申请
     *
     * @param activity
     * @param requestCodes 本类中的CODE_*权限组代码，第一个作为请求码
     */
    public static boolean checkPermission(Activity activity, int[] requestCodes) {
        // WebappModeListener passes {8,4,2,1}: six permissions are checked, and any denied ones
        // are requested under code 8.
        List<String> permissions = getPermissions(requestCodes);
        List<String> denyPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(permission);
            }
        }
        //有权限没有通过，需要申请
        if (denyPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, denyPermissions.toArray(new String[denyPermissions.size()]), requestCodes[0]);
        } else {
            // Returns true only when every mapped permission is already granted, which includes
            // the empty case. Otherwise it starts the request and returns false, so the caller
            // must wait for the result callback.
            return true;
        }
        return false;
    }

    /**
     * 检测一个权限组，未授予的权限会被申请
     *
     * @param activity
     * @param requestCode 本类中的CODE_*权限组代码，同时作为请求码
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        // Works like the array form, with the single code serving as both the group and the
        // request code.
        List<String> permissions = getPermissions(new int[]{requestCode});
        List<String> denyPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(permission);
            }
        }
        //有权限没有通过，需要申请
        if (denyPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, denyPermissions.toArray(new String[denyPermissions.size()]), requestCode);
        } else {
            return true;
        }
        return false;
    }

    public static boolean getPermissionResult(int[] results) {
        // Looks only at the first grant result, so in a multi-permission request a later denial
        // does not change the answer; an empty array counts as not granted.
        return results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;

    }


    /**
     * Expects permissions and grantResults in matching order, as the system callback delivers
     * them. Any denial shows a long toast pointing to system settings and yields false, while an
     * empty result array yields true.
     */
    public static boolean checkRequestPermissionsResult(Context context, String[] permissions, int[] grantResults) {
        List<String> denyPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(permissions[i]);
            }
        }
        if (denyPermissions.size() > 0) {
            ToastUtil.showLong(context, "请到系统设置中打开所需权限");
            return false;
        } else {
            return true;
        }
    }


}
