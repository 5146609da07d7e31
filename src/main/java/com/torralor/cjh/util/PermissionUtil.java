/*
 * Checks runtime permissions against the app context and, through reflection on AppOpsManager,
 * whether the app may post notifications. Each check falls back to a fixed answer on error: a
 * failed permission check counts as denied, and a failed notification check counts as enabled.
 */
package com.torralor.cjh.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtil {
    /**
     * 是否有禁止的权限
     */
    public static boolean hasDeniedPermission(String... permissions) {
        // Stops at the first denied permission and logs it; an empty argument list gives false.
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                LogUtils.info("缺少的权限=======" + permission);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否缺少权限
     */
    public static boolean isPermissionDenied(String permission) {
        try {
            return androidx.core.content.ContextCompat.checkSelfPermission(AppUtil.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // Any exception reports the permission as missing.
            return true;
        }
    }

    /**
     * 是否所有权限均已允许
     */
    public static boolean allGranted(@androidx.annotation.NonNull int[] grantResults) {
        // Only an explicit PERMISSION_DENIED fails the check, so an empty results array counts as
        // all granted.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 通知栏权限是否已打开
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true;
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name; if either lookup
            // fails, the catch below makes the method return true.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get plays no part in the read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
