/*
 * Stand-in for the host's part of each run: on a device every start of the app is a new process.
 * Robolectric runs many tests in one class loader, so what a library keeps once per process
 * outlives the test's app; ACRA's (set by ACRA.init in the app's onCreate, which does nothing when
 * called again) is cleared here before each test's app is created, so that its reports are written
 * and sent with the app of the run.
 */
package host;

import org.acra.ACRA;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        for (String field : new String[]{"mApplication", "configProxy", "errorReporterSingleton"}) {
            ReflectionHelpers.setStaticField(ACRA.class, field, null);
        }
    }
}
