/*
 * Collects a URL-encoded form through repeated addTextParameter calls; send then posts it to the
 * fixed address and returns the raw bytes of a 200 response.
 */
package com.quamevex.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpPostUtils {
	private final String m_url;
	/**
	 * The form grows across calls and send does not clear it, so a second send posts the same body
	 * again.
	 */
	private final StringBuilder m_form = new StringBuilder();

	public HttpPostUtils(String url) {
		m_url = url;
	}

	public void addTextParameter(String name, String value) {
		try {
			// '&' goes only between pairs: the first pair gives "a=1", the second makes it
			// "a=1&b=2".
			if (m_form.length() > 0)
				m_form.append('&');
			// A null value is sent as empty, so name "a b" with value null gives "a+b=".
			m_form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always available on the JVM, so this catch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Posts the parameters as a form and returns the response body, or null when the request
	 * fails or the server does not answer 200.
	 */
	public byte[] send() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(m_url).openConnection();
			// The connect and read timeouts are 10 seconds each; a timeout ends up in the catch
			// and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(m_form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			// Any status other than 200, redirects included, returns null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			Log.e("FitfunSDK", "post failed " + m_url + ": " + e);
			return null;
		} finally {
			// Runs on the success, non-200 and exception paths alike, so the connection is always
			// released.
			if (conn != null)
				conn.disconnect();
		}
	}
}
