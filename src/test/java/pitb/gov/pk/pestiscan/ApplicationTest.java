/*
 * Checks under Robolectric that the app works straight after start: the preference store keeps a
 * value, and an Unsent record written through Sugar can be counted and read back. It also checks
 * that an exception handed to Constant.sendException leaves the device as a crash report, sent by
 * a started service, that carries the stack trace and the user's data.
 */
package pitb.gov.pk.pestiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import host.HostDevice;
import pitb.gov.pk.pestiscan.helpers.Constant;

import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.models.send.Unsent;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationStartsPreferencesAndSugarDatabase() {
        assertNotNull(AppPreference.getInstance());
        AppPreference.getInstance().put("key_language", "ur");
        assertEquals("ur", AppPreference.getInstance().getString("key_language", "en"));

        // The count of 1 holds only if each test begins with an empty Unsent table.
        new Unsent("https://submit.example/api_v9/save", "{}", null, "Day Start", "day_start",
                "2026-12-15 09:00:00").save();
        assertEquals(1, Unsent.count(Unsent.class));
        assertEquals("{}", Unsent.first(Unsent.class).getJsonData());
    }

    @Test
    public void aReportedExceptionReachesTheServerWithTheUsersData() throws Exception {
        HostDevice.prepare(HostDevice.IMEI);
        HostDevice.startToDashboard();
        Constant.sendException(new IllegalStateException("reported"));
        // Robolectric only records started services, so the test waits until the report's service
        // is queued and then runs it itself.
        HostDevice.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        HostDevice.runStartedServices();
        HostDevice.waitUntil(() -> !HostDevice.server().crashReports().isEmpty());
        // The report reaches the server form-encoded, so it is decoded before its KEY=value parts
        // are matched.
        String report = URLDecoder.decode(HostDevice.server().crashReports().get(0), "UTF-8");
        assertTrue(report, report.contains("STACK_TRACE=java.lang.IllegalStateException: reported"));
        assertTrue(report, report.contains("CUSTOM_DATA=user_obj={") && report.contains(HostDevice.IMEI));
    }
}
