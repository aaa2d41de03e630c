// Stand-in for the elections portal that the app calls (every path under /appdata/): a small working
// replacement on the JDK's HTTP server. It serves the states, LGAs, wards and parties of stubs/portal.txt,
// registers observers and records the scores that they send, printing a line for each.
// Start it from the project's root: java stubs/Portal.java 8080
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers each request under /appdata/ by merging the query and form-body parameters (a body value
 * replaces a query value of the same name), dropping ".php" from the path and passing the
 * remaining name to answer, whose null result becomes a 404. The lookups return rows of the
 * tab-split data file whose first column is the kind and whose next columns match the given ids,
 * written out as JSON arrays. Registration hands out ids 1, 2, 3… in order of first sign-up, one
 * per distinct email. A score is kept only after the observer, the party for that election, the
 * ward and a digits-only score all check out, and a later score for the same endpoint, ward and
 * party replaces it.
 */
public class Portal {

    final List<String[]> rows = new ArrayList<>();
    /** email -> user id */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** "endpoint ward_id party_id" -> score */
    public final Map<String, String> scores = new ConcurrentHashMap<>();

    public Portal(String data) throws IOException {
        for (String line : Files.readAllLines(Paths.get(data))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new Portal("stubs/portal.txt").start(Integer.parseInt(args[0]));
    }

    /** Serves on a loopback port (0: a free one) and returns that port. */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appdata/", exchange -> {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            String reply = answer(path.substring("/appdata/".length()).replace(".php", ""), params);
            byte[] body = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    public synchronized String answer(String name, Map<String, String> p) {
        switch (name) {
            case "getstates":
                return list("states", find("state"), 1, "state_id", "state");
            case "getlgas":
                return list("lgas", find("lga", p.get("stateid")), 2, "lga_id", "lga");
            case "getwards":
                return list("wards", find("ward", p.get("stateid"), p.get("lgaid")), 3, "ward_id", "ward", "racc");
            case "getresultload":
                return list("parties", find("party", p.get("chooser")), 2, "party_id", "party", "party_acronym");
            case "register":
                return register(p);
            case "addpresults": case "addhoaresults": case "addhorresults": case "addgresults": case "addshoaresults":
                return record(name, p);
            default:
                return null;
        }
    }

    /** The rows of a kind whose first columns equal keys. */
    List<String[]> find(String kind, String... keys) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind) && Arrays.asList(row).subList(1, keys.length + 1).equals(Arrays.asList(keys))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A JSON array of the rows from column first on: names[0] is the numeric id, the rest strings. */
    static String list(String array, List<String[]> found, int first, String... names) {
        StringBuilder json = new StringBuilder();
        for (String[] row : found) {
            json.append(json.length() == 0 ? "{" : ",{").append(quote(names[0])).append(':').append(row[first]);
            for (int i = 1; i < names.length; i++) {
                json.append(',').append(quote(names[i])).append(':').append(quote(row[first + i]));
            }
            json.append('}');
        }
        return "{" + quote(array) + ":[" + json + "]}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String reply(boolean error, String message) {
        return "{\"error\":" + error + ",\"message\":" + quote(message) + "}";
    }

    String register(Map<String, String> p) {
        for (String field : new String[]{"fname", "lname", "email", "phone"}) {
            if (p.getOrDefault(field, "").isEmpty()) {
                return reply(true, "Please fill in all the fields.");
            }
        }
        if (users.containsKey(p.get("email"))) {
            return reply(true, "This email is already registered.");
        }
        String userId = Integer.toString(users.size() + 1);
        users.put(p.get("email"), userId);
        return "{\"error\":false,\"user_id\":" + userId + ",\"status\":1}";
    }

    String record(String endpoint, Map<String, String> p) {
        String chooser = endpoint.equals("addpresults") ? "0" : p.get("stateid");
        String score = p.getOrDefault("score", "");
        if (!users.containsValue(p.get("userid"))) {
            return reply(true, "This observer is not registered.");
        }
        if (find("party", chooser, p.get("partyid")).isEmpty()) {
            return reply(true, "This party is not on the ballot of this election.");
        }
        if (find("ward", p.get("stateid"), p.get("lgaid"), p.get("wardid")).isEmpty()) {
            return reply(true, "There is no such ward.");
        }
        if (!score.matches("[0-9]+")) {
            return reply(true, "The score must be a whole number of 0 or more.");
        }
        scores.put(endpoint + " " + p.get("wardid") + " " + p.get("partyid"), score);
        System.out.println(endpoint + ": ward " + p.get("wardid") + ", party " + p.get("partyid")
                + ", score " + score + ", observer " + p.get("userid"));
        return reply(false, "Your observed result has been recorded.");
    }
}
