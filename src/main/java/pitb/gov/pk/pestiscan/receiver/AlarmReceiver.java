/*
 * Runs Constant.checkingDayEnd whenever the broadcast arrives; any exception it throws is caught
 * and printed, so a failing check does not crash the receiver.
 */
package pitb.gov.pk.pestiscan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pitb.gov.pk.pestiscan.helpers.Constant;

/**
 * Fired by the day-end alarm that Constant.createDailyAlarm sets. It runs the same day-end check
 * as the dashboard's onResume: the day is ended if it is due, otherwise the alarm is set again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Constant.checkingDayEnd(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
