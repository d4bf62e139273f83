package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;

/**
 * Tools > Upgrade Software from Local Computer on a cluster's master (the offline start on a folder
 * whose device is the master of two units): the upload to all units copies the file to the other
 * unit and reads the device's reply to that copy, so the upload is reported done.
 */
public class ClusterUploadTest {

	@Test
	public void uploadToAllUnitsReadsTheCopysReply() throws Exception {
		Path folder = Files.createTempDirectory("cluster");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), folder.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		String listing = "\nDirectory of disk0:/new.bin\n\n145    -rwx  4096   10:00:00 Dec 15 2026  new.bin\n";
		write(folder, "show cluster info", "Cluster fwcluster: On\n    This is \"unit-a\" in state MASTER\n"
				+ "Other members in the cluster:\n    Unit \"unit-b\" in state SLAVE\n");
		write(folder, "cluster exec unit unit-b dir", new String(Files.readAllBytes(folder.resolve("dir")), StandardCharsets.UTF_8));
		write(folder, "dir new.bin", listing);
		write(folder, "cluster exec unit unit-b dir new.bin", listing);
		write(folder, "copy+%2fnoconfirm+disk0%3a%2fnew.bin+cluster%3a%2f%2funit-b%2fnew.bin", "!!!!\n4096 bytes copied in 0.120 secs\n");
		Path image = Files.createTempDirectory("local").resolve("new.bin");
		Files.write(image, new byte[4096]);

		PdmStandLauncher.main(new String[] { folder.toString() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);

		AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component m : ((JFrame) MainFrameController.getMainFrame()).getJMenuBar().getComponents())
				if (m instanceof JMenu && "Tools".equals(((JMenu) m).getText()))
					for (Component i : ((JMenu) m).getMenuComponents())
						if (i instanceof JMenuItem && "Upgrade Software from Local Computer...".equals(((JMenuItem) i).getText()))
							item.set((JMenuItem) i);
		});
		for (int i = 0; i < 300 && !item.get().isEnabled(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeLater(() -> item.get().doClick());
		Window upgrade = waitWindow("Upgrade Software");
		assertNotNull("upgrade dialog", upgrade);
		// All devices in the cluster is the default; Local File Path, then Flash File System Path
		SwingUtilities.invokeAndWait(() -> {
			List<JTextComponent> fields = new ArrayList<JTextComponent>();
			for (Component c : components(upgrade))
				if (c instanceof JTextComponent && c.isShowing())
					fields.add((JTextComponent) c);
			fields.get(0).setText(image.toString());
			fields.get(1).setText("disk0:/new.bin");
		});
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(upgrade))
				if (c instanceof AbstractButton && "Upload Image".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Window done = waitWindow("Information");
		assertNotNull("upload message", done);
		AtomicReference<String> text = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(done))
				if (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).startsWith("<html>"))
					text.set(((JLabel) c).getText().replaceAll("<[^>]*>", "").trim());
		});
		assertEquals("Image has been uploaded to flash successfully.", text.get());
	}

	private static void write(Path folder, String name, String text) throws Exception {
		Files.write(folder.resolve(name), text.getBytes(StandardCharsets.UTF_8));
	}

	private static Window waitWindow(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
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
