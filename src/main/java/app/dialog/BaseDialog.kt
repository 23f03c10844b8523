/*
 * Keeps a last-in-first-out history of integers, seeded from a copy of a non-empty list given at
 * construction. The history stays null until that seed or the first push creates it. Push appends
 * to the end, while pop and removeValue trim from the end. getHistory hands out the live list.
 */
package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

abstract class BaseDialog(context: Context, list: ArrayList<*>?) : HistoryDialog(context) {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    private var history: ArrayList<Int> ?= null

    init {
        // A null or empty list leaves history null. A non-empty one is shallow-copied, so later
        // pushes do not change the caller's list.
        if (list != null) {
            if (list.size > 0) {
                @Suppress("UNCHECKED_CAST")
                this.history = list.clone() as ArrayList<Int>
            }
        }
    }

    override fun push(value: Int) {
        if (this.history == null) {
            this.history = ArrayList<Int>()
        }
        this.history!!.add(value)
    }

    // Removes the most recent entry; an empty history is reset to null
    override fun pop() {
        val localHistory = history
        if (localHistory != null) {
            if (localHistory.size > 0) {
                localHistory.removeAt(localHistory.size - 1)
            } else {
                this.history = null
            }
        } else {
            this.history = null
        }
    }

    // Drops entries from the end until the given value is the last one
    override fun removeValue(value: Int) {
        val localHistory = history
        if (localHistory != null) {
            if (localHistory.size > 0) {
                // If the value never appears, every entry is removed and an empty list, not null,
                // remains; for example, [3,5,7,9] with value 5 drops 9 and 7, leaving [3,5].
                for (idx in localHistory.size - 1 downTo 0) {
                    val itemValue = localHistory.get(idx)
                    if (itemValue == value) {
                        break
                    }
                    localHistory.removeAt(idx)
                }
            } else {
                this.history = null
            }
        } else {
            this.history = null
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers alter this history.
     */
    override fun getHistory(): ArrayList<Int> ? {
        return history
    }

}
