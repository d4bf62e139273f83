/*
 * Command panel for one failover group. It runs a show command for the group, displays the raw
 * output, parses the group's state, and lets the user make the group active or standby or reset
 * it. doWork runs the show command, blanks the output when checkAuth fails, and parses the state;
 * performAction then puts the stored output into the text area. The button handler uses the parsed
 * state to block actions while failover is disabled and to word the confirmation prompt, sends the
 * matching command, then passes the event to the superclass. The output and state fields carry
 * results between these steps, so state reflects the last refresh.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FailoverGroupPanel2 extends AuthorizedCommand implements
		ActionListener {

	private static final String STATE_ACTIVE = "Active";
	private static final String STATE_STANDBY_READY = "Standby Ready";
	private static final String STATE_NOT_OPERATIONAL = "Not Operational";

	private final String CMD_SHOW_GROUP = "show failover group ";
	private final String STATE_LABEL = "Failover state of Group ";
	private final String CMD_ACTIVATE = "failover active group ";
	private final String CMD_DEACTIVATE = "no failover active group ";
	private final String CMD_RESET = "failover reset group ";

	private FailoverStatePanel view;
	/**
	 * Appended to every command sent and to the title label.
	 */
	private String groupId = "";
	/**
	 * Raw output of the last doWork, kept for performAction to display.
	 */
	private String output = "";
	/**
	 * One of the three STATE_ constants, or empty until a parse finds one. A parse with failover
	 * enabled but no matching line leaves the previous value in place.
	 */
	private String state = "";

	private ManagerApplet context;

	public FailoverGroupPanel2(String groupNum, ManagerApplet controller) {
		super(new FailoverStatePanel());
		context = controller;
		// The view is the dialog created in the super call, which the cast relies on.
		view = (FailoverStatePanel) super.getDialog();
		groupId = groupNum;

		setupListeners();
	}

	private void setupListeners() {
		view.makeActiveButton.addActionListener(this);
		view.makeStandbyButton.addActionListener(this);
		view.resetButton.addActionListener(this);
		view.stateArea.setEditable(false);
		view.titleLabel.setText(STATE_LABEL + groupId);
	}

	public BaseDialog getDialog() {
		return view;
	}

	public void execute() {
		// Clears the previous output before the superclass runs the refresh.
		view.stateArea.setText("");
		super.execute();
	}

	public Object getTarget() {
		return CMD_SHOW_GROUP + groupId;
	}

	public void doWork(Object target) throws Exception {
		String command = (String) target;
		output = "";
		if (command != null) {
			output = MainFrameController.getConfigHelper().handle(command);
			// When the authorization check fails the output is dropped, so parsing and display
			// both see an empty string.
			if (!checkAuth(command, output)) {
				output = "";
			}
		}
		parseFailoverState(output);
	}

	public void performAction() {
		view.stateArea.setText(output);
		view.stateArea.setCaretPosition(0);
	}

	public void actionPerformed(ActionEvent event) {
		String msg = null;
		Object obj = event.getSource();
		// Refresh presses skip the privilege and failover-disabled checks; every other button must
		// pass both.
		if (obj != super.getDialog().getRefreshButton()) {
			if (!MessageDialogs.checkPrivilege()) {
				return;
			}
			// Uses the state from the last refresh, not a fresh query.
			if (state.equals(STATE_NOT_OPERATIONAL)) {
				msg = "Failover is currently disabled."
						+ "To enable failover please go to "
						+ "System->Configuration->Failover->setup screen.";
			}
		}

		if (msg != null) {
			StandardDialog2.showMessage(this, msg, 2);
			return;
		}

		String command = null;
		if (obj == view.makeActiveButton) {
			// Only a dialog result of 1 goes ahead; any other result abandons the change.
			if (confirmChange(STATE_ACTIVE) != 1) {
				return;
			}
			command = CMD_ACTIVATE + groupId;
		} else if (obj == view.makeStandbyButton) {
			if (confirmChange(STATE_STANDBY_READY) != 1) {
				return;
			}
			// Standby is requested by negating the active command for this group.
			command = CMD_DEACTIVATE + groupId;
		} else if (obj == view.resetButton) {
			command = CMD_RESET + groupId;
		}

		if (command != null) {
			String out = MainFrameController.getConfigHelper()
					.handle(command);
			// The command output is only checked for authorization and is not shown.
			checkAuth(command, out);
		}

		// Reached only when no privilege check, disabled-failover message or cancelled
		// confirmation stopped the action.
		super.actionPerformed(event);
	}

	private int confirmChange(String type) {
		String confirmPrompt = "";
		// An empty state, as before any parse has matched, always gets the generic prompt. If
		// state is Active and type is Active, the already-in-state prompt is shown instead.
		if (state.length() != 0 && state.equalsIgnoreCase(type)) {
			confirmPrompt = "This group is already in the " + type
					+ " state, Do you still" + " want to continue?";
		} else {
			confirmPrompt = "Are you sure you want to make this group be " +
					"the " + type + " group of this unit?";
		}
		return FrameDialog
				.showOptionDialog(DeviceContext.sessionLabel(), "Failover", confirmPrompt, 1, "OK", "Cancel", null, null, null);
	}

	private void parseFailoverState(String failoverState) {

		// With failover disabled the output is ignored and the state becomes Not Operational.
		if (context.getConfig().getRouteConfig().isFailoverEnabled()) {
			int index1 = 0;
			int index2 = 0;
			int index3 = 0;
			index2 = failoverState.indexOf('\n');
			// output without any line break (e.g. empty) holds no state line
			String line = index2 != -1 ? failoverState.substring(index1, index2) : "";
			while (index2 != -1) {
				// Only lines containing State are inspected. The first such line naming Active or
				// Standby Ready sets the state and ends the parse; for example, a line with
				// "State: Standby Ready" sets Standby Ready.
				index3 = line.indexOf("State");
				if (index3 != -1) {
					index3 = line.indexOf(STATE_ACTIVE);
					if (index3 != -1) {
						state = STATE_ACTIVE;
						return;
					}

					index3 = line.indexOf(STATE_STANDBY_READY);
					if (index3 != -1) {
						state = STATE_STANDBY_READY;
						return;
					}
				}

				// Moves index1 past the newline before searching. Text after the last newline is
				// never examined, because the loop stops once no further newline is found.
				index2 = failoverState.indexOf('\n', index1 = index2 + 1);
				if (index2 != -1) {
					line = failoverState.substring(index1, index2);
				}
			}

		} else {

			state = STATE_NOT_OPERATIONAL;
		}

	}

}
