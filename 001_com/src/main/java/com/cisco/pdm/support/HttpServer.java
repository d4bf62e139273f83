package com.cisco.pdm.support;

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
 * This class provides a base for a simple HTTP server.
 */
public class HttpServer extends Thread {
    /**
     * Sent in the Server header of every response this class writes.
     */
    public static final String SERVER_NAME = "ASDM HTTP Server 1.0";

    static final String GET_METHOD  = "GET";
    static final String POST_METHOD = "POST";
    static final String HTTP_VERSION_PREFIX = " HTTP/";
    static final String CONTENT_LENGTH_HEADER = "Content-Length: ";
    /**
     * The highest number of handler threads counted before new connections get a 503 reply.
     */
    static final int MAX_CONNECTIONS = 5;
    static final boolean DEBUG = false;

    String url;
    ServerSocket serverSocket = null;
    String localAddress;
    /**
     * The accept loop increments this count and handler threads decrement it, both while holding
     * the server's monitor.
     */
    int activeRequests = 0;

    /**
     * Constructs an instance of the HTTP server.
     */
    public HttpServer(String urlPrefix) throws IOException {
        // Take the first available port from 3001 up to 3499
        int port = 3001;
        // Tries ports 3001 through 3499 in order. port++ runs even when the bind fails, so a
        // failure simply moves on to the next port.
        while (port < 3500  &&  serverSocket == null) {
            try {
                serverSocket = new ServerSocket(port++);
            } catch (IOException e) {
            }
        }

        // When every port in the range is taken, construction fails with a message-less
        // IOException and the thread is never started.
        if (serverSocket == null)
            throw new IOException();

        localAddress = "127.0.0.1";
        this.url = urlPrefix;
        // Started last, so url and localAddress are already set when run() reads them.
        start();
    }

    /**
     * Listens for HTTP requests to be received over a socket connection.
     */
    public void run() {
        // Listen for requests
        try {
            // The loop ends only when accept or a socket call throws, for example after shutdown
            // closes the server socket. The exception is swallowed and the thread exits.
            while (true) {
                // Wait for an HTTP request
                Socket socket = serverSocket.accept();

                String address = socket.getInetAddress().getHostAddress();

                if (!address.equals(localAddress)) {
                    System.out.println("*** rejecting request from "
                                       + address);
                    socket.close();
                } else if (!reserveHandler()) {
                    // The 503 is written on the accept thread itself, without starting a handler.
                    try {
                        OutputStream out = socket.getOutputStream();
                        out.write(("HTTP/1.0 503 Service unavailable\r\n" +
                                   "Server: " + SERVER_NAME + "\r\n" +
                                   "Connection: close\r\n\r\n" +
                                   "Server overloaded. Plase try again later.\r\n").getBytes());
                        out.close();
                    } catch (IOException e) {
                    } finally {
                        try { socket.close(); } catch (IOException e) { }
                    }
                } else {
                    // Create a thread to respond to the HTTP request
                    new Thread(url) {
                        public void run() {
                            // The count was raised by reserveHandler; the decrement locks on the
                            // same server instance.
                            handleRequest(socket);
                            synchronized (HttpServer.this) { activeRequests--; }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
        }
    }

    private synchronized boolean reserveHandler() {
        if (activeRequests >= MAX_CONNECTIONS)
            return false;
        activeRequests++;
        return true;
    }

    /**
     * Handles an HTTP request from a client.
     *
     * @param socket the connection to the client
     */
    protected void handleRequest(Socket socket) {
        BufferedReader in = null;

        try {
            // Read the request from the client
            InputStream inStream = socket.getInputStream();
            in = new BufferedReader(new InputStreamReader(inStream));

            // Defaults apply when headers don't override them: an empty uri, GET, and data
            // "search=" when the prefix holds no '?'.
            String uri = "";
            String method = GET_METHOD;
            String data = "search=";
            String hdr;
            int length = 0;

            // Reads header lines until a blank line or end of stream. Only the request line and an
            // exact, case-sensitive "Content-Length: " header are inspected.
            while (true) {
                hdr = in.readLine();

                if (hdr == null  ||  hdr.length() < 1)
                    break;

                if (hdr.startsWith(GET_METHOD)) {
                    int ix = hdr.lastIndexOf(HTTP_VERSION_PREFIX);
                    // Takes the text after "GET " up to the last " HTTP/". For example, "GET /a?b
                    // HTTP/1.1" gives "/a?b". Without a version part, the rest of the line is
                    // used.
                    uri = hdr.substring(GET_METHOD.length() + 1,
                                        ix == -1 ? hdr.length() : ix);
                }
                else if (hdr.startsWith(POST_METHOD)) {
                    method = POST_METHOD;
                    int ix = hdr.lastIndexOf(HTTP_VERSION_PREFIX);
                    uri = hdr.substring(POST_METHOD.length() + 1,
                                        ix == -1 ? hdr.length() : ix);
                }
                else if (hdr.startsWith(CONTENT_LENGTH_HEADER)) {
                    String s = hdr.substring(CONTENT_LENGTH_HEADER.length());

                    try {
                        // An unparseable value leaves length as it was, which is 0 unless an
                        // earlier header set it.
                        length = Integer.parseInt(s);
                    } catch (NumberFormatException exception) {
                        // Ignore the exception.
                    }
                }
            }

            if (method.equals(POST_METHOD)) {
                // The thrown exception is caught below and turned into a 404 reply.
                if (length < 0)
                    throw new IOException("Invalid Content-Length: " + length);
                StringBuilder body = new StringBuilder();
                char[] buf = new char[4096];
                // Counts the bytes of the decoded text in the reader's charset, and stops early if
                // the stream ends.
                int read = 0;
                while (read < length) {
                    int n = in.read(buf, 0, Math.min(buf.length, length - read));
                    if (n == -1)
                        break;
                    body.append(buf, 0, n);
                    read = body.toString().getBytes().length;
                }
                data = body.toString();
            } else {
                // For GET the query comes from the server's url prefix, not from the request uri.
                // A prefix of "x?search=a" gives data "search=a".
                int ix = url.indexOf("?");
                if (ix != -1)
                    data = url.substring(ix+1);
            }

            respond(method, data, uri, socket);
        } catch (Exception e) {
            // Any failure, including one thrown from respond, ends in a 404 reply and a closed
            // socket.
            try {
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.0 404 Not Found\r\n" +
                           "Server: " + SERVER_NAME + "\r\n" +
                           "Connection: close\r\n\r\n").getBytes());
                out.close();
                socket.close();
            } catch (Exception x) {
                x.printStackTrace();
            }
        } finally {
            if (in != null) {
                try {
                    // The socket may already be closed by this point, so errors on close are
                    // ignored.
                    in.close();
                } catch (Exception x) {
                }
            }
        }
    }

    /**
     * Responds to an HTTP request using the specified query and URI.
     * This method is for use by subclasses.
     *
     * @param method The HTTP method
     * @param query  The form data to be included in the request
     * @param uri    The URI of the request
     * @param socket The client-server socket connection
     */
    protected void respond(String method, String query, String uri,
                           Socket socket) throws IOException {
        OutputStream output = socket.getOutputStream();

        // URLDecoder turns '+' into a space and decodes %XX. A malformed % escape throws
        // IllegalArgumentException, which handleRequest answers with a 404.
        String fname = decodeUrl(uri);

        // Prepare the HTTP response and send it back to the client
        writeResponse(method, query, fname, output);
        // respond closes the stream and socket after writeResponse returns, so overriding writers
        // should leave them open.
        output.close();
        socket.close();
    }

    /////////////////////////////////////////////////////////////////
    // Subclasses should override the following methods
    /////////////////////////////////////////////////////////////////

    /**
     * Writes a response to the given stream.  Subclasses should
     * override this method.
     *
     * @param method The HTTP method
     * @param query  The form data to be included in the request
     * @param uri    The URI of the request
     * @param output The output stream
     */
    protected void writeResponse(String method, String query, String uri,
                                 OutputStream output)
        throws IOException {
        // Print the response headers
        output.write(("HTTP/1.1 200 OK\r\n" +
                      "Server: " + SERVER_NAME + "\r\n" +
                      "Content-Type: " + getMimeType(".html") + "\r\n" +
                      "Connection: close\r\n\r\n" +
                      "<html>\r\n" +
                      "<head><title></title></head>\r\n" +
                      "<body>\r\n").getBytes());

        // Print the response data
        output.write((SERVER_NAME + ": Unknown application\r\n").getBytes());

        output.write(("</body>\r\n" +
                      "</html>\r\n").getBytes());
    }

    /**
     * Decodes the URL and returns the resulting string.
     *
     * @param url The URL to decode
     * @return the decoded URL
     */
    protected String decodeUrl(String url) {
        String urlString = null;
        try {
            urlString = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return urlString;
    }

    ///////////////////////////////////////////////////
    // Defines MIME types for some common file types //
    ///////////////////////////////////////////////////
    private static final Hashtable mimeTypes = new Hashtable();
    static {
    	// Keys are extensions without the dot, and lookups are case-sensitive.
    	mimeTypes.put("class", "application/octet-stream");
		mimeTypes.put("css", "text/css");
		mimeTypes.put("gif", "image/gif");
		mimeTypes.put("htm", "text/html");
		mimeTypes.put("html", "text/html");
		mimeTypes.put("jpg", "image/jpeg");
    }

    /**
     * Returns the MIME type to use for the given file name, based on
     * its extension.
     *
     * @param str The file name
     */
    protected String getMimeType(String str) {
        // Uses the text after the last dot. ".html" gives "html", which maps to text/html, while
        // "a.HTML" falls through to the default.
        int ix = str.lastIndexOf('.');
        if (ix > -1) {
            Object type = mimeTypes.get(str.substring(ix+1));
            if (type != null)
                return (String)type;
        } else if ((str == "sgz") || (str == "asdm_handler")) {
            Object type = mimeTypes.get(str);
            if (type != null) {
                return (String)type;
            }
        }
        // The fallback for unknown or missing extensions.
        return "application/octet-stream";
    }

    /**
     * Returns this server's base URL String.
     *
     * @return "http://host:port" which is this server's base URL
     */
    public String getBaseUrl() {
        // The host is always the loopback literal, and the port is whichever one the constructor
        // bound.
        return ("http://" + localAddress + ":" + serverSocket.getLocalPort());
    }

    /**
     * Return the port this server is listening on
     */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Stop this server
     */
    void shutdown() {
        try {
            // Closing makes the blocked accept() throw, which ends run().
            serverSocket.close();
        } catch( Exception e ) { e.printStackTrace(); }
    }
}
