/*
 * Stand-in for a whois server (a host on the Internet, not rebuilt): answers the whois protocol (one query
 * line in, the reply text out, then close) on loopback from its own table, standin/whois.txt: records
 * separated by blank lines, each found by its "key:" line (an address or a name) or by an address inside
 * its "range:" line. Port from -Dstandin.whois.port (default 4343).
 * Start: java -cp ... standin.whois.WhoisStandIn   then point WhoisClient at it with
 * -Dwhois.server=127.0.0.1 -Dwhois.port=4343
 */
package standin.whois;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WhoisStandIn {
	private final List<String> records = new ArrayList<String>();
	private final ServerSocket socket;

	public WhoisStandIn(int port) throws IOException {
		try (InputStream in = WhoisStandIn.class.getResourceAsStream("/standin/whois.txt")) {
			for (String record : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n\\s*\n")) {
				if (!record.trim().isEmpty()) {
					records.add(record.trim());
				}
			}
		}
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		WhoisStandIn server = new WhoisStandIn(Integer.getInteger("standin.whois.port", 4343));
		System.out.println("Whois stand-in on 127.0.0.1:" + server.getPort());
		server.serve();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void serve() throws IOException {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept()) {
				String query = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				PrintStream out = new PrintStream(s.getOutputStream(), true, "UTF-8");
				out.print(answer(query == null ? "" : query.trim()));
				out.flush();
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	public void close() throws IOException {
		socket.close();
	}

	String answer(String query) {
		StringBuilder sb = new StringBuilder();
		for (String record : records) {
			if (matches(record, query)) {
				sb.append(record).append("\n\n");
			}
		}
		return sb.length() > 0 ? sb.toString() : "No match for \"" + query + "\".\n";
	}

	private static boolean matches(String record, String query) {
		for (String line : record.split("\n")) {
			String[] kv = line.split(":", 2);
			if (kv.length < 2) {
				continue;
			}
			String key = kv[0].trim(), value = kv[1].trim();
			if (key.equals("key") && value.equalsIgnoreCase(query)) {
				return true;
			}
			if (key.equals("range") && inRange(value, query)) {
				return true;
			}
		}
		return false;
	}

	private static boolean inRange(String range, String address) {
		String[] ends = range.split("-");
		long a = toLong(address);
		return ends.length == 2 && a >= 0 && toLong(ends[0].trim()) <= a && a <= toLong(ends[1].trim());
	}

	private static long toLong(String address) {
		String[] parts = address.split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		long v = 0;
		for (String p : parts) {
			try {
				v = v * 256 + Integer.parseInt(p);
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return v;
	}
}
