/*
 * Serializes the body map to a JSON object and POSTs it with 5 s connect and read timeouts. An
 * HTTP 200 body goes to onSuccess. Any other status goes to onFailure with its message, and an
 * IOException goes to onFailure with code -1. The shared instance holds no state.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.stream.Collectors;

/**
 * Posts JSON to the app's server (settings' serverUrl). The request runs on the calling thread,
 * so callers use it off the main thread.
 */
public class HttpRequestSingleton {
    private static final HttpRequestSingleton instance = new HttpRequestSingleton();

    public static HttpRequestSingleton getInstance() {
        return instance;
    }

    public void executePostRequest(String path, HashMap<String, String> body, HttpCallBackInterface callback, Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.getConfigManager().getServerUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // The status is read only after the body is written. Every code other than 200,
            // including 201 and 204, counts as a failure.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailure(code, connection.getResponseMessage());
                return;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // Lines are rejoined with "\n", so CRLF endings become LF and a final newline is
                // dropped.
                callback.onSuccess(reader.lines().collect(Collectors.joining("\n")));
            }
        } catch (IOException e) {
            callback.onFailure(-1, e.toString());
        }
    }
}
