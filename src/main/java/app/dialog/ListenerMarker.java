/*
 * Declares an empty marker interface with no members, so implementing it adds no methods.
 */
package app.dialog;

public interface ListenerMarker {
}
