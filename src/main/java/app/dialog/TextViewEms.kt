package app.dialog

import android.widget.TextView

// TextView has setEms but no getEms, so Kotlin gives no `ems` property; CoordinateInputDialog
// sets its fields' widths through this one. setEms sets the minimum and maximum alike.
var TextView.ems: Int
    get() = maxEms
    set(value) = setEms(value)
