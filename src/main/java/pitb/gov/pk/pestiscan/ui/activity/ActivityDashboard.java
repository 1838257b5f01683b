/*
 * Runs the main dashboard, where four field-work tiles only work while the persisted
 * "is_day_started" flag is true, day start and day end are recorded with location, and the drawer
 * offers drafts, unsent items, notifications, language and a full reference-data refresh. Day
 * start and end payloads are posted to the save endpoint when a network is present; otherwise they
 * are queued as Unsent rows, and the drawer count is refreshed after each queueing. The refresh
 * chain runs a version check, then a structure fetch, then a background AsyncTask that replaces
 * local Sugar tables and finally marks the sync complete in preferences. onResume re-reads counts,
 * permissions and day state, and sends the user to drafts, unsent items or a resync when
 * AppConstants reports the cache as invalid.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.asynctasks.AsyncTaskFetchLocationCoordinates;
import pitb.gov.pk.pestiscan.dialogs.DialogForDay;
import pitb.gov.pk.pestiscan.dialogs.OkMessageDialog;
import pitb.gov.pk.pestiscan.haider.ActivityFormActivity;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.haider.utils.AppConstants;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.listener.ChangeEvents;
import pitb.gov.pk.pestiscan.listener.EventObserver;
import pitb.gov.pk.pestiscan.listener.EventsListeners;
import pitb.gov.pk.pestiscan.listener.ListenerCategory;
import pitb.gov.pk.pestiscan.location.LocationFetcherService;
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
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;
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
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.Serial5FormNo;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the drawer's item listener, the EasyPermissions callback target and an EventObserver for
 * notification refreshes. Every dashboard tile also sends its clicks here, through the onClick
 * override, which lets the base class handle each click first.
 */
public class ActivityDashboard extends BaseActivityLocation implements NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks, EventObserver {
    /**
     * Dashboard tiles. changeGridStatus enables or disables pest scouting, research trials,
     * quality control and other activities with the day state. Day end, summary and leave
     * application are never toggled and stay tappable.
     */
    private LinearLayout llQualityControl, llLeaveApp, llPestScouting, llResearchTrial, llOtherActivities, llDayEnd, llSummary;
    private RelativeLayout rlDayStart;
    /**
     * imageViewDayStart switches between day_start_on and day_start_off, and imageViewLogo between
     * the grey and the normal logo. imageViewGridBg gets the same background resource in both day
     * states.
     */
    private ImageView imageViewDayStart, imageViewLogo, imageViewGridBg;
    private TextView tvDayStart;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Progress dialog shared by the whole refresh chain. It is assigned only in the drawer refresh
     * path, just before initCheckVersionWebRequest, and initSyncWebRequest and SaveDataAsyncTask
     * then show and dismiss that same instance. Any new entry point into the chain has to assign
     * it first.
     */
    private ProgressDialog dialog;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    /**
     * Request codes passed to EasyPermissions. Of the three, only PERMISSION_CAMERA gets any
     * handling in onPermissionsGranted.
     */
    private final int PERMISSION_LOCATION = 1;
    private final int PERMISSION_STORAGE = 2;
    private final int PERMISSION_CAMERA = 3;
    /**
     * One-element permission arrays, passed as the var-args permission list of
     * EasyPermissions.requestPermissions.
     */
    private final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    private final String[] ACCESS_FINE_LOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private final String[] READ_EXTERNAL_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // On days AppConstants reports as Wednesday, an OkMessageDialog is built whose OK action
        // opens the notification list. It is built before the toolbar and views are set up, and
        // its callback needs none of them.
        if (AppConstants.isWednesday()) {
            OkMessageDialog okMessageDialog = new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                @Override
                public void onOKClick() throws IOException {
                        startActivity(new Intent(ActivityDashboard.this, NotificationListActivity.class));
                }
            }, getResources().getString(R.string.see_all_notification), getResources().getString(R.string.seen_all_notification));

        }

        // initToolbar runs first because it assigns navigationView, which onResume and the three
        // count updaters read. An exception in either step is printed and not rethrown, so the
        // activity stays open.
        try {
            initToolbar();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back never finishes the screen directly. Every press goes through the exit confirmation
     * dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            showConfirmationDialogue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showConfirmationDialogue() {

        // The positive button shows the cancel text and only dismisses. The negative button shows
        // the yes text and finishes the activity. Both the builder and the created dialog are
        // non-cancelable, so the user must pick one of the two.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.exit_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Subscribes to REFRESH_NOTIFICATIONS so broadCastEvent can refresh the drawer badge,
            // and listens for the "Day_End" broadcast action so the dashboard can flip to its
            // ended state. Both are unregistered in onDestroy.
            EventsListeners.getInstance().registerListeners(this, ListenerCategory.REFRESH_NOTIFICATIONS);
            registerReceiver(broadcastReceiver, new IntentFilter("Day_End"));
            navigationView.getMenu();
            // The three counts are re-read from the database on every resume, so rows added or
            // sent on other screens show up when the user returns to the dashboard.
            updateUnsentCount();
            updateDraftCount();
            updateNotificationCount();
            // Runs on every resume, so a denied permission is asked for again on the next visit.
            askPermissions();
            // When Constant.checkingDayEnd returns true, the tile images and grid are re-derived
            // from the is_day_started preference by calling initFunctionality again.
            boolean isExpired = Constant.checkingDayEnd(this);
            if (isExpired) {
                initFunctionality();
            }
            //Checking sync expiry
            if (!AppConstants.isCacheValid()) {
                // Pending work is resolved before any resync, in a fixed order. Drafts are handled
                // before unsent rows, and only when both tables are empty are the sync data
                // cleared and the user sent to the splash screen. Both list screens are opened
                // with force_sync=true.
                if (DraftObject.count(DraftObject.class) > 0) {
                    OkMessageDialog okMessageDialog = new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {
                                Intent intent = new Intent(ActivityDashboard.this, DraftListActivity.class);
                                // force_sync is set to true for both the draft list here and the
                                // unsent list below.
                                intent.putExtra("force_sync", true);
                                startActivity(intent);
                        }
                    }, getResources().getString(R.string.clear_draft_activity), getResources().getString(R.string.clear_draft_activity));
                } else if (Unsent.count(Unsent.class) > 0) {
                    OkMessageDialog okMessageDialog = new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {
                                Intent intent = new Intent(ActivityDashboard.this, UnsentActivity.class);
                                intent.putExtra("force_sync", true);
                                startActivity(intent);
                        }
                    }, getResources().getString(R.string.clear_unsent_activity), getResources().getString(R.string.clear_unsent_activity));
                } else {
                    // clearSyncData and redirectToSplashForSync are inherited from the base class
                    // and are called in this order.
                    clearSyncData();
                    redirectToSplashForSync();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The superclass teardown runs first, then both subscriptions made in onResume are
        // removed. unregisterReceiver throws IllegalArgumentException when the receiver is not
        // registered, and the catch absorbs that.
        super.onDestroy();
        try {
            EventsListeners.getInstance().unRegisterListener(this, ListenerCategory.REFRESH_NOTIFICATIONS);
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Checking Permissions
    private void askPermissions() {
        // The three permissions are checked and requested independently, so a single resume can
        // issue up to three EasyPermissions requests. Location fetching starts here only when fine
        // location is already granted. If it is not, fetching starts on a later resume once it is
        // granted, or when the camera request is granted.
        if (!hasLocationPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.access_fine_location), PERMISSION_LOCATION, ACCESS_FINE_LOCATION);
        } else {
            initLocationFetching(this);
        }

        if (!hasStoragePermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.read_phone_state), PERMISSION_STORAGE, READ_EXTERNAL_STORAGE);
        }

        if (!hasCameraPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), PERMISSION_CAMERA, CAMERA_PERMISSION);
        }
    }

    // Checking Fine Location Permission
    private boolean hasLocationPermission() {
        // Each has*Permission call checks the live grant state through EasyPermissions. Nothing is
        // cached, so a permission revoked in system settings is noticed on the next resume.
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // Checking Read External Storage Permissions
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //Camera Permission
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    // Toolbar Initialization
    private void initToolbar() {
        // Finds the drawer views and installs the toolbar as the action bar. The
        // ActionBarDrawerToggle links the drawer to the toolbar's navigation icon, and syncState
        // aligns that icon with the drawer's current open or closed state.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed by the previous line, so it is
        // non-null here.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    // Layouts Initialization
    private void initViews() {

        // All eight tiles route their clicks to this activity's onClick. initFunctionality is
        // called last because it writes to imageViewDayStart, imageViewLogo, tvDayStart and the
        // four grid tiles, which must be bound before that.
        llQualityControl = (LinearLayout) findViewById(R.id.ll_quality_control);
        llLeaveApp = ((LinearLayout) findViewById(R.id.ll_leave_application));
        imageViewDayStart = (ImageView) findViewById(R.id.iv_day_start);
        imageViewLogo = (ImageView) findViewById(R.id.iv_day_start_logo);
        tvDayStart = (TextView) findViewById(R.id.tv_day_start);
        rlDayStart = ((RelativeLayout) findViewById(R.id.ll_day_start));
        llDayEnd = (LinearLayout) findViewById(R.id.ll_day_end);
        llSummary = (LinearLayout) findViewById(R.id.ll_summary);
        imageViewGridBg = (ImageView) findViewById(R.id.iv_grid_bg);
        llPestScouting = (LinearLayout) findViewById(R.id.ll_pest_scouting);
        llOtherActivities = (LinearLayout) findViewById(R.id.ll_activities);
        llResearchTrial = (LinearLayout) findViewById(R.id.ll_research_trials);

        llDayEnd.setOnClickListener(this);
        llSummary.setOnClickListener(this);
        rlDayStart.setOnClickListener(this);
        llLeaveApp.setOnClickListener(this);
        llPestScouting.setOnClickListener(this);
        llResearchTrial.setOnClickListener(this);
        llQualityControl.setOnClickListener(this);
        llOtherActivities.setOnClickListener(this);
        initFunctionality();
    }

    private void initFunctionality() {
        // Restores the day-state UI from the is_day_started preference, which defaults to false.
        boolean isDayStarted = AppPreference.getInstance().getBoolean("is_day_started", false);
        if (isDayStarted) {

            imageViewDayStart.setImageResource(R.drawable.day_start_on);
            imageViewLogo.setImageResource(R.drawable.dashboard_logo_grey);
            tvDayStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_corner_grey_bg));
            changeGridStatus(true);

            //checking Location Service for Day Started status
            boolean isServiceRunning = Constant.isMyServiceRunning(this, LocationFetcherService.class);
            // While the preference says the day is running, LocationFetcherService is started
            // again whenever Constant.isMyServiceRunning reports it stopped. This keeps location
            // tracking going for a day started earlier, without a new day start.
            if (!isServiceRunning) {
                // context here is the base class's context field.
                Intent locationIntent = new Intent(context, LocationFetcherService.class);
                startService(locationIntent);
            }

        } else {
            imageViewDayStart.setImageResource(R.drawable.day_start_off);
            imageViewLogo.setImageResource(R.drawable.dashboard_logo);
            tvDayStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_corner_red_bg));
            changeGridStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click, then tiles are dispatched by view id.
        // Quality control, pest scouting, research trials and other activities re-read
        // is_day_started on each tap and show the day_not_started toast when it is false, whatever
        // the tile's enabled state.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_activities:
                boolean isDayStarted = AppPreference.getInstance().getBoolean("is_day_started", false);
                if (isDayStarted) {
                    initOtherActivities();
                } else {
                    showToast(getResources().getString(R.string.day_not_started), 2);
                }
                break;

            case R.id.ll_day_start:
                // Day start needs the location provider to be enabled. Otherwise only the settings
                // dialog is shown: no confirmation dialog, no state change and no request.
                if (!Utils.checkLocationProviderEnable(this)) {
                    showLocationSettingsDialog();
                } else {
                    boolean isDayStart = AppPreference.getInstance().getBoolean("is_day_started", false);
                    if (!isDayStart) {
                        // DialogForDay gets true here and false in the day-end case. The lambda
                        // runs when the user confirms in that dialog.
                        DialogForDay dialogForDay = new DialogForDay(true, context, () -> {

                            // With no cached location, day start is blocked completely. The user
                            // gets the no_location dialog, and no service start, UI change, saved
                            // row or request happens.
                            if (PestScanApplication.isLocationEmpty()) {
                                AlertDialogs.getInstance().showDialogOK(context,
                                        getString(R.string.no_location),
                                        getString(R.string.location_message), null, false);
                            } else {
                                // startLocationService writes the started state and updates the
                                // grid before any request is sent. The day is therefore started
                                // locally even if the server call later fails; the payload is then
                                // queued as unsent instead.
                                startLocationService();

                                imageViewDayStart.setImageResource(R.drawable.day_start_on);
                                imageViewLogo.setImageResource(R.drawable.dashboard_logo_grey);
                                tvDayStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_corner_grey_bg));
                                //Saving Location
                                LocationCoordinates coordinates = new LocationCoordinates(PestScanApplication.getLocation(), Utils.getCurrentDateTime());
                                coordinates.save();

                                // Day Start Api Calling
                                JSONObject dayStartJson = Constant.getDayJson(true, context, null);
                                if (NetworkUtils.isNetworkAvailable(this)) {
                                    initDayStartEndWebRequest(dayStartJson.toString(), true);
                                } else {
                                    // Create Unsent Object for Unsent List
                                    Constant.createUnsentObject("https://server.example/api_v9/save", dayStartJson.toString(), "POST", getResources().getString(R.string.day_start), Utils.getCurrentDateTime(), false);
                                    updateUnsentCount();
                                }
                            }
                        });
                        dialogForDay.show();

                    } else {
                        showToast(getResources().getString(R.string.day_already_started), 2);
                    }
                }

                break;

            case R.id.ll_leave_application:
                // Leave application is not gated on the day state, unlike the four grid tiles.
                initLeaveApplication();
                break;

            case R.id.ll_quality_control:
                boolean isDayStared = AppPreference.getInstance().getBoolean("is_day_started", false);
                if (isDayStared) {
                    initQualityControlPesticides();
                } else {
                    showToast(getResources().getString(R.string.day_not_started), 2);
                }
                break;

            case R.id.ll_pest_scouting:
                boolean isStarted = AppPreference.getInstance().getBoolean("is_day_started", false);
                if (isStarted) {
                    initPestScouting();
                } else {
                    showToast(getResources().getString(R.string.day_not_started), 2);
                }
                break;

            case R.id.ll_research_trials:
                boolean isDay = AppPreference.getInstance().getBoolean("is_day_started", false);
                if (isDay) {
                    initResearchTrail();
                } else {
                    showToast(getResources().getString(R.string.day_not_started), 2);
                }
                break;

            case R.id.ll_day_end:

                // Day end has the same location-provider precondition as day start.
                if (!Utils.checkLocationProviderEnable(this)) {
                    showLocationSettingsDialog();
                } else {
                    boolean isDayStartedCheck = AppPreference.getInstance().getBoolean("is_day_started", false);
                    // Day end is offered only while is_day_started is true. Otherwise the
                    // day_already_ended toast is shown.
                    if (isDayStartedCheck) {

                        DialogForDay dialogForDay = new DialogForDay(false, context, () -> {

                            if (PestScanApplication.isLocationEmpty()) {
                                AlertDialogs.getInstance().showDialogOK(context,
                                        getString(R.string.no_location),
                                        getString(R.string.location_message), null, false);
                            } else {

                                // The service, the daily alarm and the persisted day state are all
                                // ended before the payload is built, so the day is closed locally
                                // whatever the later request returns.
                                endLocationService();

                                // imageViewDayStart is reset inside endLocationService through
                                // changeDayStatus(false). Only the logo and the button background
                                // are set here.
                                imageViewLogo.setImageResource(R.drawable.dashboard_logo);
                                tvDayStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_btn_corner_red_bg));

                                // Day End Api Calling with the fetched location coordinates
                                AsyncTaskFetchLocationCoordinates taskFetchLocationCoordinates = new AsyncTaskFetchLocationCoordinates(true, context, list -> {
                                    String alarmTime = AppPreference.getInstance().getString("alarm_time", "");
                                    JSONObject dayEndJson = Constant.getDayEndJson(false, context, alarmTime, list);
                                    if (NetworkUtils.isNetworkAvailable(this)) {
                                        initDayStartEndWebRequest(dayEndJson.toString(), false);
                                    } else {
                                        Constant.createUnsentObject("https://server.example/api_v9/save", dayEndJson.toString(), "POST", getResources().getString(R.string.day_end), Utils.getCurrentDateTime(), false);
                                        updateUnsentCount();
                                    }
                                });
                                taskFetchLocationCoordinates.execute();
                            }
                        });
                        dialogForDay.show();

                    } else {
                        showToast(getResources().getString(R.string.day_already_ended), 2);
                    }
                }

                break;

            case R.id.ll_summary:
                initSummary();
                break;
        }
    }


    private void startLocationService() {
        // Four steps, in order: schedule the daily alarm, start the location service, update the
        // day tile and grid, then persist the started state through Constant.changeDayStatus.
        // endLocationService undoes each of them.
        Constant.createDailyAlarm(getApplication());
        Intent intent = new Intent(ActivityDashboard.this, LocationFetcherService.class);
        startService(intent);
        changeDayStatus(true);
        Constant.changeDayStatus(true);
        showToast(getResources().getString(R.string.success_day_start), 2);
    }

    private void endLocationService() {
        // Mirror of startLocationService. It cancels the alarm, stops the service, resets the tile
        // and grid, and persists the ended state.
        Constant.cancelDailyAlarm(this);
        Intent intent = new Intent(ActivityDashboard.this, LocationFetcherService.class);
        stopService(intent);
        changeDayStatus(false);
        Constant.changeDayStatus(false);
        showToast(getResources().getString(R.string.day_ended), 2);
    }

    //    Leave Application
    private void initLeaveApplication() {
        // Opens the generic form screen for a leave application. grid_form and module_name are
        // both the fixed text "Leave Application", and module_name_urdu carries the localized
        // leave_application string.
        Intent intent = new Intent(context, ActivityFormActivity.class);
        intent.putExtra("grid_form", "Leave Application");
        intent.putExtra("module_name", "Leave Application");
        intent.putExtra("module_name_urdu", getString(R.string.leave_application));
        startActivity(intent);
    }

    //Quality Control
    private void initQualityControlPesticides() {
        startActivity(new Intent(this, ActivityQualityControl.class));
    }

    //Pest Scouting
    private void initPestScouting() {
        startActivity(new Intent(this, PestScoutingActivity.class));
    }

    //Research Trails
    private void initResearchTrail() {
        startActivity(new Intent(this, ActivityResearchType.class));
    }

    //Other Activities
    private void initOtherActivities() {
        startActivity(new Intent(this, ActivityOtherActivities.class));
    }

    //Summary
    private void initSummary() {
        startActivity(new Intent(this, ActivitySummaryCategory.class));
    }

    //Day Start/Close Image
    private void changeDayStatus(boolean isStart) {
        // Only the day tile image and the grid follow the flag. Callers set the logo and the
        // button background themselves.
        imageViewDayStart.setImageResource(isStart ?
                R.drawable.day_start_on : R.drawable.day_start_off);
        changeGridStatus(isStart);
    }

    // Activating and deactivating grid items
    private void changeGridStatus(boolean enable) {
        // The grid background is set to the same resource in both states, and enable toggles just
        // four tiles.
        imageViewGridBg.setImageResource(R.drawable.dashboard_bg_bottom);
        llPestScouting.setEnabled(enable);
        llResearchTrial.setEnabled(enable);
        llQualityControl.setEnabled(enable);
        llOtherActivities.setEnabled(enable);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Returns true for every selection, so every item, including one with no matching case, is
        // reported as handled.
        switch (item.getItemId()) {

            case R.id.nav_about:

                // UserInfo.first returns null when the table is empty, for example before the
                // first successful sync. In that case an empty UserInfo is passed to the app info
                // dialog instead.
                UserInfo userInfo = UserInfo.first(UserInfo.class);
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                AppConstants.showAppInfo(context, userInfo, Utils.getDeviceIMEI(context));

                break;
            case R.id.nav_change_language:
                // The prompt is bilingual because the current language may not be the one the user
                // reads. Each button passes a different Constant language code to loadLanguage.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Select language زبان منتخب کریں");
                builder.setPositiveButton("English", (dialog, which) -> {
                    loadLanguage(Constant.ENGLISH_LANGUAGE);
                });

                builder.setNegativeButton("اردو", (dialog, which) -> {
                    loadLanguage(Constant.URDU_LANGUAGE);
                });
                builder.show();
                break;

            case R.id.nav_unsent:
                // The unsent list opens only when at least one Unsent row exists. Otherwise an OK
                // dialog is built whose action shows the no_unsent_data toast. The draft case
                // below follows the same rule.
                if (SugarRecord.listAll(Unsent.class).size() > 0) {
                    startActivity(new Intent(context, UnsentActivity.class));
                } else {
                    OkMessageDialog okMessageDialog = new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {
                            showToast(getResources().getString(R.string.no_unsent_data), 2);
                        }
                    }, getResources().getString(R.string.no_unsent_data), getResources().getString(R.string.no_unsent_data));
                }
                break;

            case R.id.nav_draft:
                if (SugarRecord.listAll(DraftObject.class).size() > 0) {
                    startActivity(new Intent(context, DraftListActivity.class));
                } else {
                    OkMessageDialog okMessageDialog = new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                        @Override
                        public void onOKClick() throws IOException {
                            showToast(getResources().getString(R.string.no_draft_data), 2);
                        }
                    }, getResources().getString(R.string.no_draft_data), getResources().getString(R.string.no_draft_data));
                }
                break;

            case R.id.nav_notification:
                startActivity(new Intent(context, NotificationListActivity.class));
                break;

            case R.id.nav_refresh:
                // Refresh runs only after confirmation. On OK, the network is checked, and any
                // Unsent rows must be sent first: the user is pointed to the unsent screen. Only
                // with none left does the drawer close, a new ProgressDialog replace the shared
                // dialog field, and the version check start.
                OkMessageDialog okMessageDialog = new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                    @Override
                    public void onOKClick() throws IOException {
                        if (NetworkUtils.isNetworkAvailable(ActivityDashboard.this)) {
                            if (SugarRecord.listAll(Unsent.class).size() > 0) {

                                // Unsent Dialog
                                OkMessageDialog okMessageDialog = new OkMessageDialog(ActivityDashboard.this, new OkMessageDialog.OnDialogSelectListener() {
                                    @Override
                                    public void onOKClick() throws IOException {
                                            startActivity(new Intent(ActivityDashboard.this.context, UnsentActivity.class));
                                    }
                                }, getResources().getString(R.string.send_unsent_data), getResources().getString(R.string.send_unsent_data));
                            } else {

                                drawerLayout.closeDrawers();
                                dialog = new ProgressDialog(ActivityDashboard.this);
                                initCheckVersionWebRequest();
                            }
                        } else {
                            showToast(getResources().getString(R.string.internet_not_available), 2);
                        }
                    }
                }, getResources().getString(R.string.app_refresh), getResources().getString(R.string.app_refresh_are_you_sure));

                break;

        }
        return true;
    }

    private void loadLanguage(String code) {
        // The language code is stored first, because the activity finishes right after.
        // SplashActivity is then started again so the app reloads with the new setting.
        AppPreference.getInstance().put("key_language", code);
        //restart from the splash screen with the new language
        finish();
        startActivity(new Intent(ActivityDashboard.this, SplashActivity.class));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request code is handled, and granting it starts location fetching.
        // Grants for the other two codes do nothing here.
        if (requestCode == PERMISSION_CAMERA) {
            initLocationFetching(this);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    //...............................Sync Web Request...........................//
    private void initCheckVersionWebRequest() {
        // First step of the refresh. It shows the shared dialog, sends the device IMEI to the
        // code-version endpoint, and moves on to initSyncWebRequest only when the reported version
        // is at most 9. Example: a reported 9 stores server_version=9 and starts the sync; a
        // reported 10 shows an error dialog with the server's message.
        dialog.setMessage(getResources().getString(R.string.syncing));
        dialog.setCancelable(false);
        dialog.show();

        try {
            showToast(getResources().getString(R.string.syncing), 2);

            ArrayList<APIParameter> parameters = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            parameters.add(new APIParameter("imei", Utils.getDeviceIMEI(this)));
            requestParams.setmParameters(parameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        // The dialog is dismissed as soon as any result arrives.
                        // initSyncWebRequest shows it again if the chain continues.
                        if (dialog.isShowing())
                            dialog.dismiss();

                        if (result != null) {
                            VersionResponse response = (VersionResponse) result;
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                // An error code of 0 with null data ends the chain silently, since
                                // the dialog has already been dismissed.
                                if (response.getData() != null) {
                                    int version = response.getData().getVersionCode();
                                    // 9 is the same value this code sends as app_version in
                                    // initSyncWebRequest, so any server version above it stops the
                                    // refresh.
                                    if (9 >= version) {

                                        AppPreference.getInstance().put("server_version", version);
                                        initSyncWebRequest();

                                    } else {
                                        showErrorDialog(response.getMessage(), true, response.getErrorCode());
                                    }
                                }
                            } else {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            }
                        } else {

                            // A null result falls back to cached preferences. The sync goes ahead
                            // only if the stored server_version is at most 9 (0 when never stored)
                            // and an earlier sync completed. Example: nothing stored and
                            // key_sync_complete true runs the sync; key_sync_complete false shows
                            // user_not_registered with code 7; a stored 12 with a completed sync
                            // shows app_version_not_updated.
                            if (9 >= AppPreference.getInstance().getInt("server_version", 0) && AppPreference.getInstance().getBoolean("key_sync_complete", false)) {
                                initSyncWebRequest();
                            } else {
                                if (!AppPreference.getInstance().getBoolean("key_sync_complete", false)) {
                                    showErrorDialog(getResources().getString(R.string.user_not_registered), true, "7");
                                } else if (9 < AppPreference.getInstance().getInt("server_version", 0)) {
                                    showErrorDialog(getResources().getString(R.string.app_version_not_updated), true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorCode) {
                    // A network failure uses the same fallback on cached server_version and
                    // key_sync_complete as a null result, so a registered device that passed an
                    // earlier check can still refresh.
                    if (dialog.isShowing())
                        dialog.dismiss();

                    if (9 >= AppPreference.getInstance().getInt("server_version", 0) && AppPreference.getInstance().getBoolean("key_sync_complete", false)) {
                        initSyncWebRequest();
                    } else {
                        if (!AppPreference.getInstance().getBoolean("key_sync_complete", false)) {
                            showErrorDialog(getResources().getString(R.string.user_not_registered), true, "7");
                        } else if (9 < AppPreference.getInstance().getInt("server_version", 0)) {
                            showErrorDialog(getResources().getString(R.string.app_version_not_updated), true);
                        }
                    }
                }
            }, NetworkUtils.getGetURL("https://server.example/api_v9/get_current_code_version", requestParams), "GET", VersionResponse.class, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSyncWebRequest() {
        // Second step of the refresh. It fetches the full structure using the IMEI and app_version
        // 9. On success the shared dialog stays up while SaveDataAsyncTask writes the database and
        // is dismissed there; every other path dismisses it here.
        dialog.setMessage(getResources().getString(R.string.syncing));
        dialog.setCancelable(false);
        dialog.show();

        try {
            showToast(getResources().getString(R.string.syncing), 2);

            ArrayList<APIParameter> parameters = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            parameters.add(new APIParameter("imei", Utils.getDeviceIMEI(this)));
            parameters.add(new APIParameter("app_version", "9"));
            requestParams.setmParameters(parameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        // A null result, or one whose string form is empty, is treated as a
                        // connectivity problem, not as a server error.
                        if (result != null && !result.toString().isEmpty()) {
                            DataResponse response = (DataResponse) result;
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                // Parsing is already done at this point. Only the database writes
                                // move to the background task.
                                new SaveDataAsyncTask().execute(response);
                            } else {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            }
                        } else {
                            if (dialog.isShowing())
                                dialog.dismiss();

                            showConnectivityDialog();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String errorCode) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    // A transport failure also lands in the connectivity dialog, whose retry
                    // starts again from the version check.
                    showConnectivityDialog();
                }
            }, NetworkUtils.getGetURL("https://server.example/api_v9/get_structure", requestParams), "GET", DataResponse.class, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Connectivity Error Dialog
    private void showConnectivityDialog() {
        // Cancel finishes the whole dashboard. Retry restarts the chain from the version check,
        // not just the structure fetch. Without a network, Retry opens this dialog again with a
        // toast, and that repeats until a network is present or the user cancels.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.internet_not_available))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (NetworkUtils.isNetworkAvailable(ActivityDashboard.this)) {
                                        initCheckVersionWebRequest();
                                    } else {
                                        showConnectivityDialog();
                                        showToast(getString(R.string.internet_not_available), 3);
                                    }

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
     * Runs saveData off the main thread, so the many table deletes and bulk inserts do not block
     * the UI. Only the first DataResponse argument is used.
     */
    class SaveDataAsyncTask extends AsyncTask<DataResponse, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(DataResponse... dataResponses) {
            saveData(dataResponses[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The sync-complete flag, the completion time and the expiry time from
            // AppConstants.getSyncExpiryDateTime are written only when the shared dialog is still
            // showing at this point. key_sync_complete is what the version check's fallback reads
            // on later refreshes.
            if (dialog.isShowing()) {
                dialog.dismiss();

                AppPreference.getInstance().put("key_valid_sync_time", AppConstants.getSyncExpiryDateTime());
                AppPreference.getInstance().put("key_sync_complete_time", Utils.getCurrentDateTime());
                AppPreference.getInstance().put("key_sync_complete", true);

                OkMessageDialog okMessageDialog = new OkMessageDialog(ActivityDashboard.this, new OkMessageDialog.OnDialogSelectListener() {
                    @Override
                    public void onOKClick() throws IOException {
                        showToast(getResources().getString(R.string.sync_success), 1);
                    }
                }, getResources().getString(R.string.sync_success), getResources().getString(R.string.sync_success));
            }
        }
    }


    //............SAVE DATA.............//
    private void saveData(DataResponse dataResponse) {
        // Replaces local reference data from one structure response, with two deletion rules. Most
        // helpers clear their own tables and are called only for a non-empty list, so a missing or
        // empty list keeps the old rows. Firm, Serial5FormNo, the trial tables and the three New*
        // tables are cleared here unconditionally. Example: an empty division list keeps the
        // existing divisions, while an empty firm list removes every firm.
        if (dataResponse != null) {
            if (dataResponse.getData() != null) {
                if (dataResponse.getData().getUserInfo() != null) {    // saving user info
                    // The single UserInfo row is replaced whenever the response carries one.
                    saveUserInfo(dataResponse.getData().getUserInfo());
                }
                if (dataResponse.getData().getDivision() != null && dataResponse.getData().getDivision().size() > 0) {    // saving Division
                    saveDivision(dataResponse.getData().getDivision());
                }
                if (dataResponse.getData().getDistrict() != null && dataResponse.getData().getDistrict().size() > 0) {    // saving district
                    saveDistricts(dataResponse.getData().getDistrict());
                }
                if (dataResponse.getData().getTehsils() != null && dataResponse.getData().getTehsils().size() > 0) {    // saving tehsil/markaz/uc
                    saveTehsil(dataResponse.getData().getTehsils());
                }
                if (dataResponse.getData().getAllDivisions() != null && dataResponse.getData().getAllDivisions().size() > 0) {
                    saveAllDataDivision(dataResponse.getData().getAllDivisions());
                }
                if (dataResponse.getData().getFirOffenses() != null && dataResponse.getData().getFirOffenses().size() > 0) {    // saving fir offense
                    saveFirOffenses(dataResponse.getData().getFirOffenses());
                }
                if (dataResponse.getData().getBeneficialInsects() != null && dataResponse.getData().getBeneficialInsects().size() > 0) {    // saving beneficial insects
                    saveBeneficialInsects(dataResponse.getData().getBeneficialInsects());
                }
                if (dataResponse.getData().getPesticideTypes() != null && dataResponse.getData().getPesticideTypes().size() > 0) {    // saving pesticide types
                    savePesticideTypes(dataResponse.getData().getPesticideTypes());
                }
                if (dataResponse.getData().getUsedPesticides() != null && dataResponse.getData().getUsedPesticides().size() > 0) {    // saving used pesticides
                    saveUsedPesticide(dataResponse.getData().getUsedPesticides());
                }
                if (dataResponse.getData().getPestType() != null && dataResponse.getData().getPestType().size() > 0) {    // saving pest type
                    savePestType(dataResponse.getData().getPestType());
                }
                if (dataResponse.getData().getCropType() != null && dataResponse.getData().getCropType().size() > 0) {    // saving crop type
                    saveCropType(dataResponse.getData().getCropType());
                }
                Firm.deleteAll(Firm.class);
                if (dataResponse.getData().getFirmList() != null && dataResponse.getData().getFirmList().size() > 0) {    // saving firm list
                    saveFirmList(dataResponse.getData().getFirmList());
                }
                Serial5FormNo.deleteAll(Serial5FormNo.class);
                if (dataResponse.getData().getFormNos() != null && dataResponse.getData().getFormNos().size() > 0) {    // saving form no
                    saveForm5List(dataResponse.getData().getFormNos());
                }
                // The trial table and its three detail tables are cleared together, so no detail
                // rows from an older sync remain beside the new trial list.
                TrailNo.deleteAll(TrailNo.class);
                PestDetailTrail.deleteAll(PestDetailTrail.class);
                BeneficialDetailTrail.deleteAll(BeneficialDetailTrail.class);
                TreatmentReplicationDetail.deleteAll(TreatmentReplicationDetail.class);
                if (dataResponse.getData().getTrialNos() != null && dataResponse.getData().getTrialNos().size() > 0) {    // saving trail
                    saveTrialList(dataResponse.getData().getTrialNos());
                }

                EfficatedTrialNo.deleteAll(EfficatedTrialNo.class);
                if (dataResponse.getData().getEfficatedTrialNos() != null && dataResponse.getData().getEfficatedTrialNos().size() > 0) {    // saving efficated trail
                    saveTrailEfficated(dataResponse.getData().getEfficatedTrialNos());
                }
                FailedTrialNo.deleteAll(FailedTrialNo.class);
                if (dataResponse.getData().getFailedTrialNos() != null && dataResponse.getData().getFailedTrialNos().size() > 0) {     // saving failed trail
                    saveTrailFailed(dataResponse.getData().getFailedTrialNos());
                }
                NewProduct.deleteAll(NewProduct.class);
                if (dataResponse.getData().getNewProducts() != null && dataResponse.getData().getNewProducts().size() > 0) {    // saving new product
                    // These three lists are inserted directly with SugarRecord.saveInTx, each
                    // after its table was cleared above.
                    SugarRecord.saveInTx(dataResponse.getData().getNewProducts());
                }
                NewFormulationType.deleteAll(NewFormulationType.class);
                if (dataResponse.getData().getNewFormulationTypes() != null && dataResponse.getData().getNewFormulationTypes().size() > 0) {    // saving formulation type
                    SugarRecord.saveInTx(dataResponse.getData().getNewFormulationTypes());
                }
                NewPesticideName.deleteAll(NewPesticideName.class);
                if (dataResponse.getData().getNewPesticideNames() != null && dataResponse.getData().getNewPesticideNames().size() > 0) {    // saving pesticide name
                    SugarRecord.saveInTx(dataResponse.getData().getNewPesticideNames());
                }
                if (dataResponse.getData().getJobTypesList() != null && dataResponse.getData().getJobTypesList().size() > 0) {    // saving job types
                    // Job types and qualifications clear their tables inside their helpers, so
                    // they follow the keep-old-rows-on-empty rule.
                    saveJobType(dataResponse.getData().getJobTypesList());
                }
                if (dataResponse.getData().getQualificationList() != null && dataResponse.getData().getQualificationList().size() > 0) {    // saving Qualification
                    saveQualification(dataResponse.getData().getQualificationList());
                }

            }
        }
    }

    private void saveJobType(List<JobTypes> jobTypesList) {
        // Flattens a three-level hierarchy into three tables. All job types are saved in one
        // transaction, then each job type's basic scales, then each scale's designations, with one
        // saveInTx per non-empty child list. Child rows are saved exactly as received; no parent
        // field is set here.
        JobTypes.deleteAll(JobTypes.class);
        BasicScale.deleteAll(BasicScale.class);
        Designation.deleteAll(Designation.class);

        JobTypes.saveInTx(jobTypesList);
        Log.i("All  Job Types", "");

        for (JobTypes jobTypes : jobTypesList) {
            if (jobTypes.getBasicScales() != null && jobTypes.getBasicScales().size() > 0) {

                BasicScale.saveInTx(jobTypes.getBasicScales());
                Log.i("All  Basic Scale", "");
                for (BasicScale basicScale : jobTypes.getBasicScales()) {
                    if (basicScale.getDesignations() != null && basicScale.getDesignations().size() > 0) {

                        Designation.saveInTx(basicScale.getDesignations());
                        Log.i("All  Designation", "");
                    }
                }
            }
        }
    }

    private void savePesticideTypes(List<PesticideType> pesticideTypes) {
        // All three tables are cleared together before any insert. Then pesticide types, each
        // type's pesticides and each pesticide's brands are saved level by level, one transaction
        // per non-empty list.
        PesticideType.deleteAll(PesticideType.class);
        Brand.deleteAll(Brand.class);
        Pesticide.deleteAll(Pesticide.class);

        PesticideType.saveInTx(pesticideTypes);

        for (PesticideType pestType : pesticideTypes) {
            if (pestType.getPesticides() != null && pestType.getPesticides().size() > 0) {

                Pesticide.saveInTx(pestType.getPesticides());

                for (Pesticide pesticide : pestType.getPesticides()) {
                    if (pesticide.getBrands() != null && pesticide.getBrands().size() > 0) {

                        Brand.saveInTx(pesticide.getBrands());
                    }
                }
            }
        }
    }

    private void saveDivision(List<Division> divisions) {
        // Clears and re-inserts divisions. saveData calls this only for a non-empty list.
        Division.deleteAll(Division.class);

        Division.saveInTx(divisions);
    }

    private void saveQualification(List<Qualification> qualifications) {
        // Like saveDivision, this runs only when the response carries qualifications, so the table
        // is never emptied without a replacement.
        Qualification.deleteAll(Qualification.class);

        Qualification.saveInTx(qualifications);
    }

    private void saveAllDataDivision(List<AllDivision> divisionList) {
        // Fills the All* tables, which are separate from the Division, District and Tehsil tables
        // that saveDivision, saveDistricts and saveTehsil fill. Districts are saved per division
        // and tehsils per district, skipping null or empty child lists.
        AllDivision.deleteAll(AllDivision.class);
        AllDistrict.deleteAll(AllDistrict.class);
        AllTehsil.deleteAll(AllTehsil.class);
        AllDivision.saveInTx(divisionList);

        for (AllDivision division : divisionList) {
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

    private void savePestType(List<PestType> pestTypeList) {
        // Pests arrive on two paths: directly under a pest type, and under each weed of that type.
        // Both go into the same Pest table, and their attack units into AttackUnit. Example: a
        // type with 2 direct pests and 1 weed carrying 3 pests adds 5 Pest rows.
        PestType.deleteAll(PestType.class);
        Pest.deleteAll(Pest.class);
        AttackUnit.deleteAll(AttackUnit.class);
        Weed.deleteAll(Weed.class);

        PestType.saveInTx(pestTypeList);

        for (PestType pestType : pestTypeList) {
            if (pestType.getPests() != null && pestType.getPests().size() > 0) {

                Pest.saveInTx(pestType.getPests());

                for (Pest pest : pestType.getPests()) {
                    if (pest.getAttackUnits() != null && pest.getAttackUnits().size() > 0) {

                        AttackUnit.saveInTx(pest.getAttackUnits());
                    }
                }
            }
            if (pestType.getWeeds() != null && pestType.getWeeds().size() > 0) {

                Weed.saveInTx(pestType.getWeeds());

                for (Weed weed : pestType.getWeeds()) {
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

    private void saveFirOffenses(List<FirOffense> firOffenseList) {
        // The FIR offense, beneficial insect and used pesticide savers each clear one flat table
        // and insert the list in one transaction.
        FirOffense.deleteAll(FirOffense.class);
        FirOffense.saveInTx(firOffenseList);
    }

    private void saveBeneficialInsects(List<BeneficialInsect> insectList) {
        BeneficialInsect.deleteAll(BeneficialInsect.class);
        BeneficialInsect.saveInTx(insectList);
    }

    private void saveUsedPesticide(List<UsedPesticides> pesticideList) {
        UsedPesticides.deleteAll(UsedPesticides.class);
        UsedPesticides.saveInTx(pesticideList);
    }

    private void saveFirmList(List<Firm> firmList) {
        // No delete here, because saveData clears Firm just before calling this. The same holds
        // for the form-number, efficated and failed trial savers.
        Firm.saveInTx(firmList);
    }

    private void saveForm5List(List<Serial5FormNo> formNoList) {
        Serial5FormNo.saveInTx(formNoList);
    }

    private void saveTrialList(List<TrailNo> trailNoList) {
        // Each trial's three detail lists get the parent's trial identifier before their bulk
        // saves, so every detail row can be matched to its trial. Example: a trial with identifier
        // T and 4 pest details yields 4 PestDetailTrail rows, each holding T. An exception stops
        // the remaining trials but is caught here, so saveData continues.
        try {
            TrailNo.saveInTx(trailNoList);
            for (TrailNo trailNo : trailNoList) {
                if (trailNo.getBeneficalDetails() != null && trailNo.getBeneficalDetails().size() > 0) {

                    for (int i = 0; i < trailNo.getBeneficalDetails().size(); i++) {
                        trailNo.getBeneficalDetails().get(i).setTrialIdentifier(trailNo.getTrialIdentifier());
                    }
                    BeneficialDetailTrail.saveInTx(trailNo.getBeneficalDetails());
                    Log.i("Beneficial Detail Trail", "");
                }

                if (trailNo.getPestDetails() != null && trailNo.getPestDetails().size() > 0) {

                    for (int i = 0; i < trailNo.getPestDetails().size(); i++) {
                        trailNo.getPestDetails().get(i).setTrialIdentifier(trailNo.getTrialIdentifier());
                    }
                    PestDetailTrail.saveInTx(trailNo.getPestDetails());
                    Log.i("Pest Detail Trail", "");
                }

                if (trailNo.getTreatmentReplicationDetails() != null && trailNo.getTreatmentReplicationDetails().size() > 0) {

                    for (int i = 0; i < trailNo.getTreatmentReplicationDetails().size(); i++) {
                        trailNo.getTreatmentReplicationDetails().get(i).setTrialIdentifier(trailNo.getTrialIdentifier());
                    }
                    TreatmentReplicationDetail.saveInTx(trailNo.getTreatmentReplicationDetails());
                    Log.i("Replication Trail", "");
                }
            }

            Log.i("Trail", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveTrailEfficated(List<EfficatedTrialNo> trailNoList) {
        EfficatedTrialNo.saveInTx(trailNoList);
    }

    private void saveTrailFailed(List<FailedTrialNo> trailNoList) {
        FailedTrialNo.saveInTx(trailNoList);
    }

    private void saveCropType(List<CropType> cropTypeList) {
        // Besides the four crop tables, builds SpinnerClassItem rows tagged crop, crop_variety and
        // crop_variety_types. The fourth constructor argument is the parent's id, or 0 for crops.
        // Only these three tags are deleted, so items with other tags are kept. Example: crop 5
        // with variety 12 of type 30 gives (5, 0, crop), (12, 5, crop_variety) and (30, 12,
        // crop_variety_types).
        CropType.deleteAll(CropType.class);
        Crop.deleteAll(Crop.class);
        CropVariety.deleteAll(CropVariety.class);
        CropVarietyType.deleteAll(CropVarietyType.class);

        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "crop");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "crop_variety");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "crop_variety_types");
        List<SpinnerClassItem> list = new ArrayList<>();

        CropType.saveInTx(cropTypeList);

        for (CropType type : cropTypeList) {
            if (type.getCrops() != null && type.getCrops().size() > 0) {

                Crop.saveInTx(type.getCrops());

                for (Crop crop : type.getCrops()) {

                    list.add(new SpinnerClassItem(crop.getcId(), crop.getcName(), crop.getcName(), 0, "crop", null));

                    if (crop.getCropVarieties() != null && crop.getCropVarieties().size() > 0) {

                        CropVariety.saveInTx(crop.getCropVarieties());

                        for (CropVariety variety : crop.getCropVarieties()) {

                            list.add(new SpinnerClassItem(variety.getCvID(), variety.getCvVarietyName(), variety.getCvVarietyName(), crop.getcId(), "crop_variety", null));

                            if (variety.getCropVarietyTypes() != null && variety.getCropVarietyTypes().size() > 0) {

                                CropVarietyType.saveInTx(variety.getCropVarietyTypes());

                                for (CropVarietyType type1 : variety.getCropVarietyTypes()) {

                                    list.add(new SpinnerClassItem(type1.getCvtId(), type1.getCvtVarietyTypeName(), type1.getCvtVarietyTypeName(), variety.getCvID(), "crop_variety_types", null));
                                }
                            }
                        }
                    }
                }
            }
        }
        // All spinner items collected across the hierarchy are inserted in one transaction at the
        // end.
        SugarRecord.saveInTx(list);
    }

    private void saveUserInfo(UserInfo userInfo) {
        // Delete, then save, keeps the UserInfo table at exactly one row after each sync that
        // carries user info.
        UserInfo.deleteAll(UserInfo.class);
        userInfo.save();
    }

    private void saveDistricts(List<District> districtList) {
        // Clears and re-inserts the flat district list. saveData calls this only for a non-empty
        // list.
        District.deleteAll(District.class);
        District.saveInTx(districtList);
    }

    private void saveTehsil(List<Tehsil> tehsilList) {
        // Saves tehsils, then each tehsil's markazes, each markaz's union councils and each
        // council's villages. Alongside that it builds SpinnerClassItem rows tagged tehsil,
        // markaz, union_council and villages, each carrying its parent's id (0 for a tehsil).
        // Example: tehsil 2, markaz 7, UC 40 and village 900 give parent links 0, 2, 7 and 40.
        Village.deleteAll(Village.class);
        Tehsil.deleteAll(Tehsil.class);
        Markaz.deleteAll(Markaz.class);
        UCS.deleteAll(UCS.class);
        Tehsil.saveInTx(tehsilList);

        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "tehsil");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "union_council");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "markaz");
        SpinnerClassItem.deleteAll(SpinnerClassItem.class, "tag=?", "villages");

        List<SpinnerClassItem> list = new ArrayList<>();
        for (Tehsil tehsil : tehsilList) {

            list.add(new SpinnerClassItem(tehsil.getTId(), tehsil.getTName(), tehsil.getTName(), 0, "tehsil", null));

            if (tehsil.getmMarkazes() != null && tehsil.getmMarkazes().size() > 0) {
                Markaz.saveInTx(tehsil.getmMarkazes());

                for (Markaz markaz : tehsil.getmMarkazes()) {

                    list.add(new SpinnerClassItem(markaz.getmID(), markaz.getmName(), markaz.getmName(), tehsil.getTId(), "markaz", null));

                    if (markaz.getUCS() != null && markaz.getUCS().size() > 0) {

                        UCS.saveInTx(markaz.getUCS());

                        for (UCS ucs : markaz.getUCS()) {

                            list.add(new SpinnerClassItem(ucs.getUcID(), ucs.getUcName(), ucs.getUcName(), markaz.getmID(), "union_council", null));

                            if (ucs.getVillages() != null && ucs.getVillages().size() > 0) {
                                Village.saveInTx(ucs.getVillages());

                                for (Village village : ucs.getVillages()) {

                                    list.add(new SpinnerClassItem(village.getvID(), village.getvName(), village.getvName(), ucs.getUcID(), "villages", null));
                                }
                            }
                        }
                    }
                }
            }
        }

        // As in saveCropType, the spinner items are inserted in a single transaction after the
        // whole hierarchy is walked.
        SugarRecord.saveInTx(list);
    }

    //Day Start/End API
    private void initDayStartEndWebRequest(String jsonBody, boolean isDayStart) {
        // Posts the day payload to the save endpoint as the data_string form parameter. Code 0
        // shows a success toast; 2, 4 and 5 show a warning toast only; 7, 13 and 14 open an error
        // dialog. Any other code, a null result, a parsing exception or a network failure queues
        // the same body as an Unsent row labelled day_start or day_end according to isDayStart.
        // Example: code 3 gives a toast plus one new Unsent row.
        try {
            ProgressDialog progressDialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> parameters = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            parameters.add(new APIParameter("data_string", jsonBody));
            requestParams.setmParameters(parameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        dismissLoader(progressDialog);
                        if (result != null) {
                            // The result goes through JSONObject before Gson, so a result that is
                            // not JSON throws here and reaches the catch, which queues the
                            // payload.
                            JSONObject rootObject = new JSONObject(result.toString());
                            ApiResponse response = new Gson().fromJson(rootObject.toString(), ApiResponse.class);
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(response.getMessage(), 1);
                            } else if (response.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(response.getMessage(), 2);

                            } else if (response.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(response.getMessage(), 2);

                            } else if (response.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(response.getMessage(), 2);

                            } else if (response.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());

                            } else if (response.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else {
                                showToast(response.getMessage(), 2);
                                if (isDayStart) {
                                    Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_start), Utils.getCurrentDateTime(), false);
                                    updateUnsentCount();
                                } else {
                                    Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_end), Utils.getCurrentDateTime(), false);
                                    updateUnsentCount();
                                }
                            }
                        } else {
                            dismissLoader(progressDialog);
                            if (isDayStart) {
                                Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_start), Utils.getCurrentDateTime(), false);
                                updateUnsentCount();
                            } else {
                                Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_end), Utils.getCurrentDateTime(), false);
                                updateUnsentCount();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoader(progressDialog);
                        if (isDayStart) {
                            Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_start), Utils.getCurrentDateTime(), false);
                            updateUnsentCount();
                        } else {
                            Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_end), Utils.getCurrentDateTime(), false);
                            updateUnsentCount();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode) {
                    dismissLoader(progressDialog);
                    if (isDayStart) {
                        Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_start), Utils.getCurrentDateTime(), false);
                        updateUnsentCount();
                    } else {
                        Constant.createUnsentObject("https://server.example/api_v9/save", jsonBody, "POST", getResources().getString(R.string.day_end), Utils.getCurrentDateTime(), false);
                        updateUnsentCount();
                    }
                }
            }, "https://server.example/api_v9/save", "POST", null, requestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update Unsent count in drawer menu
    private void updateUnsentCount() {
        // Appends the pending count to the localized label, for example 3 Unsent rows gives the
        // label followed by " (3)". A count of 0 shows the bare label. This needs navigationView,
        // which initToolbar assigns.
        long count = Unsent.count(Unsent.class);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.nav_unsent);

        if (count > 0) {
            item.setTitle(getResources().getString(R.string.unsent_activities) + " (" + count + ")");
        } else {
            item.setTitle(getResources().getString(R.string.unsent_activities));
        }
    }

    //Update Draft count in drawer menu
    private void updateDraftCount() {
        // Same rule as the unsent badge, counting DraftObject rows.
        long count = DraftObject.count(DraftObject.class);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.nav_draft);
        if (count > 0) {
            item.setTitle(getResources().getString(R.string.draft_activities) + " (" + count + ")");
        } else {
            item.setTitle(getResources().getString(R.string.draft_activities));
        }
    }

    //Update Notification count in drawer menu
    private void updateNotificationCount() {
        try {
            // Counts PestNotification rows whose notification_seen column is "0". When there are
            // none, it falls back to the notification_count preference string and shows it unless
            // it equals "0". Example: 0 unseen rows with the preference at "4" shows the label
            // with " (4)".
            List<PestNotification> list = PestNotification.find(PestNotification.class, "notification_seen=?", "0");
            Menu menu = navigationView.getMenu();
            MenuItem item = menu.findItem(R.id.nav_notification);
            if (list.size() > 0) {
                item.setTitle(getResources().getString(R.string.notification) + " (" + list.size() + ")");
            } else {
                if (AppPreference.getInstance().getString("notification_count", "0").equalsIgnoreCase("0")) {
                    item.setTitle(getResources().getString(R.string.notification));
                } else {
                    item.setTitle(getResources().getString(R.string.notification) + " (" + AppPreference.getInstance().getString("notification_count", "0") + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the "Day_End" action registered in onResume. It resets the day tile and grid to the
     * ended state and re-reads the unsent count. The logo and button background are left
     * unchanged.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeDayStatus(false);
            updateUnsentCount();
        }
    };


    @Override
    public void broadCastEvent(ListenerCategory listenerCategory, ChangeEvents changeEvents, Bundle bundle) {
        // Only the REFRESH_NOTIFICATIONS category with the matching event is handled.
        // runOnUiThread moves the menu title update to the UI thread, whichever thread
        // EventsListeners dispatches the event from.
        if (listenerCategory == ListenerCategory.REFRESH_NOTIFICATIONS &&
                changeEvents == ChangeEvents.REFRESH_NOTIFICATIONS) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateNotificationCount();
                }
            });
        }

    }

}
