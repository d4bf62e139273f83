/*
 * Serves a temporary root folder through AsdmHttpServer and reads it back over plain HTTP. The
 * tests fetch a file by its name, a command path answered from the config file, and the
 * asdm_handler stream twice in a row.
 */
package com.cisco.launcher;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

import org.junit.Test;

public class AsdmHttpServerTest {

	@Test
	public void demoDeviceAnswersFromItsFolder() throws Exception {
		File root = Files.createTempDirectory("content").toFile();
		root.deleteOnExit();
		Files.write(new File(root, "config").toPath(), "hostname demo\n".getBytes());
		Files.write(new File(root, "version.prop").toPath(), "launcher.version=1.5\n".getBytes());
		AsdmHttpServer server = new AsdmHttpServer();
		server.setRootDir(root.getPath());
		server.startServer();
		// Requests use the port the running server reports.
		String base = "http://127.0.0.1:" + server.getPort() + "/";
		assertEquals("launcher.version=1.5\n", read(base + "version.prop"));
		// the running config is asked for as a command and answered from the config file
		assertEquals("hostname demo\n", read(base + "exec/write%20term"));
	}

	@Test
	public void handlerStreamIsServedAgainOnANewRequest() throws Exception {
		File root = Files.createTempDirectory("content").toFile();
		root.deleteOnExit();
		Files.write(new File(root, "asdm_handler").toPath(), "TIMESTAMP|1286774725\r\n".getBytes());
		AsdmHttpServer server = new AsdmHttpServer();
		server.setRootDir(root.getPath());
		server.startServer();
		// the monitoring stream is opened again, as after a pause, and still answers
		for (int i = 0; i < 2; i++) {
			URLConnection c = new URL("http://127.0.0.1:" + server.getPort() + "/asdm_handler").openConnection();
			// With a 5000 ms read timeout, a stream that never answers fails the test instead of
			// hanging it.
			c.setReadTimeout(5000);
			// readLine drops the file's CRLF ending, so only the text is compared.
			assertEquals("TIMESTAMP|1286774725", new BufferedReader(new InputStreamReader(c.getInputStream())).readLine());
		}
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The whole body is read and decoded with the platform charset; try-with-resources
			// closes the stream.
			return new String(in.readAllBytes());
		}
	}
}
