package com.cisco.pdm.monitor;

import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.metrics.ConnectionEvents;
import com.cisco.pdm.metrics.Probe;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.UiState;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.ui.widgets.StatusDialog;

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
 * Controller for the reload status panel. Issues the reload status query, updates the panel, and
 * sets up the modeless dialog. Also provides methods to check and set whether the dialog is
 * suppressed--when suppressed, no dialog box is shown for a notification--and to clear the text
 * in the panel.
 */
public class ReloadStatusController implements ActionListener, Probe, Activatable {

	public static String SHOW_RELOAD_CMD = "show reload";
	public static String RELOAD_CMD = "reload quick noconfirm";

	public static final String STATUS_TITLE = "Reload Status";

	/**
	 * Panel, dialog and notifier are static, so all instances share them and the most recent
	 * constructor's panel wins.
	 */
	private static ReloadNoticePanel panel;
	private static StatusDialog statusDialog = null;
	private static ConnectionEvents notifier;
	private boolean notificationsPaused;
	private boolean dialogSuppressed = false; // OK for dialog to appear by default
	private DateFormat timestampFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	private String reloadStatusText;

	/**
	 * Creates the controller for the given panel.
	 *
	 * @param panel
	 *            ReloadNoticePanel instance used as the view for this controller.
	 */
	public ReloadStatusController(ReloadNoticePanel panel) {
		this.panel = panel;
		this.panel.textArea.setText("");
		this.panel.closeButton.addActionListener(this);
		this.panel.refreshButton.addActionListener(this);
		this.panel.forceReloadButton.addActionListener(this);
	}

	/**
	 * Handles the actions of the panel's buttons.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		// The close button reads "Close" until a shutdown notice renames it. After that, it exits
		// the application instead of hiding the dialog.
		if (src == panel.closeButton) {
			if (panel.closeButton.getText().equals("Close")) {
				// statusDialog is created only in showStatusDialog, so this branch needs the
				// dialog to have been shown once.
				statusDialog.setVisible(false);
			} else {
				// notifier is assigned only in startListening.
				notifier.shutdown();
				AsdmMainWindow.instance.exitApplication();
			}
		} else if (src == panel.refreshButton) {
			requestReloadStatus();
		} else if (src == panel.forceReloadButton) {
			confirmAndReload();
		}
	}

	/**
	 * Enables or disables the refresh and reload buttons of this panel.
	 *
	 * @param switchSetting
	 *            boolean setting to enable or disable the buttons
	 */
	public void setButtonsEnabled(boolean switchSetting) {
		panel.refreshButton.setEnabled(switchSetting);
		panel.forceReloadButton.setEnabled(switchSetting);
	}

	/**
	 * Starts the reload status query in the background.
	 */
	public void requestReloadStatus() {
		// setVisible undoes the wait cursor and the disabled button once the background query
		// returns.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		panel.refreshButton.setEnabled(false); // prevent re-entry
		// doWork refills this; while it stays null, setVisible appends nothing.
		reloadStatusText = null; // flag that text is not ready
		CommandRunner.start(this, null);
	}

	/**
	 * Asks the user to confirm an immediate reload of the device. If confirmed, sends a forced,
	 * immediate reload and exits the application.
	 */
	public void confirmAndReload() {
		String msg = "";
		// Without a device name, the question leaves the name out.
		if ("".equals(UiState.deviceName))
			msg = "Are you sure you want to reload immediately" + " and exit " + AsdmDeviceUtils.getProductName() + "?";
		else
			msg = "Are you sure you want to reload " + UiState.deviceName + " immediately" + " and exit "
					+ AsdmDeviceUtils.getProductName() + "?";

		int response = DialogHelper.showConfirmDialog(panel, "Confirm Forced Immediate Reload", msg, 1,
				"Yes", "No", null, null, null);

		// Proceed with forced reload; otherwise, do nothing
		if (response == 1) {
			// Send the forced quick reload command
			AsdmMainWindow.getCliRunner().sendCommand(null ,
					RELOAD_CMD, true, null, null, false, false);
			// Listening stops and the application exits right after the reload command is sent.
			notifier.shutdown();
			AsdmMainWindow.instance.exitApplication();
		}
	}

	/**
	 * Appends the notification to the text area with a time stamp and shows the dialog if it is
	 * not suppressed or a shutdown is coming.
	 *
	 * @param notifyMssg
	 *            String message of the notification
	 */
	protected void appendNotification(String notifyMssg) {
		// Writes to the text area take a lock on the text area itself, the same lock used by
		// clearStatusText and setVisible.
		synchronized (panel.textArea) {
			panel.textArea.append("\n\nNotification (" + timestampFormat.format(new Date()) + "):\n" + notifyMssg);
		}

		// If a shutdown message found, set up close button and disable other buttons
		boolean shutdownFound = false;
		// The match is case-sensitive and can occur anywhere in the message.
		if (notifyMssg.indexOf("SHUTDOWN NOW") >= 0) {
			panel.closeButton.setText("Exit " + AsdmDeviceUtils.getProductName());
			panel.refreshButton.setEnabled(false);
			panel.forceReloadButton.setEnabled(false);
			// A shutdown forces the dialog below even when it is suppressed or "don't show again"
			// is ticked, because && binds tighter than ||.
			shutdownFound = true;
		}

		/*
		 * Popup the status panel only if user hasn't suppressed it or a shutdown is coming
		 */
		if (panel.dontShowAgainBox.isSelected() == false && dialogSuppressed == false || shutdownFound == true)
			showStatusDialog();
	}

	/**
	 * Displays the Reload Status dialog (non-modal)
	 */
	public void showStatusDialog() {
		// Creates and displays the modeless dialog (thread safe)
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				//
				// Allows request to be ignored if the dialog is already
				// visible
				if (statusDialog != null) {
					// Repeat requests are ignored while the dialog is visible.
					if (statusDialog.isVisible()) {
						return; // ignore the request; the dialog's already
								// present
					}
				}

				Window tempFrame = StatusDialog.findOwnerWindow(1);

				// IF no dialog exists or there's been a change in the
				// owning window, set one up anew
				//
				if (statusDialog == null || statusDialog.getOwner() != tempFrame) {
					// The dialog is rebuilt when its owner window changes. The panel moves into
					// the new dialog, since a Swing component has only one parent.
					if (tempFrame instanceof Frame)
						statusDialog = new StatusDialog((Frame) tempFrame, STATUS_TITLE);
					else
						statusDialog = new StatusDialog((Dialog) tempFrame, STATUS_TITLE);

					statusDialog.getContentPane().add(panel);
					statusDialog.setResizable(false);
					// Adds room for the frame: for example, a 500 x 300 panel gives a 510 x 335
					// dialog.
					statusDialog.setSize(panel.getSize().width + 10, panel.getSize().height + 35);
				}

				statusDialog.setVisible(true);
			}
		});
	}

	/**
	 * Clears this controller's text area.
	 */
	public void clearStatusText() {
		synchronized (panel.textArea) {
			panel.textArea.setText("");
		}
	}

	/**
	 * Controls whether this dialog panel should be shown in the event of a notification
	 *
	 * @param suppressed
	 *            boolean to set (true) or unset (false) the suppression flag
	 */
	public void setDialogSuppressed(boolean suppressed) {
		dialogSuppressed = suppressed;
	}

	/**
	 * Tells whether the dialog panel is suppressed for notifications.
	 *
	 * @return boolean status depending on whether the panel is being suppressed
	 */
	public boolean isDialogSuppressed() {
		return dialogSuppressed;
	}

	/**
	 * Returns an identifying string for this controller.
	 *
	 * @return String identifying this controller
	 */
	@Override
	public String getSummary() {
		return (STATUS_TITLE);
	}

	/**
	 * Appends the current notification text when a notification event arrives, unless
	 * notifications are paused.
	 */
	@Override
	public void handleEvent(int eventCode) {
		// Only NOTIFICATION events are handled; while paused, they are dropped, not queued.
		if (eventCode == ConnectionEvents.NOTIFICATION && !notificationsPaused) {
			appendNotification(StatsRegistry.getText());
		}
	}

	/**
	 * Executes the "show reload" query. The result ends up in this class's reloadStatusText field.
	 */
	@Override
	public void doWork(Object arg) throws Exception {
		// Runs in the background task started by requestReloadStatus.
		reloadStatusText = AsdmMainWindow.getCliRunner().execute(SHOW_RELOAD_CMD);
	}

	/**
	 * Appends the reload status text, if any, to the text area and, unless the second flag is set,
	 * re-enables the refresh button and restores the cursor.
	 */
	@Override
	public void setVisible(boolean notify, boolean manualRefresh) {
		if (reloadStatusText != null) {
			synchronized (panel.textArea) {
				panel.textArea.append("\n\nReload Status (" + timestampFormat.format(new Date()) + "):\n"
						+ reloadStatusText);
			}
		}
		// When manualRefresh is true, the refresh button stays disabled and the wait cursor stays
		// on.
		if (manualRefresh == false) {
			panel.refreshButton.setEnabled(true);
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void setNotificationsPaused(boolean act) {
		notificationsPaused = act;
	}

	public boolean isNotificationsPaused() {
		return (notificationsPaused);
	}

	/**
	 * Registers this controller with the connection event notifier.
	 */
	public void startListening() {
		// Must run before close, forced reload or stopListening, since those use notifier.
		notifier = ConnectionEvents.getInstance();
		notifier.addListener(this);
	}

	/**
	 * Deregisters this controller from the connection event notifier.
	 */
	public void stopListening() {
		notifier.removeListener(this);
	}

}
