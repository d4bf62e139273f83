/*
 * Command-view base whose mode chooses where pending changes come from and how they are applied: 2
 * for the firewall device (default), 3 for the system device, 4 for the main instance's device
 * configuration. canFinish collects the commands, asks about a pending refresh and applies them;
 * onCancel switches views by the same mode.
 */
package com.cisco.pdm.gui.tabs;

import com.cisco.dmcommon.gui.refresh.CommandViewBase;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.util.Vector;

public abstract class ChangeApplier extends CommandViewBase {

	private boolean deferred = false;
	private int mode = 2;

	public ChangeApplier(GuiContext browserApi) {
		super(browserApi);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDeferred(boolean deferred) {
		// Deferred selects system mode 3 and clearing it selects firewall mode 2, overwriting any
		// mode set earlier with setMode.
		this.deferred = deferred;
		if (deferred)
			setMode(3);
		else
			setMode(2);
	}

	public boolean isDeferred() {
		return deferred;
	}

	public void onCancel() {
		switch (mode) {
		case 2:
			AppContext.getMainInstance().switchToFirewallMode(isDirty());
			break;
		case 3:
			AppContext.getMainInstance().switchToSystemMode(isDirty());
			break;
		case 4:
			AppContext.getMainInstance().applyFirewallChanges(isDirty());
			break;
		}
	}

	public boolean canFinish() {
		reset();

		boolean confirmRefresh = false;
		Vector commands = new Vector();
		switch (mode) {
		case 2:
			AppContext.getDevice().collectChangeCommands(commands);
			break;
		case 3:
			AppContext.getSystemDevice().generateDelta(commands);
			break;
		case 4:
			AppContext.getMainInstance().deviceConfig.addChangeCommands(commands);
			break;
		}
		// With no commands, or a mode other than 2 to 4, control falls through to the "No changes"
		// message and returns true.
		if (commands.size() > 0) {
			switch (mode) {
			case 2:
				if (AppContext.isRefreshNeeded()) {
					String message = AppContext.refreshNeededMessage;
					if (FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
							"Refresh Needed", message, 1,
							"Proceed", "Cancel", null, null, null)
							!= FrameDialog.RESULT_OK) {
						return false;
					} else {
						confirmRefresh = true;
					}
				}
				// After the user chooses Proceed on the refresh prompt, the apply call gets true
				// even when the view is not dirty.
				return AppContext.getMainInstance().applyFirewallCommands(
						commands, confirmRefresh || isDirty());
			case 3:
				return AppContext.getMainInstance().applySystemCommands(
						commands, isDirty());
			case 4:
				return AppContext.getMainInstance().applyCommandsWithoutPrompt(
						commands, confirmRefresh || isDirty());
			}
		}

		PromptDialog.displayMessage(AppContext.instance,
				"No changes were made.",
				0);
		return true;
	}

	public boolean isValid() {
		// Fails when isBusy is false or applying fails; prepare runs only after a successful
		// apply, when canGoBack or isDirty holds.
		if (!isBusy())
			return false;

		if (!canFinish())
			return false;

		if (canGoBack() || isDirty()) {
			prepare();
		}

		return true;
	}
}
