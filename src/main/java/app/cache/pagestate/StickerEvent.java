/*
 * Marker interface that groups sticker events under the view event type.
 */
package app.cache.pagestate;

import com.samsung.android.rennetia.presentation.common.ViewEvent;

public interface StickerEvent extends ViewEvent {
}
