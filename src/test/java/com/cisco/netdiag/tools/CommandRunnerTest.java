/*
 * Runs one ping of loopback through CommandRunner, which hands each output line to the callback.
 * The test waits up to five seconds for the summary line, then looks for a reply line.
 */
package com.cisco.netdiag.tools;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class CommandRunnerTest {

	@Test
	public void pingOfLoopbackStreamsItsReplies() throws Exception {
		// A copy-on-write list, because lines may be added from another thread while the loop
		// reads them.
		List<String> lines = new CopyOnWriteArrayList<String>();
		CommandRunner.getInstance().execute(new String[] {"ping", "-c", "1", "127.0.0.1"}, lines::add);
		long end = System.currentTimeMillis() + 5000;
		while (!String.join("\n", lines).contains("packets transmitted") && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("64 bytes from 127.0.0.1")));
	}
}
