/*
 * Serves as several loaders picked by an integer kind, and builds the widget views for a list of
 * games. The kind is fixed at construction. It decides which context is kept, whether raw
 * resources are opened and closed as AssetFileDescriptor or InputStream, and which model loader is
 * created, so those methods only agree when called on one instance. loadFont suspends a coroutine
 * while a font request goes out with a handler on the caller's looper. buildRemoteViews picks one
 * of four layouts from the game count, loads each icon bitmap in turn, and wires clicks through
 * setGameClickIntent and setSettingsClickIntent.
 */
package app.monitor

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.RemoteViews

import com.samsung.android.priretor.ui.game.BrameTiaSettingsActivity
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import com.samsung.android.almenex.R

import font.FontWeight

import gb.GameItem

import i9.DataFetcher
import i9.Executors

import kotlinx.coroutines.suspendCancellableCoroutine

import java.io.InputStream
import java.util.concurrent.ExecutionException

import m4.FontProviderRequest

import s8.ModelLoader
import s8.ModelLoaderFactory
import s8.ModelLoaderRegistry
import s8.ResourceLoader
import s8.ResourceUriLoader
import s8.StreamResourceLoader

import v8.CenterCrop
import v8.RoundedCorners

import e9.BitmapFuture
import e9.RequestOptions

import e3.FontCallback
import e3.FontRequest

class GameWidgetLoader : DataFetcher<ConnectivityManager>, ModelLoaderFactory<Int, Any>, ResourceLoader<Any> {
    val kind: Int // selects the behaviour of the shared methods

    /**
     * Holds the context given to the constructor for kinds 2 and 8 in the two-argument
     * constructor, and for every kind in the three-argument one. Otherwise it holds the
     * application context, so a long-lived loader does not hold on to a shorter-lived context.
     */
    val context : Context

    /**
     * Keeps the given context whatever the kind, unlike the two-argument constructor below.
     */
    constructor(context: Context, kind: Int, is_sticker: Boolean) {
        this.kind = kind
        this.context = context
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            2 ->
                this.context = context
            8 ->
                this.context = context
            else -> // application context for the other cases
                this.context = context.applicationContext
        }
    }

    /**
     * Names the type that loadResource opens and closeData closes for this kind: kind 4 gives
     * AssetFileDescriptor and every other kind InputStream. The three when blocks must stay in
     * step, or the cast in closeData throws ClassCastException.
     */
    override fun getDataClass(): Class<*> {
        return when (kind) {
            4 -> {
                AssetFileDescriptor::class.java
            }
            else -> {
                InputStream::class.java
            }
        }

    }

    /**
     * Turns the request into a query for a font provider and suspends until the FontCallback
     * resumes the coroutine with a Typeface. Missing certificates fail with
     * IllegalArgumentException before anything is sent.
     */
    suspend fun loadFont(request: FontRequest): Typeface {
        if (request !is FontRequest) {
            throw IllegalArgumentException("Unknown font type: $request")
        }
        return when (request) {
            is FontRequest -> {
                val weight = request.fontWeight
                val params  = request.certificateSet
                // Italic is always 0. Example: name Roboto, weight 700, bestEffort true gives
                // "name=Roboto&weight=700&italic=0&besteffort=true".
                val query = "name=${request.name}" +
                        "&weight=${weight.weight}" +
                        "&italic=0" +
                        "&besteffort=${if (request.bestEffort) "true" else "false"}"
                // The provider authority and package are fixed strings. Only the query and the
                // certificate list come from the request.
                val fetchRequest = FontProviderRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    query,
                    params.certificates
                        ?: throw IllegalArgumentException(),
                    null,
                    null
                )
                // The continuation is handed to the callback, so the coroutine stays suspended
                // until that callback resumes it.
                suspendCancellableCoroutine<Typeface> { continuation ->
                    val callback = FontCallback(continuation, request)
                    // Uses the calling thread's looper for the callback, or the main looper when
                    // the calling thread has none and myLooper returns null.
                    Handler.createAsync(Looper.myLooper() ?: Looper.getMainLooper()).also {
                        com.bumptech.glide.c.n0(
                            context, listOf(fetchRequest),
                            if (weight >= FontWeight.Heavy) 1 else 0,
                            false, 0, it, callback
                        )
                    }
                }
            }
            else -> throw IllegalArgumentException("Only GoogleFontImpl supported (actual $request)")
        }
    }

    /**
     * res must not be null, since !! throws NullPointerException. theme is not read. The returned
     * object must later go back through closeData on an instance of the same kind.
     */
    override fun loadResource(resId: Int, theme: Resources.Theme?, res: Resources?): Any {
        return when (kind) {
            4 -> {
                res!!.openRawResourceFd(resId)
            }
            else -> {
                res!!.openRawResource(resId)
            }
        }
    }

    /**
     * The caller owns the data opened by loadResource and releases it here. The cast matches the
     * type that getDataClass reports for this kind.
     */
    override fun closeData(data: Any) {
        when (kind) {
            4 -> {
                (data as AssetFileDescriptor).close()
            }
            else -> {
                (data as InputStream).close()
            }
        }
    }

    /**
     * Runs synchronously: every icon bitmap is fetched before the RemoteViews is returned. Example
     * with previewColNum 3: 0 games shows the add item, 1 the single preview, 2 or 3 a row in the
     * linear layout, and 4 or more the grid.
     */
    fun buildRemoteViews(appWidgetId: Int, games: List<GameItem>): RemoteViews {
        Log.d("COVER_STAR", "build: appWidgetId=" + appWidgetId + ", games size=" + games.size)
        // Upper bound on the game count that still uses the linear-layout row instead of the grid.
        val previewColNum: Int =
            context.getResources().getInteger(R.integer.game_snacks_preview_col_num)
        val views = RemoteViews(context.packageName, R.layout.layout_game_snacks_widget)
        // Clears any children the container holds, so it contains only the items added below.
        views.removeAllViews(R.id.game_linear_layout)
        if (games.isEmpty()) {
            // for Add button
            views.setInt(R.id.game_linear_layout, "setVisibility", View.VISIBLE)
            views.setInt(R.id.game_grid_view, "setVisibility", View.GONE)
            // The separate add button is hidden here because the add item itself carries the
            // settings click.
            views.setInt(R.id.game_add_bt, "setVisibility", View.GONE)
            val addRemoteViews =
                RemoteViews(context.packageName, R.layout.layout_game_snacks_widget_add_item)
            views.addView(R.id.game_linear_layout, addRemoteViews)
            setSettingsClickIntent(addRemoteViews, R.id.game_add_img, appWidgetId)
        } else {
            if (games.size == 1) {
                // for Single Preview
                views.setInt(R.id.game_linear_layout, "setVisibility", View.VISIBLE)
                views.setInt(R.id.game_grid_view, "setVisibility", View.GONE)
                views.setInt(R.id.game_add_bt, "setVisibility", View.VISIBLE)
                // The single preview uses iconUrl with the single-icon dimensions. The row layout
                // uses doubleIconUrl instead.
                val gameItem = games.first()
                val iconWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.cover_widget_game_single_icon_width)
                val iconHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.cover_widget_game_single_icon_height)
                val remoteViews = RemoteViews(
                    context.packageName,
                    R.layout.layout_game_snacks_widget_single_item
                )
                // The same request chain is built in all three branches, given CenterCrop, the
                // icon dimensions, a RoundedCorners of the list item radius and the item's URL.
                // Only the dimensions and the URL differ between branches.
                val requestManager = com.bumptech.glide.b_2.c(context)
                val requestBuilder = com.bumptech.glide.k_2(
                    requestManager.c, requestManager, Bitmap::class.java, requestManager.j
                )
                    .a(com.bumptech.glide.m.s)
                    .s(CenterCrop())
                    .a(
                        RequestOptions().h(
                            iconWidth,
                            iconHeight
                        )
                    )
                    .r(
                        RoundedCorners(
                            context.resources.getDimensionPixelSize(
                                R.dimen.cover_widget_list_item_radius
                            )
                        ), true
                    )
                    .B(gameItem.iconUrl)
                // The BitmapFuture is passed as the target, and Executors.directExecutor is passed
                // as the executor.
                val futureTarget = BitmapFuture()
                requestBuilder.z(futureTarget, futureTarget, requestBuilder, Executors.directExecutor)
                // get() waits for the load. If it is interrupted or fails, the error is logged,
                // the thread's interrupt status is kept, and the item is still added without a
                // bitmap, so one bad icon does not stop the widget from being built.
                try {
                    remoteViews.setImageViewBitmap(
                        R.id.game_preview_image,
                        futureTarget.get() as Bitmap
                    )
                } catch (e: InterruptedException) {
                    Log.e("COVER_STAR", "InterruptedException : $e")
                    Thread.currentThread().interrupt()
                } catch (e: ExecutionException) {
                    Log.e("COVER_STAR", "ExecutionException : $e")
                }
                // Clicking the icon opens the game, and the add button opens settings for this
                // widget.
                setGameClickIntent(remoteViews, gameItem, appWidgetId)
                views.addView(R.id.game_linear_layout, remoteViews)
                setSettingsClickIntent(views, R.id.game_add_bt, appWidgetId)
            } else {
                // Reached only with at least 2 games. With previewColNum below 2 this branch is
                // skipped and the grid is used.
                if (games.size <= previewColNum) {
                    // for Double Preview
                    views.setInt(R.id.game_linear_layout, "setVisibility", View.VISIBLE)
                    views.setInt(R.id.game_grid_view, "setVisibility", View.GONE)
                    views.setInt(R.id.game_add_bt, "setVisibility", View.VISIBLE)
                    val horizontalMargin =
                        context.getResources()
                            .getDimensionPixelSize(R.dimen.cover_widget_game_double_icon_horizontal_padding)
                    val bottomMargin =
                        context.getResources()
                            .getDimensionPixelSize(R.dimen.cover_widget_icon_bottom_padding)
                    val iconWidth =
                        context.getResources()
                            .getDimensionPixelSize(R.dimen.cover_widget_game_double_icon_width)
                    val iconHeight =
                        context.getResources()
                            .getDimensionPixelSize(R.dimen.cover_widget_game_double_icon_height)
                    // Padding puts horizontalMargin on each inner edge only, so neighbours are 2 ×
                    // horizontalMargin apart and the outer edges get none. Example with 3 items:
                    // item 0 gets right padding, item 1 both sides, item 2 left.
                    for (i in games.indices) {
                        val gameItem = games[i]
                        val remoteViews = RemoteViews(
                            context.packageName,
                            R.layout.layout_game_snacks_widget_double_item
                        )
                        val requestManager = com.bumptech.glide.b_2.c(context)
                        val requestBuilder = com.bumptech.glide.k_2(
                            requestManager.c, requestManager, Bitmap::class.java, requestManager.j
                        )
                            .a(com.bumptech.glide.m.s)
                            .s(CenterCrop())
                            .a(
                                RequestOptions().h(
                                    iconWidth,
                                    iconHeight
                                )
                            )
                            .r(
                                RoundedCorners(
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.cover_widget_list_item_radius
                                    )
                                ), true
                            )
                            .B(gameItem.doubleIconUrl)
                        val futureTarget = BitmapFuture()
                        requestBuilder.z(futureTarget, futureTarget, requestBuilder, Executors.directExecutor)
                        try {
                            remoteViews.setImageViewBitmap(
                                R.id.game_preview_image,
                                futureTarget.get() as Bitmap
                            )
                        } catch (e: InterruptedException) {
                            // The failure is logged and the item is still added without a bitmap.
                            Log.e("COVER_STAR", "InterruptedException : " + e)
                        } catch (e: ExecutionException) {
                            Log.e("COVER_STAR", "ExecutionException : " + e)
                        }
                        if (games.size == 1) {
                            remoteViews.setViewPadding(R.id.game_item_layout, 0, 0, 0, bottomMargin)
                        } else {
                            if (i == 0) {
                                remoteViews.setViewPadding(
                                    R.id.game_item_layout,
                                    0,
                                    0,
                                    horizontalMargin,
                                    bottomMargin
                                )
                            } else if (i == games.size - 1) {
                                remoteViews.setViewPadding(
                                    R.id.game_item_layout,
                                    horizontalMargin,
                                    0,
                                    0,
                                    bottomMargin
                                )
                            } else {
                                remoteViews.setViewPadding(
                                    R.id.game_item_layout,
                                    horizontalMargin,
                                    0,
                                    horizontalMargin,
                                    bottomMargin
                                )
                            }
                        }
                        // Each item gets its own click intent, because setGameClickIntent sets the
                        // game URL as the intent data.
                        setGameClickIntent(remoteViews, gameItem, appWidgetId)
                        views.addView(R.id.game_linear_layout, remoteViews)
                    }
                    setSettingsClickIntent(views, R.id.game_add_bt, appWidgetId)
                } else {
                    // for List Preview
                    views.setInt(R.id.game_linear_layout, "setVisibility", View.GONE)
                    views.setInt(R.id.game_grid_view, "setVisibility", View.VISIBLE)
                    views.setInt(R.id.game_add_bt, "setVisibility", View.VISIBLE)

                    // Template shared by all grid cells. It carries the component, flags and
                    // appWidgetId, and each cell's fill-in intent adds the game extras.
                    val intent = Intent(context, GameWebViewActivity::class.java)
                    intent.setFlags(
                        ((Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    )
                    intent.putExtra("appWidgetId", appWidgetId)
                    // FLAG_MUTABLE lets the platform merge each cell's fill-in intent into this
                    // template. Request code appWidgetId with FLAG_UPDATE_CURRENT keeps one
                    // template PendingIntent per widget.
                    views.setPendingIntentTemplate(
                        R.id.game_grid_view,
                        PendingIntent.getActivity(
                            context, appWidgetId, intent,
                            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )

                    // Worked example for topGridMin: 7 games with 3 columns gives 6 / 3 × 3 = 6,
                    // so only index 6 gets last-row padding. 6 games gives 5 / 3 × 3 = 3, so
                    // indices 3 to 5 do. Integer division makes this right whether or not the last
                    // row is full.
                    val itemsBuilder = RemoteViews.RemoteCollectionItems.Builder()
                    // index where the last grid row starts
                    val topGridMin = (games.size - 1) / previewColNum * previewColNum
                    val iconWidth = context.getResources()
                        .getDimensionPixelSize(R.dimen.cover_widget_game_normal_icon_width)
                    val iconHeight = context.getResources()
                        .getDimensionPixelSize(R.dimen.cover_widget_game_normal_icon_height)
                    for (i in games.indices) {
                        val gameItem = games[i]
                        val remoteViews =
                            RemoteViews(context.packageName, R.layout.layout_game_snacks_widget_item)
                        val requestManager = com.bumptech.glide.b_2.c(context)
                        val requestBuilder = com.bumptech.glide.k_2(
                            requestManager.c, requestManager, Bitmap::class.java, requestManager.j
                        )
                            .a(com.bumptech.glide.m.s)
                            .s(CenterCrop())
                            .a(
                                RequestOptions().h(
                                    iconWidth,
                                    iconHeight
                                )
                            )
                            .r(
                                RoundedCorners(
                                    context.resources.getDimensionPixelSize(
                                        R.dimen.cover_widget_list_item_radius
                                    )
                                ), true
                            )
                            .B(gameItem.iconUrl)
                        val futureTarget = BitmapFuture()
                        requestBuilder.z(futureTarget, futureTarget, requestBuilder, Executors.directExecutor)
                        try {
                            remoteViews.setImageViewBitmap(
                                R.id.game_preview_image,
                                futureTarget.get() as Bitmap
                            )
                        } catch (e: InterruptedException) {
                            Log.e("COVER_STAR", "InterruptedException : $e")
                        } catch (e: ExecutionException) {
                            Log.e("COVER_STAR", "ExecutionException : $e")
                        }

                        // Fill-in intent with the game's id, URL and launch type. Unlike
                        // setGameClickIntent it sets no data URI; the template supplies the
                        // activity.
                        val intent = Intent()
                        intent.putExtra("EXTRA_GAME_ID", gameItem.id)
                        intent.putExtra("EXTRA_GAME_URL", gameItem.url)
                        intent.putExtra("EXTRA_GAME_LAUNCH_TYPE", 1)
                        remoteViews.setOnClickFillInIntent(R.id.game_preview_image, intent)

                        // Cells in the last row use the last-row bottom padding, and all other
                        // cells the normal bottom padding. Top padding is the same for every cell.
                        val bottomMargin =
                            if (i >= topGridMin) context.getResources()
                                .getDimensionPixelSize(R.dimen.cover_widget_game_normal_icon_last_bottom_padding) else context.getResources()
                                .getDimensionPixelSize(R.dimen.cover_widget_game_normal_icon_bottom_padding)
                        remoteViews.setViewPadding(
                            R.id.game_item_layout, 0,
                            context.getResources()
                                .getDimensionPixelSize(R.dimen.cover_widget_game_normal_icon_top_padding),
                            0,
                            bottomMargin
                        )
                        // Cells are added in list order, so grid order follows the games list.
                        itemsBuilder.addItem(0L, remoteViews)
                    }

                    // Hands the built collection to the grid directly. The settings click then
                    // goes on the add button, as in the other non-empty branches.
                    views.setRemoteAdapter(R.id.game_grid_view, itemsBuilder.build())
                    setSettingsClickIntent(views, R.id.game_add_bt, appWidgetId)
                }
            }
        }
        return views
    }

    /**
     * Opens the game activity on a new task with CLEAR_TOP. The request code is appWidgetId. The
     * game URL is set as the intent data, and data counts in Intent.filterEquals while extras do
     * not, so games with different URLs get separate PendingIntents instead of FLAG_UPDATE_CURRENT
     * overwriting one shared intent. Two games with the same URL share one, and the later one's
     * extras win.
     */
    fun setGameClickIntent(
        remoteViews: RemoteViews,
        gameItem: GameItem,
        appWidgetId: Int
    ) {
        val intent = Intent(context, GameWebViewActivity::class.java)
        intent.setFlags(
            ((Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        )
        intent.setData(Uri.parse(gameItem.url))
        intent.putExtra("appWidgetId", appWidgetId)
        intent.putExtra("EXTRA_GAME_ID", gameItem.id)
        intent.putExtra("EXTRA_GAME_URL", gameItem.url)
        intent.putExtra("EXTRA_GAME_LAUNCH_TYPE", 1)
        remoteViews.setOnClickPendingIntent(
            R.id.game_preview_image, PendingIntent.getActivity(
                context, appWidgetId, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * The intent carries no per-game data, so all settings clicks for one appWidgetId share one
     * PendingIntent. CLEAR_TOP with SINGLE_TOP reuses an existing settings activity at the top
     * instead of stacking a new one.
     */
    fun setSettingsClickIntent(
        remoteViews: RemoteViews,
        viewId: Int,
        appWidgetId: Int
    ) {
        val intent = Intent(context, BrameTiaSettingsActivity::class.java)
        intent.setFlags(
            (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
        // The options bundle asks for the settings activity to open on the default display.
        val options = ActivityOptions.makeBasic()
        options.setLaunchDisplayId(Display.DEFAULT_DISPLAY)
        remoteViews.setOnClickPendingIntent(
            viewId, PendingIntent.getActivity(
                context, appWidgetId, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, options.toBundle()
            )
        )
    }

    /**
     * Returns the connectivity service looked up from the kept context.
     */
    override fun get(): ConnectivityManager {
        return context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    }

    /**
     * Kinds 4 and 5 pass this instance as the ResourceLoader, so loadResource and closeData serve
     * the returned loader. Kind 6 wraps whatever loader the registry builds, and any other kind
     * gets ResourceUriLoader.
     */
    override fun createModelLoader(
        registry: ModelLoaderRegistry
    ): ModelLoader<Int, Any> {
        return when (kind) {
            4 -> {
                StreamResourceLoader(context, this)
            }
            5 -> {
                StreamResourceLoader(context, this)
            }
            6 -> {
                // javaObjectType gives the boxed Integer class rather than the primitive int, so
                // the registry is asked for the loader registered for boxed Integer keys.
                StreamResourceLoader(
                    context,
                    registry.build(
                        Int::class.javaObjectType,
                        InputStream::class.java
                    )
                )
            }
            else -> {
                ResourceUriLoader(context, 1)
            }
        }
    }
}
