/*
 * Builds one widget's GTS item in a single get call: the config is encoded to JSON first, then
 * each image name present becomes its own embedded item, and only then is the passed builder
 * filled with the text, the revision and those items and built.
 */
package rennetia

import android.util.Log
import app.camera.JsonSerializersSetup
import app.camera.RenneTiaUris
import app.model.WidgetConfig
import app.widget.config.WidgetConfigRepository
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsSupplier

/**
 * A cover widget as GTS keeps it (DispatchHolder's kind 6): the config as JSON, revision 2, with its
 * background and thumbnail images embedded as the widget provider's URIs.
 */
class WidgetItemSupplier(val repository: WidgetConfigRepository, val config: WidgetConfig) :
    GtsSupplier<GtsItemBuilder, GtsItem> {

    override fun get(builder: GtsItemBuilder): GtsItem {
        // runCatching keeps an encoding failure from escaping get; the failure is only logged
        // below.
        val encoded = runCatching {
            JsonSerializersSetup.json.encodeToString(WidgetConfig.serializer(), config)
        }
        val error = encoded.exceptionOrNull()
        if (error != null) {
            Log.e("FS.WidgetConfigDataStoreImpl", "Failed to encode widget config to JSON", error)
        }
        // After a failed encoding the item is still built, with an empty text.
        val text = encoded.getOrDefault("")
        val background = config.backgroundImageName
        var thumbnailItem: GtsItem? = null
        val backgroundItem: GtsItem?
        if (background != null) {
            val itemBuilder = GtsEmbeddedItemBuilder()
            itemBuilder.setUri("BG", RenneTiaUris.buildUri(background))
            backgroundItem = itemBuilder.build()
        } else {
            backgroundItem = null
        }
        val thumbnail = config.thumbnailImageName
        if (thumbnail != null) {
            val itemBuilder = GtsEmbeddedItemBuilder()
            itemBuilder.setUri("THUMB", RenneTiaUris.buildUri(thumbnail))
            thumbnailItem = itemBuilder.build()
        }
        builder.setText(text)
        builder.setRevision(2)
        // A null image name adds no embedded item, so a widget with neither image yields an item
        // holding text only.
        if (backgroundItem != null) {
            builder.addEmbeddedItem(backgroundItem)
        }
        if (thumbnailItem != null) {
            builder.addEmbeddedItem(thumbnailItem)
        }
        return builder.build()
    }
}
