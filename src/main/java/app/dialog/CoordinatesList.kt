/*
 * Keeps three parallel lists (orders, distances and points) aligned by index, with a
 * current-position point at index 0 and other points after it. The lists exist only when a
 * constructor gets a current point or non-empty lists of equal length; otherwise all three stay
 * null and most methods do nothing. Points are appended with rising orders, their distances to
 * index 0 can be recomputed, and sort then arranges the later entries by distance.
 */
package app.dialog

import java.util.ArrayList

// Index 0 holds the current position; the other entries carry their order and their distance to it.
open class CoordinatesList() : Cloneable {
    /**
     * All three lists are either null together or hold one entry per point at the same index;
     * every mutator except the single-list setters changes them in step.
     */
    private var mOrders: ArrayList<Int>? = null
    private var mDistances: ArrayList<Double>? = null
    private var mCoordinates: ArrayList<LocationPoint>? = null

    /**
     * Takes the lists only when all three are non-empty and equal in length, copying them and
     * cloning each point; sizes such as 3, 3 and 2 leave all lists null. It does not check that
     * index 0 is a current point.
     */
    constructor(orders: ArrayList<Int>, distances: ArrayList<Double>, coordinates: ArrayList<LocationPoint>) : this() {
        if (orders.size > 0 && distances.size > 0 && coordinates.size > 0 &&
            orders.size == distances.size && orders.size == coordinates.size
        ) {
            this.mOrders = ArrayList()
            this.mDistances = ArrayList()
            this.mCoordinates = ArrayList()
            for (j in orders.indices) {
                this.mOrders!!.add(orders[j])
                this.mDistances!!.add(distances[j])
                this.mCoordinates!!.add(coordinates[j].clone())
            }
        } else {
            this.mOrders = null
            this.mDistances = null
            this.mCoordinates = null
        }
    }

    /**
     * A non-current point leaves the lists null, and such an object never grows, since
     * addCoordinate needs an existing index 0 entry.
     */
    constructor(point: LocationPoint) : this() {
        if (point.isCurrent) {
            this.mOrders = ArrayList()
            this.mDistances = ArrayList()
            this.mCoordinates = ArrayList()
            this.mOrders!!.add(0)
            this.mDistances!!.add(0.0)
            this.mCoordinates!!.add(point.clone())
        } else {
            this.mOrders = null
            this.mDistances = null
            this.mCoordinates = null
        }
    }

    /**
     * Current points are ignored here, and nothing is added until the list has its index 0 entry.
     * The new order is one above the highest, so orders stay unique and rise in insertion order.
     */
    fun addCoordinate(point: LocationPoint) {
        if (!point.isCurrent) {
            if (mOrders != null && mOrders!!.size > 0) {
                // With orders 0, 1 and 3 the new entry gets 4; gaps left by removeAt are never
                // refilled.
                this.mOrders!!.add(mOrders!!.max() + 1)
                // The distance already stored on the point is used, not one recomputed against
                // index 0; recalculateDistances does that.
                this.mDistances!!.add(point.distanceMeters)
                this.mCoordinates!!.add(point.clone())
            }
        }
    }

    /**
     * The lists stay non-null but empty, so size() becomes 0, and addCoordinate and setFirst then
     * add nothing, as both need an index 0 entry.
     */
    fun clear() {
        mOrders?.clear()
        mDistances?.clear()
        mCoordinates?.clear()
    }

    /**
     * Deep copy with new lists and cloned points; if any list is null the result is a fresh object
     * with null lists.
     */
    public final override fun clone(): CoordinatesList {
        if (mOrders != null && mDistances != null && mCoordinates != null) {
            val clone = super.clone() as CoordinatesList
            clone.mOrders = null
            clone.mOrders = ArrayList()
            for (j in mOrders!!.indices) {
                clone.mOrders!!.add(mOrders!![j])
            }
            clone.mDistances = null
            clone.mDistances = ArrayList()
            for (j in mDistances!!.indices) {
                clone.mDistances!!.add(mDistances!![j])
            }
            clone.mCoordinates = null
            clone.mCoordinates = ArrayList()
            for (j in mCoordinates!!.indices) {
                clone.mCoordinates!!.add(mCoordinates!![j].clone())
            }
            return clone
        }
        return CoordinatesList()
    }

    fun size(): Int {
        return if (mOrders != null && mOrders!!.size > 0) mOrders!!.size else 0
    }

    /**
     * This and the two getters below return the live list, not a copy, so changes through it alter
     * this object and can break the alignment.
     */
    fun getCoordinates(): ArrayList<LocationPoint>? {
        return mCoordinates
    }

    fun getDistances(): ArrayList<Double>? {
        return mDistances
    }

    fun getOrders(): ArrayList<Int>? {
        return mOrders
    }

    // Returns an id above every stored one, starting at 4000001.
    fun nextId(): Int {
        // Qualities below 4000001 never raise the result; with qualities 12 and 4000003 stored it
        // returns 4000004.
        var result = 4000001
        if (mCoordinates != null && mCoordinates!!.size > 0) {
            for (j in mCoordinates!!.indices) {
                if (mCoordinates!![j].quality >= result) {
                    result = mCoordinates!![j].quality + 1
                }
            }
        }
        return result
    }

    /**
     * Returns the first index whose quality equals id, or -1 when none matches or the list is
     * null.
     */
    fun indexOfId(id: Int): Int {
        var index = -1
        if (mCoordinates != null && mCoordinates!!.size > 0) {
            for (j in mCoordinates!!.indices) {
                if (index >= 0) break
                if (mCoordinates!![j].quality == id) {
                    index = j
                }
            }
        }
        return index
    }

    // Points are compared according to the tier of the searched point.
    fun indexOf(point: LocationPoint): Int {
        var index = -1
        if (mCoordinates != null && mCoordinates!!.size > 0) {
            for (j in mCoordinates!!.indices) {
                if (index >= 0) break
                // Tier 4000000 needs a stored quality of at least 4000000 plus equal latitude,
                // longitude, name, extra info and color; tier 1000000 needs a stored quality of
                // exactly 1000000 and equal coordinates; any other tier needs a stored quality
                // from 2000000 to below 4000000 equal to the point's own.
                val tier = point.qualityTier
                if (tier == 4000000) {
                    if (mCoordinates!![j].quality >= 4000000 &&
                        mCoordinates!![j].latitude == point.latitude &&
                        mCoordinates!![j].longitude == point.longitude &&
                        mCoordinates!![j].pointName == point.pointName &&
                        mCoordinates!![j].extraInfo == point.extraInfo &&
                        mCoordinates!![j].color == point.color
                    ) {
                        index = j
                    }
                } else if (point.qualityTier == 1000000) {
                    if (mCoordinates!![j].quality == 1000000 &&
                        mCoordinates!![j].latitude == point.latitude &&
                        mCoordinates!![j].longitude == point.longitude
                    ) {
                        index = j
                    }
                } else if (mCoordinates!![j].quality < 4000000 && mCoordinates!![j].quality >= 2000000 &&
                    mCoordinates!![j].quality == point.quality
                ) {
                    index = j
                }
            }
        }
        return index
    }

    fun contains(point: LocationPoint): Boolean {
        var found = false
        if (mCoordinates != null && mCoordinates!!.size > 0) {
            for (j in mCoordinates!!.indices) {
                if (!found) {
                    // Uses the rules of indexOf, except that tier 4000000 ignores extra info and
                    // color, so contains can be true while indexOf returns -1.
                    if (point.qualityTier == 4000000) {
                        if (mCoordinates!![j].quality >= 4000000 &&
                            mCoordinates!![j].latitude == point.latitude &&
                            mCoordinates!![j].longitude == point.longitude &&
                            mCoordinates!![j].pointName == point.pointName
                        ) {
                            found = true
                        }
                    } else if (point.qualityTier == 1000000) {
                        if (mCoordinates!![j].quality == 1000000 &&
                            mCoordinates!![j].latitude == point.latitude &&
                            mCoordinates!![j].longitude == point.longitude
                        ) {
                            found = true
                        }
                    } else if (mCoordinates!![j].quality < 4000000 && mCoordinates!![j].quality >= 2000000 &&
                        mCoordinates!![j].quality == point.quality
                    ) {
                        found = true
                    }
                } else {
                    break
                }
            }
        }
        return found
    }

    // Removing index 0 (the current position) drops the whole list.
    fun removeAt(index: Int) {
        // Indices of 6 and above are ignored even when the list is longer.
        if (index < 0 || index >= 6 || mOrders == null) return
        if (index >= mOrders!!.size) return
        if (index == 0) {
            mOrders = null
            mDistances = null
            mCoordinates = null
        } else {
            mOrders!!.removeAt(index)
            mDistances!!.removeAt(index)
            mCoordinates!!.removeAt(index)
        }
    }

    /**
     * Each setter replaces one list without checking its length against the other two, which
     * recalculateDistances and sort index together.
     */
    fun setCoordinates(coordinates: ArrayList<LocationPoint>?) {
        mCoordinates = coordinates
    }

    fun setDistances(distances: ArrayList<Double>?) {
        mDistances = distances
    }

    fun setOrders(orders: ArrayList<Int>?) {
        mOrders = orders
    }

    /**
     * Each entry after index 0 computes its distance to the point at index 0, and the result is
     * copied into the distances list; index 0 keeps its own value.
     */
    fun recalculateDistances() {
        if (mOrders == null) return
        if (mOrders!!.size > 1) {
            for (j in 1 until mOrders!!.size) {
                mCoordinates!![j].computeDistance(mCoordinates!![0])
                mDistances!![j] = mCoordinates!![j].distanceMeters
            }
        }
    }

    // Sorts the entries after index 0 by distance, then by order.
    fun sort() {
        // Needs at least two entries after index 0. Each slot from 1 on is swapped with any later
        // slot that is closer, or equally close with a lower order. For example, distances 0, 50,
        // 20, 20 with orders 0, 1, 2, 3 end as orders 0, 2, 3, 1.
        if (mOrders == null) return
        if (mOrders!!.size > 2) {
            for (first in 1 until mOrders!!.size) {
                for (second in first until mOrders!!.size) {
                    val firstDistance = mDistances!![first]
                    val secondDistance = mDistances!![second]
                    if (firstDistance > secondDistance || (firstDistance.compareTo(secondDistance) == 0 && mOrders!![first] > mOrders!![second])) {
                        val order = mOrders!![first]
                        val distance = mDistances!![first]
                        val point = mCoordinates!![first].clone()
                        mOrders!![first] = mOrders!![second]
                        mDistances!![first] = mDistances!![second]
                        mCoordinates!![first] = mCoordinates!![second].clone()
                        mOrders!![second] = order
                        mDistances!![second] = distance
                        mCoordinates!![second] = point
                    }
                }
            }
        }
    }

    /**
     * Only a current point is taken, and only into a list that already has an index 0 entry. The
     * object itself is stored, not a clone, and later distances refer to the old position until
     * recalculateDistances runs.
     */
    fun setFirst(point: LocationPoint) {
        if (!point.isCurrent) return
        if (mOrders == null) return
        if (mOrders!!.size <= 0) return
        mOrders!![0] = 0
        mDistances!![0] = 0.0
        mCoordinates!![0] = point
    }
}
