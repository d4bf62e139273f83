/*
 * Runs DebugCommandServer.main on a daemon thread, passing the port through the debug.port system
 * property. It connects to that port over loopback as an agent would and reads the first six bytes
 * the server sends. Those bytes must equal the expected frame exactly.
 */
package com.cisco.pdm.rest.syslog.testserver;

import static org.junit.Assert.assertArrayEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class DebugCommandServerTest {

	@Test
	public void connectedAgentIsSentTheNamedDebugCommand() throws Exception {
		System.setProperty("debug.port", "18113");
		Thread server = new Thread(() -> {
			try {
				DebugCommandServer.main(new String[] { "enable-error" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		Socket agent = null;
		// Retries every 100 ms while the server starts; the 51st refused attempt rethrows its
		// ConnectException.
		for (int i = 0; agent == null; i++) {
			try {
				agent = new Socket(InetAddress.getLoopbackAddress(), 18113);
			} catch (java.net.ConnectException e) {
				if (i == 50) throw e;
				Thread.sleep(100);
			}
		}
		try {
			// A 10 s read timeout stops readFully from blocking forever if the frame never
			// arrives.
			agent.setSoTimeout(10000);
			byte[] frame = new byte[6];
			new DataInputStream(agent.getInputStream()).readFully(frame);
			// message type, the frame length as an int, then the command (enable-error)
			assertArrayEquals(new byte[] { 0x10, 0, 0, 0, 6, 3 }, frame);
		} finally {
			agent.close();
		}
	}
}
