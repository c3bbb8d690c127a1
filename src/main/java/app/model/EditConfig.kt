package app.model

// Polymorphically serializable as every non-sealed interface; its items are TextItem and the like.
interface EditConfig {

    fun getCrop(): ItemAlign?
    val id: String

    fun getTransform(): ItemTransform?
}
