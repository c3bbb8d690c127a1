package app.inject;

/**
 * The application's injector: the application component implements it, and the Application casts
 * its component to it once at start.
 */
public interface AppComponent {}
