/*
 * A notification listener service that copies eligible posted notifications into a
 * FloatingNotiManager and removes them by package when they are dismissed. onCreate creates the
 * manager only on supported devices that already hold the draw-over permission, and on unsupported
 * devices it disables this listener's own component. The posted and removed callbacks first filter
 * through isInappropriateNotification and create the manager lazily if it is still null.
 * Orientation, locale, layout-direction and density changes, plus onDestroy, are sent as numbered
 * messages to the manager's handler. lastConfiguration holds the previous configuration so each
 * change is diffed against the one before it.
 */
package com.samsung.android.multistar.floatingactivity.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.samsung.android.multistar.floatingactivity.settings.AppSettings;
import com.samsung.android.multistar.floatingactivity.util.DebugLogger;
import com.samsung.android.multistar.floatingactivity.util.FloatingActivityHelper;
import com.samsung.android.multistar.floatingactivity.floatingnoticontainer.FloatingNotiManager;
import com.samsung.android.multistar.prefs.AppPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationListener extends NotificationListenerService {

    private Context context;
    private FloatingNotiManager notiManager;
    private static String TAG = "FloatingNotificationListener";
    private AppPreferences overlayHelper;
    private FloatingActivityHelper permissionChecker;
    private Configuration lastConfiguration;
    private DebugLogger logger;

    public NotificationListener() {
        overlayHelper = new AppPreferences();
    }

    @Override public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        // A copy is stored so the saved snapshot holds the values from this moment.
        lastConfiguration = new Configuration(getResources().getConfiguration());
        permissionChecker = new FloatingActivityHelper();
        logger = new DebugLogger();

        logger.log(TAG, "onCreate", true);


        // On unsupported devices this listener component is disabled.
        if (AppSettings.get(context).isSupportedDevice()) {
            // Without the permission, notiManager stays null here; the notification callbacks
            // create it later, once a notification passes the filter, which itself requires the
            // permission.
            if (permissionChecker.canDrawOver(context)) {
                notiManager = new FloatingNotiManager(context);
            }
        } else {

            // The literal package and class names name this very service. Setting it DISABLED with
            // DONT_KILL_APP stops the system from binding it without killing the app's process.
            ComponentName localComponentName = new ComponentName(
                    "com.samsung.android.multistar",
                    "com.samsung.android.multistar.floatingactivity.service.NotificationListener");

            PackageManager pm = context.getPackageManager();
            int componentState = pm.getComponentEnabledSetting(localComponentName);
            // The setting is written only when the component is not already disabled.
            if (componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                logger.log(TAG, "disable notification listener component");

                pm.setComponentEnabledSetting(
                        localComponentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } else {
                logger.log(TAG, "already disabled notification listener component");
            }
        }
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override public void onListenerConnected() {
        logger.log(TAG, "onListenerConnected", true);
        super.onListenerConnected();
    }

    @Override public void onListenerDisconnected() {
        logger.log(TAG, "onListenerDisconnected", true);
        super.onListenerDisconnected();
    }

    @Override public IBinder onBind(Intent intent) {
        logger.log(TAG, "onBind", true);
        return super.onBind(intent);
    }

    @Override public boolean onUnbind(Intent intent) {
        logger.log(TAG, "onUnbind", true);
        return super.onUnbind(intent);
    }

    @Override public void onDestroy() {
        logger.log(TAG, "onDestroy", true);
        super.onDestroy();
        // Both messages are sent after super.onDestroy(); sendNotiMessage skips them when
        // notiManager is null.
        sendNotiMessage(15);
        sendNotiMessage(12);
    }

    @Override public void onNotificationPosted(StatusBarNotification sbn) {

        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        Bundle notificationExtras = notification.extras;
        PendingIntent contentIntent = notification.contentIntent;
        String key = sbn.getKey();

        // The filter runs before the manager is created, so notifications that fail it never
        // create one.
        if (isInappropriateNotification(packageName, contentIntent, notification)) {
            return;
        }

        if (null == notiManager) {
            notiManager = new FloatingNotiManager(context);
        }

        Drawable notiIcon;
        // The large icon is preferred; the small icon is loaded only when there is no large icon.
        if (null != notification.getLargeIcon()) {
            notiIcon = notification.getLargeIcon().loadDrawable(context);
        } else {
            logger.log(TAG, "large icon is null, load small icon");
            notiIcon = notification.getSmallIcon().loadDrawable(context);
        }

        // The logging sits inside a NullPointerException catch, so a null extras bundle only
        // prints a stack trace and the notification is still posted below.
        try {
            logger.log(TAG, "onNotificationPostedsbn.packageName : " + packageName);
            logger.log(TAG, "onNotificationPostedsbn.key : " + key);
            logger.log(TAG, "onNotificationPostednotification.category : " + notification.category);
            logger.log(TAG, "onNotificationPostednotification.EXTRA_TITLE : " + notificationExtras.getString(Notification.EXTRA_TITLE));
            logger.log(TAG, "onNotificationPostednotification.EXTRA_CHANNEL_ID : " + notificationExtras.getString("android.intent.extra.CHANNEL_ID"));
            logger.log(TAG, "onNotificationPostednotification.EXTRA_TEXT : " + notificationExtras.getString(Notification.EXTRA_TEXT));
            logger.log(TAG, "onNotificationPostednotification.EXTRA_SUMMARY_TEXT : " + notificationExtras.getString(Notification.EXTRA_SUMMARY_TEXT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        notiManager.postNotification(packageName, contentIntent, notiIcon, key);

    }

    @Override public void onNotificationRemoved(StatusBarNotification sbn) {

        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        Bundle notificationExtras = notification.extras;

        if (isInappropriateNotification(packageName, notification.contentIntent, notification)) {
            return;
        }

        if (null == notiManager) {
            notiManager = new FloatingNotiManager(context);
        }

        try {
            logger.log(TAG, "onNotificationRemovedsbn.packageName : " + packageName);
            logger.log(TAG, "onNotificationRemovedsbn.key : " + sbn.getKey());
            logger.log(TAG, "onNotificationRemovednotification.category : " + notification.category);
            logger.log(TAG, "onNotificationRemovednotification.EXTRA_TITLE : " + notificationExtras.getString(Notification.EXTRA_TITLE));
            logger.log(TAG, "onNotificationRemovednotification.EXTRA_CHANNEL_ID : " + notificationExtras.getString("android.intent.extra.CHANNEL_ID"));
            logger.log(TAG, "onNotificationRemovednotification.EXTRA_TEXT : " + notificationExtras.getString(Notification.EXTRA_TEXT));
            logger.log(TAG, "onNotificationRemovednotification.EXTRA_SUMMARY_TEXT : " + notificationExtras.getString(Notification.EXTRA_SUMMARY_TEXT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Removal goes by package name only, while posting also passes the notification key.
        notiManager.removeNotification(packageName);
    }


    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // diff returns a bit mask of the fields that differ. For example, turning from portrait to
        // landscape sets CONFIG_ORIENTATION, which takes the first branch below. The snapshot is
        // replaced before the branches, so the next call compares against this configuration.
        int changes = lastConfiguration.diff(newConfig);
        lastConfiguration = new Configuration(newConfig);

        // The snapshot is updated even when no manager exists, but changes are forwarded only to
        // an existing manager.
        if (null != notiManager) {
            if ((changes & ActivityInfo.CONFIG_ORIENTATION) != 0) {
                logger.log(TAG, "orientation changed occurred", true);
                int rotation = notiManager.getRotation();
                // Message 31 carries the manager's current rotation as arg1 and 0 as arg2.
                // Asynchronous messages are not held back by Looper synchronization barriers.
                Message msg = notiManager.handler.obtainMessage(
                        31,
                        rotation,
                        0);
                msg.setAsynchronous(true);
                notiManager.handler.sendMessage(msg);
            }

            // A locale change and a layout-direction change both send the same message.
            if ((changes & ActivityInfo.CONFIG_LOCALE) != 0 ||
                    (changes & ActivityInfo.CONFIG_LAYOUT_DIRECTION) != 0) {
                logger.log(TAG, "locale changed occurred", true);
                sendNotiMessage(13);
            }

            if ((changes & ActivityInfo.CONFIG_DENSITY) != 0) {
                logger.log(TAG, "density changed occurred", true);
                sendNotiMessage(11);
            }
        }
    }


    /**
     * PendingIntent.isActivity is called through reflection. A null intent or any reflection
     * failure is caught and gives false, which makes isInappropriateNotification reject the
     * notification.
     */
    private boolean isActivityIntent(PendingIntent intent) {
        boolean isActivity = false;
        try {
            Class<?> pendingIntentClazz = Class.forName("android.app.PendingIntent");
            Method isActivityMethod = pendingIntentClazz.getMethod("isActivity");
            Object ret = isActivityMethod.invoke(intent);
            if (ret != null && (Boolean) ret) {
                isActivity = true;
            }
        } catch (ClassNotFoundException | NullPointerException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
        }

        return isActivity;
    }

    /**
     * Does nothing when notiManager is null; the argument becomes the message's what value.
     */
    private void sendNotiMessage(int stausDensityChanged) {
        if (null != notiManager) {
            Message msg = notiManager.handler.obtainMessage(stausDensityChanged);
            msg.setAsynchronous(true);
            notiManager.handler.sendMessage(msg);
        }
    }

    /**
     * The checks run in a fixed order. The first one that fails logs a message and leaves ret
     * true, and only passing every check returns false. Example: a foreground-service notification
     * from a supported package with a null category passes the category test and is rejected at
     * the FLAG_FOREGROUND_SERVICE check. The missing-permission branch is the only one that also
     * writes status to AppSettings.
     */
    private boolean isInappropriateNotification(String packageName, PendingIntent contentIntent, Notification notification) {
        boolean ret = true;
        if (!AppSettings.get(context).isSupportedDevice()) {
            logger.log(TAG, "isInappropriateNotification Not supported device", true);
        } else if (!permissionChecker.canDrawOver(context)) {
            logger.log(TAG, "isInappropriateNotification draw over other app permission missing, return", true);
            AppSettings.get(this).setStatus(3);
        } else if ("progress".equals(notification.category) || "service".equals(notification.category)) {
            logger.log(TAG, "isInappropriateNotification it's progress noti, return", true);
        } else if (!AppSettings.get(context).isFloatingNotiEnabled()) {
            logger.log(TAG, "isInappropriateNotification floating noti disabled, return", true);
        } else if (!AppSettings.get(context).isPackageSupported(packageName)) {
            logger.log(TAG, "isInappropriateNotification" + packageName + " is not supported package, return");
        } else if ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
            logger.log(TAG, "isInappropriateNotification maybe service noti return", true);
        } else if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            logger.log(TAG, "isInappropriateNotification it's group summary noti return");
        } else if (!isActivityIntent(contentIntent)) {
            logger.log(TAG, "isInappropriateNotification intent is not activity type return", true);
        } else {
            ret = false;
        }

        return ret;
    }
}
