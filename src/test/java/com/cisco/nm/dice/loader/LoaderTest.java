/*
 * Starts DeviceStandIn serving the compiled test classes over HTTPS. Loader.main is then called
 * with a codebase on that device, pdm.sgz as the archive and Probe as the applet. The test waits
 * until Probe.start has recorded the arguments it was passed.
 */
package com.cisco.nm.dice.loader;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.device.DeviceStandIn;

public class LoaderTest {
	/**
	 * Made once for the class, so it serves a single count down, which is this class's one test.
	 */
	static final CountDownLatch started = new CountDownLatch(1);
	static volatile List<String> startArgs;

	public static class Probe extends SgzApplet {
		public void start(String[] args) {
			startArgs = Arrays.asList(args);
			started.countDown();
		}
	}

	@Test
	public void fetchesTheSignedArchiveFromTheDeviceAndStartsTheNamedApplet() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("classes", "target/test-classes");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try {
			// Progress updates are received and ignored.
			Loader.progressReceiver = (status, percent, msg) -> { };
			Loader.main(new String[] {"-codebase=https://127.0.0.1:" + device.getPort() + "/admin/",
					"-dynApplet=" + Probe.class.getName(), "-dynArchives=pdm.sgz", "-appMode=true",
					"-username=admin", "-password=admin"});
			assertTrue(started.await(60, TimeUnit.SECONDS));
			// The username given to Loader.main must reach the applet's arguments.
			assertTrue(startArgs.toString(), startArgs.contains("-username=admin"));
		} finally {
			device.stop();
		}
	}
}
