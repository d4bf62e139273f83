package com.cisco.pdm.backup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Tools > Backup Configurations on the offline start (a copy of the demo device folder): Backup to
 * a path without .zip writes that path's zip, Close of the progress dialog shows the statistics, and
 * their OK ends the backup so a later Backup or Restore is accepted.
 */
public class BackupManagerTest {

	@Test
	public void backupWritesTheChosenZipAndShowsItsStatistics() throws Exception {
		Path device = Files.createTempDirectory("backup");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), device.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		PdmStandLauncher.main(new String[] { device.toString() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);

		// the Backup button of the dialog: the path typed without .zip, certificates left out (no
		// passphrase prompt)
		File chosen = new File(Files.createTempDirectory("saved").toFile(), "fw1-backup");
		BackupPanel form = new BackupPanel();
		form.pathField.setText(chosen.getPath());
		form.certificateCheck.setSelected(false);
		BackupAction action = new BackupAction(form, MainFrameController.getInstance().getConfigModel());
		AtomicBoolean started = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> started.set(action.isActive()));
		assertTrue("backup started", started.get());

		for (int i = 0; i < 600 && !BackupProgressPanel.instance.closeButton.isEnabled(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeLater(() -> BackupProgressPanel.instance.closeButton.doClick());
		Window statistics = waitWindow("Backup Statistics");
		assertNotNull("statistics window", statistics);
		SwingUtilities.invokeAndWait(() -> ((BackupStatisticsWindow) statistics).actionPerformed(null)); // OK
		assertFalse("backup ended", BackupAction.isBackupSucceeded());

		File zip = new File(chosen.getPath() + ".zip");
		assertTrue(zip + " written", zip.isFile());
		try (ZipFile archive = new ZipFile(zip)) {
			assertNotNull("version entry", archive.getEntry("fw1-backup" + File.separator + "Version.properties"));
		}
	}

	private static Window waitWindow(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
					return w;
			Thread.sleep(100);
		}
		return null;
	}
}
