/*
 * Stand-in for the app's search and route server (RuyiMapProtocol.SERVER_URL) and for its place
 * images. It is not that server: every answer is computed here from the request and the small
 * data file beside it (ruyimap-data.txt), in the line format SearchController and NaviController
 * read. Run it from the project root:
 *
 *     java stubs/RuyiMapServer.java 18080
 *
 * and point the app at it with -Druyimap.server=http://127.0.0.1:18080
 * -Druyimap.web.server=http://127.0.0.1:18080 (the pom does this for the tests).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class RuyiMapServer {

    static final int PAGE = 15;
    static final double AREA_KM = 1.5;          // 112: around the map centre
    static final double NEAR_M = 700;           // closer than this, a route is walked
    static final double SERVED_M = 3000;        // farther from every station, no route
    static final double WALK_M_PER_MIN = 70;
    static final double RIDE_M_PER_MIN = 500;
    static final int TRANSFER_MIN = 3;
    static final String[] CATE_COLORS = { "#EF6C00", "#1565C0", "#2E7D32", "#6A1B9A", "#C2185B", "#00838F" };

    /** no, title, sub title, lon, lat, cate, sub cate, ad */
    record Place(String[] f) {
        String no() { return f[0]; }
        double lon() { return Double.parseDouble(f[3]); }
        double lat() { return Double.parseDouble(f[4]); }
        String cate() { return f[5]; }
        boolean ad() { return f[7].equals("1"); }
    }

    record Station(String line, String name, double lon, double lat) {
        String point() { return lon + "," + lat; }
    }

    static final List<Place> places = new ArrayList<>();
    static final Map<String, List<Station>> lines = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/ruyimap-data.txt");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("P")) {
                places.add(new Place(java.util.Arrays.copyOfRange(f, 1, 9)));
            } else if (f[0].equals("S")) {
                lines.computeIfAbsent(f[1], k -> new ArrayList<>())
                        .add(new Station(f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/RuyiMap/Search", ex -> reply(ex, search(form(ex))));
        server.createContext("/RuyiMap/Navigation", ex -> reply(ex, navigation(form(ex))));
        server.createContext("/RuyiMap/resources/landMark_img/", RuyiMapServer::image);
        server.start();
        System.out.println("RuyiMapServer: " + places.size() + " places, " + lines.size()
                + " lines, on http://127.0.0.1:" + port);
    }

    // ---- HTTP ----

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static void reply(HttpExchange ex, String text) throws IOException {
        byte[] body = (text == null ? "unknown protocol\n" : text).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        send(ex, text == null ? 400 : 200, body);
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** GET .../landMark_img/<no>/0.png: a plain square in the place's category colour. */
    static void image(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        Place place = parts.length >= 2 && parts[parts.length - 1].equals("0.png")
                ? find(parts[parts.length - 2]) : null;
        if (place == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(CATE_COLORS[Integer.parseInt(place.cate()) - 1]).getRGB();
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 120; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, png.toByteArray());
    }

    // ---- /Search ----

    static String search(Map<String, String> f) {
        int protocol = intOr(f.get("protocol"), 0);
        Double myLon = num(f.get("my_lon")), myLat = num(f.get("my_lat"));
        boolean withDist = myLon != null && myLat != null;
        String category = f.getOrDefault("category", "");
        List<Place> found;
        switch (protocol) {
            case 100, 103 -> {
                String kw = f.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                found = filter(p -> !kw.isEmpty() && (p.f[1].toLowerCase(Locale.ROOT).contains(kw)
                        || p.f[2].toLowerCase(Locale.ROOT).contains(kw)));
            }
            case 106, 109 -> found = filter(p -> p.cate().equals(category));
            case 112 -> {
                Double lon = num(f.get("lon")), lat = num(f.get("lat"));
                if (lon == null || lat == null) return (protocol + 2) + "\n";
                found = filter(p -> p.cate().equals(category) && meters(p.lon(), p.lat(), lon, lat) <= AREA_KM * 1000);
                found.sort(Comparator.comparingDouble(p -> meters(p.lon(), p.lat(), lon, lat)));
            }
            case 115, 118 -> found = filter(p -> p.no().equals(f.get("poi_no")));
            default -> {
                return null;
            }
        }
        if (withDist)
            found.sort(Comparator.comparingDouble(p -> meters(p.lon(), p.lat(), myLon, myLat)));

        int index = intOr(f.get("index"), 0);
        List<Place> page = found.subList(Math.min(index, found.size()), Math.min(index + PAGE, found.size()));
        if (page.isEmpty()) return (protocol + 2) + "\n";

        StringBuilder out = new StringBuilder().append(protocol + 1).append('\n');
        if (protocol == 106)
            out.append(found.stream().filter(Place::ad).map(p -> String.join("#", p.f))
                    .collect(Collectors.joining("$"))).append('\n');
        out.append(page.stream().map(p -> withDist
                ? String.join("#", p.f) + "#" + String.format(Locale.ROOT, "%.3f", meters(p.lon(), p.lat(), myLon, myLat) / 1000)
                : String.join("#", p.f)).collect(Collectors.joining("$"))).append('\n');
        return out.toString();
    }

    static List<Place> filter(Predicate<Place> test) {
        return places.stream().filter(test).collect(Collectors.toCollection(ArrayList::new));
    }

    static Place find(String no) {
        return places.stream().filter(p -> p.no().equals(no)).findFirst().orElse(null);
    }

    // ---- /Navigation ----

    static String navigation(Map<String, String> f) {
        if (intOr(f.get("protocol"), 0) != 200) return null;
        Double sLon = num(f.get("start_lon")), sLat = num(f.get("start_lat"));
        Double gLon = num(f.get("goal_lon")), gLat = num(f.get("goal_lat"));
        if (sLon == null || sLat == null || gLon == null || gLat == null || lines.isEmpty()) return "202\n";
        Station from = nearest(sLon, sLat), to = nearest(gLon, gLat);
        double startM = meters(sLon, sLat, from.lon, from.lat), goalM = meters(to.lon, to.lat, gLon, gLat);
        if (startM > SERVED_M || goalM > SERVED_M) return "202\n";

        double directM = meters(sLon, sLat, gLon, gLat);
        if (directM < NEAR_M || from.name.equals(to.name)) {
            int walk = Math.max(1, walkMinutes(directM));
            return "201\n" + walk + "$" + walk + "$" + walk + "$0\n"
                    + walk + "," + Math.round(directM) + "$" + sLon + "," + sLat + "#" + gLon + "," + gLat
                    + "\n0\n0\nwhole\n";
        }

        List<List<Station>> legs = legs(from.name, to.name);
        if (legs == null) return "202\n";

        List<String> path = new ArrayList<>(), counts = new ArrayList<>(), times = new ArrayList<>(), points = new ArrayList<>();
        int stations = 0, rideMinutes = 0;
        for (int i = 0; i < legs.size(); i++) {
            List<Station> leg = legs.get(i);
            double rideM = 0;
            for (int j = 0; j < leg.size(); j++) {
                Station st = leg.get(j);
                if (j > 0) rideM += meters(leg.get(j - 1).lon, leg.get(j - 1).lat, st.lon, st.lat);
                if (i < legs.size() - 1 && j == leg.size() - 1) continue;    // the next leg writes the transfer
                path.add(st.line + "/" + st.name + (i > 0 && j == 0 ? "/" + TRANSFER_MIN : ""));
            }
            int minutes = (int) Math.ceil(rideM / RIDE_M_PER_MIN);
            if (i > 0) times.add("" + TRANSFER_MIN);
            times.add("" + minutes);
            counts.add("" + (leg.size() - 1));
            points.add(leg.stream().map(Station::point).collect(Collectors.joining("#")));
            stations += leg.size() - 1;
            rideMinutes += minutes + (i > 0 ? TRANSFER_MIN : 0);
        }
        int startWalk = walkMinutes(startM), goalWalk = walkMinutes(goalM);
        int totalWalk = startWalk + goalWalk;
        return "201\n"
                + (totalWalk + rideMinutes) + "$" + totalWalk + "$" + startWalk + "$" + stations + "$"
                + String.join("#", path) + "$" + String.join("#", times) + "$" + String.join("#", counts) + "\n"
                + (startWalk == 0 ? "0" : startWalk + "," + Math.round(startM) + "$" + sLon + "," + sLat + "#" + from.point()) + "\n"
                + (goalWalk == 0 ? "0" : goalWalk + "," + Math.round(goalM) + "$" + to.point() + "#" + gLon + "," + gLat) + "\n"
                + stations + "$" + String.join("@", points) + "\n"
                + "whole\n";
    }

    /** The ride from one station to another: one leg on a shared line, else two legs through a transfer. */
    static List<List<Station>> legs(String from, String to) {
        for (String line : lines.keySet())
            if (on(line, from) >= 0 && on(line, to) >= 0)
                return List.of(ride(line, from, to));
        for (String a : lines.keySet())
            for (String b : lines.keySet()) {
                if (a.equals(b) || on(a, from) < 0 || on(b, to) < 0) continue;
                for (Station t : lines.get(a))
                    if (on(b, t.name) >= 0)
                        return List.of(ride(a, from, t.name), ride(b, t.name, to));
            }
        return null;
    }

    static int on(String line, String station) {
        List<Station> list = lines.get(line);
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).name.equals(station)) return i;
        return -1;
    }

    static List<Station> ride(String line, String from, String to) {
        List<Station> list = lines.get(line), leg = new ArrayList<>();
        int a = on(line, from), b = on(line, to), step = a <= b ? 1 : -1;
        for (int i = a; i != b + step; i += step)
            leg.add(list.get(i));
        return leg;
    }

    static Station nearest(double lon, double lat) {
        return lines.values().stream().flatMap(List::stream)
                .min(Comparator.comparingDouble(s -> meters(lon, lat, s.lon, s.lat))).orElseThrow();
    }

    // ---- numbers ----

    static int walkMinutes(double m) {
        return (int) Math.ceil(m / WALK_M_PER_MIN);
    }

    static double meters(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    static Double num(String s) {
        try {
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int intOr(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
