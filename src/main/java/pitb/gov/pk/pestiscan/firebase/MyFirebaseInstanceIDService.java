/*
 * Registers this device's Firebase Cloud Messaging token with the app server. When Firebase issues
 * a token, onNewToken passes it to sendRegistrationToServer, which checks connectivity. If the
 * device is online, the payload is built from the app details, the device IMEI and the token. It
 * is posted to the register endpoint, and the token is saved under "device_token" only after the
 * server reports success. Incoming messages get no handling here beyond the superclass.
 */
package pitb.gov.pk.pestiscan.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.network.NetworkManager;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseInstanceIDService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // Registration is attempted on every token refresh, so a changed token is sent again the
        // next time Firebase rotates it while the device is online.
        sendRegistrationToServer(s);
        Log.e("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Registers the token with the server when the network is available;
     * otherwise only reads the stored token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Nothing is queued when offline, so an unsent token waits for the next onNewToken
            // call.
            this.initWebRequestRegisterFCMDevice(token);
        } else {
            AppPreference.getInstance().getString("device_token", token);
        }
    }

    /**
     * Send token to server
     *
     * @param token The FCM token to register.
     */
    private void initWebRequestRegisterFCMDevice(final String token) {
        NetworkManager networkManager = NetworkManager.getInstance(this, NetworkManager.REQUEST_TIMEOUT, NetworkManager.RETRY_COUNT);
        try {
            AppData appData = Constant.getAppDetails(this);
            // Gson turns AppData into JSON text, and that text is parsed back into a JSONObject so
            // the extra device keys can be added beside its fields.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(appData));
            jsonObject.put("device_imei", Utils.getDeviceIMEI(this));
            jsonObject.put("device_token", token);

            ArrayList<APIParameter> list = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            // The server receives one form parameter, "data_string", whose value is the whole JSON
            // payload as text.
            list.add(new APIParameter("data_string", jsonObject.toString()));
            requestParams.setmParameters(list);

            try {
                // The request is handed to NetworkManager with a callback, so its result arrives
                // later. The surrounding catch only covers an IOException thrown while the request
                // is being submitted.
                networkManager.networkSubmitRequest(new NetworkManagerInterface() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.i("REGISTER_DEVICE", result.toString());
                        // The token is persisted only on success, so the stored value is always
                        // one the server has accepted.
                        AppPreference.getInstance().put("device_token", token);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("REGISTER_DEVICE", error);
                    }
                }, "https://app-server.example/api_v9/register_device", "POST", null, requestParams, null);

            } catch (IOException e) {
                e.printStackTrace();
            }


        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }
}
