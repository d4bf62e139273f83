/*
 * Runs a six-page setup wizard over activation codes, IP settings, host and mail settings, an
 * access list, the password and a summary. Each page object is built with a null root and its view
 * added to the wizard panel in that order. canMove is called on page moves: it asks the page being
 * left to validate, and on the apply step copies every page's fields into the shared device
 * configuration, turns them into commands, applies them to the device and activates the CSC
 * session if needed. The summary is refilled from the live widgets each time it is inserted.
 */
package com.cisco.csc.setup;

import com.cisco.monitor.common.DeviceConfig;
import com.cisco.dmcommon.gui.refresh.StepTracker;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

import symantec.itools.widgets.WizardPanel;

public class SetupWizardPage extends StepTracker {
	/**
	 * Pages built with a null root run in wizard mode; getView of each gives the panel added to
	 * the wizard.
	 */
	private ActivationCodesPanel activationPage = new ActivationCodesPanel(null);

	private ActivationPanel activationPanel = null;

	private IpConfigPage ipConfigPage = new IpConfigPage(null);

	private IpConfigPanel ipConfigPanel = null;


	private HostConfigPage hostSettingsPage = new HostConfigPage(null);

	private HostConfigPanel hostSettingsPanel = null;


	private AccessListConfigPanel accessPage = new AccessListConfigPanel(null);

	private ManagementAccessPanel accessPanel = null;


	private PasswordPanel passwordPage = new PasswordPanel(null);

	private PasswordFormPanel passwordPanel = null;


	SummaryPanel summaryPanel = new SummaryPanel();
	/**
	 * Page indexes equal the order in which the constructor adds the views; reordering the adds
	 * without these breaks isFull, canMove and selectAll.
	 */
	protected static final int ACTIVATION_PAGE    = 0;
	protected static final int IP_CONFIG_PAGE     = 1;
	protected static final int HOST_SETTINGS_PAGE = 2;
	protected static final int ACCESS_PAGE        = 3;
	protected static final int PASSWORD_PAGE      = 4;
	protected static final int SUMMARY_PAGE       = 5;

	/**
	 * Returned by getTotalSteps for every page; it must match the six views added.
	 */
	private int pageCount = 6;

	private Vector pendingChanges = new Vector();

	boolean      finished    = false;
	private ModalDialog wizardDialog;
	private SetupWizardPanel wizard;
	public SetupWizardPage(SetupWizardPanel wizard, FirewallConfig config, ModalDialog dialog) {
		super(wizard);
		this.wizard = wizard;
		wizardDialog = dialog;

		// Each view is cast to its concrete class, which the summary and collectSettings then read
		// field by field.
		activationPanel = (ActivationPanel)activationPage.getView();
		wizard.add(activationPanel);
		ComponentUtils.adjustTextFieldHeights( (Component)activationPanel );

		ipConfigPanel = (IpConfigPanel)ipConfigPage.getView();
		wizard.add(ipConfigPanel);
		ComponentUtils.adjustTextFieldHeights( (Component)ipConfigPanel );

		hostSettingsPanel = (HostConfigPanel)hostSettingsPage.getView();
		wizard.add(hostSettingsPanel);
		ComponentUtils.adjustTextFieldHeights( (Component)hostSettingsPanel );

		accessPanel = (ManagementAccessPanel)accessPage.getView();
		wizard.add(accessPanel);
		ComponentUtils.adjustTextFieldHeights( (Component)accessPanel );
		passwordPanel = (PasswordFormPanel)passwordPage.getView();
		wizard.add(passwordPanel);
		ComponentUtils.adjustTextFieldHeights( (Component)passwordPanel );

		wizard.add(summaryPanel);
		ComponentUtils.adjustTextFieldHeights( (Component)summaryPanel );

		//   prepare   the   pages for use  (for the first time)
		resetPages();

		// Set after resetPages; the password page needs setWizard before any key release in its
		// fields, because its key handler calls back into this wizard.
		activationPage.setListener(this);
		passwordPage.setWizard(this);

		wizard.setController(this);
	}

	//   Prepare the pages for use - make them load the relevant data
	public void resetPages() {
		activationPage.prepare();
		ipConfigPage.prepare();
		hostSettingsPage.prepare();
		accessPage.prepare();
	}


	//  Fill the summary page from the other pages before it is shown
	public void insert(Component child, int index) {
		// Runs on every insert of the summary, so going back, editing and returning shows the new
		// values; other pages pass straight through.
		if (child == summaryPanel) {
			summaryPanel.clearActivation();
			summaryPanel.appendBase(activationPanel.getBaseCode());
			summaryPanel.appendPlus(activationPanel.getPlusCode());
			summaryPanel.clearIpParams();
			summaryPanel.showHostAddress(ipConfigPanel.ipAddressField.getText(),
									ipConfigPanel.netmaskField.getSelectedText(),
									ipConfigPanel.gatewayField.getText());
			summaryPanel.showDnsServers(ipConfigPanel.primaryDnsField.getText(),
									ipConfigPanel.secondaryDnsField.getText());

			summaryPanel.showProxy(ipConfigPanel.proxyIpField.getText(),
									ipConfigPanel.proxyPortField.getText());

			summaryPanel.clearHost();
			summaryPanel.showHostAndDomain(hostSettingsPanel.hostField.getText(),
											hostSettingsPanel.domainField.getText());

			summaryPanel.showMailServer(hostSettingsPanel.incomingField.getText(),
									hostSettingsPanel.adminField.getText(),
									hostSettingsPanel.ipField.getText(),
									hostSettingsPanel.portField.getText());
			summaryPanel.setAccessList(accessPanel.getHosts());
			// Untrimmed text counts, so a new password made only of spaces is still reported as
			// changed.
			if (passwordPanel.newPasswordField.getText().length() > 0) summaryPanel.passwordLabel.setText("The password has been changed.");
			else summaryPanel.passwordLabel.setText("The password has not been changed.");
		}
		super.insert(child, index);
	}


	/**
	 * Always 6, whatever panel or index is passed.
	 */
	public int getTotalSteps(Component panel, int newIndex) {
		return pageCount;
	}

	/**
	 * Assumes component 0 of the panel is a Label; any other first child makes the cast throw
	 * ClassCastException.
	 */
	public void setPanelText(Component panel, String text) {
		((Label)(((Panel)panel).getComponent(0))).setText(text);
	}

	public String getTitle(Component panel) {
		return ((Label)(((Panel)panel).getComponent(0))).getText();
	}

	/**
	 * Asks the page at the selected index for its own readiness check; the summary and unknown
	 * indexes fall back to the superclass.
	 */
	public boolean isFull() {
		boolean ret = true;
		switch (((WizardPanel)wizard).getSelectedIndex()) {
		case ACTIVATION_PAGE:
			ret = !activationPage.isDirty2();
			break;
		case IP_CONFIG_PAGE:
			ret = ipConfigPage.canProceed();
			break;
		case HOST_SETTINGS_PAGE:
			ret = hostSettingsPage.allowsNext();
			break;
		case ACCESS_PAGE:
			ret = accessPage.canApply();
			break;
		case PASSWORD_PAGE:
			// On the password page this is isModified, so it is true whenever the device already
			// has a password.
			ret = passwordPage.isModified();
			break;
		default:
			ret = super.isFull();
			break;
		}
		return ret;
	}

	public void setBackEnabled(boolean logic) {
		wizard.setControllerEnabled(logic);
	}

	public void setNextEnabled(boolean logic) {
		// Next is shown or hidden, not enabled or disabled, through setControllerVisible.
		wizard.setControllerVisible(logic);
	}

	public boolean isActive() {
		return super.isActive();
	}
	//   Copy the values of all pages into the device configuration
	private void collectSettings(Vector vect) {
		// Every text value is trimmed except the activation codes; addChangeCommands is then
		// handed vect, whose emptiness the caller checks.
		DeviceConfig dc = AppContext.getMainInstance().deviceConfig;
		dc.setBaseKey(activationPanel.getBaseCode());
		dc.setPlusKey(activationPanel.getPlusCode());

		dc.setIpAddress(ipConfigPanel.ipAddressField.getText().trim());
		dc.setNetmask(ipConfigPanel.netmaskField.getSelectedText().trim());
		dc.setGateway(ipConfigPanel.gatewayField.getText().trim());
		dc.setDnsServer(ipConfigPanel.primaryDnsField.getText().trim());
		dc.setDnsSecondary(ipConfigPanel.secondaryDnsField.getText().trim());

		dc.setProxyHost(ipConfigPanel.proxyIpField.getText().trim());
		dc.setProxyPort(ipConfigPanel.proxyPortField.getText().trim());

		dc.setHostName(hostSettingsPanel.hostField.getText().trim());
		dc.setDomainName(hostSettingsPanel.domainField.getText().trim());
		dc.setEmailDomain(hostSettingsPanel.incomingField.getText().trim());
		dc.setNotifyEmail(hostSettingsPanel.adminField.getText().trim());
		dc.setNotifyServerIp(hostSettingsPanel.ipField.getText().trim());
		dc.setNotifyServerPort(hostSettingsPanel.portField.getText().trim());

		dc.setAclEntries(accessPanel.getHosts());

		dc.setPassword(passwordPanel.oldPasswordField.getText().trim());
		dc.setNewPassword(passwordPanel.newPasswordField.getText().trim());
		dc.addChangeCommands(vect);
	}


	/**
	 * Mode 0 returns isEmpty, mode 1 asks the page being left to validate through isBusy, mode 3
	 * confirms the exit, mode 4 returns isEnabled and unknown modes refuse; mode 2 leaves the
	 * switch and runs the apply steps below.
	 */
	public boolean canMove(Component from, Component to, int mode) {
		switch (mode) {
		case 0:
			return isEmpty();
		case 1:
			switch (((WizardPanel)wizard).indexOfPage(from)) {
			case ACTIVATION_PAGE:
				return this.activationPage.isBusy();
			case IP_CONFIG_PAGE:
				return this.ipConfigPage.isBusy();
			case HOST_SETTINGS_PAGE:
				return hostSettingsPage.isBusy();
			case ACCESS_PAGE:
				return accessPage.isBusy();
			case PASSWORD_PAGE:
				return passwordPage.isBusy();
			case SUMMARY_PAGE:
				return true;
			default:
				new Exception("No such index").printStackTrace();
				break;
			}
			break;
		case 2:
			break;
		case 3:
			// ask the user before leaving the wizard
			return this.isVisible() && FrameDialog.showLevelMessageWithButtons(activationPanel, "Exit CSC setup Wizard?",
											"Do you really wish to exit the CSC setup Wizard?",
											1, "Exit", "Cancel", null, null,
											null) == FrameDialog.RESULT_OK;
		case 4:
			return this.isEnabled();
		default:
			return false;
		}
		//  Apply the collected settings to the device
		Vector cmds = new Vector();
		collectSettings(cmds);
		// With nothing to send the user is told so and the move still proceeds.
		if (cmds.isEmpty()) {
			PromptDialog.displayLevelMessage("No changes were made.", 0);
			return true;
		}
		// Read before the commands are applied, so it tells whether a password existed before this
		// run.
		boolean has_password = AppContext.getMainInstance().deviceConfig.isPasswordSet();

		boolean is_set = AppContext.getMainInstance().deviceConfig.isPasswordSet();
		// On success the configuration is saved as the snapshot and the session is fetched,
		// activating it when it is not already active; a failed apply skips all of this but still
		// returns true.
		if (AppContext.getMainInstance().applyConfigCommands(cmds, false, true, true,
																0, 4, null)) {
			AppContext.getMainInstance().deviceConfig.saveSnapshot();
			com.cisco.pdm.pdmdata.DeviceInfo da = com.cisco.pdm.gui.SsmSupport.getInstance().getSession();
			if (!da.isActivated()) da = com.cisco.pdm.gui.SsmSupport.getInstance().activate();

			// announce the activation only if no password was set before
			if (da != null && da.isActivated() && !has_password)
				PromptDialog.displayLevelMessage(FirewallUtils.getCscName() + " software is activated. You will be" + " prompted for authentication to use "
										+ FirewallUtils.getCscName() + " Configuration/Monitoring features.", 0);
		}

		return true;
	}

	//   Call the help page(s)
	public void selectAll() {
		String  helpId = null;
		// Maps the selected page index to its help topic; an index outside 0 to 5 shows no help.
		switch (wizard.getSelectedIndex()) {
		case ACTIVATION_PAGE:
			helpId = "activationHelp";
			break;
		case IP_CONFIG_PAGE:
			helpId = "ipConfigHelp";
			break;

		case HOST_SETTINGS_PAGE:
			helpId = "hostSettingsHelp";
			break;

		case ACCESS_PAGE:
			helpId = "accessHelp";
			break;
		case PASSWORD_PAGE:
			helpId = "PasswordHelp";
			break;
		case SUMMARY_PAGE:
			helpId = "csc_summary_help";
			break;
		default:
			return;
		}

		PdmCtxHelp.doHelp(helpId);

	}

	/**
	 * Closes the wizard's dialog without reloading; moveDown below also refreshes and reloads the
	 * application.
	 */
	public void moveUp() {
		wizardDialog.dispose();
	}

	public boolean isFinished() {
		return finished;
	}

	public void moveDown() {
		wizardDialog.dispose();
		AppContext.getInstance().refreshAndLoad(false, false);
	}

 	/**
 	 * Sets the flag that isFinished returns.
 	 */
 	void markFinished() {
		finished = true;
	}
}
