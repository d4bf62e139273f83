package com.cisco.launcher;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.Authenticator;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import com.cisco.nm.dice.loader.SgzApplet;

import standin.device.DeviceStandIn;

public class LoginWindowTest {
	static final CountDownLatch started = new CountDownLatch(1);
	static volatile List<String> startArgs;

	public static class Probe extends SgzApplet {
		public void start(String[] args) {
			startArgs = Arrays.asList(args);
			started.countDown();
		}
	}

	@Test
	public void logsInToTheDeviceAndStartsTheAppletFromItsArchive() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("classes", "target/test-classes");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		System.setProperty("dynApplet", Probe.class.getName());
		// the login banner is shown in a dialog: close it as a user would
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Login Banner".equals(((JDialog) w).getTitle())) {
					w.dispose();
				}
			}
		});
		closer.start();
		try {
			LoginWindow.initDirectories();
			LoginWindow.cacheDir = "target/launcher-cache";
			LoginWindow.deviceInfoFile = "target/launcher-data/deviceinfo.conf";
			LoginWindow.startUi();
			LoginWindow window = new LoginWindow();
			SgzApplet.setProgressReceiver(window);
			LoginWindow.authenticator = new LoginAuthenticator(null, window);
			Authenticator.setDefault(LoginWindow.authenticator);
			SwingUtilities.invokeAndWait(() -> {
				window.addressBox.editor.setItem("127.0.0.1:" + device.getPort());
				window.usernameField.setText("admin");
				window.passwordField.setText("admin");
				window.actionPerformed(new ActionEvent(window.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
			});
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
}
