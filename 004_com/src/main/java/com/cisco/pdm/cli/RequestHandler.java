package com.cisco.pdm.cli;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * This abstract class specifies the abstract interface and default implementation
 * of the Request handling mechanism.
 *
 * A request handler generates a response to a request.
 */
public abstract class RequestHandler {

	public final static int MODE_NONE = 0;
	public final static int MODE_FILE = 1;
	public final static int MODE_DIRECT = 2;

	/*
	 * Return this handler's app name.  
	 * 
	 * return - the app name as a String
	 */
	public abstract String getAppName();

	/**
	 * Send response data to the client over the given socket.
	 *
	 * @param method The request method. currently supports "GET" and "POST".
	 * @param data  The request data.
	 * @param url The requested url, For example, the configured page name.
	 * @param sock The socket from which the request came.  Response data will be sent over this socket.
	 */
	protected void writeResponse(String method, String data, String url, Socket sock) throws IOException {
		// Both the stream and the socket are closed after writing, so each connection carries
		// exactly one response and sock must not be used afterwards.
		OutputStream out = sock.getOutputStream();
		writeResponse(method, data, url, out);
		out.close();
		sock.close();
	}

	/**
	 * Write response data to the given output stream.
	 *
	 * @param method The request method. currently supports "GET" and "POST".
	 * @param data  The request data.
	 * @param url The requested url, For example, the configured page name.
	 * @param o The destination of request response data.
	 */
	protected void writeResponse(String method, String data, String url, OutputStream o) throws IOException {
		StringBuffer buff = new StringBuffer();
		// The header block ends with an empty CRLF line, and the page follows directly. No
		// Content-Length is sent, so the client reads the body until the connection closes, as
		// "Connection: close" announces.
		buff.append("HTTP/1.1 200 OK")
			.append("\r\n")
			.append("Server: ")
			.append(HttpServer.SERVER_NAME)
			.append("\r\n")
			.append("Content-Type: text/html")
			.append("\r\n")
			.append("Connection: close")
			.append("\r\n\r\n");

		// Header and page are both encoded with the platform default charset.
		o.write(buff.toString().getBytes());
		o.write(buildPage(method, data,  url).getBytes());
	}

	/**
	 * Create the HTML page requested by the client.  By default the page
	 * reports that the requested page was not found.
	 *
	 * @param method The request method. currently supports "GET" and "POST".
	 * @param data  The request data.
	 * @param url The requested url, For example, the configured page name.
	 */
	protected String buildPage(String method, String data, String url) {
		// Subclasses override this to serve their pages. The default answers every url with the
		// not-found page, still under status 200.
		return buildNotFoundPage(url);
	}

	protected String buildNotFoundPage(String url) {
		return new StringBuffer()
			.append("<html>\r\n")
			.append("<head><title></title></head>\r\n")
			.append("<body>\r\n")
			.append(getAppName()).append(": Page not found")
			.append("\r\n")
			.append("</body>\r\n")
			.append("</html>\r\n")
			.toString();
	}
}
