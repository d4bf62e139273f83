package com.cisco.pdm.support;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The local HTTP servers answer a POST whose body holds multi-byte characters while the client
 * keeps the connection open for the reply.
 */
public class HttpServerPostTest {

	/** Posts "name=café" (Content-Length in bytes) and returns the start of the reply. */
	private static String post(int port) throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		try {
			s.setSoTimeout(5000);
			byte[] body = "name=caf\u00e9".getBytes(StandardCharsets.UTF_8);
			OutputStream out = s.getOutputStream();
			out.write(("POST /x HTTP/1.0\r\nContent-Length: " + body.length + "\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(body);
			out.flush();
			InputStream in = s.getInputStream();
			byte[] buf = new byte[12];
			int n = in.read(buf);
			return new String(buf, 0, Math.max(n, 0), StandardCharsets.UTF_8);
		} finally {
			s.close();
		}
	}

	@Test
	public void postWithMultiByteBodyIsAnswered() throws Exception {
		HttpServer a = new HttpServer("/");
		com.cisco.pdm.cli.HttpServer b = new com.cisco.pdm.cli.HttpServer("/");
		try {
			assertTrue(post(a.getPort()).startsWith("HTTP/1.1 200"));
			assertTrue(post(b.getListenPort()).startsWith("HTTP/1.1 200"));
		} finally {
			a.shutdown();
			Method close = com.cisco.pdm.cli.HttpServer.class.getDeclaredMethod("closeServer");
			close.setAccessible(true);
			close.invoke(b);
		}
	}
}
