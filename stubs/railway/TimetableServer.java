/*
 * Stands in for the railway's timetable server, which can't be had here. It answers the routes
 * the app calls (api/stations, api/search, api/details) from the timetable in timetable.json
 * beside it, computing each answer from the request. Each train there has its stops as
 * [station, arrival, departure, 2nd-class fare, 1st-class fare] (fares from the first stop, null
 * where there is none), its weekdays (1 = Monday) and its provisions as [group, description,
 * amount]. Tests and the app's start run it in-process; whoever starts it points the JVM's
 * http.proxyHost/http.proxyPort at it, so that the app's fixed URL reaches it.
 */
package railway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimetableServer {

    private final JSONArray trains;
    private final HttpServer server;
    /** The query of each request served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Reads the timetable and starts serving on a free loopback port. */
    public TimetableServer(String timetableFile) throws IOException, JSONException {
        trains = new JSONObject(new String(Files.readAllBytes(Paths.get(timetableFile)),
                StandardCharsets.UTF_8)).getJSONArray("trains");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request names the whole URL; the route is the query's r value.
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query);
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        int status;
        String body;
        try {
            JSONArray answer = answer(params);
            body = answer == null ? "Not found" : answer.toString();
            status = answer == null ? 404 : 200;
        } catch (Exception e) {
            body = e.toString();
            status = 400;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The answer's array; null for an unknown route or timetable id. */
    private JSONArray answer(Map<String, String> params) throws JSONException {
        switch (params.getOrDefault("r", "")) {
            case "api/stations":
                return stations();
            case "api/search":
                return new JSONArray().put(search(params.get("from"), params.get("to"), params.get("date")));
            case "api/details":
                JSONObject details = details(Integer.parseInt(params.get("timetable")));
                return details == null ? null : new JSONArray().put(details);
            default:
                return null;
        }
    }

    /** Every station that a train calls at, in the timetable's order. */
    private JSONArray stations() throws JSONException {
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < trains.length(); i++) {
            JSONArray stops = trains.getJSONObject(i).getJSONArray("stops");
            for (int j = 0; j < stops.length(); j++) {
                names.add(stops.getJSONArray(j).getString(0));
            }
        }
        return new JSONArray(names);
    }

    /**
     * Trains that call at From before To (either may be left out), on the date's weekday when a
     * date is given, by departure.
     */
    private JSONObject search(String from, String to, String date) throws JSONException {
        String fromName = station(from);
        String toName = station(to);
        int weekday = date == null ? 0 : LocalDate.parse(date).getDayOfWeek().getValue();
        List<JSONObject> departures = new ArrayList<>();
        for (int i = 0; i < trains.length(); i++) {
            JSONObject train = trains.getJSONObject(i);
            JSONArray stops = train.getJSONArray("stops");
            int last = stops.length() - 1;
            int board = from == null ? 0 : indexOf(stops, fromName);
            int leave = to == null ? last : indexOf(stops, toName);
            if (board < 0 || leave <= board
                    || (weekday > 0 && train.getString("days").indexOf('0' + weekday) < 0)) {
                continue;
            }
            departures.add(new JSONObject()
                    .put("i", train.getInt("id"))
                    .put("n", train.getString("number"))
                    .put("t", train.getString("type"))
                    .put("d", stops.getJSONArray(board).getString(2))
                    .put("f", stops.getJSONArray(0).getString(0))
                    .put("a", stops.getJSONArray(leave).getString(1))
                    .put("l", stops.getJSONArray(last).getString(0)));
        }
        departures.sort(Comparator.comparing(departure -> departure.optString("d")));
        return new JSONObject()
                .put("f", fromName == null ? JSONObject.NULL : fromName)
                .put("t", toName == null ? JSONObject.NULL : toName)
                .put("s", new JSONArray(departures));
    }

    /** The first station whose name begins with the text, case and accents aside. */
    private String station(String text) throws JSONException {
        if (text == null) {
            return null;
        }
        JSONArray stations = stations();
        for (int i = 0; i < stations.length(); i++) {
            if (plain(stations.getString(i)).startsWith(plain(text))) {
                return stations.getString(i);
            }
        }
        return null;
    }

    private static String plain(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT);
    }

    private static int indexOf(JSONArray stops, String station) throws JSONException {
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getJSONArray(i).getString(0).equals(station)) {
                return i;
            }
        }
        return -1;
    }

    /** The train's stops with times and fares, and its provisions. */
    private JSONObject details(int timetableID) throws JSONException {
        for (int i = 0; i < trains.length(); i++) {
            JSONObject train = trains.getJSONObject(i);
            if (train.getInt("id") != timetableID) {
                continue;
            }
            JSONArray timetable = train.getJSONArray("stops");
            JSONArray stops = new JSONArray();
            for (int j = 0; j < timetable.length(); j++) {
                JSONArray stop = timetable.getJSONArray(j);
                stops.put(new JSONObject().put("s", stop.get(0)).put("a", stop.get(1))
                        .put("d", stop.get(2)).put("c2", stop.get(3)).put("c1", stop.get(4)));
            }
            JSONArray given = train.getJSONArray("provisions");
            JSONArray provisions = new JSONArray();
            for (int j = 0; j < given.length(); j++) {
                JSONArray provision = given.getJSONArray(j);
                provisions.put(new JSONObject().put("g", provision.get(0))
                        .put("d", provision.get(1)).put("a", provision.get(2)));
            }
            return new JSONObject().put("d", stops).put("p", provisions);
        }
        return null;
    }
}
