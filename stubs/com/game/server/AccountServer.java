// Stand-in for the game's account and order server, on loopback only: it verifies a UC session
// and answers the account's ids and roles, and makes signed orders. The real server is not part of
// this project; point the sdk_url setting at getAddress() to use this one. It speaks HTTPS with
// the JVM's default key (javax.net.ssl.keyStore, which the build makes for 127.0.0.1).
package com.game.server;

import com.quamevex.utils.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class AccountServer {
	private final HttpsServer server;
	private final String loginSecret;
	private final String appSecret;
	private final Map<String, JSONArray> roles = new HashMap<String, JSONArray>();
	private final Map<String, String> openIds = new HashMap<String, String>();
	/** The parameters of each order request received, for its caller to read. */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** The secrets are those the client signs its login and order requests with. */
	public AccountServer(String loginSecret, String appSecret) throws IOException {
		this.loginSecret = loginSecret;
		this.appSecret = appSecret;
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		try {
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		server.createContext("/webservice/verify-uc.fhtml", exchange -> answer(exchange, () -> verify(form(exchange))));
		server.createContext("/webservice/uc_orderinvoker.fhtml", exchange -> answer(exchange, () -> order(form(exchange))));
		server.start();
	}

	/** host:port, the form of the sdk_url setting. */
	public String getAddress() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addRole(String account, String roleid, String rolename, String level, String sex) throws Exception {
		if (!roles.containsKey(account))
			roles.put(account, new JSONArray());
		roles.get(account).put(new JSONObject().put("roleid", roleid).put("rolename", rolename).put("level", level).put("sex", sex));
	}

	private synchronized JSONObject verify(Map<String, String> p) throws Exception {
		String sign = MD5Utils.getMD5OfString("imei=" + p.get("imei") + "#gameid=" + p.get("gameid") + "#channelid=" + p.get("channelid")
				+ "#appId=" + p.get("appId") + "#sid=" + p.get("sid") + "#secret=" + loginSecret);
		if (!sign.equals(p.get("sign")))
			return refuse(-1, "sign error");
		String account = UCGameSdk.accountOfSession(p.get("sid"));
		if (account == null)
			return refuse(-2, "session expired");
		if (!openIds.containsKey(account))
			openIds.put(account, "uc" + (openIds.size() + 1001));
		String data = "openid=" + openIds.get(account) + "#sessionid=" + UUID.randomUUID() + "#gameid=" + p.get("gameid") + "#uid=" + account;
		JSONObject answer = new JSONObject().put("code", 1).put("data", data);
		if (roles.containsKey(account))
			answer.put("role", roles.get(account));
		return answer;
	}

	private synchronized JSONObject order(Map<String, String> p) throws Exception {
		orders.add(p);
		String sign = MD5Utils.getMD5OfString("openid=" + p.get("openid") + "#gameid=" + p.get("gameid") + "#amount=" + p.get("amount")
				+ "#channelid=" + p.get("channelid") + "#productid=" + p.get("productid") + "#secret=" + appSecret);
		if (!sign.equals(p.get("sign")))
			return refuse(-1, "sign error");
		if (p.get("openid") == null || p.get("openid").isEmpty())
			return refuse(2, "guest");
		String account = null;
		for (Map.Entry<String, String> e : openIds.entrySet()) {
			if (e.getValue().equals(p.get("openid")))
				account = e.getKey();
		}
		if (account == null)
			return refuse(-3, "unknown account");
		String orderId = UUID.randomUUID().toString().replace("-", "");
		String callbackInfo = "gameid=" + p.get("gameid") + "#roleid=" + p.get("roleid") + "#productid=" + p.get("productid");
		String notifyUrl = "https://" + getAddress() + "/webservice/uc_order.fhtml";
		JSONObject order = new JSONObject().put("cpOrderId", orderId).put("amount", p.get("amount")).put("accountId", account)
				.put("callbackInfo", callbackInfo).put("notifyUrl", notifyUrl).put("signType", "MD5")
				.put("sign", MD5Utils.getMD5OfString("accountId=" + account + "amount=" + p.get("amount") + "callbackInfo=" + callbackInfo
						+ "cpOrderId=" + orderId + "notifyUrl=" + notifyUrl + appSecret));
		return new JSONObject().put("code", 1).put("data", order.toString());
	}

	private static JSONObject refuse(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private interface Answer {
		JSONObject get() throws Exception;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static void answer(HttpExchange exchange, Answer answer) throws IOException {
		byte[] body;
		try {
			body = answer.get().toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
