package com.cisco.pdm.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.timezone.BrowseHistory;

/**
 * The Tools and Help items of the newer main window on the offline start (the demo device
 * folder): each opens its dialog, Back returns to a page of the Configuration view and the
 * Startup Wizard reaches its summary, each page's wait dialog gone.
 */
public class MainMenuBarTest {

	@Test
	public void toolsAndHelpItemsOpenTheirDialogs() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);

		// Home's More Licenses link opens Activation Key, which reads the key under the shared wait
		// dialog shown non-modal; Upgrade Software from Local Computer then still shows its dialog,
		// and Browse Flash lists disk0:'s files.
		SwingUtilities.invokeLater(() -> BrowseHistory.visit("Context!Configuration!Device Management!Licensing!Activation Key"));
		Thread.sleep(3000);
		menu("Tools", "Upgrade Software from Local Computer...");
		Window upgrade = waitWindow("Upgrade Software");
		assertNotNull("upgrade dialog", upgrade);
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(upgrade))
				if (c instanceof AbstractButton && "Browse Flash...".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Window flash = waitWindow("Browse Flash");
		assertNotNull("browse flash", flash);
		List<String> files = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(flash))
				if (c instanceof javax.swing.JTable)
					for (int r = 0; r < ((javax.swing.JTable) c).getRowCount(); r++)
						files.add(String.valueOf(((javax.swing.JTable) c).getValueAt(r, 0)));
		});
		assertTrue(files.toString(), files.contains("asdm-713.bin"));
		clickIn("Browse Flash", "Cancel");
		clickIn("Upgrade Software", "Close");

		// Backup and Restore are on for the demo device (strong encryption licensed) and open.
		assertTrue("backup enabled", item("Tools", "Backup Configurations").isEnabled());
		assertTrue("restore enabled", item("Tools", "Restore Configurations").isEnabled());
		menu("Tools", "Backup Configurations");
		assertNotNull("backup dialog", waitWindow("Backup Configurations"));
		// the device is in single context mode: Backup with no file gets the file's own check
		clickIn("Backup Configurations", "Backup");
		Window error = waitWindow("Error");
		assertNotNull("backup message", error);
		List<String> message = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(error))
				if (c instanceof JLabel)
					message.add(((JLabel) c).getText());
		});
		assertTrue(message.toString(), message.contains("<html>Local PC file path cannot be blank.</html>"));
		clickIn("Error", "OK");
		clickIn("Backup Configurations", "Close");
		menu("Tools", "Restore Configurations");
		assertNotNull("restore dialog", waitWindow("Restore Configurations"));
		clickIn("Restore Configurations", "Close");

		// Packet Tracer opens on the named interfaces (the tooltip of the selected one is looked
		// up among them).
		menu("Tools", "Packet Tracer...");
		Window tracer = waitWindow("Acme ASDM Packet Tracer");
		assertNotNull("packet tracer", tracer);
		AtomicReference<Integer> count = new AtomicReference<Integer>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(tracer))
				if (c instanceof JComboBox && count.get() == null)
					count.set(((JComboBox<?>) c).getItemCount());
		});
		assertEquals(Integer.valueOf(3), count.get());
		// a trace typed in: the folder answers it, the dialog lists its phases and the result
		SwingUtilities.invokeAndWait(() -> {
			List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
			List<javax.swing.text.JTextComponent> fields = new ArrayList<javax.swing.text.JTextComponent>();
			for (Component c : components(tracer))
				if (c instanceof JComboBox && c.isShowing())
					combos.add((JComboBox<?>) c);
				else if (c instanceof javax.swing.text.JTextComponent && c.isShowing() && !(c.getParent() instanceof JComboBox))
					fields.add((javax.swing.text.JTextComponent) c);
			for (int i = 0; i < combos.get(0).getItemCount(); i++)
				if ("inside".equals(String.valueOf(combos.get(0).getItemAt(i))))
					combos.get(0).setSelectedIndex(i);
			fields.get(0).setText("10.1.1.10");
			fields.get(1).setText("192.0.2.20");
			combos.get(3).setSelectedItem("1025");
			combos.get(4).setSelectedItem("80");
		});
		clickIn("Acme ASDM Packet Tracer", "Start");
		AtomicReference<String> result = new AtomicReference<String>();
		for (int i = 0; i < 120 && result.get() == null; i++) {
			if (waitWindow("Preview CLI Commands", 1) != null)
				clickIn("Preview CLI Commands", "Send");
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : components(tracer))
					if (c instanceof javax.swing.JTable)
						for (int r = 0; r < ((javax.swing.JTable) c).getRowCount(); r++)
							if (String.valueOf(((javax.swing.JTable) c).getValueAt(r, 1)).startsWith("RESULT"))
								result.set(String.valueOf(((javax.swing.JTable) c).getValueAt(r, 1)));
			});
			Thread.sleep(500);
		}
		assertEquals("RESULT - The packet is allowed.", result.get());
		SwingUtilities.invokeAndWait(() -> tracer.setVisible(false));

		// About shows the program's version.
		menu("Help", "About Acme ASDM");
		Window about = waitWindow("About Cisco ASDM 7.1 for ASA");
		assertNotNull("about dialog", about);
		List<String> labels = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(about))
				if (c instanceof JLabel)
					labels.add(((JLabel) c).getText());
		});
		assertEquals("7.1(3)", labels.get(labels.indexOf("ASDM Version:") + 1));
		clickIn("About Cisco ASDM 7.1 for ASA", "Close");

		// Configuration > Firewall tab, Home, Back: the tab's page comes back, no broken link.
		click("Configuration");
		Thread.sleep(3000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(MainFrameController.getMainFrame()))
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Firewall") >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Firewall"));
		});
		Thread.sleep(2000);
		String firewallPage = MainFrameController.getInstance().getPagePath();
		click("Home");
		Thread.sleep(1500);
		click("Back");
		Thread.sleep(2000);
		assertNull("no Page not found", waitWindow("Error", 10));
		assertEquals(firewallPage, MainFrameController.getInstance().getPagePath());

		// The Startup Wizard runs to its summary (its address translation page is registered with
		// its panel), which lists each named interface with its address.
		menu("Wizards", "Startup Wizard...");
		Window wizard = waitWindow("Startup Wizard");
		assertNotNull("startup wizard", wizard);
		AtomicReference<String> summary = new AtomicReference<String>();
		for (int i = 0; i < 20 && summary.get() == null; i++) {
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : components(wizard))
					if (c instanceof javax.swing.JTextArea && c.isShowing() && ((javax.swing.JTextArea) c).getText().startsWith("Host Name:"))
						summary.set(((javax.swing.JTextArea) c).getText());
			});
			if (summary.get() == null) {
				// the page's wait dialog (the interface page's "Please wait while wizard is
				// loading...") goes once the page has loaded
				for (int w = 0; w < 50 && waitWindow("Status", 1) != null; w++)
					Thread.sleep(100);
				assertNull("wait dialog", waitWindow("Status", 1));
				SwingUtilities.invokeLater(() -> {
					for (Component c : components(wizard))
						if (c instanceof AbstractButton && c.isShowing() && "Next >".equals(((AbstractButton) c).getText()))
							((AbstractButton) c).doClick();
				});
				Thread.sleep(1500);
			}
		}
		assertNotNull("summary", summary.get());
		assertTrue(summary.get(), summary.get().contains("inside (GigabitEthernet0/1), 10.1.1.1"));
	}

	private static JMenuItem item(String menu, String text) throws Exception {
		AtomicReference<JMenuItem> found = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = (JFrame) MainFrameController.getMainFrame();
			for (Component m : frame.getJMenuBar().getComponents())
				if (m instanceof JMenu && menu.equals(((JMenu) m).getText()))
					for (Component i : ((JMenu) m).getMenuComponents())
						if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
							found.set((JMenuItem) i);
		});
		assertNotNull(menu + " > " + text, found.get());
		return found.get();
	}

	/** Clicks the menu item as an event of its own (its dialog is modal). */
	private static void menu(String menu, String text) throws Exception {
		JMenuItem item = item(menu, text);
		for (int i = 0; i < 300 && !item.isEnabled(); i++) // items are enabled once the load has ended
			Thread.sleep(100);
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	private static void click(String text) {
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(MainFrameController.getMainFrame()))
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
	}

	private static void clickIn(String title, String text) throws Exception {
		Window w = waitWindow(title);
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(w))
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		for (int i = 0; i < 50 && w.isShowing(); i++)
			Thread.sleep(100);
	}

	private static Window waitWindow(String title) throws InterruptedException {
		return waitWindow(title, 100);
	}

	private static Window waitWindow(String title, int tries) throws InterruptedException {
		for (int i = 0; i < tries; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
						: w instanceof Frame ? ((Frame) w).getTitle() : null))
					return w;
			Thread.sleep(100);
		}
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
