/*
 * Exercises NetworkManager against a local HTTP server that is started for each test on a free
 * port. Each request goes through submit, which hands it to networkSubmitRequest with a recording
 * Callback and then pumps the main looper until the answer arrives there. The tests rely on every
 * request going to the server named by NetworkManager.SERVER_PROPERTY, whatever host the URL
 * itself names. They cover parsed GET replies, form-encoded POST bodies, a raw String reply when
 * no response class is given, and onFailure when nothing listens.
 */
package pitb.gov.pk.pestiscan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.models.parse.DataResponse;
import pitb.gov.pk.pestiscan.models.parse.VersionResponse;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private static final String IMEI = "490154203237518";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl is then stored under the property
        // for the requests below. @After clears the property so that no later test inherits it.
        server = StandInServer.start(0);
        System.setProperty(NetworkManager.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(NetworkManager.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void getSendsItsQueryAndParsesTheReply() throws Exception {
        Callback version = submit(NetworkUtils.getGetURL("https://api.example/api_v9/get_current_code_version",
                params("imei", IMEI)), "GET", VersionResponse.class, null);
        assertEquals("0", ((VersionResponse) version.result).getErrorCode());
        assertEquals(9, ((VersionResponse) version.result).getData().getVersionCode());

        Callback structure = submit(NetworkUtils.getGetURL("https://server.example/api_v9/get_structure",
                params("imei", IMEI, "app_version", "9")), "GET", DataResponse.class, null);
        DataResponse data = (DataResponse) structure.result;
        assertEquals("Muhammad Asif", data.getData().getUserInfo().getEmpName());
        assertEquals("Multan Saddar", data.getData().getTehsils().get(0).getTName());

        // An IMEI the server does not know gives error code "7" with null data, through onSuccess
        // rather than onFailure.
        Callback unknown = submit(NetworkUtils.getGetURL("https://api.example/api_v9/get_structure",
                params("imei", "000000000000000", "app_version", "9")), "GET", DataResponse.class, null);
        assertEquals("7", ((DataResponse) unknown.result).getErrorCode());
        assertNull(((DataResponse) unknown.result).getData());
    }

    @Test
    public void postSendsFormFieldsAndTheServerKeepsTheSubmission() throws Exception {
        JsonObject submission = new JsonObject();
        JsonObject appData = new JsonObject();
        appData.addProperty("imei_number", IMEI);
        submission.add("app_data", appData);
        submission.addProperty("form_type", "pest_scouting");
        JsonObject data = new JsonObject();
        // The &, = and % in this value would break an unencoded form body; the check at the end
        // shows that they reach the server unchanged.
        data.addProperty("remarks", "Whitefly & jassid = high, 50%");
        submission.add("data", data);

        Callback saved = submit("https://forms.example/api_v9/save", "POST", ApiResponse.class,
                params("data_string", submission.toString()));

        assertEquals("0", ((ApiResponse) saved.result).getErrorCode());
        List<JsonObject> kept = server.submissions(IMEI, "pest_scouting");
        assertEquals(1, kept.size());
        assertEquals("Whitefly & jassid = high, 50%", kept.get(0).getAsJsonObject("data").get("remarks").getAsString());

        // With a null response class, the reply arrives as the raw String body.
        Callback text = submit("https://api.example/api_v9/performance_summary", "POST", null, params("imei", IMEI));
        assertTrue(((String) text.result).contains("\"form_name\":\"pest_scouting\""));
    }

    @Test
    public void failureWhenNothingListens() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that nothing is listening
        // on, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);

        Callback failed = submit("https://api.example/api_v9/save", "POST", ApiResponse.class, params("data_string", "{}"));

        assertNull(failed.result);
        assertNotNull(failed.error);
    }

    /**
     * Pairs the arguments as name, value, name, value: params("imei", IMEI, "app_version", "9")
     * gives two APIParameters. An odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    private static RequestParams params(String... namesAndValues) {
        List<APIParameter> list = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            list.add(new APIParameter(namesAndValues[i], namesAndValues[i + 1]));
        }
        RequestParams params = new RequestParams();
        params.setmParameters(list);
        return params;
    }

    /**
     * Sends the request and idles the main looper until the answer has been delivered on it.
     */
    private static Callback submit(String url, String method, Class responseClass, RequestParams params) throws Exception {
        Callback callback = new Callback();
        NetworkManager.getInstance(RuntimeEnvironment.getApplication(), NetworkManager.REQUEST_TIMEOUT, NetworkManager.RETRY_COUNT)
                .networkSubmitRequest(callback, url, method, responseClass, params, null);
        // Robolectric's main looper runs posted callbacks only when it is idled, so it is idled
        // every 10 ms until either callback fires. After 10 seconds the loop gives up and the
        // assertion below fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (!callback.done && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer on the main looper", callback.done);
        return callback;
    }

    /**
     * Records whichever callback arrives; both set done, and the field for the other outcome stays
     * null.
     */
    private static class Callback implements NetworkManagerInterface {
        boolean done;
        Object result;
        String error;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailure(String error) {
            this.error = error;
            done = true;
        }
    }
}
