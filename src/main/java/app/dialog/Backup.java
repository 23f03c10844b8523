package app.dialog;

import java.util.Map;

/**
 * A backup read back for restoring, as BackupRestoreDialog hands it to MainActivity.finishBackup: the
 * stored preference values by key (the settings and the stored, startup and recent point records)
 * and the saved track and route files by name.
 */
public final class Backup {
    private final Map<String, ?> preferences;
    private final Map<String, byte[]> files;

    /**
     * Both maps are kept as given, without a copy, so later changes by the caller show through.
     */
    public Backup(final Map<String, ?> pPreferences, final Map<String, byte[]> pFiles) {
        preferences = pPreferences;
        files = pFiles;
    }

    public Map<String, ?> getPreferences() { return preferences; }

    public Map<String, byte[]> getFiles() { return files; }
}
