// Stub of the shop's backend, the server the app's HttpUrl points at (this machine, port 8765).
// A JDK HttpServer with no other library; every answer is computed from the data file
// (shop-data.txt beside this file, or the file given as the first argument) and the request.
// Start: java stubs/server/ShopServer.java [data-file]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ShopServer {
	public static final int PORT = 8765;

	private final List<String[]> records = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start(PORT, Paths.get(args.length > 0 ? args[0] : "stubs/server/shop-data.txt"));
		System.out.println("shop backend on http://localhost:" + PORT + "/");
	}

	public static HttpServer start(int port, Path data) throws IOException {
		ShopServer shop = new ShopServer();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				shop.records.add(line.split("\\|", -1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", shop::handle);
		server.start();
		return server;
	}

	private List<String[]> all(String kind) {
		List<String[]> list = new ArrayList<>();
		for (String[] r : records) {
			if (r[0].equals(kind)) {
				list.add(r);
			}
		}
		return list;
	}

	/** user|phone|password|token|nick|coin|birthday|sex|avatar */
	private String[] user(String field, String value) {
		int i = field.equals("phone") ? 1 : 3;
		for (String[] u : all("user")) {
			if (u[i].equals(value)) {
				return u;
			}
		}
		return null;
	}

	private int count(String kind, String token, String type) {
		int n = 0;
		for (String[] r : all(kind)) {
			if (r[1].equals(token) && (type == null || r[2].equals(type))) {
				n++;
			}
		}
		return n;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (path.startsWith("/img/")) {
			send(ex, 200, "image/png", png(path.substring(5).replace(".png", "")));
			return;
		}
		if (path.startsWith("/web/")) {
			String page = "<html><body><h1>" + path + "</h1><p>"
					+ String.valueOf(ex.getRequestURI().getQuery()).replace("<", "&lt;")
					+ "</p></body></html>";
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] user = user("token", q.getOrDefault("access_token", ""));
		String json;
		switch (path) {
		case "/ad":
			List<String> ads = new ArrayList<>();
			for (String[] ad : all("ad")) {
				ads.add("{\"image\":" + s(base + ad[1]) + ",\"link\":" + s(base + ad[2]) + "}");
			}
			json = ok("\"ads\":[" + String.join(",", ads) + "]");
			break;
		case "/main":
			json = ok(mainPage(base, Integer.parseInt(q.getOrDefault("page", "1")),
					Integer.parseInt(q.getOrDefault("limit", "20"))));
			break;
		case "/user/login":
			String[] u = user("phone", q.getOrDefault("phone", ""));
			json = u != null && u[2].equals(q.get("password"))
					? ok("\"access_token\":" + s(u[3])) : error("手机号或密码错误");
			break;
		case "/user/info":
			json = user == null ? error("未登录") : ok("\"phone\":" + s(user[1]) + ",\"nick\":"
					+ s(user[4]) + ",\"coin\":" + s(user[5]) + ",\"birthday\":" + s(user[6])
					+ ",\"sex\":" + s(user[7]) + ",\"avatar\":"
					+ s(user[8].isEmpty() ? "" : base + user[8]));
			break;
		case "/user/num":
			json = user == null ? error("未登录") : ok("\"type0\":" + count("order", user[3], "0")
					+ ",\"type3\":" + count("order", user[3], "3") + ",\"type4\":"
					+ count("order", user[3], "4"));
			break;
		case "/user/message":
			json = user == null ? error("未登录") : ok("\"count\":" + count("message", user[3], null));
			break;
		default:
			send(ex, 404, "application/json", error("no such address").getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** 本页商品（第一个带 is_end 和 hot_words）、四个按钮、专题、卖场 */
	private String mainPage(String base, int page, int limit) {
		List<String[]> products = all("product");
		int from = Math.min(products.size(), (page - 1) * limit);
		int to = Math.min(products.size(), page * limit);
		String hot = all("hot").isEmpty() ? "" : all("hot").get(0)[1];
		String first = ",\"is_end\":" + s(to < products.size() ? "false" : "true")
				+ ",\"hot_words\":" + s(hot);
		return "\"products\":" + items(base, products.subList(from, to), first)
				+ ",\"buttons\":" + items(base, all("button"), "")
				+ ",\"topics\":" + items(base, all("topic"), "")
				+ ",\"markets\":" + items(base, all("market"), "");
	}

	/** kind|pic|url|is_web|cid|text */
	private static String items(String base, List<String[]> list, String firstExtra) {
		List<String> out = new ArrayList<>();
		for (String[] r : list) {
			out.add("{\"pic\":" + s(base + r[1]) + ",\"url\":" + s(base + r[2]) + ",\"is_web\":"
					+ s(r[3]) + ",\"cid\":" + s(r[4]) + ",\"text\":" + s(r[5])
					+ (out.isEmpty() ? firstExtra : "") + "}");
		}
		return "[" + String.join(",", out) + "]";
	}

	private static String ok(String fields) {
		return "{\"status\":1," + fields + "}";
	}

	private static String error(String msg) {
		return "{\"status\":0,\"msg\":" + s(msg) + "}";
	}

	private static String s(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	/** 一张纯色图片，颜色取自路径，如 /img/ff3b5b.png */
	private static byte[] png(String hex) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Integer.parseInt(hex, 16)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
