/*
 * Shows the failover state of one failover group and sends make-active, make-standby and reset
 * commands for it. onResult runs the request string on the system device and keeps the text only
 * when the authorization check passes. It then parses that text into groupState. doAction copies
 * the kept text into the read-only text area. actionPerformed reads groupState to refuse changes
 * while failover is not operational, and confirmChange reads it to word its question.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FailoverGroupPanel extends AuthorizedCommand implements ActionListener {
	private final String stateActive = "Active";
	private final String stateStandbyReady = "Standby Ready";
	private final String stateNotOperational = "Not Operational";
	private final String showCommandPrefix = "show failover group ";
	private final String groupLabelPrefix = "Failover state of Group ";
	private final String makeActiveCommandPrefix = "failover active group ";
	private final String makeStandbyCommandPrefix = "no failover active group ";
	private final String resetCommandPrefix = "failover reset group ";

	private FailoverStatePanel view;
	/**
	 * Group name inserted into every command string and into the state label.
	 */
	private String groupName = "";
	private String failoverOutput = "";
	/**
	 * Empty until parseState finds a state; it keeps its previous value when the output has no
	 * matching row.
	 */
	private String groupState = "";

	public FailoverGroupPanel(String aGroupName) {
		super(new FailoverStatePanel());
		view = (FailoverStatePanel) super.view;
		groupName = aGroupName;
		initView();
	}

	private void initView() {
		view.makeActiveButton.addActionListener(this);
		view.makeStandbyButton.addActionListener(this);
		view.resetFailoverButton.addActionListener(this);
		view.stateTextArea.setEditable(false);
		// The prefix ends with a space: group 1 gives "Failover state of Group 1".
		view.stateLabel.setText(groupLabelPrefix + groupName);
	}

	public RefreshPanel getView() {
		return view;
	}

	public void runCommand() {
		// Clears the old output so it is not shown while the base refresh runs.
		view.stateTextArea.setText("");
		super.runCommand();
	}
	public Object buildRequest() {
		// For group "1" this gives "show failover group 1".
		return showCommandPrefix + groupName;
	}

	public void onResult(Object result) throws Exception {
		// A null request leaves the output empty; parseState still runs on the empty string.
		if ((String) result != null) {
			failoverOutput = AppContext.getSystemDevice().runCommand2((String)result);
			// Output from a failed authorization check is dropped, so nothing is shown or parsed
			// from it.
			if (!checkAuthorization((String)result, failoverOutput)) {
				failoverOutput = "";
			}
		} else {
			failoverOutput = "";
		}
		parseState(failoverOutput);
	}

	public void doAction() {
		view.stateTextArea.setText(failoverOutput);
		// Moving the caret to 0 scrolls the area back to the top of the output.
		view.stateTextArea.setCaretPosition(0);
	}

	public void actionPerformed(ActionEvent evt) {
		String msg = null;
		Object eventSrc = evt.getSource();
		String command = "";

		// Only the Refresh button skips these checks; the other buttons return silently without
		// privilege level 15.
		if (eventSrc != super.getView().getRefreshButton()) {
			if (!FeatureFlags.checkPrivilege15()) {
				return;
			}
			// While failover is not operational, every change button is refused with this message.
			if (groupState.equals(stateNotOperational) == true) {
				msg = "Failover is currently disabled." +
					  "To enable failover please go to System->Configuration" +
					  "->Failover->setup screen.";
			}
		}

		if (msg != null) {
			PromptDialog.displayMessage(this, msg, 2);
			return;
		}

		if (eventSrc == view.makeActiveButton) {
			// Only a dialog result of 1 goes on; any other answer cancels the change.
			if (confirmChange(stateActive) != 1) {
				return;
			}
			command = makeActiveCommandPrefix + groupName;
		} else if (eventSrc == view.makeStandbyButton) {
			if (confirmChange(stateStandbyReady) != 1) {
				return;
			}
			command = makeStandbyCommandPrefix + groupName;
		} else if (eventSrc == view.resetFailoverButton) {
			// Reset is sent with no confirmation.
			command = resetCommandPrefix + groupName;
		}
		checkAuthorization(command,
						   AppContext.getSystemDevice().runCommand(command));
		super.actionPerformed(evt);
	}
	/**
	 * Asks the user to confirm a move to member. The wording changes when groupState already
	 * equals member, ignoring case; an unknown (empty) state gets the plain question.
	 */
	private int confirmChange(String member) {
		String message = "";
		if (groupState.length() == 0 || groupState.equalsIgnoreCase(member) == false)
			message = "Are you sure you want to make this group be the "
					  + member + " group of this unit?";
		else
			message = "This group is already in the " + member + " state, Do you still"  +
					  " want to continue?";

		return FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Failover",
								  message,
								  1, "OK", "Cancel",
								  null, null, null);
	}

	/**
	 * Scans the output row by row and looks only at rows containing "State". In such a row,
	 * "Active" is tested before "Standby Ready", and the first hit ends the scan; for example "
	 * State: Standby Ready\n" sets Standby Ready. Text after the last newline is never examined.
	 */
	private void parseState(String failoverState) {
		int currentRow;
		int currentIndex;
		int nextRow;
		String row;
		int foundIndex;

		// With the failover check disabled, the group is marked Not Operational whatever the
		// output says.
		if (AppContext.getSystemDevice().getRootObject().isFailoverCheckEnabled() == true) {
			foundIndex = 0;
			currentRow = 0;
			nextRow = 0;
			currentIndex = failoverState.indexOf('\n');
			// The first row is the text before the first newline; output with no newline skips the
			// loop.
			row = currentIndex == -1 ? "" : failoverState.substring(nextRow, currentIndex);

			while (currentIndex != -1) {
				foundIndex = row.indexOf("State");
				if (foundIndex != -1) {
					foundIndex = row.indexOf(stateActive);
					if (foundIndex != -1) {
						groupState = stateActive;
						break;
					}

					foundIndex = row.indexOf(stateStandbyReady);
					if (foundIndex != -1) {
						groupState = stateStandbyReady;
						break;
					}
				}
				currentRow = nextRow;
				// Step past the newline and cut out the next row, if another newline follows.
				nextRow = currentIndex + 1;
				currentIndex = failoverState.indexOf('\n', nextRow);
				if (currentIndex != -1) {
					row = failoverState.substring(nextRow, currentIndex);
				}
			}
		} else {
			groupState = stateNotOperational;
		}
	}
}
