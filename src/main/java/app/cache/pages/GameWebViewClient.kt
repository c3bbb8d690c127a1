/*
 * Maps WebView page events onto the activity's launchState. Page start, page finish and qualifying
 * load errors each launch a WebViewStateUpdater on the activity's lifecycleScope, so no update
 * runs once that lifecycle is destroyed. The updater, not this client, decides which state value
 * results.
 */
package app.cache.pages

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import kotlinx.coroutines.launch

class GameWebViewClient(
    private val activity: GameWebViewActivity
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d("COVER_STAR", "onPageFinished: ${activity.launchState.value}")
        activity.lifecycleScope.launch {
            WebViewStateUpdater(0, activity).run()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        Log.d("COVER_STAR", "onPageStarted: ")
        activity.lifecycleScope.launch {
            WebViewStateUpdater(1, activity).run()
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        Log.i("COVER_STAR", "onReceivedError: ${error.errorCode}, ${error.description}")
        
        // Error code -6 counts only for requests whose URL contains the fixed address string,
        // while every other code counts. That includes failed subresource requests, because this
        // callback is also invoked for them.
        val isError = if (error.errorCode == -6) {
            request.url.toString().contains("https://brametia.com/embed/samsung")
        } else {
            true
        }
        
        if (isError) {
            activity.lifecycleScope.launch {
                WebViewStateUpdater(2, activity).run()
            }
        }
    }
}
