package floatingpanel

// What the floating views ask of the panel controller.
interface FloatingPanelActions {
    fun dpToPx(): Int

    fun startHideFlow()

    suspend fun onDragStarted()
}
