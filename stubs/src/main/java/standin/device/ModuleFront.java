/*
 * Stand-in for the web front of the device's inspection module (the "sfr" module, a host): a small HTTPS
 * server on loopback, at the port that the folder's "show module sfr details" gives (Mgmt web port), with
 * the device stand-in's key. It answers what the program asks of the module:
 *   POST /asdm_login.cgi   sensor_sso=<token>: 200 and a new CGISESSID session cookie when the token is the
 *                          one the device issues (the folder's "session sfr do gen-sso-token"), else a 302
 *                          to the login page
 *   POST /pjb.cgi          function=<name> (with a session): the folder's sfr/pjb.cgi/<name> file, ':' as '-'
 *   GET  /<path>           (with a session) the folder's sfr/<path> file, 404 if it holds none
 * A connection that sends no request within three seconds is closed, as a web server drops an idle one.
 * The device stand-in starts it when its folder holds an sfr/ folder.
 */
package standin.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

class ModuleFront {
	private final File root;
	private final File folder;
	private final Set<String> sessions = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();

	private ModuleFront(File folder) {
		this.folder = folder;
		this.root = new File(folder, "sfr");
	}

	/** Starts the module's web front for the device folder; returns its port. */
	static int start(File folder, SSLContext ssl) throws IOException {
		Matcher m = Pattern.compile("Mgmt web ports?:\\s*(\\d+)").matcher(text(new File(folder, "show module sfr details")));
		if (!m.find()) {
			throw new IOException("no Mgmt web port in show module sfr details");
		}
		final ModuleFront front = new ModuleFront(folder);
		final ServerSocket server = ssl.getServerSocketFactory().createServerSocket(Integer.parseInt(m.group(1)), 50,
				InetAddress.getLoopbackAddress());
		Thread accept = new Thread("module front") {
			public void run() {
				while (true) {
					try {
						final Socket s = server.accept();
						new Thread("module front request") {
							public void run() {
								front.serve(s);
							}
						}.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(3000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String line = in.readLine();
			if (line == null || line.split(" ").length < 2) {
				return;
			}
			String method = line.split(" ")[0];
			String path = line.split(" ")[1].split("[?#]")[0];
			Map<String, String> headers = new HashMap<String, String>();
			for (String h; (h = in.readLine()) != null && !h.isEmpty();) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
				}
			}
			char[] body = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
			for (int n = 0, r; n < body.length && (r = in.read(body, n, body.length - n)) > 0; n += r) {
			}
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new String(body).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			OutputStream out = s.getOutputStream();
			if (method.equals("POST") && path.equals("/asdm_login.cgi")) {
				String issued = text(new File(folder, "session sfr do gen-sso-token")).trim();
				if (issued.startsWith("TOKEN:") && issued.substring(6).equals(form.get("sensor_sso"))) {
					String id = String.format("%032x", new java.math.BigInteger(128, random));
					synchronized (sessions) {
						sessions.add(id);
					}
					reply(out, "200 OK", "Set-Cookie: CGISESSID=" + id + "; path=/; secure; HttpOnly\r\n", "text/plain", new byte[0]);
				} else {
					reply(out, "302 Found", "Location: /login.cgi\r\n", "text/plain", new byte[0]);
				}
				return;
			}
			Matcher c = Pattern.compile("CGISESSID=([0-9a-f]+)").matcher(headers.getOrDefault("cookie", ""));
			boolean session;
			synchronized (sessions) {
				session = c.find() && sessions.contains(c.group(1));
			}
			File f = method.equals("POST") && path.equals("/pjb.cgi")
					? new File(root, "pjb.cgi/" + String.valueOf(form.get("function")).replace(':', '-'))
					: new File(root, URLDecoder.decode(path, "UTF-8"));
			if (!session) {
				reply(out, "302 Found", "Location: /login.cgi\r\n", "text/plain", new byte[0]);
			} else if (f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
				reply(out, "200 OK", "", f.getName().endsWith(".html") ? "text/html" : "text/plain", Files.readAllBytes(f.toPath()));
			} else {
				reply(out, "404 Not Found", "", "text/plain", new byte[0]);
			}
		} catch (IOException e) {
			// an idle connection (the program's reachability probe) or a dropped one
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private static void reply(OutputStream out, String status, String headers, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Type: " + type + "; charset=UTF-8\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String text(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
