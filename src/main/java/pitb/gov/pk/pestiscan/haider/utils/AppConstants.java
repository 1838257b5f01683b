/*
 * Holds app-wide constants, most of them grouped into nested classes of string keys and index
 * values, along with static helpers that use them. The helpers convert land area at 20 marlas per
 * kanal, build JSON payloads for network and user-change complaints, and save a filled form as an
 * Unsent record. Date helpers check whether a cached list is still valid, compute the next Sunday
 * deadline, and decide whether a weekly sync should run. Shared state is held in public static
 * mutable fields and in values read through AppPreference, using the yyyy-MM-dd HH:mm:ss pattern
 * that getSyncExpiryDateTime also produces.
 */
package pitb.gov.pk.pestiscan.haider.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.dbmodels.LandArea;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;
import pitb.gov.pk.pestiscan.models.send.Unsent;

/**
 * Nothing here is instantiated: every member is static, so the nested classes act as namespaces
 * that callers reach as AppConstants.Values.KANAL and so on.
 */
public class AppConstants {
    public static final double ONE_KANAL_IN_MARLAS = 20d;
    public static final String PDF = "pdf";
    /**
     * A public static mutable instance shared by every caller in the process; nothing in this
     * class reads or resets it.
     */
    public static SpinnerClassItem spinnerClassItem = new SpinnerClassItem();
    public static final String DOWNLOAD_NOTI_ENGLISH = "Download Notification";
    public static final String DOWNLOAD_NOTI_URDU = "نوٹیفکیشن ڈاؤن لوڈ";
    public static final String SEEN_NOTI_ENGLISH = "Seen Notification";
    public static final String SEEN_NOTI_URDU = "نوٹیفکیشن دیکھیں";
    public static final String SURVEY_TYPE = "Survey Type";
    public static final String SURVEY_TYPE_1ST = "1st Survey";
    public static final String KHASRA_DATA_COLLECTION_VARIETY = "Variety";
    /**
     * totalArea and addedArea are process-wide mutable counters that other code can write; this
     * class only declares them at zero.
     */
    public static double totalArea = 0;
    public static double addedArea = 0;
    public static final String IMAGE_LOCATION_SOURCE = "image_location";
    public static final String CROP_VARIETY_FILTER_VALUE = "Crop";
    public static final String MIX_CROP_VARIETY_FILTER_VALUE = "Mix Crop";
    public static final String DOUBLE_CROP_VARIETY_FILTER_VALUE = "Double Crop";
    public static final String ACREAGE_SURVEY = "Acreage Survey";

    /**
     * Only the exact two-character sequence space-hyphen becomes an underscore, so "Crop - Report"
     * becomes "crop_ report" and its remaining space is kept.
     */
    public static String getScreenTag(String screenName) {
        return screenName.replaceAll(" -", "_").toLowerCase();
    }

    /**
     * The marla part is the remainder after dividing by 20, so 45 marlas gives marla 5, while
     * kanal is the plain quotient 45 / 20 = 2.25.
     */
    public static LandArea getAreaInKanalAndMarlas(double totalMarlas) {
        LandArea landArea = new LandArea();
        landArea.setKanal(totalMarlas / ONE_KANAL_IN_MARLAS);
        landArea.setMarla(totalMarlas % ONE_KANAL_IN_MARLAS);
        return landArea;
    }

    /**
     * Each space and each hyphen becomes its own underscore, so "Acreage Survey" gives
     * "acreage_survey" and "Crop - Report" gives "crop___report".
     */
    public static String toUnderScoreAndSmallCase(String convertString) {
        return convertString.replaceAll(" ", "_").replaceAll("-", "_").toLowerCase();
    }

    /**
     * @param formName Name of Form to Store in Table
     * @param dataJson This Json should be In Format of Send Survey
     *                 Data Only. No Files and Other Things
     */
    public static void createUnsentObject(Context context, String formName, JSONObject dataJson, String[] selectedSpinnerCommaArray) {
        try {
            // A missing activity_type or form_type is stored as an empty string rather than
            // failing.
            String activityType = dataJson.has("activity_type") ? dataJson.getString("activity_type") : "";
            String formType = dataJson.has("form_type") ? dataJson.getString("form_type") : "";
            // app_data must be present: getJSONObject throws if it is missing, and the catch below
            // then skips saving entirely.
            String sentDate = dataJson.getJSONObject("app_data").has("date_time") ? dataJson.getJSONObject("app_data").getString("date_time") : "";

            String spinnerValues = "";
            if (selectedSpinnerCommaArray != null) {
                // prepend each value with a "|" separator into one string for database (last item ends up first)
                StringBuilder removableSpinnerValues = new StringBuilder();
                for (int i = 0; i < selectedSpinnerCommaArray.length; i++) {
                    // Each value is inserted in front with a trailing separator, so ["a","b","c"]
                    // builds "a|", then "b|a|", then "c|b|a|".
                    removableSpinnerValues.insert(0, "|").insert(0, selectedSpinnerCommaArray[i]);
                }
                spinnerValues = removableSpinnerValues.toString();
                // Drops the single trailing "|" left by the loop, turning "c|b|a|" into "c|b|a".
                spinnerValues = spinnerValues.substring(0, spinnerValues.length() - 1);
            }

            Unsent unsentItem = new Unsent(
                    formName,
                    dataJson.toString(),
                    spinnerValues,
                    activityType,
                    formType,
                    sentDate
            );
            // The toast is shown only after save returns, so the user sees confirmation only when
            // the record was written without an exception.
            unsentItem.save();
            Toast.makeText(context, "Form saved in unsent", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getNetworkComplaintJson(Context context, String message) {
        // data carries the user's text and appData is the outer envelope that gets returned,
        // holding app_data, form_type and data side by side.
        JSONObject data = new JSONObject();
        JSONObject appData = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            // The device IMEI is written under both imei_number and imei_no, presumably so either
            // key can be read.
            obj.put("imei_number", Utils.getDeviceIMEI(context));
            // The version values 9 and "2.1" are hard-coded and match the text that showAppInfo
            // displays.
            obj.put("app_version", 9);
            obj.put("app_version_number", "2.1");
            obj.put("imei_no", Utils.getDeviceIMEI(context));
            obj.put("location", PestScanApplication.getLocation());
            obj.put("date_time", Utils.getCurrentDateTime());
            data.put("text", message);
            appData.put("app_data", obj);
            appData.put("form_type", "network");
            appData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a JSONException, so a caller may receive an envelope missing the
        // keys that were not yet put.
        return appData;
    }

    public static JSONObject getChangeUserRequestComplaintJson(Context context, String userName, String cnic, String designationNo) {
        JSONObject data = new JSONObject();
        JSONObject appData = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("imei_number", Utils.getDeviceIMEI(context));
            obj.put("app_version", 9);
            obj.put("app_version_number", "2.1");
            obj.put("imei_no", Utils.getDeviceIMEI(context));
            obj.put("location", PestScanApplication.getLocation());
            obj.put("date_time", Utils.getCurrentDateTime());
            JSONObject objUserChange = new JSONObject();
            objUserChange.put("name", userName);
            objUserChange.put("cnic", cnic);
            objUserChange.put("designation", designationNo);
            // Unlike the network payload, text here holds a nested object with name, cnic and
            // designation instead of a plain string.
            data.put("text", objUserChange);
            appData.put("app_data", obj);
            appData.put("form_type", "user_change_request");
            appData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appData;
    }

    /**
     * String values compared against status fields in API responses.
     */
    public static class ApiStatusType {
        public static final String ERROR = "error";
        public static final String SUCCESS = "success";
    }

    /**
     * Named kinds of dependency between form fields, plus the English and Urdu labels for the
     * None, Others and Unknown choices.
     */
    public static class DependencyTypes {
        public static final String VISIBILITY = "Visibility";
        public static final String VISIBILITY_FILTER = "VisibilityFilter";
        public static final String VISIBILITY_AND_REMOVE = "VisibilityAndDialogRemove";
        public static final String LOOP = "Loop";
        public static final String FILTER = "Filter";
        public static final String FILTER_AND_REMOVE = "FilterAndDialogRemove";
        public static final String TEXTVIEW_VISIBILITY = "TextViewVisibility";
        public static final String TEXTVIEW_VISIBILITY_AND_REMOVE = "TextViewVisibilityAndDialogRemove";
        public static final int FOR_GROUP_VIEW = -2;
        public static final String NONE_ENG = "None";
        public static final String OTHER_ENG = "Others";
        public static final String UNKNOWN_ENG = "Unknown";

        public static final String NONE_URDU = "کوئی نہیں";
        public static final String OTHER_URDU = "ادرز";

    }

    /*
     * VISIBILITY LEVELS are ordered as DEFAULT_SHOW < DEPENDENCY_SHOW < LOOP
     */
    public static class VisibilityLevel {
        public static final int DEFAULT_SHOW = 1;
        public static final int DEPENDENCY_SHOW = 2;
        public static final int LOOP = 3;
    }

    /**
     * String identifiers for each kind of form widget.
     */
    public static class ViewTypes {
        public static final String EDITTEXT = "Edittext";
        public static final String DATE = "Date";
        public static final String SPINNER = "Spinner";
        public static final String SPINNER_WITH_SEARCH = "SpinnerWithSearch";
        public static final String TEXTVIEW_VALUE_FROM_DATABASE = "TextViewValueFromDatabase";
        public static final String RADIO_GROUP = "RadioGroup";
        public static final String GROUPVIEW = "Groupview";
        public static final String BUTTON_DIALOG = "ButtonDialog";
        public static final String LOCATION = "Location";
        public static final String MULTISELECT = "Multiselect";
        public static final String PICTURE = "Picture";
        public static final String MULTIPLE_PICTURE = "MultiplePicture";
    }

    public static class Values {
        public static final String LANGUAGE_ENG = "eng";
        public static final String LANGUAGE_URDU = "ur";
        public static final String KANAL = "Kanal";
        public static final String MARLA = "Marla";
        public static final String TO_DATE = "To Date";
        public static final String FROM_DATE = "From Date";
        public static final String SEASON = "Season";
        public static final String YEAR = "year";

        public static final String KANAL_1ST = "1st Kanal";
        public static final String MARLA_1ST = "1st Marla";

        public static final String KANAL_2ND = "2nd Kanal";
        public static final String MARLA_2ND = "2nd Marla";
        public static final String TAG_KHASRA_AREA = "khasra_actual_area";
        public static final String LABEL_KHASRA_AREA = "Total Area Of Khasra";
        public static final int LABEL_KHASRA_AREA_ID = 6;
        public static final String KHASRA_DATA_COLLECTION = "Khasra Data Collection";
        public static final String TO_DATE_EXPIRY_DATE = "Expiry Date of License";
        public static final String CASUAL_LEAVE = "Casual Leave";
        public static final String LEAVE_TYPE = "Select Leave Type";
        public static final String blockCharacterSet = "\\`~!@#$%^&*()-+={}[]|;:'<>?,./\"";

        public static final int DEFAULT_ID = 0;
        public static final int COTTON_ID = 1;
        public static final String COTTON_VARIETY_TAG = "variety";
        public static final String COTTON_PARENT_TAG = "crop";
        public static final String COTTON_VARIETY = "cotton_variety";
        public static final String VARIETY = "variety";
        public static final String KHASRA = "khasra";
        public static final String HUDBAST_NO_TEXT = "Hudbast No.";
        public static final String HUDBAST_NO = "HB No.";
        public static final String VILLAGE_AREA = "Village Area";

        public static final String DOUBLE_CROP = "Double Crop";
        public static final String KHASRA_NO = "Khasra No";
        public static final String DOUBLE_CROP_AREA_PARAM = "double_crop_area";

        public static final String LABEL_TOTAL_AREA = "Total Area Of Coverage";

        // Maps form display names to form types and back
        public static final HashMap<String, String> HASHMAP_FORM_TYPE = getHashMapWithFormType();

        /**
         * Every pair is put in both directions, so one lookup converts either way:
         * "acreage_survey" gives "Acreage Survey" and "Acreage Survey" gives "acreage_survey".
         */
        private static HashMap<String, String> getHashMapWithFormType() {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Network", "network");
            hashMap.put("network", "Network");
            hashMap.put("Acreage Survey", "acreage_survey");
            hashMap.put("acreage_survey", "Acreage Survey");
            hashMap.put("grower_opinion", "Grower Opinion Survey");
            hashMap.put("Grower Opinion Survey", "grower_opinion");
            hashMap.put("Cost Of Production", "cost_of_production");
            hashMap.put("cost_of_production", "Cost Of Production");
            hashMap.put("user_change_request", "User Change Request");
            hashMap.put("User Change Request", "user_change_request");
            hashMap.put("yield_estimation", "Yield Estimation Survey");
            hashMap.put("Yield Estimation Survey", "yield_estimation");
            hashMap.put("Cotton Plant Mapping", "cotton_plant_mapping");
            hashMap.put("cotton_plant_mapping", "Cotton Plant Mapping");
            hashMap.put("Village Boundary Demarcation", "village_boundary");
            hashMap.put("village_boundary", "Village Boundary Demarcation");
            hashMap.put("spectral_signature", "Spectral Signature Collection");
            hashMap.put("Spectral Signature Collection", "spectral_signature");

            return hashMap;
        }

    }

    /**
     * Integer result codes for khasra area checks.
     */
    public static class KhasraConstants {
        public static final int ERROR = -1;
        public static final int NO_KHASRA_SELECTED = -2;
        public static final int AREA_NOT_IN_RANGE = -3;
    }

    public static class Orientation {
        public static final String HORIZONTAL = "horizontal";
        public static final String VERTICAL = "vertical";
    }

    public static class EditTextFilter {

        public static class InputTypes {
            public static final String TEXT = "text";
            public static final String NAME = "textName";
            public static final String NUMBER = "textNumber";
            public static final String DECIMAL = "textDecimal";
        }

        public static class LINES {
            public static final String SINGLE_LINE = "singleline";
            public static final String MULTI_LINE = "multiline";
        }

        public static class ACTIONS {
            public static final String DONE = "actionDone";
            public static final String NEXT = "actionNext";
        }

    }

    public static class APIKEY {
        public static final String FORM_DATA = "data_string";
        public static final String IMAGE = "pictures";
    }

    /**
     * Positions inside per-view arrays; the edit-text group runs from 0 to 4 and the picture group
     * skips index 2.
     */
    public static class ArrayConstants {
        public static final int INDEX_EDIT_TEXT_LENGTH = 0;
        public static final int INDEX_EDIT_TEXT_INPUT_TYPE = 1;
        public static final int INDEX_EDIT_TEXT_LINE_TYPE = 2;
        public static final int INDEX_EDIT_TEXT_ACTION = 3;
        public static final int INDEX_EDIT_TEXT_WATCHER = 4;

        public static final int INDEX_PICTURE_TEXTVIEW = 0;
        public static final int INDEX_PICTURE = 1;
        public static final int INDEX_PICTURE_STATE_ON = 3;
        public static final int INDEX_PICTURE_STATE_OFF = 4;

        public static final int INDEX_SPINNER = 1;
        public static final int INDEX_SPINNER_TAG = 1;

        public static final int INDEX_DATE_TEXT = 1;

        public static final int INDEX_HORIZONTAL_VIEW = 1;

        public static final int INDEX_RADIO_GROUP = 1;
    }

    /**
     * SharedPreferences key names, read and written through AppPreference.
     */
    public static class PreferenceConstants {
        public static final String SELECTED_LANG = "key_language";
        public static final String KEY_STRUCTURE_VERSION = "structure_version";
        public static final String KEY_DB_VERSION = "db_version";
        public static final String KEY_STRUCTURE_SERVER = "structure_from_server";
        public static final String KEY_DATA_SERVER = "data_from_server";
        public static final String KEY_APP_INITIALIZED = "app_init";

        // Sync Fields
        public static final String KEY_SYNC_COMPLETE = "key_sync_complete";
        public static final String KEY_SYNC_COMPLETE_TIME = "key_sync_complete_time";

        public static final String KEY_DEVICE_TOKEN = "device_token";
        public static final String IS_DAY_STARTED = "is_day_started";

        public static final String LAST_LOCATION = "last_location";
        public static final String ALARM_TIME = "alarm_time";
        public static final String KEY_CAUSE_LIST_VALIDATED_TIME = "key_valid_sync_time";
    }

    /**
     * Single-letter codes marking whether a spinner gets an extra None choice, an Other choice, or
     * both.
     */
    public static class SpinnerAdditional {
        public static final String NONE = "n";
        public static final String OTHER = "o";
        public static final String BOTH_OTHER_NONE = "b";
    }

    public static class SpinnerValues {
        public static final String LOCAL = "Local";
        public static final String DATABASE = "Database";
    }

    public static boolean isCacheValid() {
        // An unset key defaults to an empty string, so the cache counts as invalid until a time
        // has been stored.
        String validCauseTime = AppPreference.getInstance().getString(PreferenceConstants.KEY_CAUSE_LIST_VALIDATED_TIME, "");

        if (validCauseTime.trim().length() == 0)
            return false;

        Date validCauseDateTime = AppConstants.getDateInFormatWithTime(validCauseTime);
        // The current time is formatted and then parsed with the same pattern, so both sides are
        // compared at whole-second precision.
        Date currentDateTime = AppConstants.getDateInFormatWithTime(DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString());

        // The cache stays valid up to and including the stored instant; for a stored Sunday
        // 23:59:59, it expires one second later.
        if (currentDateTime.getTime() <= validCauseDateTime.getTime())
            return true;
        else
            return false;
    }

    public static Date getDateInFormatWithTime(String date) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers get null for any string that does not match yyyy-MM-dd HH:mm:ss.
            return null;
        }
    }

    /**
     * Returns the next Sunday (today included) at 23:59:59, searching the current month and then the next one.
     *
     * @return date time in format yyyy-MM-dd HH:mm:ss
     */
    public static String getSyncExpiryDateTime() {
        Calendar date = Calendar.getInstance();
        // The starting month is recorded so the first scan can stop when stepping forward day by
        // day crosses into the next month.
        int initialMonth = date.get(Calendar.MONTH);

        while (true) {
            int weekDay = date.get(Calendar.DAY_OF_WEEK);

            // If today is already Sunday, it is returned at once with the time moved to 23:59:59.
            if (weekDay == Calendar.SUNDAY) {
                date.set(Calendar.HOUR_OF_DAY, 23);
                date.set(Calendar.MINUTE, 59);
                date.set(Calendar.SECOND, 59);
                return DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
            }

            // The date advances before the month check, so after the break it sits on the first
            // day of the following month.
            date.add(Calendar.DAY_OF_MONTH, 1);
            if (date.get(Calendar.MONTH) != initialMonth) {
                break;
            }
        }

        // Month following the initial one (January after December)
        int nextMonth = 0;
        // Calendar months run from 0 to 11, so December (11) wraps around to January, which is 0,
        // the default.
        if (initialMonth < 11) {
            nextMonth = initialMonth + 1;
        } else {
            date.add(Calendar.YEAR, 0);
        }

        // The second scan starts from the first of the next month. For example, if today is Friday
        // the 30th of a 31-day month, the first scan checks the 30th and 31st and breaks, and this
        // loop returns the 1st, a Sunday, at 23:59:59.
        while (true) {
            int weekDay = date.get(Calendar.DAY_OF_WEEK);

            if (weekDay == Calendar.SUNDAY) {
                date.set(Calendar.HOUR_OF_DAY, 23);
                date.set(Calendar.MINUTE, 59);
                date.set(Calendar.SECOND, 59);
                return DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
            }

            date.add(Calendar.DAY_OF_MONTH, 1);
            // Any seven consecutive days contain a Sunday, so this scan returns within the first
            // week of the next month.
            if (date.get(Calendar.MONTH) != nextMonth) {
                break;
            }
        }
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
    }

    // Wednesday
    public static boolean isWednesday() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
    }

    public static double getAreaInMarlas(double kanal, double marla) {
        // Inverse of getAreaInKanalAndMarlas: 2 kanal and 5 marla give 2 × 20 + 5 = 45 marlas.
        return (kanal * ONE_KANAL_IN_MARLAS) + marla;
    }


    public static boolean isShouldSync() {
        try {
            // The fallback is the current time, so when nothing is stored the day difference is
            // zero and the method returns false; the never-synced branch is reached only for a
            // stored blank string.
            String lastSyncedTime = AppPreference.getInstance().getString(AppConstants.PreferenceConstants.KEY_SYNC_COMPLETE_TIME,
                    Utils.getCurrentDateTime());
            if (lastSyncedTime != null && lastSyncedTime.trim().length() > 0) {
                // Get Current Date
                Calendar currentCalendar = Calendar.getInstance();
                // No locale is passed, so parsing uses the device's default locale and expects the
                // same pattern used when the time was stored.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date date = simpleDateFormat.parse(lastSyncedTime);
                Calendar calendarSyncDate = Calendar.getInstance();
                calendarSyncDate.setTime(date);

                // Calculate Difference in days between Sync Date and Current Date
                // Within 1 to 6 days, sync only on Monday; more than 6 days, always sync.
                long diff = (currentCalendar.getTimeInMillis() - calendarSyncDate.getTimeInMillis()) / (1000 * 60 * 60 * 24);
                // The millisecond gap is divided by a day's length with integer division, so 30
                // hours counts as 1 day. A gap of 1 to 6 days syncs only on Monday, over 6 days
                // always syncs, and zero or negative falls through to false.
                if (diff > 0 && diff <= 6) {
                    // Day names depend on the device locale, which is why the Urdu names for
                    // Monday are accepted along with the English one.
                    String day = (String) DateFormat.format("EEEE", currentCalendar);
                    return (day.equalsIgnoreCase("monday") || day.equalsIgnoreCase("پیر") || day.equalsIgnoreCase("سوموار"));
                } else if (diff > 6)
                    return true;
            } else {
                // Last Sync Never Occurred Before
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a stored time that will not parse, suppresses the sync rather
            // than forcing it.
            return false;
        }
        return false;
    }

    /**
     * @param context Context
     * @param helper  User Info of CURRENT LOGGED IN User
     */
    public static void showAppInfo(Context context, UserInfo helper, String imei) {
        // Create App Info
        String appInfo = context.getString(R.string.app_version_number) + " :9\n";
        // Builds four lines: version number, version name, the user's employee name, and the
        // passed-in IMEI, each shown as "label :value".
        appInfo += context.getResources().getString(R.string.app_version_name) + " :2.1\n";
        appInfo += context.getResources().getString(R.string.user_name) + " :" + helper.getEmpName() + "\n";
        // The IMEI comes from the caller instead of being read here, unlike the complaint builders
        // that call Utils.getDeviceIMEI.
        appInfo += context.getResources().getString(R.string.imei) + " :" + imei;

        // Show App Info Alert
        AlertDialogs.getInstance().showDialogOK(context, context.getResources().getString(R.string.app_info), appInfo, null, true);
    }
}
