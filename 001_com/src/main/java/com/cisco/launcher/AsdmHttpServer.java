package com.cisco.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.Timer;

/*
 * This class is responsible for emulating ASA HTTP server.
 */
public class AsdmHttpServer extends Thread {

	/**
	 * Server socket.
	 */
	private ServerSocket serverSocket;

	/**
	 * Allowed host.
	 */
	private String allowedHost;

	/**
	 * TCP port.
	 */
	private int port = 55000;

	/**
	 * Context path.
	 */
	private String contextPath = "";
	
	/**
	 * Number of active requests.
	 */
	private int activeRequests = 0;

	/**
	 * Maximum number of connections.
	 */
	private static final int MAX_CONNECTIONS = 5;

	/**
	 * Name of the server.
	 */
	private static final String SERVER_NAME = "ASDM_DEMO_HTTPD 1.0";

	/**
	 * Path to the home directory.
	 */
	public static String basePath = "";

	/**
	 * Root directory.
	 */
	public String rootDir = LauncherPaths.CONTENT_DIR + "/";
	
	/**
	 * Name of the server for Transaction (special request).
	 */
	private static final String TRANSACTION_SERVER = "transaction-server";

	/**
	 * Session info.
	 */
	private HandlerSession handlerSession;
	/**
	 * At most one session of each kind is kept. A new logging or handler request stops the old
	 * session, while a link session is created only if none exists yet.
	 */
	private LoggingSession loggingSession;
	private LineSenderWithCounters monitorSession;
	private CyclingEntry seclogSession;
	
	/**
	 * Transaction Handler
	 */
	private HttpRequestHandler transactionHandler = null;

	private static final boolean DEBUG = false;  
	/**
	 * Number of consecutive ports, starting at port, that bindServerSocket tries.
	 */
	private final int PORT_RANGE=5000;
	/**
	 * When true, handleConnection URL-decodes the request path and maps '|', '?' and ':' to '-'
	 * before routing.
	 */
	private boolean urlDecoding = true;
	private static final String HANDLER_KEYWORD = "asdm_handler";
	private static final String LOGGING_KEYWORD = "asdm_logging";
	private static final String PACKET_TRACER_PATH = "exec/packet-tracer";
	private static final String ALTERNATE_ENTRY = "alternateEntry.jsp";
	private static final String INDEX_PAGE = "index2a.htm";
	// Monitoring Link.
	public static final String MONITORING_LINK = "monitoringlink";
	public static final String SECLOG_LINK = "secloglink";

	private String contextName = "";

	/**
	 * Maps a file extension, or one of the special names, to a Content-Type. "sgz" maps to an
	 * empty string, which getMimeType returns as is, so .sgz responses carry an empty
	 * Content-Type.
	 */
	private static final Hashtable MIME_TYPES = new Hashtable();
	static {
		MIME_TYPES.put("class", "application/octet-stream");
		MIME_TYPES.put("css", "text/css");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("htm", "text/html");
		MIME_TYPES.put("html", "text/html");
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("sgz", "");
		MIME_TYPES.put(HANDLER_KEYWORD, "text/plain");
		MIME_TYPES.put(LOGGING_KEYWORD, "text/plain");
		MIME_TYPES.put(SECLOG_LINK, "text/plain");
		MIME_TYPES.put(MONITORING_LINK, "text/plain");	
		MIME_TYPES.put(INDEX_PAGE, "text/html");
		MIME_TYPES.put("js", "text/plain");
	}

	/**
	 * setRootDir and setContextPath take effect as intended only before this call, because the
	 * context path is appended to rootDir here, once.
	 */
	public void startServer() {
		bindServerSocket();

		// By default we accept only requests from localhost (127.0.0.1).
		allowedHost = "127.0.0.1";
		// Start to listen.
		this.start();
		
		// With contextPath "demo", the default rootDir CONTENT_DIR + "/" becomes CONTENT_DIR +
		// "/demo/". With an empty contextPath it becomes CONTENT_DIR + "//".
		this.rootDir += this.contextPath + "/";
	}

	public int getPort() {
		return port;
	}

	public void setBasePath(String value) {
		// basePath is static, so it is shared by every instance and by the nested sessions. The
		// trailing slash lets names be appended directly.
		AsdmHttpServer.basePath = value + "/";
	}

	public void setContextPath(String value){
		this.contextPath = value;
	}
	
	public void setRootDir(String value){
		this.rootDir = value;
	}
	
	public String getRootDir(){
		return this.rootDir;
	}

	public void setUrlDecoding(boolean value) {
		urlDecoding = value;
	}

	/**
	 * When the server socket is closed, accept throws and the loop returns. Any other I/O error is
	 * logged and the loop keeps accepting.
	 */
	public void run() {
		for (;;) {
			try {
				// Wait for connection.
				final Socket socket = serverSocket.accept();

				// Get the host name of the client.
				String clientHost = socket.getInetAddress().getHostAddress();

				// The address must match allowedHost exactly as a string; any other client is
				// closed without a response.
				if (!clientHost.equals(allowedHost)) {
					// Connection is from unwanted host, close the socket.
					System.out
							.println("*** rejecting request from " + clientHost);
					socket.close();
					continue;
				}

				// At the limit the client gets a 503 with Connection: close, and the socket is
				// closed at once.
				if (activeRequests >= MAX_CONNECTIONS) {
					socket
							.getOutputStream()
							.write(
									("HTTP/1.0 503 Service unavailable\r\n"
											+ "Server: "
											+ SERVER_NAME
											+ "\r\nConnection: close\r\n\r\nServer overloaded. Please try again later.\r\n")
											.getBytes());
					socket.shutdownOutput();
					socket.close();
					continue;
				}

				// Connection accepted, serve.
				new Thread("ASDMHttpServer") {
					public void run() {
						// Both the increment and the decrement lock the server instance. Session
						// starters return from handleConnection once their timer is running, so
						// long-lived streams stop counting toward the limit.
						synchronized (AsdmHttpServer.this) {
							activeRequests++;
						}
						handleConnection(socket);
						synchronized (AsdmHttpServer.this) {
							activeRequests--;
						}
					}
				}.start();
			} catch (IOException e) {
				if (serverSocket.isClosed()) {
					return;
				}
				LauncherUtils.logError("Httpd: " + e.getMessage());
			}
		}
	}

	/**
	 * Reads header lines until a blank line or end of stream, remembering the path from a "GET /"
	 * line. The blank line triggers routing. A GET with an absolute http or https URL is fetched
	 * and copied back unchanged. A POST to transaction-server goes to the transaction handler, and
	 * any other POST gets an empty 200.
	 */
	private void handleConnection(Socket socket) {
		try {
			String request = null;
			InputStream in = socket.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			for (;;) {
				// Get one line of the request.
				String str = br.readLine();
				// If the headers end without a GET path having been seen, the loop simply ends and
				// nothing is written.
				if (null == str || str.length() < 1) {
					if (null != request) {
						// Decode request.
						if (urlDecoding) {
							request = decodeUrl(request);
						}

						LauncherUtils.logError(request);
						// Handle request.
						int idx = request.indexOf('?');
						// With urlDecoding on, '?' has already become '-', so this cut only takes
						// effect when decoding is off.
						if (idx > -1) {
							request = request.substring(0, idx);
						}

						// The asdm_logging and asdm_handler checks are prefix tests; the link and
						// "events" checks match anywhere in the path. The first match wins.
						if (request.startsWith(LOGGING_KEYWORD)) {
							startLoggingSession(request, socket);
							break;
						} else if (request.startsWith(HANDLER_KEYWORD)) {
							startHandlerSession(request, socket);
							break;
						} else if (request.indexOf(MONITORING_LINK) != -1
								|| request.indexOf(SECLOG_LINK) != -1) {
							startLinkSession(request, socket);
							break;
						}
						// Start Transaction Handler for IDM
						else if (request.indexOf("events") != -1) {
							// The transaction handler is created on first use and then shared by
							// later connections, both for "events" GETs and for transaction-server
							// POSTs.
							if (transactionHandler == null) {
								transactionHandler = new HttpRequestHandler(this);
							}
							transactionHandler.handle(request, socket, null);
							break;
						}

						// IDM use request as the name of resource.

						if (request.indexOf(ALTERNATE_ENTRY) != -1) {
							// For example, "ips/alternateEntry.jsp" becomes "ips/index2a.htm", and
							// any path containing exec/packet-tracer collapses to that fixed name.
							String endEntry = request.substring(0, request
									.indexOf(ALTERNATE_ENTRY));

							request = endEntry + INDEX_PAGE;
						} else if (request.indexOf(PACKET_TRACER_PATH) != -1) {
							request = PACKET_TRACER_PATH;
						}

						// Rewrite request, if necessary.
						request = rewriteCommand(request);

						// Only exec, config and cache requests get basePath in front. A leading
						// "protected" is then swapped for "ips", so "protected/a.htm" is read as
						// "ips/a.htm".
						String resource = resolvePath(request);
						if (resource.startsWith("protected")) {
							resource = resource.replaceFirst("protected", "ips");
						}
						
						// Check if it is a file request.
						byte[] content = readFile(resource);
						if (null != content) {
							sendResponse(socket, resource, content, true);
							socket.close();
							break;
						}

						LauncherUtils.logError("Httpd: no such entry " + resource);
						// An unknown resource still gets a 200 whose body is twenty zero bytes.
						byte[] garbage = new byte[20];
						sendResponse(socket, resource, garbage, true);
						socket.close();

						break;
					} else {
						break;
					}
				}

				// "GET /ips/a.htm HTTP/1.1" yields "ips/a.htm": the substring starts after "GET /"
				// and ends at the last " HTTP/".
				if (str.startsWith("GET /")) {
					// Get the file name.
					int idx = str.lastIndexOf(" HTTP/");
					if (idx > -1) // found " HTTP/"
					{
						request = str.substring(5, idx);
					}
				} else if (str.startsWith("GET http://") || str.startsWith("GET https://")) {
					// Get the file name.

					int begIdx = 4;
					// begIdx 4 skips "GET ", so urlStr is the full absolute URL. Its content is
					// streamed to the client with no header added, and the method returns without
					// routing.
					int endIdx = str.lastIndexOf(" HTTP/");

					if (endIdx > -1) {// found " HTTP/"
						String urlStr = str.substring(begIdx, endIdx);
						URL url = new URL(urlStr);
						InputStream inputStream = url.openConnection()
								.getInputStream();
						copyStream(inputStream, socket.getOutputStream());
						socket.shutdownOutput();
						inputStream.close();
						return;
					}
				} else if ((str.startsWith("POST"))
						&& (str.indexOf(TRANSACTION_SERVER) != -1))// start
																	// transaction
																	// handler
				{

					if (transactionHandler == null) {
						transactionHandler = new HttpRequestHandler(this);
					}

					// The reader is passed on because it still holds the buffered header lines and
					// body that follow the POST line.
					transactionHandler.handle(str, socket, br);
					return;
				} else if (str.startsWith("POST")) {
					// Any other POST gets an empty 200 and is otherwise not handled.
					String response = "HTTP/1.1 200 OK\r\n"
							+ "Server: " + SERVER_NAME + "\r\n"
							+ "Connection: close\r\n\r\n";
					socket.getOutputStream().write(response.getBytes());
					socket.shutdownOutput();

					return;
				}
			}
		} catch (Exception e) {
			// Send error response.
			try {
				// Any exception while parsing, routing or proxying ends in a 404 with no body.
				socket.getOutputStream().write(
						("HTTP/1.0 404 Not Found\r\n" + "Server: "
								+ SERVER_NAME + "\r\n"
								+ "Connection: close\r\n\r\n")
								.getBytes());
				socket.shutdownOutput();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void startHandlerSession(String request, Socket socket) {
		// The context is updated before the session is replaced, so changed reflects this request.
		boolean changed = updateContext(request, HANDLER_KEYWORD
				+ "-context=");

		if (handlerSession == null) {
			// The whole request path is the session's context, so its file is read from basePath +
			// request.
			handlerSession = new HandlerSession(request);
			handlerSession.start2(socket);
		} else {
			// a new request takes over the stream; a changed context also ends the other one
			handlerSession.stop();
			handlerSession = null;
			handlerSession = new HandlerSession(request);
			handlerSession.start2(socket);

			if (changed && null != loggingSession) {
				loggingSession.stop();
				loggingSession = null;
			}
		}
	}

	/**
	 * Mirrors startHandlerSession with the asdm_logging marker and the logging session.
	 */
	private void startLoggingSession(String request, Socket socket) {
		boolean changed = updateContext(request, LOGGING_KEYWORD
				+ "-context=");

		if (loggingSession == null) {
			loggingSession = new LoggingSession(request);
			loggingSession.start3(socket);
		} else {
			// a new request takes over the stream; a changed context also ends the other one
			loggingSession.stop();
			loggingSession = null;
			loggingSession = new LoggingSession(request);
			loggingSession.start3(socket);

			if (changed && null != handlerSession) {
				handlerSession.stop();
				handlerSession = null;
			}
		}
	}

	private void startLinkSession(String request, Socket socket) {
		// A repeat request for a link session that already exists is not answered here, and its
		// socket is neither written to nor closed.
		if (request.indexOf(MONITORING_LINK) != -1 && monitorSession == null) {
			monitorSession = new LineSenderWithCounters(this, request, 10000);
			monitorSession.attach(socket);
		} else if (request.indexOf(SECLOG_LINK) != -1 && seclogSession == null) {
			seclogSession = new CyclingEntry(this, request, 1000);
			seclogSession.attach(socket);		
		}
	}

	/**
	 * Stores the context named after the marker and tells whether it changed.
	 */
	private boolean updateContext(String request, String contextMarker) {
		boolean rc = false;
		String temp = stripPrefix(request, contextMarker);

		// stripPrefix returns "" rather than null when the marker is absent. So with contextName
		// "admin", a request without the marker sets contextName to "" and returns true.
		if (null != temp && null != contextName
				&& !temp.equalsIgnoreCase(contextName)) {
			contextName = temp;
			rc = true;
		}

		return rc;
	}

	private String stripPrefix(String request, String prefix) {
		String rc = "";
		if (null != request && request.length() > 0
				&& request.startsWith(prefix)) {
			rc = request.substring(prefix.length());
		}
		return rc;
	}

	/**
	 * "exec/write term" becomes "config", or "config-context=admin" when contextName is "admin".
	 * The plain perfmon command, or its changeto form when a context is set, is expanded to a
	 * fixed longer command list, which is then used as the file name.
	 */
	private String rewriteCommand(String request) {
		String pingCmd = "exec/changeto context " + contextName
				+ "/show version/perfmon interval 10";

		if (request != null) {
			if (request.equalsIgnoreCase("exec/write term")) {
				if (null != contextName && contextName.length() > 0)
					return "config-context=" + contextName;
				else
					return "config";
			} else if (request.equalsIgnoreCase("exec/show version/perfmon interval 10")
					|| ((contextName.length() > 0) && request
							.equalsIgnoreCase(pingCmd))) {
				if (request.indexOf("show mode/show firewall") != -1)
					return "exec/show version/perfmon interval 10/show curpriv/show asdm sessions/show mode/show firewall/changeto system/show admin-context";

				return "exec/show version/perfmon interval 10/show curpriv/show asdm sessions/show firewall/show mode/changeto system/show admin-context";
			}
		}

		return request;
	}

	private String resolvePath(String request) {
		if (request.indexOf("exec") >= 0 || request.startsWith("config")
				|| request.startsWith("cache")) {
			return basePath + request;
		}
		return request;
	}

	/**
	 * With keepGoing true, the header carries Content-Length and Connection: close, and output is
	 * shut down after the body. With false, the length is omitted and Keep-Alive is sent, leaving
	 * the stream open so sessions can keep writing. Write errors are dropped.
	 */
	public static void sendResponse(Socket socket, String resource,
			byte[] content, boolean keepGoing) {
		try {
			OutputStream out = socket.getOutputStream();

			String header;
			if (keepGoing) {
				header = "HTTP/1.1 200 OK\r\n" + "Server: "
						+ SERVER_NAME + "\r\n"
						+ "Content-Length: " + content.length + "\r\n"
						+ "Content-Type: "
						+ getMimeType(resource) + "\r\n"
						+ "Connection: close\r\n\r\n";
			} else {
				header = "HTTP/1.1 200 OK\r\n"
						+ "Server: " + SERVER_NAME + "\r\n"
						+ "Content-Type: "
						+ getMimeType(resource) + "\r\n"
						+ "Connection: Keep-Alive\r\n\r\n";
			}

			out.write(header.getBytes());
			out.write(content);
			out.flush();
			if (keepGoing)
				socket.shutdownOutput();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Decodes the path as UTF-8, then maps '|', '?' and ':' to '-'. For example,
	 * "exec/show%20version|x" becomes "exec/show version-x". The result is also printed to stdout.
	 */
	private String decodeUrl(String request) {
		String decodedUrl = null;
		try {
			decodedUrl = URLDecoder.decode(request, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}

		decodedUrl = decodedUrl.replace('|', '-').replace('?', '-').replace(
				':', '-');
		System.out.println(decodedUrl);
		return decodedUrl;
	}

	/**
	 * Copies in 4096-byte blocks until read returns -1; any exception just ends the copy.
	 */
	void copyStream(InputStream istream, OutputStream ostream) {
		// Copies from istream to ostream.
		byte buffer[] = new byte[4096];

		int bytesRead = 0;
		try {
			while ((bytesRead = istream.read(buffer)) >= 0) {
				ostream.write(buffer, 0, bytesRead);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Looks up the text after the last '.', so "ips/a.gif" gives "image/gif". A name without a dot
	 * is looked up only if it is exactly "sgz" or "asdm_handler". "asdm_logging" is not in that
	 * list, so it falls through to application/octet-stream.
	 */
	public static String getMimeType(String resource) {
		String mimeType;

		// If the resource has an extension, look it up in the MIME table.
		int idx = resource.lastIndexOf('.');
		if (idx > -1) {
			mimeType = (String) MIME_TYPES.get(resource.substring(idx + 1));
			if (mimeType != null) {
				return mimeType;
			}
		} else if ("sgz".equals(resource) || HANDLER_KEYWORD.equals(resource)) {
			// check for special links.
			mimeType = (String) MIME_TYPES.get(resource);
			if (mimeType != null) {
				return mimeType;
			}
		}
		// Else return a generic MIME type for binary data.
		return "application/octet-stream";
	}

	/**
	 * Returns false for a name that resolves outside rootDir, or when canonicalising the path
	 * throws.
	 */
	public boolean isDirectory(String resource) {
		File file;
		try {
			file = resolveUnderRoot(resource);
		} catch (IOException e) {
			return false;
		}
		if (null != file && file.exists() && file.isDirectory()) {
			return true;
		}

		return false;
	}

	/**
	 * Resolves a name against the root directory, or returns null if the
	 * resulting path lies outside of it.
	 */
	private File resolveUnderRoot(String fileName) throws IOException {
		// Both paths are canonicalised, so ".." segments and links are resolved before comparing.
		// The file is accepted only if rootDir is the file itself or one of its parents. For
		// example, "../x" resolves beside the root, never meets base, and returns null.
		File base = new File(rootDir).getCanonicalFile();
		File file = new File(rootDir + fileName).getCanonicalFile();
		for (File f = file; f != null; f = f.getParentFile()) {
			if (f.equals(base)) {
				return file;
			}
		}
		return null;
	}

	/**
	 * Reads a file below the root directory, or returns null if it can't be read.
	 */
	public byte[] readFile(String fileName) {
		DataInputStream fileInput = null;
		byte[] content = null;

		try {
			File file = resolveUnderRoot(fileName);
			if (null == file) {
				throw new FileNotFoundException(fileName);
			}
			fileInput = new DataInputStream(new BufferedInputStream(
					new FileInputStream(file)));
			// The buffer is sized from available() and then filled by repeated reads at increasing
			// offsets.
			content = new byte[fileInput.available()];
			for (int offset = 0, chunkOffset = 0; offset < content.length; offset += chunkOffset) {
				chunkOffset = fileInput.read(content, offset, content.length
						- offset);
			}
		} catch (FileNotFoundException e) {
			// A name outside rootDir is logged the same way as a missing file, and callers see
			// null in both cases.
			LauncherUtils.logError("File not found - " + fileName);
			content = null;
		} catch (Exception e) {
			content = null;
		} finally {
			if (null != fileInput) {
				try {
					fileInput.close();
				} catch (IOException e) {
				}
			}
		}

		return content;
	}

	/**
	 * Tries ports from 55000 up, one at a time, for up to PORT_RANGE ports; any IOException moves
	 * on to the next port. If 55000 and 55001 are taken, it binds 55002 and port becomes 55002.
	 */
	private void bindServerSocket() {
		int i = 0;
		while (port + i < port + PORT_RANGE)
		{
			try {
				serverSocket = new ServerSocket(port + i);
				if (null != serverSocket) {
					port = port + i;
					break;
				}
			} catch (IOException e) {
				if (null != e.getMessage()
						&& e.getMessage().toLowerCase().startsWith(
								"address already in use")) {
					// port is taken, try the next one
				}
			}
			i++;
		}

		// i reaches PORT_RANGE only when every attempt failed, and in that case port still holds
		// the starting value.
		if (i == PORT_RANGE)
			LauncherUtils.logError("Couldn't bind to any ports from -" + port
					+ " to - " + (port + i));

	}

	public static void main(String[] args) {
		new AsdmHttpServer().startServer();
	}

	/**
	 * This class supports logging session.
	 */
	class LoggingSession {
		/**
		 * Replays a log file: the constructor loads its lines from basePath + context. start3
		 * sends the header with the first four lines, then a one-second Swing timer writes the
		 * next four on each tick.
		 */
		private Socket socket = null;
		private Timer loggingRefreshTimer;
		private String[] loggingLines;
		private int loggingLineCount = 0;
		private int currentLoggingLine = 0;
		private String context = "";

		public LoggingSession(String context) {
			this.context = context;
			loadLines();
		}

		public void stop() {
			if (null != loggingRefreshTimer) {
				loggingRefreshTimer.stop();
			}

			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		private void start3(Socket socket) {
			this.socket = socket;

			send(true);

			loggingRefreshTimer = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					send(false);
				}
			});

			loggingRefreshTimer.start();
		}

		public void loadLines() {
			byte[] content = readFile(basePath + context);

			String tmpContent = new String(content);
			StringTokenizer stok = new StringTokenizer(tmpContent, "\r\n");
			// Tokenising on "\r\n" drops empty lines, and each kept line gets "\r\n" appended
			// back.
			loggingLineCount = stok.countTokens();
			loggingLines = new String[loggingLineCount];
			int i = 0;
			while (stok.hasMoreTokens()) {
				String str = stok.nextToken();
				str += "\r\n";
				loggingLines[i] = str;
				i++;
			}
		}

		public void send(boolean initial) {
			try {
				OutputStream out = socket.getOutputStream();
				byte[] content = nextChunk();
				if (initial) {
					sendResponse(socket, LOGGING_KEYWORD, content, false);
				} else {
					out.write(content);
					out.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns the next four log lines, starting over at the end.
		 */
		private byte[] nextChunk() {
			if (currentLoggingLine + 4 > loggingLineCount)
				currentLoggingLine = 0;

			byte[] content = new byte[loggingLines[currentLoggingLine].length()
					+ loggingLines[currentLoggingLine + 1].length()
					+ loggingLines[currentLoggingLine + 2].length()
					+ loggingLines[currentLoggingLine + 3].length() + 12];
			String contentStr = new String(loggingLines[currentLoggingLine]
					+ loggingLines[currentLoggingLine + 1]
					+ loggingLines[currentLoggingLine + 2]
					+ loggingLines[currentLoggingLine + 3]);
			content = contentStr.getBytes();
			currentLoggingLine += 4;
			return content;
		}
	}

	/**
	 * This class supports triangle counter.
	 */
	public class TriangleCounter {
		/**
		 * next() moves by step, turning down once current is at or above max and up once it is at
		 * or below min, so it can pass the bounds. current takes the default min of 12 before any
		 * constructor runs. With (12, 85, 5) it yields 17, 22, …, 82, 87, then 82 down to 12, then
		 * 17 again.
		 */
		private int min  = 12;
		private int max  = 18;
		private int step = 5;
		private int current = min;
		private boolean goUp = true;
		
		public TriangleCounter() {
			
		}

		public TriangleCounter(int min, int max, int step) {
			this.min = min;
			this.max = max;
			this.step = step;
		}

		public int next() {
			if (current <= min)
				goUp = true;
			if (current >= max)
				goUp = false;

			if (goUp)
				current += step;
			else
				current -= step;
			return current;
		}
	}

	/**
	 * This class supports handler session.
	 */
	class HandlerSession {
		/**
		 * The first refresh sends the file at basePath + context with a keep-alive header. Every
		 * 10 seconds after that, it rewrites the CPU and TIMESTAMP lines in the stored content and
		 * writes the whole text again on the same socket.
		 */
		private Socket socket = null;
		private Timer handlerRefreshTimer;
		private byte[] content = null;
		private String[] lines = null;
		private TriangleCounter cpu_counter = new TriangleCounter(12, 85, 5);
		private String context = "";

		public HandlerSession(String context) {
			this.context = context;
		}

		protected void start2(Socket socket) {
			this.socket = socket;
			refresh();

			handlerRefreshTimer = new Timer(10000, new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					refresh();
				}
			});

			handlerRefreshTimer.start();
		}

		public void stop() {
			if (null != handlerRefreshTimer) {
				handlerRefreshTimer.stop();
			}

			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		public void refresh() {
			try {
				OutputStream out = socket.getOutputStream();
				// A zero timeout removes any read timeout, and keep-alive is turned on for the
				// socket, which stays open between refreshes.
				socket.setSoTimeout(0);
				socket.setKeepAlive(true);

				if (null == content) {
					content = readFile(basePath + context);
					sendResponse(socket, HANDLER_KEYWORD, content,
							false);
				} else {
					parseLines();
					updateCpu();
					updateTimestamp();
					rebuildContent();

					out.write(content);
					out.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void parseLines() {
			// Lines are parsed once from the first content. Later refreshes edit the same array
			// and rebuild content from it, so the edits build on each other.
			if (null == lines) {
				String str = new String(content);
				StringTokenizer stok = new StringTokenizer(str, "\r\n");
				lines = new String[stok.countTokens()];
				int i = 0;
				while (stok.hasMoreTokens()) {
					lines[i++] = stok.nextToken();
				}
			}
		}

		private void updateCpu() {
			// Update:
			// CPU|68|35|Percentage of CPU used for the last 5 seconds
			// CPU|68|40|Percentage of CPU used for the last 60 seconds
			// CPU|68|41|Percentage of CPU used for the last 300 seconds
			String prefix = "CPU|";
			String oldValue = "";
			String newValue = "";

			for (int i = 0; i < lines.length; i++) {
				if (lines[i].startsWith(prefix)) {
					int idx = prefix.length();
					// Takes the two characters after "CPU|" as the old value and replaces their
					// first occurrence with the counter's next value. For example, "CPU|68|35|…"
					// becomes "CPU|17|35|…". Only the first CPU line is changed.
					oldValue = lines[i].substring(idx, idx + 2);
					newValue = Integer.toString(cpu_counter.next());
					lines[i] = lines[i].replaceFirst(oldValue, newValue);
					break;
				}
			}
		}

		private void rebuildContent() {
			String temp = new String("");
			for (int i = 0; i < lines.length; i++) {
				temp += lines[i] + "\r\n";
			}
			content = temp.getBytes();
		}

		private void updateTimestamp() {
			// TIMESTAMP|1286774725
			String prefix = "TIMESTAMP|";
			String oldValue = "";

			for (int i = 0; i < lines.length; i++) {
				if (lines[i].startsWith(prefix)) {
					int idx = prefix.length();
					// Reads the ten digits after "TIMESTAMP|" and adds 10, so 1286774725 becomes
					// 1286774735; this happens once per 10-second timer tick.
					oldValue = lines[i].substring(idx, idx + 10);
					int val = new Integer(oldValue);
					val += 10;
					String newValue = Integer.toString(val);
					lines[i] = lines[i].replaceAll(oldValue, newValue);
					break;
				}
			}
		}
	}
}
