/*
 * Drives LoginWindow end to end in two ways: against DeviceStandIn over HTTPS with a typed
 * address, user and password, and in demo mode against a copy of the demo folder. In each case the
 * class named by the dynApplet property, Probe, must be started from the archive. Probe records
 * its arguments and releases a latch that the test waits on. The latch, the arguments and
 * LoginWindow's static connected flag are shared state, reset before each test.
 */
package com.cisco.launcher;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.Authenticator;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

import com.cisco.nm.dice.loader.SgzApplet;

import standin.device.DeviceStandIn;
import standin.device.SgzPacker;

public class LoginWindowTest {
	/**
	 * Recreated before each test, since a latch counts down only once.
	 */
	static CountDownLatch started;
	/**
	 * Volatile because start runs on another thread than the one asserting.
	 */
	static volatile List<String> startArgs;

	public static class Probe extends SgzApplet {
		public void start(String[] args) {
			startArgs = Arrays.asList(args);
			// The arguments are stored before the count down, so the waiting test sees them once
			// await returns.
			started.countDown();
		}
	}

	@Before
	public void reset() {
		started = new CountDownLatch(1);
		// connected is static, so a true left by an earlier test would let the later assertion
		// pass on its own.
		LoginWindow.connected = false;
	}

	@Test
	public void logsInToTheDeviceAndStartsTheAppletFromItsArchive() throws Exception {
		logIn("admin");
	}

	@Test
	public void logsInWithAPasswordTooLongForOneEncodedLine() throws Exception {
		// user:password over 57 bytes, whose Basic header must still be one line
		logIn("a-pass-phrase-long-enough-to-fill-more-than-one-encoded-line");
	}

	private void logIn(String password) throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		// The device accepts this password, and the same one is typed into the window below.
		settings.setProperty("password", password);
		settings.setProperty("classes", "target/test-classes");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		// The archive started after login is told to run Probe.
		System.setProperty("dynApplet", Probe.class.getName());
		// the login banner is shown in a dialog: close it as a user would
		Timer closer = new Timer(200, e -> {
			// Runs every 200 ms on the event thread and disposes only a showing dialog titled
			// Login Banner.
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Login Banner".equals(((JDialog) w).getTitle())) {
					w.dispose();
				}
			}
		});
		// Keeps firing until it is stopped in finally, so a banner shown at any point of the login
		// is closed.
		closer.start();
		try {
			LoginWindow.initDirectories();
			// Assigned after initDirectories, so these target paths are the ones used.
			LoginWindow.cacheDir = "target/launcher-cache";
			LoginWindow.deviceInfoFile = "target/launcher-data/deviceinfo.conf";
			LoginWindow.startUi();
			LoginWindow window = new LoginWindow();
			SgzApplet.setProgressReceiver(window);
			LoginWindow.authenticator = new LoginAuthenticator(null, window);
			// Made the JVM default, so URL connections that need credentials ask this
			// authenticator.
			Authenticator.setDefault(LoginWindow.authenticator);
			// Fills the fields and fires OK on the event thread, as a user's click would.
			SwingUtilities.invokeAndWait(() -> {
				window.addressBox.editor.setItem("127.0.0.1:" + device.getPort());
				window.usernameField.setText("admin");
				window.passwordField.setText(password);
				window.actionPerformed(new ActionEvent(window.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
			});
			// Allows up to 60 s for the download and start, and the codebase must be the device's
			// admin path on the same port.
			assertTrue(started.await(60, TimeUnit.SECONDS));
			assertTrue(LoginWindow.connected);
			assertTrue(startArgs.toString(), startArgs.contains("-codebase=https://127.0.0.1:" + device.getPort() + "/admin/"));
			assertTrue(startArgs.toString(), startArgs.contains("-username=admin"));
			window.dispose();
		} finally {
			closer.stop();
			System.clearProperty("dynApplet");
			device.stop();
		}
	}

	@Test
	public void demoModeServesTheDemoDeviceOnLoopbackAndStartsTheAppletFromItsArchive() throws Exception {
		// the shipped demo device, with the application archive a demo image brings beside it
		Path from = Paths.get("demo/9.1/Single_Routed"), to = Paths.get("target/demo/9.1/Single_Routed");
		try (Stream<Path> files = Files.walk(from)) {
			// The cast lets for-each walk the stream. The relative path is resolved as a string,
			// so the copy keeps the same tree under the target folder.
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(t);
				else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The compiled test classes, Probe among them, are packed as pdm.sgz into the copy's admin
		// folder.
		Files.write(to.resolve("admin/pdm.sgz"), SgzPacker.pack(new File("target/test-classes")));
		System.setProperty("dynApplet", Probe.class.getName());
		LoginWindow.initDirectories();
		// Demo mode reads the device from this copied folder.
		LoginWindow.demoDir = "target/demo";
		LoginWindow.cacheDir = "target/launcher-cache";
		LoginWindow.deviceInfoFile = "target/launcher-data/deviceinfo.conf";
		LoginWindow.startUi();
		LoginWindow window = new LoginWindow();
		SgzApplet.setProgressReceiver(window);
		LoginWindow.authenticator = new LoginAuthenticator(null, window);
		Authenticator.setDefault(LoginWindow.authenticator);
		SwingUtilities.invokeAndWait(() -> {
			// The options are made visible before OK is fired; the applet is expected to get
			// demoMode=true and an http codebase on localhost.
			window.setOptionsVisible(true);
			window.actionPerformed(new ActionEvent(window.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
		});
		assertTrue(started.await(60, TimeUnit.SECONDS));
		assertTrue(LoginWindow.connected);
		assertTrue(startArgs.toString(), startArgs.contains("-demoMode=true"));
		assertTrue(startArgs.toString(), startArgs.stream().anyMatch(a -> a.startsWith("-codebase=http://localhost:")));
		window.dispose();
	}
}
