package provider

// The application, which builds the app's component by hand.
interface ComponentProvider {
    fun getComponent(): Any
}
