/*
 * Starts a local device server from DeviceStandIn on a free port, makes the JVM's SSL trust store
 * the file handed to that server, and launches the application against it with a user name and
 * password. The test then waits for the configuration to load and drives Tools > File Management:
 * New Directory in the main dialog, then New on the flash side of the file-transfer browser. Each
 * path must end in an Error message whose text, stripped of HTML, equals the device's reply.
 * Clicks that open modal dialogs run through invokeLater, and every lookup polls until its window
 * or field shows.
 */
package com.cisco.pdm.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.cisco.pdm.PdmAppJ2Launcher;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.swing.JideSplitButton;

import standin.device.DeviceStandIn;

/**
 * Tools > File Management on the device (here the stand-in, which answers a file command it does
 * not know with its error line): New Directory, and New on the flash side of File Transfer, run
 * mkdir on the device, wait for it and show the device's reply.
 */
public class FileManagementTest {

	/**
	 * Compared with the Error message's label after message strips its HTML tags and trims it.
	 */
	private static final String REPLY = "ERROR:   Invalid input detected at '^' marker.";

	@Test
	public void newDirectoryShowsTheDevicesReply() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		// Port 0 lets the server pick a free port, which getPort reports for the address given to
		// the launcher.
		settings.setProperty("port", "0");
		File trust = File.createTempFile("standin", ".p12");
		settings.setProperty("truststore", trust.getPath());
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		// Pointing the JVM's trust store at the same file means the application's SSL connections
		// are checked against that file.
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try {
			PdmAppJ2Launcher.main(new String[] { "127.0.0.1:" + device.getPort(), "-username", "admin", "-password", "admin" });
			// Waits up to 600 × 100 ms = 60 s for the controller, the device model and the end of
			// configuration loading.
			for (int i = 0; i < 600 && (MainFrameController.getInstance() == null || MainFrameController.currentDevice() == null
					|| MainFrameController.getInstance().configBusy); i++)
				Thread.sleep(100);
			Thread.sleep(2000);

			menu("Tools", "File Management...");
			Window files = waitWindow("File Management");
			assertNotNull("file management", files);
			click(files, "New Directory...");
			Window name = waitWindow("New Directory");
			JTextComponent field = waitField(name);
			SwingUtilities.invokeAndWait(() -> field.setText("logs"));
			click(name, "OK");
			assertEquals(REPLY, message("Error"));
			click(waitWindow("Error"), "OK");

			// File Transfer > Between Local PC and Flash..., New on the flash side
			SwingUtilities.invokeLater(() -> {
				// The first showing JIDE split button holds the transfer choices; its menu item is
				// clicked inside invokeLater because it opens a modal dialog.
				for (Component i : find(files, JideSplitButton.class).getMenuComponents())
					if (i instanceof JMenuItem && ((JMenuItem) i).getText().startsWith("Between Local PC"))
						((JMenuItem) i).doClick();
			});
			Window transfer = waitWindow("File Transfer");
			assertNotNull("file transfer", transfer);
			FileBrowserPanel browser = find(transfer, FileBrowserPanel.class);
			// Waits up to 10 s for the disk tree to list at least two rows, so that row 0 can be
			// selected before New is pressed.
			for (int i = 0; i < 100 && browser.diskList.getRowCount() < 2; i++) // the flash is read
				Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> browser.diskList.setSelectionRow(0));
			SwingUtilities.invokeLater(() -> browser.diskNewButton.doClick());
			Window name2 = waitWindow("New Directory");
			JTextComponent field2 = waitField(name2);
			SwingUtilities.invokeAndWait(() -> field2.setText("logs"));
			click(name2, "OK");
			assertEquals(REPLY, message("Error"));
		} finally {
			// Stopped in finally so the server's port is released even when an assertion fails;
			// the application window stays open.
			device.stop();
		}
	}

	/** The text of the message window of that title, once it shows. */
	private static String message(String title) throws Exception {
		Window w = waitWindow(title);
		assertNotNull(title, w);
		AtomicReference<String> text = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> {
			// Takes the first label whose text begins with "<html>" and removes every tag, so
			// "<html>ERROR: x</html>" becomes "ERROR: x".
			for (Component c : components(w))
				if (c instanceof JLabel && text.get() == null && String.valueOf(((JLabel) c).getText()).startsWith("<html>"))
					text.set(((JLabel) c).getText().replaceAll("<[^>]*>", "").trim());
		});
		return text.get();
	}

	/** Clicks the menu item as an event of its own (its dialog is modal). */
	private static void menu(String menu, String text) throws Exception {
		AtomicReference<JMenuItem> found = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			// Looks only at direct items of top-level menus, so an item inside a submenu is never
			// found.
			for (Component m : ((JFrame) MainFrameController.getMainFrame()).getJMenuBar().getComponents())
				if (m instanceof JMenu && menu.equals(((JMenu) m).getText()))
					for (Component i : ((JMenu) m).getMenuComponents())
						if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
							found.set((JMenuItem) i);
		});
		assertNotNull(menu + " > " + text, found.get());
		// Waits up to 30 s for the item to become enabled before clicking it.
		for (int i = 0; i < 300 && !found.get().isEnabled(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeLater(() -> found.get().doClick());
	}

	private static void click(Window w, String text) throws Exception {
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(w))
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		Thread.sleep(500);
	}

	private static Window waitWindow(String title) throws InterruptedException {
		// Matches dialog or frame titles exactly, polling every 100 ms for up to 300 tries (30 s)
		// before returning null.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
						: w instanceof Frame ? ((Frame) w).getTitle() : null))
					return w;
			Thread.sleep(100);
		}
		return null;
	}

	/** The dialog's text field, once it shows. */
	private static JTextComponent waitField(Window w) throws InterruptedException {
		// Polls up to 10 s because the dialog's field may show after the window does.
		for (int i = 0; i < 100 && find(w, JTextComponent.class) == null; i++)
			Thread.sleep(100);
		return find(w, JTextComponent.class);
	}

	private static <T> T find(Component root, Class<T> type) {
		// Returns the first showing instance in depth-first order, or null when none shows.
		for (Component c : components(root))
			if (type.isInstance(c) && c.isShowing())
				return type.cast(c);
		return null;
	}

	private static List<Component> components(Component root) {
		List<Component> all = new ArrayList<Component>();
		collect(root, all);
		return all;
	}

	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}
}
