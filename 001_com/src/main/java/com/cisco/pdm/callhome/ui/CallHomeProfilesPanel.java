/*
 * Lists call-home profiles in a table and adds a Test action beside the inherited table actions.
 * TableEditPane drives the table through the hooks here. ProfileTableModel turns each Profile row
 * into six display columns, of which only Active can be edited in place, and
 * SubscriptionProfileDialog edits whole entries. updateActionStates refines the inherited action
 * states. Test first applies pending changes through the host panel, then runs a call-home test
 * command for the selected profile in the background via ProfileTester, which reports the outcome
 * in a dialog.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.alertsubscription.Profile;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.MultilineStringCellEditor;
import com.jidesoft.grid.MultilineTableCellRenderer;
import com.jidesoft.grid.StyleModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

class CallHomeProfilesPanel extends TableEditPane
{
	private static final String[] columnNames12 =
	{
		"Name",
		"Active",
		"Subscribers",
		"Alert Groups",
		"Message Format",
		"Message Size Limit"
	};

	/**
	 * Indices into columnNames12; getValueAt, setValueAt and getEditorContextAt rely on this
	 * order.
	 */
	private static final int NAME_COLUMN 				= 0;
	private static final int ACTIVE_COLUMN				= 1;
	private static final int SUBSCRIBERS_COLUMN		= 2;
	private static final int ALERT_GROUPS_COLUMN		= 3;
	private static final int MESSAGE_FORMAT_COLUMN	= 4;
	private static final int MESSAGE_SIZE_COLUMN		= 5;


	private PanelController host;

	private static class ProfileTableModel extends BoundTableModel implements StyleModel
	{

		/**
		 * Runs once when the class loads and registers with CellRendererManager rather than with
		 * one table. Line wrapping is off, so the subscriber and alert-group text breaks only at
		 * its own newlines.
		 */
		static
		{
			MultilineTableCellRenderer renderer = new MultilineTableCellRenderer()
			{
				@Override
				protected void adjustUI()
				{
					super.adjustUI();

					setLineWrap(false);
				}
			};

			CellRendererManager.registerRenderer(String.class, renderer, MultilineStringCellEditor.CONTEXT);
		}

		ProfileTableModel()
		{
			super();

			setColumnNames(columnNames12);
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Profile result = (Profile)getRowAt(rowIndex);

			switch (columnIndex)
			{
				case NAME_COLUMN : return result.getName();
				case ACTIVE_COLUMN : return result.getActive().getValue();
				case SUBSCRIBERS_COLUMN : return subscribersText(result);
				case ALERT_GROUPS_COLUMN : return alertGroupsText(result);
				case MESSAGE_FORMAT_COLUMN : return result.getFormat().getValue();
				case MESSAGE_SIZE_COLUMN : return result.getSizeLimit().getValue();
			}

			return null;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// Only the Active column writes back, straight into the row's Profile.
			if (columnIndex != ACTIVE_COLUMN) { return;}

			Profile result = (Profile)getRowAt(rowIndex);

			result.getActive().setValue((Boolean)aValue);
		}

		public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == ACTIVE_COLUMN)
			{
				return BooleanCheckBoxCellEditor.CONTEXT;
			}

			// Columns 2 to 5 use the multiline context and so get the renderer registered above;
			// Name falls back to the default.
			if (columnIndex >= SUBSCRIBERS_COLUMN)
			{
				return MultilineStringCellEditor.CONTEXT;
			}
			return super.getEditorContextAt(rowIndex, columnIndex);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return  (columnIndex == ACTIVE_COLUMN);
		}

		// Styling
		@Override
		public boolean isCellStyleOn() { return true; }

		public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
		{
			return LookAndFeelSetup.defaultCellStyle;
		}

		/**
		 * HTTP destinations come first, then email, each joined with newlines. For example, HTTP a
		 * plus email b and c gives "a\nb\nc". With neither transport the result is an empty
		 * string.
		 */
		private static String subscribersText(Profile profile)
		{
			String hSubscribers = null;

			if (profile.getTransport().contains(Profile.DestinationType.HTTP))
			{
				hSubscribers = profile.getDestinationAddress(Profile.DestinationType.HTTP).joinWith("\n");
			}

			if (profile.getTransport().contains(Profile.DestinationType.EMAIL))
			{
				String eSubscribers = profile.getDestinationAddress(Profile.DestinationType.EMAIL).joinWith("\n");

				if (hSubscribers == null)
				{
					hSubscribers = eSubscribers;
				}
				else
				{
					hSubscribers += "\n" + eSubscribers;
				}
			}

			hSubscribers = (hSubscribers == null) ? "" : hSubscribers.trim();

			return hSubscribers;
		}

		/**
		 * Joins alert group names with newlines in collection order, and returns null rather than
		 * an empty string when the profile has no subscriptions.
		 */
		private static String alertGroupsText(Profile profile)
		{
			KeyedCollection<AlertGroupSubscription> groups = profile.getSubscriptions();

			String result = null;

			for (AlertGroupSubscription group : groups)
			{
				String alertGroup = group.getAlertGroup().toString();
				if (result == null)
				{
					result = alertGroup;
				}
				else
				{
					result += '\n' + alertGroup;
				}
			}

			return result;
		}
	}

	private Action testAction = new AbstractAction("Test")
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			runTest();
		}
	};

	// Support for Testing
	private static class ProfileTester implements WorkerCallback
	{
		private static WorkerTask testRunner;
		/**
		 * Per tester, so it holds this tester's output. An interrupted command leaves it
		 * null.
		 */
		private String     testResult;

		private JComponent        parentComponent;

		/**
		 * The command string is handed to the worker as data and arrives as the argument of
		 * doWork.
		 */
		void execute(String command, JComponent parentComponent)
		{
			if (testRunner != null)
			{
				testRunner.stop();
			}
			this.parentComponent = parentComponent;

			WorkerTask.submitWithData(this, command);
		}

		@Override
		public void onComplete(boolean cancelled, boolean more)
		{
			// A cancelled or interrupted run leaves no output and shows nothing. Otherwise success
			// is judged only by the absence of "ERROR:" in the output.
			if (cancelled || testResult == null)
			{
				return;
			}
			if (testResult.indexOf("ERROR:") != -1)
			{
				String m = "Test operation failed with the following message:\n" + testResult;

				MessageDialogs.showErrorAndFocus(parentComponent, parentComponent, m);
			}
			else
			{
				JOptionPane.showConfirmDialog
				(
					parentComponent,
					"Test operation is successful.",
					"Test operation",
					JOptionPane.DEFAULT_OPTION
				);
			}

		}

		@Override
		public void doWork(Object o) throws Exception
		{
			// Reset before each run, so an interrupted run can't show a result left over from an
			// earlier one.
			testResult = null;
			try
			{
				testResult = MainFrameController.getConfigHelper().handleWithTimeout(o.toString());
			}
			catch (InterruptedException ex)
			{}
			// If we are interrupted for any reason, there is nothing we can do about

		}
	}

	/**
	 * The given button takes testAction, so its label becomes Test and its enabled state follows
	 * updateActionStates.
	 */
	CallHomeProfilesPanel(PanelController host, ActionButtonSet actionButtons, AbstractButton test, ManagerApplet ctx)
	{
		super(actionButtons, ctx);

		test.setAction(testAction);
		this.host = host;
	}

	// Hooks
	@Override
	protected BoundTableModel createBoundModel()
	{
		return new ProfileTableModel();
	}

	@Override
	protected EditableItem createEntryController()
	{
		return new SubscriptionProfileDialog(getContext());
	}

	@Override
    protected void updateActionStates()
	{
		super.updateActionStates();

		// Cannot allow for the TAC profile to be deleted
		Action delete = getAction("Delete");
		// Uses the name of the selected row. Profiles for which CallHomeConfig.isTacProfile is
		// true keep Delete disabled.
		if (delete.isEnabled())
		{
			int selectedRow = view.getTable().getSelectedRow();
			Object value = view.getTable().getBoundModel().getValueAt(selectedRow, NAME_COLUMN);
			String profileName = value.toString();
			if (CallHomeConfig.isTacProfile(profileName))
			{
				delete.setEnabled(false);
			}
		}

		// The test action enable is set in the same way as the edit action
		testAction.setEnabled(getAction("Edit").isEnabled());

		// Only allow a max of 10 profile entries
		if (10 == getView().getTable().getRowCount())
		{
			// At exactly 10 rows both Add and Paste are disabled, since either would create an
			// eleventh entry.
			getAction("Add").setEnabled(false);
			getAction("Paste").setEnabled(false);
		}
	}

	private void runTest()
	{
		// Pending edits are applied first so the test runs on the profile as shown. If applying
		// fails, no test is run.
		if (host.getApplyButton().isEnabled())
		{
			boolean b = host.applyChanges();
			if (!b) { return; }

			// Changes are applied, so the apply button is disabled.
			host.getApplyButton().setEnabled(false);
		}

		int selectedRow = view.getTable().getSelectedRow();
		// Needs a selected row; Test is enabled only when Edit is.
		Profile profile = (Profile)view.getTable().getBoundModel().getRow(selectedRow);

		// Example: a profile named P1 gives "call-home test profile P1".
		String command = "call-home test profile " + profile.getName();
		new ProfileTester().execute(command, view.getTable());
	}
}
