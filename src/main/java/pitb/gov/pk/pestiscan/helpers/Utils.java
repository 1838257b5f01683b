/*
 * Collects stateless static helpers for the screens. Date text is always formatted and parsed with
 * Locale.ENGLISH, so digits and month names stay the same whatever the app language. The date
 * picker reports each chosen day in both a sending format and a showing format. The other methods
 * check input text, read device and system settings, or open dialogs and other apps. Nothing is
 * cached, and each call builds its own SimpleDateFormat.
 */
package pitb.gov.pk.pestiscan.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import org.acra.ACRA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pitb.gov.pk.pestiscan.R;

/**
 * Static helpers shared by the screens: dates, the date picker, text checks, device and settings
 * checks.
 */
public class Utils {

    /**
     * Format of the date the picker hands back for sending and saving.
     */
    private static final String FORMAT_DATE_POST = "yyyy-MM-dd";
    /**
     * Format of the date the picker hands back for showing. The form engine saves that text in
     * drafts and reads it back with this pattern (ViewFunctions.createDateView).
     */
    private static final String FORMAT_DATE_DISPLAY = "MMM, dd yyyy";
    /**
     * Shared by getCurrentDateTime and so by both ends of an ActivityDuration, which keeps the
     * start and end times in one layout.
     */
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Characters isSpecialCharAvailable rejects. Letters of any script, digits, spaces and the
     * punctuation of names, addresses and numbers (, . - / ( ) # & ' :) are allowed.
     */
    private static final String SPECIAL_CHARACTERS = "~`!@$%^*_+={}[]|\\;\"<>?";

    /**
     * The picker's listener: onDatePicked(date, displayDate) gets the picked day as "yyyy-MM-dd"
     * (the value to send or save) and as "MMM, dd yyyy" (the text to show).
     */
    public interface DatePickerInterface extends pitb.gov.pk.pestiscan.haider.library.interfaces.DatePickerInterface {
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime() {
        // A new SimpleDateFormat is made per call, because that class keeps parsing state and is
        // not thread-safe.
        return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.ENGLISH).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(FORMAT_DATE_POST, Locale.ENGLISH).format(new Date());
    }

    /**
     * Rewrites date from one pattern to another, e.g. ("yyyy-MM-dd", "MMM d, yyyy", "2019-03-05")
     * gives "Mar 5, 2019". Text that does not parse with fromFormat is returned unchanged.
     */
    public static String changeFormat(String fromFormat, String toFormat, String date) {
        if (date == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default: with "yyyy-MM-dd" to "yyyy-MM-dd",
            // "2019-13-05" becomes "2020-01-05" rather than being returned unchanged.
            Date parsed = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Parses date with format, or returns null when it does not parse.
     */
    public static Date stringToDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            // Only ParseException is turned into null; a null format throws NullPointerException
            // from the SimpleDateFormat constructor.
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same moment years later (earlier for a negative count).
     */
    public static Date addYear(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day when it must: Feb 29, 2020 plus one year gives Feb 28, 2021.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /**
     * A date-time in format shown with its weekday, e.g. "2019-03-05 14:30:00" with
     * "yyyy-MM-dd HH:mm:ss" gives "Tuesday, Mar 5, 2019 2:30 PM". Text that does not parse is
     * returned unchanged.
     */
    public static String getDayFromDateTime(String dateTime, String format) {
        // The pattern "h:mm a" gives a 12-hour clock, and the result is English text whatever the
        // app language.
        return changeFormat(format, "EEEE, MMM d, yyyy h:mm a", dateTime);
    }

    /**
     * A key such as "total_visits" as words with capitals: "Total Visits".
     */
    public static String getCamelCaseString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Splits on runs of underscores and whitespace. A leading underscore still yields an empty
        // first piece, which is skipped below, and split drops trailing empty pieces; "
        // TOTAL__visits " gives "Total Visits".
        for (String word : text.trim().split("[_\\s]+")) {
            if (word.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // Only the first letter of each word is upper-cased and the rest is lower-cased, so
            // "GPS_status" becomes "Gps Status".
            builder.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH))
                    .append(word.substring(1).toLowerCase(Locale.ENGLISH));
        }
        return builder.toString();
    }

    /**
     * The extension of a file name or URL without the dot, e.g. "pdf" for ".../a.pdf", or "" when
     * there is none.
     */
    public static String getExt(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        // The query is cut off first, so "a.pdf?v=1.2" gives "pdf" and not "2".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * The same device, plan and CNIC always give the same identifier.
     */
    public static String makeUniqueIdentifier(String imei, String planNo, String cnic) {
        // The parts are joined as they are, and a null part appears as the text "null"; ("123",
        // "7", "35201") gives "123_7_35201".
        return imei + "_" + planNo + "_" + cnic;
    }

    /**
     * True when the field holds something other than spaces.
     */
    public static boolean isTextFilled(TextView textView) {
        // Each step is checked for null, so a missing view or missing text counts as not filled.
        return textView != null && textView.getText() != null
                && textView.getText().toString().trim().length() > 0;
    }

    /**
     * True when text holds a character of SPECIAL_CHARACTERS, i.e. when the text is to be
     * rejected.
     */
    public static boolean isSpecialCharAvailable(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // The first rejected character ends the scan: "Lahore #5" passes, while "a;b" is
            // rejected at ';'.
            if (SPECIAL_CHARACTERS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The check for names: true when text has at least one letter and only letters (of any
     * script), spaces, dots and hyphens, i.e. when the name is acceptable.
     */
    public static boolean isValidName(String text) {
        if (text == null) {
            return false;
        }
        boolean hasLetter = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (!Character.isWhitespace(c) && c != '.' && c != '-'
                    && Character.getType(c) != Character.NON_SPACING_MARK) {
                return false;
            }
        }
        return hasLetter;
    }

    /**
     * Picker for a day up to today.
     */
    public static void showDatePicker(Context context, final pitb.gov.pk.pestiscan.haider.library.interfaces.DatePickerInterface datePickerInterface) {
        // Passing false for allowFutureDates with no maxDate caps the picker at the current
        // moment.
        showDatePicker(context, datePickerInterface, null, null, false);
    }

    /**
     * Picker for a day from minDate up to today.
     */
    public static void showDatePicker(Context context, final pitb.gov.pk.pestiscan.haider.library.interfaces.DatePickerInterface datePickerInterface, Date minDate) {
        showDatePicker(context, datePickerInterface, minDate, null, false);
    }

    /**
     * Picker for a day up to today when upToToday (a date of work done), else for any day (a date
     * ahead, such as an expiry date or a leave).
     */
    public static void showDatePicker(boolean upToToday, Context context, final pitb.gov.pk.pestiscan.haider.library.interfaces.DatePickerInterface datePickerInterface) {
        // upToToday is inverted into allowFutureDates for the five-argument form.
        showDatePicker(context, datePickerInterface, null, null, !upToToday);
    }

    /**
     * Opens a date picker on today (or on minDate when that is later). minDate and maxDate may be
     * null; with no maxDate the last day is today unless allowFutureDates. A picked day is passed
     * to datePickerInterface as ("yyyy-MM-dd", "MMM, dd yyyy"); cancelling calls nothing.
     */
    public static void showDatePicker(Context context, final pitb.gov.pk.pestiscan.haider.library.interfaces.DatePickerInterface datePickerInterface,
                                      Date minDate, Date maxDate, boolean allowFutureDates) {
        Calendar initial = Calendar.getInstance();
        // The picker opens on minDate only when minDate lies in the future; otherwise it opens on
        // now.
        if (minDate != null && minDate.after(initial.getTime())) {
            initial.setTime(minDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The current time of day stays on picked, but both formats show only the date, so
                // the time never reaches the listener.
                picked.set(year, month, dayOfMonth);
                Date date = picked.getTime();
                datePickerInterface.onDatePicked(
                        new SimpleDateFormat(FORMAT_DATE_POST, Locale.ENGLISH).format(date),
                        new SimpleDateFormat(FORMAT_DATE_DISPLAY, Locale.ENGLISH).format(date));
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));

        if (minDate != null) {
            // Limits are set after construction through the dialog's DatePicker, whose setMinDate
            // and setMaxDate take epoch milliseconds.
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        } else if (!allowFutureDates) {
            // The cap is the moment the dialog opens, so a dialog left open past midnight still
            // ends at the day it was opened.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    /**
     * The device IMEI (the device id before Android 8), or "" without the READ_PHONE_STATE
     * permission or when the system gives none.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI(Context context) {
        // Checked first because the TelephonyManager calls below throw SecurityException without
        // this permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // getImei exists only from API 26; on older systems, or when getImei returns
                    // null, getDeviceId is tried instead.
                    imei = telephonyManager.getImei();
                }
                if (imei == null) {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (SecurityException e) {
            // A SecurityException leaves imei null, so the method returns "" rather than failing.
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean checkLocationProviderEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS counts, so a device with network location on but GPS off gives false.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when the date and time are taken from the network (Settings.Global.AUTO_TIME).
     */
    @SuppressWarnings("deprecation")
    public static boolean isTimeAutomatic(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Settings.Global is read from API 17 and Settings.System before it; a missing value
            // reads as 0, which means not automatic.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    /**
     * Returns true when a language is already stored under "key_language". Otherwise asks for one
     * on activity and returns false; the chosen button's listener then stores it and goes on.
     */
    public static boolean isLoadLanguageSettings(Context context, Activity activity,
                                                 DialogInterface.OnClickListener englishListener,
                                                 DialogInterface.OnClickListener urduListener) {
        // Same key as LocaleHelper, and any non-empty stored value counts as chosen.
        String language = AppPreference.getInstance().getString("key_language", "");
        if (language != null && language.length() > 0) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(context.getString(R.string.select_language))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.english), englishListener)
                .setNegativeButton(context.getString(R.string.urdu), urduListener);
        AlertDialog dialog = builder.create();
        // Cancelable is turned off on both the builder and the dialog, so back or an outside tap
        // cannot close it and leave no language stored.
        dialog.setCancelable(false);
        dialog.show();
        return false;
    }

    /**
     * Opens this app's page in the Play Store app, or in the browser without it.
     */
    public static void redirectPlaystore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This is the fallback when no app handles the market scheme; if no browser exists
            // either, nothing opens and only a stack trace is printed.
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!(context instanceof Activity)) {
                browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(browser);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds a key and value to the custom data of later crash reports. Before ACRA is set up this
     * only logs.
     */
    public static void setACRAValues(String key, String value) {
        try {
            // Any exception is swallowed, not only the one thrown before ACRA is set up, so adding
            // report data never breaks the caller.
            ACRA.getErrorReporter().putCustomData(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the soft keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, a fresh View stands in so getWindowToken has an object to be
            // called on.
            view = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
