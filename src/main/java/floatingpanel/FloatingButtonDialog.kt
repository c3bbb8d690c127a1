package floatingpanel

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.callback.FloatingButtonViewModelFactory
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.filesystem.RenneTiaManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.widget.config.OpenRenneTiaSettingsAction

/**
 * Full-screen transparent overlay dialog hosting the floating button Compose panel.
 *
 * • Dismisses when touched outside the panel
 * • The panel is anchored to the bottom-end corner, 10 dp from the screen edges
 */
class FloatingButtonDialog(
    context: Context,
    private val pluginContext: Context,
    internal val coordinateManager: FloatingPanelController,
    private val lifecycleOwner: RenneTiaManager,
    private val viewModelStoreOwner: RenneTiaManager,
    private val savedStateRegistryOwner: RenneTiaManager,
    internal val onLaunchSettings: OpenRenneTiaSettingsAction
) : Dialog(context) {

    private var composeView: ComposeView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Clicks on the full-screen root also dismiss, because the root covers the whole window.
        setCanceledOnTouchOutside(true)

        // Compose panel
        val composeView = ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                val viewModel: FloatingButtonViewModel = viewModel(
                    factory = FloatingButtonViewModelFactory(coordinateManager.rennetiaViewerRepo, coordinateManager)
                )
                // The panel's settings button comes back as an effect: open the settings screen.
                LaunchedEffect(viewModel) { viewModel.effects.collect { onLaunchSettings() } }
                // The panel's strings come from the plug-in's resources, not SystemUI's.
                CompositionLocalProvider(defaultLocal provides pluginContext) {
                    drawPanel(
                        viewModel = viewModel,
                        windowWidthPx = context.resources.displayMetrics.widthPixels.toFloat(),
                    )
                }
            }
            // Allow clicks on the panel itself; we still handle outside taps via root listener
            isClickable = true
        }
        this.composeView = composeView

        // Root full-screen container that dismisses on outside taps
        val margin10dp = (10f * context.resources.displayMetrics.density).toInt()
        val root = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // 10dp padding on the sides and at the bottom
            setPadding(margin10dp, 0, margin10dp, margin10dp)
            // Lifecycle and state owners for this WindowManager window
            setViewTreeLifecycleOwner(lifecycleOwner)
            setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
            setViewTreeViewModelStoreOwner(viewModelStoreOwner)
            setOnClickListener { dismiss() }
        }

        // Panel anchored to the bottom-end corner
        val lpRight = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        root.addView(composeView, lpRight)

        setContentView(root)

        composeView.prepareCompose()

        // Configure window
        window?.apply {
            // A transparent background leaves only the panel visible over other apps.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                // This overlay window type needs the draw-over-other-apps permission, or adding
                // the window fails.
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.FILL
                flags =
                    flags or
                            // Lets the panel appear over the lock screen.
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            }
        }
    }

    override fun onStart() {
        super.onStart()

        composeView?.prepareCompose()
    }
}
