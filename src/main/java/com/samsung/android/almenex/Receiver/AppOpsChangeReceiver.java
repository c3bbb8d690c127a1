/*
 * Grants picture-in-picture to a package named in an ON_PIP_OPS broadcast. When that package is
 * installed, it calls AppOpsManager.setMode through reflection with MODE_ALLOWED for the package's
 * uid, then writes "0" to the PIP_OPS_STATE setting. A missing or unknown package leaves
 * everything unchanged.
 */
package com.samsung.android.almenex.Receiver;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.almenex.settings.SettingsKey;
import app.almenex.settings.SettingsRepository;

public class AppOpsChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.samsung.android.intent.action.ON_PIP_OPS".equals(intent.getAction())) {
            String stringExtra = intent.getStringExtra("extra_package_name");
            // Without a package name nothing is done.
            if (stringExtra == null) {
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = null;
            try {
                // A package that is not installed leaves pi null, which silently skips all the
                // work below.
                pi = packageManager.getPackageInfo(stringExtra, 0);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (pi != null) {
                final String TAG = "AlmeNexApp-AppOpsChangeR";
                final String REF_TAG = "AlmeNexApp-RefAOM";
                Log.d(TAG, "On Pip Ops" + "=" + stringExtra);

                final AppOpsManager aom = (AppOpsManager) context.getSystemService("appops");

                Class<?> refClass = null;
                try {
                    refClass = Class.forName("android.app.AppOpsManager");
                } catch (ClassNotFoundException unused2) {
                    Log.d(REF_TAG, "ClassNotFound : android.app.AppOpsManager");
                } catch (Exception e) {
                    Log.e(REF_TAG, "Exception : " + e);
                }

                // setMode is hidden API, so it is called by reflection
                try {
                    // The signature looked up is (op name, uid, package name, mode), matching the
                    // arguments passed to invoke below.
                    Method refMethod = refClass.getDeclaredMethod("setMode", String.class, int.class, String.class, int.class);
                    refMethod.invoke(aom, new Object[]{"android:picture_in_picture", pi.applicationInfo.uid, pi.packageName, AppOpsManager.MODE_ALLOWED});
                } catch (NoSuchMethodException e2) {
                    Log.e(REF_TAG, "NoSuchMethodException : " + e2);
                } catch (IllegalAccessException e2) {
                    Log.e(REF_TAG, "IllegalAccessException : " + e2);
                } catch (InvocationTargetException e2) {
                    Log.e(REF_TAG, "InvocationTargetException : " + e2);
                }
                // PIP_OPS_STATE becomes "0" whether or not setMode succeeded, as long as the
                // package was found.
                new SettingsRepository(context, false).setValue(SettingsKey.PIP_OPS_STATE, "0");
            }
        }
    }
}
