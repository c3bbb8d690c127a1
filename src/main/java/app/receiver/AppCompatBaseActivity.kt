package app.receiver

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's AppCompat screens; fragments are added through fragmentManager().
 */
open class AppCompatBaseActivity : AppCompatActivity() {
    fun fragmentManager(): FragmentManager = supportFragmentManager
}
