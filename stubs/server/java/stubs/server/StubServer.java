// Stand-in for the servers the app calls: OpenWeatherMap (api.openweathermap.org), the towns server
// (service.example), the places and agenda server (citytour.example), the voice search and cinema server
// (guide.example), Google Places nearby search (maps.googleapis.com, https), the account server (connect.php
// of guide-app.example, www.guide-app.example, account.example) and the image hosts GalleryLoop names.
// Answers are worked out from the files of stubs/server/data. stubs/hosts points those names at 127.0.0.1.
// A plain socket server: the app's clients send raw spaces and "|" in request lines, which
// com.sun.net.httpserver rejects or cuts.
package stubs.server;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class StubServer {
	static final Path DATA = Paths.get(System.getProperty("stubs.data", "stubs/server/data"));
	static final String KEYSTORE = System.getProperty("stubs.keystore", "target/stubs/stubs.p12");
	static final char[] PASS = "stubpass".toCharArray();
	static final Set<String> GALLERY = Set.of("i.imgur.com", "www.jpl.nasa.gov", "www.joomlack.fr", "photos.example",
			"images.example", "www.menucool.com", "www.thinkstockphotos.com");
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});

	/**
	 * Starts the stand-in once per JVM on 127.0.0.1:80 (http) and :443 (https), on daemon threads. The
	 * mark is a system property because each Robolectric sandbox loads its own copy of this class.
	 */
	public static void start() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("stubs.server.up") == null) up();
			System.setProperty("stubs.server.up", "true");
		}
	}

	static void up() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) { ks.load(in, PASS); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		listen(new ServerSocket(), 80);
		listen(ssl.getServerSocketFactory().createServerSocket(), 443);
	}

	static void listen(ServerSocket ss, int port) throws IOException {
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress("127.0.0.1", port), 50);
		POOL.execute(() -> {
			while (true) {
				try {
					Socket s = ss.accept();
					POOL.execute(() -> exchange(s));
				} catch (IOException e) { e.printStackTrace(); }
			}
		});
	}

	record Reply(int code, String type, byte[] body) {}

	/** One request, one answer, then the connection closes. The target is what lies between the first and the last space. */
	static void exchange(Socket s) {
		// Unlike a full HTTP server, it serves one request per connection, reads a body only by
		// Content-Length (never chunked), and labels every status other than 200 and 404 "Bad
		// Request".
		try (s) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in);
			if (line.isEmpty()) return;
			String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
			Map<String, String> head = new HashMap<>();
			for (String h; !(h = readLine(in)).isEmpty(); )
				head.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
			byte[] body = in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0")));
			String host = head.getOrDefault("host", "").replaceFirst(":\\d+$", "").toLowerCase();
			int q = target.indexOf('?');
			Map<String, String> p = params(q < 0 ? "" : target.substring(q + 1));
			p.putAll(params(new String(body, StandardCharsets.UTF_8)));
			Reply r = route(host, URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8), p);
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Bad Request") + "\r\nContent-Type: " + r.type
					+ "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(r.body);
			out.flush();
		} catch (Exception e) { e.printStackTrace(); }
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') b.write(c);
		return b.toString(StandardCharsets.UTF_8);
	}

	static Map<String, String> params(String query) {
		Map<String, String> p = new HashMap<>();
		for (String kv : query.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) p.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static Reply route(String host, String path, Map<String, String> p) throws Exception {
		String[] seg = path.split("/");
		String file = seg.length > 0 ? seg[seg.length - 1] : "";
		if (GALLERY.contains(host) && file.matches(".*\\.(png|jpg)")) return image("photo");
		if (file.endsWith("connect.php") && host.matches("(www\\.)?guide-app\\.example|account\\.example")) return accounts(p);
		switch (host + " " + path) {
			case "api.openweathermap.org /data/2.5/weather": return weather(p);
			case "service.example /telechargement/selection.php": return towns(p);
			case "citytour.example /telechargement/index.php":
			case "citytour.example /telechargement/selectionhotel.php":
				return places(p.get("ville"), p.get("type"), p.getOrDefault("Typeoffre", p.get("Categorie")), p, Double.NaN);
			case "citytour.example /telechargement/selrestaurant.php": return offers(p.get("villeencode"), "restaurant", "menurestau", "Typeoffre");
			case "citytour.example /telechargement/selhotel.php": return offers(p.get("villeencode"), "hotel", "menuhotel", "Categorie");
			case "guide.example /telechargement/vocal.php": return places(p.get("ville"), null, null, p, num(p.get("distance")));
			case "guide.example /allocine/rsslib.php": return feed(p.get("url"));
			case "maps.googleapis.com /maps/api/place/nearbysearch/json": return nearby(p);
		}
		if (!host.matches("citytour\\.example|guide\\.example")) return none();
		if (seg.length == 3 && seg[1].equals("logo")) return image(file.replace(".png", ""));
		if (seg.length != 4 || town(seg[1]) == null) return none();
		if (seg[2].equals("rss") && file.equals("rsslib.php") && host.startsWith("citytour")) return feed(p.get("url"));
		return seg[2].equals("banniere") && file.matches("Image\\d\\.png") ? image("banniere") : none();
	}

	// ---- answers

	static Reply weather(Map<String, String> p) throws IOException {
		double lat = num(p.get("lat")), lon = num(p.get("lon"));
		if (Double.isNaN(lat + lon)) return new Reply(400, JSON, utf8("{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}"));
		// The real OpenWeatherMap answers for the asked point and refuses requests without an
		// appid key (401); here the key is ignored and the whole answer, name and coord included,
		// comes from the nearest villes.csv row, so asking from 48.0,2.0 returns that town's own
		// coordinates.
		Map<String, String> t = Collections.min(csv("villes.csv"), Comparator.comparingDouble(v -> km(lat, lon, v.get("lat"), v.get("lon"))));
		Map<String, Object> w = new LinkedHashMap<>();
		w.put("coord", obj("lon", num(t.get("lon")), "lat", num(t.get("lat"))));
		w.put("weather", List.of(obj("id", num(t.get("idmeteo")), "main", t.get("main"), "description", t.get("description"), "icon", t.get("icon"))));
		w.put("main", obj("temp", num(t.get("temp")), "pressure", num(t.get("pressure")), "humidity", num(t.get("humidity"))));
		w.put("wind", obj("speed", num(t.get("wind")), "deg", num(t.get("deg"))));
		w.put("clouds", obj("all", num(t.get("clouds"))));
		if (!t.get("rain").isEmpty()) w.put("rain", obj("3h", num(t.get("rain"))));
		if (!t.get("snow").isEmpty()) w.put("snow", obj("3h", num(t.get("snow"))));
		w.put("sys", obj("country", "FR"));
		w.put("name", t.get("ville"));
		w.put("cod", 200);
		return ok(w);
	}

	static final String[] FLAGS = {"MUST", "CULTIVER", "DISTRAIRE", "RESTAURER", "LOGER", "BALADER", "PRATIQUE"};

	static Reply towns(Map<String, String> p) throws IOException {
		double lat = num(p.get("lat")), lon = num(p.get("lon")), d = num(p.get("distance"));
		List<Object> out = new ArrayList<>();
		for (Map<String, String> t : byDistance(csv("villes.csv"), lat, lon, "lat", "lon")) {
			if (!(km(lat, lon, t.get("lat"), t.get("lon")) <= d)) continue;
			Map<String, Object> o = obj("ville", t.get("ville"), "lat", t.get("lat"), "lon", t.get("lon"));
			for (String f : FLAGS) o.put(f, t.get(f));
			o.put("agenda", t.get("agenda"));
			out.add(o);
		}
		return ok(out);
	}

	/** index.php, selectionhotel.php (by type and offer) and vocal.php (by the words of critere, within km): the town's places, nearest first; none is a 404. */
	static Reply places(String ville, String type, String offer, Map<String, String> p, double within) throws IOException {
		double lat = num(p.get("lat")), lon = num(p.get("lon"));
		Set<String> words = p.containsKey("critere") ? new HashSet<>(Arrays.asList(plain(p.get("critere")).split("[^a-z0-9]+"))) : null;
		List<Object> out = new ArrayList<>();
		for (Map<String, String> l : byDistance(csv("lieux.csv"), lat, lon, "lat", "lng")) {
			double d = km(lat, lon, l.get("lat"), l.get("lng"));
			if (!plain(l.get("ville")).equals(plain(ville)) || type != null && !l.get("type").equals(type)
					|| offer != null && !Arrays.asList(l.get("offre").split(",")).contains(offer)
					|| words != null && !(d <= within && matches(words, l))) continue;
			String logos = Arrays.stream(l.get("logo").split("\\|")).map(n -> "http://citytour.example/logo/" + n + ".png").collect(Collectors.joining("|"));
			out.add(obj("name", l.get("name"), "adresse1", l.get("adresse1"), "web", l.get("web"), "phone", l.get("phone"),
					"gps", l.get("lat") + "," + l.get("lng"), "logo", logos, "descriptif", l.get("descriptif"),
					"descriptik_uk", l.get("descriptik_uk"), "dist", Double.isNaN(d) ? "" : String.format(Locale.ROOT, "%.1f", d),
					"mode", l.get("mode"), "ville", l.get("ville"), "extension", l.get("extension"), "video", l.get("video")));
		}
		return out.isEmpty() ? none() : ok(out);
	}

	/** A spoken word (3 letters or more) names the place's type, singular or plural, or (5 letters or more) a word of its name or description. */
	static boolean matches(Set<String> words, Map<String, String> l) {
		String type = plain(l.get("type"));
		Set<String> text = new HashSet<>(Arrays.asList(plain(l.get("name") + " " + l.get("descriptif")).split("[^a-z0-9]+")));
		for (String w : words)
			if (w.length() >= 3 && (type.equals(w) || type.equals(w + "s") || w.equals(type + "s"))
					|| w.length() >= 5 && (text.contains(w) || text.contains(w + "s") || w.endsWith("s") && text.contains(w.substring(0, w.length() - 1))))
				return true;
		return false;
	}

	static Reply offers(String ville, String type, String list, String key) throws IOException {
		Set<String> seen = new LinkedHashSet<>();
		for (Map<String, String> l : csv("lieux.csv"))
			if (plain(l.get("ville")).equals(plain(ville)) && l.get("type").equals(type)) seen.addAll(Arrays.asList(l.get("offre").split(",")));
		seen.remove("");
		List<Object> out = seen.stream().map(o -> obj(key, o)).collect(Collectors.toList());
		return out.isEmpty() ? none() : ok(obj(list, out));
	}

	/** rsslib.php: the RSS file named by the last segment of url, as name, lieux, description, lien, logo (and the place's geo:lat,geo:long). */
	static Reply feed(String url) throws Exception {
		Path f = DATA.resolve("rss").resolve((url == null ? "" : url.replaceAll(".*/", "")) + ".xml");
		if (url == null || !Files.isRegularFile(f)) return none();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		NodeList items = dbf.newDocumentBuilder().parse(f.toFile()).getElementsByTagName("item");
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < items.getLength(); i++) {
			Element it = (Element) items.item(i);
			Element enc = (Element) it.getElementsByTagName("enclosure").item(0);
			Map<String, Object> o = obj("name", text(it, "title"), "lieux", text(it, "category"), "description", text(it, "description"),
					"lien", text(it, "link"), "logo", enc == null ? "" : enc.getAttribute("url"));
			if (!text(it, "geo:lat").isEmpty()) o.put("Coordonn&eacute;es GPS (WGS64)", text(it, "geo:lat") + "," + text(it, "geo:long"));
			out.add(o);
		}
		return ok(out);
	}

	static String text(Element e, String tag) {
		Node n = e.getElementsByTagName(tag).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	/** Places nearby search: the practical places of one of the types (a type also names its subtypes: "taxi" finds "taxi_stand") within radius metres. */
	static Reply nearby(Map<String, String> p) throws IOException {
		String[] loc = p.getOrDefault("location", "").split(",");
		// A missing radius counts as 50000 metres, while the real nearby search requires a radius
		// unless it ranks by distance; the key parameter is ignored too, where Google answers
		// REQUEST_DENIED without one.
		double lat = num(loc[0]), lng = num(loc.length > 1 ? loc[1] : ""), radius = num(p.getOrDefault("radius", "50000"));
		if (Double.isNaN(lat + lng + radius)) return ok(obj("results", List.of(), "status", "INVALID_REQUEST"));
		List<String> wanted = p.containsKey("types") ? Arrays.asList(p.get("types").split("\\|")) : null;
		List<Object> out = new ArrayList<>();
		// Every place within the radius comes back in one page, nearest first, unlike Google,
		// which gives at most 20 results a page with a next_page_token.
		for (Map<String, String> l : byDistance(csv("pratique.csv"), lat, lng, "lat", "lng")) {
			List<String> types = Arrays.asList(l.get("types").split(","));
			if (km(lat, lng, l.get("lat"), l.get("lng")) * 1000 > radius
					|| wanted != null && types.stream().noneMatch(t -> wanted.stream().anyMatch(w -> t.equals(w) || t.startsWith(w + "_")))) continue;
			// The reference is the hex hash code of the place name, not a Google token, and
			// results carry no place_id.
			out.add(obj("name", l.get("name"), "vicinity", l.get("vicinity"), "types", types, "reference", Integer.toHexString(l.get("name").hashCode()),
					"geometry", obj("location", obj("lat", num(l.get("lat")), "lng", num(l.get("lng"))))));
		}
		return ok(obj("results", out, "status", out.isEmpty() ? "ZERO_RESULTS" : "OK"));
	}

	/** connect.php: the accounts named by users, utilisateur or mail (query or form). */
	static Reply accounts(Map<String, String> p) throws IOException {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> a : csv("comptes.csv"))
			if (lower(p.get("users"), p.get("utilisateur"), p.get("mail")).contains(a.get("utilisateur").toLowerCase()))
				out.add(obj("id", num(a.get("id")), "utilisateur", a.get("utilisateur"), "guidoo", a.get("guidoo")));
		return ok(out);
	}

	static List<String> lower(String... v) {
		return Arrays.stream(v).filter(Objects::nonNull).map(String::toLowerCase).collect(Collectors.toList());
	}

	static Reply image(String name) throws IOException {
		Path f = DATA.resolve("img").resolve(name + ".png");
		return Files.isRegularFile(f) ? new Reply(200, "image/png", Files.readAllBytes(f)) : none();
	}

	// ---- helpers

	static final String JSON = "application/json; charset=utf-8";

	static Reply ok(Object o) { return new Reply(200, JSON, utf8(json(o))); }

	static Reply none() { return new Reply(404, JSON, utf8("{\"erreur\":\"aucune correspondance\"}")); }

	static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

	static Map<String, String> town(String name) throws IOException {
		for (Map<String, String> t : csv("villes.csv")) if (plain(t.get("ville")).equals(plain(name))) return t;
		return null;
	}

	/** Rows of a ";" file of the data folder, keyed by its header line; "#" lines are comments. */
	static List<Map<String, String>> csv(String name) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		String[] head = null;
		for (String line : Files.readAllLines(DATA.resolve(name))) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split(";", -1);
			if (head == null) { head = f; continue; }
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < head.length; i++) row.put(head[i], i < f.length ? f[i] : "");
			rows.add(row);
		}
		return rows;
	}

	static List<Map<String, String>> byDistance(List<Map<String, String>> rows, double lat, double lon, String klat, String klon) {
		rows.sort(Comparator.comparingDouble(r -> km(lat, lon, r.get(klat), r.get(klon))));
		return rows;
	}

	/** Haversine distance in km. */
	static double km(double lat1, double lon1, String lat2, String lon2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(num(lat2));
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(num(lon2) - lon1) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	static double num(String s) {
		try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
	}

	/** Lower case without accents, for comparing town names and words. */
	static String plain(String s) {
		return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[\u0300-\u036F]", "").toLowerCase().trim();
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m)
			return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
		if (o instanceof List<?> l) return l.stream().map(StubServer::json).collect(Collectors.joining(",", "[", "]"));
		if (o instanceof Double d) return d == Math.rint(d) ? String.valueOf(d.longValue()) : d.toString();
		if (o instanceof Number) return o.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}
}
