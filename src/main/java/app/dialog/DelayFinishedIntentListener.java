package app.dialog;

/**
 * Takes the intent of a finished delay from DelayedFinisher's intent form. MapsActivity is the one
 * implementation: DelayedFinisher hands the intent to its moveCameraDelayed.
 */
public interface DelayFinishedIntentListener {
}
