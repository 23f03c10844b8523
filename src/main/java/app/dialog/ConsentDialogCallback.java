/*
 * Declares no methods. ConsentManager casts a stored instance to MainActivity to notify it.
 */
package app.dialog;

public interface ConsentDialogCallback {
}
