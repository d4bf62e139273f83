package com.cisco.pdm;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.Test;

import com.cisco.nm.dice.loader.Loader;

import standin.device.DeviceStandIn;

/**
 * The older generation's applet, started through the loader against the device stand-in. The loader runs in a
 * JVM of its own whose class path holds the loader but not the program, as the launcher's does: the applet's
 * classes come from the device's archive, so the applet gets the archive's context.
 */
public class PDMAppletTest {

	@Test
	public void opensTheMainWindowOnTheDevice() throws Exception {
		Path dir = Files.createTempDirectory("pdmapplet");
		DeviceStandIn device = startDevice();
		Process child = null;
		List<String> out = new ArrayList<String>();
		try {
			child = startChild(PDMAppletTest.class, dir, "https://127.0.0.1:" + device.getPort() + "/admin/",
					PDMApplet.class.getName());
			BufferedReader r = new BufferedReader(new InputStreamReader(child.getInputStream()));
			String shown = null;
			String loaded = null;
			for (String line; loaded == null && (line = r.readLine()) != null;) {
				out.add(line);
				shown = line.startsWith("SHOWN ") ? line.substring(6) : shown;
				loaded = line.startsWith("LOADED ") ? line : null;
			}
			// the title names the device's manager version and platform (show version), and its host
			assertTrue(String.join("\n", out), shown != null && shown.endsWith("5.1 for ASA - 127.0.0.1"));
			// once the config load ends, the window lists the interfaces the device's config names
			assertTrue(String.join("\n", out), loaded != null && loaded.contains("|dmz|"));
			// the home page's device information names the device (hostname and domain-name of its config)
			assertTrue(String.join("\n", out), loaded.contains("|fw1.example.test|"));
		} finally {
			if (child != null) {
				child.destroy();
			}
			device.stop();
		}
	}

	/** The device stand-in on the 7.1 folder, on a free port. */
	static DeviceStandIn startDevice() throws Exception {
		return startDevice("demo/7.1/Single_Routed");
	}

	/** Copies the 7.1 folder's files into the folder, for a stand-in with other or more answers. */
	static void copyDemo(Path folder) throws Exception {
		for (File f : new File("demo/7.1/Single_Routed").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), folder.resolve(f.getName()));
			}
		}
	}

	/** The device stand-in on the folder, on a free port. */
	static DeviceStandIn startDevice(String folder) throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("folder", folder);
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		return device;
	}

	/** Starts the class's main in a JVM whose class path holds the loader, that class and the jars, not the program. */
	static Process startChild(Class<?> main, Path dir, String... args) throws Exception {
		Path boot = dir.resolve("boot");
		copy(new File(Loader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath(), boot,
				"com/cisco/nm/dice/loader/", "unnamed/");
		copy(new File(main.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath(), boot,
				main.getName().replace('.', '/'), PDMAppletTest.class.getName().replace('.', '/')); // its openWindow
		StringBuilder cp = new StringBuilder(boot.toString());
		for (String e : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
				.split(File.pathSeparator)) {
			if (e.endsWith(".jar")) {
				cp.append(File.pathSeparator).append(e);
			}
		}
		List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				cp.toString(), "-Duser.home=" + dir, "-Djavax.net.ssl.trustStore="
				+ new File("target/test-truststore.p12").getAbsolutePath(), "-Djavax.net.ssl.trustStorePassword=standin",
				main.getName()));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	private static void copy(Path from, Path to, String... prefixes) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				String name = from.relativize(f).toString().replace(File.separatorChar, '/');
				for (String prefix : prefixes) {
					if (Files.isRegularFile(f) && name.startsWith(prefix)) {
						Files.createDirectories(to.resolve(name).getParent());
						Files.copy(f, to.resolve(name), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
	}

	/** The child JVM: opens the window and, once the config load is reported, prints the window's texts. */
	public static void main(String[] args) throws Exception {
		Frame shown = openWindow(args);
		if (shown != null) {
			System.out.println("LOADED " + texts(shown, new StringBuilder("|")));
			System.exit(0);
		}
		System.exit(1);
	}

	/** Answers the device's login as the launcher's login window does, starts the loader on the applet args[1] of
	 * the device args[0], prints the title of the first window shown and returns it once the config load is
	 * reported (null if it isn't). */
	static Frame openWindow(String[] args) throws Exception {
		Loader.progressReceiver = (status, percent, msg) -> { };
		Authenticator.setDefault(new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication("admin", "admin".toCharArray());
			}
		});
		Loader.main(new String[] {"-codebase=" + args[0], "-dynApplet=" + args[1], "-dynArchives=pdm.sgz",
				"-appMode=true", "-username=admin", "-password=admin"});
		Frame shown = null;
		for (int i = 0; i < 240; i++) {
			Thread.sleep(500);
			for (Frame f : Frame.getFrames()) {
				if (shown == null && f.isShowing()) {
					System.out.println("SHOWN " + f.getTitle());
					shown = f;
				}
			}
			String texts = shown == null ? "" : texts(shown, new StringBuilder("|")).toString();
			if (texts.contains("|Device configuration loaded successfully.|")) {
				return shown;
			}
		}
		return null;
	}

	/** The shown dialog, or null. */
	static Dialog shownDialog() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Dialog) {
				return (Dialog) w;
			}
		}
		return null;
	}

	/** The shown, enabled button with the label, label whose text holds the given part, or field with the text. */
	static <T extends Component> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && c.isShowing() && c.isEnabled() && (c instanceof Button ? ((Button) c).getLabel()
				.equals(text) : c instanceof Label ? ((Label) c).getText().contains(text) : ((TextField) c).getText().equals(text))) {
			return type.cast(c);
		}
		T found = null;
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			found = found != null ? found : find(k, type, text);
		}
		return found;
	}

	/** Clicks the button as the user does: its action event, on the event thread, after the dialog has settled. */
	static void press(Button b) throws Exception {
		if (b != null) {
			EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
			Thread.sleep(300);
		}
	}

	/** The labels and choice items of the window, shown or on hidden pages. */
	private static StringBuilder texts(Component c, StringBuilder b) {
		if (c instanceof Label) {
			b.append(((Label) c).getText()).append('|');
		}
		for (int i = 0; c instanceof Choice && i < ((Choice) c).getItemCount(); i++) {
			b.append(((Choice) c).getItem(i)).append('|');
		}
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			texts(k, b);
		}
		return b;
	}
}
