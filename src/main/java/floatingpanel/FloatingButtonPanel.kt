package floatingpanel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ExtDisplaySettings
import com.samsung.android.almenex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The panel of FloatingButtonDialog: the cover widget's show and reverse switches (saved through
 * the viewer's provider) and the button that opens the widget settings.
 */
@Composable
fun FloatingButtonPanel(dialog: FloatingButtonDialog) {
    val repository = dialog.coordinateManager.rennetiaViewerRepo
    val settings by repository.extDisplayState.collectAsState()
    val scope = rememberCoroutineScope()
    // The provider call blocks, so it runs off the main thread; the flow changes once it succeeds.
    val save: ((ExtDisplaySettings) -> ExtDisplaySettings) -> Unit = { change ->
        scope.launch(Dispatchers.IO) { repository.dataSource.saveExtDisplayState(change) {} }
    }
    Column(
        modifier = Modifier
            .width(280.dp)
            .background(Color(0xFF1C1C1E), RoundedCornerShape(26.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.str_rennetia_settings_title), color = Color.White, fontSize = 18.sp)
        PanelSwitch(stringResource(R.string.str_rennetia_panel_visible), settings.on) { on -> save { it.copy(on = on) } }
        PanelSwitch(stringResource(R.string.str_rennetia_panel_reverse), settings.reverse) { reverse -> save { it.copy(reverse = reverse) } }
        TextButton(onClick = { dialog.onLaunchSettings() }) {
            Text(stringResource(R.string.str_rennetia_action_settings))
        }
    }
}

@Composable
private fun PanelSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Color.White, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
