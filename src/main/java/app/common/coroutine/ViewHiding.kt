package app.common.coroutine

import android.view.View

// Hides a floating view before it leaves the window, so its removal shows no last frame.
fun View.setHiding() {
    visibility = View.INVISIBLE
}
