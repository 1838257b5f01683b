/*
 * Collects accurate device positions while running as a started background service, and stores
 * them in batches. onCreate builds a SmartLocationManager that reports fixes to locationFetched,
 * which keeps the two newest fixes as "lat,lng" strings. A Timer, also started in onCreate, checks
 * those strings every 10 seconds. It buffers a fix only when it differs from the previous fix and
 * from the "last_location" preference, and only on the day named by the "alarm_time" preference.
 * The buffer is written with LocationCoordinates.saveInTx every five entries and once more in
 * onDestroy, which also stops the timer and location updates.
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

public class LocationFetcherService extends Service implements LocationManagerInterface {
    private static final String LOG_TAG = "LocationFetcherService";
    /**
     * Newest and previous accepted fixes as "lat,lng" strings. locationFetched writes them and the
     * timer task reads them on the Timer's own thread; both stay null until the first fix with
     * accuracy of 50 m or better.
     */
    private String mNewLocation, mOldLocation;
    private Timer mTimer;
    /**
     * Gap between timer runs in milliseconds; the first run is also delayed by 10000 ms.
     */
    private static final long SERVICE_PERIOD = 10 * 1000;

    private SmartLocationManager smartLocationManager;
    /**
     * Entries added since the last save; reaching 5 triggers a batch save.
     */
    private int count=0;
    /**
     * Pending LocationCoordinates not yet saved; null until onStartCommand runs.
     */
    private ArrayList<LocationCoordinates> coordinates;


    @Override
    public void onCreate() {
        super.onCreate();
        // Location updates start before the timer, so fixes can arrive during the timer's first 10
        // s delay.
        initLocationFetching();
        funcInOnCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The buffer is created on the first start command and kept across later ones.
        if (coordinates == null) {
            coordinates = new ArrayList<>();
        }
        Log.e("service", "onStartCommand Called");
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null Intent, which this method does not read.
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

                    // Nothing is recorded until a fix arrives, or when the two newest fixes are
                    // the same string.
                    if (mNewLocation != null) {
                        if (!mNewLocation.equals(mOldLocation)) {
                            Log.e(LOG_TAG, mNewLocation);
                            // The timer never updates mOldLocation, so the same fix can pass the
                            // check above on several ticks. Comparing with the stored
                            // last_location, which is updated after each record, stops it being
                            // recorded twice, even across service restarts.
                            String lastLocation = AppPreference.getInstance().getString("last_location", "");

                            String alarmTime = AppPreference.getInstance().getString("alarm_time","");

                            // An empty or missing alarm_time turns recording off entirely.
                            if (!mNewLocation.equals(lastLocation) && alarmTime!=null&&!alarmTime.equals("")) {
                                String datetime = Utils.getCurrentDateTime();
                                try{
                                    Date today =new SimpleDateFormat("yyyy-MM-dd").parse(Utils.getCurrentDate());
                                    // SimpleDateFormat.parse reads only the leading
                                    // year-month-day, so both values become midnight of their day
                                    // and any time after the date is ignored. A value not starting
                                    // with that pattern throws ParseException, and the tick
                                    // records nothing.
                                    Date alarmDate =new SimpleDateFormat("yyyy-MM-dd").parse(alarmTime);
                                   // only record coordinates on the day the alarm is set for
                                   if(today.compareTo(alarmDate)==0) {

                                       Log.e(LOG_TAG, mNewLocation + "---" + lastLocation + "---" + datetime);
                                       coordinates.add(new LocationCoordinates(mNewLocation, datetime));
                                       AppPreference.getInstance().put("last_location", mNewLocation);
                                       count++;
                                       // Example: the 5th record saves all five entries in one
                                       // transaction and starts a new buffer; records 6 and 7 wait
                                       // for the next batch or for onDestroy.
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


        // The guard keeps a single manager if this method is called again.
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
                // A failure here leaves smartLocationManager null, so locationFetched is never
                // called, mNewLocation stays null and the timer records nothing.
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
            // Saves the last partial batch, fewer than five entries, after the timer is cancelled
            // so that no further ticks are scheduled.
            LocationCoordinates.saveInTx(coordinates);
            coordinates = new ArrayList<>();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // Location.getAccuracy is a radius in meters; fixes less precise than 50 m are dropped
        // without touching the stored pair.
        if (location.getAccuracy() <= 50.0f) {
            mOldLocation = mNewLocation;
            // Example: latitude 31.5 and longitude 74.3 become "31.5,74.3"; the earlier value is
            // moved to mOldLocation first.
            mNewLocation = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
        }
    }

    /**
     * Permission, settings and connection failures are ignored, so the service keeps running
     * without fixes and the timer records nothing.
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
