/*
 * Hosts a settings fragment under a toolbar with an up button, and tells the fragment through its
 * arguments whether the screen was opened to configure an app widget. In that case the activity
 * sets RESULT_OK with the same widget id straight away, so the widget host treats configuration as
 * done even if the user simply backs out. Each time the screen starts, it checks platform
 * compatibility and, when the check fails, opens a warning screen for a result.
 */
package com.samsung.android.priretor.ui.game

import android.content.Intent
import android.os.Bundle
import base.BaseSettingsActivity
import com.samsung.android.almenex.R
import com.samsung.android.almenex.view.WarningActivity
import app.ui.binding.ToolbarHostBinding
import app.almenex.settings.DeviceUtil
import app.cache.pages.BrameTiaSettingsFragment
import priretor.launcher.PrireTorUtils

class BrameTiaSettingsActivity : BaseSettingsActivity<ToolbarHostBinding>(R.layout.activity_game_snacks_settings) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar

        val title = getString(R.string.str_cover_game_widget_settings_title)

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(title)
        }

        // The fragment gets "fromWidgetSettings" as true only when the launching intent's action
        // is the app widget configure action; any other action, including none, gives false.
        val fragment = BrameTiaSettingsFragment().apply {
            // widget configure activity에서 호출되었는지 확인
            val isFromWidgetConfigure =
                intent != null && intent.action == android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE

            // fragment의 arguments로 위젯 설정 여부 전달
            val bundle = Bundle().apply {
                putBoolean("fromWidgetSettings", isFromWidgetConfigure)
            }
            arguments = bundle
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier fragment itself and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_host, fragment)
                .commit()
        }

        // 위젯 설정 화면에서 호출된 경우 RESULT_OK 반환
        if (intent != null && intent.action == android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE) {
            // If the extra is missing, INVALID_APPWIDGET_ID is what gets echoed back in the
            // result.
            val widgetId = intent.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, android.appwidget.AppWidgetManager.INVALID_APPWIDGET_ID)
            setResult(android.app.Activity.RESULT_OK, Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        }

        PrireTorUtils.setDefaultWindowInsets(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the warning screen is started again whenever this screen
        // returns to the foreground while the check still fails.
        if (!DeviceUtil.isPlatformCompatible(this)) {
            val startIntent = Intent(this, WarningActivity::class.java)
            startIntent.putExtra("warning_string", 1)
            startActivityForResult(startIntent, 1)
        }
    }
}
