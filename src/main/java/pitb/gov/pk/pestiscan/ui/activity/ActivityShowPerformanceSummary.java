/*
 * Requests the device's performance summary from the performance_summary endpoint and renders the
 * returned records as HTML in a single TextView. A tap on submit disables the button, shows a
 * loader and posts the device IMEI, and each callback path re-enables the button and dismisses the
 * loader. On a success status, every object in the data array is flattened into bold key labels
 * followed by their values. These are collected in the shared dialogString builder, which is
 * rendered once after the response branches run.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class ActivityShowPerformanceSummary extends BaseActivity {

    private ProgressDialog progressDialog;
    private TextView tvLoadData;
    private Button llSubmit;
    /**
     * Holds the HTML shown in tvLoadData. It is replaced only when a non-empty data array arrives,
     * so the other branches build on its current contents or render them again.
     */
    private StringBuilder dialogString = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfromance_summary);
        try {
            initViews();
            initActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.performance_summary), true, true);
        tvLoadData = (TextView) findViewById(R.id.tv_load_data);
        llSubmit = (Button) findViewById(R.id.ll_submit);

        llSubmit.setOnClickListener(this);

    }

    private void initActivity() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getResources().getString(R.string.fetching_performance_summary));
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // Up/Home closes the screen, and true is returned for every menu item, marking each
            // one as handled here.
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Exceptions from the base handler or the request setup are printed rather than
        // propagated.
        try {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.ll_submit:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        initWebRequestSummary();
                    } else {
                        showToast(getResources().getString(R.string.internet_not_available), 2);
                    }
                    break;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void initWebRequestSummary() {
        try {
            // Submit stays disabled until a callback runs, which stops repeated taps from sending
            // overlapping requests.
            llSubmit.setEnabled(false);
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mParameter = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();

            mParameter.add(new APIParameter("imei", Utils.getDeviceIMEI(this)));
            mRequestParams.setmParameters(mParameter);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        // The button is re-enabled first, before any parsing that could throw, so
                        // it works again even when the reply is malformed.
                        llSubmit.setEnabled(true);
                        dismissLoader(dialog);
                        if (response != null) {
                            final JSONObject object = new JSONObject(response.toString());
                            // getString throws when the status key is missing, and that exception
                            // lands in the catch below.
                            if (object != null && object.getString("status").equalsIgnoreCase("success")) {
                                JSONArray jsonArray = object.getJSONArray("data");

                                // iterate each object of json array
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // The view and the builder are cleared only here, so new
                                    // records replace earlier output. An empty array leaves the
                                    // earlier text to be rendered again.
                                    tvLoadData.setText("");
                                    dialogString = new StringBuilder();
                                    // iterate array
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // get json object from json array.
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // iterate each object of json individually
                                        final Iterator<String> keys = jsonObject.keys();
                                        String key, value;
                                        // loop through keys & fetch key values
                                        while (keys.hasNext()) {
                                            key = keys.next();
                                            value = jsonObject.optString(key);
                                            // Each key goes through Utils.getCamelCaseString and
                                            // is wrapped in bold. For an entry with key visits and
                                            // value 3, this appends the bold converted label, then
                                            // " : 3" and a line break.
                                            dialogString.append("<b>" + Utils.getCamelCaseString(key) + "</b> : ").append(value)
                                                    .append("<br/>");
                                        }
                                        // Three breaks separate one record from the next.
                                        dialogString.append("<br/>").append("<br/>").append("<br/>");
                                    }
                                }

                            } else if (object != null && object.getString("error_code").equalsIgnoreCase("5")) {
                                // Error codes 5, 4 and 2 toast the message and close the screen.
                                // Codes 13, 7 and 14 pass the message and code to showErrorDialog
                                // and keep the screen open.
                                showToast(object.getString("message"), 2);
                                finish();
                            } else if (object != null && object.getString("error_code").equalsIgnoreCase("4")) {
                                showToast(object.getString("message"), 2);
                                finish();
                            } else if (object != null && object.getString("error_code").equalsIgnoreCase("2")) {
                                showToast(object.getString("message"), 2);
                                finish();
                            } else if (object != null && object.getString("error_code").equalsIgnoreCase("13")) {
                                showErrorDialog(object.getString("message"), true, object.getString("error_code"));
                            } else if (object != null && object.getString("error_code").equalsIgnoreCase("7")) {
                                showErrorDialog(object.getString("message"), true, object.getString("error_code"));
                            } else if (object != null && object.getString("error_code").equalsIgnoreCase("14")) {
                                showErrorDialog(object.getString("message"), true, object.getString("error_code"));
                            } else {
                                // Any other reply appends a bold no-data label to the builder's
                                // current contents instead of replacing them.
                                dialogString.append("<b>" +
                                                getResources().getString(R.string.no_data) + "</b> : ");
                            }
                            // Runs after every branch above, including those that just closed the
                            // screen, and renders the builder as HTML.
                            tvLoadData.setText(Html.fromHtml(dialogString.toString()));
                        } else {
                            dismissLoader(dialog);
                            llSubmit.setEnabled(true);
                            // Unlike a transport failure, a null response keeps the screen open
                            // after the no-internet and saved-locally notice.
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        }
                    } catch (Exception e) {
                        // Parse errors are printed and the loader is dismissed. The button was
                        // already re-enabled at the top of the try.
                        e.printStackTrace();
                        dismissLoader(dialog);
                    }

                }

                @Override
                public void onFailure(String msg) {
                    // A transport failure restores the button and the loader state, then shows the
                    // message and closes the screen.
                    dismissLoader(dialog);
                    llSubmit.setEnabled(true);
                    showToast(msg, 2);
                    finish();
                }
            }, "https://api.example/api_v9/performance_summary", "POST", null, mRequestParams, null);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


}
