/*
 * Runs each request on a shared pool of daemon threads and returns to the caller at once.
 * networkSubmitRequest builds the final URL, send repeats sendOnce after transport errors, and
 * sendOnce writes a POST form or a plain GET and reads the body. The parsed result or an error
 * message is then posted through a main-looper Handler to onSuccess or onFailure. Timeout and
 * retry count are fixed for each instance, while the executor is static and shared by all of them.
 */
package pitb.gov.pk.pestiscan.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Sends the app's requests with HttpURLConnection on a background thread and hands the answer to
 * the caller on the main thread.
 * <p>
 * When the system property {@code pestscan.server} is set (e.g. "http://127.0.0.1:8089"), its
 * scheme, host and port replace those of every request URL; path and query stay as given.
 */
public class NetworkManager {

    /**
     * Connect and read timeout, in milliseconds.
     */
    public static final int REQUEST_TIMEOUT = 30 * 1000;
    /**
     * How many times a request is sent again after a transport error.
     */
    public static final int RETRY_COUNT = 1;

    /**
     * Read again for every request, so setting or clearing the property takes effect on the next
     * call.
     */
    public static final String SERVER_PROPERTY = "pestscan.server";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Daemon threads keep no process alive on their own. The cached pool makes threads as needed
     * and reuses idle ones, so parallel requests do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "network-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final int timeout;
    private final int retries;

    private NetworkManager(int timeout, int retries) {
        this.timeout = timeout;
        this.retries = retries;
    }

    /**
     * The context is not needed by the requests; timeout is in milliseconds.
     */
    public static NetworkManager getInstance(Context context, int timeout, int retries) {
        // Each call builds a new manager with the given settings; no instance is cached.
        return new NetworkManager(timeout, retries);
    }

    /**
     * Starts the request and returns at once.
     *
     * @param url           the full URL; a "GET" caller has already put its parameters in it
     *                      (NetworkUtils.getGetURL)
     * @param method        "GET" or "POST"
     * @param responseClass the class the JSON reply is parsed into with Gson, or null to get the
     *                      reply body as a String
     * @param requestParams the form fields of a "POST" (application/x-www-form-urlencoded); for a
     *                      "GET" they are added to the query
     * @param tag           no caller gives one; it is not used
     * @throws IOException when the URL is malformed
     */
    public void networkSubmitRequest(final NetworkManagerInterface callback, String url, final String method,
                                     final Class responseClass, final RequestParams requestParams, Object tag) throws IOException {
        // For a GET the parameters move into the query here, before the URL is parsed, and no body
        // is sent.
        String requestUrl = url;
        if ("GET".equalsIgnoreCase(method)) {
            requestUrl = NetworkUtils.getGetURL(url, requestParams);
        }
        // new URL and redirect can throw MalformedURLException on the caller's thread; then no
        // task starts and the callback is never called.
        final URL target = redirect(new URL(requestUrl));
        // Built from the main looper, so the callback runs on the main thread whatever thread
        // called this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    String body = send(target, method, requestParams);
                    // With no response class, the raw body, possibly empty, is the success result.
                    result = responseClass != null ? new Gson().fromJson(body, responseClass) : body;
                } catch (IOException e) {
                    // Some IOExceptions carry no message; toString then gives at least the
                    // exception's class name.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                } catch (JsonParseException e) {
                    // A body that is not valid JSON for the class is reported as a failure and is
                    // not passed on.
                    error = "Unreadable reply: " + e.getMessage();
                }
                // Copied into final locals so the posted runnable can read them.
                final Object success = result;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // error is set only in the catch blocks, so a non-null value means
                        // failure; a success may still carry a null result, e.g. from a body of
                        // "null".
                        if (failure != null) {
                            callback.onFailure(failure);
                        } else {
                            callback.onSuccess(success);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the request, again after each transport error up to the retry count. An HTTP error
     * status is not retried.
     */
    private String send(URL target, String method, RequestParams requestParams) throws IOException {
        IOException lastError = null;
        // With RETRY_COUNT 1 the loop runs for attempts 0 and 1, giving one send and at most one
        // resend.
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                return sendOnce(target, method, requestParams);
            } catch (HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                lastError = e;
            }
        }
        // Reached only after every attempt failed, and the last transport error is the one
        // reported.
        throw lastError;
    }

    private String sendOnce(URL target, String method, RequestParams requestParams) throws IOException {
        // A new connection for each attempt, which the finally block disconnects whatever happens.
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Accept", "application/json");
            if ("POST".equalsIgnoreCase(method)) {
                // The body is turned into bytes first so its exact length is known for
                // fixed-length streaming. That mode sends the body without buffering and needs
                // exactly that many bytes written.
                byte[] form = NetworkUtils.encode(requestParams).getBytes(UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(form.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }

            // getResponseCode sends the request if it has not gone yet and waits for the status
            // line.
            int status = connection.getResponseCode();
            // A status of 400 or above becomes a failure whose message holds the status and the
            // error body, e.g. "HTTP 500 " followed by the server's text.
            if (status >= 400) {
                throw new HttpStatusException("HTTP " + status + " " + read(connection.getErrorStream()));
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The URL with scheme, host and port taken from the pestscan.server property, if it is set.
     */
    public static URL redirect(URL url) throws MalformedURLException {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or blank property leaves the URL untouched.
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        URL base = new URL(server.trim());
        return new URL(base.getProtocol(), base.getHost(), base.getPort(), url.getFile());
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            // getErrorStream can be null when the server sent no error body; returning an empty
            // string keeps the failure message well formed.
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // The whole body is gathered before decoding, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The server answered with an error status; the request is not sent again.
     */
    private static class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }
}
