package app.prilevia

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.samsung.android.almenex.R

/** Tells the user the widgets were brought up to date; suspends while the message shows. */
internal suspend fun showSyncMessage(snackbarState: SnackbarHostState, context: Context) {
    snackbarState.showSnackbar(context.getString(R.string.str_rennetia_widgets_synced))
}
