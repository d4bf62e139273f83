package com.cisco.pdm.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * A basic HTTP server that only accepts requests from the loopback address.
 */
public class HttpServer extends Thread {
	public static final String SERVER_NAME = "ASDM HTTP Server 1.0";
	static final String METHOD_GET = "GET";
	static final String METHOD_POST = "POST";
	static final String HTTP_VERSION_SEPARATOR = " HTTP/";
	static final String CONTENT_LENGTH_HEADER = "Content-Length: ";

	// Maximum number of active worker threads
	static final int MAX_CONNECTIONS = 5;

	// DEBUG (set true to enable server output)
	static final boolean VERBOSE = false;

	/**
	 * Mimetype table used to provide appropriate Content type header field in HTTP response.
	 */
	private static final Hashtable MIME_TYPES = new Hashtable();

	String requestUrl;

	// Underlying socket server implementation
	ServerSocket serverSocket = null;

	// Host IP's allowed to submit web requests.  Currently we only support the loopback address.
	String allowedHost;

	// Currently active (connected) worker threads (used to stop accepting requests if too many are already active).
	int activeRequests = 0;

	static {
		MIME_TYPES.put("class", "application/octet-stream");
		MIME_TYPES.put("css", "text/css");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("htm", "text/html");
		MIME_TYPES.put("html", "text/html");
		MIME_TYPES.put("jpg", "image/jpeg");
	}

	/**
	 * Create an HTTP server.
	 *
	 * @param requestUrl The default requested url if not specified.
	 */
	public HttpServer(String requestUrl) throws IOException {
		// Binds the first free port from 3001 to 3499. Callers learn the chosen port through
		// getPort or getBaseUrl. If every port is taken, an IOException with no message is thrown.
		int port = 3001;
		while (port < 3500 && serverSocket == null) {
			try {
				serverSocket = new ServerSocket(port++);
			} catch (IOException exc) {
				// The selected port is not available: try the next one
			}
		}
		if (serverSocket == null) {
			throw new IOException();
		} 
		allowedHost = "127.0.0.1";
		this.requestUrl = requestUrl;
		// The accept loop starts here, so the server is already serving before the constructor
		// returns.
		start();
	}

	/**
	 * Accept connections and spawn worker threads to complete the requests.
	 */
	public void run() {
		// Loops until accept or a write throws, for example after closeServer closes the socket,
		// and then the thread ends.
		try {
			while (true) {
				Socket socket = serverSocket.accept();

				String host = socket.getInetAddress().getHostAddress();
				if (!host.equals(allowedHost)) {
					System.out.println("*** rejecting request from " + host);
					socket.close();
					continue;
				}
				// Over the limit the client gets a 503 and the socket is closed at once. The
				// connection is not queued.
				boolean full;
				synchronized (this) {
					full = activeRequests >= MAX_CONNECTIONS;
					if (!full) {
						++activeRequests;
					}
				}
				if (full) {
					try {
						OutputStream o = socket.getOutputStream();
						o.write("HTTP/1.0 503 Service unavailable\r\n".getBytes());
						o.write("Server: ASDM HTTP Server 1.0\r\n".getBytes());
						o.write("Connection: close\r\n\r\n".getBytes());
						o.write("Server overloaded. Plase try again later.\r\n".getBytes());
						o.close();
						socket.close();
					} catch (IOException e) {
						try {
							socket.close();
						} catch (IOException e2) {}
					}
					continue;
				}

				// Create and start the worker thread.
				new Thread(requestUrl) {
					public void run() {
						// The counter was raised by the accept loop and is lowered here under the
						// server's lock. handleRequest catches its own exceptions, so the decrement
						// normally follows.
						handleRequest(socket);
						synchronized (HttpServer.this) {
							--activeRequests;
						}
					}
				}.start();
			}
		} catch (Exception e) {
			// exit thread
		}
	}

	/**
	 * The worker thread's request handling implementation.  The thread will
	 * terminate when the executed method returns.
	 *
	 * @param sock The client connection.
	 */
	protected void handleRequest(Socket sock) {
		try {
			int maxContentLength = 0;
			InputStream in = sock.getInputStream();
			BufferedReader inReader = new BufferedReader(new InputStreamReader(in));
			// Defaults: the GET method, an empty url, and data "search=" when no query is found.
			String line, method = METHOD_GET, data, url = "";
			data = "search=";

			// Header lines are read until the empty line that ends the header block, or until end
			// of stream.
			while (true) {
				line = inReader.readLine();
				if (line == null || line.length() < 1)
					break;

				if (line.startsWith(METHOD_GET)) {
					int end = line.lastIndexOf(HTTP_VERSION_SEPARATOR);
					// Takes the text between "GET " and the last " HTTP/". Without a version
					// suffix the rest of the line is used. For example, "GET /a?b=1 HTTP/1.1"
					// gives "/a?b=1".
					url = line.substring(METHOD_GET.length() + 1, end == -1 ? line.length() : end);
				} else if (line.startsWith(METHOD_POST)) {
					method = METHOD_POST;
					int end = line.lastIndexOf(HTTP_VERSION_SEPARATOR);
					url = line.substring(METHOD_POST.length() + 1, end == -1 ? line.length() : end);
				} else if (line.startsWith(CONTENT_LENGTH_HEADER)) {
					String maxLen = line.substring(CONTENT_LENGTH_HEADER.length());
					try {
						// A malformed Content-Length leaves the length at 0, so the POST body is
						// read as empty.
						maxContentLength = Integer.parseInt(maxLen);
					} catch (NumberFormatException e) {}
				}
			}

			if (method.equals(METHOD_POST)) {
				// The buffer size is the Content-Length value. A negative value makes the
				// allocation throw, which ends in the 404 reply below.
				char[] s = new char[maxContentLength];
				int n = 0, r, b = 0;
				while (b < s.length && (r = inReader.read(s, n, s.length - b)) != -1) {
					n += r;
					b = new String(s, 0, n).getBytes().length;
				}
				data = new String(s, 0, n);
			} else {
				// For GET, the query comes from the requestUrl field given to the constructor, not
				// from the url parsed out of the request line.
				int i = requestUrl.indexOf("?");
				if (i != -1) {
					data = requestUrl.substring(i + 1);
				}
			}	
			sendResponse(method, data,  url, sock);
		} catch (Exception e) {
			// Any failure while reading or responding is answered with a bare 404 that has no
			// body.
			try {
				OutputStream o = sock.getOutputStream();
				o.write("HTTP/1.0 404 Not Found\r\n".getBytes());
				o.write("Server: ASDM HTTP Server 1.0\r\n".getBytes());
				o.write("Connection: close\r\n\r\n".getBytes());
				o.close();
				sock.close();
			} catch (Exception e2) {
				e2.printStackTrace();
				try {
					sock.close();
				} catch (IOException e3) {}
			}
			return;
		}
	}

	/**
	 * Send response data to the client over the given socket.
	 * By default the response will simply indicate that the requested application
	 * was not found.
	 *
	 * @param method The request method. currently supports "GET" and "POST".
	 * @param data  The request data.
	 * @param url The requested url, For example, the configured page name.
	 * @param sock The socket from which the request came.  Response data will be sent over this socket.
	 */
	protected void sendResponse(String method, String data, String url, Socket sock) throws IOException {
		OutputStream o = sock.getOutputStream();
		// Only the url is percent-decoded; method and data are passed on as received.
		writeUnknownApplication(method, data, decodeUrl(url), o);
		o.close();
		sock.close();
	}

	/**
	 * Write data to the given output stream.  By default, the response will simply indicate that the requested
	 * application was not found.
	 *
	 * @param method The request method. currently supports "GET" and "POST".
	 * @param data  The request data.
	 * @param url The URL from the HTTP request.
	 * @param o The destination of request response data.
	 */
	protected void writeUnknownApplication(String method, String data, String url, OutputStream o) throws IOException {
		StringBuffer buff = new StringBuffer();
		buff.append("HTTP/1.1 200 OK")
			.append("\r\n")
			.append("Server: ")
			.append(HttpServer.SERVER_NAME)
			.append("\r\n")
			.append("Content-Type: ")
			.append(getMimeType(".html"))
			.append("\r\n")
			.append("Connection: close")
			.append("\r\n\r\n")
			.append("<html>\r\n")
			.append("<head><title></title></head>\r\n")
			.append("<body>\r\n");

		o.write(buff.toString().getBytes());
		o.write("ASDM HTTP Server 1.0: Unknown application\r\n".getBytes());
		o.write("</body>\r\n</html>\r\n".getBytes());
	}

	protected String decodeUrl(String s) {
		String s1 = null;
		try {
			// Malformed percent escapes make decode throw IllegalArgumentException, which
			// handleRequest answers with the 404 reply.
			s1 = URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) { }
		return s1;
	}

	/**
	 * Get the mime type for the provided file name.
	 *
	 * @param fname File name.
	 */
	protected String getMimeType(String fname) {
		// Uses the text after the last dot. For example, "a.b.gif" gives "gif", which maps to
		// image/gif. Unknown extensions fall back to application/octet-stream.
		int index = fname.lastIndexOf('.');
		Object ret = null;
		if (index > -1) {
			ret = MIME_TYPES.get(fname.substring(index + 1));
			if (ret != null) {
				return (String)ret;
			}
		} else if (fname == "sgz" || fname == "asdm_handler") {
			ret = MIME_TYPES.get(fname);
			if (ret != null) {
				return (String)ret;
			}
		}

		// Return default mime type
		return "application/octet-stream";  
	}

	/**
	 * @return The URL (without any request data) at which clients should connect to this server.
	 */
	public String getUrl() {
		return "http://" + allowedHost + ":" + serverSocket.getLocalPort();		
	}

	public int getListenPort() {
		return serverSocket.getLocalPort();
	}
	
	/*
	 * Closes the server socket.
	 */
	 void closeServer() {
		try {
			serverSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
}
