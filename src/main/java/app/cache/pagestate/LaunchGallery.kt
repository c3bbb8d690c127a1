/*
 * Picker effect that carries the configuration for opening a gallery picker.
 */
package app.cache.pagestate

import app.model.GalleryPickerConfig

data class LaunchGallery(
  val config: GalleryPickerConfig,
) : PickerEffect
