/*
 * Callback contract through which a location source reports each new fix, together with the
 * previous fix, provider and accuracy, or reports a permission, settings or connection failure.
 * Both location services implement it.
 */
package pitb.gov.pk.pestiscan.location;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

public interface LocationManagerInterface {
    void locationFetched(Location location,Location previousLocation, String provider,
                         String accuracy);

    void onPermissionDenied(String permissionNameString);

    void onLocationNotEnabled(String locationNameString);
    void onLocationFetchingFailed(int request_code,
                                  ConnectionResult connectionResult);
}
