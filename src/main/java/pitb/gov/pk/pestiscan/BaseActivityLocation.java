/*
 * Base for screens that need the device position. initLocationFetching checks for or requests the
 * location permission and creates a SmartLocationManager that reports back through the
 * LocationManagerInterface callbacks here. Each fix is stored in
 * PestScanApplication.mCurrentLocation, which the whole app shares, and this activity's first fix
 * is also kept as startLocation. A permission result comes back through
 * onRequestPermissionsResult, which retries on grant, and onStop aborts fetching.
 */
package pitb.gov.pk.pestiscan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import pitb.gov.pk.pestiscan.location.LocationManagerInterface;
import pitb.gov.pk.pestiscan.location.PermissionManagerInterface;
import pitb.gov.pk.pestiscan.location.SmartLocationManager;

public class BaseActivityLocation extends BaseDurationActivity implements LocationManagerInterface {
    /**
     * The last spinner created by fetchingLocationDialog. Hiding dismisses only this latest one.
     */
    private ProgressDialog locationDialog;
    private static final String LOG_TAG = "BaseActivityLocation";
    /**
     * Set once, from the first fix, as "lat,lng" and not overwritten by later fixes.
     */
    public String startLocation = null;
    public String endLocation = null;
    /**
     * Request code used when asking Google Play services to resolve a connection failure.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    public SmartLocationManager mLocationManager;

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        PestScanApplication.mCurrentLocation = location;
        if (startLocation == null)
            startLocation = location.getLatitude() + "," + location.getLongitude();
        String text = "PestScanApplication{" +
                "mCurrentLocation=" + PestScanApplication.mCurrentLocation.toString() +
                PestScanApplication.mCurrentLocation.toString() +

                '}';
        Log.v(LOG_TAG, text);
    }

    @Override
    public void onLocationNotEnabled(String taskName) {

        SmartLocationManager.buildAlertMessageTurnOnLocationProviders(context, taskName);
    }

    @Override
    public void onPermissionDenied(String taskName) {

        // The dialog's positive action opens this app's system details page so that the user can
        // grant the permission there. No negative action is passed.
        SmartLocationManager.showLocationDeniedDialog(context, taskName, (dialog, which) -> SmartLocationManager.startInstalledAppDetailsActivity(context), null);
    }

    @Override
    public void onLocationFetchingFailed(int failReason, ConnectionResult missingConnectionResult) {
        // Only reason 1 is handled, and only when the ConnectionResult offers a resolution, which
        // is then started for a result. Any other reason, and any result without a resolution, is
        // ignored.
        switch (failReason) {
            case 1:
                if (missingConnectionResult.hasResolution()) {
                    // Try to resolve error
                    try {
                        // Start an Activity that tries to resolve the error
                        missingConnectionResult.startResolutionForResult(BaseActivityLocation.this, CONNECTION_FAILURE_RESOLUTION_REQUEST);

                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above the manager is created only when permission is already granted.
     * Otherwise the permission request starts and its result arrives in
     * onRequestPermissionsResult; a denial there opens the app details page. Below API 23
     * permissions are granted at install, so the manager is created directly. Any exception is
     * logged and leaves mLocationManager unchanged.
     */
    public void initLocationFetching(Context context) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (SmartLocationManager.checkPermission(context)) {
                    mLocationManager = new SmartLocationManager(
                            context,
                            1,
                            this,
                            0, 2000L,
                            1000L, 1,
                            2
                    );

                } else {
                    SmartLocationManager.requestPermission(context, new PermissionManagerInterface() {
                        @Override
                        public void onPermissionDenied(String permissionName) {
                            SmartLocationManager.startInstalledAppDetailsActivity(context);
                        }
                    });
                }
            } else {
                mLocationManager = new SmartLocationManager(
                        context,
                        1,
                        this,
                        0, 2000L,
                        1000L, 1,
                        2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Fetching is aborted when the screen stops. Nothing here restarts it, so resuming updates
        // needs another call to initLocationFetching.
        super.onStop();
        if (mLocationManager != null)
            mLocationManager.abortLocationFetching();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. An empty result array, as after an interrupted
        // request, is treated as a denial.
        if (requestCode == SmartLocationManager.PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationFetching(context);
            } else {
                SmartLocationManager.showLocationDeniedDialog(context, "Location permission is compulsory for Accessing location.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmartLocationManager.startInstalledAppDetailsActivity(context);
                    }
                }, null);
            }
        }

    }

    /**
     * true builds and shows a new spinner on each call; false dismisses the last one, if any. The
     * back key and outside touches cannot close it; Cancel dismisses it and finishes the activity.
     */
    public void fetchingLocationDialog(boolean show) {
        if (show) {
            locationDialog = new ProgressDialog(this);
            locationDialog.setMessage(getString(R.string.location_progress));
            locationDialog.setIndeterminate(true);
            locationDialog.setCanceledOnTouchOutside(false);
            locationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            locationDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            locationDialog.setCancelable(false);
            locationDialog.show();
        } else if (locationDialog != null) {
            locationDialog.dismiss();
        }

    }
}
