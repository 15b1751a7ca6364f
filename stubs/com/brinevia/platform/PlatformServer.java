/*
 * Stand-in for the SDK platform's server (a game's server, not rebuilt): a small HTTP server on
 * this machine, at the address of the settings file, that answers NetTool. bridging issues a
 * platform token, user id and expiry for a channel token that is not empty; recharge opens an
 * order for a token that it issued and that has not expired, and refuses others; statistics takes
 * the reports. The tests and the example start it.
 */
package com.brinevia.platform;

import android.content.Context;

import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {
	/** Each request taken, as its path, a space and its form body. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Issued token: user id, expiry in epoch milliseconds, channel token. */
	private final Map<String, String[]> tokens = Collections.synchronizedMap(new HashMap<String, String[]>());
	private final AtomicInteger ids = new AtomicInteger(10000);
	private final HttpServer server;

	/** Starts the server at the address that the app's settings give. */
	public static PlatformServer start(Context context) throws IOException {
		InitParam param = new InitParam();
		Util.loadInitParams(context, param);
		URL url = new URL(param.getServerUrl());
		return new PlatformServer(new InetSocketAddress(url.getHost(), url.getPort()));
	}

	private PlatformServer(InetSocketAddress address) throws IOException {
		server = HttpServer.create(address, 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				String body = scanner.hasNext() ? scanner.next() : "";
				String path = exchange.getRequestURI().getPath();
				requests.add(path + " " + body);
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : body.split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				byte[] reply = answer(path, form).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String path, Map<String, String> form) {
		if (path.equals("/bridging") && form.containsKey("t") && !form.get("t").isEmpty()) {
			String token = UUID.randomUUID().toString();
			String userId = String.valueOf(ids.incrementAndGet());
			long expiry = System.currentTimeMillis() + Long.parseLong(form.get("ex")) * 1000;
			tokens.put(token, new String[] { userId, String.valueOf(expiry), form.get("t") });
			return ok("\"token\":\"" + token + "\",\"userId\":\"" + userId + "\",\"expiry\":\""
					+ expiry + "\"");
		}
		if (path.equals("/recharge")) {
			String[] user = tokens.get(form.get("token"));
			if (user == null || Long.parseLong(user[1]) < System.currentTimeMillis()) {
				return "{\"code\":1001,\"message\":\"令牌无效或已过期\"}";
			}
			return ok("\"order_sn\":\"DB" + System.currentTimeMillis() + ids.incrementAndGet()
					+ "\",\"e3\":\"" + form.get("amount") + "\",\"third_userid\":\"" + user[0]
					+ "\",\"third_token\":\"" + user[2] + "\"");
		}
		if (path.equals("/statistics")) {
			return ok("");
		}
		return "{\"code\":400,\"message\":\"请求有误\"}";
	}

	private static String ok(String data) {
		return "{\"code\":0,\"data\":{" + data + "}}";
	}
}
