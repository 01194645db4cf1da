/*
 * Opens a loopback server socket on a free port and names it as the JVM's HTTP proxy through
 * system properties. A proxied client then sends the absolute URL in its request line. A daemon
 * thread takes one connection at a time: it reads the request line, headers and a Content-Length
 * body, records them in requests, and writes the responder's answer before closing the connection.
 * close() stops the loop by closing the socket and removes the proxy properties again. Only one
 * instance should be open at a time, since the properties are global to the JVM.
 */
package com.elralio.hispeed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 that the JVM names as its proxy, so that the code's fixed
 * server names (update-info.example, click.example) reach it with the whole URL in the request line.
 * Each request is answered by the test's {@link Responder}; {@link #requests} records what came.
 */
public class ProxyServer implements AutoCloseable {

	/**
	 * Called on the server thread, once per request, after the request has been recorded.
	 */
	public interface Responder {
		/** Returns the body to send with 200, or null for 404. */
		byte[] respond(String method, String url, String body);
	}

	public static class Request {
		public final String method;
		public final String url;
		public final String body;

		Request(String method, String url, String body) {
			this.method = method;
			this.url = url;
			this.body = body;
		}
	}

	/**
	 * Appended on the server thread and read by the test, so the list is copy-on-write.
	 */
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final ServerSocket socket;
	private final Responder responder;

	public ProxyServer(Responder responder) throws IOException {
		this.responder = responder;
		// Port 0 lets the system pick a free port. Binding to loopback keeps the server
		// unreachable from other hosts. 50 is the backlog.
		socket = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
		// These JVM-wide properties are read by HttpURLConnection, so every plain-HTTP connection
		// in the process goes through this server until close().
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		Thread thread = new Thread(this::serve, "proxy-server");
		// As a daemon, the thread does not keep the JVM alive if close() is never called.
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		// Once the socket is closed, accept throws, the exception is swallowed and this check ends
		// the loop.
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				InputStream in = client.getInputStream();
				String[] requestLine = readLine(in).split(" ");
				int length = 0;
				// Headers end at the first empty line. An ended stream also yields an empty line,
				// which stops the loop.
				for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
					if (header.toLowerCase().startsWith("content-length:")) {
						// "content-length:" is 15 characters long, so "Content-Length: 42" leaves
						// " 42", which is trimmed to 42.
						length = Integer.parseInt(header.substring(15).trim());
					}
				}
				// Without a Content-Length header, length stays 0 and the body is empty.
				byte[] body = in.readNBytes(length);
				String text = new String(body, StandardCharsets.UTF_8);
				requests.add(new Request(requestLine[0], requestLine[1], text));
				byte[] answer = responder.respond(requestLine[0], requestLine[1], text);
				OutputStream out = client.getOutputStream();
				// A null answer becomes a 404 with an empty body.
				String status = answer != null ? "200 OK" : "404 Not Found";
				answer = answer != null ? answer : new byte[0];
				// With Connection: close and the try-with-resources closing the socket, every
				// request needs its own connection.
				out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + answer.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(answer);
				out.flush();
			} catch (IOException e) {
				// closed, or a client that went away
			}
		}
	}

	/**
	 * Bytes are decoded as UTF-8 only once the whole line is read, so multi-byte characters stay
	 * intact. The '\r' of a CRLF line ending is dropped.
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	@Override
	public void close() throws IOException {
		// Closing the socket ends the server loop.
		socket.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
