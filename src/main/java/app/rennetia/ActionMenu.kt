package app.rennetia

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.samsung.android.almenex.R

/** One entry of a top bar's overflow menu. */
data class OverflowMenuAction(val label: String, val onClick: () -> Unit)

/** A top bar's overflow button and the menu of its entries. */
@Composable
fun ActionMenu(items: List<OverflowMenuAction>) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        // Named for accessibility: the icon itself is decorative.
        val moreOptions = stringResource(R.string.str_rennetia_more_options)
        IconButton(onClick = { expanded.value = true }, modifier = Modifier.semantics { contentDescription = moreOptions }) {
            MoreVertIcon(LocalContentColor.current)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            RenneTiaDropdownMenuContent(items, expanded)(this)
        }
    }
}
