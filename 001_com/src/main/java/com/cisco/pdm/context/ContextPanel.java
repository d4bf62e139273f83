/*
 * Runs the page that lists security contexts in a sortable table and edits the device-wide
 * settings beside it: automatic MAC addressing and its prefix, the ACL partition count and, when
 * enabled, a session limit. onOpen loads the rows and fields from the shared SystemConfig. The
 * add, edit and delete actions change that config and the table together, and onUpdate, isValid
 * and applyChanges copy the fields back through the base PanelController. Numbered device feature
 * checks in the constructor and setupTable decide which columns, listeners and controls exist, so
 * the column index fields can shift during setup. A firewall-mode change is applied at once
 * through MainFrameController instead of waiting for Apply.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.tlsproxy.ui.SessionLimitController;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContextPanel extends PanelController implements
		ActionListener, ListSelectionListener {

	/**
	 * Each column index below takes the next counter value, 0 through 9, in declaration order, so
	 * the order of these fields must match COLUMN_NAMES and COLUMN_WIDTHS.
	 */
	int columnCounter = 0;
	private int colContext = columnCounter++;
	private int colMode = columnCounter++;
	private int colInterfaces = columnCounter++;
	private int colPrimaryMac = columnCounter++;
	private int colSecondaryMac = columnCounter++;
	private int colResource = columnCounter++;
	private int colConfigUrl = columnCounter++;
	private int colGroup = columnCounter++;
	private int colAclPartition = columnCounter++;
	private int colDescription = columnCounter++;
	/**
	 * Created lazily by updateRowHeight on its first call and reused for every later row.
	 */
	private FontMetrics fontMetrics;

	static final String[] COLUMN_NAMES = { "Context", "Mode", "Interfaces",
			"Primary MAC", "Secondary MAC", "Resource", "Config URL", "Group",
			"ACL Partition", "Description" };

	/**
	 * Pixel widths, one per entry of COLUMN_NAMES and in the same order.
	 */
	static final int[] COLUMN_WIDTHS = { 100, 150, 150, 150, 150, 100, 150,
			90, 150, 250 };

	private FailoverMacPanel panel = null;

	static final int MIN_PARTITIONS = 1;
	/**
	 * Inclusive bounds checked by validatePartitionCount and quoted in INVALID_PARTITION_MESSAGE,
	 * which reads "between 1 and 12".
	 */
	static final int MAX_PARTITIONS = 12;
	static final int DEFAULT_PARTITIONS = 12;
	/**
	 * Holds the value loaded in onOpen, so validatePartitionCount can put the field back to it
	 * when the user declines the warning.
	 */
	private int partitionCount = DEFAULT_PARTITIONS;

	private static String INVALID_PARTITION_MESSAGE = "Number of ACL partitions defined is invalid."
		+ "\nSpecify an integer value between " + MIN_PARTITIONS + " and " + MAX_PARTITIONS + ".";
    /**
     * Created only when feature 173 is enabled, and every use of it sits behind the same check.
     */
    private SessionLimitController sessionLimit;
	private boolean useNewLayout;

    public ContextPanel(TabPage a_tabPage, ManagerApplet a_manager) {
		super(a_tabPage, a_manager);
		this.setStandalone(true);
		// The radio-button MAC layout is used only when feature 234 is on, failover is enabled and
		// the MAC prefix is not already turned on.
		useNewLayout = MainFrameController.currentDevice().isFeatureEnabled(234) &&
			a_manager.getSystemConfig().getRouteConfig().isFailoverEnabled()
			&& !a_manager.getSystemConfig().isMacAutoPrefixed();
		// The panel is built before addListeners runs, because addListeners and setupTable use its
		// buttons and table.
		panel = new FailoverMacPanel(useNewLayout);
		addListeners();
	}

	protected void addListeners() {
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		// The change-mode button gets a listener only with feature 77, the same feature that keeps
		// the Mode column.
		if (MainFrameController.currentDevice().isFeatureEnabled(77)) {
			panel.changeModeButton.addActionListener(this);
		}

		// table selection listener
		setupTable();

		if (MainFrameController.currentDevice().isFeatureEnabled(56)) {
			// With feature 56 off, the partition field gets no key listener, so typing in it never
			// enables Apply.
			panel.partitionField.addKeyListener(new PartitionKeyListener());
		}

		panel.autoMacCheckBox.addActionListener(this);
		// Only the controls that exist in the chosen layout are wired: the two radio buttons for
		// the new layout, or the prefix check box for the old one.
		if (useNewLayout) {
			panel.legacyMacRadio.addActionListener(this);
			panel.prefixMacRadio.addActionListener(this);
		} else {
			panel.prefixCheckBox.addActionListener(this);
		}

		panel.prefixField.attachApplyButton(this.getApplyButton());
		if (MainFrameController.currentDevice().isFeatureEnabled(173)) {
			// The session limit controller shares this page's Apply button, so its edits enable
			// Apply like the other fields.
			sessionLimit = new SessionLimitController(panel.sessionLimitPanel, getContext());
			sessionLimit.setApplyButton(getApplyButton());
		}
	}

	private void changeFirewallMode() {
		ContextConfig context = this.getSelectedContext();
		// Nothing is selected, so there is no context to change.
		if (null == context) {
			return;
		}
		// if admin context, do not allow firewall mode changes
		if (this.getContext().getSystemConfig().getAdminContextName()
				.equals(context.getName())) {
			StandardDialog2
					.showMessage(
									panel,
									"You cannot change the Firewall Mode of the Administrative Context \""
											+ context.getName()
											+ "\". Doing so would result in losing ASDM connection to the "
											+ AsdmDeviceUtils.getDeviceName() + ".",
									2);
			// The admin context is refused before any confirmation dialog is shown.
			return;
		} else if (this.getContext().getSystemConfig().isPendingCreation(context)) {
			// A context that exists only in the pending config cannot receive commands yet, so the
			// change waits until Apply has created it.
			StandardDialog2
					.showMessage(
									panel,
									"You cannot change the Firewall Mode of the context \""
											+ context.getName()
											+ "\" until it has been created on the "
											+ AsdmDeviceUtils.getDeviceName()
											+ ". Click Apply to create the context before clicking "
											+ "Change Firewall Mode.",
									2);
			return;
		}

		final String title = "Change Firewall Mode";
		// The mode is toggled on the text prefix alone: a value starting with "Route" becomes
		// Transparent and any other value becomes Routed.
		String oldMode = context.getRouting();
		// set new mode to opposite of old mode
		String newMode, cmd;
		// When the cluster interface-mode is individual, we shouldn't allow an
		// existing Routed context to change to Transparent context.
		if (AppState.isIndividualMode() && oldMode.startsWith("Route")) {
			// In individual interface mode only the routed-to-transparent direction is blocked,
			// and a transparent context can still become routed.
			StandardDialog2
					.showMessage(
							panel,
							"The Firewall mode of a context cannot be changed from routed to transparent when the cluster interface-mode is individual.",
							2);
			return;
		}

		if (oldMode.startsWith("Route")) {
			newMode = "Transparent";
			cmd = "firewall transparent";
		} else {
			newMode = "Routed";
			cmd = "no firewall transparent";
		}

		String message = "Current Firewall Mode:  "
				+ oldMode
				+ "\n"
				+ "New Firewall Mode:      "
				+ newMode
				+ "\n\n"
				+ "Changing the firewall mode from "
				+ oldMode
				+ " to "
				+ newMode
				+ " will clear the running configuration of context "
				+ context.getName()
				+ ".\n "
				+ "To make a backup of the context's configuration, go to Tools > File Management.\n"
				+ "Would you like to continue?";

		// Only an explicit OK continues; Cancel or closing the dialog leaves the context
		// unchanged.
		int result = ConfirmDialog.showOptionDialog(DeviceContext
				.sessionLabel(), title, message, null, null,
				1, "Change Mode", "Cancel");
		if (result != ConfirmDialog.RESULT_OK) {
			return;
		}

		// switch to new context, send command, update the tab
		Vector commands = new Vector();

		// The changeto command comes first so that the firewall command runs inside the selected
		// context and not in the system context.
		String changeTo = "changeto context " + context.getName();
		commands.addElement(new ConfigSetting(changeTo, ResponseParser.DEFAULT_PARSER, null));

		commands.addElement(new ConfigSetting(cmd, ResponseParser.DEFAULT_PARSER, null));

		// The hide-commands flag is read before the commands are sent so it can be put back
		// afterwards.
		boolean hideCommands = MainFrameController.currentDevice().isHideCommands();
		if (MainFrameController.getInstance2().applyCommandsWithContext(
                commands, false, false, false, 0, 2, null)) {
			// The local model is updated only when the device accepted the commands, so a failure
			// leaves the table showing the old mode.
			context.setRouting(newMode);
			int row = panel.contextTable.getSelectedRow();
			// row is the row selected when firewallModeButton was pressed
			panel.contextTable.getRowModel().removeRow(row);
			// Removing the row and inserting it again at the same index makes the table redraw it
			// with the new mode, and then the selection is restored.
			panel.contextTable.getRowModel().insertRow(row, context);
			panel.contextTable.setSelectedRow(row);
			MainFrameController.getInstance2()
					.refreshContext(true, context.getName());
			// restore "hide commands" if we changed "to other contexts"
			if (!context.getName().equals(
					MainFrameController.getInstance2().getActiveContext())) {
				// The flag is restored only when the changed context is not the active one.
				MainFrameController.currentDevice().setHideCommands(hideCommands);
			}
		}
	}

	void setupTable() {
		// tableModel serves each row's cells straight from the ContextConfig stored as that row's
		// object.
		panel.contextTable.setModel(tableModel);
		panel.contextTable.setShowGrid(true);
		tableModel.setColumnNames(COLUMN_NAMES);
		panel.contextTable.setColumnWidths(COLUMN_WIDTHS);
		panel.contextTable.setSortingEnabled(true);
		panel.contextTable.setDoubleClickListener(this);
		// A double-click sends the edit button's action command, so actionPerformed treats it like
		// a click on Edit.
		panel.contextTable.setDoubleClickCommand(panel.editButton.getActionCommand());

		// set default column types (name / text renderers)
		tableModel.setColumnClass(colContext, VectorTableModel.nameColumnClass);
		tableModel.setColumnClass(colInterfaces, VectorTableModel.textColumnClass);
		tableModel.setColumnClass(colPrimaryMac, VectorTableModel.textColumnClass);
		tableModel.setColumnClass(colSecondaryMac, VectorTableModel.textColumnClass);
		tableModel.setColumnClass(colDescription, VectorTableModel.textColumnClass);

		// add selection listener
		panel.contextTable.getSelectionModel().addListSelectionListener(this);

		// remove disabled columns
		if (!MainFrameController.currentDevice().isFeatureEnabled(57)) {
			// Only columns to the right of the removed one move left by one, and a removed
			// column's index is set to -1.
			panel.contextTable.removeColumnAt(colResource);
			colResource = -1;
			--colConfigUrl;
			--colGroup;
			--colAclPartition;
			--colDescription;
			// remove resource column
		}
		if (!MainFrameController.currentDevice().isFeatureEnabled(77)) {
			// Mode is at index 1, so every later column, including the already removed Resource,
			// moves left. For example, with features 57 and 77 both off, Description goes from 9
			// to 8 to 7.
			panel.contextTable.removeColumnAt(colMode);
			colMode = -1;
			--colInterfaces;
			--colPrimaryMac;
			--colSecondaryMac;
			--colResource;
			--colConfigUrl;
			--colGroup;
			--colAclPartition;
			--colDescription;
			// remove mode column
		}
		if (!MainFrameController.currentDevice().isFeatureEnabled(181)) {
			// Secondary MAC is removed before Primary MAC because it has the higher index, so the
			// Primary MAC index is still correct for the second removal.
			panel.contextTable.removeColumnAt(colSecondaryMac);
			colSecondaryMac = -1;
			panel.contextTable.removeColumnAt(colPrimaryMac);
			colPrimaryMac = -1;
			// Both MAC columns sat before these columns, so they move left by two. Removed columns
			// such as Resource simply become more negative and still match no real column.
			colResource -= 2;
			colConfigUrl -= 2;
			colGroup -= 2;
			colAclPartition -= 2;
			colDescription -= 2;
		}
		if (!MainFrameController.currentDevice().isFeatureEnabled(56)) {
			// This check runs last, so only Description still lies to its right. With every
			// feature off, the five columns left are Context, Interfaces, Config URL, Group and
			// Description at indices 0 to 4.
			panel.contextTable.removeColumnAt(colAclPartition);
			colAclPartition = -1;
			--colDescription;
		}

	}

	@Override
	public Container createContent() {
		return panel;
	}

	@Override
	public void onUpdate() {
		// Copies the MAC and session-limit controls back into the shared SystemConfig, reversing
		// what onOpen loaded.
		SystemConfig config = getContext().getSystemConfig();
		config.setMacAutoEnabled(panel.autoMacCheckBox.isSelected());
		// The prefix counts as on when the old-layout check box is ticked or, with feature 234,
		// whenever the old layout is shown or the prefix radio button is selected.
		config.setMacAutoPrefixed(panel.prefixCheckBox.isSelected() ||
				(MainFrameController.currentDevice().isFeatureEnabled(234) &&
					(!useNewLayout || panel.prefixMacRadio.isSelected())));
		if (config.isMacAutoPrefixed()) {
			// An empty prefix field is stored as -1, the same value that onOpen shows as an empty
			// field.
			config.setMacAutoPrefix(panel.prefixField.getText().length() > 0 ? Integer.parseInt(panel.prefixField.getText()) : -1);
		}
		if (MainFrameController.currentDevice().isFeatureEnabled(173)) {
			sessionLimit.store();
		}
	}

	@Override
	public void onOpen() {
		// The firewall state is refreshed first so the Mode column shows each context's current
		// mode.
		if (MainFrameController.currentDevice().isFeatureEnabled(77)) {
			// make sure we have latest firewall mode
			getContext().getSystemConfig().refreshFirewallState();
		}
		// populate the context table with the supplied system context data
		SystemConfig config = getContext().getSystemConfig();

		// clear any scheduled context deletions
		config.clearScheduledFileDeletes();

		// All rows are rebuilt from the config in its key order, so any table edits that were
		// never applied are thrown away.
		KeyedCollection contexts = config.getContexts();
		panel.contextTable.getRowModel().removeAllRows();

		int row = 0;
		// selectedRow stays 0, so the test below only checks that the table has at least one row
		// before selecting the first one.
		int selectedRow = 0;
		ContextConfig context = null;
		Enumeration e = contexts.getKeyEnumeration();
		while (e.hasMoreElements()) {
			context = (ContextConfig) contexts.get3((String) e
					.nextElement());
			panel.contextTable.getRowModel().insertRow(row, context);
			updateRowHeight(row, context);
			++row;
		}

		// select first row
		if (panel.contextTable.getRowCount() > selectedRow) {
			panel.contextTable.setSelectedRow(0);
		}

		// The loaded value is kept in partitionCount so it can be restored in
		// validatePartitionCount.
		partitionCount = config.getAclPartitionId();
		panel.partitionField.setText(String.valueOf(partitionCount));

		panel.autoMacCheckBox.setSelected(config.isMacAutoEnabled());
		// -1 in the config means no prefix is set and is shown as an empty field.
		panel.prefixField.setText( config.getMacAutoPrefix() == -1 ? "" : "" + config.getMacAutoPrefix());
		if (config.isMacAutoEnabled()) {
			// With feature 234, the prefix field follows the radio buttons in the new layout or
			// the prefixed flag in the old one. Without it, the old check box and field are set
			// from the config.
			if (MainFrameController.currentDevice().isFeatureEnabled(234)) {
				if (useNewLayout) {
					updateAdminFields();
				} else {
					panel.prefixField.setEnabled(config.isMacAutoPrefixed());
				}
			}else {
				panel.prefixCheckBox.setEnabled(config.isMacAutoEnabled());
				panel.prefixCheckBox.setSelected(config.isMacAutoPrefixed());
				panel.prefixField.setEnabled(config.isMacAutoPrefixed());
			}
		} else {				
			// When auto MAC is off, the whole MAC options panel is disabled, whatever prefix
			// settings are stored.
			MessageDialogs.setEnabledDeep(panel.macOptionsPanel, false);
		}
		updateButtons();
		// Apply is disabled last so a freshly loaded page starts out unchanged.
		getApplyButton().setEnabled(false);
		panel.addButton.requestFocus();
		if (MainFrameController.currentDevice().isFeatureEnabled(173)) {
			sessionLimit.load();
		}
	}

	/**
	 * Sizes a row to the number of line breaks in the context's interface commands, since that
	 * column can hold several lines.
	 */
	public void updateRowHeight(int row, ContextConfig context) {
		if (fontMetrics == null) {
			Font f = panel.contextTable.getFont();
			if (f == null) {
				f = UiConstants.DEFAULT_FONT;
			}
			fontMetrics = panel.contextTable.getFontMetrics(f);
		}
		// The count is of '\n' characters with a minimum of 1. With 3 newlines and a font height
		// of 15, the row height is 3 * 15 + 5 = 50.
		int linesMax = Math
				.max(AsdmDeviceUtils.countChar(context
						.getInterfaceCommands(), '\n'), 1);

		panel.contextTable.setRowHeight(row, (linesMax)
				* fontMetrics.getHeight() + 5);

	}

	/**
	 * The column indices are compared in the order below. A removed column holds a negative index,
	 * so no real column index j ever matches it.
	 */
	VectorTableModel tableModel = new VectorTableModel() {
		@Override
		public Object getValueAt(int i, int j) {
			ContextConfig context = (ContextConfig) rows
					.get(i);

			// return value based on column index
			if (j == colContext) {
				// The admin name is looked up on every call, so the "(admin)" label follows
				// changes to the admin context.
				String admin = MainFrameController.getInstance2()
						.getConfigModel().getSystemConfig().getAdminContextName();
				return context.getName().equals(admin) ? (context
						.getName() + " (admin)") : context.getName();
			} else if (j == colInterfaces) {
				return context.getInterfaceCommands();
			} else if (j == colPrimaryMac) {
				// The Primary MAC column shows the context's pre-commands and the Secondary MAC
				// column its post-commands.
				return context.getPreCommands();
			} else if (j == colSecondaryMac) {
				return context.getPostCommands();
			} else if (j == colConfigUrl) {
				return context.getMaskedUrl();
			} else if (j == colGroup) {
				return context.getFailoverGroupName();
			} else if (j == colDescription) {
				return context.getDescription();
			} else if (j == colResource) {
				return context.getResourceClass();
			} else if (j == colMode) {
				return context.getRouting();
			} else if (j == colAclPartition) {
				int val = context.getAllocateAclPartition();
				// -1 means the context has no partition of its own and is shown as "-- Default
				// --".
				return (-1 == val) ? "-- Default --" : String.valueOf(val);
			} else {
				// Any index that matches no column returns an empty string.
				return "";
			}
		}
	};

	public boolean deleteContext() {

		// The row is read before the context is removed, because the selection is moved based on
		// it afterwards.
		int row = panel.contextTable.getSelectedRow();
		ContextConfig context = getSelectedContext();
		if (context == null) {
			return false;
		}

		// confirm delete
		if (!confirmDelete(context)) {
			return false;
		}
		
		// get rid of context and delete corresponding row
		SystemConfig config = getContext().getSystemConfig();
		// The context is removed from the SystemConfig and its table row together, so both stay in
		// the same order.
		config.removeContext(context);
		panel.contextTable.getRowModel().removeRow(row);

		// clean up after delete
		if (panel.contextTable.getRowCount() < row + 1) {
			// If the deleted row was the last one, selection moves up by one. With 3 rows,
			// deleting row 2 selects row 1, and deleting the only row gives -1 and no selection.
			row--;
		}
		if (row >= 0) {
			panel.contextTable.setSelectedRow(row);
		}
		// The context names are sorted again after the delete.
		MainFrameController.getInstance2().sortContextNames();
		updateButtons();
		return true;
	}

	/**
	 * Shows the delete confirmation and returns true only when the user answers Yes. If the delete
	 * check box is ticked and the context's URL is on disk, it also schedules that configuration
	 * file for deletion.
	 */
	private boolean confirmDelete(ContextConfig a_context) {
		DeleteConfigPanel deleteConfigPanel = new DeleteConfigPanel();
		boolean isDiskUrl = a_context.isDiskUrl();
		String contextName = a_context.getName();
		StringBuffer buf = new StringBuffer(100);

		// prepare message pane (and resize height later, if necessary)
		buf.append("You are about to delete security context ");
		buf.append(contextName);
		buf.append(" and all the configuration associated with it.");
		String url = a_context.getUrl();
		// Only disk URLs can be shared between contexts, so only they get the sharing check and
		// the delete check box.
		if (isDiskUrl) {
			// check for sharing contexts
			Enumeration contexts = this.getContext().getSystemConfig()
					.getContextEnumeration();
			ContextConfig context;
			// Collects every other context whose URL is the same as this one's, keyed by context
			// name.
			ContextConfig.InterfaceCollection contextsSharingUrl = new ContextConfig.InterfaceCollection(null);

			// check for contexts sharing the config
			while (contexts.hasMoreElements()) {
				context = (ContextConfig) contexts.nextElement();

				// skip this context
				if (a_context == context) {
					continue;
				}

				// check for shared resource
				if (url.equals(context.getUrl())) {
					contextsSharingUrl.put2(context.getName(), context);
				}
			}

			// finish message
			if (!contextsSharingUrl.isEmpty4()) {
				// get length of all shared context names
				int length = contextName.length() * 2 + url.length();
				// Each sharing name is followed by ", " when there are several sharers and by " "
				// when there is one, before "and" and the deleted context's name.
				buf.append("\n\nSecurity contexts ");
				Enumeration elements = contextsSharingUrl
						.getValueEnumeration();
				while (elements.hasMoreElements()) {
					String name = ((ContextConfig) elements
							.nextElement()).getName();
					buf.append(name);
					// The added height comes from the message length: twice the deleted context's
					// name length, plus the URL length, plus each sharer's name length + 2, all
					// halved. For example, name length 4, URL length 20 and one 4-character sharer
					// give (8 + 20 + 6) / 2 = 17 pixels.
					length += name.length() + 2;
					buf
							.append(contextsSharingUrl.size5() > 1 ? ", "
									: " ");
				}
				buf.append("and ");
				buf.append(contextName);
				buf.append(" share the ");
				buf.append(url);
				buf.append(" configuration URL.");

				// estimate new height
				length /= 2;
				// The panel, the message pane and the check box all grow or move by the same
				// amount, so the check box stays below the longer text.
				deleteConfigPanel.setPreferredSize(new Dimension(
						deleteConfigPanel.getSize().width, deleteConfigPanel
								.getSize().height
								+ length));
				deleteConfigPanel.messagePane
						.setSize(deleteConfigPanel.messagePane
								.getSize().width,
								deleteConfigPanel.messagePane
										.getSize().height
										+ length);
				deleteConfigPanel.deleteCheckBox
						.setLocation(deleteConfigPanel.deleteCheckBox
								.getLocation().x,
								deleteConfigPanel.deleteCheckBox
										.getLocation().y
										+ length);
			}
			// The file-delete box is ticked by default only when no other context uses the same
			// file.
			deleteConfigPanel.deleteCheckBox.setSelected(contextsSharingUrl
					.isEmpty4());

		} else {
			// A URL not on disk has no file to delete, so the box is hidden.
			deleteConfigPanel.deleteCheckBox.setVisible(false);
		}

		// finish message
		buf.append("\n\nWould you like to continue?\n");

		// show dialog
		String text = buf.toString();
		deleteConfigPanel.messagePane.setText(text);

		String title = "Delete Context";
		int delete = FrameDialog.showPanelDialog(title,
				true, deleteConfigPanel, "Yes", "No", null,
				null, null);
		// Yes returns true whether or not a file deletion was scheduled.
		if (delete == FrameDialog.RESULT_OK) {
			if (deleteConfigPanel.deleteCheckBox.isSelected()) {
				if (a_context.isDiskUrl()) {
					// schedule config URL deletion
					getContext().getSystemConfig().addScheduledFileDelete(
							a_context.getName(), url);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies the changes only if the partition count is valid; restores
	 * the previous partition count if applying fails.
	 */
	@Override
	public boolean applyChanges() {
		// The old partition id is captured before validation, because validatePartitionCount
		// writes the new id into the config and a failed apply has to restore it.
		SystemConfig config = getContext().getSystemConfig();
		int prevPartitionCount = config.getAclPartitionId();

		if (!validatePartitionCount()) {
			return false;
		}
		// The active context names and the admin interface flag are both read before the base
		// apply runs.
		Vector contextMap = config.getActiveContextNames();
		// we should reset interfaces if we're adding interfaces to
		// the admin context
		boolean resetInterfaces = getContext().getSystemConfig().getContext(getContext().getSystemConfig().getAdminContextName()).isInterfacesModified();
		// The base class performs the actual apply. Everything after this depends on whether it
		// succeeded.
		boolean validChanges = super.applyChanges();
		if (validChanges) {
			if (contextMap.size() != 0) {
				Enumeration elements = contextMap.elements();
				while (elements.hasMoreElements()) {
					String name = (String) elements.nextElement();
					// Every context in the list collected before the apply is refreshed.
					MainFrameController.getInstance2().refreshContext(true, name);
				}
			}
			// the admin context's interfaces have changed
			// so reset the interfaces
			if (resetInterfaces) {
				MainFrameController.getInstance2().resetInterfaces(null);
			}
			if (config.hasActiveContexts()) {
				// This setup guidance is shown once for each apply that added contexts, and
				// clearActiveContexts then stops it from showing again.
				StandardDialog2
						.showMessage(
										panel,
										"At least one context has just been added to the "
												+ AsdmDeviceUtils.getDeviceName()
												+ ".  To initially setup a new context for direct "
												+ "HTTPS/"
												+ AsdmDeviceUtils.getProductName()
												+ ", SSH or telnet adminstrative access:\n"
												+ "\u25CF ensure at least one interface has been "
												+ "assigned to the newly created context;\n"
												+ "\u25CF then, switch to the new context by clicking "
												+ "the Context button on the tool bar and selecting "
												+ "the new context in the Context drop-down list box;\n"
												+ "\u25CF and after that, "
												+ "run the Startup Wizard from the Wizards menu "
												+ "to complete setting up administrative access "
												+ "for each new context.",
										0);
				config.clearActiveContexts();
			}
			// Once the prefix is on, the new layout disables the legacy radio button and fixes the
			// selection on the prefix option.
			if (useNewLayout && config.isMacAutoPrefixed()) {
				panel.legacyMacRadio.setEnabled(false);
				panel.prefixMacRadio.setSelected(true);
				updateAdminFields();
			}
		} else {
			// A failed apply puts back the partition id that validation had already written.
			config.setAclPartitionId(prevPartitionCount);
		}
		return validChanges;
	}

	/** Make sure current input is an integer within range. */
	private boolean validatePartitionCount() {
		// This local value shadows the field, and this.partitionCount below still means the value
		// loaded in onOpen.
		int partitionCount = 0;

		try {
			// Text that is not an integer, including an empty field, gives the same message as a
			// value out of range.
			partitionCount = Integer.parseInt(panel.partitionField.getText());
		} catch (NumberFormatException a_nfe) {
			StandardDialog2.showMessage(panel,
							INVALID_PARTITION_MESSAGE, 2);

			return false;
		}

		SystemConfig config = this.getContext().getSystemConfig();
		// Inclusive range check: with the bounds 1 and 12, the value 0 or 13 is rejected and 12 is
		// accepted.
		if ((partitionCount >= MIN_PARTITIONS)
				&& (partitionCount <= MAX_PARTITIONS)) {
			// warn if there are already contexts with ids greater than
			// the new number of partitions
			if (config.hasContextIdAtLeastAny(partitionCount)) {
				// Any answer other than 1 cancels, puts the field back to the loaded value and
				// fails validation.
				if (1 != FrameDialog.showConfirm(panel, "ACL Partition",
						"There are contexts that are using higher partitions, once device is rebooted those contexts will be reset to default partitions.",
						1)) {
					panel.partitionField.setText(Integer.toString(this.partitionCount));
					return false;
				}
			}

			//-- this is used for validating other pages.
			config.setAclPartitionId(partitionCount);

			// Reached only for an in-range value that was accepted, after it has been written to
			// the config.
			return true;
		}

		StandardDialog2.showMessage(panel,
						INVALID_PARTITION_MESSAGE, 2);

		return false;
	}

	/** User clicked the "Cancel" button. */
	@Override
	public void onCancel() throws IllegalArgumentException {
		// After the base cancel, the context mode is refreshed from the main frame controller.
		super.onCancel();
		MainFrameController.getInstance2().refreshContextMode(true);
	}

	/**
	 * A code of 1 replaces the context at the selected row, and any other code appends it as a new
	 * row.
	 */
	public void storeContext(ContextConfig a_context, int a_actionCode) {
		// store config
		// row = context index, so is shouldn't change
		int row = panel.contextTable.getSelectedRow();
		// Marked active for the current view on both the edit path and the add path.
		MainFrameController.getInstance2().setActiveForCurrent(true,
				a_context.getName());

		// On the edit path, the selected row is still the row the edited context was taken from.
		if (a_actionCode == 1) {
			// update entity in config
			getContext().getSystemConfig().getContexts().put2(a_context.getName(),
					a_context);

			// replace row in table
			panel.contextTable.getRowModel().replaceRow(row, a_context);
			updateRowHeight(row, a_context);
			selectRow(row);
		} else {
			// On the add path, the context goes into the config first and is then appended as the
			// last table row.
			getContext().getSystemConfig().addContextInternal(a_context, true);

			row = panel.contextTable.getRowCount();
			panel.contextTable.getRowModel().insertRow(row, a_context);
			// Any deletion scheduled earlier under this name is dropped, so a context deleted and
			// then re-added with the same name keeps its configuration file.
			updateRowHeight(row, a_context);

			// remove any scheduled deletion for new context
			getContext().getSystemConfig().removeScheduledFileDelete(a_context.getName());

			// select row
			selectRow(panel.contextTable.getRowCount() - 1);
		}
	}

	private void selectRow(int row) {
		panel.contextTable.setSelectedRow(row);
	}

	/** Registered on the context table's selection: the buttons follow the selected row. */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Edit, Delete and the extra button are enabled only while a row is selected.
		updateButtons();
	}

	private void updateButtons() {
		if (this.getSelectedContext() != null) {
			panel.deleteButton.setEnabled(true);
			panel.editButton.setEnabled(true);
			getExtraButton().setEnabled(true);
		} else {
			panel.deleteButton.setEnabled(false);
			panel.editButton.setEnabled(false);
			getExtraButton().setEnabled(false);
		}
	}

	private void updateAdminFields() {
		// The legacy radio button enables its label, and the prefix field and label take the
		// opposite state.
		boolean v = panel.legacyMacRadio.isSelected();
		panel.legacyMacLabel.setEnabled(v);
		panel.prefixField.setEnabled(!v);
		panel.prefixField.setEditable(!v);
		panel.prefixLabel.setEnabled(!v);
	}

	@Override
	public boolean isValid() {
		// The prefix range of 0 to 65535 is checked only when auto MAC is on, feature 234 is off
		// and the prefix check box is ticked.
		if (panel.autoMacCheckBox.isSelected() &&
				((!MainFrameController.currentDevice().isFeatureEnabled(234) && panel.prefixCheckBox.isSelected()))
				&& !MessageDialogs.validateIntRange(null, panel.prefixField, 0, 65535)) {
			return false;
		}

		if (MainFrameController.currentDevice().isFeatureEnabled(173) &&
			!sessionLimit.validateInput())
		{
			return false;
		}

		// Warnings are collected here and shown together, and the result of validator.show decides
		// whether the page is valid.
		InputValidator validator = new InputValidator();

		// warn if there are added or removed failover groups
		if (getContext().getSystemConfig().hasContextChanges()) {
			validator
					.addWarning("Some contexts are joining or leaving failover group 2.  "
							+ "In order to permit this change, failover group "
							+ "2 will failover over to the active device of "
							+ "failover group 1 if failover group 2 is not already active there.\n");
		}

		return validator.show(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The status bar is cleared for every action before the event is dispatched.
		StatusBar.setStatusMessage("");
		Object source = e.getSource();
		// A double-click on the table reaches the edit branch through the action command set in
		// setupTable and not through its source.
		if (source == panel.addButton)
			onAddClicked(e);
		else if (source == panel.editButton
				|| e.getActionCommand().equals(
						panel.contextTable.getDoubleClickCommand()))
			onEditClicked(e);
		else if (source == panel.deleteButton)
			onDeleteClicked(e);
		else if (source == panel.changeModeButton) {
			// The feature is checked again here even though the listener was only added when it is
			// on.
			if(MainFrameController.currentDevice().isFeatureEnabled(77)){
				changeFirewallMode();
			}
		} else if (source == panel.autoMacCheckBox) {
			if (panel.autoMacCheckBox.isSelected()) {
				// Deep-enabling the options panel turns on every child control, so the prefix
				// field is then set back to follow the check box or the radio buttons.
				MessageDialogs.setEnabledDeep(panel.macOptionsPanel, true);
				if (!MainFrameController.currentDevice().isFeatureEnabled(234)) {
					panel.prefixField.setEnabled(panel.prefixCheckBox.isSelected());
				} else if (useNewLayout) {
					updateAdminFields();
				}
			} else {
				  MessageDialogs.setEnabledDeep(panel.macOptionsPanel, false);
			}
			// Each branch that changes a MAC control enables Apply.
			getApplyButton().setEnabled(true);
		} else if (source == panel.prefixCheckBox && panel.prefixCheckBox.isEnabled()) {
			panel.prefixField.setEnabled(panel.prefixCheckBox.isSelected());
			// This runs only while the check box is enabled, so events from the disabled check box
			// do nothing.
			getApplyButton().setEnabled(true);
		} else if(source == panel.legacyMacRadio || source == panel.prefixMacRadio) {
			updateAdminFields();
			getApplyButton().setEnabled(true);
		}
	}

	private void onAddClicked(ActionEvent e) {
		SystemConfig  config = getContext().getSystemConfig();
		if ( null != config ) {
			LicenseInfo  license = config.getConfigRoot();
			if ( null != license ) {
				// The license limit does not include the admin context, so adding is blocked only
				// when the existing count reaches that limit + 1. With a limit of 5, 6 existing
				// contexts block the add and 5 allow it.
				int  maxContexts = license.getSecurityContexts();
				int  existingContexts = getContext().getSystemConfig().getContextCount();

				// -1 means the license limit is unknown
				if (maxContexts == -1) {
					// An unknown limit (-1) only warns, and the add dialog still opens.
					StandardDialog2.showMessage(panel,
                            "License information for the maximum contexts allowed on this device is unknown. " +
                            "Device may return error if the limit is exceeded.", 1);
				} else if (existingContexts >= maxContexts + 1) {
					StringBuffer sb = new StringBuffer();
					sb.append("License for this device only allows maximum of ");
					sb.append(maxContexts);
					sb.append(" contexts, other than the admin context.");
					sb.append(" More contexts cannot be created.");
					StandardDialog2.showMessage(panel, sb.toString(), 2);
					return;
				}
			} else {
				DeviceContext.logErrorWithContext("System", "Invalid License manager");
			}
		} else {
			// A missing config or license is only logged, and the add dialog still opens.
			DeviceContext.logErrorWithContext("System", "Invalid firewall object");
		}
		showContextDialog(null);
	}

	private void onEditClicked(ActionEvent e) {
		ContextConfig context = getSelectedContext();
		if (null == context) {
			return;
		}
		showContextDialog(context);
	}

	private void onDeleteClicked(ActionEvent e) {
		String error = null;
		// The config's delete check runs before any confirmation. A non-null error message shows
		// that message and stops.
		ContextConfig context = getSelectedContext();
		if (null == context) {
			return;
		} else if ((error = this.getContext().getSystemConfig().
				getDeleteContextError(context)) != null) 
		{
			StandardDialog2.showMessage(panel,
							error, 2);
			return;
		}
		if (!deleteContext()) {
			return;
		}
		// Apply is enabled only when the delete actually happened.
		getApplyButton().setEnabled(true);
	}

	public ContextConfig getSelectedContext() {
		int row = panel.contextTable.getSelectedRow();
		// -1 means no row is selected.
		if (-1 == row) {
			return null;
		}
		ContextConfig context = 
			(ContextConfig) panel.contextTable.getRowModel()
					.getRowObject(row);

		return context;
	}

	private void showContextDialog(ContextConfig a_selectedContext) {
		// The same editor is used for adding and editing. With no selected context it starts empty
		// and stores a new context.
		SecurityContextPanel contextListPanel = 
			new SecurityContextPanel(getContext());
		SecurityContextEditor contextEditor = 
			new SecurityContextEditor(contextListPanel, getContext());
		String title;

		if (a_selectedContext != null) { // editing
			title = "Edit Context";
			// Only on the edit path is the editor given the selected context before it loads.
			contextEditor.setContext(a_selectedContext);
		} else // adding
			title = "Add Context";

		// init editor
		contextEditor.loadContext();

		// build dialog
		int buttonClicked = FrameDialog.showDialog(title, contextListPanel,contextEditor);

		// handle result
		if (buttonClicked == FrameDialog.RESULT_OK) {
			// Only an OK with real changes is stored, using the editor's own mode code to choose
			// between replacing and adding.
			if (contextEditor.isDirty()) {
				storeContext(contextEditor.takePendingContext(), contextEditor
						.getMode());
				getApplyButton().setEnabled(true);
			}
		}
	}

	/**
	 * Registered on the partition field only when feature 56 is on.
	 */
	class PartitionKeyListener extends KeyAdapter {

		/** Enables the apply button when the partition count is edited. */
		@Override
		public void keyReleased(KeyEvent e) {
			if (e.getSource() == panel.partitionField) {
				getApplyButton().setEnabled(true);
			}
		}
	}

}
