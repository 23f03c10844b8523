/*
 * Holds one map point with its coordinates, its geocoded address parts, and the distance and
 * bearing measured from a current-position reference. The geocoding constructor asks the platform
 * Geocoder for one address and passes the outcome to applyAddresses, which resets every field,
 * copies or infers the address parts and finally sets isReady. On API 33+ that constructor returns
 * before the answer arrives, so readers must wait on isReady. Setters later adjust quality, name
 * and coordinates, computeDistance fills the derived fields, and buildDescription and
 * formatAddress turn the stored parts into display text ordered by the device language.
 */
package app.dialog

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.view.Gravity
import android.widget.Toast
import app.ui.DistanceUtils
import util.ViewUtils
import com.telbedor.directiondistancemeter.R
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * A point together with its geocoded address components and the distance and bearing data
 * derived from it.
 *
 * There are three construction paths: an empty point, the constructor taking every field value,
 * and the constructor that geocodes a coordinate. Geocoding runs asynchronously on API 33+, so
 * callers should check [isReady] before relying on the address fields.
 */
class LocationPoint : Serializable, Cloneable {
    /**
     * Range rules live in setQuality and qualityTier: values below 1_000_000 or from 5_000_000 up
     * count as invalid. applyAddresses sets 1_000_000 for a flagged point and 4_000_000 otherwise,
     * and isSamePlace compares points differently per bucket.
     */
    var quality: Int = -1
        private set
    /**
     * computeDistance does nothing when this is true, and it needs the reference point to have it
     * set.
     */
    var isCurrent: Boolean = false
        private set
    var longitude: Double = 0.0
        private set
    var latitude: Double = 0.0
        private set
    var country: String = ""
        private set
    var countryCode: String = ""
        private set
    var postalCode: String = ""
        private set
    var region: String = ""
        private set
    var subRegion: String = ""
        private set
    var locality: String = ""
        private set
    var subLocality: String = ""
        private set
    var street: String = ""
        private set
    var streetNumber: String = ""
        private set
    var pointName: String = ""
        private set
    var phone: String = ""
        private set
    var addressText: String = ""
        private set
    /**
     * Holds -1 when the geocoder gave a single address line, the highest line index when it gave
     * several, and 0 when there is no text. buildDescription and formatAddress split addressText
     * into lines only when this is 0 or more, so -1 keeps a one-line text out of that path.
     */
    var addressLineCount: Int = 0
        private set
    var extraInfo: String = ""
        private set
    /**
     * The same default is written back by applyAddresses and the empty constructor; isSamePlace
     * compares it for points in the 4_000_000 bucket.
     */
    var color: Int = 2488434
        private set
    /**
     * Stored in radians within [0, 2π), normalised in computeDistance.
     */
    var bearing: Double = 0.0
        private set
    var distanceMeters: Double = 0.0
        private set
    var distanceKm: Double = 0.0
        private set
    /**
     * Milliseconds since the epoch, refreshed whenever the name or the coordinates change.
     */
    var timestamp: Long = 0
        private set
    var tag: String = ""
        private set

    /**
     * Keeps the flag, coordinates and label the point was built from; applyAddresses reads them
     * back, so every constructor must assign it before that method can run.
     */
    private var point: SavedLocation

    // On API 33+ the geocoder's thread sets it while the UI thread waits for it.
    @Volatile
    var isReady: Boolean = false
        private set

    /**
     * Geocodes the given location and fills the address fields from the result.
     * On API 33+ the result arrives asynchronously through a listener.
     */
    constructor(isFlagged: Boolean, pLatLng: LatLng, pFeatureName: String?) {
        // The geocoder returns names in the device's default locale, so the address parts and the
        // unnamed and failed comparisons below follow that language.
        val lContext = AppContext.getContext()
        val lGeocoder = Geocoder(lContext, Locale.getDefault())
        point = SavedLocation(isFlagged, pLatLng, pFeatureName)

        // From API 33 the list-returning overload is replaced by one that reports through a
        // listener, so two request paths are needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isReady = false
            // The listener also has an error path, which marks the point ready, so that callers
            // waiting for it go on without an address.
            val listener = GeocodeResultListener(this, lContext)
            try {
                // A maximum of 1 result is requested; the call returns at once and the constructor
                // ends with isReady still false unless the catch below runs.
                lGeocoder.getFromLocation(pLatLng.latitude, pLatLng.longitude, 1, listener)
            } catch (e: IllegalAccessError) {
                // When the request throws, no callback will arrive, so the point gets the failed
                // state here, which also marks it ready.
                applyAddresses(null)
                val lToast = Toast.makeText(lContext, lContext.resources.getString(R.string.geocoder_error), Toast.LENGTH_LONG)
                lToast.setGravity(Gravity.CENTER, 0, 0)
                lToast.show()
            }
        }
        else {
            // Below API 33 the call blocks until the geocoder answers, so all fields are filled
            // before the constructor returns.
            var lstAddress: MutableList<Address>? = null
            var lErrorShown = false
            try {
                // May return null or an empty list when no address is known, which the check below
                // treats like a thrown error.
                lstAddress = lGeocoder.getFromLocation(pLatLng.latitude, pLatLng.longitude, 1)
            }
            catch (e: IOException) {
                val lToast = Toast.makeText(lContext, lContext.resources.getString(R.string.geocoder_error), Toast.LENGTH_LONG)
                lToast.setGravity(Gravity.CENTER, 0, 0)
                lToast.show()
                lErrorShown = true
            }
            catch (e: IllegalAccessError) {
                val lToast = Toast.makeText(lContext, lContext.resources.getString(R.string.geocoder_error), Toast.LENGTH_LONG)
                lToast.setGravity(Gravity.CENTER, 0, 0)
                lToast.show()
                lErrorShown = true
            }

            // The toast is shown for both a thrown error and an empty result; either way the
            // point gets the failed state and is still marked ready.
            if (lstAddress == null || lstAddress.isEmpty()) {
                applyAddresses(null)
                val lToast = Toast.makeText(lContext, lContext.resources.getString(R.string.geocoder_error), Toast.LENGTH_LONG)
                lToast.setGravity(Gravity.CENTER, 0, 0)
                // lErrorShown keeps a thrown error from producing a second toast, since both catch
                // blocks already showed one.
                if (!lErrorShown) lToast.show()
            }
            else {
                applyAddresses(lstAddress)
            }
            isReady = true
        }
    }

    /**
     * Constructor taking the value of every field.
     */
    constructor(pIsCurrentPosition: Boolean
                , pQuality: Int
                , pLongitude: Double
                , pLatitude: Double
                , pCountry: String
                , pCountryCode: String
                , pPostalCode: String
                , pRegion: String
                , pSubRegion: String
                , pLocality: String
                , pSubLocality: String
                , pStreet: String
                , pStreetNumber: String
                , pPointName: String
                , pPhone: String
                , pAddressText: String
                , pAddressLineCount: Int
                , pExtraInfo: String
                , pColor: Int
                , pBearing: Double
                , pDistanceMeters: Double
                , pDistanceKm: Double
                , pTimestamp: Long
                , pTag: String
    ) {
        // The point name doubles as the saved label, and the current-position flag as the saved
        // flag, so a later applyAddresses on this instance keeps this name unless the flag is set.
        point = SavedLocation(pIsCurrentPosition, LatLng(pLatitude, pLongitude), pPointName)
        isCurrent = pIsCurrentPosition
        quality = pQuality
        longitude = pLongitude
        latitude = pLatitude
        country = pCountry
        countryCode = pCountryCode
        postalCode = pPostalCode
        region = pRegion
        subRegion = pSubRegion
        locality = pLocality
        subLocality = pSubLocality
        street = pStreet
        streetNumber = pStreetNumber
        pointName = pPointName
        phone = pPhone
        addressText = pAddressText
        addressLineCount = pAddressLineCount
        extraInfo = pExtraInfo
        color = pColor
        bearing = pBearing
        distanceMeters = pDistanceMeters
        distanceKm = pDistanceKm
        timestamp = pTimestamp
        tag = pTag
    }

    /**
     * Fill the geocoded fields from the address search result; a null result marks them as failed.
     */
    fun applyAddresses(addressList: List<Address>?) {
        val lContext = AppContext.getContext()
        isCurrent = point.isFlagged
        // A flagged point gets 1_000_000, whose tier makes isSamePlace compare only coordinates;
        // any other point gets 4_000_000, the bucket that setCoordinatesList later raises or
        // replaces.
        quality = if (point.isFlagged) 1000000 else 4000000
        longitude = point.longitude
        latitude = point.latitude

        // A null list marks every address part with the failed text, which the later countryCode
        // check uses to detect the failure.
        if (null==addressList) {
            country = lContext.resources.getString(R.string.search_failed)
            countryCode = lContext.resources.getString(R.string.search_failed)
            postalCode = lContext.resources.getString(R.string.search_failed)
            region = lContext.resources.getString(R.string.search_failed)
            subRegion = lContext.resources.getString(R.string.search_failed)
            locality = lContext.resources.getString(R.string.search_failed)
            subLocality = lContext.resources.getString(R.string.search_failed)
            street = lContext.resources.getString(R.string.search_failed)
            streetNumber = lContext.resources.getString(R.string.search_failed)
            pointName = lContext.resources.getString(R.string.search_failed)
            phone = lContext.resources.getString(R.string.search_failed)
            addressText = ""
            addressLineCount = 0
        } else {
            // Each pass clears all parts first, so with several addresses only the last one's
            // values remain; the constructors ask for at most one.
            for (address in addressList) {
                country = ""
                countryCode = ""
                postalCode = ""
                region = ""
                subRegion = ""
                locality = ""
                subLocality = ""
                street = ""
                streetNumber = ""
                pointName = ""
                phone = ""
                if (null!=address.countryName) country = address.countryName
                if (null!=address.countryCode) countryCode = address.countryCode
                if (null!=address.postalCode) postalCode = address.postalCode
                // Parts equal to the unnamed text are left empty, so they count as unknown in the
                // gap filling and display code below.
                if (null!=address.adminArea && lContext.resources.getString(R.string.address_unnamed) != address.adminArea) region = address.adminArea
                if (null!=address.subAdminArea && lContext.resources.getString(R.string.address_unnamed) != address.subAdminArea) subRegion = address.subAdminArea
                if (null!=address.locality && lContext.resources.getString(R.string.address_unnamed) != address.locality) locality = address.locality
                if (null!=address.subLocality && lContext.resources.getString(R.string.address_unnamed) != address.subLocality) subLocality = address.subLocality
                if (null!=address.thoroughfare && lContext.resources.getString(R.string.address_unnamed) != address.thoroughfare) street = address.thoroughfare
                if (null!=address.subThoroughfare && lContext.resources.getString(R.string.address_unnamed) != address.subThoroughfare) streetNumber = address.subThoroughfare
                // featureName is only a fallback here; the saved label or a fixed name can replace
                // it further down.
                if (null!=address.featureName) pointName = address.featureName
                if (null!=address.phone) phone = address.phone

                if (address.maxAddressLineIndex == 0) {
                    addressText = address.getAddressLine(0)
                    addressLineCount = -1
                    // Locate each known part in the single address line, searching after the previous match.
                    var start = 0
                    // Parts are searched in the fixed order country, postal code, region, down to
                    // street number, each one only after the end of the previous match. For the
                    // text "Street 5, 12345 Town, Land", country "Land" is found at 22, start
                    // moves to 26, and every later part is then missing because nothing follows
                    // the country.
                    var foundCountryNamePos = -1
                    if (country.isNotEmpty()) {
                        foundCountryNamePos = addressText.indexOf(country, start)
                        if (foundCountryNamePos >= 0) start = foundCountryNamePos + country.length
                    }
                    var foundPostalCodePos = -1
                    if (postalCode.isNotEmpty()) {
                        foundPostalCodePos = addressText.indexOf(postalCode, start)
                        if (foundPostalCodePos >= 0) start = foundPostalCodePos + postalCode.length
                    }
                    var foundRegionPos = -1
                    if (region.isNotEmpty()) {
                        foundRegionPos = addressText.indexOf(region, start)
                        if (foundRegionPos >= 0) start = foundRegionPos + region.length
                    }
                    var foundSubRegionPos = -1
                    if (subRegion.isNotEmpty()) {
                        foundSubRegionPos = addressText.indexOf(subRegion, start)
                        if (foundSubRegionPos >= 0) start = foundSubRegionPos + subRegion.length
                    }
                    var foundLocalityPos = -1
                    if (locality.isNotEmpty()) {
                        foundLocalityPos = addressText.indexOf(locality, start)
                        if (foundLocalityPos >= 0) start = foundLocalityPos + locality.length
                    }
                    var foundSubLocalityPos = -1
                    if (subLocality.isNotEmpty()) {
                        foundSubLocalityPos = addressText.indexOf(subLocality, start)
                        if (foundSubLocalityPos >= 0) start = foundSubLocalityPos + subLocality.length
                    }
                    var foundStreetPos = -1
                    if (street.isNotEmpty()) {
                        foundStreetPos = addressText.indexOf(street, start)
                        if (foundStreetPos >= 0) start = foundStreetPos + street.length
                    }
                    var foundStreetNumberPos = -1
                    if (streetNumber.isNotEmpty()) {
                        foundStreetNumberPos = addressText.indexOf(streetNumber, start)
                        if (foundStreetNumberPos >= 0) start = foundStreetNumberPos + streetNumber.length
                    }
                    // A missing part lying between two found neighbours is taken from the text between them.
                    if (foundPostalCodePos < 0 && foundCountryNamePos >= 0 && foundRegionPos >= 0) {
                        if (foundCountryNamePos + country.length < foundRegionPos) {
                            postalCode = addressText.substring(foundCountryNamePos + country.length, foundRegionPos - (foundCountryNamePos + country.length) + foundCountryNamePos + country.length)
                            // Searching from the country's end finds the new text at the gap's
                            // start, which gives the next rule a position to chain from.
                            foundPostalCodePos = addressText.indexOf(postalCode, foundCountryNamePos + country.length)
                        }
                    }
                    // Same gap rule one level down: a region lying between a found postal code and
                    // a found sub-region is cut from the text between them.
                    if (foundRegionPos < 0 && foundPostalCodePos >= 0 && foundSubRegionPos >= 0) {
                        if (foundPostalCodePos + postalCode.length < foundSubRegionPos) {
                            region = addressText.substring(
                                foundPostalCodePos + postalCode.length,
                                foundSubRegionPos - (foundPostalCodePos + postalCode.length) + foundPostalCodePos + postalCode.length
                            )
                            foundRegionPos = addressText.indexOf(region, foundPostalCodePos + postalCode.length)
                        }
                    }
                    // Sub-region taken from the text between region and locality when both were
                    // found.
                    if (foundSubRegionPos < 0 && foundRegionPos >= 0 && foundLocalityPos >= 0) {
                        if (foundRegionPos + region.length < foundLocalityPos) {
                            subRegion = addressText.substring(
                                foundRegionPos + region.length,
                                foundLocalityPos - (foundRegionPos + region.length) + foundRegionPos + region.length
                            )
                            foundSubRegionPos = addressText.indexOf(subRegion, foundRegionPos + region.length)
                        }
                    }
                    // Locality taken from the text between sub-region and sub-locality when both
                    // were found.
                    if (foundLocalityPos < 0 && foundSubRegionPos >= 0 && foundSubLocalityPos >= 0) {
                        if (foundSubRegionPos + subRegion.length < foundSubLocalityPos) {
                            locality = addressText.substring(
                                foundSubRegionPos + subRegion.length,
                                foundSubLocalityPos - (foundSubRegionPos + subRegion.length) + foundSubRegionPos + subRegion.length
                            )
                            foundLocalityPos = addressText.indexOf(locality, foundSubRegionPos + subRegion.length)
                        }
                    }
                    // Sub-locality taken from the text between locality and street when both were
                    // found.
                    if (foundSubLocalityPos < 0 && foundLocalityPos >= 0 && foundStreetPos >= 0) {
                        if (foundLocalityPos + locality.length < foundStreetPos) {
                            subLocality = addressText.substring(
                                foundLocalityPos + locality.length,
                                foundStreetPos - (foundLocalityPos + locality.length) + foundLocalityPos + locality.length
                            )
                            foundSubLocalityPos = addressText.indexOf(subLocality, foundLocalityPos + locality.length)
                        }
                    }
                    // The street is the last gap that can be filled, so its position is not looked
                    // up again.
                    if (foundStreetPos < 0 && foundSubLocalityPos >= 0 && foundStreetNumberPos >= 0) {
                        if (foundSubLocalityPos + subLocality.length < foundStreetNumberPos) {
                            street = addressText.substring(
                                foundSubLocalityPos + subLocality.length,
                                foundStreetNumberPos - (foundSubLocalityPos + subLocality.length) + foundSubLocalityPos + subLocality.length
                            )
                        }
                    }
                } else if (address.maxAddressLineIndex > 0) {
                    var addressLines = ArrayList<String>()
                    // The range includes maxAddressLineIndex, so a maximum index of 2 reads three
                    // lines while addressLineCount stores 2; the display methods then use two of
                    // those three lines.
                    for (i in 0..address.maxAddressLineIndex) {
                        addressLines.add(address.getAddressLine(i))
                    }
                    addressText = ViewUtils.joinLines(addressLines)
                    addressLineCount = address.maxAddressLineIndex
                } else {
                    // A negative maximum index means the address has no lines at all.
                    addressText = ""
                    addressLineCount = 0
                }

            }
        }
        // Derived data from any earlier distance computation is reset, and the timestamp records
        // when the address was applied.
        extraInfo = ""
        color = 2488434
        bearing = 0.0
        distanceMeters = 0.0
        distanceKm = 0.0
        timestamp = Calendar.getInstance().timeInMillis
        tag = ""

        if (point.isFlagged) {
            // A flagged point always takes the fixed current-position name, replacing any feature
            // name or label.
            pointName = lContext.resources.getString(R.string.current_point_name)
        }
        else {
            // Only the null-list path puts the failed text into countryCode, so this detects a
            // failed lookup whichever way it arose.
            if (lContext.resources.getString(R.string.search_failed) == countryCode) {
                pointName = lContext.resources.getString(R.string.search_failed)
            } else {
                if (country.isEmpty()) country = lContext.resources.getString(R.string.unknown)
                // A non-empty label from the saved location wins over the geocoder's feature name;
                // the generic name is used only when neither exists.
                val lTitle = point.label
                if (null!=lTitle && lTitle.isNotEmpty()) {
                    pointName = lTitle
                } else if (pointName.isEmpty()) {
                    pointName = lContext.resources.getString(R.string.point_name)
                }
            }
        }

        // Written last, after every field; because isReady is volatile, a thread that reads true
        // also sees all the field values written before it.
        markReady()
    }

    /**
     * Builds a placeholder at (0, 0) with every address part set to the failed text and the vacant
     * name, ready at once with no geocoding.
     */
    constructor() {
        val lContext = AppContext.getContext()
        point = SavedLocation(false, LatLng(0.0, 0.0), lContext.resources.getString(R.string.vacant))
        isCurrent = point.isFlagged
        quality = 4000000
        longitude = point.longitude
        latitude = point.latitude
        country = lContext.resources.getString(R.string.search_failed)
        countryCode = lContext.resources.getString(R.string.search_failed)
        postalCode = lContext.resources.getString(R.string.search_failed)
        region = lContext.resources.getString(R.string.search_failed)
        subRegion = lContext.resources.getString(R.string.search_failed)
        locality = lContext.resources.getString(R.string.search_failed)
        subLocality = lContext.resources.getString(R.string.search_failed)
        street = lContext.resources.getString(R.string.search_failed)
        streetNumber = lContext.resources.getString(R.string.search_failed)
        pointName = lContext.resources.getString(R.string.search_failed)
        phone = lContext.resources.getString(R.string.search_failed)
        addressText = ""
        addressLineCount = 0
        extraInfo = ""
        color = 2488434
        bearing = 0.0
        distanceMeters = 0.0
        distanceKm = 0.0 / 1E3
        timestamp = Calendar.getInstance().timeInMillis
        tag = ""
        // Replaces the failed text assigned to pointName a few lines above, so the placeholder
        // shows as vacant while countryCode still holds the failed text.
        pointName = lContext.resources.getString(R.string.vacant)
        isReady = true
    }

    public override fun clone(): LocationPoint {
        // Object.clone copies the fields one by one, so the copy and the original refer to the
        // same point object; the Cloneable interface is what keeps this call from throwing
        // CloneNotSupportedException.
        return super.clone() as LocationPoint
    }

    /** Coarse-grained sort bucket derived from [quality]: 1_000_000, 2_000_000, 3_000_000, 4_000_000, or -1 for invalid. */
    val qualityTier: Int
        get() =
            if (quality < 1000000) -1
            else if (quality < 2000000) 1000000
            else if (quality < 3000000) 2000000
            else if (quality < 4000000) 3000000
            else 4000000

    /** Compare two points to decide whether they represent the same visit/marker. */
    fun isSamePlace(other: LocationPoint): Boolean {
        // The checks depend on the other point's bucket. For 4_000_000 this point must be
        // 4_000_000 or higher and match coordinates, name, extra info and colour. For 1_000_000
        // both must be in that bucket at the same coordinates. Any other bucket, -1 included,
        // requires this quality to lie in [2_000_000, 4_000_000) and to equal the other's.
        if (other.qualityTier==4000000) {
            if (this.quality < 4000000) return false
            else if (this.latitude != other.latitude) return false
            else if (this.longitude != other.longitude) return false
            else if (pointName != other.pointName) return false
            else if (extraInfo != other.extraInfo) return false
            else if (color != other.color) return false
        }
        else if (other.qualityTier==1000000) {
            // Example: other 1_000_500 and this 1_200_000 share tier 1_000_000, so only exact
            // latitude and longitude decide.
            if (this.qualityTier != 1000000) return false
            if (this.latitude != other.latitude) return false
            if (this.longitude != other.longitude) return false
        }
        else if (
            !(2000000 <= quality && quality < 4000000)
            || quality != other.quality
        ) return false
        // Reached when every test of the selected bucket passed.
        return true
    }

    /**
     * Sets [quality] when it lies in [1_000_000, 5_000_000), otherwise resets it to -1,
     * and marks the point as current when its bucket is 1_000_000.
     */
    fun setQuality(quality: Int) {
        // Reset first so an out-of-range value leaves -1. For example, 5_000_000 gives -1, and
        // isCurrent keeps its previous value because the method returns before reaching it.
        this.quality = -1
        if (quality < 1000000 || 5_000_000 <= quality) return
        this.quality = quality
        // The tier here comes from DistanceUtils, not from the member qualityTier.
        isCurrent = (DistanceUtils.qualityTier(quality) ==
                1000000)
    }

    fun setPointName(pFeatureName: String) {
        // An empty name is ignored and leaves the timestamp unchanged.
        if (pFeatureName.isNotEmpty()) {
            pointName = pFeatureName
            timestamp = Calendar.getInstance().timeInMillis
        }
    }

    fun markReady() { isReady = true }

    /**
     * Takes the next free id of [pointCollection], except for a point of quality 4_000_000 whose
     * collection has no points: its quality is raised by one.
     */
    fun setCoordinatesList(pointCollection: CoordinatesList?) {
        val lQuality: Int
        // Example: a point at 4_000_000 with a null or empty collection gets 4_000_001, which
        // stays in the 4_000_000 bucket; a non-empty collection supplies its next id instead.
        if (quality == 4000000) {
            if (pointCollection?.getCoordinates() != null) {
                lQuality = if (pointCollection.getCoordinates()!!.size > 0) pointCollection.nextId() else quality + 1
            } else {
                lQuality = quality + 1
            }
        } else {
            // Any other quality takes the next id, so the collection must be non-null here or the
            // !! throws.
            lQuality = pointCollection!!.nextId()
        }
        quality = lQuality
    }

    /** Store the geographic coordinates of this point. */
    fun setLocation(lng: LatLng) {
        // Only the coordinates and the timestamp change; the saved location and the distance
        // fields keep their old values until applyAddresses or computeDistance runs.
        latitude = lng.latitude
        longitude = lng.longitude
        timestamp = Calendar.getInstance().timeInMillis
    }

    /** Mark this point as the current user location, suppressing further distance computation. */
    fun markCurrent() { isCurrent = true }

    /**
     * Compute the distance and bearing from [reference] to this point and update the derived
     * fields (distance in km + metres, bearing). No-op if this point is flagged as the current
     * position or if [reference] is not the current position.
     */
    fun computeDistance(reference: LocationPoint) {
        // Distances are measured only from a current-position reference, and never for the current
        // point itself.
        if (this.isCurrent || !reference.isCurrent) return
        val dist = FloatArray(3)
        // The platform call writes the distance in metres to index 0, the initial bearing in
        // degrees to index 1 and the final bearing to index 2.
        Location.distanceBetween(
            reference.latitude
            , reference.longitude
            , this.latitude
            , this.longitude
            , dist
        )
        // The bearing is wrapped into [0, 360) and then turned into radians: -90° gives (-90 +
        // 360) % 360 = 270°, which is about 4.712 rad.
        bearing = (dist[1].toDouble() % 360 + 360) % 360 * Math.PI / 180
        distanceMeters = dist[0].toDouble()
        // Example: 1500 m gives 1.5 km.
        distanceKm = if (distanceMeters != 0.0) {
            distanceMeters / 1E3
        } else 0.0
    }

    /**
     * Builds the texts describing this point: a title, the coordinates with the known address
     * parts (or the address lines when no part is known) and a closing line.
     */
    fun buildDescription(): ArrayList<String> {
        val lContext = AppContext.getContext()
        // Returns three entries in order: a title, the detail text and a closing signature.
        val lTexts = ArrayList<String>()
        lTexts.add(lContext.resources.getString(R.string.display_app_name) + " " + lContext.resources.getString(R.string.name_bracket_open) +
                pointName + lContext.resources.getString(R.string.bracket_close))
        // Each coordinate appears twice: formatted by DistanceUtils, then as the raw decimal
        // value.
        var lText = lContext.resources.getString(R.string.label_name) + " " + pointName +
                DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_latitude) + " " +
                DistanceUtils.formatCoordinate(true, latitude, false) + lContext.resources.getString(R.string.decimal_bracket_open) + latitude +
                lContext.resources.getString(R.string.bracket_close) + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_longitude) +
                " " + DistanceUtils.formatCoordinate(false, longitude, true) + lContext.resources.getString(R.string.decimal_bracket_open) + longitude +
                lContext.resources.getString(R.string.bracket_close)
        // Unlike the parts below, the country is checked only against the unnamed text, so a
        // failed lookup still shows the failed text here.
        if (country.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != country) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_country) + " " + country
        }
        if (region.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != region
            && lContext.resources.getString(R.string.search_failed) != region) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_admin_area) + " " + region
        }
        if (subRegion.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != subRegion
            && lContext.resources.getString(R.string.search_failed) != subRegion) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_sub_admin_area) + " " + subRegion
        }
        if (locality.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != locality
            && lContext.resources.getString(R.string.search_failed) != locality) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_locality) + " " + locality
        }
        if (subLocality.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != subLocality
            && lContext.resources.getString(R.string.search_failed) != subLocality) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_sub_locality) + " " + subLocality
        }
        if (street.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != street
            && lContext.resources.getString(R.string.search_failed) != street) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_street) + " " + street
        }
        if (streetNumber.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != streetNumber
            && lContext.resources.getString(R.string.search_failed) != streetNumber) {
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_street_number) + " " + streetNumber
        }
        // The address-line fallback runs only when all six parts are empty; a failed lookup fills
        // them with the failed text, so it never reaches this branch.
        if (region.isEmpty() && subRegion.isEmpty() && locality.isEmpty()
            && subLocality.isEmpty() && street.isEmpty() && streetNumber.isEmpty()) {
            var lAddress = ""
            // Needs at least two lines and a non-negative count, so a single-line address adds an
            // empty address label.
            if (addressText.isNotEmpty() && addressLineCount >= 0) {
                val lLines = ViewUtils.splitLines(addressText)
                if (lLines != null && lLines.size > 1) {
                    val lCodes = lContext.resources.getStringArray(R.array.address_big_to_small_languages)
                    // Languages listed in the array join lines 1..count with spaces, others lines 0 until count with a separator.
                    if (lCodes.indexOf(LocaleHelper.getLanguageCode()) < 0) {
                        for (i in 0 until addressLineCount) {
                            lAddress = if (i <= 0) {
                                lLines[i]
                            } else {
                                lAddress + lContext.resources.getString(R.string.address_part_separator) + " " + lLines[i]
                            }
                        }
                    } else {
                        for (i in 1..addressLineCount) {
                            lAddress = if (i <= 1) {
                                lLines[i]
                            } else {
                                lAddress + " " + lLines[i]
                            }
                        }
                    }
                }
            }
            // The address label is added even when lAddress stayed empty.
            lText = lText + DialogUtils.getLineSeparator() + lContext.resources.getString(R.string.label_address) + " " + lAddress
        }
        lTexts.add(lText)
        // The signature entry is built only from string resources and holds no point data.
        lTexts.add(lContext.resources.getString(R.string.point_text_signature) + DialogUtils.getLineSeparator() +
                lContext.resources.getString(R.string.display_app_name) + " " + lContext.resources.getString(R.string.point_text_version) + " " +
                lContext.resources.getString(R.string.URL_APP_PAGE))
        return lTexts
    }

    /**
     * Joins the known address parts into one line. Languages listed in the string array get the
     * parts from region down to street joined with spaces; others get them from street up to
     * region joined with a separator. Without known parts the address lines are used.
     */
    fun formatAddress(): String {
        val lContext = AppContext.getContext()
        val lParts = ArrayList<String>()
        val lCodes = lContext.resources.getStringArray(R.array.address_big_to_small_languages)
        // Parts equal to the unnamed text are skipped, but the failed text is not, so a failed
        // point returns the failed text joined several times.
        if (lCodes.indexOf(LocaleHelper.getLanguageCode()) < 0) {
            if (street.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != street) lParts.add(street)
            if (subLocality.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != subLocality) lParts.add(subLocality)
            if (locality.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != locality) lParts.add(locality)
            if (subRegion.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != subRegion) lParts.add(subRegion)
            if (region.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != region) lParts.add(region)
        } else {
            if (region.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != region) lParts.add(region)
            if (subRegion.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != subRegion) lParts.add(subRegion)
            if (locality.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != locality) lParts.add(locality)
            if (subLocality.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != subLocality) lParts.add(subLocality)
            if (street.isNotEmpty() && lContext.resources.getString(R.string.address_unnamed) != street) lParts.add(street)
        }
        var lAddress = ""
        if (lParts.size > 0) {
            // The language check is repeated for each part after the first, with the same outcome
            // as the one that chose the order.
            for (i in 0 until lParts.size) {
                lAddress = if (i <= 0) {
                    lParts[i]
                } else {
                    val lCodesAgain = lContext.resources.getStringArray(R.array.address_big_to_small_languages)
                    if (lCodesAgain.indexOf(LocaleHelper.getLanguageCode()) < 0) {
                        lAddress + lContext.resources.getString(R.string.address_part_separator) + " " + lParts[i]
                    } else {
                        lAddress + " " + lParts[i]
                    }
                }
            }
        } else if (addressText.isNotEmpty() && addressLineCount >= 0) {
            // A non-negative count is assumed to come with text that splits into lines, as the !!
            // requires.
            val lLines = ViewUtils.splitLines(addressText)!!
            val lCodesAgain = lContext.resources.getStringArray(R.array.address_big_to_small_languages)
            if (lCodesAgain.indexOf(LocaleHelper.getLanguageCode()) < 0) {
                for (i in 0 until addressLineCount) {
                    lAddress = if (i <= 0) {
                        lLines[i]
                    } else {
                        lAddress + lContext.resources.getString(R.string.address_part_separator) + " " + lLines[i]
                    }
                }
            } else {
                for (i in 1..addressLineCount) {
                    val lLine = lLines[i]
                    lAddress = if (i <= 1) {
                        lLine
                    } else {
                        lAddress + " " + lLine
                    }
                }
            }
        }
        // Empty when no part is known and the text is empty or holds a single line.
        return lAddress
    }
}
