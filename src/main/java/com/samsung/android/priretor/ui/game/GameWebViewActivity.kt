/*
 * Plays a web game in a full-screen WebView, reading the game id, the URL and the launch type from
 * intent extras and falling back to a default URL when none is given. onCreate inflates the
 * layout, configures and loads the page through setupWebView, then reports the launch in a
 * coroutine on the lifecycle scope. Pull-to-refresh runs setupWebView again with no saved state,
 * which reloads the URL. The pause, resume and destroy callbacks reach the WebView only once
 * binding is set, because a failed inflation finishes the activity before it is assigned.
 */
package com.samsung.android.priretor.ui.game

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.samsung.android.almenex.R
import app.ui.binding.WebViewBinding
import app.cache.pages.GameWebViewClient
import app.cache.pages.LaunchSourceReporter
import app.cache.pages.WebViewStateUpdater
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import priretor.launcher.PrireTorUtils

class GameWebViewActivity : AppCompatActivity() {

    /**
     * Assigned only when inflation succeeds, which is why every lifecycle callback checks
     * ::binding.isInitialized before using it.
     */
    lateinit var binding: WebViewBinding
    val launchState = MutableStateFlow(1)

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gameId = intent.getStringExtra("EXTRA_GAME_ID")
        val gameUrl = intent.getStringExtra("EXTRA_GAME_URL")
            ?: "https://brametia.com/embed/samsung"
        // Defaults to 1 when the extra is absent, and the value goes unchanged to
        // LaunchSourceReporter.
        val launchType = intent.getIntExtra("EXTRA_GAME_LAUNCH_TYPE", 1)

        Log.i(
            "COVER_STAR",
            "onCreate: gameId = $gameId, launchType = $launchType"
        )

        Log.d("COVER_STAR", "action : ${intent.action}")
        val bundle = intent.extras
        if (bundle != null) {
            // intent.extras is null for an intent without extras, so the dump is skipped in that
            // case.
            Log.d("COVER_STAR", "bundle : ${PrireTorUtils.dumpBundle(bundle)}")
        }

        // The local binding shadows the property, and also copies it into the field so
        // setupWebView and the lifecycle callbacks share one instance. If inflation throws, the
        // activity finishes and onCreate returns before any WebView setup or reporting.
        val binding = try {
            DataBindingUtil.setContentView<WebViewBinding>(
                this,
                R.layout.activity_game_web_view
            ).also { this.binding = it }
        } catch (e: Exception) {
            Log.e("COVER_STAR", "Failed to inflate WebView layout", e)
            finish()
            return
        }

        // SwipeRefreshLayout 설정
        binding.swipeRefresh.setOnRefreshListener {
            // Passing null skips restoreState, so a refresh always loads the original URL from
            // scratch.
            setupWebView(gameUrl, null)
        }

        setupWebView(gameUrl, savedInstanceState)

        lifecycleScope.launch {
            LaunchSourceReporter(
                this@GameWebViewActivity,
                launchType,
                gameId
            ).run()
        }
    }

    //noinspection SetJavaScriptEnabled
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(url: String, savedInstanceState: Bundle?) {
        try {
            binding.webView.apply {
                // Activity 상태 확인
                if (this@GameWebViewActivity.isDestroyed || this@GameWebViewActivity.isFinishing) {
                    Log.w("COVER_STAR", "Activity is finishing, skip WebView initialization")
                    return
                }

                settings.apply {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = false
                    setSupportZoom(false)
                    domStorageEnabled = true
                }

                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false

                // WebViewClient 설정
                webViewClient = GameWebViewClient(this@GameWebViewActivity)

                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // Accepting cookies is a process-wide CookieManager setting, while third-party
                // cookies are allowed per WebView, so this view is passed in.
                cookieManager.setAcceptThirdPartyCookies(this, true)

                setBackgroundColor(Color.TRANSPARENT)

                if (savedInstanceState != null) {
                    // restoreState returns null when it cannot restore from the bundle, and the
                    // URL is then loaded fresh.
                    if (restoreState(savedInstanceState) == null) loadUrl(url)
                } else {
                    loadUrl(url)
                }
            }
        } catch (e: Exception) {
            Log.e("COVER_STAR", "Failed to initialize WebView", e)

            // 에러 발생 시 후속 처리를 코루틴으로 실행
            lifecycleScope.launch {
                // Launched on lifecycleScope, so the coroutine is cancelled if the activity is
                // destroyed before it finishes.
                WebViewStateUpdater(
                    2, this@GameWebViewActivity
                ).run()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (::binding.isInitialized) {
                binding.webView.apply {
                    // History and cache are cleared, and about:blank is loaded to stop the current
                    // page, before destroy releases the view; clearCache(true) also removes the
                    // disk cache.
                    clearHistory()
                    clearCache(true)
                    loadUrl("about:blank")
                    destroy()
                }
            }
        } catch (e: Exception) {
            Log.e("COVER_STAR", "Failed to destroy WebView", e)
        }
    }

    override fun onPause() {
        try {
            if (::binding.isInitialized) {
                binding.webView.apply {
                    // pauseTimers is process-wide and halts JavaScript timers in every WebView of
                    // the app, not only this one; onResume undoes it with resumeTimers.
                    onPause()
                    // WebView 타이머 일시 정지
                    pauseTimers()
                }
            }
        } catch (e: Exception) {
            Log.e("COVER_STAR", "Failed to pause WebView", e)
        }
        // The WebView is paused before super.onPause, the reverse of onResume, where super runs
        // first.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        try {
            if (::binding.isInitialized) {
                binding.webView.apply {
                    onResume()
                    // WebView 타이머 재시작
                    resumeTimers()
                }
            }
        } catch (e: Exception) {
            Log.e("COVER_STAR", "Failed to resume WebView", e)
        }
    }
}
