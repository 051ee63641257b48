package com.white.mobi.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.white.mobi.sdk.Models.OffersResult;
import com.white.mobi.sdk.Models.RewardCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the White Mobi offers server (https://offers.example/sdk/request) and rewards
 * server (https://rewards-service.example/sdk-callback/), which are an ad service. It answers from
 * its own state: the offers it holds for each app key, their icons, and the rewards waiting for
 * each app key and user, forgotten once sent. It listens on 127.0.0.1, TLS on 443 with the
 * certificate that tools/mk-test-tls.sh makes; the JVM's hosts file points both names there.
 */
public class WhiteMobiServer {

    public final Map<String, OffersResult> offers = new ConcurrentHashMap<>();
    /** Icon images by path, e.g. "/icons/1.png". */
    public final Map<String, byte[]> icons = new ConcurrentHashMap<>();
    /** A body sent instead of each JSON answer, as a broken server or proxy might; null for none. */
    public volatile String brokenAnswer;
    private final Map<String, RewardCallback> rewards = new ConcurrentHashMap<>();
    private final HttpsServer https;

    public WhiteMobiServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls") + "/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/sdk/request", this::sendOffers);
        https.createContext("/sdk-callback/", this::sendRewards);
        https.createContext("/icons/", this::sendIcon);
        https.start();
    }

    public void stop() {
        https.stop(0);
    }

    /** A reward that waits for the user of that app until the app asks for it. */
    public void addReward(String appKey, String userId, int amount) {
        RewardCallback waiting = rewards.computeIfAbsent(appKey + "/" + userId, key -> new RewardCallback());
        if (waiting.rewards == null) {
            waiting.rewards = new ArrayList<>();
        }
        RewardCallback.RewardItem item = new RewardCallback.RewardItem();
        item.amount = amount;
        waiting.rewards.add(item);
    }

    private void sendOffers(HttpExchange exchange) throws IOException {
        OffersResult result = offers.get(String.valueOf(readForm(exchange).get("app")));
        if (result == null) {
            reply(exchange, 404, "{\"error\":\"unknown app key\"}");
        } else {
            reply(exchange, 200, new Gson().toJson(result));
        }
    }

    private void sendRewards(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        RewardCallback waiting = rewards.remove(form.get("app_key") + "/" + form.get("user_id"));
        reply(exchange, 200, new Gson().toJson(waiting == null ? new RewardCallback() : waiting));
    }

    private void sendIcon(HttpExchange exchange) throws IOException {
        byte[] icon = icons.get(exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(icon == null ? 404 : 200, icon == null ? -1 : icon.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(icon == null ? new byte[0] : icon);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    private void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = (brokenAnswer == null ? json : brokenAnswer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
