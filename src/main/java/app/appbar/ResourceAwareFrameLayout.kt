/*
 * A FrameLayout base whose subclasses must reload their resources from a given Context when asked.
 */
package app.appbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class ResourceAwareFrameLayout (context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    abstract fun updateResource(context: Context)
}
