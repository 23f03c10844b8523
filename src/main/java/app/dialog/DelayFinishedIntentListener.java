package app.dialog;

/**
 * Listener of DelayedFinisher for both of its forms: the request code form reports through
 * onDelayFinished, and the intent form hands the intent to MapsActivity, which the listener must
 * be.
 */
public interface DelayFinishedIntentListener extends DelayFinishedListener {
}
