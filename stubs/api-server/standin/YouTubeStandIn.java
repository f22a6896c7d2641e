package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the YouTube Data API v3 and the search-suggestion service, which can't be had here.
 * It answers on 127.0.0.1 the requests that the app sends, computing each answer from the
 * catalogue beside this file, and serves the one-colour PNG thumbnails that the catalogue names.
 */
public class YouTubeStandIn {
	private final List<JSONObject> videos = new ArrayList<JSONObject>();
	private final List<String[]> comments = new ArrayList<String[]>();
	private final String base;

	/** Starts the server on a free port of 127.0.0.1 and returns its base address. */
	public static String start() throws IOException, JSONException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final YouTubeStandIn standIn = new YouTubeStandIn("http://127.0.0.1:"
				+ server.getAddress().getPort() + "/");
		server.createContext("/", exchange -> standIn.answer(exchange));
		server.start();
		return standIn.base;
	}

	private YouTubeStandIn(String base) throws IOException, JSONException {
		this.base = base;
		for (String line : Files.readAllLines(Paths.get("stubs/api-server/catalogue.txt"))) {
			String[] f = line.split("\\|");
			if (f[0].equals("comment"))
				comments.add(f);
			if (!f[0].equals("video"))
				continue;
			JSONObject snippet = new JSONObject().put("title", f[5]).put("channelId", f[3])
					.put("channelTitle", f[4]).put("description", f[6]).put("categoryId", f[2])
					.put("thumbnails", new JSONObject().put("high",
							new JSONObject().put("url", base + "thumb/" + f[9] + ".png")));
			videos.add(new JSONObject().put("id", f[1]).put("snippet", snippet)
					.put("contentDetails", new JSONObject().put("duration", f[7]))
					.put("statistics", new JSONObject().put("viewCount", f[8])));
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
		}
		try {
			if (path.startsWith("/thumb/")) {
				BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
				int rgb = Integer.parseInt(path.substring(7, 13), 16);
				Graphics graphics = image.getGraphics();
				graphics.setColor(new Color(rgb));
				graphics.fillRect(0, 0, 120, 90);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, 200, "image/png", png.toByteArray());
			} else if (path.equals("/complete/search")) {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
				for (JSONObject video : videos) {
					String title = video.getJSONObject("snippet").getString("title");
					if (title.toLowerCase().contains(q.get("q").toLowerCase()))
						xml.append("<CompleteSuggestion><suggestion data=\"")
								.append(title.replace("&", "&amp;").replace("\"", "&quot;")
										.replace("<", "&lt;"))
								.append("\"/></CompleteSuggestion>");
				}
				send(exchange, 200, "text/xml", xml.append("</toplevel>").toString().getBytes(
						StandardCharsets.UTF_8));
			} else if (path.equals("/youtube/v3/videos")) {
				page(exchange, q, findVideos(q), false);
			} else if (path.equals("/youtube/v3/search")) {
				page(exchange, q, search(q), true);
			} else if (path.equals("/youtube/v3/commentThreads")) {
				List<JSONObject> threads = new ArrayList<JSONObject>();
				for (String[] c : comments) {
					if (c[1].equals(q.get("videoId")))
						threads.add(new JSONObject().put("snippet", new JSONObject().put(
								"videoId", c[1]).put("topLevelComment", new JSONObject().put(
								"snippet", new JSONObject().put("authorDisplayName", c[2])
										.put("textDisplay", c[3])))));
				}
				page(exchange, q, threads, false);
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** videos: by id= (comma separated, a trailing comma allowed), or a category's most viewed. */
	private List<JSONObject> findVideos(Map<String, String> q) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (q.containsKey("id")) {
			for (String id : q.get("id").split(","))
				for (JSONObject video : videos)
					if (video.getString("id").equals(id))
						found.add(video);
			return found;
		}
		for (JSONObject video : videos)
			if ("mostPopular".equals(q.get("chart")) && video.getJSONObject("snippet")
					.getString("categoryId").equals(q.get("videoCategoryId")))
				found.add(video);
		found.sort((a, b) -> Long.compare(views(b), views(a)));
		return found;
	}

	private static long views(JSONObject video) {
		return Long.parseLong(video.optJSONObject("statistics").optString("viewCount"));
	}

	/** search: q (every word in title or description, case ignored), channelId or relatedToVideoId. */
	private List<JSONObject> search(Map<String, String> q) throws JSONException {
		String category = null;
		for (JSONObject video : videos)
			if (video.getString("id").equals(q.get("relatedToVideoId")))
				category = video.getJSONObject("snippet").getString("categoryId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject video : videos) {
			JSONObject snippet = video.getJSONObject("snippet");
			String text = (snippet.getString("title") + " " + snippet.getString("description"))
					.toLowerCase();
			boolean match = q.containsKey("q") || q.containsKey("channelId") || category != null;
			for (String word : q.containsKey("q") ? q.get("q").toLowerCase().split("\\s+")
					: new String[0])
				match &= text.contains(word);
			if (q.containsKey("channelId"))
				match &= snippet.getString("channelId").equals(q.get("channelId"));
			if (q.containsKey("relatedToVideoId"))
				match &= snippet.getString("categoryId").equals(category)
						&& !video.getString("id").equals(q.get("relatedToVideoId"));
			if (match)
				found.add(new JSONObject().put("id", new JSONObject().put("kind", "youtube#video")
						.put("videoId", video.getString("id"))).put("snippet", snippet));
		}
		return found;
	}

	/**
	 * Sends one page of maxResults items from pageToken on, with nextPageToken while more remain;
	 * an unknown pageToken is answered with 400.
	 */
	private void page(HttpExchange exchange, Map<String, String> q, List<JSONObject> items,
			boolean search) throws IOException, JSONException {
		int size = Integer.parseInt(q.getOrDefault("maxResults", "5"));
		String token = q.getOrDefault("pageToken", "");
		int from = token.matches("page\\d{1,6}") ? Integer.parseInt(token.substring(4)) : 0;
		if (!token.equals("") && (from == 0 || from >= items.size())) {
			send(exchange, 400, "application/json", "{\"error\":{\"code\":400,\"message\":\"Bad pageToken\"}}"
					.getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject answer = new JSONObject().put("kind", search ? "youtube#searchListResponse"
				: "youtube#listResponse").put("items", new JSONArray(items.subList(from,
				Math.min(items.size(), from + size))));
		if (from + size < items.size())
			answer.put("nextPageToken", "page" + (from + size));
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
