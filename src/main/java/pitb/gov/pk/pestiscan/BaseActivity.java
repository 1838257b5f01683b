/*
 * Shared base for the app's screens. On create it asks Firebase for the messaging token and
 * registers it with the server when it differs from the stored one. On every resume it checks that
 * location providers, automatic time and the expected time zone are on, and shows a blocking
 * dialog that leads to system settings when one is not. It registers for system-notification
 * events on resume and unregisters in onDestroy, so broadCastEvent can react to an approval
 * notification by opening the unsent-items screen or by wiping sync data and restarting at the
 * splash screen. Subclasses also use its toast, loader, error-dialog, action-bar and language
 * helpers, which rely on the context field set in onCreate and onResume.
 */
package pitb.gov.pk.pestiscan;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.listener.ChangeEvents;
import pitb.gov.pk.pestiscan.listener.EventObserver;
import pitb.gov.pk.pestiscan.listener.EventsListeners;
import pitb.gov.pk.pestiscan.listener.ListenerCategory;
import pitb.gov.pk.pestiscan.location.LocationFetcherService;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.network.NetworkManager;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;
import pitb.gov.pk.pestiscan.ui.activity.SplashActivity;
import pitb.gov.pk.pestiscan.ui.activity.UnsentActivity;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, EventObserver {

    /**
     * Screen size in pixels. Both stay 0 until setDimensions is called, so getHeight and getWidth
     * return 0 before that.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Subclasses can set this to false so that showLocationSettingsDialog shows nothing.
     */
    public boolean checkLocationProvidersEnable = true;
    /**
     * When false, onResume skips the whole location, date-time and time-zone check.
     */
    public boolean checkSettingsEnabled = true;
    /**
     * These values are the ones showToast accepts as its type; any other value shows nothing.
     */
    public static final int TYPE_NORMAL = 4;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    /**
     * Kept so that the location and automatic-time prompts do not stack: a new dialog is built
     * only when the previous one is null or no longer showing.
     */
    private AlertDialog alertDateTimeDialog = null;
    private AlertDialog locationDialog = null;
    /**
     * Points at this activity and is set in onCreate and again in onResume. The dialogs built from
     * it and the network check in the token callback depend on it being set.
     */
    public Context context;


    /**
     * Reads the display metrics once. The stored values are not refreshed anywhere else, so call
     * this again after a configuration change.
     */
    public void setDimensions() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The token fetch starts on every activity creation, but the callback contacts the server
        // only when the token differs from the stored one.
        runFCMTokenFetching();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            context = this;
            // The settings check runs before listener registration. An exception in either is only
            // logged, so the resume still completes.
            if (checkSettingsEnabled) {
                checkAutomaticDateTimeLocation();
            }
            // Registration is repeated on every resume and undone only in onDestroy.
            if (EventsListeners.getInstance() != null) {
                EventsListeners.getInstance().registerListeners(this, ListenerCategory.SYSTEM_NOTIFICATIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventsListeners.getInstance().unRegisterListener(this, ListenerCategory.SYSTEM_NOTIFICATIONS);
    }

    /**
     * Sets the title, the home/logo visibility, the up-arrow visibility and the icon resource. It
     * does nothing when the activity has no support action bar.
     */
    public void setActionBar(String title, int iconId, boolean logoFlag, boolean icon) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayShowHomeEnabled(logoFlag);
            getSupportActionBar().setDisplayHomeAsUpEnabled(icon);
            getSupportActionBar().setIcon(iconId);
        }
    }

    /**
     * Same as the overload above, but leaves the icon unchanged.
     */
    public void setActionBar(String heading, boolean logoVisiblity, boolean icon) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(heading);
            getSupportActionBar().setDisplayShowHomeEnabled(logoVisiblity);
            getSupportActionBar().setDisplayHomeAsUpEnabled(icon);
        }
    }

    /**
     * Empty default so that subclasses can pass this activity as a click listener and override
     * only what they need.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Get the height of the screen in pixels
     *
     * @return screenHeight
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Get the width of the screen in pixels
     *
     * @return screenWidth
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * The up arrow calls onBackPressed when this activity is not embedded in a parent. Otherwise
     * NavUtils navigates up to the parent declared for this activity in the manifest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getParent() == null) {
                    onBackPressed();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("deprecation")
    private void updateResourcesLegacy(Context context, String language) {

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLayoutDirection(locale);

        resources.updateConfiguration(configuration,
                resources.getDisplayMetrics());
    }


    /**
     * Each type maps to one Toasty style with a long duration and, except for the normal style,
     * its icon. A failure while showing the toast is logged and swallowed.
     */
    public void showToast(String message, int type) {
        switch (type) {
            case TYPE_NORMAL:
                try {
                    Toasty.normal(this, message, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SUCCESS:
                try {
                    Toasty.success(this, message, Toast.LENGTH_LONG, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_WARNING:
                try {
                    Toasty.warning(this, message, Toast.LENGTH_LONG, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ERROR:
                try {
                    Toasty.error(this, message, Toast.LENGTH_LONG, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Shows a dialog that cannot be cancelled. Its OK button repeats the message as an error
     * toast, calls Utils.redirectPlaystore and, if finish is true, closes this activity. The
     * builder uses the context field, so call this only after onCreate.
     */
    public void showErrorDialog(final String message, final boolean finish) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            showToast(message, TYPE_ERROR);
                            Utils.redirectPlaystore(BaseActivity.this);
                            if (finish) {
                                finish();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the two-argument form, but the OK action depends on error_code. error_code must
     * not be null, because equals is called on it when OK is pressed, outside this method's try
     * block.
     */
    public void showErrorDialog(final String message, final boolean finish, final String error_code) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            showToast(message, TYPE_ERROR);
                            // With finish set, codes 7, 13 and 14 run clearUserInactiveData and
                            // close every activity in the task, while 2, 5, 4 and any other code
                            // finish only this activity. Code 14 also calls
                            // Utils.redirectPlaystore whether finish is set or not.
                            if (error_code.equals("7")) {
                                if (finish) {
                                    clearUserInactiveData();
                                    ActivityCompat.finishAffinity(BaseActivity.this);
                                }
                            } else if (error_code.equals("13")) {
                                if (finish) {
                                    clearUserInactiveData();
                                    ActivityCompat.finishAffinity(BaseActivity.this);
                                }
                            } else if (error_code.equals("2")) {
                                if (finish) {
                                    finish();
                                }
                            } else if (error_code.equals("5")) {
                                if (finish) {
                                    finish();
                                }
                            } else if (error_code.equals("4")) {
                                if (finish) {
                                    finish();
                                }
                            } else if (error_code.equals("14")) {
                                Utils.redirectPlaystore(BaseActivity.this);
                                if (finish) {
                                    clearUserInactiveData();
                                    ActivityCompat.finishAffinity(BaseActivity.this);
                                }
                            } else {
                                if (finish) {
                                    finish();
                                }
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows at most one prompt per call, in this order of priority: location providers off, then
     * automatic time off. Once both checks pass, every remaining branch runs checkExactTimeZone,
     * whatever the automatic time and time-zone settings read.
     */
    public void checkAutomaticDateTimeLocation() {

        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
        } else if (!Utils.isTimeAutomatic(this)) {
            showDateTimeSettingsDialog();
        } else if (Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
            checkExactTimeZone();
        } else if (Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 0) {
            checkExactTimeZone();
        } else {
            checkExactTimeZone();
        }
    }

    /**
     * The device zone is accepted if any one of three tests against Constant values matches: its
     * short standard-time display name, its default long display name, or its zone ID. If none
     * matches, the time-zone prompt is shown. Display names depend on the default locale, so the
     * ID test is the only one that does not vary with language.
     */
    private void checkExactTimeZone() {
        TimeZone mTimezone;
        mTimezone = Calendar.getInstance().getTimeZone();
        boolean correctTimeZone = false;
        if (mTimezone.getDisplayName(false, TimeZone.SHORT).equals(Constant.gmt_plus_5)) {
            correctTimeZone = true;
        } else if (mTimezone.getDisplayName().equals(Constant.pakistan_standard_time)) {
            correctTimeZone = true;
        } else if (mTimezone.getID().equals(Constant.asia_zone)) {
            correctTimeZone = true;
        }
        if (!correctTimeZone) {
            showDateTimeSettingsDialog("");
        }
    }

    /**
     * Does nothing when checkLocationProvidersEnable is false or when the earlier location dialog
     * is still showing. The dialog's only button closes it and opens the location source settings.
     * The next onResume runs the check again when the user returns.
     */
    public void showLocationSettingsDialog() {

        if (checkLocationProvidersEnable) {
            if (locationDialog == null || !locationDialog.isShowing()) {
                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.automatic_location))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });
                    locationDialog = builder.create();
                    locationDialog.setCancelable(false);
                    locationDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared network manager that uses the standard timeout and retry count from NetworkManager.
     */
    public NetworkManager getNetworkManager() {
        return NetworkManager.getInstance(this, NetworkManager.REQUEST_TIMEOUT, NetworkManager.RETRY_COUNT);
    }

    /**
     * Prompt for automatic date and time. Like the location dialog, it uses alertDateTimeDialog so
     * that only one is shown at a time.
     */
    private void showDateTimeSettingsDialog() {
        if (alertDateTimeDialog == null || !alertDateTimeDialog.isShowing()) {
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.automatic_date_time))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            }
                        });
                // Create the alert dialog
                alertDateTimeDialog = builder.create();
                alertDateTimeDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike the overload above, this keeps no reference to the dialog, so it builds and shows a
     * new time-zone prompt on every call.
     */
    private void showDateTimeSettingsDialog(String timeZone) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.automatic_date_time_timezone))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the spinner that is already showing, so the caller can later pass it to
     * dismissLoader. A touch outside does not close it, but setCancelable is never called, so the
     * back key still can.
     */
    public ProgressDialog showLoader(String message) {

        ProgressDialog mProgress;
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(message);
        mProgress.setIndeterminate(true);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.show();
        return mProgress;
    }

    /**
     * Accepts null. Any exception thrown while dismissing is logged and ignored.
     */
    public void dismissLoader(ProgressDialog mProgress) {

        try {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads key_language from preferences. Only an exact match with Constant.URDU_LANGUAGE selects
     * Urdu; an empty or any other value falls back to English.
     */
    public void initLoadLanguage() {
        String lang;

        lang = AppPreference.getInstance().getString("key_language", "");
        if (lang.equals(Constant.URDU_LANGUAGE)) {
            updateResourcesLegacy(this, Constant.URDU_LANGUAGE);
        } else {
            updateResourcesLegacy(this, Constant.ENGLISH_LANGUAGE);
        }
    }


    /**
     * Yes finishes only this activity; No just closes the dialog.
     */
    public void confirmExit() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.exit_message_data))
                .setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
    }

    /**
     * Always marks sync as incomplete. Only when a day was started does it also clear that flag,
     * delete every stored LocationCoordinates row, cancel the daily alarm and stop
     * LocationFetcherService.
     */
    private void clearUserInactiveData() {

        AppPreference.getInstance().put("key_sync_complete", false);
        if (AppPreference.getInstance().getBoolean("is_day_started", false)) {

            AppPreference.getInstance().put("is_day_started", false);
            LocationCoordinates.deleteAll(LocationCoordinates.class);
            Constant.cancelDailyAlarm(this);
            stopService(new Intent(this, LocationFetcherService.class));
        }
    }

    /**
     * Turns on automatic messaging initialisation and asks Firebase for the instance token
     * asynchronously. Nothing retries a skipped or failed registration until the next call, which
     * happens on the next onCreate.
     */
    public void runFCMTokenFetching() {

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {

                String fcmDeviceToken = instanceIdResult.getToken();
                // The token is sent only when it differs from the stored device_token and a
                // network is available. An empty stored value always counts as different.
                if (!AppPreference.getInstance().getString("device_token", "").contentEquals(fcmDeviceToken)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        initWebRequestRegisterFCMDevice(fcmDeviceToken);
                    }
                }
            }
        });

    }

    /**
     * Posts a single form field, data_string, holding JSON with app_data, device_imei and
     * device_token. app_data is the AppData object serialised by Gson and parsed back into a
     * JSONObject so it nests as an object, not as a string.
     */
    private void initWebRequestRegisterFCMDevice(final String fcmDeviceToken) {

        NetworkManager mNetworkManager = NetworkManager.getInstance(this, NetworkManager.REQUEST_TIMEOUT, NetworkManager.RETRY_COUNT);

        try {
            AppData oAppData = Constant.getAppDetails(this);
            JSONObject oOuterJSON = new JSONObject();

            JSONObject app_details = new JSONObject(new Gson().toJson(oAppData));

            oOuterJSON.put("app_data", app_details);
            oOuterJSON.put("device_imei", Utils.getDeviceIMEI(this));
            oOuterJSON.put("device_token", fcmDeviceToken);

            ArrayList<APIParameter> mParamList = new ArrayList<APIParameter>();

            RequestParams mRequestParams = new RequestParams();
            mParamList.add(new APIParameter("data_string", oOuterJSON.toString()));
            mRequestParams.setmParameters(mParamList);

            try {

                mNetworkManager.networkSubmitRequest(new NetworkManagerInterface() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.i("REGISTER_DEVICE", response.toString());
                        // The token is saved only on success, so a failed request keeps the old
                        // value and the next fetch tries to register again.
                        AppPreference.getInstance().put("device_token", fcmDeviceToken);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("REGISTER_DEVICE", error);

                    }
                }, "https://api.example/api_v9/register_device", "POST", null, mRequestParams, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks sync as incomplete and deletes every stored UserInfo row, so the splash screen has to
     * sync again.
     */
    public void clearSyncData() {

        AppPreference.getInstance().put("key_sync_complete", false);
        UserInfo.deleteAll(UserInfo.class);
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts SplashActivity at the root of a fresh task.
     * finishAffinity then closes the activities that remain in this affinity.
     */
    public void redirectToSplashForSync() {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashIntent);
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Acts only on a SYSTEM_NOTIFICATIONS category carrying the SYSTEM_NOTIFICATIONS change. The
     * work is posted to the UI thread because it starts activities and changes the screen,
     * whatever thread raised the event.
     */
    @Override
    public void broadCastEvent(ListenerCategory category, ChangeEvents change_events, final Bundle data) {
        if (category == ListenerCategory.SYSTEM_NOTIFICATIONS && change_events == ChangeEvents.SYSTEM_NOTIFICATIONS) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        if (data.getSerializable("noti_data") != null) {
                            PestNotification pestNotification = (PestNotification) data.getSerializable("noti_data");
                            // Goes on only when the PestNotification under noti_data has a type ID
                            // other than "4" and a hasApproved of "1", both compared ignoring
                            // case. If unsent records exist, it opens UnsentActivity with the
                            // notification and finishes this screen; otherwise it clears sync data
                            // and restarts from the splash screen.
                            if (!pestNotification.getTypeId().equalsIgnoreCase("4")) {
                                if (pestNotification.getHasApproved() != null && pestNotification.getHasApproved().equalsIgnoreCase("1")) {
                                    if (Unsent.count(Unsent.class) > 0) {
                                        Intent intent = new Intent(BaseActivity.this, UnsentActivity.class);
                                        intent.putExtra("noti_data", pestNotification);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        clearSyncData();
                                        redirectToSplashForSync();
                                    }
                                    NotificationManager mNotificationManager =
                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The type ID must parse as an integer, because it is used as
                                    // the ID of the system notification being cancelled.
                                    mNotificationManager.cancel(Integer.parseInt(pestNotification.getTypeId()));
                                }
                            }

                        }
                    }
                }
            });
        }
    }
}
