/*
 * Turns an HTTP request line into a lookup key under "//ips//", reads that entry from the server,
 * and replies with its contents, or with 20 zero bytes when the entry is missing.
 */
package com.cisco.launcher;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.StringTokenizer;

class HttpRequestHandler {
	AsdmHttpServer server;
	public static final String hostSupportInfoCommand = "getHostSupportInfo";
	public static final String eventStatsCommand = "getEventStoreStatistics";
	public static final String eventsKeyword = "events";
	public static final String ipsKeyword = "ips";
	public static final String protectedKeyword = "protected";

	public HttpRequestHandler(AsdmHttpServer server) {
		this.server = server;
	}

	public void handle(String first, Socket client, BufferedReader ss) {
		String name = parseRequestPath(first, ss);

		byte[] contents = server.readFile(name);

		if (null != contents) {
			AsdmHttpServer.sendResponse(client, name, contents, true);
		}
		else {
			LauncherUtils.logError("Httpd: no such entry " + name);
			AsdmHttpServer.sendResponse(client, name, new byte[20], true);
		}
	}

	private String parseRequestPath(String first, BufferedReader ss) {
		// string will either be "GET xxx.yyy HTTP/1.0" or "GET xxx.yyy"
		StringTokenizer tokens = new StringTokenizer(first);

		if (tokens.countTokens() >= 2) {
			tokens.nextToken(); // method
			String path = tokens.nextToken(); // path
			// The name is whatever follows the first '=' in the path. With no '=', indexOf returns
			// -1, so the substring starts at 0 and keeps the whole path.
			first = path.substring(path.indexOf('=') + 1, path.length());
		}

		// For example, "GET /x?c=getHostSupportInfo HTTP/1.0" gives "//ips//getHostSupportInfo",
		// and any name containing "events" maps to the statistics command.
		if (first.indexOf(hostSupportInfoCommand) != -1) {
			first = hostSupportInfoCommand;
		}
		else if (first.indexOf(eventsKeyword) != -1) {
			first = eventStatsCommand;
		}

		return "//ips//" + first;
	}
}
