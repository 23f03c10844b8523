/*
 * Empty interface with no members; implementing it adds no obligations.
 */
package app.dialog;

public interface DialogMarkerNine {
}
