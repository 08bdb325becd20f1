// Stand-in for the app's web API server (which can't be had here): plain-JDK HTTP server answering from the data files next to it.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Serves the six endpoints of ApiInterface. Every answer is a JSON array of objects whose values are
 * the Base64 (UTF-8) of the plain values. Data files: one record a line, fields separated by a tab,
 * lines starting with '#' and blank lines skipped; in a field, \n stands for a line break, \t for a
 * tab and \\ for a backslash. Files are read from the folder named by the system property api.data
 * (default stubs/apiserver, relative to the working directory) on every request.
 */
public class ApiServer {

    private static final String[] LESSON = {"_id", "title", "lesson_name", "lesson_detail", "totalnotes", "totalqu"};
    private static final String[] NOTE = {"heading", "body"};
    private static final String[] QUESTION = {"question", "opta", "optb", "optc", "optd", "ans", "explanation"};
    private static final String[] ALERT = {"title", "message", "link", "dated"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiServer listening on " + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String catid = queryParam(ex.getRequestURI().getRawQuery(), "catid");
            String json;
            switch (path) {
                case "/papers_app_api.php":
                    json = get(method) ? list("papers.txt", LESSON, false, null) : null; break;
                case "/notes_chapters_app_api.php":
                    json = get(method) ? list("chapters.txt", LESSON, false, null) : null; break;
                case "/notes_app_api.php":
                    json = get(method) ? list("notes.txt", NOTE, true, catid) : null; break;
                case "/paperqu_app_api.php":
                    json = get(method) ? list("paperqu.txt", QUESTION, true, catid) : null; break;
                case "/practicequestions_app_api.php":
                    json = get(method) ? list("practice.txt", QUESTION, true, catid) : null; break;
                case "/apps_noti_api.php":
                    if (!"POST".equals(method)) { json = null; break; }
                    try (InputStream in = ex.getRequestBody()) { in.readAllBytes(); } // apipin/applink are not checked
                    json = list("alerts.txt", ALERT, false, null);
                    break;
                default:
                    send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
                    return;
            }
            if (json == null) send(ex, 405, "text/plain; charset=utf-8", "Method not allowed: " + method);
            else send(ex, 200, "application/json; charset=utf-8", json);
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", "Server error: " + e);
        }
    }

    private static boolean get(String method) {
        return "GET".equals(method);
    }

    /**
     * Builds the JSON array for a data file. When byCatid is set, the first field of each record is
     * its catid: records are kept only if it equals the requested one, and that field is not output.
     * Without it, all fields are output in order of the names (catid, if any, becomes the first name).
     */
    private static String list(String file, String[] names, boolean byCatid, String catid) throws IOException {
        Integer wanted = null;
        if (byCatid) {
            try { wanted = Integer.valueOf(catid.trim()); } catch (RuntimeException e) { return "[]"; }
        }
        StringBuilder sb = new StringBuilder("[");
        Path dir = Paths.get(System.getProperty("api.data", "stubs/apiserver"));
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            int skip = 0;
            if (byCatid) {
                try { if (Integer.parseInt(f[0].trim()) != wanted) continue; } catch (NumberFormatException e) { continue; }
                skip = 1;
            }
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            for (int i = 0; i < names.length; i++) {
                String value = i + skip < f.length ? unescape(f[i + skip]) : "";
                if (i > 0) sb.append(',');
                sb.append(quote(names[i])).append(':').append(quote(
                        Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8))));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Turns the data-file escapes \n, \t and \\ into a line break, a tab and a backslash. */
    private static String unescape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                out.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == '\\' ? '\\' : n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** A JSON string literal for s, with quotes, backslashes and control characters escaped. */
    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
