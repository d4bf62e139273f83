/*
 * Shows WCCP output for a chosen service group and display mode in a text area. Selections in
 * either combo box reach itemStateChanged. It rebuilds the base command from the group and the
 * mode keyword, then either runs it or, in Hash mode, shows a hint and waits for addresses and
 * ports. execute validates that input first. doWork fetches the output and performAction displays
 * it. updateControls keeps the mode box and the hash fields consistent with the group choice.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class WccpMonitor extends AuthorizedCommand implements ItemListener {
	private static final String SHOW_WCCP_PREFIX = "show wccp ";

	public static final String ALL_SERVICE_GROUPS = "--All Service Groups--";
	private static final String HASH_LABEL = "Hash";
	private static final String EMPTY_TEXT = "";
	private static final String HASH_HINT = " Please provide the hash infomation and click Refresh at the bottom.";
	/**
	 * Base command, rebuilt on each selection. getTarget appends hashArgs once the Hash input has
	 * passed validation.
	 */
	private String command = SHOW_WCCP_PREFIX;
	private String hashArgs = "";
	private ServiceGroupPanel view;
	private String output = "";
	private String viewOption;

    /**
     * Each display label is paired with the keyword that gets appended to the command.
     */
    public static final StringTranslationTable VIEW_OPTIONS = new StringTranslationTable(
            new String[][]
    { { "Detail", "detail" }, { "View", "view" }, { "Service", "service" }, { "Hash", "hash" }, { "Buckets", "buckets" } });

	public WccpMonitor() {
		super(new ServiceGroupPanel());
		view = (ServiceGroupPanel) super.getDialog();
		initListeners();
	}

	private void initListeners() {
		view.serviceGroupBox.addItemListener(this);
		view.displayModeBox.addItemListener(this);
		view.displayModeBox.addItem("-- None --");
		VIEW_OPTIONS.populateComboBox(view.displayModeBox);
		view.textArea.setFont(UiConstants.MONOSPACED_FONT);
	}

	@Override
	public void start() {
		MainFrameController.getInstance2().showBusyCursor2(null);

		Enumeration groups = java.util.Collections.enumeration(MainFrameController.currentDevice().getBookmarkList().getKeys());

		view.serviceGroupBox.removeAllItems();
		view.serviceGroupBox.addItem(WccpMonitor.ALL_SERVICE_GROUPS);
		// At privilege level 3, the group list holds only the all-groups entry.
		if (DeviceContext.getPrivilegeLevel() != 3) {
		while (groups.hasMoreElements()) {
			view.serviceGroupBox.addItem((String) groups.nextElement());
		}
		}

		updateControls();
		super.start();
	}

	@Override
	protected synchronized void execute() {
		if (validateHashInput()) {
			super.execute();
		}
	}

	@Override
	public void doWork(Object arg) throws Exception {
        String cmd = (String) arg;
		if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext.trace("WCCPMonitorCtrl:doWork:!view");
			return;
		}

		output = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
        // On an authorization failure the output is cleared, so performAction shows an empty area.
        if (!checkAuth(cmd, output))
            output = EMPTY_TEXT;
	}

	@Override
	public Object getTarget() {
        if (hashArgs.length() == 0)
            return command;
        else
            return command + hashArgs;
	}

	@Override
	public void performAction() {
		view.textArea.setText(output);
		// Moving the caret to 0 scrolls the area back to the start of the new output.
		view.textArea.setCaretPosition(0);
	}

	public boolean validateHashInput() {
		// only the Hash view takes addresses and ports
		if (!HASH_LABEL.equals(view.displayModeBox.getSelectedItem())) {
			hashArgs = EMPTY_TEXT;
			return true;
		}
		String d1 = view.destIpField.getText().trim();
		String p1 = view.destPortField.getText().trim();
		String d2 = view.srcIpField.getText().trim();
		String p2 = view.srcPortField.getText().trim();

		if (!IpAddress.isValidAddress(d1)) {
			StandardDialog2.showTitledMessage(this.view,
                    "Error",
					"The IP Address is not valid. ",
                    2);
			view.destIpField.requestFocus();
			return false;
		}

		// validateIntegerField checks the port field itself. The trimmed port text read above is
		// used only to build the arguments.
		if (!MessageDialogs.validateIntegerField(this.view,
				view.destPortField, 0))
			return false;

		if (!IpAddress.isValidAddress(d2)) {
			StandardDialog2.showTitledMessage(this.view,
                    "Error",
					"The IP Address is not valid. ",
                    2);
			view.srcIpField.requestFocus();
			return false;
		}

		if (!MessageDialogs.validateIntegerField(this.view, view.srcPortField, 0))
			return false;

		// Addresses come before ports. Destination A, source B, and ports 80 and 1024 give " A B
		// 80 1024".
		hashArgs= " " + d1 + " " + d2 + " " + p1 + " " + p2;
		return true;
	}

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
		// Cleared on every event, deselection included, so old hash input is never reused after a
		// selection change.
		hashArgs = EMPTY_TEXT;

		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (source == view.serviceGroupBox) {
				String s = (String) view.serviceGroupBox.getSelectedItem();
				// Group g with mode keyword k gives "show wccp g k". The all-groups entry gives
				// just the prefix.
				command = s.equals(ALL_SERVICE_GROUPS) ? SHOW_WCCP_PREFIX : SHOW_WCCP_PREFIX + s;
				if (!viewOption.equals("-- None --"))
					command += " " + viewOption;
			}

			if (source == view.displayModeBox) {
				viewOption = VIEW_OPTIONS.getSelectedComboKey(view.displayModeBox);
				String s = (String) view.serviceGroupBox.getSelectedItem();
				if (s == null)
					s = EMPTY_TEXT;
				command = viewOption.equals("-- None --") ? (ALL_SERVICE_GROUPS
						.equals(s) ? SHOW_WCCP_PREFIX : SHOW_WCCP_PREFIX + s)
						: SHOW_WCCP_PREFIX + s + " " + viewOption;
			}

			if (view.displayModeBox.getSelectedItem().equals(HASH_LABEL)) {
				view.textArea.setText(EMPTY_TEXT);
				view.textArea.setText(HASH_HINT);
			}
			else
				super.execute();

			updateControls();
		}
	}

	private void updateControls() {
		boolean isAllGroups = ALL_SERVICE_GROUPS.equals(view.serviceGroupBox
				.getSelectedItem());
		view.displayModeBox.setEnabled(!isAllGroups);
		view.displayModeLabel.setEnabled(!isAllGroups);

		// The mode box is disabled for all groups, so its selection is forced back to "-- None
		// --".
		if (isAllGroups
				&& (!view.displayModeBox.getSelectedItem().equals("-- None --")))
			view.displayModeBox.setSelectedItem("-- None --");

		boolean isHashEnabled = view.displayModeBox.getSelectedItem().equals(
				HASH_LABEL)
				&& (!isAllGroups);
		MessageDialogs.setEnabledRecursively(this.view.hashPanel, isHashEnabled);
		if (!isHashEnabled) {
			view.destIpField.setText(EMPTY_TEXT);
			view.destPortField.setText(EMPTY_TEXT);
			view.srcIpField.setText(EMPTY_TEXT);
			view.srcPortField.setText(EMPTY_TEXT);
		}
	}
}
