/*
 * Stands in for the app's server (the api_v9 endpoints the app calls), which can't be reached from
 * here. It listens on 127.0.0.1 and answers from the data it ships with (stubs/server/data:
 * structure.json, the lists every device syncs; devices.json, the registered devices by IMEI with
 * their user_info and notifications) and from what the app has sent it since it started, which it
 * keeps in memory. Point the app at it with -Dpestscan.server=http://127.0.0.1:8089.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private static final String API = "/api_v9/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * The forms that follow up a Form 5 sample and carry its number as form_no, which may be used
     * once per form_type.
     */
    private static final Set<String> FORM_5_CASES = new HashSet<>(Arrays.asList(
            "fir_registration", "confiscated_material", "status_of_pesticide_cases"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final int versionCode;
    private final JsonObject structure;
    /** IMEI to user_info, for the registered devices. */
    private final Map<String, JsonObject> users = new HashMap<>();
    /** IMEI to its notifications, with their seen and download marks. */
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    /** IMEI to form_type to the save submissions, in arrival order. */
    private final Map<String, Map<String, List<JsonObject>>> submissions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String> crashReports = new ArrayList<>();

    private StandInServer(HttpServer http, ExecutorService executor, File dataDir) throws IOException {
        this.http = http;
        this.executor = executor;
        JsonObject structureFile = readJson(new File(dataDir, "structure.json"));
        versionCode = structureFile.get("version_code").getAsInt();
        structure = structureFile.getAsJsonObject("data");
        JsonObject devices = readJson(new File(dataDir, "devices.json"));
        for (Map.Entry<String, JsonElement> device : devices.entrySet()) {
            JsonObject entry = device.getValue().getAsJsonObject();
            users.put(device.getKey(), entry.getAsJsonObject("user_info"));
            List<JsonObject> list = new ArrayList<>();
            if (entry.has("notifications")) {
                for (JsonElement notification : entry.getAsJsonArray("notifications")) {
                    list.add(notification.getAsJsonObject());
                }
            }
            notifications.put(device.getKey(), list);
        }
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port. The data is read from the
     * directory in the system property pestscan.server.data, else from stubs/server/data.
     */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        StandInServer server = new StandInServer(http, executor, dataDir());
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Starts the server on the port given as the first argument (default 8089) and runs until the
     * process ends.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server listening on " + server.baseUrl() + API);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- what tests can inspect

    /**
     * The save submissions received from the device with this IMEI for this form_type, whole
     * ({"app_data", "form_type", "data"}), oldest first.
     */
    public synchronized List<JsonObject> submissions(String imei, String formType) {
        List<JsonObject> copy = new ArrayList<>();
        Map<String, List<JsonObject>> byType = submissions.get(imei);
        if (byType != null && byType.get(formType) != null) {
            for (JsonObject submission : byType.get(formType)) {
                copy.add(submission.deepCopy());
            }
        }
        return copy;
    }

    /**
     * The push token the device registered last, or null.
     */
    public synchronized String token(String imei) {
        return tokens.get(imei);
    }

    /**
     * The device's notifications with their current notification_seen and notification_download
     * marks.
     */
    public synchronized List<JsonObject> notifications(String imei) {
        List<JsonObject> copy = new ArrayList<>();
        if (notifications.get(imei) != null) {
            for (JsonObject notification : notifications.get(imei)) {
                copy.add(notification.deepCopy());
            }
        }
        return copy;
    }

    /**
     * Adds a notification (PestNotification JSON) for a registered device.
     */
    public synchronized void addNotification(String imei, JsonObject notification) {
        notifications.get(imei).add(notification.deepCopy());
    }

    /**
     * The crash report bodies received, as sent.
     */
    public synchronized List<String> crashReports() {
        return new ArrayList<>(crashReports);
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if (!path.startsWith(API)) {
                reply(exchange, 404, envelope("2", "Not found"));
                return;
            }
            String endpoint = path.substring(API.length());
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = "POST".equals(method) ? parseForm(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
            boolean get = "GET".equals(method);
            boolean post = "POST".equals(method);

            JsonObject answer;
            if (get && endpoint.equals("get_current_code_version")) {
                answer = currentCodeVersion();
            } else if (get && endpoint.equals("get_structure")) {
                answer = structure(query.get("imei"));
            } else if (post && endpoint.equals("save")) {
                answer = save(form.get("data_string"));
            } else if (post && endpoint.equals("register_device")) {
                answer = registerDevice(form.get("data_string"));
            } else if (post && endpoint.equals("get_notifications")) {
                answer = getNotifications(form.get("data_string"));
            } else if (post && endpoint.equals("mark_seen_notification")) {
                answer = markNotification(form.get("data_string"), "notification_seen");
            } else if (post && endpoint.equals("mark_download_notification")) {
                answer = markNotification(form.get("data_string"), "notification_download");
            } else if (post && endpoint.equals("show_attendance")) {
                answer = showAttendance(form.get("imei"), form.get("from_date"), form.get("to_date"));
            } else if (post && endpoint.equals("performance_summary")) {
                answer = performanceSummary(form.get("imei"));
            } else if (post && endpoint.equals("crash_report")) {
                answer = crashReport(new String(body, StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, envelope("2", "Unknown request " + method + " " + path));
                return;
            }
            reply(exchange, 200, answer);
        } catch (RuntimeException e) {
            reply(exchange, 500, envelope("2", "Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private JsonObject currentCodeVersion() {
        JsonObject data = new JsonObject();
        data.addProperty("version_code", versionCode);
        JsonObject answer = envelope("0", "Version found");
        answer.add("data", data);
        return answer;
    }

    /**
     * The shared lists, the device's user_info, only the tehsils of the device's district, and
     * its unread notification count (as a String).
     */
    private synchronized JsonObject structure(String imei) {
        JsonObject user = imei != null ? users.get(imei) : null;
        if (user == null) {
            JsonObject answer = envelope("7", "This device is not registered. Contact your district office.");
            answer.add("data", null);
            return answer;
        }
        JsonObject data = structure.deepCopy();
        data.add("user_info", user.deepCopy());
        JsonArray tehsils = new JsonArray();
        for (JsonElement tehsil : structure.getAsJsonArray("tehsils")) {
            if (tehsil.getAsJsonObject().get("d_id").getAsInt() == user.get("emp_district_id").getAsInt()) {
                tehsils.add(tehsil.deepCopy());
            }
        }
        data.add("tehsils", tehsils);
        int unread = 0;
        for (JsonObject notification : notifications.get(imei)) {
            if (notification.get("notification_seen").getAsInt() == 0) {
                unread++;
            }
        }
        data.addProperty("COUNT_UNREAD_NOTIFICATIONS", String.valueOf(unread));
        JsonObject answer = envelope("0", "Data synced successfully");
        answer.add("data", data);
        return answer;
    }

    /**
     * Keeps the submission by the IMEI in its app_data and its form_type. A device the server does
     * not know by its IMEI is answered "7", as the structure request is. The same submission sent
     * again is answered "4" (already submitted). A form of FORM_5_CASES whose form_no is not a Form 5
     * number the server knows, or is one an earlier one of its form_type holds, is answered "5";
     * neither is kept. A
     * user_profile_details submission updates the device's user_info with the fields it carries,
     * and the answer holds the updated user_info.
     */
    private synchronized JsonObject save(String dataString) {
        JsonObject submission = parseObject(dataString);
        if (submission == null || !submission.has("form_type")) {
            return envelope("2", "Invalid data");
        }
        String imei = imei(submission);
        if (!imei.isEmpty() && !users.containsKey(imei)) {
            return envelope("7", "This device is not registered. Contact your district office.");
        }
        String formType = submission.get("form_type").getAsString();
        if (FORM_5_CASES.contains(formType) && !isKnownForm5(dataString(submission, "form_no"))) {
            return envelope("5", "Serial no. of Form 5 not found");
        }
        Map<String, List<JsonObject>> byType = submissions.get(imei);
        if (byType == null) {
            byType = new HashMap<>();
            submissions.put(imei, byType);
        }
        List<JsonObject> list = byType.get(formType);
        if (list == null) {
            list = new ArrayList<>();
            byType.put(formType, list);
        }
        String formNo = FORM_5_CASES.contains(formType) ? dataString(submission, "form_no") : null;
        for (JsonObject earlier : list) {
            if (earlier.equals(submission)) {
                return envelope("4", "This data has already been submitted");
            }
            if (formNo != null && !formNo.isEmpty() && formNo.equals(dataString(earlier, "form_no"))) {
                return envelope("5", "Form number " + formNo + " has already been used");
            }
        }
        list.add(submission);

        JsonObject answer = envelope("0", "Data submitted successfully");
        JsonObject user = users.get(imei);
        if (formType.equals("user_profile_details") && user != null && submission.get("data") != null
                && submission.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : submission.getAsJsonObject("data").entrySet()) {
                if (user.has(field.getKey()) && !field.getValue().isJsonNull() && field.getValue().isJsonPrimitive()) {
                    user.add(field.getKey(), field.getValue());
                }
            }
            answer.add("user_info", user.deepCopy());
        }
        return answer;
    }

    /**
     * True when the number is one of the structure's form_5_nos or the form_no of a
     * pesticide_monitoring_system submission received from any device.
     */
    private boolean isKnownForm5(String formNo) {
        if (formNo == null) {
            return false;
        }
        for (JsonElement known : structure.getAsJsonArray("form_5_nos")) {
            if (formNo.equals(known.getAsJsonObject().get("form_5_no").getAsString())) {
                return true;
            }
        }
        for (Map<String, List<JsonObject>> byType : submissions.values()) {
            if (byType.get("pesticide_monitoring_system") != null) {
                for (JsonObject monitoring : byType.get("pesticide_monitoring_system")) {
                    if (formNo.equals(dataString(monitoring, "form_no"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps device_token for the IMEI in device_imei (else the app_data's imei_number).
     */
    private synchronized JsonObject registerDevice(String dataString) {
        JsonObject request = parseObject(dataString);
        if (request == null || !request.has("device_token")) {
            return envelope("2", "Invalid data");
        }
        tokens.put(imei(request), request.get("device_token").getAsString());
        return envelope("0", "Device registered successfully");
    }

    private synchronized JsonObject getNotifications(String dataString) {
        JsonObject request = parseObject(dataString);
        if (request == null) {
            return envelope("2", "Invalid data");
        }
        JsonArray list = new JsonArray();
        if (notifications.get(imei(request)) != null) {
            for (JsonObject notification : notifications.get(imei(request))) {
                list.add(notification.deepCopy());
            }
        }
        JsonObject answer = envelope("0", "Notifications found");
        answer.add("notification", list);
        return answer;
    }

    /**
     * Sets the mark (notification_seen or notification_download) of the device's notification
     * with the notification_id sent to 1.
     */
    private synchronized JsonObject markNotification(String dataString, String mark) {
        JsonObject request = parseObject(dataString);
        if (request == null || !request.has("notification_id")) {
            return envelope("2", "Invalid data");
        }
        String id = request.get("notification_id").getAsString();
        List<JsonObject> list = notifications.get(imei(request));
        if (list != null) {
            for (JsonObject notification : list) {
                if (notification.get("notification_id").getAsString().equals(id)) {
                    notification.addProperty(mark, 1);
                    return envelope("0", "Notification updated");
                }
            }
        }
        return envelope("2", "Notification not found");
    }

    /**
     * Days from from_date to to_date (yyyy-MM-dd, both included): days off are the Sundays,
     * working days the rest, present days the distinct dates of the device's day_start
     * submissions in the range, absent days the working days not present (never below 0).
     */
    private synchronized JsonObject showAttendance(String imei, String fromDate, String toDate) {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(fromDate);
            to = LocalDate.parse(toDate);
        } catch (DateTimeParseException | NullPointerException e) {
            return envelope("2", "Invalid dates");
        }
        int daysOff = 0;
        int days = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            days++;
            if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                daysOff++;
            }
        }
        Set<LocalDate> present = new HashSet<>();
        for (JsonObject dayStart : submissions(imei, "day_start")) {
            LocalDate day = submissionDate(dayStart);
            if (day != null && !day.isBefore(from) && !day.isAfter(to)) {
                present.add(day);
            }
        }
        int working = days - daysOff;
        JsonObject data = new JsonObject();
        data.addProperty("total_working_days", working);
        data.addProperty("total_present_days", present.size());
        data.addProperty("total_absent_days", Math.max(0, working - present.size()));
        data.addProperty("total_working_days_off", daysOff);
        JsonObject answer = envelope("0", "Attendance found");
        answer.add("data", data);
        return answer;
    }

    /**
     * One row per form type the device has submitted: {"form_name", "total_count"}.
     */
    private synchronized JsonObject performanceSummary(String imei) {
        JsonArray data = new JsonArray();
        Map<String, List<JsonObject>> byType = submissions.get(imei);
        if (byType != null) {
            for (Map.Entry<String, List<JsonObject>> type : new TreeMap<>(byType).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("form_name", type.getKey());
                row.addProperty("total_count", type.getValue().size());
                data.add(row);
            }
        }
        JsonObject answer = envelope("0", "Summary found");
        answer.add("data", data);
        return answer;
    }

    private synchronized JsonObject crashReport(String report) {
        crashReports.add(report);
        return envelope("0", "Report received");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * error_code "0" goes with status "success", any other with "error".
     */
    private static JsonObject envelope(String errorCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", errorCode.equals("0") ? "success" : "error");
        answer.addProperty("error_code", errorCode);
        answer.addProperty("message", message);
        return answer;
    }

    /**
     * The device_imei of the request, else app_data's imei_number, else a top-level imei_number.
     */
    private static String imei(JsonObject request) {
        if (request.has("device_imei")) {
            return request.get("device_imei").getAsString();
        }
        if (request.has("app_data") && request.get("app_data").isJsonObject()
                && request.getAsJsonObject("app_data").has("imei_number")) {
            return request.getAsJsonObject("app_data").get("imei_number").getAsString();
        }
        if (request.has("imei_number")) {
            return request.get("imei_number").getAsString();
        }
        return "";
    }

    /**
     * The date of a day_start submission: its data's "date", else its app_data's "date_time".
     */
    private static LocalDate submissionDate(JsonObject submission) {
        String dateTime = null;
        JsonElement data = submission.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("date")) {
            dateTime = data.getAsJsonObject().get("date").getAsString();
        } else if (submission.has("app_data") && submission.getAsJsonObject("app_data").has("date_time")) {
            dateTime = submission.getAsJsonObject("app_data").get("date_time").getAsString();
        }
        if (dateTime == null || dateTime.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(dateTime.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The submission's data.NAME as a String, or null.
     */
    private static String dataString(JsonObject submission, String name) {
        JsonElement data = submission.get("data");
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement value = data.getAsJsonObject().get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static JsonObject parseObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    private static JsonObject readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The pestscan.server.data property, else stubs/server/data under the working directory, else
     * under the project holding these classes (target/test-classes).
     */
    private static File dataDir() throws IOException {
        String property = System.getProperty("pestscan.server.data");
        if (property != null) {
            return new File(property);
        }
        File local = new File("stubs/server/data");
        if (local.isDirectory()) {
            return local;
        }
        try {
            File classes = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
        } catch (Exception e) {
            throw new IOException("No data directory for the stand-in server", e);
        }
    }
}
