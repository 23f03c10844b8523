package app.region;

import android.content.Context;

/**
 * Regions for which sending or copying a point is not offered.
 */
public final class RegionRestrictions {
    /**
     * Only static checks, so the class is never instantiated.
     */
    private RegionRestrictions() {
    }

    /**
     * True when pCountry is the restricted country named by the string resource pCountryId; an empty
     * resource names none, so a point without a country is not restricted.
     */
    public static boolean isRestricted(Context pContext, int pCountryId, String pCountry) {
        // pCountryId must name a string resource. A null pCountry never matches, because equals is
        // false for null.
        String lRestricted = pContext.getResources().getString(pCountryId);
        return !lRestricted.isEmpty() && lRestricted.equals(pCountry);
    }
}
