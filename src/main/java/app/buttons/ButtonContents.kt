package app.buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.samsung.android.almenex.R

/** The widget card's header button: add (it opens the overview of every widget's page). */
val HeaderButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Filled.Add,
        contentDescription = stringResource(R.string.str_rennetia_add),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/** The widget card's bottom button: a new widget in the editor, in the button's content colour. */
val ActionButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.str_rennetia_new_widget),
        style = MaterialTheme.typography.labelLarge
    )
}
