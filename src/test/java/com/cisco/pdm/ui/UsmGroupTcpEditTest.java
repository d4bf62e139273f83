package com.cisco.pdm.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.SnmpGroup;

/**
 * Edit steps on the offline window: an existing USM group's edit is accepted (every edit was
 * refused as a duplicate name), and TCP Options' Edit with no reset row selected does nothing
 * (it read row -1).
 */
public class UsmGroupTcpEditTest {

	@BeforeClass
	public static void start() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	@Test
	public void usmGroupEditIsAccepted() throws Exception {
		assertTrue(onEdt(() -> {
			SnmpGroup group = new SnmpGroup("g107", "auth");
			MainFrameController.currentDevice().getExtraSettings().getSnmpSettings().getUsers().add2(group);
			SnmpUsmGroupPage page = new SnmpUsmGroupPage();
			page.initialize(2, group, null);
			return page.isActive();
		}));
	}

	@Test
	public void tcpResetEditWithoutRowDoesNothing() throws Exception {
		assertTrue(onEdt(() -> {
			TabPage tab = new TabPage();
			TcpSettingsPanel panel = new TcpSettingsPanel(tab, MainFrameController.getInstance2().getConfigModel());
			tab.setPage(panel);
			TcpOptionsPanel view = (TcpOptionsPanel) panel.createContent();
			view.resetTable.clearSelection();
			panel.actionPerformed(new ActionEvent(view.editButton, ActionEvent.ACTION_PERFORMED, "Edit"));
			return true;
		}));
	}

	/** Runs the step on the event thread; a message or dialog it shows is closed and fails the step. */
	private static boolean onEdt(Callable<Boolean> step) throws Exception {
		FutureTask<Boolean> task = new FutureTask<Boolean>(step);
		SwingUtilities.invokeLater(task);
		boolean dialogShown = false;
		for (int i = 0; i < 100 && !task.isDone(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) {
					dialogShown = true;
					w.dispose();
				}
		}
		return task.get(10, TimeUnit.SECONDS) && !dialogShown;
	}
}
