/*
 * Serves, on a local port, answers shaped like those of the YouTube Data API and the suggestion
 * service, built from the catalogue file, plus plain one-colour PNG thumbnails.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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

	/** Starts the server on a free port of 127.0.0.1 and returns its base address. */
	public static String start() throws IOException, JSONException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		YouTubeStandIn standIn = new YouTubeStandIn(base);
		server.createContext("/", exchange -> standIn.answer(exchange));
		server.start();
		return base;
	}

	private YouTubeStandIn(String base) throws IOException, JSONException {
		for (String line : Files.readAllLines(Paths.get("stubs/api-server/catalogue.txt"))) {
			String[] f = line.split("\\|");
			if (f[0].equals("comment"))
				comments.add(f);
			if (f[0].equals("video"))
				videos.add(new JSONObject().put("id", f[1]).put("snippet", new JSONObject()
						.put("title", f[5]).put("channelId", f[3]).put("channelTitle", f[4])
						.put("description", f[6]).put("categoryId", f[2]).put("thumbnails",
								new JSONObject("{high:{url:'" + base + "thumb/" + f[9] + "'}}")))
						.put("contentDetails", new JSONObject().put("duration", f[7]))
						.put("statistics", new JSONObject().put("viewCount", f[8])));
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> q = new HashMap<String, String>();
		// The key and part parameters are ignored here: every video answer carries snippet,
		// contentDetails and statistics, and no key is checked. The real API requires a key and
		// returns only the parts asked for.
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
		}
		try {
			List<JSONObject> items = new ArrayList<JSONObject>();
			if (path.startsWith("/thumb/")) {
				BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
				Graphics graphics = image.getGraphics();
				graphics.setColor(new Color(Integer.parseInt(path.substring(7), 16)));
				graphics.fillRect(0, 0, 120, 90);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, 200, png.toByteArray());
				return;
			} else if (path.equals("/complete/search")) {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
				for (JSONObject video : videos) {
					String title = video.getJSONObject("snippet").getString("title");
					if (title.toLowerCase().contains(q.get("q").toLowerCase()))
						xml.append("<CompleteSuggestion><suggestion data=\"").append(title
								.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
								.append("\"/></CompleteSuggestion>");
				}
				send(exchange, 200, xml.append("</toplevel>").toString().getBytes("UTF-8"));
				return;
			} else if (path.equals("/youtube/v3/videos") && q.containsKey("id")) {
				for (String id : q.get("id").split(","))
					for (JSONObject video : videos)
						if (video.getString("id").equals(id))
							items.add(video);
			} else if (path.equals("/youtube/v3/videos")) {
				for (JSONObject video : videos)
					if ("mostPopular".equals(q.get("chart")) && video.getJSONObject("snippet")
							.getString("categoryId").equals(q.get("videoCategoryId")))
						items.add(video);
				items.sort((a, b) -> Long.compare(views(b), views(a)));
			} else if (path.equals("/youtube/v3/search")) {
				items = search(q);
			} else if (path.equals("/youtube/v3/commentThreads")) {
				for (String[] c : comments)
					if (c[1].equals(q.get("videoId")))
						items.add(new JSONObject().put("snippet", new JSONObject().put(
								"topLevelComment", new JSONObject().put("snippet", new JSONObject()
										.put("authorDisplayName", c[2]).put("textDisplay", c[3])))));
			} else {
				send(exchange, 404, new byte[0]);
				return;
			}
			page(exchange, q, items);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static long views(JSONObject video) {
		return Long.parseLong(video.optJSONObject("statistics").optString("viewCount"));
	}

	/** q: every word in title or description, case ignored; channelId; relatedToVideoId: its category. */
	private List<JSONObject> search(Map<String, String> q) throws JSONException {
		String related = q.get("relatedToVideoId"), category = null;
		for (JSONObject video : videos)
			if (video.getString("id").equals(related))
				category = video.getJSONObject("snippet").getString("categoryId");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject video : videos) {
			JSONObject snippet = video.getJSONObject("snippet");
			String text = (snippet.getString("title") + " " + snippet.getString("description"))
					.toLowerCase();
			boolean match = q.containsKey("q") || q.containsKey("channelId") || category != null;
			for (String word : q.getOrDefault("q", "").toLowerCase().split("\\s+"))
				match &= text.contains(word);
			if (q.containsKey("channelId"))
				match &= snippet.getString("channelId").equals(q.get("channelId"));
			if (related != null)
				match &= snippet.getString("categoryId").equals(category)
						&& !video.getString("id").equals(related);
			if (match)
				found.add(new JSONObject().put("snippet", snippet).put("id",
						new JSONObject().put("videoId", video.getString("id"))));
		}
		return found;
	}

	/** Sends maxResults items from pageToken on, with nextPageToken while more remain; 400 for an unknown token. */
	private void page(HttpExchange exchange, Map<String, String> q, List<JSONObject> items)
			throws IOException, JSONException {
		int size = Integer.parseInt(q.getOrDefault("maxResults", "5"));
		String token = q.getOrDefault("pageToken", "");
		// Page tokens are "page" plus the offset of the first item, for example page10 after a
		// first page of ten, whereas the real API's tokens are opaque.
		int from = token.matches("page\\d{1,6}") ? Integer.parseInt(token.substring(4)) : 0;
		if (!token.equals("") && (from == 0 || from >= items.size())) {
			send(exchange, 400, "{\"error\":{\"code\":400}}".getBytes("UTF-8"));
			return;
		}
		JSONObject answer = new JSONObject().put("items", new JSONArray(items.subList(from,
				Math.min(items.size(), from + size))));
		if (from + size < items.size())
			answer.put("nextPageToken", "page" + (from + size));
		send(exchange, 200, answer.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
