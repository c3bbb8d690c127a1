/*
 * Interface that adds no members of its own to FactoryEntryPoint.
 */
package app.di;

public abstract interface AppComponent extends FactoryEntryPoint {}
