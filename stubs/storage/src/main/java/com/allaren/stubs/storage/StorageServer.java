/*
 * STAND-IN: this is not the vendor's storage server (passwordstorage20.php on www.vendor.example
 * and storage.example), which can't be had. It answers the same form posts, from memory.
 * The billing check always answers unpaid; only test code (a subclass overriding isPaid) answers paid.
 *
 * Start: java stubs/storage/src/main/java/com/allaren/stubs/storage/StorageServer.java [port]
 * (default port 8089, on 127.0.0.1 only), then start the program with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT so that its posts to both hosts come here.
 */
package com.allaren.stubs.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageServer {
	/** The path the program posts to; with a proxy the request line carries the absolute URI. */
	public static final String PATH = "/pwdstorage/passwordstorage20.php";

	private final Map<String, String> stored = new ConcurrentHashMap<>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = new StorageServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Storage server stand-in on 127.0.0.1:" + port + " (billing check: unpaid)");
	}

	/** @param port 0 for a free one @return the port it listens on */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The billing service's answer: never paid here. */
	protected boolean isPaid(String email) {
		return false;
	}

	/** @return the data stored for the email, null if none */
	public String getStored(String email) {
		return stored.get(email);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String email = form.getOrDefault("email", "");
		String answer;
		switch (form.getOrDefault("cmd", "")) {
		case "check" -> answer = isPaid(email) ? "TRUE" : "FALSE";
		case "expires" -> answer = isPaid(email) ? LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) : "";
		case "store" -> {
			stored.put(email, form.getOrDefault("data", ""));
			answer = "OK";
		}
		case "get" -> answer = stored.getOrDefault(email, "");
		default -> answer = null;
		}
		byte[] body = (answer == null ? "unknown cmd" : answer + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
