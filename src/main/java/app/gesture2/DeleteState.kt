package app.gesture2

/** Where an item stands on its way out: dragged out of the canvas it is pending, dropped there deleted. */
enum class DeleteState { NONE, DELETE_PENDING, DELETED }
