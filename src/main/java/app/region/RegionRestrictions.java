package app.region;

import android.content.Context;

/**
 * Regions for which sending or copying a point is not offered.
 */
public final class RegionRestrictions {
    private RegionRestrictions() {
    }

    /**
     * True when pCountry is the restricted country named by the string resource pCountryId.
     */
    public static boolean isRestricted(Context pContext, int pCountryId, String pCountry) {
        return pContext.getResources().getString(pCountryId).equals(pCountry);
    }
}
