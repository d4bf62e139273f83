/*
 * Drives the Wizards menu of one main window, launched offline on a temporary copy of the demo
 * device folder and shared by every test in the class, so a test that leaves a dialog open or
 * changes pending can disturb later ones. Each test opens a wizard with open, steps its pages with
 * next, fills fields with set, dismisses messages with ok and reads the command preview through
 * finish. All component access runs on the Swing event thread, and every click goes through
 * invokeLater so that a modal dialog it opens cannot block the test thread. Sent commands are
 * checked either in the copy's output/cli_output.xml or by intercepting the device's store.
 */
package com.cisco.pdm.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;

/**
 * The Wizards menu of the offline window on a copy of the demo device: each wizard refuses a bad
 * or missing value on its page with a message, walks to Finish, and its preview holds the commands
 * of its input, sent to the folder's output.
 */
public class WizardsMenuTest {
	/**
	 * As a ClassRule the folder is created once before the class and deleted after all tests, so
	 * the copied device and its output persist from test to test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set once in openTheOfflineWindow and read by assertSent and by the intercepting
	 * FileDispatch.
	 */
	private static File folder;

	@BeforeClass
	public static void openTheOfflineWindow() throws Exception {
		// Working on a copy means that sent commands write their output beside the copy, never
		// into the demo folder.
		folder = tmp.newFolder("device");
		// Only top-level regular files are copied and subdirectories are skipped; listFiles
		// returns null when the demo folder is missing, which makes this loop throw.
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		PdmStandLauncher.main(new String[] { folder.getPath() });
		// Polls for up to 600 × 100 ms = 60 s until a device model exists and the controller is no
		// longer busy with its configuration; on timeout it carries on, and the first menu lookup
		// fails instead.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	/** The wizard stand-in: Next and Finish reach the pages' listener, so the peer page validates and Finish sends. */
	@Test
	public void siteToSiteRefusesAnEmptyPeerAndFinishSendsTheTunnel() throws Exception {
		// The title is the dialog the menu item opens; the remaining arguments are the menu labels
		// under Wizards.
		Window w = open("Site-to-site VPN Connection Setup Wizard", "VPN Wizards", "Site-to-site VPN Wizard...");
		next(w);
		next(w);
		// The second Next leaves the page with the peer address still empty, so an Error dialog
		// must appear; ok fails if none shows within 10 s.
		ok("Error");
		set(w, "Peer IP Address", "198.51.100.1");
		next(w);
		set(w, "Local Network", "10.1.1.0/24");
		set(w, "Remote Network", "192.0.2.0/24");
		next(w);
		set(w, "Pre-shared Key", "secret123");
		next(w);
		next(w);
		// Passing true sends the preview, so finish also waits for the wizard to close before the
		// output file is read.
		String preview = finish(w, true);
		assertTrue(preview, preview.contains("tunnel-group 198.51.100.1 type ipsec-l2l"));
		assertTrue(preview, preview.contains("crypto map outside_map 2 set  peer  198.51.100.1"));
		// The output file is written asynchronously after Send, so assertSent polls it instead of
		// reading it once.
		assertSent("access-list outside_cryptomap_1 line 1 extended permit ip 10.1.1.0 255.255.255.0 192.0.2.0 255.255.255.0");
	}

	/**
	 * IKEv1 remote access: the dynamic map takes the ten tunnel-mode transform sets (its set holds
	 * eleven), those the device lacks defined, joins the interface's map, and Finish is offered on
	 * the summary; exited after a cancelled preview, the wizard leaves nothing pending.
	 */
	@Test
	public void ipsecRemoteAccessFinishesWithTheTunnelTransformSetsAndAnExitLeavesNothing() throws Exception {
		Window w = open("VPN Wizard", "VPN Wizards", "IPsec (IKEv1) Remote Access VPN Wizard...");
		click(w, "Remote Access");
		next(w);
		next(w);
		set(w, "Pre-Shared Key", "rakey123");
		set(w, "#0", "RAGroup");
		next(w);
		next(w);
		next(w);
		click(w, "New ...");
		Window pool = waitWindow("Add IPv4 Pool");
		set(pool, "Name", "RAPool");
		set(pool, "Starting IP Address", "198.51.100.10");
		set(pool, "Ending IP Address", "198.51.100.500");
		// named is not thread-confined itself, so both the lookup and the selection run inside
		// invokeAndWait.
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) named(pool, "Subnet Mask")).setSelectedItem("255.255.255.0"));
		click(pool, "OK");
		ok("Error");
		set(pool, "Ending IP Address", "198.51.100.50");
		click(pool, "OK");
		next(w);
		set(w, "#0", "10.1.1.53");
		next(w);
		next(w);
		// Passing false cancels the preview, which leaves the wizard open for the Cancel and Exit
		// below.
		String preview = finish(w, false);
		// The trailing newline makes the check fail if any further transform set follows
		// ESP-AES-256-MD5 on the same line.
		assertTrue(preview, preview.contains("crypto dynamic-map SYSTEM_DEFAULT_CRYPTO_MAP 65535 set  ikev1 transform-set  ESP-DES-SHA ESP-DES-MD5 ESP-3DES-SHA ESP-3DES-MD5 ESP-AES-128-SHA ESP-AES-128-MD5 ESP-AES-192-SHA ESP-AES-192-MD5 ESP-AES-256-SHA ESP-AES-256-MD5\n"));
		assertTrue(preview, preview.contains("crypto map outside_map 65535 ipsec-isakmp dynamic SYSTEM_DEFAULT_CRYPTO_MAP"));
		assertFalse(preview, preview.contains("crypto map outside interface"));
		assertTrue(preview, preview.contains("ip local pool RAPool 198.51.100.10-198.51.100.50 mask 255.255.255.0"));
		assertTrue(preview, preview.contains("crypto ipsec ikev1 transform-set ESP-DES-SHA esp-des esp-sha-hmac\n"));
		click(w, "Cancel");
		click(waitWindow("Exit VPN Wizard?"), "Exit");
		// Runs after the exit confirmation, so the device model's delta shows whether the
		// cancelled wizard left any change behind.
		assertNothingPending();
	}

	/**
	 * Clientless SSL VPN with a new group policy: Finish reads the policy's inherited tunnel
	 * protocols; cancelled, its objects are dropped when the next wizard opens.
	 */
	@Test
	public void clientlessFinishesWithItsPolicyAndACancelLeavesNothing() throws Exception {
		Window w = open("SSL VPN Wizard", "VPN Wizards", "Clientless SSL VPN Wizard...");
		next(w);
		next(w);
		// As in the site-to-site test, the second Next leaves a required field empty and must
		// produce an Error dialog.
		ok("Error");
		set(w, "Connection Profile Name", "CLProfile");
		next(w);
		click(w, "Authenticate using the local user database");
		// Fills the user name and both password fields; the Add >> click that follows moves the
		// user into the list.
		user(w, "cluser");
		click(w, "Add >>");
		next(w);
		set(w, "#0", "CLPolicy");
		next(w);
		next(w);
		click(waitWindow("No Bookmark selected"), "OK");
		String preview = finish(w, false);
		// The eight-space indentation and the newlines must match the preview exactly, since
		// contains compares the text literally.
		assertTrue(preview, preview.contains("group-policy CLPolicy attributes\n        vpn-tunnel-protocol ssl-clientless\n"));
		assertTrue(preview, preview.contains("tunnel-group CLProfile general-attributes\n        default-group-policy CLPolicy\n"));
		click(w, "Cancel");
		click(waitWindow("Exit SSL VPN Wizard?"), "Exit");
		Window again = open("SSL VPN Wizard", "VPN Wizards", "Clientless SSL VPN Wizard...");
		// The order matters here: the check runs only after the wizard has been opened again, not
		// straight after Exit.
		assertNothingPending();
		// Closing the reopened wizard keeps later tests from starting with a dialog already
		// showing.
		click(again, "Cancel");
		click(waitWindow("Exit SSL VPN Wizard?"), "Exit");
	}

	/**
	 * Clientless SSL VPN: after the wizard made its own group policy, going back and naming a
	 * policy the device already holds is refused with a message, not reused.
	 */
	@Test
	public void clientlessRefusesAnExistingPolicyNameAfterGoingBack() throws Exception {
		Window w = open("SSL VPN Wizard", "VPN Wizards", "Clientless SSL VPN Wizard...");
		next(w);
		set(w, "Connection Profile Name", "GPProfile");
		next(w);
		click(w, "Authenticate using the local user database");
		next(w);
		set(w, "#0", "GPPolicy");
		next(w);
		click(w, "< Back");
		// Gives the earlier page time to show again, since set only writes to fields that are
		// showing.
		Thread.sleep(1500);
		set(w, "#0", "DfltGrpPolicy");
		next(w);
		// The refusal is the Error dialog itself; if the name were reused, no such dialog would
		// appear and ok would fail after 10 s.
		ok("Error");
		click(w, "Cancel");
		click(waitWindow("Exit SSL VPN Wizard?"), "Exit");
	}

	/**
	 * AnyConnect with a device certificate, a client image from flash and a new pool: the summary
	 * shows the typed DNS values and Finish previews the profile's lines (the SSL settings the
	 * certificate binding changes compare their cipher lists).
	 */
	@Test
	public void anyConnectSummaryShowsTheDnsValuesAndFinishPreviewsTheProfile() throws Exception {
		Window w = open("AnyConnect VPN Connection Setup Wizard", "VPN Wizards", "AnyConnect VPN Wizard...");
		next(w);
		set(w, "Connection Profile Name", "ac-users");
		next(w);
		// Picks the combo's second entry; index 0 is skipped.
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) named(w, "Device Certificate")).setSelectedIndex(1));
		next(w);
		click(w, "Add");
		Window image = waitWindow("Add AnyConnect Client Image");
		click(image, "Browse Flash...");
		// OK accepts the Browse Flash dialog's preselected file, whose disk0: path the preview
		// check below expects.
		click(waitWindow("Browse Flash"), "OK");
		click(image, "OK");
		next(w);
		next(w);
		click(w, "New...");
		Window pool = waitWindow("Add IPv4 Pool");
		set(pool, "Name", "ac-pool");
		set(pool, "Starting IP Address", "10.8.8.1");
		set(pool, "Ending IP Address", "10.8.8.100");
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) named(pool, "Subnet Mask")).setSelectedItem("255.255.255.0"));
		click(pool, "OK");
		next(w);
		set(w, "DNS Servers", "10.1.1.53");
		set(w, "Domain Name", "corp.example");
		next(w);
		next(w);
		next(w);
		// An AtomicReference carries the cell value out of the event-thread lambda.
		AtomicReference<Object> dns = new AtomicReference<Object>();
		SwingUtilities.invokeAndWait(() -> {
			// Searches every showing table for a row whose first column is "DNS" and keeps the
			// second column; if several tables match, the last one visited wins.
			for (Component c : components(w))
				if (c instanceof javax.swing.JTable && c.isShowing())
					for (int r = 0; r < ((javax.swing.JTable) c).getRowCount(); r++)
						if ("DNS".equals(((javax.swing.JTable) c).getValueAt(r, 0)))
							dns.set(((javax.swing.JTable) c).getValueAt(r, 1));
		});
		// Both typed values appear in one cell, separated by a newline.
		assertEquals("Server: 10.1.1.53\nDomain Name: corp.example", dns.get());
		String preview = finish(w, false);
		assertTrue(preview, preview.contains("tunnel-group ac-users general-attributes\n        default-group-policy GroupPolicy_ac-users\n        address-pool  ac-pool\n"));
		assertTrue(preview, preview.contains("anyconnect image disk0:/anyconnect-win-3.1.04072-k9.pkg 1"));
		assertTrue(preview, preview.contains("ssl trust-point fw1-identity outside"));
		click(w, "Cancel");
		// This wizard's cancel prompt has a different title and a Yes button instead of Exit.
		click(waitWindow("Abort Wizard"), "Yes");
		assertNothingPending();
	}

	/** Startup wizard finished unchanged: the NAT rule its page does not show is left alone. */
	@Test
	public void startupFinishedUnchangedLeavesTheNatRule() throws Exception {
		Window w = open("Startup Wizard", "Startup Wizard...");
		// Eight Next presses walk to the last page without touching any field, so the preview
		// reflects an unchanged configuration.
		for (int i = 0; i < 8; i++)
			next(w);
		String preview = finish(w, false);
		assertFalse(preview, preview.contains("no nat"));
		click(w, "Cancel");
		click(waitWindow("Exit Startup Wizard?"), "Exit");
	}

	/** Packet Capture's access-list choice offers the config's access lists. */
	@Test
	public void packetCaptureListsTheAccessLists() throws Exception {
		Window w = open("Capture Wizard", "Packet Capture Wizard...");
		next(w);
		List<Object> names = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			List<JComboBox<?>> combos = new ArrayList<JComboBox<?>>();
			for (Component c : components(w))
				if (c instanceof JComboBox && c.isShowing())
					combos.add((JComboBox<?>) c);
			// The access-list choice is taken to be the second showing combo in depth-first
			// component order; if fewer than two combos show, get throws.
			for (int i = 0; i < combos.get(1).getItemCount(); i++)
				names.add(combos.get(1).getItemAt(i));
		});
		// Compares the whole list as a string, so both the names and their order are checked.
		assertEquals("[outside_cryptomap, inside_access_in, outside_access_in]", names.toString());
		click(w, "Cancel");
		click(waitWindow("Exit capture setup Wizard?"), "Exit");
	}

	/** Packet Capture lists the named interfaces to capture on. */
	@Test
	public void packetCaptureListsTheNamedInterfaces() throws Exception {
		Window w = open("Capture Wizard", "Packet Capture Wizard...");
		next(w);
		List<Object> names = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			// The ingress choice is the first showing combo in depth-first order; if none shows,
			// the loop below throws a NullPointerException.
			JComboBox<?> ingress = null;
			for (Component c : components(w))
				if (c instanceof JComboBox && c.isShowing() && ingress == null)
					ingress = (JComboBox<?>) c;
			for (int i = 0; i < ingress.getItemCount(); i++)
				names.add(ingress.getItemAt(i));
		});
		assertEquals("[inside, dmz, outside]", names.toString());
		click(w, "Cancel");
		click(waitWindow("Exit capture setup Wizard?"), "Exit");
	}

	/** Packet Capture's Finish on its last page ends each of the two captures once. */
	@Test
	public void packetCaptureFinishEndsEachCaptureOnce() throws Exception {
		// A thread-safe list, because sendCommand is called from the application's threads while
		// the test thread reads the size.
		List<String> sent = new CopyOnWriteArrayList<String>();
		Firewall fw = MainFrameController.currentDevice();
		// The original store is kept so that the finally block can restore it for later tests.
		Session store = fw.getDatabase();
		// The subclass works on the same temporary folder, records each command starting with "no
		// capture" and still delegates, so real output is produced as before.
		fw.setStore(new FileDispatch(folder.getPath()) {
			@Override
			public ExecReader sendCommand(String... command) throws IOException {
				for (String c : command)
					if (c.startsWith("no capture"))
						sent.add(c);
				return super.sendCommand(command);
			}
		});
		try {
			Window w = open("Capture Wizard", "Packet Capture Wizard...");
			for (int i = 0; i < 5; i++)
				next(w);
			click(w, "Finish");
			// Waits up to 100 × 100 ms = 10 s for two recorded commands and for the wizard to
			// close; the extra two seconds let a late duplicate arrive before the count is
			// checked.
			for (int i = 0; i < 100 && (sent.size() < 2 || w.isShowing()); i++)
				Thread.sleep(100);
			Thread.sleep(2000);
		} finally {
			// Restored in finally so a failure here cannot leave the intercepting store on the
			// shared device, then waits up to 30 s for the controller to become idle.
			fw.setStore(store);
			for (int i = 0; i < 300 && MainFrameController.getInstance().configBusy; i++)
				Thread.sleep(100);
		}
		assertEquals(2, sent.size());
		// A set of the same commands with size 2 proves they differ, so no capture was ended
		// twice.
		assertEquals(2, new HashSet<String>(sent).size());
	}

	/** High Availability: the peer checks (ping, module models) pass on the demo device; Cancel closes it. */
	@Test
	public void highAvailabilityPeerChecksPass() throws Exception {
		Window w = open("High Availability and Scalability Wizard", "High Availability and Scalability Wizard...");
		next(w);
		set(w, "Peer IP Address", "10.1.1.2");
		next(w);
		AtomicReference<String> page = new AtomicReference<String>();
		// The peer checks run before Step 3 appears, so the step label is polled for up to 100 ×
		// 200 ms = 20 s rather than read once after next.
		for (int i = 0; i < 100 && !"LAN Link Configuration (Step 3 of 6)".equals(page.get()); i++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
				// Any showing label containing "(Step " counts as the step title; if several
				// match, the last one visited wins.
				for (Component c : components(w))
					if (c instanceof javax.swing.JLabel && c.isShowing() && String.valueOf(((javax.swing.JLabel) c).getText()).contains("(Step "))
						page.set(((javax.swing.JLabel) c).getText());
			});
		}
		assertEquals("LAN Link Configuration (Step 3 of 6)", page.get());
		click(w, "Cancel");
		click(waitWindow("Exit High Availability Scalability Wizard?"), "Exit");
		assertFalse("closed", w.isShowing());
		// Waits up to 30 s for background work to finish so that the next test's menu item is
		// enabled.
		for (int i = 0; i < 300 && MainFrameController.getInstance().configBusy; i++)
			Thread.sleep(100);
	}

	/** The device model holds no change that is not sent. */
	private static void assertNothingPending() throws Exception {
		Vector<?> pending = new Vector<Object>();
		// generateDeltaCommands fills the vector with the commands the model still differs by; the
		// raw Vector cast matches its parameter type, and an empty result prints as "[]".
		SwingUtilities.invokeAndWait(() -> MainFrameController.currentDevice().generateDeltaCommands((Vector) pending));
		assertEquals("[]", pending.toString());
	}

	private static void assertSent(String line) throws Exception {
		// The output lives in the temporary copy, which is why openTheOfflineWindow set folder
		// first.
		File out = new File(folder, "output/cli_output.xml");
		String sent = "";
		// Rereads the whole file up to 100 times, 100 ms apart, because the sender may still be
		// appending; the final assertion prints the last content read.
		for (int i = 0; i < 100 && !sent.contains(line); i++) {
			Thread.sleep(100);
			if (out.exists())
				sent = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(sent, sent.contains(line));
	}

	/** Finish; the preview's commands are read, then sent or not. */
	private static String finish(Window w, boolean send) throws Exception {
		click(w, "Finish");
		Window preview = waitWindow("Preview CLI Commands");
		// waitWindow returns null after 10 s, so this turns a missing preview into a named
		// failure.
		assertNotNull("preview", preview);
		AtomicReference<String> text = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> {
			// Takes the text of the preview's JTextArea; if the dialog held several, the last one
			// visited would win.
			for (Component c : components(preview))
				if (c instanceof JTextArea)
					text.set(((JTextArea) c).getText());
		});
		click(preview, send ? "Send" : "Cancel");
		// Only a send closes the wizard, so the wait of up to 50 × 100 ms = 5 s runs only when
		// send is true.
		for (int i = 0; i < 50 && send && w.isShowing(); i++)
			Thread.sleep(100);
		return text.get();
	}

	/** Opens a wizard from the Wizards menu (its dialog is modal: clicked as an event of its own). */
	private static Window open(String title, String... path) throws Exception {
		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			MenuElement cur = ((JFrame) MainFrameController.getMainFrame()).getJMenuBar();
			// Labels are joined and split on tabs so that they may contain spaces; each label is
			// one step down from the current menu element.
			for (String text : ("Wizards\t" + String.join("\t", path)).split("\t")) {
				MenuElement next = null;
				// A JMenu's items sit one level deeper, inside its popup, so each step checks both
				// the sub-elements and their own sub-elements.
				for (MenuElement e : cur.getSubElements()) {
					for (MenuElement e2 : e.getSubElements())
						if (e2 instanceof JMenuItem && text.equals(((JMenuItem) e2).getText()))
							next = e2;
					if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
						next = e;
				}
				// If no element carries the label, cur becomes null and the next step throws;
				// invokeAndWait then reports it wrapped in an InvocationTargetException.
				cur = next;
			}
			item.set((JMenuItem) cur);
		});
		// Items can be disabled while the device is busy, so this waits up to 300 × 100 ms = 30 s
		// before clicking.
		for (int i = 0; i < 300 && !item.get().isEnabled(); i++)
			Thread.sleep(100);
		// invokeLater is used because doClick opens a modal dialog, which would keep invokeAndWait
		// from returning until the dialog closed.
		SwingUtilities.invokeLater(() -> item.get().doClick());
		Window w = waitWindow(title);
		assertNotNull(title, w);
		Thread.sleep(1000);
		return w;
	}

	private static void next(Window w) throws Exception {
		click(w, "Next >");
		// Each page change gets 1.5 s to show its fields before the next lookup.
		Thread.sleep(1500);
	}

	/** The page's message: shown, then closed. */
	private static void ok(String title) throws Exception {
		Window message = waitWindow(title);
		assertNotNull(title, message);
		click(message, "OK");
	}

	private static void click(Window w, String text) throws Exception {
		// Clicks the first showing button with exactly that text in depth-first order; if none
		// matches, nothing happens and no error is raised.
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(w))
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		// Gives the queued click 700 ms to run before the test goes on.
		Thread.sleep(700);
	}

	/** A field by its name, or "#n": the n-th unnamed editable text field of the page. */
	private static void set(Window w, String name, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A named lookup must find a match: the AssertionError escapes invokeAndWait wrapped
			// in an InvocationTargetException.
			if (!name.startsWith("#")) {
				for (Component c : components(w))
					if (c instanceof JTextComponent && c.isShowing() && name.equals(c.getName())) {
						((JTextComponent) c).setText(text);
						return;
					}
				throw new AssertionError("no field " + name);
			}
			// n counts matching fields down, so "#1" skips the first match (n-- yields 1) and sets
			// the second (n-- yields 0); if there are too few matches, nothing is set.
			int n = Integer.parseInt(name.substring(1));
			for (Component c : components(w))
				if (c instanceof JTextComponent && c.isShowing() && c.isEnabled() && ((JTextComponent) c).isEditable()
						&& c.getName() == null && !(c.getParent() instanceof JComboBox) && n-- == 0) {
					((JTextComponent) c).setText(text);
					return;
				}
		});
	}

	/** A new local user: its name and, in both password fields, its password. */
	private static void user(Window w, String name) throws Exception {
		set(w, "#0", name);
		// Every showing, enabled password field receives the same fixed value, so the password and
		// its confirmation agree.
		SwingUtilities.invokeAndWait(() -> {
			for (Component p : components(w))
				if (p instanceof javax.swing.JPasswordField && p.isShowing() && p.isEnabled())
					((javax.swing.JPasswordField) p).setText("Passw0rd1");
		});
	}

	/**
	 * Reads components without switching threads, so callers invoke it from inside invokeAndWait.
	 */
	private static Component named(Window w, String name) {
		for (Component c : components(w))
			if (name.equals(c.getName()) && c.isShowing())
				return c;
		throw new AssertionError("no field " + name);
	}

	private static Window waitWindow(String title) throws InterruptedException {
		return waitWindow(title, 100);
	}

	/**
	 * Matches only showing dialogs with exactly this title, polling every 100 ms; with the default
	 * of 100 tries it gives up after 10 s and returns null.
	 */
	private static Window waitWindow(String title, int tries) throws InterruptedException {
		for (int i = 0; i < tries; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
					return w;
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Lists the root and all descendants in depth-first pre-order; the "first" and "n-th" lookups
	 * above depend on this order.
	 */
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
