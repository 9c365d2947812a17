// Stand-in for the game's back end: one small HTTP server on loopback. It answers the ads SDK's
// "sync", "log.iap" and "log.exc" requests from stubs/resources/backend-config.json and the
// purchase check of .../pay/android/verify. It prints one line per request.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameBackend {
    private final HttpServer server;
    private final JSONObject apps;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private GameBackend(int port) throws Exception {
        apps = new JSONObject(readAll(GameBackend.class.getResourceAsStream("/backend-config.json"))).getJSONObject("apps");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameBackend start(int port) throws Exception {
        return new GameBackend(port);
    }

    /** The parameters of each request so far, from the query and the body ("receipt" for a purchase check). */
    public List<Map<String, String>> getReceived() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String body = readAll(exchange.getRequestBody());
            if (exchange.getRequestURI().getPath().endsWith("/pay/android/verify")) {
                params.put("receipt", body);
                System.out.println("backend verify " + params);
                answer = verify(params, body);
            } else {
                params.putAll(parseForm(body));
                System.out.println("backend " + params.get("action") + " " + params);
                answer = answerSdk(params).toString();
            }
            received.add(params);
        } catch (Exception e) {
            answer = "{\"status\":\"error\",\"errorMessage\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject answerSdk(Map<String, String> params) throws Exception {
        JSONObject app = apps.optJSONObject(String.valueOf(params.get("appId")));
        if (app == null || !app.getString("appSecret").equals(params.get("appSecret"))) {
            return new JSONObject().put("status", "error").put("errorMessage", "Unknown appId or appSecret");
        }
        String action = String.valueOf(params.get("action"));
        if (action.equals("log.iap") || action.equals("log.exc")) {
            return new JSONObject().put("status", "success");
        }
        if (!action.equals("sync")) {
            return new JSONObject().put("status", "error").put("errorMessage", "Unknown action " + action);
        }
        JSONObject answer = new JSONObject(app.getJSONObject("sync").toString());
        JSONObject cfgdata = answer.optJSONObject("cfgdata");
        if (cfgdata == null) answer.put("cfgdata", cfgdata = new JSONObject());
        String sid = params.get("sid");
        cfgdata.put("sid", (sid == null || sid.isEmpty()) ? UUID.randomUUID().toString() : sid);
        String usid = params.get("usid");
        cfgdata.put("user.usid.set", (usid == null || usid.isEmpty()) ? "usid-" + params.get("uiid") : usid);
        return answer.put("status", "success");
    }

    private static String verify(Map<String, String> params, String receipt) {
        switch (String.valueOf(params.get("state"))) {
            case "PURCHASED":
                try {
                    JSONObject json = new JSONObject(receipt);
                    return json.getString("productId").equals(params.get("iapid")) ? "IAP_SUCCESS" : "IAP_FAILED";
                } catch (Exception e) {
                    return "IAP_FAILED";
                }
            case "PENDING":
                return "IAP_PENDING";
            default:
                return "IAP_FAILED";
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> result = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return result;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int readBytes;
        while ((readBytes = is.read(buffer)) != -1) out.write(buffer, 0, readBytes);
        return out.toString(StandardCharsets.UTF_8);
    }
}
