package app.model

/** What saving one widget's config did to the stored list. */
enum class WidgetUpdateResult { NEW, MODIFIED }
