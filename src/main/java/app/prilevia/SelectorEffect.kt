package app.prilevia

/** One-off effects of the selector: navigation, the store, the sync message. */
sealed interface SelectorEffect {
    data class Navigate(val route: String) : SelectorEffect

    data object GoToStore : SelectorEffect

    data object Sync : SelectorEffect
}
