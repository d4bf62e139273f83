/*
 * Runs the failover monitor command: it queries the device's failover status through the config
 * helper, shows the output in FailoverStatePanel2, and offers buttons that make this unit active
 * or standby, reset failover, reload the standby unit, or suspend and resume config sync. A click
 * on an action button runs its command on a background thread and shows a modeless progress
 * dialog. The next doWork closes that dialog, waiting first if a role switch cleared the ready
 * flag. Shared state ties the steps together: stateText holds the last output, currentRole holds
 * the role read from the state table, and standbyLocal decides whether the sync button is hidden
 * or how it is labelled.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class FailoverPanel extends AuthorizedCommand implements ActionListener {
	/**
	 * Same object passed to the superclass as its dialog, kept with its own type so the buttons
	 * and text area can be reached.
	 */
	private FailoverStatePanel2 statePanel;

	private ManagerApplet context;

	/**
	 * Last output of the queried command. It is empty when no command was given or checkAuth
	 * rejected the output. performAction displays it and parseStatus reads it.
	 */
	private String stateText = "";

	private boolean contextMode=false;
	
	/**
	 * Role text taken from the state table by refreshFailoverState. confirmRoleSwitch uses it to
	 * pick its warning.
	 */
	private String currentRole = "";

	private final String showFailoverCmd = "show failover";

	private final String activateCmd = "failover active";

	private final String noActiveCmd = "no failover active";

	private final String resetCmd = "failover reset";

	private final String reloadStandbyCmd = "failover reload-standby";

	private final String suspendSyncCmd = "failover suspend-config-sync";

	private final String showStateCmd = "show failover state";

	private final String activeLabel = "Active";

	private final String standbyLabel = "Standby";

	private final String suspendSyncLabel = "Suspend Config Sync";

	private final String resumeSyncLabel = "Resume Config Sync";

	/**
	 * Set by parseThisHostRole. When true, the sync button is hidden.
	 */
	private boolean standbyLocal = false;

	/**
	 * Cleared by a make-active or make-standby click so that the next doWork first sleeps
	 * retrySeconds.
	 */
	boolean ready = true;

	ProgressPanel progressPanel;

	/**
	 * 8 seconds on a virtual blade, otherwise 4; for example, 4 gives a 4000 ms sleep in doWork.
	 */
	int retrySeconds = 4;

	boolean isLongPoll;

	public FailoverPanel(boolean contextMode, ManagerApplet context) {
		super(new FailoverStatePanel2());
		this.statePanel = (FailoverStatePanel2) super.getDialog();
		this.context = context;
		this.contextMode=contextMode;
		isLongPoll = MainFrameController.currentDevice().isVirtualBlade();
		retrySeconds = isLongPoll ? 8 : 4;
		initListeners();
	}

	private void initListeners() {
		// The action buttons work only when the poll interval is exactly 15 seconds and the config
		// model is not editable. Otherwise they are hidden and get no listener.
		if ((MainFrameController.pollIntervalSeconds != 15)
				|| (MainFrameController.getInstance2().getConfigModel()
						.isEditable())) {
			setButtonsVisible(false);
		} else {
			statePanel.makeActiveButton.addActionListener(this);
			statePanel.makeStandbyButton.addActionListener(this);
			statePanel.resetFailoverButton.addActionListener(this);
			statePanel.reloadStandbyButton.addActionListener(this);
			statePanel.suspendSyncButton.addActionListener(this);
		}
		statePanel.stateTextArea.setEditable(false);

		// Hide the action buttons on phase two devices outside context mode
		if (MainFrameController.currentDevice().isPhaseTwo() && !contextMode)
			setButtonsVisible(false);

		// Feature 58 controls the config sync suspension button
		if (!MainFrameController.currentDevice().isFeatureEnabled(58))
			statePanel.hideSuspendSyncButton();
	}

	@Override
	public BaseDialog getDialog() {
		return statePanel;
	}

	@Override
	public void execute() {
		// Cleared before the inherited execute runs so that the old output does not linger during
		// the query.
		statePanel.stateTextArea.setText("");
		super.execute();
	}

	@Override
	public void doWork(Object arg) throws Exception {
		// The argument is the command to run, normally the "show failover" target.
		if ((String) arg != null) {
			if (!ready) {
				try {
					// Gives the device time to finish a role switch before it is queried again.
					Thread.sleep(retrySeconds * 1000);
				} catch (InterruptedException ignore) {
				}
			}
			// Reset so that only the first query after a switch waits.
			ready = true;
			stateText = MainFrameController.getConfigHelper().handle(
					(String) arg);
			if (!checkAuth((String) arg, stateText))
				stateText = "";
		} else {
			stateText = "";
		}

		// Closes the progress dialog that actionPerformed opened for the command.
		if (null != progressPanel && null != progressPanel.dialog)
			progressPanel.dialog.dispose();

		// Updates currentRole from the state output.
		refreshFailoverState();
	}

	@Override
	public Object getTarget() {
		return showFailoverCmd;
	}

	@Override
	public void performAction() {
		// Caret at 0 so the view starts at the top of the output.
		statePanel.stateTextArea.setText(stateText);
		statePanel.stateTextArea.setCaretPosition(0);

		if (null != MainFrameController.currentDevice()
				&& MainFrameController.currentDevice().isFeatureEnabled(58)) {
			refreshSyncButton();
		}
	}

	private void refreshSyncButton() {
		// Parse the status text
		parseStatus();

		// The button label reflects the sync flag that parseStatus has just updated: active sync
		// shows "Suspend Config Sync", suspended sync shows "Resume Config Sync".
		if (standbyLocal) // Current state is standby
		{
			statePanel.hideSuspendSyncButton();
		} else {
			FailoverData conf = getFailoverData();
			if (conf.isAutoConfigSync()) {
				statePanel.suspendSyncButton.setText(suspendSyncLabel);
			} else {
				statePanel.suspendSyncButton.setText(resumeSyncLabel);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		String login = null;
		ready = true;
		// Single-context mode checks the current device; otherwise the registry's configuration is
		// checked.
		DeviceConfig dev = MainFrameController.isSingleContextMode()?MainFrameController.currentDevice():MainFrameController.getInstance2().getRegistry();
		// Only the refresh button skips this check. Any other button shows a level-2 message and
		// stops while failover is disabled.
		if (source != statePanel.getRefreshButton()
				&& !dev.getRouteConfig().isFailoverEnabled()) {
			MessageDialog
					.showLevelOwned(
							this,
							"Failover is currently not enabled. You have to enable failover before modifying the failover state.",
							2);
			return;
		}

		if (source == statePanel.makeActiveButton) {
			// Each role switch goes ahead only when the confirmation returns 1.
			if (confirmRoleSwitch(activeLabel) != 1)
				return;
			login = activateCmd;
			ready = false;
		} else if (source == statePanel.makeStandbyButton) {
			if (confirmRoleSwitch(standbyLabel) != 1)
				return;
			login = noActiveCmd;
			ready = false;
		} else if (source == statePanel.resetFailoverButton) {
			// Reset and reload-standby need no confirmation and leave ready true, so the next
			// query does not wait.
			login = resetCmd;
		} else if (source == statePanel.reloadStandbyButton) {
			login = reloadStandbyCmd;
		} else if (source == statePanel.suspendSyncButton) {
			login = suspendCommand();
		}
		if (null != login) {
			// Final copy so the anonymous thread can read the command.
			final String loginCpy = login;
			// The command runs off the event thread while the progress dialog is shown. ready is
			// read when the thread runs.
			new Thread() {
				@Override
				public void run() {
					String result = MainFrameController.getConfigHelper()
							.executeFull(null, loginCpy, true, null,
									null, ready, false);
					if (null != result && result.length() > 0) {
						checkAuth(loginCpy, result);
					}
				}
			}.start();
			progressPanel = ProgressPanel.showInDialog();
		}

		// Every click, including those that sent a command, is also passed to the inherited
		// handler.
		super.actionPerformed(ae);
	}

	private String suspendCommand() {

		// Toggles sync: when auto sync is on it sends "failover suspend-config-sync"; otherwise it
		// sends the same command with "no ".
		if (context.getSession().getRouteConfig().isAutoConfigSync()) {
			return suspendSyncCmd;
		} else {
			return "no " + suspendSyncCmd;
		}

	}

	// Ask for confirmation first; this is the same for active or standby.
	private int confirmRoleSwitch(String role) {
		String msg = "";
		// In context mode the session's configuration is asked whether failover is enabled;
		// otherwise the current device's configuration is asked.
		boolean active = contextMode?context.getSession().getRouteConfig().isFailoverEnabled():MainFrameController.currentDevice()
				.getRouteConfig().isFailoverEnabled();

		// Messages are chosen in this order: same role as now; failover enabled; then, with
		// failover off, an IP switch warning based on whether the current role is Active. For
		// example, role "Standby", current "Active" and failover off gives the standby IP warning.
		if (currentRole.length() != 0 && currentRole.equalsIgnoreCase(role)) {
			msg = "This unit is currently in " + role.toLowerCase()
					+ " state, do you still" + " want to continue?";
		} else if (active) {
			msg = "Are you sure you want to make this system be "
					+ "the " + role.toLowerCase()
					+ " unit of the failover pair?";
		} else if (currentRole.equals(activeLabel)) {
			msg = "The device will switch to the standby IP address for ASDM "
					+ "and will lose its connection on the active IP address "
					+ "of ASDM. If another device is already in (pseudo) "
					+ "standby mode while failover is off, then the IP "
					+ "addresses of both devices will conflict and all "
					+ "communication may be lost.\n\nAre you sure you want "
					+ "to make this system be the " + role.toLowerCase()
					+ " unit of the failover pair?";
		} else {
			msg = "The device will switch to the active IP address "
					+ "for ASDM and will lose its connection on the standby "
					+ "IP address of ASDM. If another device is already in "
					+ "active mode while failover is off, then the IP "
					+ "addresses of both devices will conflict and all "
					+ "communication may be lost.\n\nAre you sure you want "
					+ "to make this system be the " + role.toLowerCase()
					+ " unit of the failover pair?";

		}

		return FrameDialog
				.showOptionDialog(DeviceContext.getParentFrame(),
						"Failover", msg, 1, "OK", "Cancel", null, null, null);
	}

	private void setButtonsVisible(boolean visible) {
		statePanel.makeActiveButton.setVisible(visible);
		statePanel.makeStandbyButton.setVisible(visible);
		statePanel.reloadStandbyButton.setVisible(visible);
		statePanel.resetFailoverButton.setVisible(visible);
		statePanel.suspendSyncButton.setVisible(visible);
	}

	private void refreshFailoverState() {
		// Context mode queries "show failover state"; otherwise "show failover".
		final String stateCmd = contextMode?showStateCmd:showFailoverCmd;
		String output = MainFrameController.getConfigHelper().handle(stateCmd);
		if (output.length() > 0) {
			// Walks the output line by line. For each line containing "|", the role is the text
			// from two characters after the first pipe to one before the last; for example, "Host
			// | Active |" gives "Active". The walk stops after the first line containing "Other",
			// and text after the last newline is not examined.
			int lastNewLinePos = 0, prevNewLinePos = 0;
			int newLinePos = output.indexOf('\n');
			prevNewLinePos = newLinePos;
			String line = newLinePos != -1 ? output.substring(0, newLinePos) : "";

			while (newLinePos != -1) {
				int activePos = line.indexOf("|");
				if (activePos != -1) {
					currentRole = line.substring(activePos + 2, line
							.lastIndexOf("|") - 1);
				}

				if (line.indexOf("Other") != -1) {
					break;
				}

				lastNewLinePos = newLinePos;
				newLinePos =output.indexOf('\n', lastNewLinePos + 1);
				if (newLinePos != -1) {
					line = output.substring(lastNewLinePos + 1, newLinePos);
				}
			}
		}
	}

	private void parseStatus() {
		if (null != stateText) {
			// Each line may update the config sync flag and this host's standby state.
			StringTokenizer tok = new StringTokenizer(stateText, "\n");
			while (tok.hasMoreTokens()) {
				String strLine = tok.nextToken();
				parseConfigSync(strLine);
				parseThisHostRole(strLine);
			}
		}
	}

	private void parseConfigSync(String strLine) {
		// On a "Config sync" line, "active" after the start sets auto sync on, otherwise
		// "suspended" sets it off. Any other line leaves the flag unchanged.
		int nIndex = strLine.indexOf("Config sync");
		FailoverData conf = getFailoverData();
		if (null != conf) {
			if (nIndex >= 0) {
				if (strLine.indexOf("active") > 0) {
					conf.setAutoConfigSync(true);
				} else if (strLine.indexOf("suspended") > 0) {
					conf.setAutoConfigSync(false);
				}
			}
		} else {
			DeviceContext.logError("Invalid Fail over data object");
		}

	}

	private void parseThisHostRole(String strLine) {

		FailoverData conf = getFailoverData();
		if (null != conf) {
			// Looks for "This host: " followed by the preferred role, then reads Active or Standby
			// from that line. Lines that match neither leave standbyLocal unchanged.
			String role = conf.getLanPreferredPrimary() ? "Primary" : "Secondary";
			int nIndex = strLine.indexOf("This host: " + role);
			if (nIndex >= 0) {
				// If active
				if (strLine.indexOf("Active") > 0) {

					standbyLocal = false;
				} else if (strLine.indexOf("Standby") > 0) {
					standbyLocal = true;
				}
			}
		}
	}

	public FailoverData getFailoverData() {
		FailoverData config = null;
			// Context mode uses the session's configuration and other modes use the current
			// device's. The result is null if the source is missing.
			if (MainFrameController.isContextMode()) {
				SystemConfig sysConf = context.getSession();
				if (null != sysConf)
					config = sysConf.getRouteConfig();
			} else {
				Firewall fwConf = MainFrameController.currentDevice();
				if (null != fwConf)
					config = fwConf.getRouteConfig();
			}
		return config;
	}

	static class ProgressPanel extends JPanel {
		JProgressBar progressBar;

		JDialog dialog;

		JLabel messageLabel = new JLabel(
				"  Please wait. If ASDM loses connection to ASA, exit and restart ASDM.");

		/**
		 * Panel most recently created by showInDialog.
		 */
		static ProgressPanel current;

		public ProgressPanel() {
			super(new BorderLayout(15, 15));
			progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);
			progressBar.setSize(300, 20);
			progressBar.setPreferredSize(new Dimension(350, 20));

			add(messageLabel, BorderLayout.NORTH);
			add(progressBar, BorderLayout.CENTER);
		}

		/**
		 * The dialog is modeless, so the click handler returns while the command runs. It is
		 * disposed either on close or by doWork.
		 */
		public static ProgressPanel showInDialog() {
			current = new ProgressPanel();
			current.setOpaque(true);
			current.dialog = new JDialog(DeviceContext.getParentFrame(),
					"Failover Action In Progress", false);
			current.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			current.dialog.setContentPane(current);
			current.dialog.setSize(450, 100);
			current.dialog.setLocation(500, 400);
			current.dialog.setVisible(true);
			return current;
		}
	}
}
