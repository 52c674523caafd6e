/*
 * Sends GET and POST requests and multipart uploads over HttpURLConnection and returns the
 * response text, and for some calls the cookies the server set. Every request method goes through
 * request. request opens the connection through open (timeouts, redirects, cookie, URL encoding),
 * writes the body if there is one and reads both the cookies and the body. Any exception is logged
 * and becomes empty strings. Multipart builds an upload body in memory, and its send uses the same
 * request path.
 */
package com.elraro.xueshengzhuan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * HTTP请求工具：会话cookie由调用者保存并传入，结果从不为null（失败时为空字符串）
 */
public class HttpUtil {

	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * POST请求，返回 {服务器设置的cookie, 内容}
	 *
	 * @param contentType 为空时按表单提交
	 */
	public static String[] postWithSessionCookies(String url, String charset, String body, String contentType) {
		// The body is encoded outside request's try block, so a null body or an unknown charset
		// throws to the caller instead of returning empty strings.
		return request("POST", url, charset, body.getBytes(Charset.forName(charset)), contentType, "", "");
	}

	/**
	 * GET请求，返回 {服务器设置的cookie, 内容}
	 */
	public static String[] getWithCookies(String url, String charset) {
		return getWithCookie(url, charset, "");
	}

	/**
	 * 带cookie的GET请求，返回 {服务器设置的cookie, 内容}
	 */
	public static String[] getWithCookie(String url, String charset, String cookie) {
		// A null body makes request skip the output step, so no Content-Type is sent.
		return request("GET", url, charset, null, "", cookie, "");
	}

	public static String getTextWithCookie(String url, String charset, String cookie) {
		return getWithCookie(url, charset, cookie)[1];
	}

	public static String getText(String url, String charset) {
		return getWithCookie(url, charset, "")[1];
	}

	public static String postWithCookie(String url, String charset, String body, String contentType, String cookie) {
		return request("POST", url, charset, body.getBytes(Charset.forName(charset)), contentType, cookie, "")[1];
	}

	/**
	 * 带签名的POST请求，签名放在请求头sign中
	 */
	public static String postSigned(String url, String charset, String body, String contentType, String sign, String cookie) {
		return request("POST", url, charset, body.getBytes(Charset.forName(charset)), contentType, cookie, sign)[1];
	}

	/**
	 * 下载图片，失败返回null
	 */
	public static Bitmap downloadBitmap(String url, String cookie) {
		try {
			HttpURLConnection conn = open(url, cookie);
			try {
				InputStream in = conn.getInputStream();
				// decodeStream returns null for data it cannot decode; the connection is
				// disconnected either way.
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			AppUtils.logDebug("downloadBitmap " + url + ": " + e);
			return null;
		}
	}

	/**
	 * 以multipart/form-data上传表单和文件
	 */
	public static String uploadMultipart(String url, Map<String, String> params, Map<String, File> files, String cookie) {
		Multipart body = new Multipart();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.field(e.getKey(), e.getValue());
			}
		}
		try {
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					// Each file is read fully into memory and its own name becomes the part's
					// filename. Any read error stops the whole upload and returns an empty string.
					body.file(e.getKey(), e.getValue().getName(), readAll(new FileInputStream(e.getValue())));
				}
			}
		} catch (IOException e) {
			AppUtils.logDebug("uploadMultipart: " + e);
			return "";
		}
		return body.send(url, cookie);
	}

	/**
	 * 上传PNG图片（表单字段file）
	 */
	public static String uploadBitmap(String url, Bitmap bitmap, String fileName, String cookie) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Compressed to PNG in memory and sent as a single part named file.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Multipart body = new Multipart();
		body.file("file", fileName, png.toByteArray());
		return body.send(url, cookie);
	}

	private static HttpURLConnection open(String url, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		if (!AppUtils.isEmpty(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	private static String[] request(String method, String url, String charset, byte[] body,
			String contentType, String cookie, String sign) {
		try {
			HttpURLConnection conn = open(url, cookie);
			try {
				// The method has to be set before getOutputStream, which opens the connection.
				conn.setRequestMethod(method);
				if (!AppUtils.isEmpty(sign)) {
					conn.setRequestProperty("sign", sign);
				}
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", AppUtils.isEmpty(contentType)
							? "application/x-www-form-urlencoded; charset=" + charset : contentType);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				// Cookies are read before the body; both come from the same response.
				return new String[] { cookiesOf(conn), readBody(conn, charset) };
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			AppUtils.logDebug(method + " " + url + ": " + e);
			// A failed request looks the same as an empty response that set no cookies.
			return new String[] { "", "" };
		}
	}

	/** 服务器设置的cookie，形如 "JSESSIONID=abc; name=value" */
	private static String cookiesOf(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			// Header names are matched case-insensitively; the status line's null key never
			// matches.
			if (!"Set-Cookie".equalsIgnoreCase(field.getKey())) {
				continue;
			}
			for (String header : field.getValue()) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				// Keeps only name=value from each header: "a=1; Path=/" and "b=2; HttpOnly" give
				// "a=1; b=2".
				sb.append(header.split(";", 2)[0].trim());
			}
		}
		return sb.toString();
	}

	private static String readBody(HttpURLConnection conn, String charset) throws IOException {
		// Responses with code 400 and up are read from the error stream, so their text is returned
		// rather than thrown. A missing stream gives an empty string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		return in == null ? "" : new String(readAll(in), charset);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads until end of stream; the stream is closed in the finally block, even on
			// failure.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** multipart/form-data 请求体 */
	private static class Multipart {
		/**
		 * Time-based, and fixed for the whole body.
		 */
		private final String boundary = "----xsz" + System.currentTimeMillis();
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		void field(String name, String value) {
			// Each part is the boundary line, a Content-Disposition header, a blank line, the
			// value and a line break; a null value becomes empty.
			write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
					+ (value == null ? "" : value) + "\r\n");
		}

		void file(String name, String fileName, byte[] data) {
			write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
					+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			out.write(data, 0, data.length);
			write("\r\n");
		}

		String send(String url, String cookie) {
			// The closing boundary is appended here, so all fields and files must be added before
			// send, and send runs once per body.
			write("--" + boundary + "--\r\n");
			return request("POST", url, "UTF-8", out.toByteArray(),
					"multipart/form-data; boundary=" + boundary, cookie, "")[1];
		}

		private void write(String s) {
			byte[] b = s.getBytes(Charset.forName("UTF-8"));
			out.write(b, 0, b.length);
		}
	}

	/** 与Android的HttpURLConnection一样，URL中的非ASCII字符和空格按UTF-8百分号编码后发送 */
	private static String asciiUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
			// Negative bytes are the UTF-8 bytes of non-ASCII characters. They and spaces become
			// %XX and all other ASCII passes through unchanged, so "a b" becomes "a%20b" and an
			// existing "%20" stays as it is.
			sb.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		}
		return sb.toString();
	}
}
