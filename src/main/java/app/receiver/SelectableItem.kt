package app.receiver

/**
 * The list-item role that callers reach through ComponentBase: an item of a picker list, with its
 * value (the app or game) and its selection state.
 */
abstract class SelectableItem(@JvmField var value: Any?, @JvmField var state: Any?)
