/*
 * Editor behind an add or edit dialog for one syslog message ID range in a LoggingListConfig.
 * initialize decides between a fresh entry and a clone of the existing one, and the dialog reads
 * the result through getEditedValue. isActive checks the typed range in order: parseable text,
 * both ends known to the device, then no overlap with the list's other entries. If the device's
 * syslog message list is not loaded yet, isActive first shows a wait dialog and submits this
 * object to WorkerTask. The worker then runs doWork to load the list, and onComplete hides the
 * dialog.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.LoggingListConfig;
import com.cisco.pdm.pdmdata.config.LoggingListMessage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.Enumeration;

public class MessageIdFilterDialog implements EditableItem, WorkerCallback {

	private MessageIdPanel panel = new MessageIdPanel();
	private LoggingListConfig listConfig;
	private LoggingListMessage originalEntry = null;
	private LoggingListMessage editedEntry = null;
	private StatusDialog waitDialog = null;
	/**
	 * Set by initialize; 2 means editing an existing entry and any other value means adding. It
	 * selects the title text and whether the overlap scan skips the original entry.
	 */
	private int mode;

	MessageIdFilterDialog(LoggingListConfig listConfig) {
		this.listConfig = listConfig;
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public String getTitle() {
		return (mode == 2) ? "Edit Syslog Message ID Filter"
				: "Add Syslog Message ID Filter";
	}

	@Override
	public void initialize(int editMode, Object value, Object itemData) {
		mode = editMode;
		originalEntry = (LoggingListMessage) value;
		// A null value means a new entry, created for this list's name with an empty field.
		// Otherwise the field shows the existing range and edits go to a clone, so isModified3 can
		// compare the two.
		if (value == null) {
			panel.messageIdField.setText("");
			editedEntry = new LoggingListMessage(listConfig.getName());
		} else {
			panel.messageIdField.setText(originalEntry.formatRange());
			editedEntry = (LoggingListMessage) originalEntry.clone();
		}
	}

	@Override
	public boolean isModified3() {
		// A new entry always counts as modified; an existing one counts only when the edited copy
		// is not equal to it.
		return originalEntry == null || !originalEntry.equals(editedEntry);
	}

	@Override
	public Object getEditedValue() {
		return editedEntry;
	}

	@Override
	public boolean isActive() {
		String text = panel.messageIdField.getText().trim();
		int[] ids = new int[2];
		// parseRange fills ids with the two ends of the typed range and returns false for text it
		// cannot parse. In that case the user is warned and the field is selected for retyping.
		if (!LoggingListMessage.parseRange(text, ids)) {
			StandardDialog2.showMessage(this,
					"Message ID string is invalid.  Use hyphen to specify a range of syslog IDs, for example, 101001-101010.",
					2);
			panel.messageIdField.selectAll();
			panel.messageIdField.requestFocus();
			return false;
		}

		// The known-ID checks below need the device's syslog message list. When it is not loaded,
		// showValidationWait starts loading it on a worker.
		if (!MainFrameController.currentDevice().getExtraSettings().getDeviceConfig().getLoggingOptions().isMessagesLoaded())
			showValidationWait();

		// Both ends of the range must be known syslog IDs.
		if (MainFrameController.currentDevice().getExtraSettings().getDeviceConfig().getLoggingOptions().getMessage(
				String.valueOf(ids[0])) == null) {
			StandardDialog2.showMessage(this, MessageFormat.format(
					"Message ID {0} is not a valid Syslog ID.", new Object[] { String.valueOf(ids[0]) }),
					2);
			panel.messageIdField.selectAll();
			panel.messageIdField.requestFocus();
			return false;
		} else if ((ids[0] != ids[1])
				&& MainFrameController.currentDevice().getExtraSettings().getDeviceConfig().getLoggingOptions()
						.getMessage(String.valueOf(ids[1])) == null) {
			StandardDialog2.showMessage(this, MessageFormat.format(
					"Message ID {0} is not a valid Syslog ID.", new Object[] { String.valueOf(ids[1]) }),
					2);
			panel.messageIdField.selectAll();
			panel.messageIdField.requestFocus();
			return false;
		}

		// The range is stored on the edited copy before isModified3 runs, so an edit that keeps
		// the same range returns true without the overlap scan.
		editedEntry.setRange(ids[0], ids[1]);
		if (!isModified3())
			return true;

		Enumeration enumeration = listConfig.getMessages().elements();
		while (enumeration.hasMoreElements()) {
			LoggingListMessage msg = (LoggingListMessage) enumeration.nextElement();
			// In edit mode, the entry whose range text matches the original's is skipped so an
			// entry is not reported as overlapping itself. In add mode every entry in the list is
			// checked.
			if ((mode != 2 || !originalEntry.formatRange().equals(msg.formatRange()))
					&& msg.coversRange(ids[0], ids[1])) {
				StandardDialog2.showMessage(this, "Message ID range overlaps an existing entry.",
						2);
				panel.messageIdField.selectAll();
				panel.messageIdField.requestFocus();
				return false;
			}
		}
		return true;
	}

	@Override
	public void reset() {
	}

	private void showValidationWait() {
		// An indeterminate progress bar and a wait cursor signal a wait of unknown length.
		// Submitting this object makes the worker call doWork and then onComplete.
		waitDialog = StatusDialog.getInstance(panel);
		waitDialog.getProgressBar().setIndeterminate(true);
		waitDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		waitDialog.setStatusText("");
		waitDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName()
				+ " validates the syslog IDs.");
		WorkerTask.submit(this);
		waitDialog.setVisible(true);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_syslog_message_id_filter";
	}

	@Override
	public void doWork(Object value) {
		// Runs as the worker's task, loading the current device's syslog message list through the
		// shared config helper.
		MainFrameController.currentDevice().getExtraSettings().getDeviceConfig().getLoggingOptions().loadMessages(MainFrameController.getConfigHelper());
	}

	@Override
	public void onComplete(boolean result, boolean timedOut) {
		// Restores the cursor and hides the wait dialog no matter what result or timedOut report.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		waitDialog.setVisible(false);
	}
}

