/*
 * Static helpers for background tasks, the app's version name and short toasts.
 */
package com.brimeren.callrecorder.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

public class Utils {

    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T[] params) {
        // The thread pool lets tasks run in parallel, unlike execute(), which runs them one at a
        // time.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned if the package lookup fails.
            return "";
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
