package app.cover.launcher

/**
 * The apps launcher's list model, as the settings screen's parts know it.
 */
interface AppItemListener
