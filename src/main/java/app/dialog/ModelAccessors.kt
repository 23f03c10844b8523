package app.dialog

// The accessor forms that MapsActivity and the dialogs use on the Kotlin models: Java-style getters
// of their properties, and CoordinatesList's lists under their field names.

fun PointStructure.getTitle(): String = title

fun PointStructure.getTotalDistance(): Double = totalDistance

fun PointStructure.getPointCount(): Int = pointCount

/**
 * Here coordinates are Int lists, unlike LocationPoint's Double latitude and longitude.
 */
fun PointStructure.getLatitudes(): ArrayList<Int> = latitudes

fun PointStructure.getLongitudes(): ArrayList<Int> = longitudes

fun LocationPoint.isReady(): Boolean = isReady

fun LocationPoint.isCurrent(): Boolean = isCurrent

fun LocationPoint.getLatitude(): Double = latitude

fun LocationPoint.getLongitude(): Double = longitude

fun LocationPoint.getPointName(): String = pointName

fun CoordinatesList.getCount(): Int = size()

val CoordinatesList.coordinates: ArrayList<LocationPoint>? get() = getCoordinates()

/**
 * This is the same list as coordinates: both names read getCoordinates(), and either may be null.
 */
val CoordinatesList.mCoordinates: ArrayList<LocationPoint>? get() = getCoordinates()

val CoordinatesList.mDistances: ArrayList<Double>? get() = getDistances()

/**
 * mDirections is backed by getOrders().
 */
val CoordinatesList.mDirections: ArrayList<Int>? get() = getOrders()
