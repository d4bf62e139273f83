/*
 * Runs ScreenTestRunner.main with System.out captured and expects the output to end with the
 * green-light result line.
 */
package com.cisco.idscommon.data.setup.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ScreenTestRunnerTest {

	@Test
	public void shippedSetupFilePassesEveryLookup() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ScreenTestRunner.main(new String[0]);
		} finally {
			// The original stream is restored even if main throws, so later tests print normally.
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().endsWith("Test Result = [GREEN LIGHT]" + System.lineSeparator()));
	}
}
