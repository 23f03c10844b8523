/*
 * Marker interface with no members; implementers gain no methods.
 */
package app.dialog;

public interface HideCallback {
}
