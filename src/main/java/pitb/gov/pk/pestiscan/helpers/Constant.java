/*
 * Holds app-wide constants (form-type strings, endpoint paths, date patterns, preference keys) and
 * static helpers that run the working-day cycle. changeDayStatus records the day state and its
 * start time in AppPreference. createDailyAlarm schedules a wake-up broadcast to AlarmReceiver,
 * and checkingDayEnd compares the stored start with the clock to end the day or reschedule. Ending
 * a day stops LocationFetcherService, fetches coordinates asynchronously, turns a JsonObj into
 * JSON with Gson and queues it as an Unsent record. AppPreference.setInstance must run before any
 * helper here, because they call AppPreference.getInstance() without a null check.
 */
package pitb.gov.pk.pestiscan.helpers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.asynctasks.AsyncTaskFetchLocationCoordinates;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.location.LocationFetcherService;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.DayStartEnd;
import pitb.gov.pk.pestiscan.models.send.LocationTracker;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.receiver.AlarmReceiver;

public class Constant {


    public static final String NONE = "None";

    public static final String OTHER = "Others";
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int SIX = 6;
    public static final String POOR = "Poor";
    public static final String MODERATE = "Moderate";
    public static final String GOOD = "Good";
    public static final String EXCELLENT = "Excellent";
    /**
     * HTML line-break tag. With BOLD_START, BOLD_END and COLON, it is a markup fragment for
     * building HTML-formatted text.
     */
    public static final String BREAK_LINE = "<br/>";
    public static final String LOCATION_HEADING = "No location";
    public static final String LOCATION_DESC = "Location not fetched. Please try again later or save activity in draft.";
    public static final String MONDAY_URDU_SOAMVAR = "سوموار";
    public static final String MONDAY_URDU_PEER = "پیر";
    public static final String MONDAY_ENG = "monday";
    public static final String DAY_START_URDU = "ڈے سٹارٹ";
    public static final String DAY_START_ENG = "Day Start";
    public static final String DAY_END_URDU = "ڈے اینڈ";
    public static final String DAY_END_ENG = "Day End";
    /**
     * SimpleDateFormat pattern for the full weekday name, for example "Monday" in an English
     * locale.
     */
    public static final String FORMAT_DAY = "EEEE";
    public static final String SYNC_URL = "/get_structure";
    /**
     * Date-only pattern, identical to FORMAT_DATE_SERVER.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_SERVER = "yyyy-MM-dd";
    /**
     * Pattern used by every date-time parse in this class. HH is the 24-hour clock, so hours run
     * from 0 to 23.
     */
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final int MOBILE_NUMBER_LENGTH = 11;
    public static final int CNIC_LENGTH = 15;
    /**
     * Like SYNC_URL, this is a relative path with no BASE_URL prefix, unlike the endpoint
     * constants below.
     */
    public static final String URL_VERSION = "/get_current_code_version";
    public static final String BASE_URL = "https://server.example/api_v9";
    /**
     * Each endpoint below is BASE_URL plus a path, so changing BASE_URL moves all of them
     * together.
     */
    public static final String URL_REGISTER_DEVICE = BASE_URL + "/register_device";
    public static final String URL_SUBMIT = BASE_URL + "/save";
    public static final String URL_GET_NOTIFICATIONS = BASE_URL + "/get_notifications";
    public static final String URL_SEE_NOTIFICATIONS = BASE_URL + "/mark_seen_notification";
    public static final String URL_DOWNLOAD_NOTIFICATIONS = BASE_URL + "/mark_download_notification";
    public static final String URL_GET_PERFORMANCE_SUMMARY = BASE_URL + "/performance_summary";
    public static final String URL_GET_ATTENDANCE_SUMMARY = BASE_URL + "/show_attendance";
    public static final String URL_CRASH_REPORT = BASE_URL + "/crash_report";
    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String COMBINATION = "Combination";
    public static final String SINGLE = "Single";
    public static final String BOLD_START = "<b>";
    public static final String BOLD_END = "</b>";
    public static final String COLON = " : ";
    public static final int SELECT_ID = 0;


    /**
     * These values are data, not labels, including the "trail" spellings. Changing one changes the
     * form type that is stored or compared wherever it is used.
     */
    public static final String FORM_TYPE_TRIAL_FAILED = "trail_failed";

    public static final String FORM_TYPE_NEW_TRIAL = "new_trial";

    public static final String FORM_TYPE_EXISTING_TRIAL = "existing_trail";

    public static final String FORM_TYPE_RENEW_TRIAL = "renew_trial";

    public static final String FORM_TYPE_STATUS_OF_PESTICIDES_CASES = "pesticides_cases";

    public static final String FORM_TYPE_EFFICACY_TRIAL = "efficacy";

    public static final String FORM_TYPE_CONFISCATED_MATERIAL = "confiscated_material";

    public static final String FORM_TYPE_SITE_SELECTION = "site_selection";

    public static final String FORM_TYPE_FIR_REGISTRATION = "fir_registration";

    public static final String FORM_TYPE = "form_type";

    public static final String DECIMAL = ".";


    public static final String IMEI_HARDCODED = "352870071481931"; // ***** HARDCODED IMEI ****


    public static final String ACRA_USER_OBJ = "user_obj";


    public static final String LABEL_ON_APPEARANCE = "On Appearance";
    public static final String LABEL_TPS = "T, P, S";


//      ********************************************************* LANGUAGE


    public static String ENGLISH_LANGUAGE = "eng";
    /**
     * Non-final statics, so any code can reassign them at runtime.
     */
    public static String URDU_LANGUAGE = "ur";
    public static String EMPTY_STRING = "";
    /**
     * Set by changeDayStatus(false) to the start time of the day that just ended, before that
     * value is cleared from preferences. It stays empty until then and lives only as long as the
     * process.
     */
    public static String START_TIME = "";

    // ************************************************************* AUTO DAY END

    private static final String AUTO_DAY_END_TIME = " 21:57:00";



// ************************************************************* ALARM FIRE TIME SETTINGS

    public static String pakistan_standard_time = "Pakistan Standard Time";
    /**
     * Zone identifiers for the same UTC+5 offset, in display-name, tz-database and GMT-offset
     * forms.
     */
    public static String asia_zone = "Asia/Karachi";
    public static String gmt_plus_5 = "GMT+05:00";

    public static final boolean isDebug = false;
    public static final boolean isAutomaticTime = false;
    public static final boolean isToCrash = false; // To check crash of app


    // __________________________________________________ FORMS TITLE

    public static final String FORM_TYPE_USER_PROFILE = "user_profile_details";
    public static final String FORM_TYPE_USER_PROFILE_TITLE_EN = "User Details";
    public static final String FORM_TYPE_USER_PROFILE_TITLE_UR = "صارف کی تفصیلات";

    public static final String FORM_TYPE_USER_PROMOTION = "user_promotion";
    public static final String FORM_TYPE_USER_PROMOTION_TITLE_EN = "User Promotion";
    public static final String FORM_TYPE_USER_PROMOTION_TITLE_UR = "صارف کی پروموشن";

    public static final String FORM_TYPE_USER_TRANSFER = "user_transfer";
    public static final String FORM_TYPE_USER_TRANSFE_TITLE_EN = "User Transfer";
    public static final String FORM_TYPE_USER_TRANSFE_TITLE_UR = "صارف کی منتقلی";

    public static final String FORM_TYPE_CHANGE_USER_REQUEST = "user_change_request";

    public static final String FORM_TYPE_NETWORK = "network";

    public static final String FORM_TYPE_PESTICIDE_MONITORING_SYSTEM = "pesticide_monitoring_system";

    public static final String FORM_TYPE_PEST_SCOUTING = "pest_scouting";

    public static final String FORM_TYPE_STATUS_OF_PESTICIDE_CASES = "status_of_pesticide_cases";

    /**
     * Priority levels in ascending order, so a larger number means higher priority.
     */
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;

    public static final int ZERO = 0;
    /**
     * Negative sentinel ids, kept apart from SELECT_ID and ZERO.
     */
    public static final int ID_OTHERS = -1;
    public static final int ID_NONE = -2;
    public static final int HUNDRED = 100;

    /**
     * Builds a day_start or day_end payload with the app metadata. A null or empty dateTime uses
     * the current time. Any other value gets " 21:57:00" appended, so it must be date-only:
     * "yyyy-MM-dd" becomes "yyyy-MM-dd 21:57:00", which then matches FORMAT_DATE_TIME.
     */
    public static JSONObject getDayJson(boolean isDayStart, Context context, String dateTime) throws JSONException {

        JsonObj jsonObj = new JsonObj();
        String startDayFormType = isDayStart ? "day_start" : "day_end";
        jsonObj.setFormType(startDayFormType);
        jsonObj.setAppData(getAppDetails(context));

        DayStartEnd dayStartEndModal = new DayStartEnd();
        dayStartEndModal.setDate((dateTime == null || dateTime.equals("")) ? Utils.getCurrentDateTime() : dateTime + AUTO_DAY_END_TIME);

        jsonObj.setData(dayStartEndModal);

        // Serialising with Gson and parsing the result turns the model into an org.json object. A
        // JSONException propagates to the caller.
        JSONObject jsonObject = new JSONObject(new Gson().toJson(jsonObj));
        return jsonObject;
    }

    /**
     * Schedules one non-repeating RTC_WAKEUP broadcast to AlarmReceiver. Before 18:00 it fires at
     * 17:59:00 today, and from 18:00 on at 23:59:00 today. For example, a call at 10:xx targets
     * 17:59:00 and a call at 19:xx targets 23:59:00. Milliseconds keep their current value. A call
     * during 23:59 gives a time already past, which AlarmManager delivers right away.
     */
    public static void createDailyAlarm(Context context) {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        if (hourOfDay < 18) {
            // These three calls write back the current date fields, so the date stays today; only
            // the time fields change.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 00);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 00);
        }

        // Request code 1 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call. A
        // new schedule therefore replaces the previous one, and cancelDailyAlarm can match it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancels only if the PendingIntent equals the one from createDailyAlarm: the same request
     * code 1 and the same AlarmReceiver component.
     */
    public static void cancelDailyAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }


    /**
     * Returns true only when it starts the day-end path. ALARM_TIME holds the day's start
     * date-time, and an empty value means no day is running. Two parses are used: one reads the
     * hour, and one compares dates only. A ParseException is printed and the method falls through.
     * While IS_DAY_STARTED is true, it then makes sure LocationFetcherService is running.
     */
    public static boolean checkingDayEnd(Context context) {
        String alarmTime = AppPreference.getInstance().getString(Constant.PreferenceConstants.ALARM_TIME, "");
        if (!alarmTime.equals("")) {
            try {

                Date currentDate = new SimpleDateFormat(Constant.FORMAT_DATE_TIME).parse(Utils.getCurrentDateTime());
                Date startDate = new SimpleDateFormat(Constant.FORMAT_DATE_TIME).parse(alarmTime);

                // Formats to "HH:mm" so the hour can be split off as an integer.
                String currentTime = new SimpleDateFormat("HH:mm").format(currentDate);
                String startTime = new SimpleDateFormat("HH:mm").format(startDate);

                // SimpleDateFormat.parse(String) stops after the matched prefix and ignores the
                // trailing time, so the two Dates below hold midnight of their days.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                currentDate = format.parse(Utils.getCurrentDateTime());
                startDate = format.parse(alarmTime);

                Integer currentHours = Integer.parseInt(currentTime.split(":")[0]);
                Integer recordHours = Integer.parseInt(startTime.split(":")[0]);

                // Same calendar day as the start (or an earlier clock date). The day ends only if
                // it started before 22:00 and it is now 22:00 or later. For example, a start at
                // 09:xx and now 22:30 ends the day. A start at 22:10 and now 23:00 reschedules the
                // alarm instead.
                if (currentDate.compareTo(startDate) <= 0) {
                    if (recordHours < 22 && (currentHours >= 22 && currentHours <= 24)) {
                        doDayEndAtAlarmTrigger(context, alarmTime);
                        return true;
                    } else {
                        // Cancelling first and then creating replaces any pending alarm with one
                        // computed from the current hour.
                        cancelDailyAlarm(context);
                        createDailyAlarm(context);
                    }
                } else {
                    // The start fell on an earlier date, so a day left open overnight is ended.
                    doDayEndAtAlarmTrigger(context, alarmTime);
                    // True is returned even if doDayEndAtAlarmTrigger finds IS_DAY_STARTED false
                    // and does nothing.
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Reached when there is no start time, when a parse fails, or after rescheduling.
        if (AppPreference.getInstance().getBoolean(PreferenceConstants.IS_DAY_STARTED, false)) {
            if (!isMyServiceRunning(context, LocationFetcherService.class)) {
                context.startService(new Intent(context, LocationFetcherService.class));
            }
        }
        return false;
    }

    /**
     * The IS_DAY_STARTED guard means a repeated trigger finds the flag already cleared by
     * setDayEnd and does nothing, with no second toast or second queued payload.
     */
    public static void doDayEndAtAlarmTrigger(Context context, String alarmTimeStr) {

        if (AppPreference.getInstance().getBoolean(PreferenceConstants.IS_DAY_STARTED, false)) {
            Toasty.warning(context, context.getResources().getString(R.string.day_ended)).show();
            setDayEnd(context, alarmTimeStr);
        }
    }

    /**
     * changeDayStatus(false) runs first, so the flag and the start time are cleared and START_TIME
     * is captured before any asynchronous work. The alarm and the tracking service are then
     * stopped. The coordinates list arrives in the callback.
     */
    private static void setDayEnd(Context context, String alarmTimeStr) {

        changeDayStatus(false);
        cancelDailyAlarm(context);
        context.stopService(new Intent(context, LocationFetcherService.class));

        new AsyncTaskFetchLocationCoordinates(true, context, list -> {
            // alarmTimeStr is the start date-time. getDayEndJson reduces it to the date and
            // appends the fixed end time.
            JSONObject jsonObject = getDayEndJson(true, context, alarmTimeStr, list);
            // Queued as an Unsent record rather than sent at once, with isActivityCall false. The
            // "Day_End" broadcast follows the save.
            Constant.createUnsentObject(Constant.URL_SUBMIT, jsonObject.toString(), "POST", context.getResources().getString(R.string.day_end), Utils.getCurrentDateTime(), false);
            context.sendBroadcast(new Intent("Day_End"));
        }).execute();
    }

    /**
     * Matches by fully qualified class name against every entry from getRunningServices.
     * Integer.MAX_VALUE requests the whole list. On newer Android versions, this call reports only
     * the app's own services.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When starting, it stores true and the current date-time as ALARM_TIME. When ending, it
     * copies ALARM_TIME into START_TIME before writing "" over it, so that read must stay ahead of
     * the final put.
     */
    public static void changeDayStatus(boolean isDayStarted) {
        AppPreference.getInstance().put(PreferenceConstants.IS_DAY_STARTED, isDayStarted);
        if (!isDayStarted){
            START_TIME = AppPreference.getInstance().getString(Constant.PreferenceConstants.ALARM_TIME, "");
        }
        AppPreference.getInstance().put(PreferenceConstants.ALARM_TIME, isDayStarted ? Utils.getCurrentDateTime() : "");
    }

    /**
     * Returns true when the start is at or after the end, with both values parsed using
     * FORMAT_DATE_TIME. Any exception, including a parse failure or null input, is printed and
     * gives false. For example, equal strings give true.
     */
    public static boolean isAfterDate(String startDateStr, String endDateStr) {

        SimpleDateFormat format = new SimpleDateFormat(Constant.FORMAT_DATE_TIME);
        try {
            Date endDate = format.parse(endDateStr);
            Date startDate = format.parse(startDateStr);

            return startDate.after(endDate) || startDate.equals(endDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Shared key names for AppPreference. ALARM_TIME holds the day-start date-time written by
     * changeDayStatus(true), and it is empty when no day is running.
     */
    public class PreferenceConstants {
        public static final String IS_DAY_STARTED = "is_day_started";
        public static final String ALARM_TIME = "alarm_time";
        public static final String NOTIFICATION_COUNT = "notification_count";
        public static final String LAST_LOCATION = "last_location";
        public static final String SERVER_VERSION = "server_version";
        public static final String KEY_LANGUAGE = "key_language";
        public static final String TRAIL_LOCAL_ID = "trail_id_local";
    }

    /**
     * Wraps the tracked coordinates in a day_end payload. The date comes from dateTime reduced to
     * date-only plus " 21:57:00" when isAutoDayEnd is true, and from the current time otherwise,
     * in which case dateTime goes unused.
     */
    public static JSONObject getDayEndJson(boolean isAutoDayEnd, Context context, String dateTime, ArrayList<LocationCoordinates> locationTrackerArrayList) throws JSONException {

        JsonObj jsonObj = new JsonObj();
        jsonObj.setAppData(getAppDetails(context));
        jsonObj.setFormType("day_end");

        LocationTracker locationTracker = new LocationTracker();
        locationTracker.setLocationTrackerArrayList(locationTrackerArrayList);

        if (dateTime != null && dateTime.length() > 0)
            dateTime = Utils.changeFormat(Constant.FORMAT_DATE_TIME, Constant.FORMAT_DATE, dateTime);

        if (isAutoDayEnd) {
            locationTracker.setDate(dateTime + AUTO_DAY_END_TIME);
        } else {
            locationTracker.setDate(Utils.getCurrentDateTime());
        }

        jsonObj.setData(locationTracker);

        JSONObject jsonObject = new JSONObject(new Gson().toJson(jsonObj));
        return jsonObject;
    }

    /**
     * Sends a caught exception to ACRA's reporter without rethrowing it.
     */
    public static void sendException(Exception e) {
        ACRA.getErrorReporter().handleException(e);
    }


    /**
     * Builds the metadata attached to every payload. The version is fixed at 9 and "2.1", and the
     * location and end location both come from PestScanApplication.getLocation(). Employee and
     * area fields are filled only when the first stored UserInfo has a non-blank empId; otherwise
     * they stay unset.
     */
    public static AppData getAppDetails(Context context) {

        UserInfo userInfo = UserInfo.first(UserInfo.class);

        AppData appData = new AppData();
        appData.setAppVersion(9);
        appData.setAppVersionNumber("2.1");
        appData.setDateTime(Utils.getCurrentDateTime());
        appData.setImeiNumber(Utils.getDeviceIMEI(context));
        appData.setLocation(PestScanApplication.getLocation());
        appData.setEndLocation(PestScanApplication.getLocation());
        if (userInfo != null && userInfo.getEmpId() != null && userInfo.getEmpId().trim().length() > 0) {
            appData.setEmpId(userInfo.getEmpId());
            appData.setEmpDivision(userInfo.getEmpDivision());
            appData.setEmpDivisionId(userInfo.getEmpDivisionId());
            appData.setEmpDistrict(userInfo.getEmpDistrict());
            appData.setEmpDistrictId(userInfo.getEmpDistrictId());
            appData.setEmpTehsil(userInfo.getEmpTehsil());
            appData.setEmpTehsilId(userInfo.getEmpTehsilId());
        }
        return appData;
    }

    /**
     * Same as the one-argument form, plus the given start location and an empty image location.
     */
    public static AppData getAppDetails(Context context, String startLocation) {

        UserInfo userInfo = UserInfo.first(UserInfo.class);

        AppData appData = new AppData();
        appData.setAppVersion(9);
        appData.setAppVersionNumber("2.1");
        appData.setImageLocation("");
        appData.setStartLocation(startLocation);
        appData.setDateTime(Utils.getCurrentDateTime());
        appData.setImeiNumber(Utils.getDeviceIMEI(context));
        appData.setLocation(PestScanApplication.getLocation());
        appData.setEndLocation(PestScanApplication.getLocation());
        if (userInfo != null && userInfo.getEmpId() != null && userInfo.getEmpId().trim().length() > 0) {
            appData.setEmpId(userInfo.getEmpId());
            appData.setEmpDivision(userInfo.getEmpDivision());
            appData.setEmpDivisionId(userInfo.getEmpDivisionId());
            appData.setEmpDistrict(userInfo.getEmpDistrict());
            appData.setEmpDistrictId(userInfo.getEmpDistrictId());
            appData.setEmpTehsil(userInfo.getEmpTehsil());
            appData.setEmpTehsilId(userInfo.getEmpTehsilId());
        }
        return appData;
    }

    public static AppData getAppDetails(Context context, String startLocation, String imageLocation) {

        UserInfo userInfo = UserInfo.first(UserInfo.class);

        AppData appData = new AppData();
        appData.setAppVersion(9);
        appData.setAppVersionNumber("2.1");
        appData.setStartLocation(startLocation);
        appData.setDateTime(Utils.getCurrentDateTime());
        appData.setImeiNumber(Utils.getDeviceIMEI(context));
        appData.setLocation(PestScanApplication.getLocation());
        appData.setEndLocation(PestScanApplication.getLocation());
        // A null image location becomes "" rather than leaving the field unset.
        if (imageLocation != null) {
            appData.setImageLocation(imageLocation);
        } else {
            appData.setImageLocation("");
        }
        if (userInfo != null && userInfo.getEmpId() != null && userInfo.getEmpId().trim().length() > 0) {
            appData.setEmpId(userInfo.getEmpId());
            appData.setEmpDivision(userInfo.getEmpDivision());
            appData.setEmpDivisionId(userInfo.getEmpDivisionId());
            appData.setEmpDistrict(userInfo.getEmpDistrict());
            appData.setEmpDistrictId(userInfo.getEmpDistrictId());
            appData.setEmpTehsil(userInfo.getEmpTehsil());
            appData.setEmpTehsilId(userInfo.getEmpTehsilId());
        }
        return appData;
    }


    /**
     * Saves the request as an Unsent record for later sending. The overloads differ only in the
     * extra flags they pass to the constructor.
     */
    public static void createUnsentObject(String urlPath, String json, String methodType, String callTitle, String createdAt) {
        Unsent unsent = new Unsent(urlPath, json, methodType, callTitle, createdAt);
        unsent.save();
    }

    public static void createUnsentObject(String urlPath, String json, String methodType, String callTitle, String createdAt, boolean isActivityCall) {
        Unsent unsent = new Unsent(urlPath, json, methodType, callTitle, createdAt, isActivityCall);
        unsent.save();
    }

    public static void createUnsentObject(String urlPath, String json, String methodType, String callTitle, String createdAt, boolean isActivityCall, boolean isUpdateObject) {
        Unsent unsent = new Unsent(urlPath, json, methodType, callTitle, createdAt, isActivityCall, isUpdateObject);
        unsent.save();
    }


    /**
     * The title fills two constructor slots. The last argument is createdAt in epoch milliseconds,
     * parsed with FORMAT_DATE_TIME, and it is 0 if parsing fails.
     */
    public static void createDraftObject(String title, String createdAt, String jsonData, String formType) {
        DraftObject draftObject = new DraftObject(title, formType, title, createdAt, jsonData, Constant.getTimeInMiliSecond(createdAt,
                Constant.FORMAT_DATE_TIME));
        draftObject.save();
    }

    /**
     * Parses the date with the given pattern and returns epoch milliseconds in the device's
     * default time zone. A ParseException is printed and the method returns 0.
     */
    public static long getTimeInMiliSecond(String date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {

            Date date1 = formatter.parse(date);
            return date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
