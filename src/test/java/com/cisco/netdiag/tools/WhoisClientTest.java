package com.cisco.netdiag.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class WhoisClientTest {

	@Test
	public void queryReturnsTheServersLinesAndAnErrorWhenNoneListens() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			Thread answer = new Thread(() -> {
				try (Socket s = server.accept()) {
					String name = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					PrintStream out = new PrintStream(s.getOutputStream());
					out.println("Domain: " + name);
					out.println("Registrar: test");
					out.flush();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();
			String reply = new WhoisClient().query("127.0.0.1", server.getLocalPort(), "example.test");
			answer.join();
			assertEquals("Domain: example.test\nRegistrar: test\n", reply);
		}
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		assertTrue(new WhoisClient().query("127.0.0.1", closed, "x").startsWith("Error: Not able to connect"));
	}
}
