/*
 * Displays the list of pest notifications and reports when the user opens or downloads one. On
 * every resume the screen stops at a must-sync dialog unless a sync is flagged complete and no
 * stored transfer or promotion notification is marked approved. When online it fetches all
 * notifications, replaces the local table in a background task and then builds the list. When
 * offline, or when the fetch fails, it builds the list from locally stored rows. Tapping a row
 * opens a dialog whose callbacks post seen or download marks, or queue them as unsent requests
 * when there is no network, and a refresh broadcast reloads the list from the local store.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.NotificationAdapter;
import pitb.gov.pk.pestiscan.dialogs.NotificationDialog;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.listener.ChangeEvents;
import pitb.gov.pk.pestiscan.listener.EventObserver;
import pitb.gov.pk.pestiscan.listener.EventsListeners;
import pitb.gov.pk.pestiscan.listener.ListenerCategory;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.NotificationData;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class NotificationListActivity extends BaseActivity implements
        NotificationAdapter.OnNotificationRowButton, EventObserver {

    private ListView notificationListView;
    /**
     * Backs the adapter and is replaced wholesale by populateList or saveData. It stays null until
     * one of them runs, and loadNotificationList treats null the same as empty.
     */
    private ArrayList<PestNotification> pestNotifications;
    private NotificationAdapter notificationAdapter;
    private TextView tvNoData;
    /**
     * Set only when the activity was started with a "noti_data" extra. While it is non-null, back
     * and up both go to the dashboard in a cleared task instead of normal back navigation.
     */
    private PestNotification pestNotification;
    /**
     * Holds the most recently opened dialog so that onActivityResult can tell it a download has
     * finished.
     */
    private NotificationDialog notificationDialog;
    private Button btnSeeAll;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, before onResume runs initActivity, which needs tvNoData and the
        // list view. Any exception is only printed, leaving whatever part of the setup had already
        // completed.
        try {
            setContentView(R.layout.activity_notification);
            initViews();
            clearNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register Listeners
        EventsListeners.getInstance().registerListeners(this, ListenerCategory.REFRESH_NOTIFICATIONS);

        try {
            // Runs on every resume, so coming back to this screen repeats the sync checks and the
            // fetch.
            initActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initActivity() {
        setActionBar(getResources().getString(R.string.notification_activities), true, true);

        // With no completed sync, the must-sync dialog is shown and nothing is loaded.
        if (!AppPreference.getInstance().getBoolean("key_sync_complete", false)) {
            showErrorDialog(getResources().getString(R.string.must_sync), true, "7");
            return;
        }

        // Holds the stored JSON of a pending transfer notification, if any. An approval value of
        // "1" (compared case-insensitively) blocks the screen with the must-sync dialog, while a
        // null approval lets loading continue.
        if (AppPreference.getInstance().getString("noti_data_transfer", "").length() > 0) {
            PestNotification transferNotification = new Gson().fromJson(AppPreference.getInstance().getString("noti_data_transfer", ""), PestNotification.class);
            if (transferNotification.getHasApproved() != null && transferNotification.getHasApproved().equalsIgnoreCase("1")) {
                showErrorDialog(getResources().getString(R.string.must_sync), true, "7");
                return;
            }
        }

        if (AppPreference.getInstance().getString("noti_data_promotion", "").length() > 0) {
            PestNotification promotionNotification = new Gson().fromJson(AppPreference.getInstance().getString("noti_data_promotion", ""), PestNotification.class);
            if (promotionNotification.getHasApproved() != null && promotionNotification.getHasApproved().equalsIgnoreCase("1")) {
                showErrorDialog(getResources().getString(R.string.must_sync), true, "7");
                return;
            }
        }


        // The offline path reads the local table synchronously. The online path shows a loader,
        // and the list is built only when the request's callback runs.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            populateList();
            loadNotificationList();
        } else {
            //init Web Request
            initWebRequestFetchAllNotifications();
        }
    }

    private void populateList() {
        // Copies every stored PestNotification row into a new list. The screen does not change
        // until loadNotificationList builds a new adapter from it.
        pestNotifications = new ArrayList<>(PestNotification.listAll(PestNotification.class));
    }

    private void initViews() {
        btnSeeAll = (Button) findViewById(R.id.btn_see_all);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        notificationListView = (ListView) findViewById(R.id.lv_notification);

        btnSeeAll.setVisibility(View.GONE);

        // Each level is checked in turn, so a launch with no intent extras simply leaves
        // pestNotification null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("noti_data") != null) {
            pestNotification = (PestNotification) getIntent().getExtras().getSerializable("noti_data");
        }
    }

    @Override
    public void OnNotificationRowClickedRead(final PestNotification notification, final int position) {
        if (notification != null) {
            notificationDialog = new NotificationDialog(this, notification, new NotificationDialog.OnDialogSelectListener() {
                @Override
                public void onOKClick(PestNotification pestNotification) throws IOException {
                    try {
                        notificationAdapter.notifyDataSetChanged();

                        AppData appData = Constant.getAppDetails(NotificationListActivity.this);
                        JSONObject mJsRequestBody = new JSONObject();
                        // The body looks like {"app_data": {...}, "device_imei": ...,
                        // "notification_id": ..., "recipient_system_id": ...,
                        // "notification_seen_datetime": ...}. app_data is round-tripped through
                        // Gson so it nests as an object rather than a string.
                        mJsRequestBody.put("app_data", new JSONObject(new Gson().toJson(appData)));
                        mJsRequestBody.put("device_imei", Utils.getDeviceIMEI(NotificationListActivity.this));
                        mJsRequestBody.put("notification_id", pestNotification.getNotificationId());
                        mJsRequestBody.put("recipient_system_id", pestNotification.getRecipientSystemId());
                        mJsRequestBody.put("notification_seen_datetime", Utils.getCurrentDateTime());

                        // Only a first view is reported, judged by the row passed to this method.
                        // When offline, the same body is stored with its endpoint, method and
                        // label through createUnsentObject instead of being posted.
                        if (notification.getNotificationSeen() == 0) {
                            if (NetworkUtils.isNetworkAvailable(NotificationListActivity.this)) {
                                initWebRequestSeeNotifications(mJsRequestBody.toString());
                            } else {
                                Constant.createUnsentObject("https://api.example/api_v9/mark_seen_notification", mJsRequestBody.toString(), "POST", getResources().getString(R.string.seen_notification), Utils.getCurrentDateTime(), false);
                            }
                        }
                        // The seen flag is saved locally whatever the network outcome.
                        // initWebRequestSeeNotifications only logs failures, so the row counts as
                        // seen even if the post did not go through.
                        pestNotification.setNotificationSeen(1);
                        pestNotification.save();
                        pestNotifications.get(position).setNotificationSeen(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDownloadClick(PestNotification pestNotification) {
                    // Acts only when downloading is allowed (1) and has not been recorded yet (0).
                    // In any other case the callback does nothing.
                    if (pestNotification.getAllowDownload() == 1 && pestNotification.getNotificationDownload() == 0) {
                        try {
                            notificationAdapter.notifyDataSetChanged();

                            AppData appData = Constant.getAppDetails(NotificationListActivity.this);
                            JSONObject mJsRequestBody = new JSONObject();
                            mJsRequestBody.put("app_data", new JSONObject(new Gson().toJson(appData)));
                            mJsRequestBody.put("device_imei", Utils.getDeviceIMEI(NotificationListActivity.this));
                            mJsRequestBody.put("notification_id", pestNotification.getNotificationId());
                            mJsRequestBody.put("recipient_system_id", pestNotification.getRecipientSystemId());
                            mJsRequestBody.put("notification_download_datetime", Utils.getCurrentDateTime());

                            if (pestNotification.getNotificationDownload() == 0) {
                                if (NetworkUtils.isNetworkAvailable(NotificationListActivity.this)) {
                                    initWebRequestDownloadNotifications(mJsRequestBody.toString());
                                } else {
                                    Constant.createUnsentObject("https://api.example/api_v9/mark_download_notification", mJsRequestBody.toString(), "POST", getResources().getString(R.string.download_notification), Utils.getCurrentDateTime(), false);
                                }
                            }
                            // The download flag is stored on the dialog's notification, which is
                            // persisted here.
                            pestNotification.setNotificationDownload(1);
                            pestNotification.save();
                            pestNotifications.get(position).setAllowDownload(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            notificationDialog.show();
        }
    }

    private void initWebRequestFetchAllNotifications() {
        try {

            // Dismissed in both the success and failure callbacks.
            progressDialog = showLoader("Fetching Notifications");

            AppData appData = Constant.getAppDetails(this);
            JSONObject mJsRequestBody = new JSONObject();
            // The fetch sends only the app details, wrapped in a single "data_string" form
            // parameter, just as the mark requests do.
            mJsRequestBody.put("app_data", new JSONObject(new Gson().toJson(appData)));

            ArrayList<APIParameter> mParameters = new ArrayList<>();
            RequestParams params = new RequestParams();
            mParameters.add(new APIParameter("data_string", mJsRequestBody.toString()));
            params.setmParameters(mParameters);

            try {
                getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                    @Override
                    public void onSuccess(Object response) {

                        //Dismiss Loader
                        dismissLoader(progressDialog);

                        // The JSON response is parsed into NotificationData. saveNotifications
                        // then moves the database write off the UI thread and builds the list
                        // afterwards.
                        NotificationData notificationData = new Gson().fromJson(response.toString(), NotificationData.class);

                        //save Response data
                        saveNotifications(notificationData);

                        Log.i("FETCH_NOTIFICATION", response.toString());
                    }

                    @Override
                    public void onFailure(String error) {

                        //Dismiss Loader
                        dismissLoader(progressDialog);

                        // On failure the list falls back to whatever rows were stored by the last
                        // successful save.
                        populateList();
                        loadNotificationList();
                        Log.e("FETCH_NOTIFICATION", error);
                    }
                }, "https://api.example/api_v9/get_notifications", "POST", null, params, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a seen mark. Both outcomes are only logged, and nothing is queued for a retry.
     */
    private void initWebRequestSeeNotifications(String dataString) {
        ArrayList<APIParameter> mParameters = new ArrayList<>();
        RequestParams params = new RequestParams();
        mParameters.add(new APIParameter("data_string", dataString));
        params.setmParameters(mParameters);
        try {
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    Log.e(NotificationListActivity.class.getSimpleName(), response.toString());
                }

                @Override
                public void onFailure(String error) {
                    Log.e("failure", error);
                }
            }, "https://api.example/api_v9/mark_seen_notification", "POST", null, params, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-shot post as the seen mark, aimed at the download endpoint.
     */
    private void initWebRequestDownloadNotifications(String dataString) {
        ArrayList<APIParameter> mParameters = new ArrayList<>();
        RequestParams params = new RequestParams();
        mParameters.add(new APIParameter("data_string", dataString));
        params.setmParameters(mParameters);
        try {
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    Log.e(NotificationListActivity.class.getSimpleName(), response.toString());
                }

                @Override
                public void onFailure(String error) {
                    Log.e(NotificationListActivity.class.getSimpleName(), error);
                }
            }, "https://api.example/api_v9/mark_download_notification", "POST", null, params, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground does the database work off the UI thread. onPostExecute then runs on the UI
     * thread, so the list is built only after the table has been rewritten.
     */
    class SaveDataAsyncTask extends AsyncTask<NotificationData, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(NotificationData... notificationData) {
            // Only the first argument is saved. saveNotifications always passes exactly one.
            saveData(notificationData[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            loadNotificationList();
        }
    }

    private void saveNotifications(NotificationData notificationData) {
        new SaveDataAsyncTask().execute(notificationData);
    }

    private void saveData(NotificationData notificationData) {
        // The cast relies on Gson producing an ArrayList for the list field, which is its default
        // for List types.
        pestNotifications = (ArrayList<PestNotification>) notificationData.getNotification();
        // Deletes all rows, then inserts the fetched ones in one transaction, so the local table
        // mirrors the last successful fetch. An empty server list leaves the table empty.
        PestNotification.deleteAll(PestNotification.class);
        PestNotification.saveInTx(notificationData.getNotification());
    }

    private void loadNotificationList() {

        // A non-empty list replaces the adapter with a new one each time, posted to the UI thread
        // because callers run in several contexts. A null or empty list shows the no-data text
        // instead.
        if (pestNotifications != null && pestNotifications.size() > 0) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tvNoData.setVisibility(View.GONE);
                    notificationListView.setVisibility(View.VISIBLE);
                    notificationAdapter = new NotificationAdapter(NotificationListActivity.this, pestNotifications, NotificationListActivity.this);
                    notificationListView.setAdapter(notificationAdapter);
                }
            });

        } else {
            tvNoData.setVisibility(View.VISIBLE);
            notificationListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void broadCastEvent(ListenerCategory listenerCategory, ChangeEvents changeEvents, Bundle bundle) {
        // Only the matching category and event combination triggers a reload. Anything else is
        // ignored.
        if (listenerCategory == ListenerCategory.REFRESH_NOTIFICATIONS && changeEvents == ChangeEvents.REFRESH_NOTIFICATIONS) {
            populateList();
            loadNotificationList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Remove Listeners
        EventsListeners.getInstance().unRegisterListener(this, ListenerCategory.REFRESH_NOTIFICATIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only download results reach the dialog, and resultCode and data are not inspected. No
        // dialog having been opened yet means nothing happens.
        if (requestCode == NotificationDialog.REQUEST_CODE_DOWNLOAD && notificationDialog != null) {
            notificationDialog.downloadDone();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // When the screen was opened from a notification, up returns to a fresh dashboard.
            // Otherwise it acts like back, or like NavUtils up navigation when there is a parent
            // activity.
            if (pestNotification != null) {
                Intent intent = new Intent(this, ActivityDashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                if (getParent() == null) {
                    onBackPressed();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the up-button rule, so leaving a notification-launched screen never returns to a
        // stale back stack.
        if (pestNotification != null) {
            Intent intent = new Intent(this, ActivityDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // getActiveNotifications exists only from API 23, so below that both branches cancel every
        // notification this app has posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {

                    // Keep notifications with ids 3, 2 and 4; cancel the rest
                    if (notification.getId() != Integer.parseInt("3")
                            && notification.getId() != Integer.parseInt("2")
                            && notification.getId() != Integer.parseInt("4"))
                        notificationManager.cancel(notification.getId());
                }
            } else {
                notificationManager.cancelAll();
            }
        }else{
            notificationManager.cancelAll();
        }
    }
}
