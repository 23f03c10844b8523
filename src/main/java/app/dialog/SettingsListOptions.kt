package app.dialog

// Callback types of SettingsListDialog and of the settings dialogs it opens. They have no members:
// each dialog casts its callback to MainActivity, which implements them all.

/** Map orientation row of SettingsListDialog. */
interface RotationSelectOption

/** Startup location row of SettingsListDialog. */
interface StartupCoordinatesOption

/** Auto update row of SettingsListDialog. */
interface AutoUpdateOption

/** Distance unit row of SettingsListDialog and DistanceUnitDialog's callbacks. */
interface DistanceUnitOption

/** Direction notation row of SettingsListDialog and NotationPositionDialog's callbacks. */
interface DirectionNotationOption

/** Administrator (save-track authority) row of SettingsListDialog. */
interface AdministratorOption

/** Route data conversion row of SettingsListDialog. */
interface RouteDataConversionOption

/** Output file type row of SettingsListDialog and DataFileTypeDialog's callback. */
interface OutputFileTypeOption

/** Settings reset row of SettingsListDialog. */
interface PreferenceResetOption

/** Consent status reset row of SettingsListDialog. */
interface ConsentResetOption

/** Consent mode row of SettingsListDialog and ConsentModeDialog's callback. */
interface ConsentModeOption

/** Cancel callback of LanguageDialog. */
interface LanguageCancelOperation

/** Cancel callback of RotationSelectDialog (map orientation). */
interface CancelRotationCallback

/** Callback of RouteEditDialog (route data conversion). */
interface ConversionTargetCallback

/** Callback of ConsentResetDialog (consent status reset). */
interface ConsentResetCallback

/** Callback of FixedDirectionDialog (smartphone direction adjustment). */
interface DirectionEditFinishedListener
