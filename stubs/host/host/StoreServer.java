/*
 * Stand-in for the store's web service, its image host and the directions service, which can't be
 * had here. It listens for HTTPS on 127.0.0.1:443, with the key and certificate that the build
 * makes (the JVM's default key store, -Djavax.net.ssl.keyStore, which the JVM also trusts); the
 * hosts file stubs/hosts (-Djdk.net.hosts.file) sends the app's own host names to it. The stores come from the JSON file named by -Dstore.data, the images
 * from the folder named by -Dstore.images. Posted events and forms are kept in `posts`.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreServer {
	/** The fields each kept post must carry, by action. */
	static final Map<String, String[]> POST_FIELDS = new HashMap<>();
	static {
		POST_FIELDS.put("reg", new String[] { "stid", "type", "osv", "name", "key", "lan" });
		POST_FIELDS.put("viewpage", new String[] { "stid", "pageid" });
		POST_FIELDS.put("viewpro", new String[] { "stid", "proid" });
		POST_FIELDS.put("procall", new String[] { "stid", "proid" });
		POST_FIELDS.put("proshare", new String[] { "stid", "proid" });
		POST_FIELDS.put("offercall", new String[] { "stid", "offerid" });
		POST_FIELDS.put("sercall", new String[] { "stid", "serid" });
		POST_FIELDS.put("contact", new String[] { "stid", "name", "sub", "email", "msg" });
		POST_FIELDS.put("askstuff", new String[] { "stid", "proid", "name", "email", "ques" });
	}

	public static final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());
	private static JSONObject data;

	public static synchronized void start() throws IOException {
		if (data != null)
			return;
		try {
			data = new JSONObject(Files.readString(new File(System.getProperty("store.data")).toPath()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		try {
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		server.createContext("/", StoreServer::handle);
		server.setExecutor(null);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("/admin/uploads/")) {
				File file = new File(System.getProperty("store.images"), path.substring(15));
				send(exchange, file.isFile() ? 200 : 404, "image/png",
						file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
			} else if (path.endsWith("/directions/json")) {
				send(exchange, 200, "application/json", route(params).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/services")) {
				Object answer = exchange.getRequestMethod().equals("POST") && POST_FIELDS.containsKey(params.get("action"))
						? keep(params.get("action"), params) : answer(params);
				send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Object answer(Map<String, String> params) throws JSONException {
		String action = String.valueOf(params.get("action"));
		if (action.equals("getstore") || action.equals("demo")) {
			String wanted = action.equals("demo") ? data.getString("demo") : null;
			JSONObject stores = data.getJSONObject("stores");
			for (Iterator<String> ids = stores.keys(); ids.hasNext();) {
				String id = ids.next();
				JSONObject store = stores.getJSONObject(id);
				if (id.equals(wanted) || (wanted == null && store.getString("keys").equals(params.get("keys"))))
					return new JSONObject().put("id", id).put("name", store.getString("name"));
			}
			return message("unknown key");
		}
		JSONObject store = data.getJSONObject("stores").optJSONObject(String.valueOf(params.get("stid")));
		if (store == null)
			return message("unknown store");
		switch (action) {
		case "settings":
		case "contact":
		case "about":
		case "gallery":
		case "noti":
		case "branches":
			return store.get(action);
		case "shome":
			return new JSONArray().put(store.get("shome"));
		case "latestpro":
		case "prolite": {
			JSONArray products = store.getJSONArray("products");
			JSONArray list = new JSONArray();
			for (int i = products.length() - 1; i >= 0; i--) {
				JSONObject product = products.getJSONObject(i);
				JSONObject row = new JSONObject().put("id", product.getLong("id"))
						.put("title", product.getString("title")).put("image", product.getString("image"));
				if (action.equals("prolite"))
					row.put("desc", product.getString("desc")).put("price", product.getString("price"))
							.put("oldprice", product.getString("oldprice"));
				list.put(row);
			}
			return list;
		}
		case "prodetails":
		case "prophotos": {
			JSONObject product = product(store, params.get("proid"));
			if (product == null)
				return message("unknown product");
			if (action.equals("prodetails"))
				return new JSONObject().put("id", product.getLong("id")).put("title", product.getString("title"))
						.put("fullDesc", product.getString("fullDesc")).put("fullImage", product.getString("fullImage"))
						.put("price", product.getString("price")).put("oldprice", product.getString("oldprice"));
			JSONArray photos = product.getJSONArray("photos");
			JSONArray list = new JSONArray();
			for (int i = 0; i < photos.length(); i++)
				list.put(new JSONObject().put("id", i + 1).put("image", photos.getString(i)));
			return list;
		}
		default:
			return message("unknown action");
		}
	}

	private static JSONObject product(JSONObject store, String id) throws JSONException {
		JSONArray products = store.getJSONArray("products");
		for (int i = 0; i < products.length(); i++)
			if (String.valueOf(products.getJSONObject(i).getLong("id")).equals(id))
				return products.getJSONObject(i);
		return null;
	}

	private static JSONObject keep(String action, Map<String, String> params) throws JSONException {
		for (String field : POST_FIELDS.get(action))
			if (!params.containsKey(field))
				return message("missing " + field);
		if (!data.getJSONObject("stores").has(params.get("stid")))
			return message("unknown store");
		posts.add(params);
		return message("added");
	}

	private static JSONObject message(String msg) throws JSONException {
		return new JSONObject().put("msg", msg);
	}

	/** A route from origin to destination: along the origin's latitude, then along the destination's longitude. */
	private static JSONObject route(Map<String, String> params) throws JSONException {
		// Origin and destination must each be "lat,lng" text here, or the split and parse fail,
		// unlike the Google Directions API, which also takes addresses and place IDs.
		String[] from = params.get("origin").split(",");
		String[] to = params.get("destination").split(",");
		JSONObject start = point(from[0], from[1]);
		JSONObject corner = point(from[0], to[1]);
		JSONObject end = point(to[0], to[1]);
		// Each step here carries only start_location and end_location, unlike the Google
		// Directions API, whose steps also give distance, duration and a polyline that follows
		// roads.
		JSONArray steps = new JSONArray()
				.put(new JSONObject().put("start_location", start).put("end_location", corner))
				.put(new JSONObject().put("start_location", corner).put("end_location", end));
		// The status is always OK here, unlike the real service, which can answer ZERO_RESULTS,
		// NOT_FOUND or other statuses with no routes.
		return new JSONObject().put("status", "OK").put("routes",
				new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(new JSONObject().put("steps", steps)))));
	}

	private static JSONObject point(String lat, String lng) throws JSONException {
		return new JSONObject().put("lat", Double.parseDouble(lat)).put("lng", Double.parseDouble(lng));
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<>();
		if (query == null || query.isEmpty())
			return params;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
