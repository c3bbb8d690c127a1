/*
 * Declares no methods, so any class can take this type without adding code.
 */
package app.state2;

public interface Marker {
}
