package locale.settings

import android.os.SemSystemProperties
import app.model.WidgetConfig

/**
 * The cover screen's widget geometry as the device gives it: the divisor of the 280 dp long edge
 * the first widget format was laid out on, the first tile of the cover launcher, and the cover's
 * aspect ratio. A device without these values gets the first format's own geometry.
 */
class CoreRuneAccessor {

    fun getScaleDivisor(): Int = SemSystemProperties.getInt("ro.rennetia.cover_scale_divisor", 1).coerceAtLeast(1)

    fun getStartTileIndex(): Int = SemSystemProperties.getInt("ro.rennetia.cover_start_tile", 0)

    /** Alpha of the widget viewer's icon on the cover; a device without the value draws it opaque. */
    val value: Float
        get() = SemSystemProperties.get("ro.rennetia.icon_alpha").toFloatOrNull() ?: 1f

    fun getCoverRatio(): Float =
        SemSystemProperties.get("ro.rennetia.cover_ratio").toFloatOrNull() ?: WidgetConfig().coverRatio
}
