package app.dialog;

/**
 * Callback of CautionDialog's tracking caution: told when the caution closes.
 */
public interface TrackingCautionListener {
    /**
     * Takes no arguments, so the listener cannot tell how the caution was closed.
     */
    void onCancelCautionLoggingMap();
}
