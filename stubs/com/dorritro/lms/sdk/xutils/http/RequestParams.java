// Stand-in for the account/cloud SDK's bundled HTTP helper: one request (address, parameters,
// headers) and the code that sends it over HttpURLConnection.
package com.dorritro.lms.sdk.xutils.http;

import com.alibaba.fastjson.JSON;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.xutils.common.task.PriorityExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class RequestParams {

    private static final Executor DEFAULT_EXECUTOR = new PriorityExecutor(3, true);

    private String uri;
    private final Map<String, Object> bodyParams = new LinkedHashMap<>();
    private final Map<String, Object> queryParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String saveFilePath;
    private boolean autoResume;
    private boolean multipart;
    private Executor executor;

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** Sent in the JSON body of a POST (a File makes it multipart), in the query of a GET. */
    public void addBodyParameter(String key, Object value) {
        bodyParams.put(key, value);
    }

    public void addQueryStringParameter(String key, Object value) {
        queryParams.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /** A GET with this path downloads the reply into this file. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** A download continues an existing partial file (HTTP Range) instead of starting over. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public Executor getExecutor() {
        return executor != null ? executor : DEFAULT_EXECUTOR;
    }

    /**
     * Opens the connection: query parameters (and for GET the body parameters) go into the
     * address, then the headers and, when withToken and signed in, the header "token".
     */
    public HttpURLConnection open(String method, boolean withToken) throws IOException {
        StringBuilder query = new StringBuilder();
        appendQuery(query, queryParams);
        if ("GET".equals(method)) {
            appendQuery(query, bodyParams);
        }
        String address = uri;
        if (query.length() > 0) {
            address += (address.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        if (withToken && LMS.getInstance().isLogin()) {
            conn.setRequestProperty("token", LMS.getInstance().getToken());
        }
        return conn;
    }

    /** Writes the body parameters: as JSON, or as multipart/form-data when multipart or a File is among them. */
    public void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        boolean hasFile = false;
        for (Object v : bodyParams.values()) {
            hasFile |= v instanceof File;
        }
        if (!multipart && !hasFile) {
            byte[] body = JSON.toJSONString(bodyParams).getBytes(StandardCharsets.UTF_8);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return;
        }
        String boundary = "----lms" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, Object> e : bodyParams.entrySet()) {
                Object v = e.getValue();
                StringBuilder part = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                if (v instanceof File) {
                    part.append("; filename=\"").append(((File) v).getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(part.toString().getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream((File) v)) {
                        copy(in, out);
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                } else {
                    part.append("\r\n\r\n").append(text(v)).append("\r\n");
                    out.write(part.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the reply body (the error body for an error status) as UTF-8 text. */
    public static String readText(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream is = in) {
            copy(is, buf);
        }
        return buf.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
    }

    private static String text(Object v) {
        return v instanceof String || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : JSON.toJSONString(v);
    }

    private static void appendQuery(StringBuilder query, Map<String, Object> params) throws UnsupportedEncodingException {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(text(e.getValue()), "UTF-8"));
        }
    }
}
