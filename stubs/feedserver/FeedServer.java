/*
 * Stand-in for the channel feed server and the two token servers, which can't be had here. It
 * serves on 127.0.0.1, at the port of the feed file's appsetting urltype1 address:
 * - the feed, at any other path: the plain JSON feed file, read again, JNCryptor-encrypted and
 *   Base64-encoded on each request; a request without Basic credentials gets 401;
 * - the token addresses urltype1 and urltype2: a new token for each request whose Basic
 *   credentials are username1/pass1 (resp. username2/pass2) of the same file, else 401.
 */
package feedserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

public class FeedServer {
    private final Path feedFile;
    private final String feedPassword;
    private final HttpServer server;

    public FeedServer(Path feedFile, String feedPassword) throws IOException {
        this.feedFile = feedFile;
        this.feedPassword = feedPassword;
        JsonObject setting = appSetting();
        URI token1 = URI.create(setting.get("urltype1").getAsString());
        URI token2 = URI.create(setting.get("urltype2").getAsString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", token1.getPort()), 0);
        server.createContext("/", this::feed);
        server.createContext(token1.getPath(), exchange -> token(exchange, "username1", "pass1"));
        server.createContext(token2.getPath(), exchange -> token(exchange, "username2", "pass2"));
        server.start();
    }

    /** The address that the app's feed.url setting takes. */
    public String feedUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/channels/Json.json";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject appSetting() throws IOException {
        String json = new String(Files.readAllBytes(feedFile), StandardCharsets.UTF_8);
        for (JsonElement category : JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonArray("channelsCategories")) {
            JsonObject object = category.getAsJsonObject();
            if (object.get("categoryName").getAsString().equalsIgnoreCase("appsetting")) {
                return object.getAsJsonArray("channels").get(0).getAsJsonObject();
            }
        }
        throw new IOException("the feed has no appsetting entry");
    }

    private void feed(HttpExchange exchange) throws IOException {
        if (basicCredentials(exchange) == null) {
            answer(exchange, 401, "");
            return;
        }
        try {
            byte[] encrypted = new AES256JNCryptor().encryptData(Files.readAllBytes(feedFile), feedPassword.toCharArray());
            answer(exchange, 200, Base64.getEncoder().encodeToString(encrypted));
        } catch (Exception e) {
            answer(exchange, 500, "");
        }
    }

    private void token(HttpExchange exchange, String userKey, String passKey) throws IOException {
        JsonObject setting = appSetting();
        String expected = setting.get(userKey).getAsString() + ":" + setting.get(passKey).getAsString();
        if (expected.equals(basicCredentials(exchange))) {
            answer(exchange, 200, UUID.randomUUID().toString().replace("-", ""));
        } else {
            answer(exchange, 401, "");
        }
    }

    /** The decoded "user:password" of a Basic Authorization header, or null without one. */
    private static String basicCredentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
