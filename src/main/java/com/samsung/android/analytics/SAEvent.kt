package com.samsung.android.analytics

import analytics.logging.DetailEvent

/**
 * The app's analytics events, grouped by feature.
 */
class SAEvent {
    class CoverLauncher {
        /**
         * An app started from the apps launcher widget; the package is the event's detail. The
         * SDK event id is not in the code: the event is named after itself.
         */
        class AppsApplicationLaunch(packageName: String) : DetailEvent(packageName) {
            override val eventName: Lazy<String> = lazyOf("CoverLauncher.AppsApplicationLaunch")

            override fun settingKey() = "CoverLauncher.AppsApplicationLaunch"
        }
    }
}
