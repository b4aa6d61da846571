/*
 * Stand-in of the SDK's server on loopback, for trying and testing the SDK here. A billing stand-in
 * too: every order is answered not paid. Run from the project's root: java stubs/SdkServerStub.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class SdkServerStub {

    private final HttpServer server;
    private final Map<String, Integer> uids = new HashMap<>();
    private int orders;

    public SdkServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort();
        new SdkServerStub(port);
        System.out.println("SDK server stand-in on 127.0.0.1:" + port);
    }

    public static int settingsPort() throws IOException {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/resources/ug_sdk.properties")) {
            settings.load(in);
        }
        return new URL(settings.getProperty("server_url")).getPort();
    }

    public void stop() {
        server.stop(0);
    }

    protected boolean paid(Map<String, String> order) {
        return false;
    }

    protected void submitted(Map<String, String> role) {
        System.out.println("role data submitted: " + role);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        int code = 200;
        String body;
        if (path.equals("/user/login") && query.containsKey("deviceID")) {
            int uid = uids.computeIfAbsent(query.get("deviceID"), id -> uids.size() + 1);
            body = String.format("{\"uid\":\"%d\",\"name\":\"guest%d\",\"token\":\"%s\"}", uid, uid, UUID.randomUUID());
        } else if (path.equals("/user/submit")) {
            submitted(form);
            body = "{\"state\":\"ok\"}";
        } else if (path.equals("/pay/order")) {
            body = String.format("{\"orderID\":\"%d\",\"paid\":%b}", ++orders, paid(form));
        } else {
            code = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return values;
    }
}
