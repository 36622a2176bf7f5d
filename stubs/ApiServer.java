// Stand-in for the marketplace API that the app talks to; the real hosts can't be had here.
// It serves every host name of stubs/hosts on 127.0.0.1:80 from seeded members, categories,
// cities, posts, option lists and messages: it checks logins, filters posts by category, city and
// distance, joins posts, members and messages, keeps the messages and files sent to it, and
// serves post images (a solid colour each) and uploaded chat images back.
// Start: java stubs/ApiServer.java

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ApiServer {
    record Member(int id, String email, String password, String firstName, String lastName, String phone, String zipcode) {
        String name() { return firstName + " " + lastName; }
    }
    record City(int id, String name, double lat, double lon) {}
    record Post(int id, int member, int category, int city, String title, String price, String condition,
                String date, String details, List<String> images, Map<String, String> attrs) {}
    static class Message {
        int id, post, sender, receiver, img, read;
        String name, phone, text, date;
    }

    static final List<Member> members = List.of(
            new Member(1, "anna@example.com", "reifen123", "Anna", "Becker", "0170 1112233", "10115"),
            new Member(2, "jonas@example.com", "felgen456", "Jonas", "Weber", "0171 2223344", "20095"),
            new Member(3, "lena@example.com", "rad789", "Lena", "Schmidt", "0172 3334455", "80331"));
    static final String[] categories = {"Reifen", "Felgen", "Komplettr\u00e4der"};
    static final List<City> cities = List.of(
            new City(10, "Berlin", 52.520, 13.405), new City(11, "Hamburg", 53.551, 9.994),
            new City(12, "M\u00fcnchen", 48.137, 11.575), new City(13, "K\u00f6ln", 50.938, 6.960),
            new City(14, "Frankfurt", 50.110, 8.682), new City(15, "Potsdam", 52.391, 13.064),
            new City(16, "Stuttgart", 48.776, 9.183));
    static final List<Post> posts = List.of(
            post(101, 1, 1, 10, "Michelin Sommerreifen 205/55 R16", "180", "2024-05-02", "4 St\u00fcck, kaum gefahren.",
                    "p101a.jpg p101b.jpg", "marke=Michelin profile=7 mm dotbaujar=2022 reifengr\u00f6\u00dfe=205/55 R16 tyre_width=205 tyre_height=55 tyre_inch=16 cat_subtitle=Sommerreifen preisTyp=Festpreis"),
            post(102, 2, 1, 11, "Continental Winterreifen 195/65 R15", "120", "2024-05-06", "Ein Winter gefahren.",
                    "p102a.jpg", "marke=Continental profile=6 mm dotbaujar=2021 reifengr\u00f6\u00dfe=195/65 R15 tyre_width=195 tyre_height=65 tyre_inch=15 cat_subtitle=Winterreifen preisTyp=VB"),
            post(103, 1, 2, 15, "BBS Alufelgen 7Jx17 5x112", "450", "2024-05-09", "Satz mit 4 Felgen, keine Bordsteinsch\u00e4den.",
                    "p103a.jpg p103b.jpg p103c.jpg", "felgenbreite=7J felgenhersteller=BBS lochkreis=5x112 anzahll\u00f6cher=5 et=45 rim_inch_size=17 cat_subtitle=Alufelgen preisTyp=VB"),
            post(104, 3, 2, 12, "Stahlfelgen 6Jx15 4x100", "90", "2024-05-11", "Passend f\u00fcr Kleinwagen.",
                    "p104a.jpg", "felgenbreite=6J felgenhersteller=Borbet lochkreis=4x100 anzahll\u00f6cher=4 et=40 rim_inch_size=15 cat_subtitle=Stahlfelgen preisTyp=Festpreis"),
            post(105, 2, 3, 10, "Komplettr\u00e4der VW Golf 205/55 R16", "520", "2024-05-14", "Sommerr\u00e4der auf Alufelgen.",
                    "p105a.jpg p105b.jpg", "marke=Pirelli profile=6 mm dotbaujar=2023 reifengr\u00f6\u00dfe=205/55 R16 tyre_width=205 tyre_height=55 tyre_inch=16 felgenbreite=6.5J felgenhersteller=Ronal lochkreis=5x112 anzahll\u00f6cher=5 et=46 rim_inch_size=16 preisTyp=VB"),
            post(106, 3, 3, 13, "Komplettr\u00e4der BMW 3er Winter", "640", "2024-05-18", "Winterr\u00e4der, sofort montierbar.",
                    "p106a.jpg", "marke=Bridgestone profile=7 mm dotbaujar=2022 reifengr\u00f6\u00dfe=225/45 R17 tyre_width=225 tyre_height=45 tyre_inch=17 felgenbreite=7.5J felgenhersteller=OZ lochkreis=5x120 anzahll\u00f6cher=5 et=34 rim_inch_size=17 preisTyp=Festpreis"),
            post(107, 3, 1, 14, "Pirelli Allwetterreifen 225/45 R17", "260", "2024-05-20", "Neuwertig.",
                    "p107a.jpg", "marke=Pirelli profile=8 mm dotbaujar=2024 reifengr\u00f6\u00dfe=225/45 R17 tyre_width=225 tyre_height=45 tyre_inch=17 cat_subtitle=Allwetterreifen preisTyp=Festpreis"));
    /** Option lists: [key, name of the label field, labels...] */
    static final Map<String, List<Map<String, Object>>> options = new HashMap<>();
    static final List<Message> messages = new ArrayList<>();
    static final Map<String, byte[]> chatFiles = new HashMap<>();

    static {
        option("tyre_height", "title", "45 50 55 60 65");
        option("tyre_width", "title", "175 185 195 205 215 225");
        option("tyre_inch", "title", "14 15 16 17 18");
        option("brands", "title", "Michelin Continental Pirelli Bridgestone Goodyear");
        option("years", "title", "2019 2020 2021 2022 2023 2024");
        option("profile", "profile", "3mm 4mm 5mm 6mm 7mm 8mm");
        option("rim_width", "title", "6J 6.5J 7J 7.5J 8J");
        option("rim_inch_size", "title", "15 16 17 18 19");
        option("rim_holes", "title", "4 5");
        option("rim_pcd", "title", "4x100 5x100 5x112 5x120");
        option("rim_manufacturer", "title", "BBS OZ Borbet Ronal");
        option("car_brands", "title", "VW BMW Audi Mercedes");
        option("rim_types", "title", "Stahlfelgen Alufelgen");
        option("price_types", "price_title", "Festpreis VB Verschenken");
        option("distance_city", "title", "10km 25km 50km 100km");
        List<Map<String, Object>> cityOptions = new ArrayList<>();
        for (City c : cities) cityOptions.add(obj("id", c.id(), "title", c.name()));
        options.put("cities", cityOptions);
        message(101, 2, 1, "Sind die Reifen noch da?", 1, "2024-06-01 10:00:00");
        message(101, 1, 2, "Ja, noch zu haben.", 1, "2024-06-01 10:30:00");
        message(101, 2, 1, "Kann ich sie Samstag abholen?", 0, "2024-06-01 11:00:00");
        message(103, 3, 1, "Passen die Felgen auf einen Audi A4?", 1, "2024-06-02 09:15:00");
    }

    static Post post(int id, int member, int category, int city, String title, String price, String date,
                     String details, String images, String attrs) {
        Map<String, String> a = new LinkedHashMap<>();
        for (String pair : attrs.split(" (?=[^ =]+=)")) a.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        return new Post(id, member, category, city, title, price, id % 2 == 0 ? "Neu" : "Gebraucht", date, details,
                Arrays.asList(images.split(" ")), a);
    }

    static void option(String key, String field, String labels) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] l = labels.split(" ");
        for (int i = 0; i < l.length; i++) list.add(obj("id", i + 1, field, l[i]));
        options.put(key, list);
    }

    static Message message(int post, int sender, int receiver, String text, int read, String date) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.post = post;
        m.sender = sender;
        m.receiver = receiver;
        m.text = text;
        m.read = read;
        m.date = date;
        Member s = member(sender);
        m.name = s == null ? "" : s.name();
        m.phone = s == null ? "" : s.phone();
        messages.add(m);
        return m;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Stand-in marketplace API on 127.0.0.1:80");
    }

    static void handle(HttpExchange ex) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json";
        try {
            Object answer = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), ex);
            if (answer instanceof byte[] bytes) {
                body = bytes;
                type = "image/png";
            } else if (answer == null) {
                status = 404;
                body = new byte[0];
            } else {
                if (answer instanceof Integer) type = "text/plain";
                body = json(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static synchronized Object answer(String path, Map<String, String> q, HttpExchange ex) throws IOException {
        String[] p = path.substring(1).split("/");
        if (path.startsWith("/public/frontend/images/chat/")) return chatFiles.get(p[p.length - 1]);
        if (path.startsWith("/public/frontend/images/posts/")) return postImage(p[p.length - 1]);
        if (p.length < 3 || !p[0].equals("api")) return null;
        String what = p[1] + "/" + p[2];
        switch (what) {
            case "members/login": {
                // the credentials come in the body of a POST form, not in the URL
                Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (Member m : members)
                    if (m.email().equalsIgnoreCase(form.getOrDefault("username", "")) && m.password().equals(form.get("password")))
                        return m.id();
                return 0;
            }
            case "members/profile": {
                Member m = member(Integer.parseInt(p[3]));
                return m == null ? null : List.of(obj("id", m.id(), "first_name", m.firstName(), "last_name", m.lastName(),
                        "email", m.email(), "phone", m.phone(), "zipcode", m.zipcode()));
            }
            case "members/listings": {
                List<Object> rows = new ArrayList<>();
                for (Post t : postsOf(Integer.parseInt(p[3])))
                    rows.add(obj("post_id", t.id(), "member_id", t.member(), "condition", t.condition(), "price", t.price(),
                            "img", t.images().get(0), "date", t.date(), "post_tiltle", t.title()));
                return rows;
            }
            case "search/form": {
                // three category elements first, then one element a city: the city's id stands under category_id
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < categories.length; i++)
                    rows.add(obj("city_name", "", "category_id", i + 1, "status", 1, "title", categories[i].replace("\u00e4", "&auml;")));
                for (City c : cities) rows.add(obj("city_name", c.name(), "category_id", c.id(), "status", 1, "title", ""));
                return rows;
            }
            case "posts/search": {
                int category = Integer.parseInt(q.getOrDefault("category", "0"));
                City from = city(Integer.parseInt(q.getOrDefault("city", "0")));
                double limit = Double.parseDouble(q.getOrDefault("distance", "0"));
                List<Object> rows = new ArrayList<>();
                for (Post t : posts) {
                    long km = from == null ? 0 : Math.round(distance(from, city(t.city())));
                    if ((category != 0 && t.category() != category) || (limit > 0 && km > limit)) continue;
                    Map<String, Object> row = listRow(t);
                    row.put("inch_tyre", t.attrs().getOrDefault("tyre_inch", ""));
                    row.put("title_year", t.attrs().getOrDefault("dotbaujar", ""));
                    row.put("city_name", city(t.city()).name());
                    row.put("inch_title", t.attrs().containsKey("tyre_inch") ? t.attrs().get("tyre_inch") + " Zoll" : "");
                    row.put("distance_km", km);
                    rows.add(row);
                }
                return rows;
            }
            case "posts/category": {
                int category = Integer.parseInt(p[3]);
                List<Object> rows = new ArrayList<>();
                for (Post t : posts)
                    if (category == 0 || t.category() == category) {
                        Map<String, Object> row = listRow(t);
                        row.put("city_title", city(t.city()).name());
                        rows.add(row);
                    }
                return rows;
            }
            case "posts/detail": {
                // one row an image: the main image, then the row's own
                Post t = post(Integer.parseInt(p[3]));
                if (t == null) return null;
                List<Object> rows = new ArrayList<>();
                for (String image : t.images()) {
                    Map<String, Object> row = obj("post_id", t.id(), "member_id", t.member(), "phone", member(t.member()).phone(),
                            "title", t.title(), "price", t.price(), "price_title", t.attrs().get("preisTyp"),
                            "city_title", city(t.city()).name(), "cat_title", categories[t.category() - 1], "details", t.details());
                    row.putAll(t.attrs());
                    row.put("image", t.images().get(0));
                    row.put("mutli_image", image);
                    rows.add(row);
                }
                return rows;
            }
            case "posts/member": {
                List<Object> rows = new ArrayList<>();
                for (Post t : postsOf(Integer.parseInt(p[3]))) {
                    Map<String, String> a = t.attrs();
                    rows.add(obj("post_id", t.id(), "tyre_height", a.getOrDefault("tyre_height", ""), "tyre_width", a.getOrDefault("tyre_width", ""),
                            "tyre_inch", a.getOrDefault("tyre_inch", ""), "brand", a.getOrDefault("marke", ""), "years", a.getOrDefault("dotbaujar", ""),
                            "profile", a.getOrDefault("profile", ""), "rim_width", a.getOrDefault("felgenbreite", ""),
                            "rim_inch_size", a.getOrDefault("rim_inch_size", ""), "holes", a.getOrDefault("anzahll\u00f6cher", ""),
                            "rim_pcd", a.getOrDefault("lochkreis", ""), "rim_manufacturer", a.getOrDefault("felgenhersteller", ""),
                            "rim_offset", a.getOrDefault("et", ""), "category", categories[t.category() - 1],
                            "rim_category", t.category() == 2 ? a.get("cat_subtitle") : "", "sub_category", a.getOrDefault("cat_subtitle", ""),
                            "p_title", t.title(), "details", t.details(), "price", t.price(), "price_type", a.get("preisTyp"),
                            "img", t.images().get(0), "city", city(t.city()).name()));
                }
                return obj("member_posts", rows);
            }
            case "adpost/reifen": return lists("tyre_height tyre_width tyre_inch brands years profile");
            case "adpost/felgen": return lists("rim_width rim_inch_size rim_holes rim_pcd rim_manufacturer");
            case "adpost/komplettraeder": return lists("tyre_height tyre_width tyre_inch brands years profile rim_width rim_inch_size rim_holes rim_pcd rim_manufacturer");
            case "categories/reifen": return lists("cities distance_city brands profile years tyre_inch price_types tyre_height tyre_width");
            case "categories/felgen": return lists("cities car_brands rim_width rim_inch_size rim_holes rim_pcd rim_manufacturer price_types");
            case "categories/komplettraeder": return lists("cities distance_city brands profile years tyre_height tyre_width tyre_inch price_types car_brands rim_types rim_width rim_inch_size rim_holes rim_pcd rim_manufacturer");
            case "messages/send": {
                Post t = post(Integer.parseInt(q.get("post_id")));
                Message m = message(t.id(), Integer.parseInt(q.getOrDefault("member_id", "0")), t.member(), q.get("message"), 0, now());
                m.name = q.getOrDefault("name", "");
                m.phone = q.getOrDefault("phone", "");
                return m.id;
            }
            case "messages/add_msg":
                return message(Integer.parseInt(p[4]), Integer.parseInt(p[3]), Integer.parseInt(p[5]), q.get("text"), 0, now()).id;
            case "messages/send_file": {
                byte[][] file = filePart(ex, "myFile");
                if (file == null) return null;
                String name = new String(file[0], StandardCharsets.UTF_8);
                chatFiles.put(name, file[1]);
                Message m = message(Integer.parseInt(p[4]), Integer.parseInt(p[3]), Integer.parseInt(p[5]), name, 0, now());
                m.img = 1;
                return m.id;
            }
            case "messages/get_messages": {
                int me = Integer.parseInt(p[3]), other = Integer.parseInt(p[4]), post = Integer.parseInt(p[5]);
                List<Object> rows = new ArrayList<>();
                List<Message> toMe = new ArrayList<>();
                for (Message m : messages)
                    if (m.post == post && ((m.sender == me && m.receiver == other) || (m.sender == other && m.receiver == me))) {
                        rows.add(obj("m_id", m.id, "post_id", m.post, "sender_name", m.name, "message", m.text, "sender_id", m.sender,
                                "is_read", m.read, "m_date", m.date, "receiver_id", m.receiver, "img", m.img));
                        if (m.receiver == me) toMe.add(m);
                    }
                for (Message m : toMe) m.read = 1;
                return obj("history", rows);
            }
            case "messages/inbox": {
                // one row a conversation (post and other party), newest first, unread while anything to me is
                int me = Integer.parseInt(p[3]);
                Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (m.sender != me && m.receiver != me) continue;
                    int other = m.sender == me ? m.receiver : m.sender;
                    Map<String, Object> row = rows.get(m.post + "/" + other);
                    if (row == null) {
                        Post t = post(m.post);
                        Member o = member(other);
                        row = obj("m_id", m.id, "img", t.images().get(0), "sender_name", o != null ? o.name() : nameOf(other, m.post),
                                "title", t.title(), "sender_id", other, "post_id", m.post, "is_read", 1);
                        rows.put(m.post + "/" + other, row);
                    }
                    if (m.receiver == me && m.read == 0) row.put("is_read", 0);
                }
                return obj("post_list", new ArrayList<>(rows.values()));
            }
            default:
                return null;
        }
    }

    static Map<String, Object> listRow(Post t) {
        return obj("post_id", t.id(), "member_id", t.member(), "condition", t.condition(), "price", t.price(),
                "img", t.images().get(0), "date", t.date(), "post_tiltle", t.title(),
                "tile_brand", t.attrs().getOrDefault("marke", t.attrs().getOrDefault("felgenhersteller", "")), "details", t.details());
    }

    static Map<String, Object> lists(String keys) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String k : keys.split(" ")) answer.put(k, options.get(k));
        return answer;
    }

    /** The name a sender who is no member gave on their last message about the post. */
    static String nameOf(int sender, int post) {
        String name = "";
        for (Message m : messages) if (m.sender == sender && m.post == post) name = m.name;
        return name;
    }

    static Member member(int id) {
        for (Member m : members) if (m.id() == id) return m;
        return null;
    }

    static City city(int id) {
        for (City c : cities) if (c.id() == id) return c;
        return null;
    }

    static Post post(int id) {
        for (Post t : posts) if (t.id() == id) return t;
        return null;
    }

    static List<Post> postsOf(int member) {
        List<Post> list = new ArrayList<>();
        for (Post t : posts) if (t.member() == member) list.add(t);
        return list;
    }

    /** Great-circle distance in km. */
    static double distance(City a, City b) {
        double dLat = Math.toRadians(b.lat() - a.lat()), dLon = Math.toRadians(b.lon() - a.lon());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.lat())) * Math.cos(Math.toRadians(b.lat())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A seeded post image: a small PNG in a colour of its own. */
    static byte[] postImage(String name) throws IOException {
        boolean known = false;
        for (Post t : posts) known |= t.images().contains(name);
        if (!known) return null;
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The file name and bytes of a multipart/form-data part, or null when the request has none. */
    static byte[][] filePart(HttpExchange ex, String part) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, at + boundary.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, at, headersEnd - at, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + part + "\"") && headers.contains("filename=\"")) {
                String name = headers.substring(headers.indexOf("filename=\"") + 10);
                name = name.substring(0, name.indexOf('"')).replaceAll("[^A-Za-z0-9._-]", "_");
                return new byte[][]{name.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(body, headersEnd + 4, next - 2)};
            }
            at = next;
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** JSON text, with every character past ASCII escaped so that any reader's charset takes it. */
    static String json(Object v) {
        if (v instanceof Map<?, ?> map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : map.entrySet()) b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return b.append('}').toString();
        }
        if (v instanceof List<?> list) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : list) b.append(b.length() > 1 ? "," : "").append(json(o));
            return b.append(']').toString();
        }
        if (v instanceof Integer) return String.valueOf(v);
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
