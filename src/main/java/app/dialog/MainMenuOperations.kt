package app.dialog

// Callback types of MainMenuDialog and of the dialogs its rows lead to. They have no members: each
// dialog casts its callback to MainActivity, which implements them all.

/** Row 0 of MainMenuDialog: coordinates operation. */
interface CoordinatesOperation

/** Row 1 of MainMenuDialog: stored data. */
interface StoredDataOperation

/** Row 2 of MainMenuDialog: settings. */
interface SettingOperation

/** Row 3 of MainMenuDialog: manual update. */
interface ManualUpdateOperation

/** Row 4 of MainMenuDialog: tracking. */
interface TrackingOperation

/** Row 6 of MainMenuDialog: guidance. */
interface GuidanceOperation

/** Row 5 of MainMenuDialog: route guidance. */
interface RouteGuidanceOperation

/** Row 7 of MainMenuDialog: privacy policy. */
interface PrivacyPolicyOperation

/** Row 8 of MainMenuDialog: backup. */
interface BackupOperation

/** Row 9 of MainMenuDialog: import. */
interface ImportOperation

/** Callback of ImportMenuDialog. */
interface ImportHost

/** Callback of BackupExecuteDialog (backup execute). */
interface ActivityHost

/** Callback of BackupRestoreDialog (backup restore). */
interface ImportHandler

/** Callback of TrackingDialog (tracking data import). */
interface TrackingImportHost

/** Row callback of PromptDialog (guidance topics). */
interface SelectPositionListener

/** Cancel callback of PromptDialog (guidance topics). */
interface SelectCancelListener

/** Callback of CautionDialog's disclaimer form. */
interface DisclaimerCallback
