/*
 * Collects one or more ticked network problems as a comma-separated tag string and submits it as a
 * "network" record. It posts the record to the save endpoint when a connection is available, and
 * otherwise stores the same JSON as an unsent POST record. Location fetching starts in onResume,
 * and locationFetched keeps the latest fix in mLocation. The submit handler calls isValid first,
 * and it must: isValid blocks the submission until location services are on and a fix has arrived,
 * and it fills selectedComplaints. In initWebRequestNetwork, the server's error code decides
 * whether the screen closes, whether an error dialog is shown, and whether the payload is also
 * saved locally.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.NetworkChange;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class ActivityNetwork extends BaseActivityLocation {

    private ProgressDialog progressDialog;
    /**
     * Latest fix from locationFetched; it stays null until the first fix arrives, and isValid
     * refuses to submit while it is null.
     */
    private Location mLocation;

    // Views
    private CheckBox networkBalanceDeduct, networkBalanceReceive, networkInternet, networkSim, networkSimDuplicate;
    private Button btnSubmit;
    /**
     * Comma-separated tags of the ticked boxes; isValid writes it and the submit handler reads it
     * immediately afterwards.
     */
    private String selectedComplaints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        // A failure in view or dialog setup is only printed, so the screen stays open with
        // whatever was initialised before the exception.
        try {
            initViews();
            initActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.network_attendance_activities), true, true);
        networkSim = findViewById(R.id.network_sim);
        networkBalanceDeduct = findViewById(R.id.network_balance_deduct);
        networkBalanceReceive = findViewById(R.id.network_balance_receive);
        networkInternet = findViewById(R.id.network_internet);
        networkSimDuplicate = findViewById(R.id.network_sim_duplicate);
        btnSubmit = findViewById(R.id.ll_submit);
        // The listener is attached only after btnSubmit has been looked up; calling this before
        // findViewById would dereference a null button.
        onClickListener();
    }

    private void initActivity() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.filing_complaint));
        // Not cancelable, so back presses and outside taps cannot dismiss it while it is shown.
        progressDialog.setCancelable(false);
    }

    private void onClickListener() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid both checks the input and sets selectedComplaints, so it must run before
                // the NetworkChange is built.
                if (isValid()) {
                    NetworkChange change = new NetworkChange();
                    change.setText(selectedComplaints);
                    // The app details, the change and the type label "network" are wrapped
                    // together, and Gson turns the whole wrapper into one JSON string that is
                    // either sent or stored unchanged.
                    JsonObj<NetworkChange> dataString = new JsonObj<>(Constant.getAppDetails(context), change, "network");
                    String dataStringJson = new Gson().toJson(dataString);
                    Log.i("Network ", dataStringJson);
                    if (NetworkUtils.isNetworkAvailable(ActivityNetwork.this))
                        initWebRequestNetwork(dataStringJson);
                    else {
                        showToast(getResources().getString(R.string.internet_not_available_unsent), 2);
                        // Offline path: the payload is stored with the endpoint, the method, a
                        // label string and the current time, and the screen then closes without
                        // trying the network.
                        Constant.createUnsentObject("https://api.example/api_v9/save", dataStringJson, "POST", getResources().getString(R.string.network_Change), Utils.getCurrentDateTime());
                        finish();
                    }

                }
            }
        });
    }

    /**
     * Sends the JSON as a single "data_string" request parameter; the network manager reports back
     * through onSuccess or onFailure, and every branch of both dismisses the loader shown here.
     */
    private void initWebRequestNetwork(final String dataStringJson) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> list = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();
            list.add(new APIParameter("data_string", dataStringJson));
            mRequestParams.setmParameters(list);
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        dismissLoader(dialog);
                        JSONObject responseObj;
                        // A null or empty body is handled like a lost connection, so the payload
                        // is kept locally instead of being dropped.
                        if (result != null && !result.toString().isEmpty()) {
                            responseObj = new JSONObject(result.toString());
                            ApiResponse response = new Gson().fromJson(responseObj.toString(), ApiResponse.class);
                            // Code "0" shows a type-1 toast and closes; "2", "5" and "4" show a
                            // type-2 toast and close without saving; "13", "7" and "14" open the
                            // error dialog and do not call finish here; any other code, for
                            // example "9", falls to the last branch, which saves the payload and
                            // closes.
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(response.getMessage(), 1);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else if (response.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else {
                                showToast(response.getMessage(), 2);
                                Constant.createUnsentObject("https://api.example/api_v9/save", dataStringJson, "POST", getResources().getString(R.string.network_Change), Utils.getCurrentDateTime());
                                finish();
                            }
                        } else {
                            dismissLoader(dialog);
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            Constant.createUnsentObject("https://api.example/api_v9/save", dataStringJson, "POST", getResources().getString(R.string.network_Change), Utils.getCurrentDateTime());
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://api.example/api_v9/save", dataStringJson, "POST", getResources().getString(R.string.network_Change), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error Network Activity");
                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String message) {
                    dismissLoader(dialog);
                    Constant.createUnsentObject("https://api.example/api_v9/save", dataStringJson, "POST", getResources().getString(R.string.network_Change), Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();
                }
            }, "https://api.example/api_v9/save", "POST", null, mRequestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order: the location provider is enabled (otherwise the settings dialog
     * opens), a fix has been received, and at least one box is ticked. Only after all three pass
     * is the tag string built.
     */
    private boolean isValid() {
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        } else if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        StringBuilder selectedTags = new StringBuilder();
        if (!networkBalanceDeduct.isChecked() && !networkBalanceReceive.isChecked() && !networkInternet.isChecked() && !networkSim.isChecked() && !networkSimDuplicate.isChecked()) {
            showToast(getResources().getString(R.string.select_network), 2);
            return false;
        }

        // The tag order is fixed by these blocks rather than by the layout: balance deduct, SIM
        // duplicate, SIM, internet, balance receive. With only SIM (tag A) and internet (tag B)
        // ticked, the builder holds "A,B,".
        if (networkBalanceDeduct.isChecked()) {
            selectedTags.append(networkBalanceDeduct.getTag()).append(",");
        }
        if (networkSimDuplicate.isChecked()) {
            selectedTags.append(networkSimDuplicate.getTag()).append(",");
        }
        if (networkSim.isChecked()) {
            selectedTags.append(networkSim.getTag()).append(",");
        }
        if (networkInternet.isChecked()) {
            selectedTags.append(networkInternet.getTag()).append(",");
        }

        if (networkBalanceReceive.isChecked()) {
            selectedTags.append(networkBalanceReceive.getTag()).append(",");
        }

        // Removes the trailing comma, so "A,B," becomes "A,B". The builder cannot be empty here
        // because the earlier check guarantees at least one append.
        selectedTags.deleteCharAt(selectedTags.length() - 1);
        selectedComplaints = selectedTags.toString();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Fetching starts on every resume, including after the user returns from the location
            // settings dialog that isValid opens.
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        super.locationFetched(location, previousLocation, provider, accuracy);
        // Only the newest location is kept; the previous location, the provider and the accuracy
        // are not used by this screen.
        mLocation = location;
    }

    @Override
    public void onBackPressed() {
        // Back presses go through confirmExit instead of closing the screen directly.
        confirmExit();
    }
}
