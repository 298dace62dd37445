/*
 * Stand-in for the app's content server (https://gallery.example/wp-json/api/ in AppModule, the database file at
 * https://database-host.example/..., the images under /wp-content/uploads/), which can't be had here. JVM settings
 * point those host names at 127.0.0.1, so it answers by path whatever the Host. Answers follow from the request,
 * the database file and the uploads folder. Times are the app's "yyyy-MM-dd HH:mm:ss" in GMT (DateHelper).
 *
 * Usage: java stubs/server/ContentServer.java --keystore <file> --storepass <password> --database <sqlite file>
 *        --uploads <folder> [--port 443] [--idle-minutes 10]
 *
 * Control endpoint for tests: POST /stub/fail?times=N&status=S&path=P makes the next N answers to paths starting
 * with P fail with S (1, 500, the API's /wp-json/api/).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss").withResolverStyle(ResolverStyle.STRICT);
    static final String DATABASE_PATH = "/wp-content/plugins/sqlite/artnouveau.sqlite";
    static final String UPLOADS_PATH = "/wp-content/uploads/";

    static Path database, uploads;
    static volatile long lastRequest = System.currentTimeMillis();
    static final AtomicInteger failTimes = new AtomicInteger();
    static volatile int failStatus = 500;
    static volatile String failPath = "/wp-json/api/";

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        int port = Integer.parseInt(options.getOrDefault("port", "443"));
        long idle = TimeUnit.MINUTES.toMillis(Long.parseLong(options.getOrDefault("idle-minutes", "10")));
        database = Path.of(options.get("database")).toAbsolutePath();
        uploads = Path.of(options.get("uploads")).toAbsolutePath().normalize();

        char[] pass = options.get("storepass").toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(java.security.KeyStore.getInstance(new File(options.get("keystore")), pass), pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            lastRequest = System.currentTimeMillis();
            try (ex) {
                handle(ex);
            } catch (Exception e) {
                System.err.println("ContentServer: " + e);
            }
        });
        server.start();
        if (idle > 0) Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            if (System.currentTimeMillis() - lastRequest > idle) {
                System.out.println("ContentServer idle, stopping");
                server.stop(0);
                System.exit(0);
            }
        }, 10, 10, TimeUnit.SECONDS);
        System.out.println("ContentServer ready on https://127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (method.equals("POST") && path.equals("/stub/fail")) {
            failStatus = Integer.parseInt(param(query, "status", "500"));
            failPath = param(query, "path", "/wp-json/api/");
            failTimes.set(Integer.parseInt(param(query, "times", "1")));
            send(ex, 200, "application/json", "{\"times\":" + failTimes.get() + "}");
        } else if (path.startsWith(failPath) && failTimes.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            send(ex, failStatus, "application/json", "{\"error\":\"failure asked by /stub/fail\"}");
        } else if (method.equals("POST") && path.equals("/wp-json/api/update_database")) {
            // The database is newer when it changed at or after the start of the request's second.
            Long since = parseTime(field(body, "version"));
            long updated = Files.getLastModifiedTime(database).toMillis();
            send(ex, 200, "application/json", "{\"needsUpdate\":" + (since == null || updated >= since) + "}");
        } else if (method.equals("POST") && path.equals("/wp-json/api/update_resources")) {
            Long parsed = parseTime(field(body, "update_time"));
            long since = parsed == null ? Long.MIN_VALUE : parsed;
            String images;
            try (Stream<Path> files = Files.walk(uploads)) {
                images = files.filter(Files::isRegularFile).filter(p -> p.toFile().lastModified() >= since).sorted()
                    .map(p -> "\"" + imageUrl(uploads.relativize(p)) + "\"").collect(Collectors.joining(","));
            }
            send(ex, 200, "application/json", "{\"images\":[" + images + "]}");
        } else if (method.equals("GET") && path.equals(DATABASE_PATH) && Files.isRegularFile(database)) {
            send(ex, 200, "application/octet-stream", database);
        } else if (method.equals("GET") && path.startsWith(UPLOADS_PATH)) {
            Path file = uploads.resolve(path.substring(UPLOADS_PATH.length())).normalize();
            if (file.startsWith(uploads) && Files.isRegularFile(file)) {
                String type = Files.probeContentType(file);
                send(ex, 200, type != null ? type : "application/octet-stream", file);
            } else send(ex, 404, "text/plain", "not found");
        } else send(ex, 404, "text/plain", "not found");
    }

    /** The app's time string as epoch millis (GMT), or null when missing or not in its format. */
    static Long parseTime(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s, TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A string field of the request's JSON body (Gson writes these times with no escapes). */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"\\\\]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String param(String query, String name, String fallback) {
        if (query != null) for (String kv : query.split("&")) if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        return fallback;
    }

    static String imageUrl(Path relative) {
        try {
            return new URI("https", "gallery.example", UPLOADS_PATH + relative.toString().replace(File.separatorChar, '/'), null).toASCIIString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void send(HttpExchange ex, int status, String type, Object content) throws IOException {
        byte[] bytes = content instanceof Path ? Files.readAllBytes((Path) content) : content.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
    }
}
