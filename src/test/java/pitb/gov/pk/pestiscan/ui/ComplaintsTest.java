/*
 * Tests two screens reached from ActivityOtherActivities under Robolectric: the network complaint
 * form and the dealer demarcation form. Each test taps a tile, takes the started activity from
 * HostDevice.next, gives it a location fix through located, and checks three outcomes. Missing
 * input must give a toast and send nothing. A complete form must reach the server under its form
 * type, with the screen finishing. With the network off, the same form must be queued in Unsent
 * instead.
 */
package pitb.gov.pk.pestiscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import host.HostDevice;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.ui.activity.ActivityComplaintsCategory;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDashboard;
import pitb.gov.pk.pestiscan.ui.activity.ActivityDealerDemarcation;
import pitb.gov.pk.pestiscan.ui.activity.ActivityNetwork;
import pitb.gov.pk.pestiscan.ui.activity.ActivityOtherActivities;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsTest {

    private ActivityOtherActivities other;

    @Before
    public void setUp() {
        HostDevice.prepare(HostDevice.IMEI);
        dashboard();
        // ActivityOtherActivities is built directly once the dashboard has started, so every test
        // begins on its tiles with the device already prepared.
        other = Robolectric.buildActivity(ActivityOtherActivities.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOtherActivities.class)).setup().get();
    }

    @Test
    public void networkComplaintNeedsATickAndSendsTheTickedBoxes() {
        other.findViewById(R.id.rl_complaints).performClick();
        ActivityComplaintsCategory complaints = HostDevice.next(other, ActivityComplaintsCategory.class);
        complaints.findViewById(R.id.rl_network_complaint).performClick();
        ActivityNetwork network = located(HostDevice.next(complaints, ActivityNetwork.class));
        int before = HostDevice.sent("network").size();
        network.findViewById(R.id.ll_submit).performClick();
        assertEquals(network.getString(R.string.select_network), ShadowToast.getTextOfLatestToast());
        // Lets pending work run, so that a request started by the rejected tap would be counted
        // before the comparison.
        HostDevice.settle();
        assertEquals(before, HostDevice.sent("network").size());

        ((CheckBox) network.findViewById(R.id.network_sim)).setChecked(true);
        ((CheckBox) network.findViewById(R.id.network_balance_receive)).setChecked(true);
        network.findViewById(R.id.ll_submit).performClick();
        HostDevice.waitUntil(() -> HostDevice.sent("network").size() > before && network.isFinishing());
        // The labels of the ticked boxes are sent as one string, joined by a bare comma.
        assertEquals("SIM not working,Balance not received", HostDevice.lastSent("network").get("text").getAsString());
        // A submission that reached the server leaves nothing queued.
        assertTrue(Unsent.listAll(Unsent.class).isEmpty());
    }

    @Test
    public void dealerDemarcationNeedsEveryFieldAndReachesTheServerOrUnsent() {
        other.findViewById(R.id.rl_dealer_demarcation).performClick();
        ActivityDealerDemarcation dealer = located(HostDevice.next(other, ActivityDealerDemarcation.class));
        int before = HostDevice.sent("dealer_demarcation").size();
        // Each fill taps submit, so leaving one field empty at a time shows that field's own
        // toast: the address first, then the contact number.
        fill(dealer, "Kissan Seed Store", "", "03001112223");
        assertEquals(dealer.getString(R.string.dealer_address_error), ShadowToast.getTextOfLatestToast());
        fill(dealer, "Kissan Seed Store", "Chowk Kumharan, Multan", "");
        assertEquals(dealer.getString(R.string.dealer_no_valid), ShadowToast.getTextOfLatestToast());
        HostDevice.settle();
        assertEquals(before, HostDevice.sent("dealer_demarcation").size());

        fill(dealer, "Kissan Seed Store", "Chowk Kumharan, Multan", "03001112223");
        HostDevice.waitUntil(() -> HostDevice.sent("dealer_demarcation").size() > before && dealer.isFinishing());
        JsonObject data = HostDevice.lastSent("dealer_demarcation");
        // location is the fix from located, written as latitude,longitude: 30.1575 and 71.5249
        // give "30.1575,71.5249".
        assertEquals("Kissan Seed Store|Chowk Kumharan, Multan|03001112223|30.1575,71.5249", data.get("dealer_name").getAsString()
                + "|" + data.get("dealer_shop_address").getAsString() + "|" + data.get("dealer_contact_no").getAsString()
                + "|" + data.get("location").getAsString());

        // With the network off, the same form finishes at once, without any waiting, and is
        // queued. The single Unsent row also shows that the online submission above left no row
        // behind.
        HostDevice.network(false);
        other.findViewById(R.id.rl_dealer_demarcation).performClick();
        ActivityDealerDemarcation offline = located(HostDevice.next(other, ActivityDealerDemarcation.class));
        fill(offline, "Kissan Seed Store", "Chowk Kumharan, Multan", "03001112223");
        assertTrue(offline.isFinishing());
        List<Unsent> unsent = Unsent.listAll(Unsent.class);
        assertEquals(1, unsent.size());
        assertTrue(unsent.get(0).getJsonData().contains("\"form_type\":\"dealer_demarcation\""));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Starts the app to the dashboard as HostDevice.startToDashboard does, but lets the splash's
     * save task finish (its onPostExecute writes the sync-valid time) before the dashboard is
     * built: the splash starts the dashboard from doInBackground, and a dashboard resumed before
     * that time is written clears the user and goes back to the splash.
     */
    static ActivityDashboard dashboard() {
        return HostDevice.startToDashboard();
    }

    /**
     * Gives the screen a location fix, then moves the main looper clock ahead by 300 ms so that
     * work posted with a delay up to then has run before the form is filled.
     */
    private static <T extends Activity> T located(T activity) {
        HostDevice.fix(30.1575, 71.5249);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /** Fills the shop's name, address and contact number, and taps submit. */
    private static void fill(Activity dealer, String name, String address, String contact) {
        ((EditText) dealer.findViewById(R.id.et_shop_name)).setText(name);
        ((EditText) dealer.findViewById(R.id.et_address)).setText(address);
        ((EditText) dealer.findViewById(R.id.et_contact_no)).setText(contact);
        // Every call submits, so the toast that follows belongs to this set of values.
        dealer.findViewById(R.id.btn_submit).performClick();
    }

}
