/*
 * Records accurate device positions from a started background service and saves them in batches of
 * five. A SmartLocationManager created in onCreate delivers fixes to locationFetched, which keeps
 * the newest two as "lat,lng" strings. A Timer started in onCreate inspects them every 10 seconds.
 * It buffers a fix only on the day given by the "alarm_time" preference, and only when the fix
 * differs from the previous one and from the "last_location" preference. onStartCommand replaces
 * the buffer each time, and onDestroy stops the timer and updates and saves what is left.
 */
package pitb.gov.pk.pestiscan.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;

public class LocationSendingService extends Service implements LocationManagerInterface {
    private static final String LOG_TAG = "LocationSendingService";
    /**
     * The two newest accepted fixes; the timer thread reads them and locationFetched writes them.
     * Both are null until a fix with accuracy of 50 m or better arrives.
     */
    private String mNewLocation, mOldLocation;
    private Timer mTimer;
    private static final long SERVICE_PERIOD = 10 * 1000;

    private SmartLocationManager smartLocationManager;
    /**
     * Records since the last batch save; it is not reset by onStartCommand.
     */
    private int count=0;
    private ArrayList<LocationCoordinates> coordinates;


    @Override
    public void onCreate() {
        super.onCreate();
        initLocationFetching();
        funcInOnCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command replaces the buffer without saving it or resetting count, so up to
        // four unsaved entries are dropped. Example: with count 3, a new start command empties the
        // buffer, and the next two records bring count to 5 and save only those two.
        coordinates = new ArrayList<>();
        Log.e("service", "onStartCommand Called");
        return START_STICKY;
    }


    private void funcInOnCreate() {
        // check if mTimer exist and create one if not exist
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "ok");

                    if (mNewLocation != null) {
                        // The check is skipped until the first fix arrives, and also when the
                        // latest two fixes match.
                        if (!mNewLocation.equals(mOldLocation)) {
                            Log.e(LOG_TAG, mNewLocation);
                            // mOldLocation is not updated here, so an unchanged fix reaches this
                            // point on every tick. The persisted last_location, set after each
                            // record, stops duplicates, including after a restart.
                            String lastLocation = AppPreference.getInstance().getString("last_location", "");

                            String alarmTime = AppPreference.getInstance().getString("alarm_time","");

                            if (!mNewLocation.equals(lastLocation) && alarmTime!=null&&!alarmTime.equals("")) {
                                String datetime = Utils.getCurrentDateTime();
                                try{
                                    Date today =new SimpleDateFormat("yyyy-MM-dd").parse(Utils.getCurrentDate());
                                    // Parsing with yyyy-MM-dd drops any trailing time, so equality
                                    // below means the same calendar day. A malformed value throws
                                    // ParseException and skips this tick.
                                    Date alarmDate =new SimpleDateFormat("yyyy-MM-dd").parse(alarmTime);
                                   // only record coordinates on the day the alarm is set for
                                   if(today.compareTo(alarmDate)==0) {

                                       Log.e(LOG_TAG, mNewLocation + "---" + lastLocation + "---" + datetime);
                                       coordinates.add(new LocationCoordinates(mNewLocation, datetime));
                                       AppPreference.getInstance().put("last_location", mNewLocation);
                                       count++;
                                       // A transaction is written every fifth record; for example,
                                       // 12 records give two saves of five, and 2 wait for
                                       // onDestroy.
                                       if (count == 5) {
                                           LocationCoordinates.saveInTx(coordinates);
                                           coordinates = new ArrayList<>();
                                           count = 0;
                                       }
                                   }
                                }catch (ParseException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }, 10000, SERVICE_PERIOD);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void initLocationFetching() {


        if (smartLocationManager == null) {
            try {
                smartLocationManager = new SmartLocationManager(
                        this,
                        1,
                        this,
                        0,
                        (long) 2e3, (long)1e3, 0,
                        2
                );
            } catch (Exception e) {
                // If construction throws, no manager exists, no fixes are delivered and the timer
                // never records.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        try {
            count = 0;
            if (mTimer != null)
                mTimer.cancel();
            if (smartLocationManager != null)
                smartLocationManager.abortLocationFetching();
            // Writes the remaining partial batch after the timer and location updates are stopped.
            LocationCoordinates.saveInTx(coordinates);
            coordinates = new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // Accuracy is a radius in meters; coarser fixes are ignored entirely.
        if (location.getAccuracy() <= 50.0f) {
            mOldLocation = mNewLocation;
            mNewLocation = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
        }
    }

    /**
     * Failures are not handled, so the service stays alive without receiving fixes.
     */
    @Override
    public void onPermissionDenied(String permissionNameString) {

    }

    @Override
    public void onLocationNotEnabled(String locationNameString) {

    }

    @Override
    public void onLocationFetchingFailed(int resultCode, ConnectionResult connectionResult) {

    }
}
