/*
 * Runs the app's startup screen and decides, step by step, whether the user reaches the dashboard.
 * onCreate first handles a pending notification, taken from the launching intent or from a JSON
 * copy kept in AppPreference. The flow then passes through the phone-state permission, the
 * language choice and a server version check. After that the local database is loaded, and
 * reference data is synced from the server when no full sync is recorded. The synced tables are
 * written with Sugar ORM on a background AsyncTask before ActivityDashboard opens. The steps share
 * state through AppPreference keys such as key_sync_complete, server_version, app_init and
 * db_version, and through the text views filled by setUserDetail.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.helper.ManifestHelper;
import com.skyfishjy.library.RippleBackground;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.dialogs.OkMessageDialog;
import pitb.gov.pk.pestiscan.haider.dbmodels.Database;
import pitb.gov.pk.pestiscan.haider.utils.AppConstants;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.AllDistrict;
import pitb.gov.pk.pestiscan.models.parse.AllDivision;
import pitb.gov.pk.pestiscan.models.parse.AllTehsil;
import pitb.gov.pk.pestiscan.models.parse.AttackUnit;
import pitb.gov.pk.pestiscan.models.parse.BasicScale;
import pitb.gov.pk.pestiscan.models.parse.BeneficialDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.BeneficialInsect;
import pitb.gov.pk.pestiscan.models.parse.Brand;
import pitb.gov.pk.pestiscan.models.parse.Crop;
import pitb.gov.pk.pestiscan.models.parse.CropType;
import pitb.gov.pk.pestiscan.models.parse.CropVariety;
import pitb.gov.pk.pestiscan.models.parse.CropVarietyType;
import pitb.gov.pk.pestiscan.models.parse.DataResponse;
import pitb.gov.pk.pestiscan.models.parse.Designation;
import pitb.gov.pk.pestiscan.models.parse.District;
import pitb.gov.pk.pestiscan.models.parse.Division;
import pitb.gov.pk.pestiscan.models.parse.EfficatedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.FailedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.FirOffense;
import pitb.gov.pk.pestiscan.models.parse.Firm;
import pitb.gov.pk.pestiscan.models.parse.JobTypes;
import pitb.gov.pk.pestiscan.models.parse.Markaz;
import pitb.gov.pk.pestiscan.models.parse.NewFormulationType;
import pitb.gov.pk.pestiscan.models.parse.NewPesticideName;
import pitb.gov.pk.pestiscan.models.parse.NewProduct;
import pitb.gov.pk.pestiscan.models.parse.Pest;
import pitb.gov.pk.pestiscan.models.parse.PestDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;
import pitb.gov.pk.pestiscan.models.parse.PestType;
import pitb.gov.pk.pestiscan.models.parse.Pesticide;
import pitb.gov.pk.pestiscan.models.parse.PesticideType;
import pitb.gov.pk.pestiscan.models.parse.Qualification;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.TrailNo;
import pitb.gov.pk.pestiscan.models.parse.TreatmentReplicationDetail;
import pitb.gov.pk.pestiscan.models.parse.UCS;
import pitb.gov.pk.pestiscan.models.parse.UsedPesticides;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.parse.VersionResponse;
import pitb.gov.pk.pestiscan.models.parse.Village;
import pitb.gov.pk.pestiscan.models.parse.Weed;
import pitb.gov.pk.pestiscan.models.send.Serial5FormNo;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the dashboard opens. Only the delayed branch of
     * startDashboardActivity uses it, which is the path taken when a completed sync lets startup
     * run on local data.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * Preference key, read and written through AppPreference, that records a saved structure sync.
     * The version check, initApplicationPestScan and the sync failure handler all branch on it.
     * SaveDataAsyncTask sets it to true.
     */
    public static final String KEY_SYNC_COMPLETE = "key_sync_complete";
    /**
     * Name of the private SharedPreferences file opened in onCreate. It is separate from the
     * AppPreference calls used everywhere else, and only fetchSyncCompleted reads from it.
     */
    public static final String MY_PREFERENCES = "pest_pref";
    /**
     * Permission array passed to EasyPermissions.requestPermissions. Both server requests send the
     * device IMEI, obtained through Utils.getDeviceIMEI.
     */
    private final String[] READ_PHONE_STATE = {
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code sent with the phone-state permission request.
     */
    private final int RC_READ_PHONE_STATE = 555;
    private RippleBackground rippleBackground;
    private TextView tvWelcomeId, tvPoweredPitb, tvPitbText, tvUser, tvTehsil, tvDistrict;
    /**
     * Runnable posted on delayHandler for the delayed dashboard launch. The field keeps a
     * reference to whichever one was posted last.
     */
    private Runnable finalizer;
    /**
     * Created while the activity object is built on the main thread, so the Handler binds to the
     * main Looper and the posted finalizer runs there.
     */
    private Handler delayHandler = new Handler();
    private SharedPreferences sharedpreferences;
    /**
     * Version code last returned by the server. It is also stored under server_version so offline
     * launches can repeat the comparison against 9.
     */
    int versionCode;

    /**
     * Chooses the first step of startup. Without a notification extra, it looks for a stored
     * transfer message and then a stored promotion message. Each one is shown in an
     * OkMessageDialog, and on OK the user goes either to UnsentActivity or, after clearing the
     * stored message and sync data, on to the permission step. With a notification extra, the
     * extra's type and approval flag decide the path instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        try {
            sharedpreferences = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);

            tvPoweredPitb = findViewById(R.id.tv_powered_pitb);
            tvWelcomeId = findViewById(R.id.tv_welcome_id);
            tvPitbText = findViewById(R.id.tv_pitb_text);
            tvUser = findViewById(R.id.tv_user);
            tvTehsil = findViewById(R.id.tv_tehsil);
            tvDistrict = findViewById(R.id.tv_district);

            rippleBackground = findViewById(R.id.content);

            checkSettingsEnabled = false;

            // The checks short-circuit in order, so getExtras is never called on a null intent and
            // getSerializable is never called on null extras. Any of the three being missing sends
            // control to the stored-message branch.
            if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getSerializable("noti_data") == null) {
                // The transfer message is checked first. If both keys hold text, only the transfer
                // message is shown on this launch, and the promotion message waits for a later
                // launch.
                if (AppPreference.getInstance().getString("noti_data_transfer", "").length() > 0) {
                    // The notification is stored as a JSON string, so Gson rebuilds the object
                    // here before its title and body fill the dialog.
                    PestNotification pestNotification = new Gson().fromJson(AppPreference.getInstance().getString("noti_data_transfer", ""), PestNotification.class);
                    new OkMessageDialog(SplashActivity.this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {

                            // When Unsent records exist, the stored message is left in place and
                            // the notification is handed to UnsentActivity. clearSyncData runs
                            // only when the Unsent table is empty.
                            if (Unsent.count(Unsent.class) > 0) {

                                Intent intent = new Intent(SplashActivity.this, UnsentActivity.class);
                                intent.putExtra("noti_data", pestNotification);
                                // FLAG_ACTIVITY_CLEAR_TOP together with finish means the splash
                                // screen does not stay on the back stack behind UnsentActivity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } else {

                                // Writing an empty string makes the length check above fail on the
                                // next launch, so the same dialog is not shown again.
                                AppPreference.getInstance().put("noti_data_transfer", "");
                                clearSyncData();
                                askPermissionReadPhoneState();
                            }


                        }
                    }, pestNotification.getTitle(), pestNotification.getBody());

                } else if (AppPreference.getInstance().getString("noti_data_promotion", "").length() > 0) {
                    PestNotification pestNotification = new Gson().fromJson(AppPreference.getInstance().getString("noti_data_promotion", ""), PestNotification.class);
                    new OkMessageDialog(SplashActivity.this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {

                            if (Unsent.count(Unsent.class) > 0) {

                                Intent intent = new Intent(SplashActivity.this, UnsentActivity.class);
                                intent.putExtra("noti_data", pestNotification);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } else {

                                AppPreference.getInstance().put("noti_data_promotion", "");
                                clearSyncData();
                                askPermissionReadPhoneState();
                            }


                        }
                    }, pestNotification.getTitle(), pestNotification.getBody());

                } else {
                    // No notification from either source, so startup goes straight to the
                    // permission step.
                    askPermissionReadPhoneState();
                }

            } else {
                // This branch is reached only when the extra is non-null. The cast assumes it was
                // stored as a PestNotification.
                final PestNotification pestNotification = (PestNotification) getIntent().getExtras().getSerializable("noti_data");

                if (pestNotification != null) {

                    new OkMessageDialog(SplashActivity.this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {

                            // A type id of "4" skips the approval check entirely and simply
                            // continues startup.
                            if (pestNotification.getTypeId().equalsIgnoreCase("4")) {
                                askPermissionReadPhoneState();
                            } else {

                                // Only a has-approved value of "1", compared case-insensitively,
                                // leads to the unsent check and resync. A null value or any other
                                // value continues startup without clearing anything.
                                if (pestNotification.getHasApproved() != null && pestNotification.getHasApproved().equalsIgnoreCase("1")) {

                                    if (Unsent.count(Unsent.class) > 0) {

                                        Intent intent = new Intent(SplashActivity.this, UnsentActivity.class);
                                        intent.putExtra("noti_data", pestNotification);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        // As on the stored-notification paths, the kept message
                                        // is cleared so the resync is not asked for again.
                                        AppPreference.getInstance().put("noti_data_promotion", "");
                                        AppPreference.getInstance().put("noti_data_transfer", "");
                                        clearSyncData();
                                        askPermissionReadPhoneState();
                                    }

                                } else {
                                    // The notification is not approved, so startup continues with
                                    // data and stored messages left unchanged.
                                    askPermissionReadPhoneState();
                                }

                            }

                        }
                    }, pestNotification.getTitle(), pestNotification.getBody());

                }
            }
        } catch (Exception e) {
            // Exceptions raised while building the dialogs are only printed. No later startup step
            // is started from here.
            e.printStackTrace();
        }


    }

    /**
     * Continues startup at once if READ_PHONE_STATE is already granted. Otherwise EasyPermissions
     * asks for it, and the answer arrives in onRequestPermissionsResult, which joins the same path
     * through resumeAppFlow.
     */
    private void askPermissionReadPhoneState() {
        try {
            if (hasPhoneStatePermission()) {

                resumeAppFlow();

            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.read_phone_state), RC_READ_PHONE_STATE, READ_PHONE_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean hasPhoneStatePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Single entry to the language step. Both the already-granted path and the grant callback come
     * through here, and any exception is only printed.
     */
    private void resumeAppFlow() {
        try {
            setAskLanguageSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first grant result is read. An empty array, as when the request is interrupted,
     * counts as a denial. The denial dialog cannot be cancelled, and its OK button closes the
     * splash screen, so the app cannot continue without the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            resumeAppFlow();

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.error))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SplashActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Starts the ripple animation on the content view. The only callers are the three continuation
     * paths in setAskLanguageSettings, just before the version check.
     */
    public void startRipple() {
        rippleBackground.startRippleAnimation();
    }

    /**
     * Checks whether this build may run, with 9 as the build's own code. Online, it sends a GET
     * request with the IMEI and parses a VersionResponse. A reported version of 9 or lower is
     * stored and startup continues, while 10 or higher shows the server's error. A null result or
     * no network falls back to the cached server_version and the sync flag, and a network failure
     * continues startup anyway.
     */
    private void initCheckVersionWebRequest() {
        if (NetworkUtils.isNetworkAvailable(this)) {

            try {
                showToast(getResources().getString(R.string.syncing), 2);

                List<APIParameter> parameters = new ArrayList<>();
                RequestParams requestParams = new RequestParams();
                parameters.add(new APIParameter("imei", Utils.getDeviceIMEI(this)));
                requestParams.setmParameters(parameters);

                getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                    @Override
                    public void onSuccess(Object result) {

                        try {
                            if (result != null) {

                                VersionResponse versionResponse = (VersionResponse) result;

                                // Missing data means the server refused the request. Its message
                                // and error code go to showErrorDialog instead of continuing.
                                if (versionResponse.getData() == null) {

                                    showErrorDialog(versionResponse.getMessage(), true, versionResponse.getErrorCode());

                                } else {

                                    versionCode = versionResponse.getData().getVersionCode();
                                    // The literal 9 is compared with the server's code. For
                                    // example, a reported 8 or 9 passes, while a reported 10 leads
                                    // to the error dialog.
                                    if (9 >= versionCode) {
                                        // SYNC APPLICATION DATA OR LOAD
                                        AppPreference.getInstance().put("server_version", versionCode);
                                        initApplicationPestScan();

                                    } else {
                                        showErrorDialog(versionResponse.getMessage(), true, versionResponse.getErrorCode());
                                    }
                                }
                            } else {

                                // A null result is handled like being offline. With server_version
                                // defaulting to 0, exactly one of the three branches always
                                // applies. Synced and at most 9 continues. Not synced shows error
                                // code "7". Synced but above 9 asks for an update.
                                if (9 >= AppPreference.getInstance().getInt("server_version", 0) && AppPreference.getInstance().getBoolean(KEY_SYNC_COMPLETE, false)) {

                                    initApplicationPestScan();

                                } else if (!AppPreference.getInstance().getBoolean(KEY_SYNC_COMPLETE, false)) {

                                    showErrorDialog(getResources().getString(R.string.user_not_registered), true, "7");

                                } else if (9 < AppPreference.getInstance().getInt("server_version", 0)) {

                                    showErrorDialog(getResources().getString(R.string.app_version_not_updated), true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any exception while handling the response, such as a failed cast,
                            // shows a dialog whose button closes the splash screen.
                            AlertDialogs.getInstance().showDialogOK(context, getResources().getString(R.string.error), getResources().getString(R.string.unable_to_load_data), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SplashActivity.this.finish();
                                }
                            }, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed version request does not block startup. Loading then decides
                        // between syncing and using local data.
                        initApplicationPestScan();
                    }
                }, NetworkUtils.getGetURL("https://api.example/api_v9/get_current_code_version", requestParams), "GET", VersionResponse.class, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Offline copy of the fallback used for a null result. It uses the same three cases,
            // with a different message when no sync is recorded.
            if (9 >= AppPreference.getInstance().getInt("server_version", 0) && AppPreference.getInstance().getBoolean(KEY_SYNC_COMPLETE, false)) {

                initApplicationPestScan();

            } else if (!AppPreference.getInstance().getBoolean(KEY_SYNC_COMPLETE, false)) {

                showErrorDialog(getResources().getString(R.string.internet_not_available_to_sync), true, "7");

            } else if (9 < AppPreference.getInstance().getInt("server_version", 0)) {

                showErrorDialog(getResources().getString(R.string.app_version_not_updated), true);
            }
        }
    }

    /**
     * Startup on local data. The local database must load first. Without a recorded sync, the
     * structure request runs if there is a network and a retry dialog appears if there is not.
     * With a recorded sync and a stored UserInfo row, the user's details are shown and the
     * dashboard opens after the splash delay. A recorded sync with no UserInfo row falls back to a
     * fresh sync.
     */
    private void initApplicationPestScan() {

        // LOAD LOCAL DATA
        if (isHaiderPlugLoaded()) {
            // DATA LOADED SUCCESSFULLY

            // SYNC DATA FROM SERVER IF NOT ALREADY
            if (!AppPreference.getInstance().getBoolean(KEY_SYNC_COMPLETE, false)) {

                if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                    initSyncWebRequest();
                } else {
                    showErrorDialogRetry(getString(R.string.internet_not_available));
                }

            } else {

                // setUserDetail needs the stored user row. If the sync flag is set but the row is
                // gone, the sync is repeated instead of opening the dashboard.
                if (UserInfo.count(UserInfo.class) > 0) {

                    setUserDetail(UserInfo.first(UserInfo.class));

                    // SYNC COMPLETE, RUN APP WITH LOCAL DATA
                    startDashboardActivity(true);

                } else {
                    initSyncWebRequest();
                }
            }

        } else {

            // The local database could not be prepared. The only way forward is the dialog's
            // button, which closes the splash screen.
            AlertDialogs.getInstance().showDialogOK(context, getResources().getString(R.string.error), getResources().getString(R.string.unable_to_load_data), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SplashActivity.this.finish();
                }
            }, false);
        }
    }

    /**
     * Returns whether local data is ready. On first use, when app_init is false, it calls
     * Database.loadApplicationData. Later, it compares the Sugar manifest's database version with
     * the stored db_version, which defaults to 2. For example, stored 2 and manifest 3 triggers
     * reloadApplicationData, while equal values return true without touching the database.
     */
    private boolean isHaiderPlugLoaded() {

        if (AppPreference.getInstance().getBoolean("app_init", false)) {
            int dbversion = ManifestHelper.getDatabaseVersion();
            int prefdbversion = AppPreference.getInstance().getInt("db_version", 2);
            if (prefdbversion < dbversion) {
                return Database.reloadApplicationData(context);
            } else {
                return true;
            }
        } else {
            return Database.loadApplicationData(context);
        }
    }

    /**
     * Fetches the full structure for this device, sending the IMEI and app_version. On success
     * with data, the user's details are shown at once and all tables are saved by
     * SaveDataAsyncTask, which opens the dashboard. Missing data shows the server error, and a
     * null result offers a retry. A network failure shows the connectivity dialog when no sync is
     * recorded; otherwise it opens the dashboard on the data already stored.
     */
    private void initSyncWebRequest() {
        try {
            showToast(getResources().getString(R.string.syncing), 2);

            List<APIParameter> parameters = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            parameters.add(new APIParameter("imei", Utils.getDeviceIMEI(this)));
            // Sent as the string "9", the same value the version check compares against.
            parameters.add(new APIParameter("app_version", "9"));
            requestParams.setmParameters(parameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {

                    try {
                        if (result != null) {
                            DataResponse dataResponse = (DataResponse) result;

                            if (dataResponse.getData() == null) {

                                showErrorDialog(dataResponse.getMessage(), true, dataResponse.getErrorCode());

                            } else {

                                if (dataResponse.getData().getUserInfo() != null) {

                                    // Filled in before saving starts, so the splash screen shows
                                    // the user's name and area while the tables are being written.
                                    setUserDetail(dataResponse.getData().getUserInfo());
                                }

                                // Passes the response to the background task so the many Sugar
                                // transactions do not run on the main thread.
                                new SaveDataAsyncTask().execute(dataResponse);
                            }

                        } else {
                            showErrorDialogRetry(getString(R.string.internet_not_available));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {

                    if (!AppPreference.getInstance().getBoolean(KEY_SYNC_COMPLETE, false)) {

                        showConnectivityDialog();
                    } else {

                        // A sync was saved earlier, so the dashboard opens straight away on the
                        // older local data.
                        startDashboardActivity(false);
                    }

                }
            }, NetworkUtils.getGetURL("https://api.example/api_v9/get_structure", requestParams), "GET", DataResponse.class, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers Cancel and Retry with no way to dismiss the dialog. Cancel, set as the positive
     * button, closes the splash screen. Retry, set as the negative button, repeats the sync if
     * online; otherwise it reopens this same dialog with a toast, so the loop ends only on network
     * or on cancel.
     */
    private void showConnectivityDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.internet_not_available))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.cancel), (dialog, id) -> SplashActivity.this.finish())
                    .setNegativeButton(getResources().getString(R.string.retry), (dialog, id) -> {
                        if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                            initSyncWebRequest();
                        } else {
                            showConnectivityDialog();
                            showToast(getString(R.string.internet_not_available), 3);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Retry dialog for the sync step, built with the support AlertDialog. Retry repeats the
     * structure request when online. Otherwise it reopens itself with the must_sync message, so
     * from the second offline attempt on the text changes.
     */
    public void showErrorDialogRetry(final String message) {

        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

            builder.setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), (dialog, id) -> SplashActivity.this.finish())
                    .setPositiveButton(getString(R.string.retry), (dialog, id) -> {
                        if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {

                            initSyncWebRequest();
                        } else {
                            showErrorDialogRetry(getString(R.string.must_sync));
                            showToast(getString(R.string.internet_not_available), 3);
                        }
                    });

            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same retry loop as showErrorDialogRetry, except that Retry restarts the version check
     * instead of the sync.
     */
    public void showErrorDialogRetryVersion(final String message) {

        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

            builder.setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), (dialog, id) -> SplashActivity.this.finish())
                    .setPositiveButton(getString(R.string.retry), (dialog, id) -> {
                        if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {

                            initCheckVersionWebRequest();
                        } else {
                            showErrorDialogRetryVersion(getString(R.string.internet_not_available));
                        }
                    });

            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the background thread inside SaveDataAsyncTask. It is skipped entirely when the
     * response or its data is null. The first group of lists each clears its own tables inside its
     * save method, so a missing or empty list leaves the previous rows in place. From Firm onward,
     * tables are cleared before the check, so an empty list leaves them empty. It then stores the
     * unread-notification count and opens the dashboard.
     */
    private void saveData(DataResponse dataResponse) {

        if (dataResponse != null && dataResponse.getData() != null) {

            // saveUserInfo deletes every UserInfo row first, so the table keeps exactly the single
            // user just returned.
            if (dataResponse.getData().getUserInfo() != null) {

                saveUserInfo(dataResponse.getData().getUserInfo());
            }


            if (dataResponse.getData().getDivision() != null && dataResponse.getData().getDivision().size() > 0) {

                saveDivision(dataResponse.getData().getDivision());
            }


            if (dataResponse.getData().getDistrict() != null && dataResponse.getData().getDistrict().size() > 0) {

                saveDistricts(dataResponse.getData().getDistrict());
            }


            if (dataResponse.getData().getTehsils() != null && dataResponse.getData().getTehsils().size() > 0) {

                saveTehsil(dataResponse.getData().getTehsils());
            }

            if (dataResponse.getData().getAllDivisions() != null && dataResponse.getData().getAllDivisions().size() > 0) {

                saveAllDataDivision(dataResponse.getData().getAllDivisions());
            }

            if (dataResponse.getData().getFirOffenses() != null && dataResponse.getData().getFirOffenses().size() > 0) {

                saveFirOffenses(dataResponse.getData().getFirOffenses());
            }

            if (dataResponse.getData().getBeneficialInsects() != null && dataResponse.getData().getBeneficialInsects().size() > 0) {

                saveBeneficialInsects(dataResponse.getData().getBeneficialInsects());
            }

            if (dataResponse.getData().getPesticideTypes() != null && dataResponse.getData().getPesticideTypes().size() > 0) {

                savePesticideTypes(dataResponse.getData().getPesticideTypes());
            }

            if (dataResponse.getData().getUsedPesticides() != null && dataResponse.getData().getUsedPesticides().size() > 0) {

                saveUsedPesticide(dataResponse.getData().getUsedPesticides());
            }

            if (dataResponse.getData().getPestType() != null && dataResponse.getData().getPestType().size() > 0) {

                savePestType(dataResponse.getData().getPestType());
            }


            if (dataResponse.getData().getCropType() != null && dataResponse.getData().getCropType().size() > 0) {

                saveCropType(dataResponse.getData().getCropType());
            }

            if (dataResponse.getData().getJobTypesList() != null && dataResponse.getData().getJobTypesList().size() > 0) {

                saveJobType(dataResponse.getData().getJobTypesList());
            }

            if (dataResponse.getData().getQualificationList() != null && dataResponse.getData().getQualificationList().size() > 0) {

                saveQualification(dataResponse.getData().getQualificationList());
            }


            // Firm rows are deleted whether or not the response carries firms, so old firms never
            // survive a sync.
            Firm.deleteAll(Firm.class);
            if (dataResponse.getData().getFirmList() != null && dataResponse.getData().getFirmList().size() > 0) {

                saveFirmList(dataResponse.getData().getFirmList());
            }


            Serial5FormNo.deleteAll(Serial5FormNo.class);
            if (dataResponse.getData().getFormNos() != null && dataResponse.getData().getFormNos().size() > 0) {

                saveForm5List(dataResponse.getData().getFormNos());
            }


            // The three detail tables are cleared together with TrailNo because saveTrialList
            // refills all four from the same trial list.
            TrailNo.deleteAll(TrailNo.class);
            PestDetailTrail.deleteAll(PestDetailTrail.class);
            BeneficialDetailTrail.deleteAll(BeneficialDetailTrail.class);
            TreatmentReplicationDetail.deleteAll(TreatmentReplicationDetail.class);
            if (dataResponse.getData().getTrialNos() != null && dataResponse.getData().getTrialNos().size() > 0) {
                saveTrialList(dataResponse.getData().getTrialNos());
            }


            EfficatedTrialNo.deleteAll(EfficatedTrialNo.class);
            if (dataResponse.getData().getEfficatedTrialNos() != null && dataResponse.getData().getEfficatedTrialNos().size() > 0) {
                saveTrailEfficated(dataResponse.getData().getEfficatedTrialNos());
            }


            FailedTrialNo.deleteAll(FailedTrialNo.class);
            if (dataResponse.getData().getFailedTrialNos() != null && dataResponse.getData().getFailedTrialNos().size() > 0) {
                saveTrailFailed(dataResponse.getData().getFailedTrialNos());
            }


            NewProduct.deleteAll(NewProduct.class);
            if (dataResponse.getData().getNewProducts() != null && dataResponse.getData().getNewProducts().size() > 0) {
                // These three lists have no helper method and are saved directly in one
                // transaction each, after the unconditional delete above.
                NewProduct.saveInTx(dataResponse.getData().getNewProducts());
            }

            NewFormulationType.deleteAll(NewFormulationType.class);
            if (dataResponse.getData().getNewFormulationTypes() != null && dataResponse.getData().getNewFormulationTypes().size() > 0) {
                NewFormulationType.saveInTx(dataResponse.getData().getNewFormulationTypes());
            }

            NewPesticideName.deleteAll(NewPesticideName.class);
            if (dataResponse.getData().getNewPesticideNames() != null && dataResponse.getData().getNewPesticideNames().size() > 0) {
                NewPesticideName.saveInTx(dataResponse.getData().getNewPesticideNames());
            }

            // Stores the server's unread-notification count so it is available after the dashboard
            // opens.
            AppPreference.getInstance().put("notification_count", dataResponse.getData().getCountUnreadNotifications());


            // Called from the background thread. startDashboardActivity posts its toast through
            // runOnUiThread for that reason.
            startDashboardActivity(false);

        }
    }

    /**
     * Opens ActivityDashboard and ends the splash screen. When isDelayed is true, it posts
     * finalizer to run after 3000 ms, which is the local-data path, so the user details stay
     * visible. Otherwise it launches at once and shows the sync-success toast on the UI thread,
     * since the caller may be the save thread. NEW_TASK with CLEAR_TASK empties the task, so Back
     * on the dashboard cannot return here.
     */
    private void startDashboardActivity(boolean isDelayed) {
        try {
            if (isDelayed) {

                finalizer = new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getApplicationContext(), ActivityDashboard.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                };
                // Open the dashboard once the splash has been shown
                delayHandler.postDelayed(finalizer, SPLASH_DISPLAY_LENGTH);
            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getResources().getString(R.string.sync_success), 1);
                    }
                });
                Intent i = new Intent(getApplicationContext(), ActivityDashboard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses are swallowed because super is not called. The user cannot leave the splash
     * screen while permission, version or sync steps are running.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    // Async Task to save Sugar Data
    class SaveDataAsyncTask extends AsyncTask<DataResponse, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * execute is called with a single response, so only params[0] is used.
         */
        @Override
        protected Void doInBackground(DataResponse... params) {
            saveData(params[0]);
            return null;
        }

        /**
         * Runs on the main thread after saveData returns. It records the sync as complete and
         * stores the current time and the expiry time from AppConstants.getSyncExpiryDateTime.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            AppPreference.getInstance().put(KEY_SYNC_COMPLETE, true);
            AppPreference.getInstance().put("key_sync_complete_time", Utils.getCurrentDateTime());
            AppPreference.getInstance().put("key_valid_sync_time", AppConstants.getSyncExpiryDateTime());
        }
    }

    /**
     * No delete is needed here because saveData clears the Firm table before calling this method.
     */
    private void saveFirmList(List<Firm> firmList) {
        Firm.saveInTx(firmList);
    }

    /**
     * saveData clears Serial5FormNo before calling this method, so this only inserts the new rows.
     */
    private void saveForm5List(List<Serial5FormNo> formNoList) {
        Serial5FormNo.saveInTx(formNoList);
    }

    /**
     * Replaces three tables from one nested list. The types are saved first. Then, for each type,
     * all of its pesticides are saved in one transaction, and for each pesticide its brands in
     * another. For example, two types with three pesticides each give one type transaction and two
     * pesticide transactions. Types without pesticides are still saved and logged.
     */
    private void savePesticideTypes(List<PesticideType> pesticideTypes) {
        PesticideType.deleteAll(PesticideType.class);
        Brand.deleteAll(Brand.class);
        Pesticide.deleteAll(Pesticide.class);
        PesticideType.saveInTx(pesticideTypes);

        for (PesticideType type : pesticideTypes) {
            if (type.getPesticides() != null && type.getPesticides().size() > 0) {

                Pesticide.saveInTx(type.getPesticides());
                for (Pesticide pesticide : type.getPesticides()) {
                    if (pesticide.getBrands() != null && pesticide.getBrands().size() > 0) {
                        Brand.saveInTx(pesticide.getBrands());
                    }
                }
            }

            Log.i("pesticide_Type", type.getPesticideTypeId() + "");
        }

    }

    /**
     * Each of these small savers clears its own table and then inserts the new list. saveData
     * calls them only when the list has at least one item.
     */
    private void saveFirOffenses(List<FirOffense> firOffenses) {
        FirOffense.deleteAll(FirOffense.class);
        FirOffense.saveInTx(firOffenses);
    }

    private void saveQualification(List<Qualification> qualifications) {
        Qualification.deleteAll(Qualification.class);
        Qualification.saveInTx(qualifications);
    }

    private void saveBeneficialInsects(List<BeneficialInsect> beneficialInsects) {
        BeneficialInsect.deleteAll(BeneficialInsect.class);
        BeneficialInsect.saveInTx(beneficialInsects);

    }

    private void saveUsedPesticide(List<UsedPesticides> usedPesticidesList) {
        UsedPesticides.deleteAll(UsedPesticides.class);
        UsedPesticides.saveInTx(usedPesticidesList);
    }

    /**
     * Pests are read from two places, directly under each pest type and under each weed of that
     * type. Both sources are written into the same Pest and AttackUnit tables, which were cleared
     * once at the top.
     */
    private void savePestType(List<PestType> pestTypes) {
        PestType.deleteAll(PestType.class);
        Pest.deleteAll(Pest.class);
        AttackUnit.deleteAll(AttackUnit.class);
        Weed.deleteAll(Weed.class);
        PestType.saveInTx(pestTypes);
        for (PestType type : pestTypes) {
            if (type.getPests() != null && type.getPests().size() > 0) {

                Pest.saveInTx(type.getPests());
                for (Pest pest : type.getPests()) {
                    if (pest.getAttackUnits() != null && pest.getAttackUnits().size() > 0) {
                        AttackUnit.saveInTx(pest.getAttackUnits());
                    }
                }
            }
            if (type.getWeeds() != null && type.getWeeds().size() > 0) {
                Weed.saveInTx(type.getWeeds());
                for (Weed weed : type.getWeeds()) {
                    if (weed.getPests() != null && weed.getPests().size() > 0) {
                        Pest.saveInTx(weed.getPests());
                        for (Pest pest : weed.getPests()) {
                            if (pest.getAttackUnits() != null && pest.getAttackUnits().size() > 0) {
                                AttackUnit.saveInTx(pest.getAttackUnits());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the crop tree and also builds SpinnerClassItem rows that link each child to its parent
     * id. Crops get parent 0. For example, crop 5 with variety 12 gives (5, parent 0, "crop") and
     * (12, parent 5, "crop_variety"). Only the three crop tags are deleted, so spinner rows with
     * other tags, such as the tehsil ones, are kept.
     */
    private void saveCropType(List<CropType> cropTypes) {
        CropType.deleteAll(CropType.class);
        Crop.deleteAll(Crop.class);
        CropVariety.deleteAll(CropVariety.class);
        CropVarietyType.deleteAll(CropVarietyType.class);

        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "crop");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "crop_variety");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "crop_variety_types");

        List<SpinnerClassItem> itemsCrop = new ArrayList<>();

        CropType.saveInTx(cropTypes);
        for (CropType type : cropTypes) {
            if (type.getCrops() != null && type.getCrops().size() > 0) {

                Crop.saveInTx(type.getCrops());
                for (Crop crop : type.getCrops()) {

                    itemsCrop.add(new SpinnerClassItem(crop.getcId(), crop.getcName(), crop.getcName(), 0, "crop", null));

                    if (crop.getCropVarieties() != null && crop.getCropVarieties().size() > 0) {
                        CropVariety.saveInTx(crop.getCropVarieties());

                        for (CropVariety variety : crop.getCropVarieties()) {

                            itemsCrop.add(new SpinnerClassItem(variety.getCvID(), variety.getCvVarietyName(), variety.getCvVarietyName(), crop.getcId(), "crop_variety", null));

                            if (variety.getCropVarietyTypes() != null && variety.getCropVarietyTypes().size() > 0) {
                                CropVarietyType.saveInTx(variety.getCropVarietyTypes());

                                for (CropVarietyType cropVarietyType : variety.getCropVarietyTypes()) {

                                    itemsCrop.add(new SpinnerClassItem(cropVarietyType.getCvtId(), cropVarietyType.getCvtVarietyTypeName(), cropVarietyType.getCvtVarietyTypeName(), variety.getCvID(), "crop_variety_types", null));
                                }
                            }
                        }
                    }
                }
            }
        }
        // All spinner items for the crop tree are written in one transaction after the loops
        // finish.
        SugarRecord.saveInTx(itemsCrop);
    }

    /**
     * Three-level replace from one nested list: job types, then each type's basic scales, then
     * each scale's designations, each level in its own transactions.
     */
    private void saveJobType(List<JobTypes> jobTypes) {
        JobTypes.deleteAll(JobTypes.class);
        BasicScale.deleteAll(BasicScale.class);
        Designation.deleteAll(Designation.class);
        JobTypes.saveInTx(jobTypes);

        Log.i("All  Job Types", "");
        for (JobTypes type : jobTypes) {
            if (type.getBasicScales() != null && type.getBasicScales().size() > 0) {

                BasicScale.saveInTx(type.getBasicScales());

                Log.i("All  Basic Scale", "");
                for (BasicScale scale : type.getBasicScales()) {
                    if (scale.getDesignations() != null && scale.getDesignations().size() > 0) {
                        Designation.saveInTx(scale.getDesignations());
                        Log.i("All  Designation", "");
                    }
                }
            }
        }

    }

    /**
     * Deletes every existing UserInfo row and then saves the new one, leaving a single user row.
     */
    private void saveUserInfo(UserInfo userInfo) {
        UserInfo.deleteAll(UserInfo.class);
        userInfo.save();
    }

    private void saveDivision(List<Division> divisions) {
        Division.deleteAll(Division.class);
        Division.saveInTx(divisions);
    }

    /**
     * Replaces the District table. saveData calls this only when the list is non-empty.
     */
    private void saveDistricts(List<District> districts) {
        District.deleteAll(District.class);
        District.saveInTx(districts);
        Log.i("Districts", "");
    }

    /**
     * Replaces the three All* tables from one nested list. Divisions are saved first, then each
     * division's districts, then each district's tehsils. These tables are separate from Division,
     * District and Tehsil.
     */
    private void saveAllDataDivision(List<AllDivision> divisions) {
        AllDivision.deleteAll(AllDivision.class);
        AllDistrict.deleteAll(AllDistrict.class);
        AllTehsil.deleteAll(AllTehsil.class);

        AllDivision.saveInTx(divisions);

        for (AllDivision division : divisions) {

            if (division.getDistricts() != null && division.getDistricts().size() > 0) {

                AllDistrict.saveInTx(division.getDistricts());
                Log.i("All  Districsts", "");

                for (AllDistrict district : division.getDistricts()) {

                    if (district.getTehsils() != null && district.getTehsils().size() > 0) {

                        AllTehsil.saveInTx(district.getTehsils());
                        Log.i("All  Tehsils", "");

                    }
                }
            }
        }

    }

    /**
     * Replaces the tehsil, markaz, union council and village tables, and rebuilds the spinner rows
     * with the four matching tags. Each spinner row carries its parent's id, with 0 for tehsils.
     * For example, tehsil 3 with markaz 8 gives (3, parent 0, "tehsil") and (8, parent 3,
     * "markaz"). The spinner rows are saved in one transaction at the end.
     */
    private void saveTehsil(List<Tehsil> tehsilList) {
        Village.deleteAll(Village.class);
        Tehsil.deleteAll(Tehsil.class);
        Markaz.deleteAll(Markaz.class);
        UCS.deleteAll(UCS.class);

        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "tehsil");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "union_council");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "markaz");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "villages");

        Tehsil.saveInTx(tehsilList);

        List<SpinnerClassItem> itemsTehsil = new ArrayList<>();

        for (Tehsil teh : tehsilList) {

            itemsTehsil.add(new SpinnerClassItem(teh.getTId(), teh.getTName(), teh.getTName(), 0, "tehsil", null));

            if (teh.getmMarkazes() != null && teh.getmMarkazes().size() > 0) {

                Markaz.saveInTx(teh.getmMarkazes());

                for (Markaz mar : teh.getmMarkazes()) {

                    itemsTehsil.add(new SpinnerClassItem(mar.getmID(), mar.getmName(), mar.getmName(), teh.getTId(), "markaz", null));

                    if (mar.getUCS() != null && mar.getUCS().size() > 0) {
                        UCS.saveInTx(mar.getUCS());

                        for (UCS ucs : mar.getUCS()) {

                            itemsTehsil.add(new SpinnerClassItem(ucs.getUcID(), ucs.getUcName(), ucs.getUcName(), mar.getmID(), "union_council", null));

                            if (ucs.getVillages() != null && ucs.getVillages().size() > 0) {
                                Village.saveInTx(ucs.getVillages());

                                for (Village vil : ucs.getVillages()) {
                                    itemsTehsil.add(new SpinnerClassItem(vil.getvID(), vil.getvName(), vil.getvName(), ucs.getUcID(), "villages", null));
                                }
                            }
                        }
                    }
                }
            }

        }
        SugarRecord.saveInTx(itemsTehsil);
    }

    /**
     * Saves the trials and then their three kinds of detail. Before saving, each detail row is
     * stamped with its trial's identifier, so the rows can be matched to their trial later. An
     * exception is only printed, which can leave some details unsaved after TrailNo was already
     * written.
     */
    private void saveTrialList(List<TrailNo> trailNoList) {
        try {
            TrailNo.saveInTx(trailNoList);

            for (TrailNo trial : trailNoList) {

                if (trial.getBeneficalDetails() != null && trial.getBeneficalDetails().size() > 0) {
                    for (int itm = 0; itm < trial.getBeneficalDetails().size(); itm++) {
                        trial.getBeneficalDetails().get(itm).setTrialIdentifier(trial.getTrialIdentifier());
                    }
                    BeneficialDetailTrail.saveInTx(trial.getBeneficalDetails());
                    Log.i("Beneficial Detail Trail", "");
                }
                if (trial.getPestDetails() != null && trial.getPestDetails().size() > 0) {
                    for (int itm = 0; itm < trial.getPestDetails().size(); itm++) {
                        trial.getPestDetails().get(itm).setTrialIdentifier(trial.getTrialIdentifier());
                    }
                    PestDetailTrail.saveInTx(trial.getPestDetails());
                    Log.i("Pest Detail Trail", "");
                }

                if (trial.getTreatmentReplicationDetails() != null && trial.getTreatmentReplicationDetails().size() > 0) {
                    for (int itm = 0; itm < trial.getTreatmentReplicationDetails().size(); itm++) {
                        trial.getTreatmentReplicationDetails().get(itm).setTrialIdentifier(trial.getTrialIdentifier());
                    }
                    TreatmentReplicationDetail.saveInTx(trial.getTreatmentReplicationDetails());
                    Log.i("Replication Trail", "");

                }
            }

            Log.i("Trail", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveTrailEfficated(List<EfficatedTrialNo> efficatedTrialNoList) {
        EfficatedTrialNo.saveInTx(efficatedTrialNoList);
    }

    private void saveTrailFailed(List<FailedTrialNo> failedTrialNoList) {
        FailedTrialNo.saveInTx(failedTrialNoList);
    }

    /**
     * Reads the sync flag from the pest_pref file opened in onCreate, not through AppPreference.
     * It returns false when the key is missing or the read fails.
     */
    private boolean fetchSyncCompleted() {
        try {
            return sharedpreferences.getBoolean(KEY_SYNC_COMPLETE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the splash labels from the user record. The name and tehsil lines go through
     * Html.fromHtml, so markup in the label or the value is rendered, while the district line is
     * plain text. The user record is also stored as JSON under "user_obj" through
     * Utils.setACRAValues.
     */
    private void setUserDetail(UserInfo userInfo) {
        // Set user detail

        tvWelcomeId.setText(getString(R.string.welcome));
        tvPoweredPitb.setText(getString(R.string.powered_by));
        tvPitbText.setText(getString(R.string.punjab_information_technology_board));
        tvUser.setText(Html.fromHtml(getResources().getString(R.string.name) + userInfo.getEmpName()));
        tvDistrict.setText(getResources().getString(R.string.district) + userInfo.getEmpDistrict());
        tvTehsil.setText(Html.fromHtml(getResources().getString(R.string.tehsil) + userInfo.getEmpTehsil()));

        Utils.setACRAValues("user_obj", new Gson().toJson(userInfo));
    }

    /**
     * Continues startup once a language is known. If Utils.isLoadLanguageSettings returns true,
     * the language is loaded and the version check starts at once. If it returns false, the flow
     * continues only through one of the two listeners. The English listener stores the choice
     * without calling initLoadLanguage, while the Urdu listener stores it and loads it. All three
     * paths then start the ripple and the version check.
     */
    private void setAskLanguageSettings() {
        try {
            if (Utils.isLoadLanguageSettings(getApplicationContext(), this, (dialog, id) -> {
                        dialog.dismiss();
                        AppPreference.getInstance().put("key_language", Constant.ENGLISH_LANGUAGE);
                        startRipple();
                        initCheckVersionWebRequest();
                    }, (dialog, id) -> {
                        dialog.dismiss();
                        AppPreference.getInstance().put("key_language", Constant.URDU_LANGUAGE);
                        initLoadLanguage();
                        startRipple();
                        initCheckVersionWebRequest();
                    }
            )) {
                initLoadLanguage();
                startRipple();
                initCheckVersionWebRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
