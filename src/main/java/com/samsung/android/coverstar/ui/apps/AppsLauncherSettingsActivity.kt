package com.samsung.android.coverstar.ui.apps

import android.os.Bundle
import app.receiver.AppCompatBaseActivity
import com.samsung.android.almenex.R

/**
 * The apps launcher's settings screen, opened by the widget's add item and add button: it holds
 * AppsLauncherSettingsFragment.
 */
class AppsLauncherSettingsActivity : AppCompatBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.str_cover_launcher_settings_title)
        if (savedInstanceState == null) {
            fragmentManager().beginTransaction()
                .replace(android.R.id.content, AppsLauncherSettingsFragment())
                .commit()
        }
    }
}
