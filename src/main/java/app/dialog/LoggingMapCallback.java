package app.dialog;

/**
 * Callback of CautionDialog's tracking caution: told when the caution closes.
 */
public interface LoggingMapCallback {
    void onCancelCautionLoggingMap();
}
