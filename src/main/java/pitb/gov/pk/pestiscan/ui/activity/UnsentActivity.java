/*
 * Lists the submissions queued in the local Unsent store and retries them, either one row at a
 * time or all together. Each entry goes to an endpoint chosen from its title. The in-memory
 * unsentList is shared by the adapter, the row callbacks and every response handler. A reply finds
 * its entry by identity with indexOf, then deletes it from storage and the list, flags it for
 * editing, or leaves it in place. Intent extras can switch on forced-sync modes, which block back
 * while stored entries remain. When a reply empties the list in one of these modes, sync data is
 * cleared and the app goes on toward the splash screen.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.UnsentAdapter;
import pitb.gov.pk.pestiscan.dialogs.EditFormNoDialog;
import pitb.gov.pk.pestiscan.dialogs.OkMessageDialog;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.models.parse.PestNotification;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.Unsent;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class UnsentActivity extends BaseActivity implements UnsentAdapter.OnUnsentRowButtonClicked {

    private ListView unsentListView;
    private UnsentAdapter unsentAdapter;
    /**
     * populateList replaces this list before the adapter is built. Removals by position are paired
     * with storage deletes, so the list and the store stay in step.
     */
    private ArrayList<Unsent> unsentList = new ArrayList<>();
    private Button btnSendAll;
    private ProgressDialog progressDialog;

    /**
     * This is the notification from the noti_data extra. It is forwarded to the splash screen once
     * a notification sync empties the list.
     */
    private PestNotification pestNotification;


    /**
     * Set from the force_sync extra. It makes back refuse to leave while entries are stored, and
     * triggers clearSyncData plus the splash redirect when a reply empties the list.
     */
    private boolean isForceSync = false;
    /**
     * Set only when the user accepts the notification dialog shown from onCreate.
     */
    private boolean isNotiForceSync = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_unsent);
            // initViews must run before initActivity, because initActivity attaches the adapter to
            // the list view found there.
            initViews();
            initActivity();

            if (getIntent() != null && getIntent().getExtras() != null &&
                    getIntent().getExtras().getSerializable("noti_data") != null) {
                // The dialog shows the notification's title and body, and its OK handler does
                // nothing except set the flag.
                pestNotification = (PestNotification) (getIntent().getExtras().getSerializable("noti_data"));
                new OkMessageDialog(this, new OkMessageDialog.OnDialogSelectListener() {
                    @Override
                    public void onOKClick() throws IOException {
                        if (pestNotification != null) {
                            isNotiForceSync = true;
                        }
                    }
                }, pestNotification.getTitle(), pestNotification.getBody());
            }
            // getBoolean returns false when the extra is absent, so only an explicit true turns on
            // forced sync.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("force_sync")) {
                isForceSync = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initActivity() {
        populateList();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.setCancelable(false);
        unsentAdapter = new UnsentAdapter(context, unsentList, this);
        unsentListView.setAdapter(unsentAdapter);
    }

    private void populateList() {
        // The adapter is given this list, so the row positions it reports back index into it.
        unsentList = new ArrayList<>(Unsent.listAll(Unsent.class));
        if (unsentList == null) {
            unsentList = new ArrayList<>();
        }

    }

    private void initViews() {
        unsentListView = (ListView) findViewById(R.id.lv_unsent);
        btnSendAll = (Button) findViewById(R.id.btn_send_all);
        setActionBar(getResources().getString(R.string.unsent_activities), false, false);
        // One request per entry, all started at once, each with its own loader. Each response
        // acts on the entry it was sent for.
        btnSendAll.setOnClickListener(view -> {

            if (NetworkUtils.isNetworkAvailable(context)) {
                // Iterating does not change the list; entries are removed later, in each response
                // handler as its reply arrives.
                ListIterator<Unsent> unsentIterator = unsentList.listIterator();
                while (unsentIterator.hasNext()) {
                    Unsent unsent = unsentIterator.next();
                    initWebRequestUnsent(unsent, unsent.getJsonData());
                }
            } else {
                showToast(getResources().getString(R.string.internet_not_available), 2);
            }
        });
    }

    @Override
    public void OnUnsentRowClickedSend(Unsent unsent, int itemPosition) {
        // The entry at itemPosition in unsentList is the one sent, and it is what the reply later
        // looks up by identity.
        if (unsent != null) {
            try {
                if (NetworkUtils.isNetworkAvailable(UnsentActivity.this)) {
                    initWebRequestUnsent(unsentList.get(itemPosition), unsentList.get(itemPosition).getJsonData());
                } else {
                    showToast(getResources().getString(R.string.internet_not_available), 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnUnsentRowClickedDelete(Unsent unsent, int itemPosition) {
        try {
            // The row is deleted from storage first and then removed from the list at the same
            // position. When nothing remains, the screen closes without the forced-sync checks
            // that back press applies.
            unsentList.get(itemPosition).delete();
            unsentList.remove(itemPosition);
            unsentAdapter.notifyDataSetChanged();
            if (unsentList.size() == 0) {

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnUnsentRowClickedEdit(Unsent unsent, int itemPosition) {
        // Only entries with stored JSON open the edit dialog. The edited entry it returns is saved
        // and the list redrawn; if online, it is resent right away, and the reply matches it by
        // object identity.
        if (unsent != null && unsent.getJsonData() != null) {
            new EditFormNoDialog(new EditFormNoDialog.ItemAddCancelCallback() {
                @Override
                public void onSubmitSuccess(Unsent unsent) {
                    if (unsent != null) {
                        unsent.save();
                        unsentAdapter.notifyDataSetChanged();
                    }
                    if (NetworkUtils.isNetworkAvailable(UnsentActivity.this)) {
                        initWebRequestUnsent(unsent, unsent.getJsonData());
                    } else {
                        showToast(getResources().getString(R.string.internet_not_available), 2);
                    }


                }


                @Override
                public void onCancel() {
                }
            }, this, unsent);
        }
    }

    /**
     * Posts the entry's JSON as data_string to the URL chosen by getUnsentURL, with a loader of
     * its own. Nothing here queues new entries; an entry stays stored unless its reply code
     * removes it.
     */
    private void initWebRequestUnsent(Unsent unsent, String submitData) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> parameters = new ArrayList<>();
            RequestParams params = new RequestParams();
            parameters.add(new APIParameter("data_string", submitData));
            params.setmParameters(parameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        // Earlier replies may have removed entries, so the position is found now.
                        int selectedPos = unsentList.indexOf(unsent);
                        if (object != null && !object.toString().isEmpty()) {
                            dismissLoader(dialog);
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // A reply to a User Details entry may carry user_info; if it does, the
                            // parsed user replaces every stored UserInfo row.
                            if (unsentList.get(selectedPos).getTitle().equalsIgnoreCase("User Details")) {
                                if (jsonObject.has("user_info")) {
                                    JSONObject userObject = jsonObject.getJSONObject("user_info");
                                    if (userObject != null) {
                                        UserInfo userInfo = new Gson().fromJson(userObject.toString(), UserInfo.class);
                                        if (userInfo != null) {
                                            UserInfo.deleteAll(UserInfo.class);
                                            userInfo.save();
                                        }
                                    }
                                }
                            }
                            Log.i("response", jsonObject.toString());
                            ApiResponse response = new Gson().fromJson(jsonObject.toString(), ApiResponse.class);
                            // Codes 0 and 4 both remove the entry from storage, the list and the
                            // adapter. The toast style, 1 versus 2, is the only difference between
                            // them.
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(response.getMessage(), 1);

                                unsentList.get(selectedPos).delete();
                                unsentList.remove(selectedPos);
                                unsentAdapter.setData(unsentList);
                                unsentAdapter.notifyDataSetChanged();
                                if (unsentList.size() == 0) {
                                    if (!isForceSync || !isNotiForceSync) {
                                        finish();
                                    }
                                }
                            } else if (response.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(response.getMessage(), 2);
                                unsentList.get(selectedPos).delete();
                                unsentList.remove(selectedPos);
                                unsentAdapter.setData(unsentList);
                                unsentAdapter.notifyDataSetChanged();
                                if (unsentList.size() == 0) {
                                    if (!isForceSync || !isNotiForceSync) {
                                        finish();
                                    }
                                }
                            } else if (response.getErrorCode().equalsIgnoreCase("5")) {
                                // Code 5 keeps the entry but sets its edit flag and saves it, so
                                // the flag survives in storage.
                                showToast(response.getMessage(), 2);
                                unsentList.get(selectedPos).setEdit(true);
                                unsentList.get(selectedPos).save();
                                unsentAdapter.setData(unsentList);
                                unsentAdapter.notifyDataSetChanged();
                            } else if (response.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes 13, 14 and 7 open the base-class error dialog, while 2 and
                                // unknown codes only show a toast. In all these cases the entry
                                // stays in the list and the store.
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(response.getMessage(), 2);
                            } else if (response.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else {
                                showToast(response.getMessage(), 2);
                            }
                            // After every parsed reply, each forced-sync mode checks for an empty
                            // list; a reply that leaves entries behind does nothing more here.
                            if (isForceSync) {
                                if (unsentList.size() == 0) {
                                    clearSyncData();
                                    redirectToSplashForSync();
                                }
                            }
                            if (isNotiForceSync) {
                                if (unsentList.size() == 0) {
                                    // Both notification preference values are cleared, then the
                                    // splash screen starts in a new task that clears the old one.
                                    // finishAffinity closes this activity and those below it with
                                    // the same affinity.
                                    AppPreference.getInstance().put("noti_data_transfer", "");
                                    AppPreference.getInstance().put("noti_data_promotion", "");
                                    clearSyncData();
                                    Intent i = new Intent(UnsentActivity.this, SplashActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("noti_data", pestNotification);
                                    startActivity(i);
                                    ActivityCompat.finishAffinity(UnsentActivity.this);
                                }
                            }

                        } else {
                            // An empty reply leaves the entry queued and only reports no
                            // connection.
                            dismissLoader(dialog);
                            showToast(getResources().getString(R.string.internet_not_available), 2);
                        }

                    } catch (Exception e) {
                        // When parsing fails, the entry stays stored. The crash report is tagged
                        // with custom data and the exception is forwarded.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        showToast(getResources().getString(R.string.data_not_submitted), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from user change request");
                        Constant.sendException(e);
                    }
                }

                @Override
                public void onFailure(String exception) {

                    // On a transport failure the loader is dismissed and the message shown; the
                    // entry remains for another try.
                    dismissLoader(dialog);
                    showToast(exception, 2);
                }

            }, getUnsentURL(unsent), "POST", null, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // This counts the store rather than the list, so in either forced mode back is refused
        // while any entry is still saved.
        if (Unsent.count(Unsent.class) > 0 && isForceSync) {
            showToast(getResources().getString(R.string.send_unsent_data_first), 2);
        } else if (Unsent.count(Unsent.class) > 0 && isNotiForceSync) {
            showToast(getResources().getString(R.string.send_unsent_data_first), 2);
        } else {
            super.onBackPressed();
        }
    }

    // notification acknowledgements (English or Urdu titles) go to their own endpoints
    private String getUnsentURL(Unsent unsent) {

        // Title matching ignores case. An entry whose title matches neither pair, such as one
        // queued by TrialFailedActivity, is posted to the general save endpoint.
        if (unsent.getTitle().equalsIgnoreCase("Seen Notification") || unsent.getTitle().equalsIgnoreCase("\u0646\u0648\u0679\u06cc\u0641\u06a9\u06cc\u0634\u0646 \u062f\u06cc\u06a9\u06be\u06cc\u06ba")) {
            return "https://pestscan.example/api_v9/mark_seen_notification";
        } else if (unsent.getTitle().equalsIgnoreCase("Download Notification") || unsent.getTitle().equalsIgnoreCase("\u0646\u0648\u0679\u06cc\u0641\u06a9\u06cc\u0634\u0646 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688")) {
            return "https://pestscan.example/api_v9/mark_download_notification";
        } else {
            return "https://pestscan.example/api_v9/save";
        }
    }

}
