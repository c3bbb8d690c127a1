/*
 * Main entry screen built on ExtendedLayoutActivity. onCreate asks a search content provider to
 * update its database, sets up a default diagnostics configuration in the static DiagnosticsConfig
 * state, and installs an uncaught-exception handler that chains to the previous default one.
 * onStart checks platform compatibility on every start and opens a warning screen for a result;
 * onActivityResult closes this screen when that result returns. The options menu opens the about
 * screen or a share action.
 */
package com.samsung.android.almenex.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.gtscell.utils.GtsCellUtils;
import com.samsung.android.almenex.R;

import app.config.AnalyticsConfig;

import app.gesture.AgreementInfo;

import app.mapping.DiagnosticsConfig;

import app.mapping.UncaughtHandler;

import app.common.device.RuneFeatures;

import app.almenex.settings.DeviceUtil;

import helper.BlurViewHelper;

import dma.DmaUtil;

public class MainActivity extends ExtendedLayoutActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 close this screen. The about screen is started with code 0,
        // so returning from it keeps the main screen open.
        if (requestCode == 1 || requestCode == 2) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure of the provider call is logged and ignored, so the screen still starts.
        try {
            getContentResolver().call(Uri.parse("content://com.samsung.android.goodlock.search.SearchProvider"), "updateDB", null, null);
        } catch (Exception e) {
            Log.e("GoodLockSearchHelper", e.toString());
        }
        new RuneFeatures(this);

        Context applicationContext = getApplicationContext();
        Log.d(DmaUtil.TAG, "service : " + "YOUR_SERVICE_ID");
        // Three guards run in order: state 3 blocks a default setup, an existing config is kept as
        // it is, and only otherwise is the diagnostics agent package checked.
        if (DiagnosticsConfig.state == 3) {
            Log.w(DmaUtil.TAG, "setDefaultConfiguration can't be used because CustomLogging is using");
        } else if (DiagnosticsConfig.config != null) {
            Log.w(DmaUtil.TAG, "setDefaultConfiguration is already set");
        } else {
            int versionCode;
            try {
                versionCode = applicationContext.getPackageManager().getPackageInfo("com.sec.android.diagmonagent", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(DmaUtil.TAG, "DMA Client is not exist");
                // A missing agent package is treated as version 0, which skips configuration
                // entirely.
                versionCode = 0;
            }
            if (versionCode == 0) {
                Log.w(DmaUtil.TAG, "It is not supported : NO_DMA");
            } else {
                AnalyticsConfig builder = new AnalyticsConfig();
                builder.serviceId = "";
                builder.deviceId = "";
                builder.agreement = "";
                builder.context = applicationContext;
                builder.agreed = false;
                Context context = (Context) builder.context;
                builder.deviceId = BlurViewHelper.getDeviceId(context);
                // In mode 1 the agreement is recorded on a separate AgreementInfo object; in any
                // other mode it lives on the builder's own agreed field.
                if (DmaUtil.getDmaMode(applicationContext) == 1) {
                    AgreementInfo field = new AgreementInfo();
                    field.agreed = false;
                    field.agreement = "";
                    builder.agreementInfo = field;
                }
                builder.serviceId = "YOUR_SERVICE_ID";
                // The agreement is fixed at D here. In mode 1, D is copied into the AgreementInfo
                // and marked agreed; in other modes the builder is marked agreed. In mode 1 an S
                // would be mapped to Y, while an empty value or anything else stays not agreed.
                builder.agreement = "D";
                if (DmaUtil.getDmaMode(applicationContext) == 1) {
                    AgreementInfo agreementInfo = (AgreementInfo) builder.agreementInfo;
                    String str = (String) builder.agreement;
                    agreementInfo.agreement = str;
                    if ("S".equals(str)) {
                        agreementInfo.agreement = "Y";
                    }
                    if (((String) agreementInfo.agreement).isEmpty()) {
                        Log.w(DmaUtil.TAG, "Empty agreement");
                        agreementInfo.agreed = false;
                    } else if ("Y".equals((String) agreementInfo.agreement) || "D".equals((String) agreementInfo.agreement)) {
                        agreementInfo.agreed = true;
                    } else {
                        Log.w(DmaUtil.TAG, "Wrong agreement : ".concat(str));
                        agreementInfo.agreed = false;
                    }
                } else if ("D".equals((String) builder.agreement) || "S".equals((String) builder.agreement)) {
                    builder.agreed = true;
                }
                // Storing the config and moving state to 2 makes the config guard above skip on
                // later creations and lets the exception-logging block below proceed.
                DiagnosticsConfig.config = builder;
                DiagnosticsConfig.state = 2;
                Log.i(DmaUtil.TAG, "setConfiguration type : ".concat("DEFAULT"));
                DiagnosticsConfig.applyConfiguration();
            }
        }
        Context applicationContext2 = getApplicationContext();
        try {
            if (DiagnosticsConfig.config == null) {
                Log.w(DmaUtil.TAG, "UncaughtExceptionLogging can't be enabled because Configuration is null");
            } else {
                Log.d(DmaUtil.TAG, "service : " + (String) DiagnosticsConfig.config.serviceId);
                // The handler is installed at most once per process. initialized is set first, and
                // the previous default handler is saved and handed to the new one.
                if (DiagnosticsConfig.state == 1) {
                    Log.w(DmaUtil.TAG, "You first have to call configuration method");
                } else if (DiagnosticsConfig.initialized) {
                    Log.w(DmaUtil.TAG, "UncaughtExceptionLogging is already enabled");
                } else {
                    DiagnosticsConfig.initialized = true;
                    DiagnosticsConfig.exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(applicationContext2, DiagnosticsConfig.exceptionHandler, DiagnosticsConfig.config));
                }
            }
        } catch (Exception e2) {
            Log.e(DmaUtil.TAG, "failed to enableUncaughtExceptionLogging" + e2);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The share item is made visible only when sharing is available; otherwise its visibility
        // stays as the menu resource defines it.
        if (GtsCellUtils.isGtsAvailable(this)) {
            menu.findItem(R.id.share_to_gts).setVisible(true);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_more_info) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivityForResult(intent, 0);
            return true;
        }
        if (id == R.id.share_to_gts) {
            // Availability is checked again at click time, so the launch is skipped if it is no
            // longer available. The click is consumed either way.
            if (GtsCellUtils.isGtsAvailable(this)) {
                GtsCellUtils.launchGtsFromApp(this);
                Log.d("AlmeNexApp-Main", "launchGtsFromApp");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!DeviceUtil.isPlatformCompatible(this)) {
            Log.d("AlmeNexApp-Main", "AlmeNex un-supported version");
            Intent intent = new Intent(this, WarningActivity.class);
            // Index 1 picks the low-platform-version text in WarningActivity's table. Request code
            // 1 makes onActivityResult finish this screen when the warning returns.
            intent.putExtra("warning_string", 1);
            startActivityForResult(intent, 1);
        }
    }

    public MainActivity() {
        super(1, R.string.app_name);
    }

}
