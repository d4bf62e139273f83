/*
 * Fetches the device's log buffer with a show command on a background worker and turns its text
 * into table rows, newest first. resetView clears the timestamp state, shows a wait cursor and
 * calls reload, which submits this object as a worker task. doWork stores the command output in
 * rawLog, and onComplete parses it line by line, keeping lines at or below the visible level. The
 * last* fields record the timestamp of the last accepted line so that later lines can be dropped
 * when they are not newer. Refresh fetches again, and Clear sends a clear command and then fetches
 * again.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.jidesoft.utils.SystemInfo;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class LogBufferViewer extends AbstractSyslogViewer implements
		WorkerCallback {

	private static final String SHOW_LOG_COMMAND = "show logging asdm";
	/**
	 * Timestamp parts of the last accepted line, set in onComplete and compared by
	 * isNewerThanLast; the month comes from monthNumber.
	 */
	private int lastMonth = 0;
	private int lastDay = 0;
	private int lastYear = 0;
	private int lastHour = 0;
	private int lastMinute = 0;
	private int lastSecond = 0;
	private String lastMessage = null;
	/**
	 * Handoff from doWork on the worker to onComplete; null means nothing was fetched.
	 */
	private String rawLog = null;

	public LogBufferViewer(ManagerApplet session) {
		super(session);
	}

	protected void resetView(int newLogCount) {
		super.resetView(newLogCount);
		// The wait cursor stays until onComplete restores it, on both the normal and the
		// null-output paths.
		Utils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR),
				view);
		// Reset so the first line of a new load is not compared against the previous load.
		lastMonth = 0;
		lastDay = 0;
		lastYear = 0;
		lastHour = 0;
		lastMinute = 0;
		lastSecond = 0;
		lastMessage = null;
		reload();
	}

	public void reload() {
		WorkerTask.submit(this);
	}

	@Override
	public void doWork(Object task) throws Exception {
		try {
			// Cleared first so a failed command leaves null and onComplete takes its early return.
			rawLog = null;
			rawLog = MainFrameController.getConfigHelper().handle(SHOW_LOG_COMMAND);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void onComplete(boolean taskSucceeded, boolean taskAborted) {
		if (rawLog == null) {
			Utils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),
					view);
			return;
		}

		// Each line holds a level digit at 0, a three-letter month at 2-4, day at 6-7, year at
		// 9-12, hour at 14-15, minute at 17-18 and second at 20-21.
		StringTokenizer stLines = new StringTokenizer(rawLog, "\n");
		String s = null;

		// we will truncate the incoming ASDM log view if its older
		// than any of our entries in allRows
		boolean truncateAlways = false;
		boolean stillChecking = true;

		// Cleared before parsing, so the result holds only this fetch.
		allRows.removeAllElements();
		tableModel.clearRows();
		lastMessage = null;

		while (stLines.hasMoreTokens()) {
			s = stLines.nextToken();
			try {
				// A line not starting with a digit throws here and is logged and skipped by the
				// catch below.
				int level = Integer.parseInt(s.substring(0, 1));
				if (level <= visibleRows) {
					String[] parsedMessage = null;
					// we have to check which message we need to append to the
					// top
					// and which messages we need to ignore
					if (lastMessage != null) {
						// isNewer runs only once, for the first level-passing line after
						// lastMessage is set; if that line is not newer, every later line must be
						// newer than the last accepted one.
						if (stillChecking) {
							if (isNewer(s) == false) {
								truncateAlways = true;
							}
							stillChecking = false;
						}

						if (truncateAlways == true) {
							if (isNewerThanLast(s) == false) {
								// continue also skips the timestamp update below, so last* keeps
								// the last accepted line instead of the rejected one; a null parse
								// result is skipped the same way.
								continue;
							}
						}
					}

					parsedMessage = SyslogMonitor.parseMessage(s);
					if (parsedMessage == null) {
						continue;
					}

					// Inserting at index 0 reverses read order, so the last line read ends up
					// first.
					allRows.insertElementAt(parsedMessage, 0);
				}

				// Runs for lines above the visible level too, so the comparison point moves past
				// hidden lines; lines shorter than 22 characters throw here and are logged.
				if (s != null) {
					lastMessage = s;
					lastMonth = monthNumber(s.substring(2, 5));
					lastDay = Integer.parseInt(s.substring(6, 8));
					lastYear = Integer.parseInt(s.substring(9, 13));
					lastHour = Integer.parseInt(s.substring(14, 16));
					lastMinute = Integer.parseInt(s.substring(17, 19));
					lastSecond = Integer.parseInt(s.substring(20, 22));
				}

			} catch (Exception ex) {
				// The error covers only this line; the loop goes on with the next one.
				DeviceContext.logError("Error occurred in reading syslog message: "+ s);
			}
		}

		Utils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),
				view);
		rawLog = null;

		applyTextFilter();
	}

	protected void showAllRows() {
		super.showAllRows();
		tableModel.setRows(allRows); // newest messages come first.
		if (allRows.size() > 0) {
			view.syslogTable.setAutoscrolls(true);
			view.syslogTable.scrollToRow(0);
			view.syslogTable.setAutoscrolls(false);
		}
	}

	/*
	 * We want to check our log buffer to see if there are any messages which are
	 * newer than the first message in the display. So we compare the last
	 * message which is in the display with the new one.
	 */
	private boolean isNewer(String s) {
		// An empty table means there is nothing to be newer than, which returns false.
		if (view.syslogTable.getRowCount() == 0) {
			return false;
		}

		String[] oldLastMessage = (String[])view.syslogTable.getRowModel().getRowAt(0);
		// Row 0's date and time joined by a space; the offsets below expect month at 0-2, day 4-5,
		// year 7-10, hour 12-13, minute 15-16 and second 18-19.
		String last = oldLastMessage[SyslogMonitor.DATE_INDEX] + " " + oldLastMessage[SyslogMonitor.TIME_INDEX];

		if (last == null || last.trim().length() == 0) {
			return false;
		}
		int yearVal = Integer.parseInt(s.substring(9, 13));
		int monthVal = monthNumber(s.substring(2, 5));
		int dayVal = Integer.parseInt(s.substring(6, 8));
		int hourVal = Integer.parseInt(s.substring(14, 16));
		int minuteVal = Integer.parseInt(s.substring(17, 19));
		int secondVal = Integer.parseInt(s.substring(20, 22));

		{
			// Fields are compared from year down to second, and the first field that differs
			// decides the result.
			String yr = last.substring(7, 11);
			int newYear = Integer.parseInt(yr);
			if (newYear > yearVal) {
				return false;
			}
			if (newYear < yearVal) {
				return true;
			}
		}

		{
			String mon = last.substring(0, 3);
			int newMonth = monthNumber(mon);
			if (newMonth > monthVal) {
				return false;
			}
			if (newMonth < monthVal) {
				return true;
			}
		}

		{
			String day = last.substring(4, 6);
			int newDay = Integer.parseInt(day);
			if (newDay > dayVal) {
				return false;
			}
			if (newDay < dayVal) {
				return true;
			}
		}

		{
			String hour = last.substring(12, 14);
			int newHour = Integer.parseInt(hour);
			if (newHour > hourVal) {
				return false;
			}
			if (newHour < hourVal) {
				return true;
			}
		}

		{
			String minute = last.substring(15, 17);
			int newMinute = Integer.parseInt(minute);
			if (newMinute > minuteVal) {
				return false;
			}
			if (newMinute < minuteVal) {
				return true;
			}
		}

		{
			String second = last.substring(18, 20);
			int newSecond = Integer.parseInt(second);
			// Equal seconds fall through to true, so a line with the same timestamp as row 0
			// counts as newer.
			if (secondVal < newSecond) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Checks whether the given message is newer than the last message
	 * read from the log buffer.
	 */
	private boolean isNewerThanLast(String s) {
		int yearVal = Integer.parseInt(s.substring(9, 13));
		int monthVal = monthNumber(s.substring(2, 5));
		int dayVal = Integer.parseInt(s.substring(6, 8));
		int hourVal = Integer.parseInt(s.substring(14, 16));
		int minuteVal = Integer.parseInt(s.substring(17, 19));
		int secondVal = Integer.parseInt(s.substring(20, 22));

		{
			// Same field order as isNewer, but against the stored last* values instead of the
			// table.
			if (lastYear > yearVal) {
				return false;
			}
			if (lastYear < yearVal) {
				return true;
			}
		}
		{
			if (lastMonth > monthVal) {
				return false;
			}
			if (lastMonth < monthVal) {
				return true;
			}
		}

		{
			if (lastDay > dayVal) {
				return false;
			}
			if (lastDay < dayVal) {
				return true;
			}
		}

		{
			if (lastHour > hourVal) {
				return false;
			}
			if (lastHour < hourVal) {
				return true;
			}
		}

		{
			if (lastMinute > minuteVal) {
				return false;
			}
			if (lastMinute < minuteVal) {
				return true;
			}
		}

		{
			// Equal timestamps count as newer unless the text is identical to lastMessage, so two
			// different lines in the same second are both kept.
			if (secondVal < lastSecond) {
				return false;
			}
			// we have already stored this message let's skip it
			if (s.equals(lastMessage)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown abbreviations give 0, which compares as earlier than January.
	 */
	int monthNumber(String month) {
		if (month.equals("Jan")) {
			return 1;
		}
		if (month.equals("Feb")) {
			return 2;
		}
		if (month.equals("Mar")) {
			return 3;
		}
		if (month.equals("Apr")) {
			return 4;
		}
		if (month.equals("May")) {
			return 5;
		}
		if (month.equals("Jun")) {
			return 6;
		}
		if (month.equals("Jul")) {
			return 7;
		}
		if (month.equals("Aug")) {
			return 8;
		}
		if (month.equals("Sep")) {
			return 9;
		}
		if (month.equals("Oct")) {
			return 10;
		}
		if (month.equals("Nov")) {
			return 11;
		}
		if (month.equals("Dec")) {
			return 12;
		}
		return 0;
	}

	 protected String getTitle() {
		return "log_buffer_viewer";
	}
	 
	protected SyslogDetailsFrame createView(SyslogMenuBar menuBar) {
		return new LogBufferPage(menuBar, getSession());
	}

	/*
	 * Refresh Action
	 */
	private class RefreshAction extends AbstractAction {

		public RefreshAction() {
			super("Refresh", ImageResources.refresh16Icon);
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
			putValue(Action.MNEMONIC_KEY, new Integer('R'));
			if (SystemInfo.isMacOSX()) {
				putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			} else {
				putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5,
						0));
			}
		}

		public void actionPerformed(ActionEvent evt) {
			// Fetches again without resetting the last* fields or setting the wait cursor.
			reload();
		}

	}

	/*
	 * Clear Action
	 */
	private class ClearAction extends AbstractAction {

		public ClearAction() {
			super("Clear Internal Log Buffer", ImageResources.clearAllLogIcon);
			putValue(Action.SHORT_DESCRIPTION, "Clear internal " + AsdmDeviceUtils.getProductName()
					+ " log buffer");
			putValue(Action.MNEMONIC_KEY, new Integer('L'));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_DELETE, Toolkit.getDefaultToolkit()
							.getMenuShortcutKeyMask()));
		}

		public void actionPerformed(ActionEvent e) {
			if (!confirmClear()) {
				return;
			}

			Vector cmds = new Vector();
			ConfigSetting cs = new ConfigSetting("clear logging asdm",
					ResponseParser.DEFAULT, null);
			cmds.addElement(cs);
			// allRows is emptied only when the clear command applies; reload runs either way to
			// show what the device now holds.
			if (MainFrameController.getInstance2().applyAndRefresh(cmds, false)) {
				allRows.removeAllElements();
			}
			reload();
		}

		/**
		 * Returns <code>true</code> if the user confirmed
		 */
		private boolean confirmClear() {
			String msg = "You are about to clear internal "+  AsdmDeviceUtils.getProductName()+ " log buffer.  "
					+ "Do you want to proceed?";
			int response = FrameDialog.showOptionDialog(view, "Warning", msg,
					1, "Yes", "No", null, null, null);
			// Only an OK result counts as consent; No or closing the dialog cancels the clear.
			return response == FrameDialog.RESULT_OK;
		}
	}

	@Override
	protected AbstractAction createFilterAction() {
		// The base class's filter slot holds Refresh here, and its close slot holds the buffer
		// Clear action.
		return new RefreshAction();
	}

	@Override
	protected AbstractAction createCloseAction() {
		return new ClearAction();
	}
}
