/*
 * Stand-in for the account and cloud server the app talks to: the sign-in SDK's endpoints
 * (api/v1/lms/...: login, profile, app update check, legal statements, log upload) and the app's
 * own ones (test reports, feedback, latest app version, device binding, firmware list, details,
 * download address and the firmware file itself). It listens on 127.0.0.1 at the port of
 * UrlConstant.BASE_URL and keeps its state in memory, seeded from /server.properties; every reply
 * is computed from the request and that state. Tests change and inspect the state through the
 * public methods.
 */
package com.dorritro.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.lms.sdk.UrlConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

    /** Codes of the replies besides 2000 (success). */
    public static final int CODE_TOKEN = 401;
    public static final int CODE_BAD_PARAMS = 997;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_WRONG_PASSWORD = 106401;
    public static final int CODE_NO_SOFTWARE = 106400;
    public static final int CODE_ALREADY_BOUND = 15109;

    /** Where getFileUrl points; GET serves the firmware zip. */
    public static final String FILE_PATH = "api/v1/user/deviceSoftOut/file";

    private static final String HOLDER = StandInServer.class.getName() + ".http";
    private static StandInServer shared;

    /** A stored test report. */
    public static final class Report {
        public final long testReportId;
        public final String account;
        public final String sn;
        public final String testInfo;
        public final String testTime;
        public final int modelId;

        Report(long testReportId, String account, String sn, String testInfo, String testTime, int modelId) {
            this.testReportId = testReportId;
            this.account = account;
            this.sn = sn;
            this.testInfo = testInfo;
            this.testTime = testTime;
            this.modelId = modelId;
        }
    }

    /** A feedback sent through feedBack/askQuestion; logFileId is null when none was sent. */
    public static final class Feedback {
        public final String account;
        public final String title;
        public final String content;
        public final String logFileId;

        Feedback(String account, String title, String content, String logFileId) {
            this.account = account;
            this.title = title;
            this.content = content;
            this.logFileId = logFileId;
        }
    }

    /** A file sent to uploadLogFile with its form fields (sn, logGenerationTime, submitUserName, ...). */
    public static final class UploadedLog {
        public final String fileSecret;
        public final String account;
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] content;

        UploadedLog(String fileSecret, String account, Map<String, String> fields, String fileName, byte[] content) {
            this.fileSecret = fileSecret;
            this.account = account;
            this.fields = fields;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static final class Account {
        String name;
        String password;
        String dorritroId;
        String userName;
        String avatar;
    }

    private static final class Firmware {
        String softCode;
        List<String> aliases;
        int softType;
        String version;
        int softId;
        int updateSoftId;
        String sku;
        String description;
        int size;
        long seed;

        /**
         * 45-byte header (bytes 6-9 version, 13-22 SKU) followed by the payload, the image the
         * tester receives, which opens with the same header (the tester takes its version there).
         */
        byte[] bin() {
            byte[] bin = new byte[45 + size];
            bin[0] = 'F';
            bin[1] = 'W';
            bin[2] = (byte) (size >> 24);
            bin[3] = (byte) (size >> 16);
            bin[4] = (byte) (size >> 8);
            bin[5] = (byte) size;
            ascii(version, bin, 6, 4);
            ascii(sku, bin, 13, 10);
            ascii(softCode, bin, 23, 22);
            byte[] payload = new byte[size];
            new Random(seed * 31 + version.hashCode()).nextBytes(payload);
            System.arraycopy(payload, 0, bin, 45, size);
            System.arraycopy(bin, 0, bin, 45, 45);
            return bin;
        }

        byte[] zip() {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                zip.putNextEntry(new ZipEntry(softCode + "_V" + version + ".bin"));
                zip.write(bin());
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return buf.toByteArray();
        }

        private static void ascii(String s, byte[] to, int at, int length) {
            byte[] b = s.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(b, 0, to, at, Math.min(b.length, length));
        }
    }

    /** One request: query and body parameters together, the uploaded file, the token header. */
    private static final class Request {
        final JSONObject p = new JSONObject();
        String token;
        String fileName;
        byte[] file;
    }

    private final HttpServer http;
    private final String baseUrl;
    private final String basePath;

    private String productType;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int versionCode;
    private int googleVerCode;
    private String forcedUpgradeFlag;
    private List<String> descriptions;
    private final Map<String, String> statements = new HashMap<>();
    private final List<Firmware> firmware = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<UploadedLog> logs = new ArrayList<>();
    private final Map<String, String> bindings = new HashMap<>();
    private long nextId;

    /**
     * The server of this JVM, started on first use. Each Robolectric sandbox loads this class
     * anew, so the HttpServer of an earlier class loader is found in the system properties and
     * stopped, and this loader's server takes the port over.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            Object old = System.getProperties().get(HOLDER);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            shared = new StandInServer();
            System.getProperties().put(HOLDER, shared.http);
        }
        return shared;
    }

    private StandInServer() {
        String base = UrlConstant.BASE_URL;
        baseUrl = base.endsWith("/") ? base : base + "/";
        URI uri = URI.create(baseUrl);
        basePath = uri.getPath().isEmpty() ? "/" : uri.getPath();
        reset();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext(basePath, this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    // ---------------------------------------------------------------- test-facing state

    /** The address the server answers at, ending in "/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** Drops tokens, reports, feedback, logs and bindings and reloads /server.properties. */
    public synchronized void reset() {
        Properties props = new Properties();
        try (InputStream in = StandInServer.class.getResourceAsStream("/server.properties")) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        productType = props.getProperty("productType");
        accounts.clear();
        for (int n = 1; props.containsKey("account." + n + ".name"); n++) {
            Account a = new Account();
            a.name = props.getProperty("account." + n + ".name");
            a.password = props.getProperty("account." + n + ".password");
            a.dorritroId = props.getProperty("account." + n + ".dorritroId");
            a.userName = props.getProperty("account." + n + ".userName");
            a.avatar = props.getProperty("account." + n + ".avatar", "");
            accounts.put(a.name, a);
        }
        setAppVersion(Integer.parseInt(props.getProperty("app.versionCode")),
                Integer.parseInt(props.getProperty("app.googleVerCode")),
                props.getProperty("app.forcedUpgradeFlag"), props.getProperty("app.description"));
        statements.clear();
        for (String type : new String[]{"21", "22", "23"}) {
            if (props.containsKey("statement." + type)) {
                statements.put(type, props.getProperty("statement." + type));
            }
        }
        firmware.clear();
        for (int n = 1; props.containsKey("firmware." + n + ".softCode"); n++) {
            String k = "firmware." + n + ".";
            Firmware f = new Firmware();
            f.softCode = props.getProperty(k + "softCode");
            f.aliases = new ArrayList<>();
            for (String alias : props.getProperty(k + "aliases", "").split(",")) {
                if (!alias.trim().isEmpty()) {
                    f.aliases.add(alias.trim());
                }
            }
            f.softType = Integer.parseInt(props.getProperty(k + "softType", "1"));
            f.version = props.getProperty(k + "version");
            f.softId = Integer.parseInt(props.getProperty(k + "softId"));
            f.updateSoftId = Integer.parseInt(props.getProperty(k + "updateSoftId"));
            f.sku = props.getProperty(k + "sku");
            f.description = props.getProperty(k + "description", "");
            f.size = Integer.parseInt(props.getProperty(k + "size"));
            f.seed = Long.parseLong(props.getProperty(k + "seed"));
            firmware.add(f);
        }
        tokens.clear();
        reports.clear();
        feedback.clear();
        logs.clear();
        bindings.clear();
        nextId = 1;
    }

    /**
     * The latest app version: checkAppUpdate replies versionCode, googleVerCode, forcedUpgradeFlag
     * ("1" forced) and one descType-3 entry per description; getAppLatestVersion replies
     * versionNum = googleVerCode and the descriptions as information.
     */
    public synchronized void setAppVersion(int versionCode, int googleVerCode, String forcedUpgradeFlag, String... descriptions) {
        this.versionCode = versionCode;
        this.googleVerCode = googleVerCode;
        this.forcedUpgradeFlag = forcedUpgradeFlag;
        this.descriptions = new ArrayList<>(Arrays.asList(descriptions));
    }

    /** The html of statement type "21", "22" or "23"; null removes it (htmlContent becomes ""). */
    public synchronized void setStatement(String type, String html) {
        if (html == null) {
            statements.remove(type);
        } else {
            statements.put(type, html);
        }
    }

    /** The version ("x.xx") of the firmware with this soft code: maxVersion and the .bin header follow it. */
    public synchronized void setFirmwareVersion(String softCode, String version) {
        firmware(softCode).version = version;
    }

    /** The SKU written at bytes 13-22 of the firmware's .bin; a wrong one makes the app refuse the file. */
    public synchronized void setFirmwareSku(String softCode, String sku) {
        firmware(softCode).sku = sku;
    }

    /** Stops offering the firmware with this soft code (with none left, page replies 106400). */
    public synchronized void removeFirmware(String softCode) {
        firmware.remove(firmware(softCode));
    }

    /** The .bin the server would put in the firmware zip now (header + payload). */
    public synchronized byte[] firmwareBin(String softCode) {
        return firmware(softCode).bin();
    }

    /** Every issued token becomes unknown: signed-in requests get code 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The account a token was issued to, null when the token is unknown or expired. */
    public synchronized String accountOf(String token) {
        return tokens.get(token);
    }

    /** Stores a report for account as addTestReport would (testTime "yyyy-MM-dd HH:mm:ss"). */
    public synchronized Report addReport(String account, String testInfo, String testTime) {
        Report report = new Report(nextId++, account, "", testInfo, testTime, 1070);
        reports.add(report);
        return report;
    }

    /** The account's stored reports, newest first. */
    public synchronized List<Report> reports(String account) {
        List<Report> list = new ArrayList<>();
        for (Report r : reports) {
            if (r.account.equals(account)) {
                list.add(r);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** The last feedback received, null when none. */
    public synchronized Feedback lastFeedback() {
        return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1);
    }

    /** Every log file uploaded, oldest first. */
    public synchronized List<UploadedLog> uploadedLogs() {
        return new ArrayList<>(logs);
    }

    /** The account the device with this SN is bound to, null when unbound. */
    public synchronized String boundAccount(String sn) {
        return bindings.get(sn);
    }

    private Firmware firmware(String softCode) {
        for (Firmware f : firmware) {
            if (f.softCode.equals(softCode)) {
                return f;
            }
        }
        throw new IllegalArgumentException("no firmware " + softCode);
    }

    private static final Comparator<Report> NEWEST_FIRST = Comparator.comparing((Report r) -> r.testTime == null ? "" : r.testTime)
            .thenComparingLong(r -> r.testReportId).reversed();

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(basePath.length());
            Request r = read(ex);
            if (path.equals(FILE_PATH)) {
                byte[] zip;
                synchronized (this) {
                    Firmware f = byUpdateSoftId(r.p.getIntValue("fileId"));
                    zip = f == null ? null : f.zip();
                }
                if (zip == null) {
                    send(ex, 404, "application/json;charset=UTF-8", bytes(reply(CODE_NOT_FOUND, "no such file", null)));
                } else {
                    send(ex, 200, "application/zip", zip);
                }
                return;
            }
            JSONObject out;
            synchronized (this) {
                out = route(path, r);
            }
            if (out == null) {
                send(ex, 404, "application/json;charset=UTF-8", bytes(reply(CODE_NOT_FOUND, "no such endpoint: " + path, null)));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", bytes(out));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json;charset=UTF-8", bytes(reply(500, String.valueOf(e), null)));
        } finally {
            ex.close();
        }
    }

    private JSONObject route(String path, Request r) {
        switch (path) {
            case "api/v1/lms/login":
                return login(r);
            case "api/v1/lms/getUserInfo":
                return userInfo(r);
            case "api/v1/lms/checkAppUpdate":
                return checkAppUpdate(r);
            case "api/v1/lms/getStatement":
                return statement(r);
            case "api/v1/lms/uploadLogFile":
                return uploadLog(r);
            case "api/v1/outProduce/testReport/addTestReport":
                return addTestReport(r);
            case "api/v1/outProduce/testReport/getTestReport":
                return getTestReport(r);
            case "api/v1/outProduce/testReport/delTestReport":
                return delTestReport(r);
            case "api/v1/user/feedBack/askQuestion":
                return askQuestion(r);
            case "api/v1/user/baseinfo/app/getAppLatestVersion":
                return appLatestVersion(r);
            case "api/v1/user/userDeviceApi/bind":
                return bind(r);
            case "api/v1/user/deviceSoftOut/page":
                return softPage(r);
            case "api/v1/user/deviceSoftOut/detail":
                return softDetail(r);
            case "api/v1/user/deviceSoftOut/getFileUrl":
                return fileUrl(r);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- sign-in SDK endpoints

    private JSONObject login(Request r) {
        String name = r.p.getString("account");
        String password = r.p.getString("password");
        if (isEmpty(name) || isEmpty(password)) {
            return reply(CODE_BAD_PARAMS, "account and password are required", null);
        }
        Account a = accounts.get(name);
        if (a == null || !a.password.equals(password)) {
            return reply(CODE_WRONG_PASSWORD, "wrong account or password", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.name);
        JSONObject data = profile(a);
        data.put("token", token);
        return reply(2000, "success", data);
    }

    private JSONObject userInfo(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        return reply(2000, "success", profile(accounts.get(account)));
    }

    private JSONObject checkAppUpdate(Request r) {
        if (!productType.equals(r.p.getString("productType"))) {
            return reply(CODE_NO_SOFTWARE, "no app for product " + r.p.getString("productType"), null);
        }
        JSONArray list = new JSONArray();
        for (String d : descriptions) {
            JSONObject vo = new JSONObject();
            vo.put("descType", 3);
            vo.put("textDescription", d);
            list.add(vo);
        }
        JSONObject data = new JSONObject();
        data.put("versionCode", versionCode);
        data.put("googleVerCode", googleVerCode);
        data.put("forcedUpgradeFlag", forcedUpgradeFlag);
        data.put("softConfigOtherTypeVOList", list);
        return reply(2000, "success", data);
    }

    private JSONObject statement(Request r) {
        String type = r.p.getString("type");
        if (isEmpty(type)) {
            return reply(CODE_BAD_PARAMS, "type is required", null);
        }
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("htmlContent", statements.getOrDefault(type, ""));
        return reply(2000, "success", data);
    }

    private JSONObject uploadLog(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        if (r.file == null) {
            return reply(CODE_BAD_PARAMS, "file is required", null);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : r.p.entrySet()) {
            fields.put(e.getKey(), String.valueOf(e.getValue()));
        }
        String fileSecret = sha256(r.file, nextId++).substring(0, 32);
        logs.add(new UploadedLog(fileSecret, account, fields, r.fileName, r.file));
        JSONObject data = new JSONObject();
        data.put("fileSecret", fileSecret);
        return reply(2000, "success", data);
    }

    // ---------------------------------------------------------------- app endpoints

    private JSONObject addTestReport(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        String testInfo = r.p.getString("testInfo");
        if (isEmpty(testInfo)) {
            return reply(CODE_BAD_PARAMS, "testInfo is required", null);
        }
        Report report = new Report(nextId++, account, r.p.getString("sn"), testInfo, r.p.getString("testTime"),
                r.p.getIntValue("modelId"));
        reports.add(report);
        JSONObject data = new JSONObject();
        data.put("testReportId", report.testReportId);
        return reply(2000, "success", data);
    }

    private JSONObject getTestReport(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        int current = Math.max(1, r.p.containsKey("current") ? r.p.getIntValue("current") : 1);
        int size = Math.max(1, r.p.containsKey("size") ? r.p.getIntValue("size") : 30);
        List<Report> all = new ArrayList<>();
        for (Report report : reports(account)) {
            if (!r.p.containsKey("modelId") || report.modelId == r.p.getIntValue("modelId")) {
                all.add(report);
            }
        }
        JSONArray records = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            Report report = all.get(i);
            JSONObject record = new JSONObject();
            record.put("testReportId", report.testReportId);
            record.put("testInfo", report.testInfo);
            record.put("testTime", report.testTime);
            record.put("sn", report.sn);
            record.put("modelId", report.modelId);
            records.add(record);
        }
        JSONObject data = new JSONObject();
        data.put("records", records);
        data.put("total", all.size());
        data.put("size", size);
        data.put("current", current);
        data.put("pages", (all.size() + size - 1) / size);
        return reply(2000, "success", data);
    }

    private JSONObject delTestReport(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        JSONArray ids = r.p.getJSONArray("testReportIds");
        if (ids == null || ids.isEmpty()) {
            return reply(CODE_BAD_PARAMS, "testReportIds is required", null);
        }
        List<Long> wanted = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            wanted.add(ids.getLong(i));
        }
        int before = reports.size();
        reports.removeIf(report -> report.account.equals(account) && wanted.contains(report.testReportId));
        return reply(2000, "success", before - reports.size());
    }

    private JSONObject askQuestion(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        if (isEmpty(r.p.getString("title")) || isEmpty(r.p.getString("content"))) {
            return reply(CODE_BAD_PARAMS, "title and content are required", null);
        }
        feedback.add(new Feedback(account, r.p.getString("title"), r.p.getString("content"), r.p.getString("logFileId")));
        return reply(2000, "success", null);
    }

    private JSONObject appLatestVersion(Request r) {
        if (!productType.equals(r.p.getString("productType"))) {
            return reply(CODE_NO_SOFTWARE, "no app for product " + r.p.getString("productType"), null);
        }
        JSONObject data = new JSONObject();
        data.put("versionNum", String.valueOf(googleVerCode));
        data.put("information", String.join("\n", descriptions));
        return reply(2000, "success", data);
    }

    private JSONObject bind(Request r) {
        String account = tokens.get(r.token);
        if (account == null) {
            return tokenReply();
        }
        String sn = r.p.getString("sn");
        if (isEmpty(sn) || isEmpty(r.p.getString("randomNum"))) {
            return reply(CODE_BAD_PARAMS, "sn and randomNum are required", null);
        }
        if (account.equals(bindings.get(sn))) {
            return reply(CODE_ALREADY_BOUND, "device already bound", null);
        }
        bindings.put(sn, account);
        return reply(2000, "success", null);
    }

    private JSONObject softPage(Request r) {
        if (tokens.get(r.token) == null) {
            return tokenReply();
        }
        String softCode = r.p.getString("softCode");
        JSONArray types = r.p.getJSONArray("softTypeList");
        JSONArray records = new JSONArray();
        for (Firmware f : firmware) {
            boolean codeMatches = isEmpty(softCode) || f.softCode.equals(softCode) || f.aliases.contains(softCode);
            boolean typeMatches = types == null || types.contains(f.softType);
            if (codeMatches && typeMatches) {
                JSONObject record = new JSONObject();
                record.put("softCode", f.softCode);
                record.put("softType", f.softType);
                record.put("maxVersion", "V" + f.version);
                record.put("maxVersionSoftId", f.softId);
                record.put("maxUpdateVersionSoftId", f.updateSoftId);
                records.add(record);
            }
        }
        if (records.isEmpty()) {
            return reply(CODE_NO_SOFTWARE, "no software", null);
        }
        JSONObject data = new JSONObject();
        data.put("records", records);
        data.put("total", records.size());
        return reply(2000, "success", data);
    }

    private JSONObject softDetail(Request r) {
        if (tokens.get(r.token) == null) {
            return tokenReply();
        }
        Firmware f = null;
        for (Firmware each : firmware) {
            if (each.softId == r.p.getIntValue("id")) {
                f = each;
            }
        }
        if (f == null) {
            return reply(CODE_NO_SOFTWARE, "no software " + r.p.getString("id"), null);
        }
        JSONObject explain = new JSONObject();
        explain.put("valueType", 3);
        explain.put("textDescription", f.description);
        JSONObject data = new JSONObject();
        data.put("softId", f.softId);
        data.put("softCode", f.softCode);
        data.put("version", "V" + f.version);
        data.put("otherExplain", Collections.singletonList(explain));
        return reply(2000, "success", data);
    }

    private JSONObject fileUrl(Request r) {
        if (tokens.get(r.token) == null) {
            return tokenReply();
        }
        Firmware f = byUpdateSoftId(r.p.getIntValue("businessId"));
        if (f == null) {
            return reply(CODE_NO_SOFTWARE, "no file " + r.p.getString("businessId"), null);
        }
        JSONObject data = new JSONObject();
        data.put("url", baseUrl + FILE_PATH + "?fileId=" + f.updateSoftId + "&businessType="
                + r.p.getIntValue("businessType") + "&productType=" + r.p.getIntValue("productType"));
        return reply(2000, "success", data);
    }

    // ---------------------------------------------------------------- helpers

    private Firmware byUpdateSoftId(int id) {
        for (Firmware f : firmware) {
            if (f.updateSoftId == id) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject profile(Account a) {
        JSONObject data = new JSONObject();
        data.put("dorritroId", a.dorritroId);
        data.put("userName", a.userName);
        data.put("url", a.avatar);
        return data;
    }

    private static JSONObject tokenReply() {
        return reply(CODE_TOKEN, "token invalid or expired", null);
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject out = new JSONObject();
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] bytes(JSONObject json) {
        return JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
    }

    private static String sha256(byte[] data, long salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data);
            md.update(Long.toString(salt).getBytes(StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, then the body: JSON, or multipart/form-data fields and its file. */
    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.token = ex.getRequestHeaders().getFirst("token");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
            readMultipart(body, boundary.group(1), r);
        } else if (body.length > 0) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (json != null) {
                r.p.putAll(json);
            }
        }
        return r;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void readMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            int headersEnd = indexOf(body, blank, start);
            int next = indexOf(body, delimiter, headersEnd + blank.length);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            // the part's content ends with the CRLF before the next delimiter
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (filename.find()) {
                r.fileName = filename.group(1);
                r.file = content;
            } else if (name.find()) {
                r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
