/*
 * Minimal whois client that opens a TCP connection to a server, sends the query as one line and
 * returns every reply line joined into one string. Connection and read failures come back as error
 * text inside that string rather than as exceptions. The default server, the port and the timeout
 * can be set through system properties.
 */
package com.cisco.netdiag.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class WhoisClient {
	/**
	 * The first entry, which lookup uses, comes from the whois.server property when it is set.
	 * CommandWindow lists every entry in its provider box.
	 */
	public static String[] SERVERS = {System.getProperty("whois.server", "whois.geektools.com"), "whois.arin.net", "whois.networksolutions.com", "whois.internic.net", "whois.nic.af", "whois.ripe.net", "whois.apnic.net", "whois.amnic.net", "whois.nic.gov", "whois.nic.ad.jp", "whois.nic.mx", "whois.nic.us"};
	
	public String lookup(String host) {
		return queryServer(host, SERVERS[0]);
	}
	
	public String queryServer(String host, String server) {
		String result = "";
		// Port from the whois.port property, 43 by default.
		int port = Integer.getInteger("whois.port", 43);
		try {
			result = query(server, port, host);
			// An empty reply is replaced by a fixed explanatory message.
			if(result == "") {
				result = "No data available, most likely a spoofed address.";
			}
		} catch (Exception ex) {
			System.err.println("Whois: " + ex);
			
		}
		return result;
	}

	public String query(String server, int port, String query) {
		String curline;
		String output = "";
		PrintStream toServer = null;
		BufferedReader fromServer = null;
		try {
			// The same value, 30000 ms by default, limits both the connect and each blocking read.
			int timeout = Integer.getInteger("whois.timeout", 30000);
			Socket s = new Socket();
			s.connect(new InetSocketAddress(server, port), timeout);
			s.setSoTimeout(timeout);
			toServer = new PrintStream(s.getOutputStream());
			fromServer = new BufferedReader(
					new InputStreamReader(s.getInputStream()));
			output = "";
			toServer.println(query);
			System.out.println("[" + server + ":" + port + "]");
			// Reads until the server closes the connection, keeping each line with a trailing
			// newline.
			while ((curline = fromServer.readLine()) != null) {
				output += curline + "\n";
			}
		} catch (UnknownHostException e) {
			System.err.println("Whois: unknown server: " + server);
			// The error is appended to the returned text, so the caller shows it like a normal
			// reply.
			output += "Error: Unknown server: " + server;
		} catch (IOException e) {
			System.err.println("Whois: " + e);
			output += "Error: Not able to connect to whois server: " + e.getMessage();
		} finally {
			if(toServer != null) {
				toServer.close();
			}
			if(fromServer != null) {
				try {
					fromServer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}
	public static void main(String[] args){
		WhoisClient c = new WhoisClient();
		String result = c.lookup("203.0.113.10");
		System.out.println(result);
	}
	
}
