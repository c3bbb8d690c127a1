/*
 * Reacts to SIM state broadcasts. Once the SIM reports LOADED, the operator code is matched by
 * prefix against WidgetController's restricted MCCs: a match disables the widget and ends the
 * call, and otherwise the widget is enabled if the country is not restricted.
 */
package com.samsung.android.coverstar.appwidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log
import app.almenex.master.WidgetController

class BrameTiaStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("COVER_STAR", "onReceive: ${intent.action}")

        if ("android.intent.action.SIM_STATE_CHANGED" == intent.action) {
            // A missing "ss" extra becomes an empty string, which never equals "LOADED", so
            // nothing happens.
            val ss = intent.extras?.getString("ss") ?: ""

            if ("LOADED" == ss) {
                val restrictedMccs = WidgetController.restrictedMccs

                val simOperator = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator

                // restrictedMccs null veya boş değilse kontrol et
                if (restrictedMccs.isNotEmpty()) {
                    // The first matching prefix returns from onReceive and skips the enable check.
                    // For example, the operator "12345" matches the MCC "123".
                    restrictedMccs.forEach { mcc ->
                        if (simOperator!!.startsWith(mcc)) {
                            WidgetController.disableBrameTiaWidget(context, "operator")
                            return // Bulduğu anda fonksiyondan çıkar (break mantığı)
                        }
                    }
                }

                // Eğer ülke kısıtlı değilse veya döngüyü bozmadıysa
                if (WidgetController.isNotRestrictedCountry()) {
                    WidgetController.enableBrameTiaWidget(context, "operator")
                }
            }
        }
    }
}
