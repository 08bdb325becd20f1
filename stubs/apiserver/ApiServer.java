// Stand-in for the app's web API server (which can't be had here): plain-JDK HTTP server answering from the data files next to it.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the six endpoints of ApiInterface. Every answer is a JSON array of objects whose values are
 * the Base64 (UTF-8) of the plain values. Data files: one record a line, fields separated by a tab,
 * lines starting with '#' skipped, \n in a field standing for a line break. They are read from the
 * folder named by the system property api.data (default stubs/apiserver, relative to the working
 * directory) on every request.
 */
public class ApiServer {

    private static final String[] LESSON = {"_id", "title", "lesson_name", "lesson_detail", "totalnotes", "totalqu"};
    private static final String[] NOTE = {"heading", "body"};
    private static final String[] QUESTION = {"question", "opta", "optb", "optc", "optd", "ans", "explanation"};
    private static final String[] ALERT = {"title", "message", "link", "dated"};
    private static final Pattern CATID = Pattern.compile("(?:^|&)catid=(\\d+)(?:&|$)");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiServer listening on " + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/papers_app_api.php", ex -> send(ex, list("papers.txt", LESSON, null)));
        server.createContext("/notes_chapters_app_api.php", ex -> send(ex, list("chapters.txt", LESSON, null)));
        server.createContext("/notes_app_api.php", ex -> send(ex, list("notes.txt", NOTE, catid(ex))));
        server.createContext("/paperqu_app_api.php", ex -> send(ex, list("paperqu.txt", QUESTION, catid(ex))));
        server.createContext("/practicequestions_app_api.php", ex -> send(ex, list("practice.txt", QUESTION, catid(ex))));
        // The form fields apipin and applink are not checked.
        server.createContext("/apps_noti_api.php", ex -> send(ex, list("alerts.txt", ALERT, null)));
        server.start();
        return server;
    }

    /** The catid of the query, or "" when it is missing or not a number (matching no record). */
    private static String catid(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        Matcher m = CATID.matcher(query == null ? "" : query);
        return m.find() ? m.group(1) : "";
    }

    /**
     * The JSON array for a data file. With a catid, the first field of each record is its catid:
     * only matching records are kept, without that field.
     */
    private static String list(String file, String[] names, String catid) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("api.data", "stubs/apiserver"), file))) {
            String[] fields = line.split("\t", -1);
            if (line.startsWith("#") || line.isBlank() || (catid != null && !fields[0].equals(catid))) continue;
            int skip = catid == null ? 0 : 1;
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < names.length; i++) {
                String value = fields[i + skip].replace("\\n", "\n");
                json.append(i > 0 ? "," : "").append('"').append(names[i]).append("\":\"")
                        .append(Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8))).append('"');
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static void send(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
