/*
 * Builds the failover settings screen and runs its validate-and-apply cycle. In single-context
 * mode, or when the panel is built for active/active, the screen is a tabbed pane of sub-panels;
 * every sub-panel except the interfaces one is loaded in prepare with the device data and a fresh
 * clone of the live failover data. In any other mode the screen holds only the standby IP panel.
 * isBusy checks the tabs in order, reset calls each tab's save step, and isValid renames the
 * chosen failover ports and may offer to configure the peer. prepare must run before isValid,
 * because it sets deviceInfo and currentConfig.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.context.FailoverGroupsPanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.ConfigBase;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.context.ContextNameSet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Each tab panel field stays null when its tab is not built for the current mode, which is why
 * every method here tests it before use.
 */
public class FailoverConfigPanel extends ChangeApplier {
	private static final String TAB_SETUP = "Setup";
	private static final String TAB_INTERFACES = "Interfaces";
	private static final String TAB_CRITERIA = "Criteria";
	private static final String TAB_ACTIVE_ACTIVE = "Active/Active";
	private static final String TAB_MAC_ADDRESSES = "MAC Addresses";

	public static final String LAN_FAILOVER_INTERFACE = "LAN Failover Interface";
	public static final String STATE_FAILOVER_INTERFACE = "STATE Failover Interface";
	public static final String LAN_STATE_FAILOVER_INTERFACE = "LAN/STATE Failover Interface";
	
	private GroupCountValidator setupPanel;
	private FailoverStandbyIpPanel interfacesPanel;
	private FailoverPanel criteriaPanel;
	private FailoverGroupPanel  macAddressPanel;
	private FailoverGroupsPanel activeActivePanel;
	private JTabbedPane      tabbedPane;
	
	/**
	 * Index of the Active/Active tab; -2 matches no tab index and also differs from the -1 that
	 * JTabbedPane uses for no selection, so the license check in setSelectedIndex stays off until
	 * that tab is added.
	 */
	int activeActiveTabIndex = -2;
	/**
	 * Null means the device reports an active/active license; any other value is the message shown
	 * instead of switching to the Active/Active tab.
	 */
	String licenseWarning = null;
	
	/**
	 * Chosen in prepare: the system device for active/active, the current device otherwise.
	 */
	ConfigBase deviceInfo;
	private boolean singleContextMode = AppContext.getDevice().isRunModeOne();
	private boolean routedMode = AppContext.getDevice().isRoutedMode();
	private boolean activeActive;
	private Button applyButton;
	/**
	 * currentConfig is the device's live root object; workingConfig is its clone, made in prepare,
	 * which the tabs load.
	 */
	private FoData currentConfig;
	private FoData workingConfig;
	private ContextNameSet macTable;

	private Panel mainPanel;
	private PeerAddressValidator peerAddressEditor;

	public FailoverConfigPanel(BasePanel2 parentPanel, boolean activeAct) {
		super(parentPanel);
		activeActive = activeAct;
		if (activeActive)
			setDeferred(true);
		initComponents();
	}

	public void initComponents()
	{
		applyButton = getPrimaryButton();

		mainPanel = new Panel();
		mainPanel.setSize(590, 385);
		
		mainPanel.setLayout(new BorderLayout());

		// Single mode takes precedence and adds Setup, Interfaces and Criteria; an active/active
		// panel adds Setup, Criteria and Active/Active.
		if (singleContextMode || activeActive) {
			final FirewallConfig firewall = AppContext.getDevice();
			if (!firewall.getRuleHolder().isActiveActive())
				licenseWarning = "The " + firewall.getModelName() + " does not have an Active/Active Failover license.";
		
			tabbedPane = new JTabbedPane() {
				// without the license the Active/Active tab only shows a warning
				public void setSelectedIndex(int index) {
					if ((activeActiveTabIndex == index) && 
							(licenseWarning != null)) {
						PromptDialog.displayMessage(AppContext.instance,
								licenseWarning,
								0);
						// Skipping super leaves the current tab selected.
						return;
					}
					super.setSelectedIndex(index);
				}
			};
			tabbedPane.setFont(UiConstants.standardFont);
			tabbedPane.setActionMap(null);

			setupPanel = new GroupCountValidator(applyButton, activeActive);
			tabbedPane.add(TAB_SETUP, setupPanel);

			macTable = new ContextNameSet();

			if (singleContextMode) {
				interfacesPanel = new FailoverStandbyIpPanel(applyButton);
				tabbedPane.add(TAB_INTERFACES, interfacesPanel);
				criteriaPanel  = new FailoverPanel(applyButton);
				tabbedPane.add(TAB_CRITERIA, criteriaPanel);
			} else {
				if (activeActive) {
					criteriaPanel  = new FailoverPanel(applyButton);
					tabbedPane.add(TAB_CRITERIA, criteriaPanel);
					activeActivePanel = new FailoverGroupsPanel(applyButton, setupPanel);
					// add appends, so the tab count before adding is the new tab's index: with
					// Setup at 0 and Criteria at 1 the Active/Active tab gets 2.
					activeActiveTabIndex = tabbedPane.getTabCount();
					tabbedPane.add(TAB_ACTIVE_ACTIVE, activeActivePanel);
					setupPanel.setActiveActivePanel(activeActivePanel);
				}
			}
			if (!macTable.isEmpty()) {
				macAddressPanel = new FailoverGroupPanel(applyButton);
				tabbedPane.add(TAB_MAC_ADDRESSES, macAddressPanel);
				setupPanel.setMacAddressPanel(macAddressPanel);
			}

			tabbedPane.setBounds(0, 52, 577, 327);
			mainPanel.add(tabbedPane, BorderLayout.CENTER);

			// Setup is always tab 0, so this initial selection never meets the license check.
			tabbedPane.setSelectedIndex(0);
			// Added after the initial selection, so focus is requested only for later tab changes.
			tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					ComponentUtils.
					requestInitialFocus(tabbedPane.getSelectedComponent());
				}
			});

		} else {
			// No tabs here, so tabbedPane and every tab field except interfacesPanel stay null.
			interfacesPanel = new FailoverStandbyIpPanel(applyButton);
			mainPanel.add(interfacesPanel, BorderLayout.CENTER);
		}
	}

	public void onEnter() {
		// this Panel doesn't present tertiary option
		getTertiaryButton().setVisible(false);
	}

	public Panel getView() {
		return mainPanel;
	}

	public boolean isValid() {
		if (singleContextMode || activeActive) {
			EthernetPort oldPrimary, oldSecondary;
			EthernetPort newPrimary, newSecondary;

			// The original and newly selected LAN and state ports are captured before
			// super.isValid runs; the renames below happen only when it succeeds.
			oldPrimary   = setupPanel.lanSelection.originalPort;
			oldSecondary = setupPanel.stateSelection.originalPort;
			newPrimary   = setupPanel.getSelectedLanPort();
			newSecondary = setupPanel.getSelectedStatePort();

			// True when either selection changed, e.g. the same LAN port but a different state
			// port; any of the four ports may be null, as the checks below allow.
			boolean modified = (
					!InputValidator.objectsEqual(oldPrimary, newPrimary) ||
					!InputValidator.objectsEqual(oldSecondary, newSecondary));
			if (super.isValid()) {
				// Sampled before the ports are renamed; it alone decides whether the peer prompt
				// appears.
				boolean configChanged = currentConfig.isModified();
				if (modified) {
					// Old ports are cleared before new ones are named, so a reused port keeps its
					// new name: if the old state port becomes the new LAN port, it is cleared and
					// then named LAN Failover Interface.
					if (oldPrimary != null) {
						deviceInfo.assignName(oldPrimary, null);
						oldPrimary.setSpeedSettingQuiet(null);
					}
					if (oldSecondary != null) {
						deviceInfo.assignName(oldSecondary, null);
						oldSecondary.setSpeedSettingQuiet(null);
					}
					if (newPrimary != null) {
						deviceInfo.assignName(newPrimary, LAN_FAILOVER_INTERFACE);
						newPrimary.setSpeedSettingQuiet(LAN_FAILOVER_INTERFACE);
					}
					if (newSecondary != null) {
						// A port serving both roles gets the combined name, overwriting the LAN
						// name set just above.
						String name = (newPrimary == newSecondary) ?
								LAN_STATE_FAILOVER_INTERFACE : 
									STATE_FAILOVER_INTERFACE;
						deviceInfo.assignName(newSecondary, name);
						newSecondary.setSpeedSettingQuiet(name);
					}
				}
				if (configChanged) {
					configurePeer();
				}
				// The result of configurePeer is not used; success here depends only on
				// super.isValid.
				return true;
			}
			return false;
		}
		return super.isValid();
	}

	public void prepare() { 
		// A new clone is taken on every call, so edits left in an earlier working copy are dropped
		// when the screen is prepared again.
		deviceInfo = (activeActive ?
				AppContext.getSystemDevice() :
					AppContext.getDevice());
		currentConfig = deviceInfo.getRootObject();
		workingConfig = (FoData) currentConfig.clone();

		if (setupPanel != null) {
			setupPanel.loadConfig(deviceInfo, workingConfig);
		}
		if (interfacesPanel != null) {
			interfacesPanel.loadInterfaces();
		}
		if (criteriaPanel != null) {
			criteriaPanel.loadConfig(
					currentConfig,
					workingConfig);
		}
		if (macAddressPanel != null) {
			macAddressPanel.loadConfig(deviceInfo, workingConfig);
		}
		if (activeActivePanel != null) {
			activeActivePanel.setGroups(
					currentConfig,
					workingConfig);
		}
		setTabsEnabled(true);
	}

	public boolean isBusy() {
		// Once ok is false every later condition fails, so checking stops at the first tab that
		// fails, in tab order; reportErrorsIf then gets the final outcome.
		ValidationErrorSet verrs = new ValidationErrorSet();
		boolean ok = true;

		if (ok & (setupPanel != null)) {
			ok = verrs.checkTabComponent(
					setupPanel,
					tabbedPane, setupPanel);
		}
		if (ok & (interfacesPanel != null)) {
			ok = verrs.checkTabComponent(
					interfacesPanel,
					tabbedPane, interfacesPanel);
		}
		if (ok & (criteriaPanel != null)) {
			ok = verrs.checkTabComponent(
					criteriaPanel,
					tabbedPane, criteriaPanel);
		}
		if (ok & (macAddressPanel != null)) {
			ok = verrs.checkTabComponent(
					macAddressPanel,
					tabbedPane, macAddressPanel);
		}
		if (ok & (activeActivePanel != null)) {
			ok = verrs.checkTabComponent(
					activeActivePanel,
					tabbedPane, activeActivePanel);
		}


		return verrs.reportErrorsIf(ok);
	} 

	public void reset() {
		// Runs each existing tab's save step in tab order: Setup, Interfaces, Criteria, MAC
		// Addresses, Active/Active.
		if (setupPanel != null) {
			setupPanel.saveSettings();
		}
		if (interfacesPanel != null) {
			interfacesPanel.saveInterfaces();
		}
		if (criteriaPanel != null) {
			criteriaPanel.saveConfig();
		}
		if (macAddressPanel != null) {
			macAddressPanel.applyGroupNames();
		}
		if (activeActivePanel != null) {
			activeActivePanel.refreshGroups();
		}
	}

	private void setTabsEnabled(boolean enabled) {
		// In single mode the tab pane follows the argument; for an active/active panel it is
		// always enabled; otherwise there is no tab pane and nothing happens.
		if (singleContextMode) {
			tabbedPane.setEnabled(enabled);
		} else if (activeActive) {
			tabbedPane.setEnabled(true);
		}
	}

	// returns true if the write succeeded or no config was needed
	private boolean configurePeer() {
		// Flow: build the prompt text, show it with an address field, check the peer's modes, then
		// send the generated commands to that address.
		StringBuffer buf = new StringBuffer(
				"Basic failover configuration has changed.  " +
		"Configure the peer device with the minimum configuration required " +
		"for failover to start?\n\n");
		// LAN wording is used when LAN failover is enabled or FirewallConfig.isDetectedPix() is
		// false; otherwise the serial cable wording is used.
		if (currentConfig.isLanFailoverEnabled() || !FirewallConfig.isDetectedPix()) {
			buf.append("ASDM will enable failover on the peer, ");
			buf.append("make the peer the ");
			// if device is not primary then assume it is secondary
			buf.append((currentConfig.getPrimary() ? 
					"secondary" :"primary"));
			buf.append(", and configure the LAN failover interface ");
			buf.append(currentConfig.getLanInterface().getName());
			buf.append(".\n\n");
		} else {
			buf.append("ASDM will enable serial cable failover " +
			"on the peer");
			// Only a changed role adds a LAN role, again the opposite of this device's: a
			// secondary here makes the peer primary.
			if (currentConfig.isRoleChanged()) {
				buf.append(", also configured as a LAN ");
				buf.append((currentConfig.getSecondary() ? 
						"primary" :"secondary"));
			}
			buf.append(".\n\n ");
		}
		buf.append("The peer firewall must have gone through the setup process "
				+ "and be accessible through HTTPS.  The peer must have the same "
				+ "firewall and security context modes as this device.\n\nProvide "
				+ "the IP address of the peer to which ASDM may connect below.  "
				+ "Wait at least 60 seconds before selecting Yes, for configuration "
				+ "synchronization to complete, from the last time failover was "
				+ "enabled on the peer.\n");

		PeerAddressPanel cnfgPanel = new PeerAddressPanel(buf.toString());
		peerAddressEditor = new PeerAddressValidator(cnfgPanel.peerIpField, "", true);

		cnfgPanel.peerIpField.setText("0.0.0.0");
		// The conditions short-circuit: the peer is contacted only after showDialog returns 1, and
		// commands are sent only if the mode check passes and currentConfig reports at least one
		// change.
		if ((FrameDialog.showDialog(
				CliContext.getFrame(),
				"Do you want to configure the failover peer firewall?",
				true,
				cnfgPanel,
				"Yes",
				"No",
				null,
				peerAddressEditor, "") ==
					1) &&
					checkPeerModes(cnfgPanel.peerIpField.getText()) &&
					(currentConfig.getChangeCount() > 0)) {
			Vector commands = new Vector();

			currentConfig.writeConfig(commands, cnfgPanel.peerIpField.getText());
			boolean ok;
			// The two calls differ only in the sixth argument: 3 for run mode two and 1 otherwise.
			if (FirewallConfig.getCurrentFirewall().isRunModeTwo()) {
				ok =  AppContext.getMainInstance().applyConfigCommands(
						commands, false, false, true, 0, 3,
						cnfgPanel.peerIpField.getText());
			} else {
				ok =  AppContext.getMainInstance().applyConfigCommands(
						commands, false, false, true, 0, 1,
						cnfgPanel.peerIpField.getText());
			}
			return ok;
		}
		return true;
	}

	/**
	 * Queries the peer for its firewall mode and context mode, collects a sentence in error for
	 * each problem, and shows them together in one dialog; false means at least one problem was
	 * found.
	 */
	private boolean checkPeerModes(String peerIp) {
		// Substrings expected in the peer's replies, taken from this device's own modes.
		String firewallMode = (routedMode) ? "Router" : "Transparent" ;
		String contextMode = (singleContextMode) ? "single" : "multiple";
		String firewallResult = null;
		String contextResult = null;
		StringBuffer error = new StringBuffer(256);

		// The same two commands run either way; only the path prefixes differ: the device's
		// command lock in single mode, the system device's SNMP settings otherwise.
		if (singleContextMode) {
			firewallResult = runCliCommand(
					"show firewall", peerIp, 
					AppContext.getDevice().getCommandLock());

			contextResult = runCliCommand(
					"show mode", peerIp, 
					AppContext.getDevice().getCommandLock());
		} else {
			firewallResult = runCliCommand(
					"show firewall", peerIp, 
					AppContext.getSystemDevice().getSnmpSettings());

			contextResult = runCliCommand(
					"show mode", peerIp, 
					AppContext.getSystemDevice().getSnmpSettings());
		}

		error.append("");
		// An error page from either query is recorded and both results are nulled, so the next
		// check treats the peer as unreachable.
		if ((CliConnection.ERROR_PAGE_TEXT.equals(firewallResult)) ||
				(CliConnection.ERROR_PAGE_TEXT.equals(contextResult))) {
			error.append(CliConnection.ERROR_PAGE_TEXT);
			firewallResult = null;
			contextResult = null;
		}

		// A missing or empty reply from either query gives the unreachable message; the other
		// reply can still add its own sentences below.
		if ((firewallResult == null || firewallResult.length() == 0) || 
				(contextResult == null || contextResult.length() == 0)) {
			// replaces any message collected so far
			error.setLength(0);
			error.append("Unable to contact the device at ");
			error.append(peerIp);
			error.append(".  ");
		}

		// Each reply is classified in order: "Command failed", then "did not get a response", then
		// a missing mode substring; e.g. on a routed device, a reply lacking "Router" is cut at
		// its first newline and quoted.
		if (firewallResult != null && firewallResult.length() > 0) {
			if (firewallResult.indexOf("Command failed") >= 0) {
				error.append("PDM was not able to determine the firewall mode of " +
						"the peer at ");
				error.append(peerIp);
				error.append(".  ");
			} else if (firewallResult.indexOf("did not get a response") >= 0) {
				error.append("PDM was not able to connect to the peer at ");
				error.append(peerIp);
				error.append(" to get the peer's firewall mode. ");
			} else if (firewallResult.indexOf(firewallMode) < 0) {
				int newline = firewallResult.indexOf('\n');
				if (newline >= 0) {
					firewallResult = firewallResult.substring(0, newline);
				}
				error.append("This firewall is in Firewall mode: ");
				error.append(firewallMode);
				error.append(", but the device at ");
				error.append(peerIp);
				error.append(" is in ");
				error.append(firewallResult);
				error.append(".  ");
			}
		}
		if (contextResult != null && contextResult.length() > 0) {
			if (contextResult.indexOf("Command failed") >= 0) {
				error.append("PDM was not able to determine the context mode of "
						+ "the peer at ");
				error.append(peerIp);
				error.append(".  ");
			} else if (contextResult.indexOf("did not get a response") >= 0) {
				error.append("PDM was not able to connect to the peer at ");
				error.append(peerIp);
				error.append(" to get the peer's context mode. ");
			} else if (contextResult.indexOf(contextMode) < 0) {
				int newline = contextResult.indexOf('\n');
				if (newline >= 0) {
					contextResult = contextResult.substring(0, newline);
				}
				error.append("This firewall is in Firewall mode: ");
				error.append(contextMode);
				error.append(" but the device at ");
				error.append(peerIp);
				error.append(" is in " );
				error.append(contextResult);
				error.append(".  ");
			}
		}
		if (error.length() > 0) {
			String errStmt = "Unable to configure the firewall at " + 
			peerIp + " for the following reason: \n\n" +
			error.toString();

			PromptDialog.displayTitledMessage(
					AppContext.getInstance(),
					"Error",
					errStmt,
					3);
			return false;
		}
		return true;
	}

	/**
	 * Starts false; after one successful HTTP read it becomes true and later calls go through the
	 * device's executeCommand instead; an exception on the HTTP path sets it back to false.
	 */
	private boolean httpCliWorking = false;
	private String runCliCommand(String command, String host,
			FirewallContextPaths prefixes)  {
		if (!httpCliWorking) {
			String response = "";
			String encoded = "";
			// The URL is the protocol prefix, the host, a slash, the exec path and the URL-encoded
			// command, in that order.
			StringBuffer urlLine = new StringBuffer(256);
			urlLine.append(prefixes.getProtocolPrefix());
			urlLine.append(host);
			urlLine.append('/');
			urlLine.append(prefixes.getExecPath());
			urlLine.append(FirewallUtils.urlEncode(command));
			CliContext.logDebugLine("CLI: " + urlLine);
			InputStream inputStream = null;
			try {
				URL url = new URL(urlLine.toString());
				CliContext.logDebugLine(url.toString());
				inputStream = url.openConnection().getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						inputStream));
				// Lines are joined without separators, so text returned by this path carries no
				// newlines.
				encoded = in.readLine();
				while (encoded != null) {
					response += encoded;
					CliContext.logDebugLine(encoded);
					encoded = in.readLine();
				}
				httpCliWorking = true;
				in.close();
				return response;
			} catch (Exception e) {
				httpCliWorking = false;
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception ignored) {
					}
				}
				return null;
			}
		} else {
			return AppContext.getDevice().executeCommand(null,
					command,
					true,
					host, null, true, false, prefixes);
		}
	}
}
