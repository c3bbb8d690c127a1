/*
 * Acts as a SystemUI plugin that, when created, starts a lifecycle helper and registers a
 * package-removal receiver. Any receiver an earlier instance stored in the shared static map under
 * "static_br" is replaced first. When either watched package is fully removed, not just replaced,
 * the receiver runs cleanup: it resets the force_resizable_activities global setting, hides and
 * disposes a floating activity manager, broadcasts a removal intent to its own package and runs a
 * cleanup task. If that setting had been on, it then shows a dialog. onCreate must run before
 * onDestroy, because onCreate creates the lifecycle helper.
 */
package com.samsung.android.multistar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.multistar.floatingactivity.manager.FloatingActivityManager;
import com.samsung.systemui.splugins.annotations.Requires;
import com.samsung.systemui.splugins.almenex.AlmeNexStaticValue;
import com.samsung.systemui.splugins.almenex.PluginAlmeNex;

@Requires(target = PluginAlmeNex.class, version = 1000)
public class PluginAlmeNexImpl implements PluginAlmeNex {
    /**
     * appContext holds the host context, which registers and unregisters the receiver; resContext
     * is the plugin context, used only for the dialog's strings and icon.
     */
    Context appContext, resContext;
    private LifecycleHelper lifecycleHelper;
    final String goodLockPackage = "com.samsung.android.goodlock";
    final String almeNexPackage = "com.samsung.android.multistar";
    final String receiverKey = "static_br";

    @Override
    public void onCreate(Context context, Context pluginContext) {
        Log.d("AlmeNexApp-Impl", "AlmeNex onCreate");
        appContext = context;
        resContext = pluginContext;
        
        lifecycleHelper = new LifecycleHelper(context);
        lifecycleHelper.start();

        // The static map outlives plugin instances, so a receiver left by an earlier onCreate is
        // unregistered here before a new one is added; otherwise two receivers would both react to
        // one removal.
        final Object o = AlmeNexStaticValue.sHashMap.get(receiverKey);
        if (o instanceof BroadcastReceiver) {
            Log.d("AlmeNexApp-Impl", "unregister prevBR");
            appContext.unregisterReceiver((BroadcastReceiver)o);
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package as a "package:" URI, so a filter without this
        // scheme would match none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageRemovedReceiver, intentFilter);

        // remember the receiver so a later instance can unregister it
        AlmeNexStaticValue.sHashMap.put(receiverKey, packageRemovedReceiver);
    }

    @Override
    public void onDestroy() {
        Log.d("AlmeNexApp-Impl", "AlmeNex onDestroy");
        // The receiver stays registered after onDestroy and stays tracked in the static map until
        // the next onCreate or the removal of the plugin's own package.
        lifecycleHelper.stop();
    }

    private BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // EXTRA_REPLACING is true during an update reinstall, so updating either package skips
            // cleanup entirely.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                final String extractPackageName = extractPackageName(intent);
                if (goodLockPackage.equals(extractPackageName) || almeNexPackage.equals(extractPackageName)) {
                    Log.d("AlmeNexApp-Impl", "Package removed");
                    cleanupAfterRemoval(context);
                }
                // Removing the plugin's own package runs both cleanup and unregistration, while
                // removing only the other package keeps the receiver active.
                if (almeNexPackage.equals(extractPackageName)) {
                    Log.d("AlmeNexApp-Impl", "AlmeNex removed");
                    appContext.unregisterReceiver(packageRemovedReceiver);
                    AlmeNexStaticValue.sHashMap.remove(receiverKey);
                }
            }
        }
    };

    private void cleanupAfterRemoval(Context context) {
        FeatureFlags featureFlags = new FeatureFlags();
        featureFlags.setFlag1(false);
        featureFlags.setFlag2(false);
        featureFlags.setFlag3(false);
        boolean isFullMultiWindow = (Settings.Global.getInt(context.getContentResolver(), "force_resizable_activities", 0) < 1) ? false : true;
        Settings.Global.putInt(context.getContentResolver(), "force_resizable_activities", 0);

        FloatingActivityManager floatingActivityManager = new FloatingActivityManager(appContext);
        // The manager is hidden before it is disposed.
        floatingActivityManager.hide();
        floatingActivityManager.dispose();
        
        Intent intent = new Intent("com.samsung.android.multistar.REMOVE_GOODLOCK");
        intent.setPackage("com.samsung.android.multistar");
        context.sendBroadcast(intent);
        
        new CleanupTask(context).execute();
        
        if (isFullMultiWindow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(resContext.getString(R.string.str_almenex_uninstalled));
            builder.setIcon(resContext.getDrawable(R.drawable.ic_launcher));
            builder.setMessage(resContext.getString(R.string.str_to_complete_the_uninstall));
            AlertDialog alertDialog = builder.create();
            // system dialog window type
            alertDialog.getWindow().setType(2008);
            alertDialog.show();
        }
    }

    private String extractPackageName(Intent intent) {
        final Uri data = intent.getData();
        if (data != null) {
            // For "package:com.example.app" this returns "com.example.app"; an intent with no data
            // URI yields null, which matches neither watched package.
            return data.getSchemeSpecificPart();
        }
        return null;
    }
}
