// Stand-in for the weather server, which cannot be had here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the weather server, which can't be had here: a small HTTP server on this machine
 * answering GET /weather?code=N or /weather?city=NAME from its own data file (stubs/cities.txt),
 * in °F, its days dated from the day it is asked. An unknown city gets 404.
 */
public final class WeatherServer {
	private final HttpServer server;
	private final List<String[]> cities = new ArrayList<>();

	public WeatherServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				cities.add(line.split("\\|"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/weather", this::answer);
		server.start();
	}

	/** The address to put in the theme's weather_server setting. */
	public String url() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getHostString() + ":" + address.getPort() + "/weather";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String[] city = null;
		for (String[] candidate : cities) {
			if (query != null && (query.equals("code=" + candidate[0]) || query.startsWith("city=")
					&& URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8)
							.equalsIgnoreCase(candidate[1]))) {
				city = candidate;
			}
		}
		String body = "{\"error\":\"unknown city\"}";
		if (city != null) {
			StringBuilder days = new StringBuilder();
			for (int i = 3; i < city.length; i++) {
				String[] day = city[i].split("/");
				long date = LocalDate.now().plusDays(i - 3).atStartOfDay(ZoneId.systemDefault())
						.toInstant().toEpochMilli();
				days.append(i > 3 ? "," : "").append("{\"date\":").append(date)
						.append(",\"type\":").append(day[0]).append(",\"high\":").append(day[1])
						.append(",\"low\":").append(day[2]).append('}');
			}
			body = "{\"city\":\"" + city[1] + "\",\"curr\":" + city[2] + ",\"days\":[" + days + "]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(city != null ? 200 : 404, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
