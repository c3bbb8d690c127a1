package app.settings2

import androidx.compose.runtime.Composable
import androidx.navigation.Navigator
import androidx.navigation.compose.rememberNavController
import app.camera.RenneTiaProviders
import java.util.Arrays

object EditorHost {
    @Composable
    fun EditorScreen(id: String?, onExitActivity: () -> Unit) {
        val arrayOf = emptyArray<Navigator<*>>()
        val typedArray = Arrays.copyOf(arrayOf, 0)
        // The factory is rebuilt whenever the Context instance changes, so it never keeps an
        // older context.
        // The empty navigator array is copied into the vararg slot, so no extra navigators are
        // passed.
        val rememberNavController = rememberNavController(*typedArray)
        RenneTiaProviders.renderContent {
            LabelProvider(rememberNavController, id, onExitActivity, 0)()
        }
    }
}
