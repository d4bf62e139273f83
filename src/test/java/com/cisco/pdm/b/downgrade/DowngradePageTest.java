/*
 * Launches the application offline on the demo device folder and waits for it to load. It then
 * drives DowngradePanel and DowngradePage through their dialogs by finding showing dialogs by
 * title and clicking buttons by their label. With CLI preview on, the test confirms a downgrade
 * and cancels at the preview. It then requires the "Software Downgrade In Progress" dialog to
 * disappear within about five seconds. The user's own preview setting is put back afterwards.
 */
package com.cisco.pdm.b.downgrade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Downgrade Software on the offline window (the demo device folder), as Tools > Downgrade
 * Software joins its panel and page.
 */
public class DowngradePageTest {

	@BeforeClass
	public static void start() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		// Polls at most 600 times, 100 ms apart (one minute), until a device is current and its
		// configuration is no longer busy loading, then waits a further two seconds.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	/**
	 * Downgrade confirmed, then cancelled in the command preview: the wait dialog, which ignores
	 * its close button, goes (it stayed on screen).
	 */
	@Test
	public void cancelInPreviewClosesTheWaitDialog() throws Exception {
		// The previous value is kept so the finally block can restore it whatever the test does.
		String preview = UserPreferences.getValue("preview_cli");
		UserPreferences.setBoolean("preview_cli", true);
		try {
			DowngradePanel panel = new DowngradePanel();
			DowngradePage page = new DowngradePage(panel, MainFrameController.getInstance().getConfigModel());
			panel.imageField.setText("tftp://10.1.1.2/asa912-k8.bin");
			panel.configField.setText("disk0:/old_running.cfg");
			// the dialog's Downgrade button
			SwingUtilities.invokeLater(() -> page.isActive());
			click("Confirm Downgrade", "Downgrade");
			click("Preview CLI Commands", "Cancel");
			// Each window call with one try scans once and sleeps 100 ms when nothing is found, so
			// this waits about five to ten seconds for the dialog to close.
			for (int i = 0; i < 50 && window("Software Downgrade In Progress", 1) != null; i++)
				Thread.sleep(100);
			assertNull("wait dialog", window("Software Downgrade In Progress", 1));
		} finally {
			UserPreferences.setValue("preview_cli", preview);
		}
	}

	/**
	 * Waits up to 10 s for the titled dialog and queues a click on its first showing button whose
	 * text matches exactly. It then waits up to 5 s for the dialog to hide, but does not fail if
	 * the dialog stays.
	 */
	private static void click(String title, String text) throws Exception {
		Window w = window(title, 100);
		assertNotNull(title, w);
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(w, new java.util.ArrayList<Component>()))
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		for (int i = 0; i < 50 && w.isShowing(); i++)
			Thread.sleep(100);
	}

	/**
	 * Scans all windows up to tries times, 100 ms apart, and returns the first showing Dialog
	 * whose title matches exactly; returns null when no try finds one.
	 */
	private static Window window(String title, int tries) throws InterruptedException {
		for (int i = 0; i < tries; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
					return w;
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Depth-first walk that adds the root first, then each child's whole subtree in container
	 * order.
	 */
	private static java.util.List<Component> components(Component c, java.util.List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				components(child, all);
		return all;
	}
}
