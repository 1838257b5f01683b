/*
 * Collects a shop name, address and contact number, checks them together with the latest location
 * fix in isValid, and wraps them as a dealer_demarcation JsonObj. When online, the JSON is posted
 * as the single form field data_string, and the server's error code decides the outcome. When
 * offline, and on most failures, the same JSON goes to the Unsent table through saveUnsent, which
 * also closes the screen. Location fixes arrive through locationFetched while the screen is
 * resumed and are shown as they come.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.acra.ACRA;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.DealerDemarcation;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Records a dealer's shop with the current location and sends it as dealer_demarcation. The
 * server's answer is handled as ActivityNetwork handles it; offline, on a failed request or on an
 * error code it does not list, the record waits in the Unsent table.
 */
public class ActivityDealerDemarcation extends BaseActivityLocation {

    /**
     * The same URL is stored with each unsent record as well as used for the live request.
     */
    private static final String SAVE_URL = "https://api.example/api_v9/save";

    private EditText etShopName, etAddress, etContactNo;
    private TextView tvLocation;
    /**
     * Null until the first fix; isValid refuses to submit while it is null, so the submit handler
     * can read it without a check.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_demarcation);
        setActionBar(getResources().getString(R.string.label_qc_dealer_demarcation), true, true);
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etAddress = (EditText) findViewById(R.id.et_address);
        etContactNo = (EditText) findViewById(R.id.et_contact_no);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    // The text fields are trimmed before sending, and the location becomes
                    // "lat,lng" text, the same form that tvLocation shows.
                    DealerDemarcation demarcation = new DealerDemarcation(etShopName.getText().toString().trim(),
                            etAddress.getText().toString().trim(), etContactNo.getText().toString().trim(),
                            mLocation.getLatitude() + "," + mLocation.getLongitude());
                    // The JSON is built once and reused for the request and for any fallback save,
                    // so a saved record matches what was attempted.
                    String dataStringJson = new Gson().toJson(new JsonObj<>(Constant.getAppDetails(context), demarcation, "dealer_demarcation"));
                    if (NetworkUtils.isNetworkAvailable(ActivityDealerDemarcation.this)) {
                        initWebRequestDemarcation(dataStringJson);
                    } else {
                        showToast(getResources().getString(R.string.internet_not_available_unsent), 2);
                        // Saving also finishes the activity, so the toast is shown first.
                        saveUnsent(dataStringJson);
                    }
                }
            }
        });
    }

    /**
     * Every fallback ends here, so each one both stores the record and closes the screen. The
     * screen title is stored as the record's label and the current time as its date.
     */
    private void saveUnsent(String dataStringJson) {
        Constant.createUnsentObject(SAVE_URL, dataStringJson, "POST", getResources().getString(R.string.label_qc_dealer_demarcation), Utils.getCurrentDateTime());
        finish();
    }

    private void initWebRequestDemarcation(final String dataStringJson) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> list = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();
            // All data travels in one form field, which NetworkManager URL-encodes as the POST
            // body.
            list.add(new APIParameter("data_string", dataStringJson));
            mRequestParams.setmParameters(list);
            // A null response class makes onSuccess receive the body as a String, which is parsed
            // here instead.
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        dismissLoader(dialog);
                        // An empty body is treated like a lost connection, and the record is saved
                        // as unsent.
                        if (result != null && !result.toString().isEmpty()) {
                            ApiResponse response = new Gson().fromJson(result.toString(), ApiResponse.class);
                            // Code "0" shows the message and closes the screen without saving.
                            // Codes "2", "5" and "4" do the same with the other toast style, so
                            // the record is not kept. Codes "13", "7" and "14" open an error
                            // dialog and neither save nor finish here. Any other code saves the
                            // record.
                            if (response.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(response.getMessage(), 1);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("2")
                                    || response.getErrorCode().equalsIgnoreCase("5")
                                    || response.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(response.getMessage(), 2);
                                finish();
                            } else if (response.getErrorCode().equalsIgnoreCase("13")
                                    || response.getErrorCode().equalsIgnoreCase("7")
                                    || response.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(response.getMessage(), true, response.getErrorCode());
                            } else {
                                showToast(response.getMessage(), 2);
                                saveUnsent(dataStringJson);
                            }
                        } else {
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            saveUnsent(dataStringJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoader(dialog);
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error Dealer Demarcation");
                        Constant.sendException(e);
                        saveUnsent(dataStringJson);
                    }
                }

                @Override
                public void onFailure(String message) {
                    dismissLoader(dialog);
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    saveUnsent(dataStringJson);
                }
            }, SAVE_URL, "POST", null, mRequestParams, null);
        } catch (Exception e) {
            // Only a failure to start the request lands here, e.g. a malformed URL; it is printed
            // and nothing is saved.
            e.printStackTrace();
        }
    }

    /**
     * The shop's name and address are required, the contact number has 11 digits, and the
     * location has been fetched.
     */
    private boolean isValid() {
        // The checks run in order and stop at the first failure, so each tap shows only one
        // message.
        if (!Utils.isTextFilled(etShopName) || !Utils.isTextFilled(etAddress)) {
            showToast(getResources().getString(R.string.dealer_address_error), 2);
            return false;
        } else if (etContactNo.getText().toString().trim().length() != Constant.MOBILE_NUMBER_LENGTH) {
            showToast(getResources().getString(R.string.dealer_no_valid), 2);
            return false;
        } else if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        } else if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching starts on every resume, so it starts again after the user returns from the
        // location settings.
        initLocationFetching(this);
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        super.locationFetched(location, previousLocation, provider, accuracy);
        // Each new fix replaces the last one, and a submission uses whichever fix arrived most
        // recently.
        mLocation = location;
        tvLocation.setText(location.getLatitude() + "," + location.getLongitude());
    }
}
