package com.cisco.launcher;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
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
		String base = "http://127.0.0.1:" + server.getPort() + "/";
		assertEquals("launcher.version=1.5\n", read(base + "version.prop"));
		// the running config is asked for as a command and answered from the config file
		assertEquals("hostname demo\n", read(base + "exec/write%20term"));
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes());
		}
	}
}
