/*
 * Declares a callback interface whose single method, onEvent, takes no arguments.
 */
package app.dialog;

public interface EventCallback {
    void onEvent();
}
