package stub.api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server, api.lotto-app.example, which can't be had here. It serves on
 * this machine's loopback, port 80 (stubs/hosts points the name here), the paths that the app
 * calls, from the data that it is started with:
 * - GET /api/api?m=system.AppInfo.getSplashPic: the ads, each picture a file under dir that it
 *   serves at /files/NAME;
 * - POST (multipart) to the same address: keeps the uploaded files under dir, answers their links;
 * - GET /grant/getAuthInfoByMac?app_mac=MAC: auth_stat 1 for a MAC in signedOn; else, where a
 *   gateway is set, the ap_info for that MAC (or the gateway's page with gw_parameter);
 * - GET /api/api/system/AppInfo/getapp?versionName=V: enable when latestVersion is newer than V.
 * Where failWith is set, every answer is that status. Answers are UTF-8 text that names no
 * charset; lastMethod is the latest request's method.
 */
public class ApiServer {
	public static final String BASE = "http://api.lotto-app.example";

	/** Each ad: its picture's file name under dir, and its link. */
	public final List<String[]> ads = new CopyOnWriteArrayList<String[]>();
	public final Set<String> signedOn = new CopyOnWriteArraySet<String>();
	public volatile String gatewayId;
	public volatile boolean gatewayPage;
	public volatile String latestVersion;
	public volatile String packageUrl;
	public volatile int failWith;
	public volatile String lastMethod;

	private final File dir;
	private final HttpServer server;
	private final Gson gson = new Gson();

	public ApiServer(File dir) throws IOException {
		this.dir = dir;
		dir.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			lastMethod = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			if (failWith != 0) {
				send(ex, failWith, "text/plain", "failed");
			} else if (path.equals("/api/api") && "system.AppInfo.getSplashPic".equals(query.get("m"))) {
				send(ex, 200, "application/json", "POST".equals(ex.getRequestMethod()) ? upload(ex) : ads());
			} else if (path.equals("/grant/getAuthInfoByMac")) {
				auth(ex, String.valueOf(query.get("app_mac")));
			} else if (path.equals("/api/api/system/AppInfo/getapp")) {
				send(ex, 200, "application/json", version(query.get("versionName")));
			} else if (path.startsWith("/files/") && new File(dir, path.substring(7)).isFile()) {
				byte[] body = Files.readAllBytes(new File(dir, path.substring(7)).toPath());
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} finally {
			ex.close();
		}
	}

	private String ads() {
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (String[] ad : ads) {
			Map<String, Object> image = new LinkedHashMap<String, Object>();
			image.put("pic_url", BASE + "/files/" + ad[0]);
			image.put("link_url", ad[1]);
			image.put("pic_time", new File(dir, ad[0]).lastModified());
			images.add(image);
		}
		return gson.toJson(Map.of("code", 0, "info", Map.of("imagearray", images)));
	}

	private void auth(HttpExchange ex, String mac) throws IOException {
		String ip = ex.getRemoteAddress().getAddress().getHostAddress();
		if (signedOn.contains(mac)) {
			send(ex, 200, "application/json", gson.toJson(Map.of("code", "0", "auth_stat", 1)));
		} else if (gatewayId == null) {
			send(ex, 200, "application/json", gson.toJson(Map.of("code", "1", "auth_stat", 0)));
		} else if (gatewayPage) {
			Map<String, String> parameter = new LinkedHashMap<String, String>();
			parameter.put("gw_id", gatewayId);
			parameter.put("ip", ip);
			parameter.put("mac", mac);
			send(ex, 200, "text/html", "<html><head><script>var gw_parameter = " + gson.toJson(parameter) + ";</script></head></html>");
		} else {
			Map<String, String> apInfo = Map.of("ap_series", gatewayId, "terminal_ip", ip, "terminal_mac", mac);
			send(ex, 200, "application/json", gson.toJson(Map.of("code", "0", "auth_stat", 0, "ap_info", apInfo)));
		}
	}

	private String version(String current) {
		if (latestVersion == null || current == null || compare(latestVersion, current) <= 0) {
			return gson.toJson(Map.of("enable", false));
		}
		return gson.toJson(Map.of("enable", true, "package", Map.of("versionName", latestVersion, "url", packageUrl)));
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** Keeps each file of the multipart body under dir; answers the links it serves them at. */
	private String upload(HttpExchange ex) throws IOException {
		Matcher type = Pattern.compile("boundary=([^;\\s]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
		type.find();
		String boundary = "--" + type.group(1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
		for (String part : body.split(Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(part);
			if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
				continue;
			}
			String file = new File(name.group(1)).getName();
			byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Files.write(new File(dir, file).toPath(), content);
			kept.add(Map.of("link_url", BASE + "/files/" + file));
		}
		return gson.toJson(Map.of("imagearray", kept));
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
	}
}
