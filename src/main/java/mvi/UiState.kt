package mvi

/** A screen's whole state, as its view model holds it (base.BaseViewModel's S). */
interface UiState
