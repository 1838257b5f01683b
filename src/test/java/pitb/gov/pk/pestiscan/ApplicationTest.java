package pitb.gov.pk.pestiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        new Unsent("https://submit.example/api_v9/save", "{}", null, "Day Start", "day_start",
                "2026-12-15 09:00:00").save();
        assertEquals(1, Unsent.count(Unsent.class));
        assertEquals("{}", Unsent.first(Unsent.class).getJsonData());
    }

    @Test
    public void aReportedExceptionGoesToAcrasSender() {
        Constant.sendException(new IllegalStateException("reported"));
        Intent[] started = new Intent[1];
        HostDevice.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals("org.acra.sender.SenderService", started[0].getComponent().getClassName());
    }
}
