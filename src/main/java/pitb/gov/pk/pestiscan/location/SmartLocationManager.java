/*
 * Wraps the platform LocationManager as one LocationListener for both GPS and network fixes, all
 * delivered on the main looper. The constructor stores its collaborators and immediately asks for
 * updates, so LocationManagerInterface callbacks such as onPermissionDenied can run before the
 * constructor returns. Each fix is paired with the one before it, whichever provider gave either
 * fix. The static helpers check or request the location permission and show the dialogs that send
 * the user to the app or location settings.
 */
package pitb.gov.pk.pestiscan.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import pitb.gov.pk.pestiscan.R;

/**
 * Location fixes from the platform LocationManager, from the GPS and network providers. Fetching
 * starts in the constructor and runs until abortLocationFetching; every fix goes to
 * locationFetched with the fix before it.
 */
public class SmartLocationManager implements LocationListener {

    /**
     * Request code of the permission request; BaseActivityLocation.onRequestPermissionsResult
     * handles it.
     */
    public static final int PERMISSION_REQUEST_CODE = 2000;

    private final Context mContext;
    private final LocationManagerInterface mLocationManagerInterface;
    private final long mLocationInterval;
    /**
     * Stays null when the permission was missing or the service was unavailable;
     * abortLocationFetching checks for that.
     */
    private LocationManager mLocationManager;
    /**
     * The last delivered fix, null until the first one arrives; it is updated only in
     * onLocationChanged.
     */
    private Location mPreviousLocation;

    /**
     * locationInterval is the minimum time between updates of each provider, in ms. taskId,
     * providerType, fastestLocationInterval, priority and apiType have no use with the platform
     * manager, which asks both providers at locationInterval whatever they are.
     */
    public SmartLocationManager(Context context, int taskId, LocationManagerInterface locationManagerInterface,
                                int providerType, long locationInterval, long fastestLocationInterval,
                                int priority, int apiType) {
        mContext = context;
        // The fields are assigned before startLocationFetching, because that method calls back
        // through mLocationManagerInterface and reads mLocationInterval.
        mLocationManagerInterface = locationManagerInterface;
        mLocationInterval = locationInterval;
        startLocationFetching();
    }

    /**
     * Without the permission the listener's onPermissionDenied is called; with neither provider
     * switched on, onLocationNotEnabled is called, and updates are still asked for so that fixes
     * arrive once a provider is switched on.
     */
    private void startLocationFetching() {
        if (!checkPermission(mContext)) {
            mLocationManagerInterface.onPermissionDenied(mContext.getString(R.string.access_fine_location));
            return;
        }
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        boolean enabled = false;
        // Both providers are asked, so fixes may alternate between them; each fix carries its own
        // provider and accuracy.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Providers the device lacks are skipped, since requesting updates from an unknown
            // provider throws IllegalArgumentException.
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                // A minimum distance of 0 metres makes movement no condition, so only
                // mLocationInterval limits how often fixes come.
                mLocationManager.requestLocationUpdates(provider, mLocationInterval, 0f, this, Looper.getMainLooper());
                // enabled becomes true if any requested provider is on; with GPS off and network
                // on it is true, so no prompt is raised.
                enabled |= mLocationManager.isProviderEnabled(provider);
            } catch (SecurityException e) {
                // A SecurityException skips only that provider, and the other one is still tried.
                e.printStackTrace();
            }
        }
        if (!enabled) {
            mLocationManagerInterface.onLocationNotEnabled(mContext.getString(R.string.enable_location));
        }
    }

    /**
     * Stops all updates. Safe to call more than once.
     */
    public void abortLocationFetching() {
        if (mLocationManager != null) {
            // One removeUpdates call stops both providers, because the same listener was
            // registered for each.
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * The fix goes to the listener with the previous fix, its provider and its accuracy in metres
     * as text.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // Fixes A then B give locationFetched(A, null, ...) and then locationFetched(B, A, ...).
        Location previous = mPreviousLocation;
        mPreviousLocation = location;
        mLocationManagerInterface.locationFetched(location, previous, location.getProvider(),
                String.valueOf(location.getAccuracy()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * True when ACCESS_FINE_LOCATION is granted.
     */
    public static boolean checkPermission(Context context) {
        // Only fine location is checked, although requestPermission also asks for coarse, so
        // coarse alone counts as not granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks an activity's user for the location permission (answer with PERMISSION_REQUEST_CODE).
     * Any other context cannot ask, so permissionManagerInterface hears of the denial at once.
     */
    public static void requestPermission(Context context, PermissionManagerInterface permissionManagerInterface) {
        if (context instanceof Activity) {
            // The answer arrives later in the activity's onRequestPermissionsResult, not through
            // permissionManagerInterface.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_CODE);
        } else if (permissionManagerInterface != null) {
            // A non-Activity context with a null permissionManagerInterface means the request is
            // dropped with no callback.
            permissionManagerInterface.onPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Opens the system page of this app, where its permissions can be granted.
     */
    public static void startInstalledAppDetailsActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the page; NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep the settings page off the back stack and out of the recents list once it is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Shows message with a Settings button (settingsListener) and a Cancel button
     * (cancelListener; null just closes the dialog).
     */
    public static void showLocationDeniedDialog(Context context, String message,
                                                DialogInterface.OnClickListener settingsListener,
                                                DialogInterface.OnClickListener cancelListener) {
        // Any exception while building or showing the dialog is printed and ignored, so the caller
        // goes on without a dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.settings), settingsListener)
                    .setNegativeButton(context.getString(R.string.cancel), cancelListener);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows message with a Settings button that opens the location settings, and a Cancel button.
     */
    public static void buildAlertMessageTurnOnLocationProviders(final Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No NEW_TASK flag is added here, unlike in
                            // startInstalledAppDetailsActivity, so context needs to be an Activity
                            // for this start.
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
