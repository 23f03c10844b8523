package app.dialog

// Callback types of the dialogs that choose, show and change points. They have no members: each
// dialog casts its callback to MainActivity, which implements them all; MapHost is MapsActivity.

/** Current position row of CoordinateSelectionDialog. */
interface SelectCurrentCallback

/** On-map row of CoordinateSelectionDialog. */
interface MapCoordinatesCallback

/** Input row of CoordinateSelectionDialog. */
interface InputCoordinatesCallback

/** Recently used row of CoordinateSelectionDialog. */
interface RecentCoordinatesCallback

/** Cancel callback of CoordinateSelectionDialog and RemoveConfirmDialog. */
interface SelectCancelCallback

/** Yes callback of RemoveConfirmDialog. */
interface SelectConfirmCallback

/** Row callback of CoordinateSelectDialog. */
interface CoordinateSelectCallback

/** Cancel callback of CoordinateSelectDialog. */
interface CancelCoordinatesCallback

/** Row callback of RegionSelectDialog (region list). */
interface RegionSelectHost

/** Cancel callback of RegionSelectDialog (region list). */
interface RegionCancelHost

/** Row callback of RecentCoordinatesDialog. */
interface SelectRecentlyCoordinatesListener

/** Cancel callback of RecentCoordinatesDialog. */
interface CancelRecentlyListener

/** Delete row callback of PointOperationDialog. */
interface DeleteCallback

/** Send rows callback of PointOperationDialog. */
interface SendCallback

/** Show-on-map row callback of PointOperationDialog. */
interface ShowOnMapCallback

/** Move-up row callback of PointOperationDialog. */
interface UpOrderCallback

/** Cancel callback of PointOperationDialog. */
interface CancelOperationCallback

/** Map host of CoordinateInputDialog, whose map button clears the recognized-point marker. */
interface MapHost
