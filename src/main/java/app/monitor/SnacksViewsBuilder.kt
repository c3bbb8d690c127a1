/*
 * Turns a list of games into the games widget's RemoteViews, choosing one of four layouts by
 * count: an add item when empty, one large preview for a single game, a row of medium items up to
 * the resource column count, and a scrolling grid beyond that. Glide fetches each item's icon and
 * the calling thread waits for it, so buildRemoteViews blocks until every icon has loaded or
 * failed. setGameClickIntent and setSettingsClickIntent attach the PendingIntents that open a game
 * in GameWebViewActivity or open BrameTiaSettingsActivity, each using the widget id as request
 * code.
 */
package app.monitor

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.RemoteViews
import app.gamelist.GameItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.samsung.android.almenex.R
import com.samsung.android.priretor.ui.game.BrameTiaSettingsActivity
import com.samsung.android.priretor.ui.game.GameWebViewActivity
import java.util.concurrent.ExecutionException

/**
 * GameWidgetLoader's kind 2: the games widget's RemoteViews, with the taps that open a game or
 * the widget's settings.
 */
class SnacksViewsBuilder(private val context: Context) {

    /**
     * Picks the layout by comparing games.size with previewColNum. With a column count of 3, a
     * size of 0, 1, 2 to 3, or 4 and more leads to the empty, single, double or grid branch. Each
     * branch sets the visibility of the row, the grid and the add button itself, so no branch
     * depends on the layout's defaults, and only one of the row and the grid is ever shown.
     */
    fun buildRemoteViews(appWidgetId: Int, games: List<GameItem>): RemoteViews {
        Log.d("COVER_STAR", "build: appWidgetId=" + appWidgetId + ", games size=" + games.size)
        // Read from resources, so the border between the row and the grid can vary with the device
        // configuration. It is also the number of grid columns that topGridMin divides by.
        val previewColNum: Int =
            context.getResources().getInteger(R.integer.game_snacks_preview_col_num)
        val views = RemoteViews(context.packageName, R.layout.layout_game_snacks_widget)
        // Clears any children the row already holds, so the items added below are the only ones in
        // it.
        views.removeAllViews(R.id.game_linear_layout)
        // With no games, the add item's image is the only control, so the separate add button is
        // hidden and the image itself opens the settings screen.
        if (games.isEmpty()) {
            // for Add button
            views.setInt(R.id.game_linear_layout, "setVisibility", View.VISIBLE)
            views.setInt(R.id.game_grid_view, "setVisibility", View.GONE)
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
                val gameItem = games.first()
                val iconWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.cover_widget_game_single_icon_width)
                val iconHeight = context.getResources()
                    .getDimensionPixelSize(R.dimen.cover_widget_game_single_icon_height)
                val remoteViews = RemoteViews(
                    context.packageName,
                    R.layout.layout_game_snacks_widget_single_item
                )
                // The request is sized to the single-icon dimensions, centre-cropped to fill them
                // and given rounded corners, so the bitmap already has its final shape when it
                // reaches the RemoteViews.
                val futureTarget = Glide.with(context).asBitmap()
                    .apply(RequestOptions().override(iconWidth, iconHeight))
                    .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                    .load(gameItem.iconUrl)
                    .submit()
                // get() waits for the load. If it is interrupted or fails, the error is logged,
                // the thread's interrupt status is kept, and the item is still added without a
                // bitmap, so one bad icon does not stop the widget from being built.
                try {
                    // The loaded bitmap is copied into an immutable ARGB_8888 bitmap before
                    // clear() in finally hands the original back to Glide, which may then reuse
                    // it. The RemoteViews keeps only the copy.
                    remoteViews.setImageViewBitmap(
                        R.id.game_preview_image,
                        (futureTarget.get() as Bitmap).copy(Bitmap.Config.ARGB_8888, false)
                    )
                } catch (e: InterruptedException) {
                    Log.e("COVER_STAR", "InterruptedException : $e")
                    Thread.currentThread().interrupt()
                } catch (e: ExecutionException) {
                    Log.e("COVER_STAR", "ExecutionException : $e")
                } finally {
                    Glide.with(context).clear(futureTarget)
                }
                // In this layout the preview image opens the game, while the separate add button
                // opens the settings.
                setGameClickIntent(remoteViews, gameItem, appWidgetId)
                views.addView(R.id.game_linear_layout, remoteViews)
                setSettingsClickIntent(views, R.id.game_add_bt, appWidgetId)
            } else {
                if (games.size <= previewColNum) {
                    // for Double Preview
                    views.setInt(R.id.game_linear_layout, "setVisibility", View.VISIBLE)
                    views.setInt(R.id.game_grid_view, "setVisibility", View.GONE)
                    views.setInt(R.id.game_add_bt, "setVisibility", View.VISIBLE)
                    // Double items load doubleIconUrl rather than iconUrl at their own icon size.
                    // The horizontal margin goes only on sides that face a neighbour.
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
                    for (i in games.indices) {
                        val gameItem = games[i]
                        val remoteViews = RemoteViews(
                            context.packageName,
                            R.layout.layout_game_snacks_widget_double_item
                        )
                        val futureTarget = Glide.with(context).asBitmap()
                            .apply(RequestOptions().override(iconWidth, iconHeight))
                            .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                            .load(gameItem.doubleIconUrl)
                            .submit()
                        // Same fallback as the single preview: a failed or interrupted load leaves
                        // this item without a bitmap and the loop moves on.
                        try {
                            remoteViews.setImageViewBitmap(
                                R.id.game_preview_image,
                                (futureTarget.get() as Bitmap).copy(Bitmap.Config.ARGB_8888, false)
                            )
                        } catch (e: InterruptedException) {
                            Log.e("COVER_STAR", "InterruptedException : " + e)
                            // The interrupt status stays set, so later get() calls in this loop
                            // that still have to wait are likely to throw at once, leaving the
                            // remaining items without icons too.
                            Thread.currentThread().interrupt()
                        } catch (e: ExecutionException) {
                            Log.e("COVER_STAR", "ExecutionException : " + e)
                        } finally {
                            Glide.with(context).clear(futureTarget)
                        }
                        if (games.size == 1) {
                            remoteViews.setViewPadding(R.id.game_item_layout, 0, 0, 0, bottomMargin)
                        } else {
                            // Padding goes only on inner sides. With three games the left and
                            // right paddings are (0,h), (h,h) and (h,0), so neighbours are 2h
                            // apart and the row's outer edges get none. Every item gets
                            // bottomMargin.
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
                        // Each item gets its own PendingIntent. setGameClickIntent explains how
                        // those intents stay apart from each other.
                        setGameClickIntent(remoteViews, gameItem, appWidgetId)
                        views.addView(R.id.game_linear_layout, remoteViews)
                    }
                    setSettingsClickIntent(views, R.id.game_add_bt, appWidgetId)
                } else {
                    // for List Preview
                    views.setInt(R.id.game_linear_layout, "setVisibility", View.GONE)
                    // Past previewColNum games the items go into a collection in game_grid_view
                    // instead of the row. Clicks then use one template PendingIntent plus a
                    // fill-in intent per item, not one PendingIntent each.
                    views.setInt(R.id.game_grid_view, "setVisibility", View.VISIBLE)
                    views.setInt(R.id.game_add_bt, "setVisibility", View.VISIBLE)

                    val intent = Intent(context, GameWebViewActivity::class.java)
                    intent.setFlags(
                        ((Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    )
                    intent.putExtra("appWidgetId", appWidgetId)
                    // The template must be FLAG_MUTABLE because the system merges each item's
                    // fill-in intent into it on tap. It supplies the target activity, flags and
                    // widget id; the item supplies the game's extras.
                    views.setPendingIntentTemplate(
                        R.id.game_grid_view,
                        PendingIntent.getActivity(
                            context, appWidgetId, intent,
                            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )

                    // RemoteCollectionItems hands the built items to the grid directly, with no
                    // RemoteViewsService behind them.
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
                        val futureTarget = Glide.with(context).asBitmap()
                            .apply(RequestOptions().override(iconWidth, iconHeight))
                            .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                            .load(gameItem.iconUrl)
                            .submit()
                        try {
                            remoteViews.setImageViewBitmap(
                                R.id.game_preview_image,
                                (futureTarget.get() as Bitmap).copy(Bitmap.Config.ARGB_8888, false)
                            )
                        } catch (e: InterruptedException) {
                            Log.e("COVER_STAR", "InterruptedException : $e")
                            Thread.currentThread().interrupt()
                        } catch (e: ExecutionException) {
                            Log.e("COVER_STAR", "ExecutionException : $e")
                        } finally {
                            Glide.with(context).clear(futureTarget)
                        }

                        // The fill-in holds only extras. Once merged into the template at tap
                        // time, the launched intent has the template's class, flags and
                        // appWidgetId plus this game's id, url and launch type.
                        val intent = Intent()
                        intent.putExtra("EXTRA_GAME_ID", gameItem.id)
                        intent.putExtra("EXTRA_GAME_URL", gameItem.url)
                        intent.putExtra("EXTRA_GAME_LAUNCH_TYPE", 1)
                        remoteViews.setOnClickFillInIntent(R.id.game_preview_image, intent)

                        // Every item from topGridMin on gets the last-row bottom padding. With 6
                        // games and 3 columns, topGridMin is 5 / 3 * 3 = 3, so items 3 to 5 get
                        // it; with 7 games it is 6 / 3 * 3 = 6, so only item 6, alone in its row,
                        // does.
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
                        itemsBuilder.addItem(0L, remoteViews)
                    }

                    views.setRemoteAdapter(R.id.game_grid_view, itemsBuilder.build())
                    setSettingsClickIntent(views, R.id.game_add_bt, appWidgetId)
                }
            }
        }
        return views
    }

    /**
     * Builds the game's launch PendingIntent with the widget id as request code. PendingIntents
     * are matched by the intent's class and data URI, not its extras, so the game's url set as
     * data keeps each item's PendingIntent separate. Two games with the same url would share one,
     * and FLAG_UPDATE_CURRENT would give both the extras that were set last.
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
     * Uses CLEAR_TOP with SINGLE_TOP, so a settings screen already at the top of its task gets the
     * intent through onNewIntent instead of a second copy. The options launch it on the default
     * display, whichever display shows the widget. Its intent targets a different class than the
     * game intents, so sharing the widget id as request code does not make one replace the other.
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
        val options = ActivityOptions.makeBasic()
        options.setLaunchDisplayId(Display.DEFAULT_DISPLAY)
        remoteViews.setOnClickPendingIntent(
            viewId, PendingIntent.getActivity(
                context, appWidgetId, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT, options.toBundle()
            )
        )
    }
}
