/*
 * Drives the app's start-up under Robolectric through HostDevice. Each test prepares the host for
 * an IMEI, launches the splash screen, answers its dialog and follows the started activities to
 * the dashboard. It then checks the screen text and the rows stored locally. Later tests use
 * HostDevice.startToDashboard to reach a synced dashboard, then exercise the drawer menu, the back
 * button and the location prompt.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.models.parse.Crop;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Every test starts from the registered IMEI; a test that needs a different device calls
        // prepare again, which replaces this one.
        HostDevice.prepare(HostDevice.IMEI);
    }

    @Test
    public void firstStartOfARegisteredDeviceSyncsAndOpensTheDashboard() {
        SplashActivity splash = HostDevice.launch();
        // The positive answer lets the start go on; by the time the dashboard opens, the
        // assertions below expect user, tehsil and crop rows to be stored.
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        ActivityDashboard dashboard = HostDevice.next(splash, ActivityDashboard.class);
        // The user's name is looked for on the splash screen itself, not on the dashboard.
        assertTrue(HostDevice.screenText(splash).contains("Muhammad Asif"));
        assertEquals("Muhammad Asif", UserInfo.first(UserInfo.class).getEmpName());
        assertTrue(Tehsil.count(Tehsil.class) > 0);
        assertTrue(Crop.count(Crop.class) > 0);
        assertTrue(HostDevice.screenText(dashboard).contains("Pest Scouting"));
    }

    @Test
    public void anUnknownDeviceSeesTheServersMessageAndNothingIsSaved() {
        HostDevice.prepare("000000000000001");
        SplashActivity splash = HostDevice.launch();
        HostDevice.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The server's refusal arrives asynchronously, so the test waits for the dialog text
        // rather than asserting at once; after it, no user row exists and the splash has started
        // nothing.
        HostDevice.waitUntil(() -> HostDevice.dialogText().contains("not registered"));
        assertEquals(0, UserInfo.count(UserInfo.class));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterStartWithTheNetworkOffOpensTheDashboardFromStoredData() {
        // The first start stores the synced data; with the network then off, a fresh launch must
        // reach the dashboard from storage alone.
        HostDevice.startToDashboard();
        HostDevice.network(false);
        ActivityDashboard dashboard = HostDevice.next(HostDevice.launch(), ActivityDashboard.class);
        assertTrue(HostDevice.screenText(dashboard).contains("Pest Scouting"));
    }

    @Test
    public void changingTheLanguageRestartsTheAppInUrdu() {
        ActivityDashboard dashboard = HostDevice.startToDashboard();
        navigate(dashboard, R.id.nav_change_language);
        // Answering the language dialog with the negative button makes the dashboard restart the
        // app through the splash, which opens a new dashboard.
        HostDevice.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        SplashActivity splash = HostDevice.next(dashboard, SplashActivity.class);
        ActivityDashboard urdu = HostDevice.next(splash, ActivityDashboard.class);
        // Checking both the localized resource and an Urdu word shows the resources really
        // switched, not only that the string resolves.
        assertTrue(HostDevice.screenText(urdu).contains(urdu.getString(R.string.pest_scouting)));
        assertTrue(HostDevice.screenText(urdu).contains("پیسٹ"));
    }

    @Test
    public void aboutShowsVersionUserAndImeiAndBackAsksBeforeLeaving() {
        ActivityDashboard dashboard = HostDevice.startToDashboard();
        navigate(dashboard, R.id.nav_about);
        String about = HostDevice.dialogText();
        // Version, user name and IMEI must all appear in the single text of the About dialog.
        assertTrue(about.contains(":9") && about.contains("Muhammad Asif") && about.contains(HostDevice.IMEI));

        // Back only raises the exit confirmation, so the dashboard must not be finishing while
        // that dialog is unanswered.
        dashboard.onBackPressed();
        assertTrue(HostDevice.dialogText().contains(dashboard.getString(R.string.exit_message)));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void withLocationOffTheLocationDialogShows() {
        ActivityDashboard dashboard = HostDevice.startToDashboard();
        LocationManager locationManager = dashboard.getSystemService(LocationManager.class);
        // GPS is turned off before a second dashboard is built, so that instance's setup finds
        // location disabled and shows the prompt that is read as the latest dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(ActivityDashboard.class).setup();
        assertTrue(HostDevice.dialogText().contains(dashboard.getString(R.string.automatic_location)));
    }

    /**
     * Fires a drawer item as if it were tapped, then idles the main looper so the dialogs or
     * activities it posts exist before the caller asserts.
     */
    private static void navigate(ActivityDashboard dashboard, int item) {
        NavigationView navigationView = dashboard.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
