// Stand-in for the app's sync server (d.recipes.example), which can't be had. It answers the two
// calls that Splash makes, and the images that the rows name, from its data file and the request:
//   GET /get-fd-ver?ver=N         {status, msg, db_ver, app_ver}
//   GET /get-fd-updates?db_ver=N  {status, current_db_ver, the rows newer than N with their counts}
//   GET /img/NAME.png             a placeholder image from the folder img beside the data file
// Each row of the data file carries "ver", the data version that brought it. Anything else, or
// everything when the data file is missing, is 404. The app reaches it as an HTTP proxy
// (http.proxyHost / http.proxyPort), so request lines carry absolute URIs.
// Run: java -cp <classes and gson> syncserver.SyncServer PORT [DATA_FILE]
package syncserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class SyncServer {
	private static final String[][] TABLES = {
			{ "categories", "category_count" }, { "items", "item_count" },
			{ "tags", "tag_count" }, { "relations", "relation_count" } };
	private final HttpServer server;
	private final JsonObject data;
	private final int latestVersion;
	private final Path imageDir;

	public SyncServer(Path dataFile, int port) throws IOException {
		if (Files.exists(dataFile)) {
			try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
				data = new Gson().fromJson(reader, JsonObject.class);
			}
		} else {
			data = null;
		}
		latestVersion = data == null ? 0 : latestVersion(data);
		imageDir = dataFile.toAbsolutePath().getParent().resolve("img");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		if (data != null && path.equals("/get-fd-ver")) {
			send(exchange, 200, "application/json", versionStatus(intParam(uri, "ver")).toString().getBytes(StandardCharsets.UTF_8));
		} else if (data != null && path.equals("/get-fd-updates")) {
			send(exchange, 200, "application/json", updates(intParam(uri, "db_ver")).toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.matches("/img/[\\w-]+\\.png") && Files.isRegularFile(imageDir.resolve(path.substring(5)))) {
			send(exchange, 200, "image/png", Files.readAllBytes(imageDir.resolve(path.substring(5))));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject versionStatus(int appVersion) {
		JsonObject status = new JsonObject();
		if (appVersion < data.get("min_app_ver").getAsInt()) {
			status.addProperty("status", 1);
			status.addProperty("msg", "This version of the app is too old for the dictionary. Please update the app.");
		} else {
			status.addProperty("status", 0);
			status.addProperty("db_ver", latestVersion);
		}
		status.addProperty("app_ver", data.get("app_ver").getAsInt());
		return status;
	}

	private JsonObject updates(int since) {
		JsonObject response = new JsonObject();
		response.addProperty("status", 0);
		response.addProperty("current_db_ver", latestVersion);
		for (String[] table : TABLES) {
			JsonArray newer = new JsonArray();
			for (JsonElement row : data.getAsJsonArray(table[0])) {
				if (row.getAsJsonObject().get("ver").getAsInt() > since) {
					newer.add(row);
				}
			}
			response.addProperty(table[1], newer.size());
			response.add(table[0], newer);
		}
		return response;
	}

	private static int latestVersion(JsonObject data) {
		int latest = 0;
		for (String[] table : TABLES) {
			for (JsonElement row : data.getAsJsonArray(table[0])) {
				latest = Math.max(latest, row.getAsJsonObject().get("ver").getAsInt());
			}
		}
		return latest;
	}

	private static int intParam(URI uri, String name) {
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				try {
					return Integer.parseInt(pair.substring(name.length() + 1));
				} catch (NumberFormatException e) {
					return 0;
				}
			}
		}
		return 0;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		SyncServer server = new SyncServer(Paths.get(args.length > 1 ? args[1] : "stubs/syncserver/data.json"), Integer.parseInt(args[0]));
		System.out.println("sync server stand-in on 127.0.0.1:" + server.port());
	}
}
