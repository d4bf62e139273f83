/*
 * Tracks the firewall's reload state. It runs 'show reload' on a worker thread and appends that
 * output, along with poller notifications, to a shared text area with timestamps; the area is
 * shown in a modal dialog. The window, dialog and poller are static and shared by all instances.
 * register must run before either exit path, since both stop the poller. A notification containing
 * "SHUTDOWN NOW" turns Close into an exit button and forces the dialog open.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * The presenter panel for the firewall's reload status. It runs 'show reload' on request,
 * logs reload notifications and displays the status text in a dialog.
 */
public class ReloadStatusPanel implements ActionListener, Labeled, ResultListener
{
	public static final String RELOAD_COMMAND = "show reload";
	public static final String RELOAD_TITLE = "Reload Status";
	
	private static ReloadPanel reloadWindow;
	
	private static ModalDialog statusDialog = null;
	private static Poller reloadMonitor;
	
	/**
	 * Like the dontShowAgain checkbox, stops ordinary notifications from opening the dialog.
	 */
	private boolean suppressed = false;

	private DateFormat timestampFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	private String lastStatus;
	
	
	public ReloadStatusPanel(ReloadPanel reloadWindow)
	{
		// Assigns the static field, so every instance uses the window given to the latest
		// constructor; each construction also adds listeners to it and clears its log.
		this.reloadWindow = reloadWindow;
		ReloadStatusPanel.reloadWindow.outputArea.setText("");
		ReloadStatusPanel.reloadWindow.closeButton.addActionListener(this);
		ReloadStatusPanel.reloadWindow.refreshButton.addActionListener(this);
		ReloadStatusPanel.reloadWindow.reloadButton.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source == reloadWindow.closeButton) {
			// The label stays "Close" until a shutdown notification relabels it; any other label
			// means exit.
			if(reloadWindow.closeButton.getLabel().equals("Close")) {
				statusDialog.setVisible(false);
			}
			else {
				// Quit the app
				reloadMonitor.stopPolling();
				AppContext.instance.exitApplication();
			}
			
		} else if(source == reloadWindow.refreshButton) {
			requestReloadStatus();
			
		} else if(source == reloadWindow.reloadButton) {
			confirmAndReload();
		}
	}
	
	public void setReloadEnabled(boolean enabled)
	{
		reloadWindow.refreshButton.setEnabled(enabled);
		reloadWindow.reloadButton.setEnabled(enabled);
	}
	
	public void requestReloadStatus()
	{
		reloadWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		reloadWindow.refreshButton.setEnabled(false);
		// Reset so that, if onResult fails, onStateChanged logs nothing instead of the previous
		// output.
		lastStatus = null;
		// onResult casts its argument to FirewallContextPaths, matching the paths chosen here by
		// context mode.
		WorkerThread.submit(this, AppContext.isContextMode() ? AppContext.getSystemDevice().getSnmpSettings() : AppContext.getDevice().getCommandLock());
	}
	
	public void confirmAndReload()
	{
		int option = FrameDialog.showLevelMessageWithButtons(reloadWindow, "Confirm Forced Immediate Reload", 
				"Are you sure you want to reload immediately and exit " + FirewallUtils.getProductName() + "?", 
				1, "Yes", "No", null, null, null);
		// Only "Yes" reloads; the app then stops polling and exits without waiting for any output.
		if(option == FrameDialog.RESULT_OK) {
			FirewallContextPaths originatingPaths = AppContext.isContextMode() ? AppContext.getSystemDevice().getSnmpSettings() : AppContext.getDevice().getCommandLock();
			AppContext.getDevice().executeCommand(null, "reload quick noconfirm", true, null, null, false, false, originatingPaths);
			
			// Quit app:
			reloadMonitor.stopPolling();
			AppContext.instance.exitApplication();
		}
	}
	
	protected void appendNotification(String s)
	{
		// Synchronized on the text area, as are clearLog and onStateChanged, so appends and clears
		// do not interleave.
		synchronized(reloadWindow.outputArea) {
			reloadWindow.outputArea.append("\n\nNotification (" + timestampFormat.format(new Date()) + "):\n" + s);
		}
		boolean shuttingDown = false;
		if(s.indexOf("SHUTDOWN NOW") >= 0) {
			reloadWindow.closeButton.setLabel("Exit " + FirewallUtils.getProductName());
			reloadWindow.refreshButton.setEnabled(false);
			reloadWindow.reloadButton.setEnabled(false);
			shuttingDown = true;			
		}
		// Precedence groups this as (checkbox unticked and not suppressed) or shuttingDown, so a
		// shutdown notice always opens the dialog.
		if(!reloadWindow.dontShowAgainCheckbox.getState() && !suppressed || shuttingDown) {
			showStatusDialog();			
		}
	}
	
	public void showStatusDialog()
	{
		// Runs on the event thread and does nothing while the dialog is visible. A dialog is
		// rebuilt when none exists or the placement window has changed, sized 10 px wider and 35
		// px taller than the panel, e.g. 400 x 300 gives 410 x 335.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if(statusDialog == null || !statusDialog.isVisible()) {
					Window owner = com.cisco.dmcommon.gui.widgets.ModalDialog.findPlacementWindow(1);
					if(statusDialog == null || statusDialog.getOwner() != owner) { 
						statusDialog = owner instanceof Frame ? new ModalDialog((Frame)owner, RELOAD_TITLE) : new ModalDialog((Dialog)owner, RELOAD_TITLE);
						statusDialog.add(reloadWindow);
						statusDialog.setResizable(false);
						statusDialog.setSize(reloadWindow.getSize().width + 10, reloadWindow.getSize().height + 35);
					}
					statusDialog.setVisible(true);
				}
			}
		});
	}
	
	public void clearLog()
	{
		synchronized(reloadWindow.outputArea) {
			reloadWindow.outputArea.setText("");
		}
	}
	
	public void setSuppressed(boolean suppressed)
	{
		this.suppressed = suppressed;
	}
	
	public boolean isSuppressed()
	{
		return suppressed;
	}
	
	public String getClientName()
	{
		return RELOAD_TITLE;
	}
	
	public void setMode3(int shutdownState)
	{
		// Only the KIND_CHAR state appends a notification, with AppState.getName() as its text.
		if(shutdownState == Poller.KIND_CHAR) {
			appendNotification(AppState.getName());
		}
	}
	
	/**
	 * Performs a 'show reload' command on the worker thread
	 */
	public void onResult(Object firewallPaths) throws Exception
	{
		lastStatus = AppContext.getDevice().executeCommand(RELOAD_COMMAND, true, (FirewallContextPaths)firewallPaths);
	}
	
	public void onStateChanged(boolean running, boolean success)
	{
		// Logs output only when onResult set it; only a failed run restores the refresh button and
		// cursor here.
		if(lastStatus != null) {
			synchronized(reloadWindow.outputArea) {
				reloadWindow.outputArea.append("\n\n" + RELOAD_TITLE + " (" + timestampFormat.format(new Date()) + "):\n" + lastStatus);
			}
		}
		if(!success) {
			reloadWindow.refreshButton.setEnabled(true);
			reloadWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/** 
	 * Register to receive callbacks from the Poller engine
	 */
	public void register()
	{
		reloadMonitor = Poller.getInstance();
		reloadMonitor.matches(this);
	}
	
	/**
	 * Unregister for callbacks with the Poller engine
	 */
	public void unregister()
	{
		reloadMonitor.isCompatible(this);
	}
}
