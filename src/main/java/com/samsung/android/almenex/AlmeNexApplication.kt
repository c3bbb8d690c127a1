/*
 * Sets up the app as its own Hilt component holder and runs its start-up work. onCreate first
 * builds the dependency component once, then turns the widget on or off from a country check and
 * refreshes the widgets. It then stores a dot-free app version in AppLog and hands itself to the
 * analytics setup. Framework start-up runs only through initComponent, which also calls
 * super.onCreate.
 */
package com.samsung.android.almenex

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import analytics.logging.AnalyticsFacade
import app.inject.AppComponent
import app.almenex.master.WidgetController
import logging.AppLog
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import lanrevan.ApplicationModule

class AlmeNexApplication: Application(), GeneratedComponentManager<Any> {

    /**
     * Set before the component is first requested, so repeat calls never rebuild it.
     */
    @JvmField
    var initialized = false

    @JvmField
    val componentProvider =
        ApplicationComponentManager(ApplicationModule(this))

    /**
     * Ends with super.onCreate, so onCreate must call this rather than super itself; on a repeat
     * call only super.onCreate runs.
     */
    fun initComponent() {
        if (!initialized) {
            initialized = true
            // Creates the component once before the framework callback runs
            componentProvider.generatedComponent() as AppComponent
        }
        super.onCreate()
    }

    override fun onCreate() {
        initComponent()

        Log.d("AlmeNexApp-Application", "onCreate: ")
        val restrictedMccs: List<String> = WidgetController.restrictedMccs
        // The same "country" reason goes to both branches, and refreshWidgets follows whichever
        // one ran.
        if (WidgetController.isNotRestrictedCountry()) {
            WidgetController.enableBrameTiaWidget(
                this,
                "country"
            )
        } else {
            WidgetController.disableBrameTiaWidget(
                this,
                "country"
            )
        }
        WidgetController.refreshWidgets(this)
        try {
            val packageName = "com.samsung.android.almenex"
            val packageManager = packageManager
            val versionName =
                packageManager.getPackageInfo(packageName, 0).versionName
            // Dots are stripped, so versionName "1.2.3" is stored as "123"; a null versionName
            // becomes "Unknown".
            AppLog.version =
                versionName?.replace(".", "") ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.version = "Unknown"
        }
        AnalyticsFacade.setConfiguration(this)
    }

    /**
     * Hilt reads the component here from the same manager that initComponent already used.
     */
    override fun generatedComponent(): Any {
        return componentProvider.generatedComponent()
    }
}
