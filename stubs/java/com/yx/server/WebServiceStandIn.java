package com.yx.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the vendor's web service: a small HTTP server on 127.0.0.1 that keeps its records in
 * memory. POST /service takes the app's "JSON={...}" body, dispatches on REQUESTINFO.SERVICE and
 * answers with a RESULT code from what it was sent and holds. It grants no diagnosis or vehicle
 * permissions. Start it alone with:
 * mvn -q compile exec:java -Dexec.mainClass=com.yx.server.WebServiceStandIn [-Dserver.port=8090]
 */
public class WebServiceStandIn {
    static final String OK = "YX_RP_OK";

    private final HttpServer server;
    private final Random random = new Random();
    private int nextUserId = 1000;
    /** Accounts by phone number: USERID, TELPHONE, EMAIL, PASSWORD, COMPANY, VIN, AGENTCODE. */
    final Map<String, JsonObject> accounts = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> activationCodes = new HashSet<>();
    /** Bound VDIs by serial number. */
    final Map<String, JsonObject> bindings = new HashMap<>();
    final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> flashRecords = Collections.synchronizedList(new ArrayList<>());
    /** DTC feedback: fault-code records (DTCINFOS) and good-code records (DTCGOOD). */
    final List<JsonObject> dtcRecords = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> invoices = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** The ECU file tree: folders by path ("EMS", "EMS/EDC17"), their files, and the files' bytes by id. */
    final Map<String, JsonObject> ecuFolders = new java.util.LinkedHashMap<>();
    final Map<String, byte[]> ecuFiles = new HashMap<>();
    /** Diagnosis data packages by id: NAME, MUST, and the zip at /package/<id>. */
    final Map<String, JsonObject> packages = new HashMap<>();
    final Map<String, byte[]> packageFiles = new HashMap<>();

    public WebServiceStandIn(int port) throws IOException {
        // The server listens on the loopback address only, so only programs on the same machine
        // can reach it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/service", this::service);
        server.createContext("/package/", this::packageFile);
        server.createContext("/HCManageWeb/faultCase/clientIndex", this::casePage);
        server.createContext("/ecu/file/", this::ecuFile);
        server.createContext("/report", this::report);
    }

    public static void main(String[] args) throws IOException {
        WebServiceStandIn s = new WebServiceStandIn(Integer.getInteger("server.port", 8090));
        s.start();
        System.out.println("Web service stand-in at " + s.serviceUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address AppConfig.SERVER_URL takes. */
    public String serviceUrl() {
        return baseUrl() + "/service";
    }

    /** The last SMS code sent to this phone; no phone exists here, so it is read from the server. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Publishes an ECU file under a folder path (the first part is the system); a null content is
     * listed but cannot be downloaded.
     */
    public synchronized void addEcuFile(String folder, String ecuId, String name, String version, String description, byte[] content) {
        JsonObject dir = ecuFolder(folder, true);
        JsonObject file = new JsonObject();
        file.addProperty("ECUNAME", name);
        file.addProperty("ECUID", ecuId);
        file.addProperty("VERSION", version);
        file.addProperty("DESCRIPTION", description);
        file.addProperty("FILESIZE", String.valueOf(content == null ? 0 : content.length));
        file.addProperty("UNZIPPATH", "/ECUFile/" + folder);
        file.addProperty("MD5", "");
        file.addProperty("TYPE", "0");
        dir.getAsJsonArray("ECUFILE").add(file);
        if (content != null) {
            ecuFiles.put(ecuId, content);
        }
    }

    private JsonObject ecuFolder(String path, boolean create) {
        JsonObject dir = ecuFolders.get(path);
        if (dir == null && create) {
            dir = new JsonObject();
            dir.addProperty("ECUDIRID", ecuFolders.size() + 1);
            dir.addProperty("ECUNAME", path.substring(path.lastIndexOf('/') + 1));
            dir.add("ECUDIR", new JsonArray());
            dir.add("ECUFILE", new JsonArray());
            ecuFolders.put(path, dir);
            int slash = path.lastIndexOf('/');
            if (slash > 0) {
                JsonObject sub = new JsonObject();
                sub.addProperty("ECUDIRID", dir.get("ECUDIRID").getAsInt());
                sub.addProperty("ECUNAME", str(dir, "ECUNAME"));
                ecuFolder(path.substring(0, slash), true).getAsJsonArray("ECUDIR").add(sub);
            }
        }
        return dir;
    }

    /** One level of the tree: the folder with that name, its sub-folders (not their content) and files. */
    private JsonObject ecuFolder(String name) {
        for (Map.Entry<String, JsonObject> e : ecuFolders.entrySet()) {
            if (str(e.getValue(), "ECUNAME").equals(name)) {
                JsonObject o = result(OK);
                o.add("ECUDIR", e.getValue().deepCopy());
                return o;
            }
        }
        return result("YX_RP_ECU_NOT_EXIST");
    }

    /** A diagnosis report upload (the report's JSON, or "JSON=" and it URL-encoded); it is kept when it names a user. */
    private void report(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String text = body(ex);
            JsonObject report = JsonParser.parseString(text.startsWith("JSON=")
                    ? URLDecoder.decode(text.substring(5), "UTF-8") : text).getAsJsonObject();
            if (empty(str(report.getAsJsonObject("USERINFO"), "USERID"))) {
                answer = result("YX_RP_PARAM_ERROR");
            } else {
                reports.add(report);
                answer = result(OK);
            }
        } catch (RuntimeException e) {
            answer = result("YX_RP_PARAM_ERROR");
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void ecuFile(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (this) {
            data = ecuFiles.get(ex.getRequestURI().getPath().substring("/ecu/file/".length()));
        }
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    /** An account made by the operator, as if registered earlier. */
    public synchronized void addAccount(String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("USERID", String.valueOf(nextUserId++));
        account.addProperty("TELPHONE", phone);
        account.addProperty("PASSWORD", password);
        accounts.put(phone, account);
    }

    /** Activation codes are sold: only the operator (a test's own call) adds one. */
    public synchronized void addActivationCode(String code) {
        activationCodes.add(code);
    }

    /** Publishes a diagnosis data package (a zip of a vehicle's diagnosis folder); an operator's call. */
    public synchronized void addDiagnosisPackage(String id, String name, byte[] zip, boolean must) {
        JsonObject p = new JsonObject();
        p.addProperty("ID", id);
        p.addProperty("NAME", name);
        p.addProperty("MUST", must);
        packages.put(id, p);
        packageFiles.put(id, zip);
    }

    public synchronized JsonObject account(String phone) {
        return accounts.get(phone);
    }

    public synchronized JsonObject binding(String vdiSn) {
        return bindings.get(vdiSn);
    }

    public List<JsonObject> feedbacks() {
        return feedbacks;
    }

    public List<JsonObject> flashRecords() {
        return flashRecords;
    }

    public List<JsonObject> reports() {
        return reports;
    }

    public List<JsonObject> invoices() {
        return invoices;
    }

    public List<JsonObject> logs() {
        return logs;
    }

    public List<JsonObject> dtcRecords() {
        return dtcRecords;
    }

    static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static JsonObject result(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", code);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private void service(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String text = body(ex);
            if (text.startsWith("JSON=")) {
                text = text.substring(5);
            }
            JsonObject req = JsonParser.parseString(text).getAsJsonObject();
            synchronized (this) {
                answer = req.has("DTCINFOS") || req.has("DTCGOOD") ? dtcRecord(req)
                        : dispatch(str(req.getAsJsonObject("REQUESTINFO"), "SERVICE"), req);
            }
        } catch (RuntimeException e) {
            answer = result("YX_RP_PARAM_ERROR");
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    JsonObject dispatch(String service, JsonObject req) {
        if (service == null) {
            return result("YX_RP_PARAM_ERROR");
        }
        switch (service) {
            case "YX_SM_SMS_GET_VERIFICATION_CODE":
                return sendCode(str(req.getAsJsonObject("SMSINFO"), "TELPHONE"), false);
            case "YX_SM_RESET_PD_GET_VERIFICATION_CODE":
                return sendCode(str(req.getAsJsonObject("SMSINFO"), "TELPHONE"), true);
            case "YX_SM_XINFENG_REGISTER":
            case "YX_SM_REGISTER_FOR_HCXR":
            case "YX_SM_SIMPLE_REGISTER":
            case "YX_SM_BIND_PAD_REGISTER":
                return register(service, req);
            case "YX_SM_RESET_PD_FOR_HCXR":
                return resetPassword(req.getAsJsonObject("RESETPD"));
            case "YX_SM_USER_FORGOT_PASSWORD":
            case "YX_SM_USER_FORGOT_PASSWORD_BAIC":
                return findPassword(req.getAsJsonObject("USERINFO"));
            case "YX_SM_USER_MODIFY_PASSWORD_FOR_HCXR":
                return editPassword(req.getAsJsonObject("USERINFO"));
            case "YX_SM_FEED_BACK":
                return feedBack(req);
            case "YX_SM_VDI_BIND":
            case "YX_SM_BIND_VDI_PERMISSION":
            case "YX_SM_BIND_PAD_VDI_BIND":
                return bindVdi(req);
            case "HCXR_ECU_FLASH_FILE_LOG":
                return flashLog(req);
            case "YX_SM_DIAGNOSIS_UPDATE":
                return diagnosisUpdate(req);
            case "YX_SM_USER_LOGIN":
                return login(req.getAsJsonObject("USERINFO"));
            case "YX_SM_UPLOAD_DIAGNOSIS_LOG":
                return uploadLog(req);
            case "YX_SM_ISSUE_INVOICE":
                return invoice(req);
            case "YX_SM_ECU_FILE_LIST":
                return ecuFolder(str(req.getAsJsonObject("ECUINFO"), "SYSTEM"));
            default:
                return result("YX_RP_SERVICE_NOT_EXIST");
        }
    }

    JsonObject accountById(String userId) {
        for (JsonObject a : accounts.values()) {
            if (a.get("USERID").getAsString().equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject sendCode(String phone, boolean forReset) {
        if (empty(phone)) {
            return result("YX_RP_PARAM_ERROR");
        }
        if (forReset && !accounts.containsKey(phone)) {
            return result("YX_RP_USER_NOT_EXIST");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // No text message goes out: the code is printed to standard output and also returned in
        // the answer as SMSCODE.
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject o = result(OK);
        o.addProperty("SMSCODE", code);
        return o;
    }

    private boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JsonObject register(String service, JsonObject req) {
        JsonObject reg = req.getAsJsonObject("REGINFO");
        String phone = str(reg, "TELPHONE");
        String email = str(reg, "EMAIL");
        if (empty(phone) || empty(str(reg, "PASSWORD"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        if (accounts.containsKey(phone)) {
            return result("YX_RP_USER_EXIST");
        }
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return result("YX_RP_EMAIL_INFO_ERROR");
        }
        String agent = null;
        if (service.equals("YX_SM_REGISTER_FOR_HCXR")) {
            agent = str(req.getAsJsonObject("AGENTINFO"), "AGENTCODE");
            if (empty(agent)) {
                return result("YX_RP_AGENT_INFO_ERROR");
            }
            if (!activationCodes.contains(str(reg, "ACTIVATIONCODE"))) {
                return result("YX_RP_CDKEY_CODE_NOT_EXIST");
            }
        }
        if (!takeCode(phone, str(reg, "VERIFICATIONCODE"))) {
            return result("YX_RP_VERIFICATION_CODE_ERROR");
        }
        if (agent != null) {
            activationCodes.remove(str(reg, "ACTIVATIONCODE"));
        }
        JsonObject account = new JsonObject();
        account.addProperty("USERID", String.valueOf(nextUserId++));
        account.addProperty("TELPHONE", phone);
        account.addProperty("EMAIL", email);
        account.addProperty("PASSWORD", str(reg, "PASSWORD"));
        account.addProperty("VIN", str(reg, "VIN"));
        account.addProperty("REPAIRCODE", agent);
        accounts.put(phone, account);
        JsonObject o = result(OK);
        JsonObject user = account.deepCopy();
        user.remove("PASSWORD");
        o.add("USERINFO", user);
        return o;
    }

    private JsonObject resetPassword(JsonObject reset) {
        String phone = str(reset, "TEL");
        JsonObject account = accounts.get(phone);
        if (account == null) {
            return result("YX_RP_USER_NOT_EXIST");
        }
        if (empty(str(reset, "PASSWORD"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        if (!takeCode(phone, str(reset, "SMS"))) {
            return result("YX_RP_VERIFICATION_CODE_ERROR");
        }
        account.addProperty("PASSWORD", str(reset, "PASSWORD"));
        return result(OK);
    }

    private JsonObject findPassword(JsonObject user) {
        String phone = str(user, "TELPHONE");
        String email = str(user, "EMAIL");
        for (JsonObject a : accounts.values()) {
            if ((phone != null && phone.equals(str(a, "TELPHONE"))) || (email != null && email.equals(str(a, "EMAIL")))) {
                // No password is sent anywhere: the match is only printed to standard output.
                System.out.println("Password of " + str(a, "USERID") + " sent to " + (phone != null ? phone : email));
                return result(OK);
            }
        }
        return result("YX_RP_USER_NOT_EXIST");
    }

    private JsonObject editPassword(JsonObject user) {
        JsonObject account = accountById(str(user, "USERID"));
        if (account == null) {
            return result("YX_RP_USER_NOT_EXIST");
        }
        if (!str(account, "PASSWORD").equals(str(user, "OLDPASSWORD"))) {
            return result("YX_RP_PASSWORD_ERROR");
        }
        if (empty(str(user, "NEWPASSWORD"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        account.addProperty("PASSWORD", str(user, "NEWPASSWORD"));
        return result(OK);
    }

    private JsonObject feedBack(JsonObject req) {
        JsonObject info = req.getAsJsonObject("FEEDBACKINFO");
        if (empty(str(info, "CONTENT"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        JsonObject record = info.deepCopy();
        record.addProperty("CLIENT", str(req.getAsJsonObject("REQUESTINFO"), "CLIENT"));
        feedbacks.add(record);
        return result(OK);
    }

    private JsonObject bindVdi(JsonObject req) {
        JsonObject account = accountById(str(req.getAsJsonObject("USERINFO"), "USERID"));
        if (account == null) {
            return result("YX_RP_USER_NOT_EXIST");
        }
        JsonObject bind = req.getAsJsonObject("BINDINFO");
        String sn = str(bind, "VDISN");
        String company = str(bind, "COMPANY");
        if (empty(sn) || empty(company)) {
            return result("YX_RP_PARAM_ERROR");
        }
        JsonObject old = bindings.get(sn);
        if (old != null && !company.equals(str(old, "COMPANY"))) {
            return result("YX_RP_VDI_BINDED");
        }
        JsonObject record = bind.deepCopy();
        record.addProperty("USERID", str(account, "USERID"));
        record.addProperty("PADMAC", str(req.getAsJsonObject("PADINFO"), "PADMAC"));
        bindings.put(sn, record);
        account.addProperty("COMPANY", company);
        JsonObject o = result(OK);
        JsonArray list = new JsonArray();
        list.add(bind.deepCopy());
        o.add("BINDVDIINFOS", list);
        return o;
    }

    /** A DTC feedback record, which the app sends as it queued it: CLIENT, USERINFO and the record. */
    private JsonObject dtcRecord(JsonObject req) {
        if (empty(str(req.getAsJsonObject("USERINFO"), "USERID"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        dtcRecords.add(req.deepCopy());
        return result(OK);
    }

    /** Sign-in by phone and password: the account (no permissions) and the VDIs bound to it. */
    private JsonObject login(JsonObject user) {
        JsonObject account = accounts.get(str(user, "TELPHONE"));
        if (account == null) {
            return result("YX_RP_USER_NOT_EXIST");
        }
        if (!str(account, "PASSWORD").equals(str(user, "PASSWORD"))) {
            return result("YX_RP_PASSWORD_ERROR");
        }
        JsonObject o = result(OK);
        JsonObject info = account.deepCopy();
        info.remove("PASSWORD");
        o.add("USERINFO", info);
        JsonArray vdis = new JsonArray();
        for (JsonObject b : bindings.values()) {
            if (str(account, "USERID").equals(str(b, "USERID"))) {
                vdis.add(b.deepCopy());
            }
        }
        o.add("BINDVDIINFOS", vdis);
        return o;
    }

    private JsonObject invoice(JsonObject req) {
        JsonObject info = req.getAsJsonObject("INVOICEINFO");
        if (empty(str(info, "TITLE"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        JsonObject record = info.deepCopy();
        record.addProperty("USERID", str(req.getAsJsonObject("USERINFO"), "USERID"));
        invoices.add(record);
        return result(OK);
    }

    /** The case-upload page: the app hands it the user id (getUserID); sending calls Client.callAndroid. */
    private void casePage(HttpExchange ex) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Case upload</title><script>"
                + "var userId='';function getUserID(id){userId=id;document.getElementById('user').textContent=id;}"
                + "function send(){Client.callAndroid(userId,document.getElementById('case').value);}</script></head>"
                + "<body><p>User <span id=\"user\"></span></p><textarea id=\"case\"></textarea>"
                + "<button onclick=\"send()\">Send</button></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject uploadLog(JsonObject req) {
        JsonObject log = req.getAsJsonObject("LOGINFO");
        if (log == null || empty(str(log, "FILENAME"))) {
            return result("YX_RP_PARAM_ERROR");
        }
        JsonObject record = log.deepCopy();
        record.addProperty("USERID", str(req.getAsJsonObject("USERINFO"), "USERID"));
        logs.add(record);
        return result(OK);
    }

    /** The packages the tablet lacks: all those whose id is not among the ones it has. */
    private JsonObject diagnosisUpdate(JsonObject req) {
        Set<String> installed = new HashSet<>();
        JsonArray have = req.getAsJsonArray("DIAGNOSISRESINFOS");
        for (int i = 0; have != null && i < have.size(); i++) {
            installed.add(str(have.get(i).getAsJsonObject(), "ID"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : packages.values()) {
            if (!installed.contains(str(p, "ID"))) {
                JsonObject item = p.deepCopy();
                item.addProperty("URL", baseUrl() + "/package/" + str(p, "ID"));
                list.add(item);
            }
        }
        JsonObject o = result(OK);
        o.add("DIAGNOSISRESINFOS", list);
        return o;
    }

    private void packageFile(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (this) {
            data = packageFiles.get(ex.getRequestURI().getPath().substring("/package/".length()));
        }
        if (data == null) {
            send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/zip", data);
        }
    }

    private JsonObject flashLog(JsonObject req) {
        JsonObject flash = req.getAsJsonObject("FLASHVALUE");
        if (flash == null) {
            return result("YX_RP_PARAM_ERROR");
        }
        JsonObject record = flash.deepCopy();
        record.addProperty("USERID", str(req.getAsJsonObject("USERINFO"), "USERID"));
        flashRecords.add(record);
        return result(OK);
    }
}
