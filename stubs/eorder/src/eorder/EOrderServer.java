/*
 * Stand-in for the e-order server, which can't be had here: a small HTTPS server (JDK only) that
 * does the real work of the one endpoint the app calls, POST /api2014/all/ with the form fields
 * username and password. A known account with its password gets the catalogue (catalogue.json);
 * anything else gets {"error": "..."} with the reason. Accounts are in accounts.properties.
 *
 * Run on its own (as root, port 443), with a keystore that holds a certificate for eorder.example:
 *   java stubs/eorder/src/eorder/EOrderServer.java target/eorder.jks changeit stubs/eorder
 */
package eorder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class EOrderServer {

    private final Properties mAccounts = new Properties();
    private final byte[] mCatalogue;

    private EOrderServer(Path dataDir) throws IOException {
        try (InputStream in = Files.newInputStream(dataDir.resolve("accounts.properties"))) {
            mAccounts.load(in);
        }
        mCatalogue = Files.readAllBytes(dataDir.resolve("catalogue.json"));
    }

    /**
     * Starts the server on 127.0.0.1:443 with the key in the given keystore; stop it with stop(0).
     */
    public static HttpsServer start(Path keystore, String password, Path dataDir) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        EOrderServer eOrder = new EOrderServer(dataDir);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/api2014/all/", eOrder::handleAll);
        server.start();
        return server;
    }

    private void handleAll(HttpExchange exchange) throws IOException {
        byte[] body = "POST".equals(exchange.getRequestMethod())
                ? answer(readForm(exchange.getRequestBody()))
                : error("use POST");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] answer(Map<String, String> form) {
        String username = form.get("username");
        String password = form.get("password");
        if (username == null || username.isEmpty()) {
            return error("missing field: username");
        }
        if (password == null || password.isEmpty()) {
            return error("missing field: password");
        }
        String known = mAccounts.getProperty(username.toLowerCase());
        if (known == null) {
            return error("unknown account");
        }
        return known.equals(password) ? mCatalogue : error("wrong password");
    }

    private static byte[] error(String reason) {
        return ("{\"error\": \"" + reason + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args[0]), args[1], Paths.get(args[2]));
        System.out.println("e-order stand-in listening on https://127.0.0.1:443/api2014/all/");
    }
}
