/*
 * Records when the screen is created and, on request, pairs that moment with the current one in an
 * ActivityDuration; both times are text from Utils.getCurrentDateTime.
 */
package pitb.gov.pk.pestiscan;

import android.os.Bundle;
import android.support.annotation.Nullable;

import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;

/**
 * Notes when the screen was created, so a form can report how long it was worked on.
 */
public class BaseDurationActivity extends BaseActivity {

    /**
     * "yyyy-MM-dd HH:mm:ss", set in onCreate.
     */
    private String activityStartTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set on every onCreate and is not saved in the Bundle, so after the activity is
        // recreated (for example on rotation) the duration counts from the new creation.
        activityStartTime = Utils.getCurrentDateTime();
    }

    /**
     * A duration from the screen's creation to now, or null before onCreate.
     */
    public ActivityDuration makeActivityDurationObj() {
        if (activityStartTime == null) {
            return null;
        }
        return new ActivityDuration(activityStartTime, Utils.getCurrentDateTime());
    }
}
