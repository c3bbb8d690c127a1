package app.settings2

/**
 * The settings activity's injector in the app's Hilt graph (app/inject/ModuleComponent). The
 * activity has no injected fields, so it has no members.
 */
interface SettingsComponent
