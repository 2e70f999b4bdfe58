/*
 * Checks whether this process holds the given permissions, using the Context from
 * AppContextHolder.a().
 */
package com.obrevo.mobile.risk.dx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 系统权限检查器
 */
public final class PermissionChecker {

    public static boolean hasStoragePermissions()
    {
        AppContextHolder.a();
        // Both external storage read and write must be granted.
        return hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasPermissions(String... permissions)
    {
        Context context = AppContextHolder.a();
        for (String perm : permissions)
        {
            // Stops at the first permission not granted; an empty argument list returns true.
            if (context.checkPermission(perm, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }
}
