/*
 * Binds a three-tab Swing form for the POP3S, IMAP4S and SMTPS email proxies to the device's
 * per-protocol EmailProxy AAA settings. onOpen refills the server-group and group-policy combos
 * from the current device configuration and selects the stored values; onUpdate copies the form
 * back into the three EmailProxy objects. Tab changes pass through stateChanged, which calls
 * isValid on the tab being left. A switch is reverted if confirmEmptyGroups rejects it.
 * usedServerGroups is shared by those checks so each empty group is warned about once per opening
 * of the panel.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.crypto.EmailProxy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MailServerGroupsPanel extends PanelController implements ItemListener, ChangeListener {

	/**
	 * The {0} placeholders are filled by MessageFormat in confirmEmptyGroups. Every message ends
	 * in a newline so that LOCAL_EMPTY_MSG and CONTINUE_PROMPT, appended after it, start on their
	 * own lines.
	 */
	private static final String SINGLE_GROUP_EMPTY_MSG =
			"Server group {0} does not contain any servers.  To add servers, go to Configuration > " +
			"Device Management > Users/AAA > AAA Server Groups.\n";
	private static final String MULTI_GROUP_EMPTY_MSG =
			"Server groups {0} do not contain any servers.  To add servers, go to Configuration > " +
			"Device Management > Users/AAA > AAA Server Groups.\n";
	private static final String LOCAL_EMPTY_MSG =
			"Server group LOCAL does not contain any users.  To add users, go to Configuration > " +
			"Device Management > Users/AAA > User Accounts.\n";
	private static final String EMPTY_GROUP_TITLE = "Empty Server Group";
	private static final String CONTINUE_PROMPT = "Do you want to continue?";
	private static final String SAME_DN_MSG = "Primary and Secondary DN cannot be the same.";

    /**
     * Single form instance returned by createContent; every listener, update and validation method
     * reads its protocol-specific controls directly.
     */
    private EmailProxyAaaPanel form = new EmailProxyAaaPanel();
	/**
	 * Title of the tab last accepted by validation; isValid uses it to choose which protocol's
	 * controls to check, and stateChanged uses it to move back to that tab.
	 */
	private String currentTabTitle;
	/**
	 * Server groups already warned about (or found non-empty) since the last onOpen; passed to
	 * confirmEmptyGroups so repeated tab switches don't repeat the same warning.
	 */
	private HashSet usedServerGroups = new HashSet(3);

	/**
	 * Pairs the display text "-- None --" with an empty key; used to read and select the
	 * authentication, authorization, accounting and default-policy combos, where the entry is
	 * added first by onOpen.
	 */
	public static final StringTranslationTable serverGroupNoneOptions = new StringTranslationTable(
			new String[][] { { "-- None --", "" } }
	);

	/**
	 * DN attribute choices for the primary DN combos, which therefore offer no "-- None --" entry.
	 */
	public static final StringTranslationTable serverGroupOptions = new StringTranslationTable(
			UiConstants.DN_ATTRIBUTES
	);

	/**
	 * Starts with the "-- None --" entry; initialize appends the DN attributes, so the secondary
	 * DN combos can be left unset while the primary cannot.
	 */
	public static final StringTranslationTable accountGroupOptions = new StringTranslationTable(
			new String[][] { { "-- None --", "" } }
	);

	public MailServerGroupsPanel(TabPage panel, ManagerApplet applet) {
		super(panel, applet);
		initialize();
	}

	/**
	 * Registers this panel as the item listener of every editable control so any change reaches
	 * itemStateChanged, and fills the DN combos once, since their choices do not depend on device
	 * configuration.
	 */
	private void initialize() {
		accountGroupOptions.addEntries(UiConstants.DN_ATTRIBUTES);

		form.protocolTabs.addChangeListener(this);
		// Starts on the first tab so isValid has a title to match before any tab change occurs.
		currentTabTitle = form.protocolTabs.getTitleAt(0);

		form.popAuthnServerCombo.addItemListener(this);
		form.popAuthzServerCombo.addItemListener(this);
		form.popAccountingCombo.addItemListener(this);
		form.popDefaultPolicyCombo.addItemListener(this);
		form.popUsersMustExistBox.addItemListener(this);
		form.popPrimaryDnCombo.addItemListener(this);
		form.popSecondaryDnCombo.addItemListener(this);
		serverGroupOptions.populateComboBox(form.popPrimaryDnCombo);
		accountGroupOptions.populateComboBox(form.popSecondaryDnCombo);
		form.popEntireDnRadio.addItemListener(this);
		form.popSpecifyDnRadio.addItemListener(this);

		form.imapAuthnServerCombo.addItemListener(this);
		form.imapAuthzServerCombo.addItemListener(this);
		form.imapAccountingCombo.addItemListener(this);
		form.imapDefaultPolicyCombo.addItemListener(this);
		form.imapUsersMustExistBox.addItemListener(this);
		form.imapPrimaryDnCombo.addItemListener(this);
		form.imapSecondaryDnCombo.addItemListener(this);
		serverGroupOptions.populateComboBox(form.imapPrimaryDnCombo);
		accountGroupOptions.populateComboBox(form.imapSecondaryDnCombo);
		form.imapEntireDnRadio.addItemListener(this);
		form.imapSpecifyDnRadio.addItemListener(this);

		form.smtpAuthnServerCombo.addItemListener(this);
		form.smtpAuthzServerCombo.addItemListener(this);
		form.smtpAccountingCombo.addItemListener(this);
		form.smtpDefaultPolicyCombo.addItemListener(this);
		form.smtpUsersMustExistBox.addItemListener(this);
		form.smtpPrimaryDnCombo.addItemListener(this);
		form.smtpSecondaryDnCombo.addItemListener(this);
		serverGroupOptions.populateComboBox(form.smtpPrimaryDnCombo);
		accountGroupOptions.populateComboBox(form.smtpSecondaryDnCombo);
		form.smtpEntireDnRadio.addItemListener(this);
		form.smtpSpecifyDnRadio.addItemListener(this);
	}

	/**
	 * These three getters re-read the current device's feature configuration on every call, so
	 * onOpen and onUpdate always work on the device selected at that moment.
	 */
	protected EmailProxy getPop3Settings() {
		return MainFrameController.currentDevice().getFeatureConfig().getPop3sPolicy();
	}

	protected EmailProxy getImap4Settings() {
		return MainFrameController.currentDevice().getFeatureConfig().getImap4sPolicy();
	}

	protected EmailProxy getSmtpSettings() {
		return MainFrameController.currentDevice().getFeatureConfig().getSmtpsPolicy();
	}

	/**
	 * Writes every control of all three tabs back, not only the visible tab, so edits on tabs the
	 * user has left are kept too.
	 */
	@Override
	public void onUpdate() {
		getPop3Settings().setAuthenticationServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.popAuthnServerCombo));
		getPop3Settings().setAuthorizationServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.popAuthzServerCombo));
		getPop3Settings().setAccountingServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.popAccountingCombo));
		getPop3Settings().setDefaultGroupPolicy(serverGroupNoneOptions.getSelectedComboKey(form.popDefaultPolicyCombo));
		// The checkbox counts only while enabled; updateCheckboxEnabled disables it when no
		// authorization group is chosen, so a checked but disabled box is stored as false.
		getPop3Settings().setAuthorizationRequired(form.popUsersMustExistBox.isEnabled() && form.popUsersMustExistBox.isSelected());
		getPop3Settings().setAuthorizationAttribute1(serverGroupOptions.getSelectedComboKey(form.popPrimaryDnCombo));
		getPop3Settings().setAuthorizationAttribute2(accountGroupOptions.getSelectedComboKey(form.popSecondaryDnCombo));
		getPop3Settings().setUseEntireName(form.popEntireDnRadio.isSelected(), true);

		getImap4Settings().setAuthenticationServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.imapAuthnServerCombo));
		getImap4Settings().setAuthorizationServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.imapAuthzServerCombo));
		getImap4Settings().setAccountingServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.imapAccountingCombo));
		getImap4Settings().setDefaultGroupPolicy(serverGroupNoneOptions.getSelectedComboKey(form.imapDefaultPolicyCombo));
		getImap4Settings().setAuthorizationRequired(form.imapUsersMustExistBox.isEnabled() && form.imapUsersMustExistBox.isSelected());
		getImap4Settings().setAuthorizationAttribute1(serverGroupOptions.getSelectedComboKey(form.imapPrimaryDnCombo));
		getImap4Settings().setAuthorizationAttribute2(accountGroupOptions.getSelectedComboKey(form.imapSecondaryDnCombo));
		getImap4Settings().setUseEntireName(form.imapEntireDnRadio.isSelected(), true);

		getSmtpSettings().setAuthenticationServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.smtpAuthnServerCombo));
		getSmtpSettings().setAuthorizationServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.smtpAuthzServerCombo));
		getSmtpSettings().setAccountingServerGroup(serverGroupNoneOptions.getSelectedComboKey(form.smtpAccountingCombo));
		getSmtpSettings().setDefaultGroupPolicy(serverGroupNoneOptions.getSelectedComboKey(form.smtpDefaultPolicyCombo));
		getSmtpSettings().setAuthorizationRequired(form.smtpUsersMustExistBox.isEnabled() && form.smtpUsersMustExistBox.isSelected());
		getSmtpSettings().setAuthorizationAttribute1(serverGroupOptions.getSelectedComboKey(form.smtpPrimaryDnCombo));
		getSmtpSettings().setAuthorizationAttribute2(accountGroupOptions.getSelectedComboKey(form.smtpSecondaryDnCombo));
		getSmtpSettings().setUseEntireName(form.smtpEntireDnRadio.isSelected(), true);
	}

	/**
	 * Rebuilds the combo contents from the device each time the panel opens, then loads the saved
	 * settings into the controls; the combos must be filled before selectComboBox can find the
	 * stored names.
	 */
	@Override
	public void onOpen() {
		form.popAuthnServerCombo.removeAllItems();
		form.popAuthzServerCombo.removeAllItems();
		form.popAccountingCombo.removeAllItems();
		form.popDefaultPolicyCombo.removeAllItems();
		// Each server combo starts with the "-- None --" entry so an empty stored value can be
		// selected; group names from the device follow it.
		serverGroupNoneOptions.populateComboBox(form.popAuthnServerCombo);
		serverGroupNoneOptions.populateComboBox(form.popAuthzServerCombo);
		serverGroupNoneOptions.populateComboBox(form.popAccountingCombo);

		form.imapAuthnServerCombo.removeAllItems();
		form.imapAuthzServerCombo.removeAllItems();
		form.imapAccountingCombo.removeAllItems();
		form.imapDefaultPolicyCombo.removeAllItems();
		serverGroupNoneOptions.populateComboBox(form.imapAuthnServerCombo);
		serverGroupNoneOptions.populateComboBox(form.imapAuthzServerCombo);
		serverGroupNoneOptions.populateComboBox(form.imapAccountingCombo);

		form.smtpAuthnServerCombo.removeAllItems();
		form.smtpAuthzServerCombo.removeAllItems();
		form.smtpAccountingCombo.removeAllItems();
		form.smtpDefaultPolicyCombo.removeAllItems();
		serverGroupNoneOptions.populateComboBox(form.smtpAuthnServerCombo);
		serverGroupNoneOptions.populateComboBox(form.smtpAuthzServerCombo);
		serverGroupNoneOptions.populateComboBox(form.smtpAccountingCombo);

		// Each server group is offered only in the roles its protocol is routed to: radius to all
		// three, tacacs+ to authentication and accounting, LOCAL to authentication and
		// authorization, ldap to authorization only, and any other protocol to authentication
		// only.
		AaaServerGroup[] serverGroups = MainFrameController.currentDevice().getConfiguration().getAaaServerGroups().toArray();
		for (int i=0; i<serverGroups.length; i++) {
		    String groupName = serverGroups[i].getName();
		    String protocol = serverGroups[i].getProtocol();
		    // For example, a group "R1" with protocol radius and a group "L1" with protocol ldap
		    // leave the POP3S authorization combo holding "-- None --", "R1", "L1" in
		    // configuration order.
		    if (protocol.equals("radius")) {
				form.popAuthnServerCombo.addItem(groupName);
				form.popAuthzServerCombo.addItem(groupName);
				form.popAccountingCombo.addItem(groupName);

				form.imapAuthnServerCombo.addItem(groupName);
				form.imapAuthzServerCombo.addItem(groupName);
				form.imapAccountingCombo.addItem(groupName);

				form.smtpAuthnServerCombo.addItem(groupName);
				form.smtpAuthzServerCombo.addItem(groupName);
				form.smtpAccountingCombo.addItem(groupName);
		    } else if (protocol.equals("tacacs+")) {
				form.popAuthnServerCombo.addItem(groupName);
				form.popAccountingCombo.addItem(groupName);

				form.imapAuthnServerCombo.addItem(groupName);
				form.imapAccountingCombo.addItem(groupName);

				form.smtpAuthnServerCombo.addItem(groupName);
				form.smtpAccountingCombo.addItem(groupName);
		    } else if (protocol.equals("LOCAL")) {
				form.popAuthnServerCombo.addItem(groupName);
				form.popAuthzServerCombo.addItem(groupName);

				form.imapAuthnServerCombo.addItem(groupName);
				form.imapAuthzServerCombo.addItem(groupName);

				form.smtpAuthnServerCombo.addItem(groupName);
				form.smtpAuthzServerCombo.addItem(groupName);
		    } else if (protocol.equals("ldap")) {
				form.popAuthzServerCombo.addItem(groupName);
				form.imapAuthzServerCombo.addItem(groupName);
				form.smtpAuthzServerCombo.addItem(groupName);
		    } else {
				form.popAuthnServerCombo.addItem(groupName);
				form.imapAuthnServerCombo.addItem(groupName);
				form.smtpAuthnServerCombo.addItem(groupName);
		    }
		}

		// Default policy combos list the device's group policy names in iterator order.
		Iterator i = MainFrameController.currentDevice().getGroupPolicyNames();
		while (i.hasNext()) {
			String name = (String)i.next();
			form.popDefaultPolicyCombo.addItem(name);
			form.imapDefaultPolicyCombo.addItem(name);
			form.smtpDefaultPolicyCombo.addItem(name);
		}

		// The same load sequence is repeated for each protocol: select stored values, set the
		// radio from isUseEntireName, then refresh the dependent controls.
		serverGroupNoneOptions.selectComboBox(form.popAuthnServerCombo, getPop3Settings().getAuthenticationServerGroup());
		serverGroupNoneOptions.selectComboBox(form.popAuthzServerCombo, getPop3Settings().getAuthorizationServerGroup());
		serverGroupNoneOptions.selectComboBox(form.popAccountingCombo, getPop3Settings().getAccountingServerGroup());
		serverGroupNoneOptions.selectComboBox(form.popDefaultPolicyCombo, getPop3Settings().getDefaultGroupPolicy());
		form.popUsersMustExistBox.setSelected(getPop3Settings().isAuthorizationRequired());
		serverGroupOptions.selectComboBox(form.popPrimaryDnCombo, getPop3Settings().getAuthorizationAttribute1());
		accountGroupOptions.selectComboBox(form.popSecondaryDnCombo, getPop3Settings().getAuthorizationAttribute2());
		if (getPop3Settings().isUseEntireName()) {
			form.popEntireDnRadio.setSelected(true);
		} else {
			form.popSpecifyDnRadio.setSelected(true);
		}
		// Called explicitly because setSelected on an already-selected radio fires no item event,
		// so the DN controls' enabled state would otherwise keep its value from before this load.
		updateDependentFields(form.popSpecifyDnRadio);
		// Likewise refreshes the "users must exist" checkbox from the authorization selection just
		// loaded.
		updateCheckboxEnabled(form.popAuthzServerCombo);

		serverGroupNoneOptions.selectComboBox(form.imapAuthnServerCombo, getImap4Settings().getAuthenticationServerGroup());
		serverGroupNoneOptions.selectComboBox(form.imapAuthzServerCombo, getImap4Settings().getAuthorizationServerGroup());
		serverGroupNoneOptions.selectComboBox(form.imapAccountingCombo, getImap4Settings().getAccountingServerGroup());
		serverGroupNoneOptions.selectComboBox(form.imapDefaultPolicyCombo, getImap4Settings().getDefaultGroupPolicy());
		form.imapUsersMustExistBox.setSelected(getImap4Settings().isAuthorizationRequired());
		serverGroupOptions.selectComboBox(form.imapPrimaryDnCombo, getImap4Settings().getAuthorizationAttribute1());
		accountGroupOptions.selectComboBox(form.imapSecondaryDnCombo, getImap4Settings().getAuthorizationAttribute2());
		if (getImap4Settings().isUseEntireName()) {
			form.imapEntireDnRadio.setSelected(true);
		} else {
			form.imapSpecifyDnRadio.setSelected(true);
		}
		updateDependentFields(form.imapSpecifyDnRadio);
		updateCheckboxEnabled(form.imapAuthzServerCombo);

		serverGroupNoneOptions.selectComboBox(form.smtpAuthnServerCombo, getSmtpSettings().getAuthenticationServerGroup());
		serverGroupNoneOptions.selectComboBox(form.smtpAuthzServerCombo, getSmtpSettings().getAuthorizationServerGroup());
		serverGroupNoneOptions.selectComboBox(form.smtpAccountingCombo, getSmtpSettings().getAccountingServerGroup());
		serverGroupNoneOptions.selectComboBox(form.smtpDefaultPolicyCombo, getSmtpSettings().getDefaultGroupPolicy());
		form.smtpUsersMustExistBox.setSelected(getSmtpSettings().isAuthorizationRequired());
		serverGroupOptions.selectComboBox(form.smtpPrimaryDnCombo, getSmtpSettings().getAuthorizationAttribute1());
		accountGroupOptions.selectComboBox(form.smtpSecondaryDnCombo, getSmtpSettings().getAuthorizationAttribute2());
		if (getSmtpSettings().isUseEntireName()) {
			form.smtpEntireDnRadio.setSelected(true);
		} else {
			form.smtpSpecifyDnRadio.setSelected(true);
		}
		updateDependentFields(form.smtpSpecifyDnRadio);
		updateCheckboxEnabled(form.smtpAuthzServerCombo);

		// A fresh opening starts with no groups remembered, so empty groups are warned about
		// again.
		usedServerGroups.clear();
		// The listener is detached while resetting to the first tab so stateChanged does not
		// validate the previous tab during loading.
		form.protocolTabs.removeChangeListener(this);
        form.protocolTabs.setSelectedIndex(0);
		form.protocolTabs.addChangeListener(this);
		currentTabTitle = form.protocolTabs.getTitleAt(0);
	}

	@Override
	public Container createContent() {
		return form;
	}

	/**
	 * Validates only the tab named by currentTabTitle; during a tab change that is still the tab
	 * being left, because stateChanged updates the title only after this returns true.
	 */
	@Override
	public boolean isValid() {
		if (currentTabTitle.equals("POP3S")) {
			return confirmEmptyGroups(
					this.form,
		            form.popAuthnServerCombo,
		            form.popAuthzServerCombo,
		            form.popAccountingCombo,
		            form.popUsersMustExistBox,
		            form.popSpecifyDnRadio,
		            form.popPrimaryDnCombo,
		            form.popSecondaryDnCombo,
					usedServerGroups
			);
		} else if (currentTabTitle.equals("IMAP4S")) {
			return confirmEmptyGroups(
					this.form,
		            form.imapAuthnServerCombo,
		            form.imapAuthzServerCombo,
		            form.imapAccountingCombo,
		            form.imapUsersMustExistBox,
		            form.imapSpecifyDnRadio,
		            form.imapPrimaryDnCombo,
		            form.imapSecondaryDnCombo,
					usedServerGroups
			);
		} else if (currentTabTitle.equals("SMTPS")) {
			return confirmEmptyGroups(
					this.form,
		            form.smtpAuthnServerCombo,
		            form.smtpAuthzServerCombo,
		            form.smtpAccountingCombo,
		            form.smtpUsersMustExistBox,
		            form.smtpSpecifyDnRadio,
		            form.smtpPrimaryDnCombo,
		            form.smtpSecondaryDnCombo,
					usedServerGroups
			);
		} else {
			// Reached only if currentTabTitle is not one of the three protocol tab titles.
			throw new IllegalStateException();
		}
	}

	/**
	 * Radio changes toggle the DN fields and authorization combo changes toggle the checkbox;
	 * every item change, from any registered control, enables the Apply button.
	 */
	@Override
	public void itemStateChanged(ItemEvent evt) {
		Object source = evt.getSource();
		if (   source  == form.popEntireDnRadio
			|| source == form.popSpecifyDnRadio
			|| source == form.imapEntireDnRadio
			|| source == form.imapSpecifyDnRadio
			|| source == form.smtpEntireDnRadio
			|| source == form.smtpSpecifyDnRadio)
		{
			updateDependentFields(source);
		}
		else if (   source == form.popAuthzServerCombo
				 || source == form.imapAuthzServerCombo
				 || source == form.smtpAuthzServerCombo)
		{
			updateCheckboxEnabled(source);
		}
		getApplyButton().setEnabled(true);
	}

	/**
	 * Enables the primary and secondary DN labels and combos only while "specify DN" is selected
	 * on the tab that owns the source; either radio of a pair leads to the same result because
	 * both read the specify radio.
	 */
	protected void updateDependentFields(Object source) {
		if (source == form.popEntireDnRadio || source == form.popSpecifyDnRadio) {
			boolean isSpecifyFields = form.popSpecifyDnRadio.isSelected();
			form.popPrimaryDnLabel.setEnabled(isSpecifyFields);
			form.popPrimaryDnCombo.setEnabled(isSpecifyFields);
			form.popSecondaryDnLabel.setEnabled(isSpecifyFields);
			form.popSecondaryDnCombo.setEnabled(isSpecifyFields);
		}
		else if (source == form.imapEntireDnRadio || source == form.imapSpecifyDnRadio) {
			boolean isSpecifyFields = form.imapSpecifyDnRadio.isSelected();
			form.imapPrimaryDnLabel.setEnabled(isSpecifyFields);
			form.imapPrimaryDnCombo.setEnabled(isSpecifyFields);
			form.imapSecondaryDnLabel.setEnabled(isSpecifyFields);
			form.imapSecondaryDnCombo.setEnabled(isSpecifyFields);
		}
		else if (source == form.smtpEntireDnRadio || source == form.smtpSpecifyDnRadio) {
			boolean isSpecifyFields= form.smtpSpecifyDnRadio.isSelected();
			form.smtpPrimaryDnLabel.setEnabled(isSpecifyFields);
			form.smtpPrimaryDnCombo.setEnabled(isSpecifyFields);
			form.smtpSecondaryDnLabel.setEnabled(isSpecifyFields);
			form.smtpSecondaryDnCombo.setEnabled(isSpecifyFields);
		}
	}

	/**
	 * The "users must exist" checkbox is enabled only when the protocol's authorization combo
	 * shows something other than "-- None --"; onUpdate relies on this enabled state.
	 */
	protected void updateCheckboxEnabled(Object source) {
	    if (source == form.popAuthzServerCombo) {
			boolean enabled = !"-- None --".equals(form.popAuthzServerCombo.getSelectedItem());
			form.popUsersMustExistBox.setEnabled(enabled);
		} else if (source == form.imapAuthzServerCombo) {
			boolean enabled = !"-- None --".equals(form.imapAuthzServerCombo.getSelectedItem());
			form.imapUsersMustExistBox.setEnabled(enabled);
		} else if (source == form.smtpAuthzServerCombo) {
			boolean enabled = !"-- None --".equals(form.smtpAuthzServerCombo.getSelectedItem());
			form.smtpUsersMustExistBox.setEnabled(enabled);
		}
	}

	/**
	 * The tab pane has already switched when this runs, so validation that fails moves the
	 * selection back to the previous tab.
	 */
	@Override
	public void stateChanged(ChangeEvent evt) {
		if (!isValid()) {
			// The listener is removed around the programmatic reselection so that it does not fire
			// this method again and re-run validation.
			form.protocolTabs.removeChangeListener(this);
			form.protocolTabs.setSelectedIndex(form.protocolTabs.indexOfTab(currentTabTitle));
			form.protocolTabs.addChangeListener(this);
		} else {
			// Only an accepted switch updates currentTabTitle, making the new tab the one
			// validated next time.
			currentTabTitle = form.protocolTabs.getTitleAt(form.protocolTabs.getSelectedIndex());
		}
	}

	/**
	 *
	 * @param group
	 * @return true if the selected server group needs no warning: nothing is
	 * 			selected, LOCAL is allowed, or the group contains servers
	 */
	private static boolean isGroupUnavailable(String group) {
	    // Returns true for "-- None --", for LOCAL when the user registry's hasNonGroups is true,
	    // and for any other name whose group's isEmpty4 is false. For example, LOCAL with
	    // hasNonGroups false returns false, which leads confirmEmptyGroups to add the LOCAL users
	    // message.
	    AuthServerGroups serverGroups = MainFrameController.currentDevice().getConfiguration().getAaaServerGroups();
	    boolean localAuthAllowed   = MainFrameController.currentDevice().getExtraSettings().getUserRegistry().hasNonGroups();
		return   group.equals("-- None --")
			   || (   group.equals("LOCAL")
			       && localAuthAllowed )
	           || (     !group.equals("LOCAL")
					&& !serverGroups.findByName(group).isEmpty4());
	}

	/**
	 * Warns about selected server groups that have no servers (or no local
	 * users) and asks whether to continue. Groups already warned about are
	 * remembered in usedGroups.
	 *
	 * @return false if both DN attributes are the same or the user declines
	 */
	static boolean confirmEmptyGroups(
			JPanel form,
	        JComboBox authnServer,
	        JComboBox authzServer,
	        JComboBox accountingServer,
	        JToggleButton usersMustExist,
	        JToggleButton specifyDn,
	        JComboBox primaryDn,
	        JComboBox secondaryDn,
			Set usedGroups)
	{
		// Empty text means nothing to warn about; the messages for empty groups and for LOCAL are
		// appended to it, and the result is returned as true when it stays empty.
		String promptText = "";
		// Set once the first flagged combo takes focus, so focus stays on the earliest of
		// authentication, authorization and accounting that needs attention.
		boolean first = false;
		// Without a caller's set the remembered groups last only for this call.
		if (usedGroups == null) {
			usedGroups = new HashSet(3);
		}

		boolean isLocal = false;

		// Checked before any group warnings and only when "specify DN" is selected; matching
		// display items in the primary and secondary DN combos block validation at once.
		if (specifyDn.isSelected() && primaryDn.getSelectedItem().equals(secondaryDn.getSelectedItem())) {
			StandardDialog2.showError(form, SAME_DN_MSG, 2);
			secondaryDn.requestFocus();
			return false;
		}

		// Insertion order keeps the message listing groups as authentication, authorization,
		// accounting; at most three entries are possible, one per combo.
		Set emptyGroups = new LinkedHashSet(3);
		String server = null;
		server = (String)authnServer.getSelectedItem();
		// A group that needs a warning and is not yet in usedGroups is flagged; LOCAL gets its own
		// message instead of joining emptyGroups.
		if (!isGroupUnavailable(server)) {
			if (!usedGroups.contains(server)) {
				if (server.equals("LOCAL")) {
					isLocal = true;
					if (!first) {
						authnServer.requestFocus();
						first = true;
					}
				} else {
					emptyGroups.add(server);
					if (!first) {
						authnServer.requestFocus();
						first = true;
					}
				}
			}
			// The group is recorded before the confirmation dialog is shown, so a later call with
			// the same set will not warn about it again whatever the answer.
			usedGroups.add(server);
		}

		server = (String)authzServer.getSelectedItem();

		if (!isGroupUnavailable(server)) {
			// A group already flagged by the authentication combo is in usedGroups by now, so
			// choosing it again here adds no duplicate warning.
			if (!usedGroups.contains(server)) {
				if (server.equals("LOCAL")) {
					isLocal = true;
					if (!first) {
						authzServer.requestFocus();
						first = true;
					}
				} else {
					emptyGroups.add(server);
					if (!first) {
						authzServer.requestFocus();
						first = true;
					}
				}
			}
			usedGroups.add(server);
		}

		// Unlike the two combos above, accounting has no LOCAL branch, so any flagged name here is
		// listed with the empty groups.
		server = (String)accountingServer.getSelectedItem();
		if (!isGroupUnavailable(server)) {
			if (!usedGroups.contains(server)) {
				emptyGroups.add(server);
				if (!first) {
					accountingServer.requestFocus();
					first = true;
				}
			}
			usedGroups.add(server);
		}

		// One group uses the singular message; for several, the names are joined into one string
		// for the plural message.
		if (!emptyGroups.isEmpty()) {
			Object[] obj = emptyGroups.toArray();
			if (obj.length == 1) {
				promptText = MessageFormat.format(SINGLE_GROUP_EMPTY_MSG, new Object[] { obj[0] });
			} else {
				String group = (String)obj[0];
				// With two groups this yields "A and B"; with three, "A, B" then ", and C", giving
				// "A, B, and C".
				group += obj.length == 2 ? " and " : ", ";
				group += obj[1];
				if (obj.length == 3) {
					group += ", and " + obj[2];
				}
				promptText = MessageFormat.format(MULTI_GROUP_EMPTY_MSG, new Object[] { group });
			}
		}
		// The LOCAL message is appended after any group message, so both can appear in one prompt.
		if (isLocal) {
			promptText += LOCAL_EMPTY_MSG;
		}
		// Validation passes only when the user answers OK to the combined prompt; an empty prompt
		// means every selection was acceptable.
		if (promptText.length() != 0) {
			promptText += CONTINUE_PROMPT;
			return FrameDialog.showConfirm(
					form,
					EMPTY_GROUP_TITLE,
	                promptText,
					1
			) == FrameDialog.RESULT_OK;
		} else {
			return true;
		}
	}
}
