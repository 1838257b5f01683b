/*
 * Application class that sets up the Sugar ORM database, the AppPreference singleton and ACRA
 * crash reporting once per process, and holds the latest device location for all screens. ACRA
 * sends the fields listed in the annotation and shows a toast on a crash. The report endpoint is
 * read back from the annotation at start-up and passed through NetworkManager.redirect before use.
 */
package pitb.gov.pk.pestiscan;

import android.app.Application;
import android.location.Location;

import com.orm.SugarContext;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.config.ConfigurationBuilder;

import java.net.URL;

import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.network.NetworkManager;

@ReportsCrashes(
        formUri = "https://api.example/api_v9/crash_report",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text,
        socketTimeout = 5 * 60 * 1000,

        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.TOTAL_MEM_SIZE,
                ReportField.BUILD_CONFIG,
                ReportField.REPORT_ID,
                ReportField.USER_APP_START_DATE,
                ReportField.BRAND,
                ReportField.INSTALLATION_ID,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT

        }
)
public class PestScanApplication extends Application {

    // Written by BaseActivityLocation.locationFetched. It stays null until the first fix in this
    // process.
    public static Location mCurrentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        initApplication();
    }

    private void initApplication() {
        try {
            // These steps run before any activity starts. An exception in one is logged and the
            // steps after it are skipped.
            SugarContext.init(this);
            AppPreference.setInstance(this);
            // Reports go to the server that the app's other requests go to (NetworkManager.redirect).
            String formUri = PestScanApplication.class.getAnnotation(ReportsCrashes.class).formUri();
            ACRA.init(this, new ConfigurationBuilder(this).setFormUri(NetworkManager.redirect(new URL(formUri)).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only in emulated processes, so on a real device the
        // database is closed only when the process dies.
        SugarContext.terminate();
    }



    // Returns "lat,lng" from the last fix, or an empty string when there has been none.
    public static String getLocation() {
        if (mCurrentLocation != null) {
            return mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude();
        } else {
            return "";
        }
    }

    // True exactly when no fix has been stored yet.
    public static boolean isLocationEmpty() {
        return getLocation() == null || getLocation().equals("");
    }

}
