/*
 * Shows the alert-group subscriptions of one profile as a two-column table that names each group
 * and describes in words when its alerts are dispatched. An AlertGroupHelper attached to the split
 * button calls subscribeAlert when an alert is picked. That call is refused with a warning if the
 * container already holds a key equal to the alert's string form; otherwise it adds a row. The
 * groupSelection page is shared state: setRowData rebuilds it from the row's subscription, the
 * helper can replace it through setGroupSelection, and getGroupSelection returns whichever was set
 * last.
 */
package com.cisco.pdm.subscription;

import com.cisco.pdm.pdmdata.callhome.Alert;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;
import com.cisco.pdm.pdmdata.callhome.PeriodicSubscription;
import com.cisco.pdm.pdmdata.callhome.SeveritySubscription;
import com.cisco.pdm.pdmdata.callhome.SyslogProfile;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.MultilineStringCellEditor;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.JOptionPane;

class AlertGroupPanel extends AbstractProfileTablePanel implements AlertGroupHelper.AlertGroupListener {
	private AlertGroupHelper groupHelper = new AlertGroupHelper(this);
	private ConfigPage groupSelection;

	AlertGroupPanel(ActionButtonSet request, ManagerApplet context) {
		super(request, context);
		// The request's button must be a JideSplitButton, because the helper is attached to it
		// through this cast.
		groupHelper.attach((JideSplitButton) request.getButton());
		// Lets rows grow in height, which the dispatch column needs because its text can span two
		// lines.
		request.getTable().setRowAutoResizes(true);
	}

	@Override
	protected AbstractTableModel createTableModel() {
		return new AlertGroupTableModel();
	}

	@Override
	protected ConfigPage getGroupSelection() {
		return groupSelection;
	}

	@Override
	protected void setRowData(Object profile, int index) {
		// A null profile keeps the previous selection page instead of clearing it.
		if (profile != null)
			groupSelection = groupHelper.createGroupSelection((AlertGroupSubscription) profile);
		super.setRowData(profile, index);
	}

	@Override
	public void subscribeAlert(Alert alert) {
		// Duplicates are detected by using the alert's string form as the container key, so
		// nothing is added for an alert that is already subscribed.
		if (((KeyedCollection<?>) getContainer()).containsKey(alert.toString())) {
			String msg = "The alert for " + alert.toString().toUpperCase() + " has been subscribed already.";
			MessageDialogs.showMessage(context.getParentWindow(), msg, JOptionPane.WARNING_MESSAGE);
			return;
		}
		addRow();
	}

	@Override
	public void setGroupSelection(ConfigPage m) {
		groupSelection = m;
	}

	/**
	 * Table model to be used by this dialog.
	 */
	private static class AlertGroupTableModel extends AbstractTableModel {
		/**
		 * The order of this array must match COL_GROUP and COL_DISPATCH below.
		 */
		private static final String[] COLUMN_NAMES = { "Alert Group", "When to dispatch alert" };

		private static final int COL_GROUP = 0;
		private static final int COL_DISPATCH = 1;

		AlertGroupTableModel() {
			setColumnNames(COLUMN_NAMES);
		}

		@Override
		public Object getValueAt(int rowIndex, int colIndex) {
			AlertGroupSubscription row = (AlertGroupSubscription) getRowObject(rowIndex);
			// Any column other than the two known ones shows an empty string.
			String s = "";
			switch (colIndex) {
			case COL_GROUP:
				s = row.getAlertGroup().toString();
				break;
			case COL_DISPATCH:
				s = describeDispatch(row);
				break;
			}
			return s;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int col) {
			// The dispatch column, and any later index, uses a multi-line string editor, matching
			// the line break that describeDispatch may insert.
			return col >= COL_DISPATCH ? MultilineStringCellEditor.CONTEXT
					: super.getEditorContextAt(row, col);
		}

		// format in the dispatch column
		static String describeDispatch(AlertGroupSubscription profile) {
			// Builds the text from the subscription's concrete type, and any other type yields an
			// empty string. For example, an INTERVAL period of 30 with time "08:00" gives "every
			// 30 minutes, at 08:00 o'clock". A periodic subscription with no period returns at
			// once, with no time suffix.
			String s = "";
			if (profile instanceof PeriodicSubscription) {
				PeriodicSubscription aps = (PeriodicSubscription) profile;
				PeriodicSubscription.Period p = aps.getPeriod();
				if (p == null)
					return "at system boot up time only";
				// The period's own name is the fallback when the field a case needs, such as the
				// day of month, is null.
				s = p.toString();
				switch (p) {
				case MONTHLY: {
					Integer day = aps.getDayOfMonth();
					if (day != null)
						s = "on day " + day + " of every month";
					break;
				}
				case WEEKLY: {
					PeriodicSubscription.Weekday w = aps.getWeekday();
					if (w != null)
						s = "every " + capitalize(w.toString());
					break;
				}
				case HOURLY: {
					Integer hour = aps.getMinute();
					if (hour != null)
						s = "at " + hour + " minute of every hour";
					break;
				}
				case INTERVAL:
					s = "every " + aps.getInterval() + " minutes";
					break;
				default:
					break;
				}
				// The time suffix is appended after every period case, INTERVAL included.
				String time = aps.getTime();
				if (time != null)
					s += ", at " + time + " o'clock";
			} else if (profile instanceof SeveritySubscription) {
				SeveritySubscription sp = (SeveritySubscription) profile;
				if (sp.getSeverity() != null)
					s = "on getting event of severity " + sp.getSeverity().toString().toUpperCase()
							+ " or higher";
				if (sp instanceof SyslogProfile) {
					SyslogProfile syp = (SyslogProfile) sp;
					// Syslog IDs go on a second line only when severity text already exists; when
					// formatting yields null, the severity text is returned alone.
					String ss = SyslogProfile.formatMessageIds(syp.getMessageIds(), ", ");
					if (ss == null)
						return s;
					if (s.length() != 0)
						s += "\n";
					s += "on getting syslogs of IDs: " + ss;
				}
			}
			return s;
		}

		static String capitalize(String s) {
			// Uppercases only the first character, so "monday" becomes "Monday"; the argument must
			// not be empty.
			return Character.toUpperCase(s.charAt(0)) + s.substring(1);
		}
	}
}
