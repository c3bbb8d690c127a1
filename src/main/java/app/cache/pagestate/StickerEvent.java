package app.cache.pagestate;

import events.UiEvent;

/**
 * Marker for sticker UI events such as ShowSticker and SetBackgroundColor.
 */
public interface StickerEvent extends UiEvent {
}
