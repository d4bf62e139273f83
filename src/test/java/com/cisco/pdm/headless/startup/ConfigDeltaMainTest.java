/*
 * Runs ConfigDeltaMain on two copies of the demo folder, the second with its configuration edited,
 * and checks the CLI it prints after "Delta Cli:". The command must add the new object and access
 * rule and remove the dropped one, without repeating unchanged objects. copyDemo also seeds the
 * folders that the two REST agent test classes start from.
 */
package com.cisco.pdm.headless.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigDeltaMainTest {
	/**
	 * A per-test rule, so each test gets fresh first and second folders.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The source path is relative, so tests must run from the project root; there, listFiles would
	 * return null and the loop would throw. Only plain files are copied, and Files.copy fails if a
	 * target file already exists, so each target must be new.
	 */
	static void copyDemo(File to) throws Exception {
		to.mkdirs();
		for (File f : new File("demo/9.1/Single_Routed").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath());
			}
		}
	}

	@Test
	public void printsTheCliThatAddsTheSecondFolderObjectAndRules() throws Exception {
		File first = new File(tmp.getRoot(), "first");
		File second = new File(tmp.getRoot(), "second");
		copyDemo(first);
		copyDemo(second);
		Path config = Paths.get(second.getPath(), "config");
		// Three edits to the second copy: a db-server object before the web service, removal of
		// the outside echo-reply rule, and a udp domain rule after the inside-net rule. A replace
		// whose text is missing changes nothing, and the matching assertion then fails.
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
				.replace("object service web\n", "object network db-server\n host 10.1.1.50\nobject service web\n")
				.replace("access-list outside_access_in extended permit icmp any any echo-reply\n", "")
				.replace("access-list inside_access_in extended permit ip object inside-net any\n",
						"access-list inside_access_in extended permit ip object inside-net any\n"
								+ "access-list inside_access_in extended permit udp any any eq domain\n");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		// System.out is swapped for a buffer to capture what main prints. It is restored in
		// finally, so a failing main does not leave later tests writing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ConfigDeltaMain.main(new String[] {first.getPath(), second.getPath()});
		} finally {
			System.setOut(out);
		}
		String delta = printed.toString("UTF-8");
		// Only the text from "Delta Cli:" on is checked; if that marker were missing, indexOf
		// gives -1 and substring throws.
		delta = delta.substring(delta.indexOf("Delta Cli:"));
		assertTrue(delta, delta.contains("object network db-server\n host 10.1.1.50"));
		assertTrue(delta, delta.contains("access-list inside_access_in line 2 extended permit udp any any eq domain"));
		assertTrue(delta, delta.contains("no access-list outside_access_in line 2 extended permit icmp any any echo-reply"));
		// web-server is the same in both folders, so it must not appear in the delta.
		assertFalse(delta, delta.contains("object web-server"));
	}
}
