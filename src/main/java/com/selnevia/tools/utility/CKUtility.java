/*
 * Singleton of stateless helpers that read values from a Context: screen size in pixels,
 * dp-to-pixel conversion, whether the app's main process is in the foreground, and the app's
 * version name. No method keeps any state between calls.
 */
package com.selnevia.tools.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public class CKUtility {
    private static final CKUtility ourInstance = new CKUtility();
    public static CKUtility getInstance() {
        return ourInstance;
    }
    private CKUtility() {

    }

    /**
     * Pixel size of the default display, taken from its DisplayMetrics; getHeight works the same
     * way.
     */
    public int getWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public int getHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Adds 0.5 before truncating, so positive values round half up: density 2.75 and 10dp give
     * 27.5 + 0.5, which is 28px. Negative values truncate toward zero: -1dp at density 2 gives
     * -1.5, which becomes -1.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // True when a process of this package runs outside the foreground
    public boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only a process whose name equals the package name counts; a process with a suffixed name
        // never matches, and no match returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup throws
     * NameNotFoundException.
     */
    public String getVersion(Context context){

        // Get app version
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return "";
        }
    }
}
