/*
 * Table pane listing NTP servers. Its data comes from the context configuration in context mode
 * and from the current device's NTP authentication settings otherwise. The authentication checkbox
 * on the settings panel is kept in step with that data: it is set from the model on open, written
 * back on update, cleared when the last server is deleted, and isValid rejects it when checked
 * with no servers. On open in system view, a worker thread reads interface names with "show
 * nameif" and saves them on the main frame, with a wait cursor shown until onComplete.
 */
package com.cisco.pdm.ui;

import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class NtpPanel extends BaseTablePane implements ItemListener, WorkerCallback {

	/**
	 * Creates the NTP panel and listens to the authentication checkbox.
	 */
	public NtpPanel(TabPage description, ManagerApplet connection)
	{
		// The settings panel passed here becomes container, which the casts to NtpSettingsPanel
		// throughout this class rely on.
		super(description, connection, new NtpSettingsPanel());
		setStandalone(MainFrameController.isContextMode());

		NtpSettingsPanel settings = (NtpSettingsPanel) container;
		// Any change of the checkbox, including the ones made in code, enables Apply through
		// itemStateChanged.
		settings.authCheckBox.addItemListener(this);

		int[] columnWidths = { 90, 80, 80, 80, 80 };
		table.setColumnWidths(columnWidths);
		installPopupMenu(new TableContextMenu(this));
	}

	@Override
	protected BoundTableModel createBoundModel()
	{
		return new NtpServerTableModel();
	}

	@Override
	protected KeyedCollection getModelData()
	{
		// In context mode the data comes from the current context's configuration instead of from
		// the device.
		if (MainFrameController.isContextMode()) {
			return getContext().getConfiguration().getAuthConfig();
		}
		
		NtpAuthentication ntpAuthentication = MainFrameController.currentDevice().getExtraSettings()
				.getNtpAuthentication();
		return ntpAuthentication;
	}

	@Override
	protected EditableItem createEntryController()
	{
		NtpServerEntryController ntpServerEntryController = new NtpServerEntryController(
				(NtpAuthentication) getModelData());
		return ntpServerEntryController;
	}

	/**
	 * Starts reading the interface names in the background when needed and
	 * shows the current NTP authentication state.
	 */
	@Override
	public void onOpen()
	{
		// The worker starts only in system view and only while no names are saved; once
		// readInterfaceNames saves them, later opens skip it.
		if (MainFrameController.getInstance2().isSystemView() && MainFrameController.getInstance2().getSavedPages() == null) {
			Utils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR),
					container);
			WorkerTask.start(this);
		}

		NtpAuthentication ntpAuthentication = (NtpAuthentication) getModelData();

		// Synch up enablement state with cached copy.
		NtpSettingsPanel settings = (NtpSettingsPanel) container;
		// The checkbox is set from the model before super.onOpen runs.
		settings.authCheckBox.setSelected(ntpAuthentication.isAuthenticationEnabled());

		super.onOpen();
	}

	@Override
	protected void deleteEntry()
	{
		// With no row selected, nothing is deleted and no message is shown.
		if (table.getSelectedRow() == -1) {
			return;
		}

		NtpSettingsPanel settings = (NtpSettingsPanel) this.container;
		// With authentication on and one row left, the user is told, and the checkbox is cleared
		// before the delete so that isValid will not later reject an empty table.
		if (settings.authCheckBox.isSelected() && table.getRowCount() == 1) {
			JOptionPane
					.showMessageDialog(
							this.container,
							"You are deleting the last NTP server.\nNTP authentication will therefore be disabled.",
							"Information", JOptionPane.INFORMATION_MESSAGE);
			settings.authCheckBox.setSelected(false);
		}

		super.deleteEntry();
	}

	/**
	 * To process changes in the NTP authentication checkbox.
	 */
	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		getApplyButton().setEnabled(true);

	}

	/**
	 * Returns false if NTP authentication is enabled but no NTP server is
	 * configured.
	 */
	@Override
	public boolean isValid()
	{
		NtpSettingsPanel settings = (NtpSettingsPanel) container;

		// For example, with authentication checked and 0 rows, an error dialog is shown and false
		// is returned.
		if (settings.authCheckBox.isSelected() && table.getRowCount() == 0) {
			JOptionPane
					.showMessageDialog(
							container,
							"You have enabled NTP Authentication without configuring an NTP server.\n"
									+ " Please configure at least one NTP server or uncheck NTP Authentication.",
							"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Stores the state of the authentication checkbox.
	 */
	@Override
	public void onUpdate()
	{
		NtpAuthentication ntpAuthentication = (NtpAuthentication) getModelData();
		NtpSettingsPanel settings = (NtpSettingsPanel) container;

		// Only the checkbox state is written here.
		ntpAuthentication.setAuthenticationEnabled(settings.authCheckBox.isSelected());
	}

	private void readInterfaceNames()
	{
		String command = "show nameif";
		// When the session has a parent, the command is sent to the parent instead.
		Session dispatch = MainFrameController.currentDevice().getDatabase();
		Session parent = dispatch.getParent2();
		if (parent != null) {
			dispatch = parent;
		}

		String response = MainFrameController.getConfigHelper().executeOn(command, false, dispatch);

		// A null or blank response leaves the saved names unset, so the next open in system view
		// starts the worker again.
		if (response == null || response.trim().length() == 0) {
			return;
		}

		Vector pages = new Vector();
		StringTokenizer lines = new StringTokenizer(response, "\n");

		// The first line is skipped; from each later line the second whitespace-separated token is
		// kept, so "x y z" adds "y", and a line with only one token adds nothing.
		lines.nextToken();

		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			StringTokenizer tokens = new StringTokenizer(line);

			tokens.nextToken();

			if (tokens.hasMoreTokens()) {
				pages.add(tokens.nextToken());
			}
		}

		// Once saved, this value is no longer null, so onOpen stops starting the worker.
		MainFrameController.getInstance2().setSavedPages(pages);
	}

	/**
	 * Restores the default cursor once the interface names have been read.
	 */
	@Override
	public void onComplete(boolean wasInterrupted, boolean b)
	{
		// Runs whether or not the work was interrupted, so the wait cursor is always cleared.
		Utils.setCursorRecursive(Cursor.getDefaultCursor(), container);

	}

	/**
	 * Reads the configured interface names in a worker thread.
	 */
	@Override
	public void doWork(Object parameter) throws Exception
	{
		// Runs on the worker thread started by WorkerTask in onOpen.
		readInterfaceNames();

	}
}
