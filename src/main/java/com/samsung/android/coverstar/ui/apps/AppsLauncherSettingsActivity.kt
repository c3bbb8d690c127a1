package com.samsung.android.coverstar.ui.apps

import android.app.Activity

/**
 * The apps launcher's settings screen, opened by the widget's add item and add button. Its
 * content (app checklist and preview) is not part of this build yet.
 */
class AppsLauncherSettingsActivity : Activity()
