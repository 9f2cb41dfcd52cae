/*
 * Stand-in for the app-builder's backend, which can't be had here. It serves
 * www.appmaker.example over HTTP on 127.0.0.1:80 and www.appbackend.example over HTTPS on
 * 127.0.0.1:443 (stubs/hosts points both names at this machine): each app code's playlists and
 * reservation services from the files under stubs/backend/data, the images they name, and
 * account registration, kept in memory. Errors are answered as {"error": "..."}.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubBackend implements HttpHandler {

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_.-]+");
    private static final String PASSWORD = "changeit";

    private final File data;
    private final Map<String, Set<String>> accounts = new HashMap<>();

    private StubBackend(File data) {
        this.data = data;
    }

    /**
     * Starts the server in a JVM of its own, unless it already runs: in the app's Robolectric
     * sandbox its TLS side fails. That JVM ends when its standard input closes with this one.
     */
    public static synchronized void ensureStarted() throws Exception {
        if (serving()) {
            return;
        }
        new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Dstub.data=" + System.getProperty("stub.data", "stubs/backend/data"),
                "-Dstub.keystore=" + System.getProperty("stub.keystore", "target/stub-backend.p12"),
                StubBackend.class.getName())
                .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        long end = System.currentTimeMillis() + 30000;
        while (!serving()) {
            if (System.currentTimeMillis() > end) {
                throw new IOException("the stand-in backend did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean serving() {
        try (Socket http = new Socket("127.0.0.1", 80); Socket https = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Serves until standard input closes. */
    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend(new File(System.getProperty("stub.data", "stubs/backend/data")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", backend);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", backend);
        http.start();
        https.start();
        System.out.println("Stand-in backend serving on 127.0.0.1:80 and :443");
        while (System.in.read() >= 0) {
            // keep serving
        }
        System.exit(0);
    }

    /** The server's key, made by keytool on first start in the keystore that clients trust. */
    private static SSLContext sslContext() throws Exception {
        File keystore = new File(System.getProperty("stub.keystore", "target/stub-backend.p12"));
        if (!keystore.exists()) {
            Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.appbackend.example",
                    "-ext", "SAN=dns:www.appbackend.example", "-keystore", keystore.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/images/")) {
                File image = new File(data, "images/" + path.substring("/images/".length()));
                if (image.getName().matches(NAME.pattern()) && image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/iphone/music_list.php")) {
                sendDataFile(exchange, query.get("app_code"), "music_" + query.get("tab_id"));
            } else if (path.equals("/iphone/reserv_items.php")) {
                sendDataFile(exchange, query.get("app_code"), "services_" + query.get("tab_id"));
            } else if (path.equals("/iphone/appuser_action.php")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                sendJson(exchange, userAction(query.get("app_code"), query.get("action"), parseForm(body)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void sendDataFile(HttpExchange exchange, String appCode, String name) throws IOException {
        File file = appCode == null || !NAME.matcher(appCode).matches() || !NAME.matcher(name).matches()
                ? null : new File(data, appCode + "/" + name + ".json");
        if (file == null || !file.isFile()) {
            sendJson(exchange, error("unknown app code or tab"));
        } else {
            sendJson(exchange, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    /** Action 7 registers an account: email u and password p are needed, and an email only once. */
    private synchronized String userAction(String appCode, String action, Map<String, String> form) {
        if (appCode == null || !NAME.matcher(appCode).matches() || !new File(data, appCode).isDirectory()) {
            return error("unknown app code");
        }
        if (!"7".equals(action)) {
            return error("unknown action");
        }
        String email = form.getOrDefault("u", "").trim().toLowerCase();
        if (email.isEmpty() || form.getOrDefault("p", "").isEmpty()) {
            return error("email and password are required");
        }
        Set<String> registered = accounts.computeIfAbsent(appCode, code -> new HashSet<>());
        if (!registered.add(email)) {
            return error("this email is already registered");
        }
        return "{\"session\":\"" + UUID.randomUUID() + "\"}";
    }

    private static String error(String message) {
        return "{\"error\":\"" + message + "\"}";
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
