package com.zenvarex.roados.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.elnedex.common.utils.Logcat;
import com.elnedex.common.utils.Toast;
import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;
import com.zenvarex.roados.activity.ShutDownActivity;

import java.io.DataOutputStream;

/**
 * Starts apps and screens, and runs commands through the device's root shell.
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * Starts the package's launch activity in a new task. An app that is not installed shows the
     * not-found toast. Returns whether the app was started.
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logcat.e(TAG, "openApp " + packageName + ": " + e.getMessage());
            }
        }
        Toast.show(context, R.string.app_no_found_msg);
        return false;
    }

    /**
     * Brings this launcher's home screen to the front.
     */
    public static void openNativeApp(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the warning screen; flag "shutdown" counts down to power-off, any other shows the
     * start-up warning.
     */
    public static void startWarnActivity(Context context, String flag) {
        Intent intent = new Intent(context, ShutDownActivity.class);
        intent.putExtra("flag", flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs cmd in a root shell ("su" found on PATH) and waits for the shell to end. Returns
     * whether it exited with 0.
     */
    public static boolean execShell(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            return process.waitFor() == 0;
        } catch (Exception e) {
            Logcat.e(TAG, "execShell " + cmd + ": " + e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
