/*
 * Binds a trustpoint's identity-certificate settings to a tabbed enrollment form with certificate
 * parameter, enrollment mode and challenge password tabs. loadTrustPoint copies a CaTrustpoint
 * into the widgets. validate first runs the inner handler's enrollment checks, then the challenge
 * password checks, and only when every check passes calls applyFormToEntry to write the widgets
 * back into that same trustpoint object. EnrollmentModeHandler reacts to radios, the protocol
 * combo, checkboxes, the browse button and typed keys, enabling or showing controls for the scep,
 * cmp and est protocols. setKeyGenerationEnabled and stateChanged reach into the parent
 * IdentityCertPanel to lock its key pair controls and to pin the tabs while self-signed is
 * checked. loadTrustPoint must run before validate or applyFormToEntry, which both use
 * trustPointEntry.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.filesystem.Log;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.crypto2.CertificateIdentity;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TrustpointAdvancedController implements OrderableListListener, ChangeListener
{
	/**
	 * Shown in the prefix label and prepended to the URL on save; their lengths of 7 and 8
	 * characters match the substring offsets used in loadTrustPoint.
	 */
	public static String httpPrefix = "http://";
	public static String httpsPrefix = "https://";

	/**
	 * Owner dialog whose key pair combo, buttons and self-signed checkbox this controller reads
	 * and toggles.
	 */
	private IdentityCertPanel parentDialog;
	private com.cisco.pdm.cert.ui.EnrollmentPanel form = new com.cisco.pdm.cert.ui.EnrollmentPanel();
	/**
	 * Field initializers run in textual order, so form already exists when the handler's
	 * constructor looks up its "Enrollment Mode" tab and registers listeners on it.
	 */
	private EnrollmentModeHandler listener = new EnrollmentModeHandler();
	/**
	 * Trustpoint being edited; set by loadTrustPoint and changed in place by applyFormToEntry and
	 * by the CMP branch of validateEnrollmentForm.
	 */
	private CaTrustpoint trustPointEntry;
	private ManagerApplet deviceContext;
	/**
	 * Placeholder item put into the parent key pair combo while CMP enrollment disables manual key
	 * selection.
	 */
	public static final String AUTO_GENERATED_KEY = "Auto Generated Key";

	/**
	 * Registering on the tabbed pane makes stateChanged run on every tab switch.
	 */
	public TrustpointAdvancedController(IdentityCertPanel dlg, ManagerApplet deviceContext)
	{
		parentDialog = dlg;
		this.deviceContext = deviceContext;
		form.tabbedPane.addChangeListener(this);
	}
	public com.cisco.pdm.cert.ui.EnrollmentPanel getForm()
	{
		return form;
	}

	/**
	 * Fills every tab from tp and keeps tp as the entry that later saves write into; a null
	 * argument throws IllegalArgumentException before any widget changes.
	 */
	public void loadTrustPoint(CaTrustpoint tp)
	{
		if (tp == null)
			throw new IllegalArgumentException("Trust point entry can not be null");

		trustPointEntry = tp;
		// load certificate parameter panel
		CertificateIdentity urlSet = tp.getUrlSettings();
		// Sentinel values mirror those written by applyFormToEntry: "none" stands for an empty
		// field and the device placeholder stands for the device's own host.domain name.
		if (urlSet.getFqdn() == "none")
			form.certParamsPanel.fqdnField.setText("");
		else if (urlSet.getFqdn() == "--FQDN of device--")
		{
			form.certParamsPanel.fqdnField.setText(getDeviceFqdn());
		}
		else
			form.certParamsPanel.fqdnField.setText(urlSet.getFqdn());

		form.certParamsPanel.emailField.setText(urlSet.getEmail());
		// A missing IP address is shown as an empty field rather than the text "null".
		if (urlSet.getIpAddress() != null)
			form.certParamsPanel.ipAddressField.setText(urlSet.getIpAddress().toString());
		else
			form.certParamsPanel.ipAddressField.setText("");
		form.certParamsPanel.includeSerialCheck.setSelected(urlSet.getIncludeSerialNumber());
		// load enrollment mode panel
		form.enrollmentModePanel.manualEnrollRadio.setSelected( tp.getEnrollmentMode() <= 0 );
		CaEnrollment enroll = tp.getEnrollment();
		String Url = enroll.getUrl().toString();
		String protocol = enroll.getProtocol();
		if (null != protocol) {
			// The protocol is selected before the URL and EST credentials are filled, because
			// selecting "est" makes the handler clear the URL, username and password fields.
			form.enrollmentModePanel.enrollmentProtocolCombo.setSelectedItem(protocol);
		}
		// An empty stored URL leaves the field blank, since there is no prefix to strip.
		if (Url.length() == 0)
		{
			form.enrollmentModePanel.urlField.setText("");
		}
		else
		{
			// The stored URL carries its scheme, so the prefix length is cut off: an EST URL made
			// of httpsPrefix followed by "ca1" loses 8 characters and shows "ca1", while other
			// protocols lose the 7 characters of httpPrefix.
			if ("est".equalsIgnoreCase(protocol)) {
				form.enrollmentModePanel.urlField.setText(Url.substring(8));
				form.enrollmentModePanel.httpPrefixLabel.setText(httpsPrefix);
			} else {
				form.enrollmentModePanel.urlField.setText(Url.substring(7));
				form.enrollmentModePanel.httpPrefixLabel.setText(httpPrefix);
			}
		}
		// Concatenating with "" turns the numeric retry settings into field text.
		form.enrollmentModePanel.retryPeriodField.setText(enroll.getRetryPeriod() + "");
		form.enrollmentModePanel.retryCountField.setText(enroll.getRetryCount() + "");
		// Username and password are loaded only when the current device reports feature 504
		// enabled.
		if (MainFrameController.currentDevice().isFeatureEnabled(504)) {
			form.enrollmentModePanel.usernameField.setEnabled(true);
			form.enrollmentModePanel.usernameField.setText(enroll.getEstUsername());
			form.enrollmentModePanel.passwordField.setEnabled(true);
			form.enrollmentModePanel.passwordField.setText(enroll.getEstPassword());
		}
		String intfName = enroll.getInterfaceName();
		// With feature 296 the source interface list is rebuilt as "-- None --" followed by each
		// sorted interface name; an empty stored name selects "-- None --". Without it the whole
		// source panel is disabled.
		if (Firewall.getInstance().isFeatureEnabled(296))
		{
			form.enrollmentModePanel.sourceInterfaceCombo.removeAllItems();
			form.enrollmentModePanel.sourceInterfaceCombo.addItem("-- None --");
			for (FirewallInterface ifc: Firewall.getInstance().getSortedPorts()) {
				form.enrollmentModePanel.sourceInterfaceCombo.addItem(ifc.getNameIf());
			}
			if (intfName.length() == 0)
				form.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem("-- None --");
			else
				form.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem(intfName);
			FormBuilder.setEnabledRecursive(form.enrollmentModePanel.sourcePanel, true);
		}
		else
		{
			FormBuilder.setEnabledRecursive(form.enrollmentModePanel.sourcePanel, false);
		}
		// challenge password panel
		form.scepPasswordPanel.challengePasswordField.setText(tp.getPassword());
		// The confirm field gets the same value so a load followed by validate passes the match
		// check.
		form.scepPasswordPanel.confirmPasswordField.setText(tp.getPassword());
		// String.valueOf of an int is never null; a value of 0 leaves the lifetime field as it
		// was, so zero means auto enrollment is off.
		String percentage = String.valueOf(enroll.getAutoEnrollDays());
		if (percentage != null && !percentage.trim().equals("0")) {
			form.enrollmentModePanel.autoEnrollLifetimeField.setText(percentage);
		}
		form.enrollmentModePanel.regenerateOnRenewCheck.setSelected(enroll.isAutoRegenerate());
		form.enrollmentModePanel.caCombo.setSelectedItem(enroll.getSigningCertificate());
		form.enrollmentModePanel.sharedKeyField.setText(enroll.getSharedSecret());
	}

	/**
	 * Joins host name and domain name with a dot, for example "fw" and "corp" give "fw.corp"; the
	 * system context reads them from deviceContext, otherwise from the current device's
	 * attributes.
	 */
	private String getDeviceFqdn()
	{
		if (MainFrameController.getInstance2().isSystemContext())
			return deviceContext.getContext().getHostName() + "."
					+ deviceContext.getContext().getDomainName();
		else
			return MainFrameController.currentDevice().getAttributes().getHostName() + "."
					+ MainFrameController.currentDevice().getAttributes().getDomainName();
	}

	/**
	 * Enrollment checks run first and each stops at its first failure; the challenge password is
	 * then trimmed, must contain no inner space and must equal the trimmed confirm value. " ab c "
	 * trims to "ab c" and is rejected for the space. On error the password tab is selected and the
	 * field focused; only a full pass writes the form into the trustpoint.
	 */
	@Override
	public boolean validate()
	{
		if (!listener.validateEnrollmentForm())
			return false;
		// validate password
		String errorMsg = null;
		String password = new String(form.scepPasswordPanel.challengePasswordField.getPassword()).trim();
		if (password.indexOf(' ') != -1)
		{
			errorMsg = "Password cannot contain spaces.";
		}
		else if (!password.equals(new String(form.scepPasswordPanel.confirmPasswordField.getPassword()).trim()))
		{
			errorMsg = "Password entries do not match.";
		}
		if (errorMsg != null)
		{
			form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("SCEP Challenge Password"));
			InputValidator.showErrorAndFocus(this, form.scepPasswordPanel.challengePasswordField, errorMsg);
			return false;
		}
		applyFormToEntry();
		return true;
	}

	/**
	 * Same encoding applyFormToEntry stores as the enrollment mode: 0 for manual, 1 for CA.
	 */
	public int getModeIndex()
	{
		return form.enrollmentModePanel.manualEnrollRadio.isSelected() ? 0 : 1;
	}

	/**
	 * Writes every tab back into trustPointEntry's URL settings and enrollment in place; nothing
	 * new is created, so loadTrustPoint must have supplied the entry first.
	 */
	public void applyFormToEntry()
	{
		CertificateIdentity urlSet = trustPointEntry.getUrlSettings();
		String fqdn = form.certParamsPanel.fqdnField.getText().trim();
		// An empty field is stored as "none", and a name equal to the computed device FQDN is
		// stored as the placeholder rather than the literal name, the reverse of loadTrustPoint.
		if (fqdn.length() == 0)
			urlSet.setFqdn("none");
		else
		{
			if (fqdn.equals(getDeviceFqdn()))
				urlSet.setFqdn("--FQDN of device--");
			else
				urlSet.setFqdn(fqdn);
		}
		urlSet.setEmail(form.certParamsPanel.emailField.getText().trim());
		urlSet.setIpAddress(form.certParamsPanel.ipAddressField.getText().trim());
		urlSet.setIncludeSerialNumber(form.certParamsPanel.includeSerialCheck.isSelected());
		// While the parent's self-signed box is checked the stored enrollment mode is left
		// unchanged.
		if(!parentDialog.selfSignedCheck.isSelected())
		trustPointEntry.setEnrollmentMode(form.enrollmentModePanel.manualEnrollRadio.isSelected() ? 0 : 1);
		CaEnrollment enroll = trustPointEntry.getEnrollment();
		// CA branch stores protocol, URL, retry values and interface; the manual branch below
		// clears the URL and resets retry values to their defaults.
		if (form.enrollmentModePanel.caEnrollRadio.isSelected())
		{
			// CA enrollment mode
			String selectedProtocol = (String)form.enrollmentModePanel.enrollmentProtocolCombo.getSelectedItem();
			enroll.setProtocol(selectedProtocol);
			String Url = form.enrollmentModePanel.urlField.getText().trim();
			// The scheme is added only when missing: "ca1" with est becomes httpsPrefix + "ca1",
			// and a value that already starts with the prefix is kept as typed.
			if ("est".equalsIgnoreCase(selectedProtocol)) {
				if (!Url.startsWith(httpsPrefix)) Url = httpsPrefix + Url;
			} else {
				if (!Url.startsWith(httpPrefix)) Url = httpPrefix + Url;
			}
			enroll.setUrl(Url);
			enroll.setRetryPeriodFromString(form.enrollmentModePanel.retryPeriodField.getText().trim());
			enroll.setRetryCountFromString(form.enrollmentModePanel.retryCountField.getText().trim());
			String sourceIntf = (String)form.enrollmentModePanel.sourceInterfaceCombo.getSelectedItem();
			// "-- None --" in the combo maps back to an empty interface name, the form
			// loadTrustPoint reads as no interface.
			if (sourceIntf == "-- None --")
				sourceIntf = "";
			enroll.setInterfaceName(sourceIntf);
			// For CMP, auto enrollment is stored only when the box is checked and the lifetime
			// field is non-empty; the number was range-checked by validateEnrollmentForm when this
			// is reached through validate.
			if (form.enrollmentModePanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase("cmp")) {
				if (form.enrollmentModePanel.autoEnrollCheck.isSelected()) {
					String autoEnrollPercentage = form.enrollmentModePanel.autoEnrollLifetimeField.getText();
					if (autoEnrollPercentage != null && !autoEnrollPercentage.equals("")) {
						// set automatic enroll percentage
						enroll.setAutoEnroll(true);
						enroll.setAutoEnrollDays(Integer.parseInt(autoEnrollPercentage));
						// set regenerate on renewal
						enroll.setAutoRegenerate(form.enrollmentModePanel.regenerateOnRenewCheck.isSelected());
					}
				} else {
					// reset automatic enroll flag
					enroll.setAutoEnroll(false);
					// Unchecking auto enrollment clears the flag, the lifetime and the regenerate
					// option together.
					enroll.setAutoEnrollDays(0);
					enroll.setAutoRegenerate(false);
				}
				// CMP locks the parent key pair selection to AUTO_GENERATED_KEY; every other CA
				// protocol and manual mode unlock it.
				setKeyGenerationEnabled(false);
				String sharedKey = form.enrollmentModePanel.sharedKeyField.getText();
				// "--NONE--" in the CA combo is stored as an empty signing certificate, and a null
				// shared key text as an empty secret.
				String signingCA = form.enrollmentModePanel.caCombo.getSelectedItem().toString();
				if (sharedKey == null)
					enroll.setSharedSecret("");
				else
					enroll.setSharedSecret(sharedKey.trim());
				if (signingCA != null && !signingCA.equals("--NONE--"))
					enroll.setSigningCertificate(signingCA.trim());
				else
					enroll.setSigningCertificate("");
			} else {
				setKeyGenerationEnabled(true);
			}
			// EST credentials are copied without trimming; a null text is stored as an empty
			// string.
			if (form.enrollmentModePanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase("est")) {
				String userName = form.enrollmentModePanel.usernameField.getText();
				if (userName == null)
					enroll.setEstUsername("");
				else
					enroll.setEstUsername(userName);
				String password = form.enrollmentModePanel.passwordField.getText();
				if (password == null)
					enroll.setEstPassword("");
				else
					enroll.setEstPassword(password);
			}
		}
		else
		{
			setKeyGenerationEnabled(true);
			enroll.setUrl("");
			enroll.setRetryCount(CaEnrollment.DEFAULT_RETRY_COUNT);
			enroll.setRetryPeriod(CaEnrollment.DEFAULT_RETRY_PERIOD);
		}
		// password panel
		trustPointEntry.setPassword(new String(form.scepPasswordPanel.challengePasswordField.getPassword()).trim());
	}

	/**
	 * Disabling adds AUTO_GENERATED_KEY and selects it; enabling removes it and selects the first
	 * item only when the combo is currently disabled, so a prior disable is what gets undone.
	 * Either way the combo, the show and new buttons follow the flag and the parent is repainted.
	 */
	public void setKeyGenerationEnabled(boolean enabled)
	{
		if (!enabled) {
			parentDialog.keyPairCombo.addItem(AUTO_GENERATED_KEY);
			parentDialog.keyPairCombo.setSelectedItem(AUTO_GENERATED_KEY);
		} else {
			if (!parentDialog.keyPairCombo.isEnabled()) {
				parentDialog.keyPairCombo.removeItem(AUTO_GENERATED_KEY);
				parentDialog.keyPairCombo.setSelectedIndex(0);
			}
		}
		parentDialog.keyPairCombo.setEnabled(enabled);
		parentDialog.showButton.setEnabled(enabled);
		parentDialog.newButton.setEnabled(enabled);
		parentDialog.updateUI();
	}

	/**
	 * Always true; the real checks happen in validate.
	 */
	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	public String getHelpTopic()
	{
		// Help topic key for this panel.
		return "id_cert_advanced";
	}

	/**
	 * Single listener object for the Enrollment Mode tab: item events from radios, the protocol
	 * combo and checkboxes, action events from the browse button only, and key events from the
	 * shared key and lifetime fields. It also carries the enrollment validation used by validate.
	 */
	class EnrollmentModeHandler implements ItemListener, ActionListener, KeyListener
	{
		private EnrollmentPanel enrollmentPanel = new EnrollmentPanel();

		EnrollmentModeHandler()
		{
			// Replaces the panel created in the initializer with the form's "Enrollment Mode" tab,
			// which must be an EnrollmentPanel or the cast throws.
			enrollmentPanel = (EnrollmentPanel) form.getTab("Enrollment Mode");

			enrollmentPanel.manualEnrollRadio.addItemListener(this);
			enrollmentPanel.caEnrollRadio.addItemListener(this);

			// set disabled states
			enrollmentPanel.enrollmentProtocolCombo.setEnabled(false);
			enrollmentPanel.enrollmentProtocolCombo.addItemListener(this);
			enrollmentPanel.enrollmentProtocolCombo.setSelectedIndex(0);
			enrollmentPanel.sourceInterfaceLabel.setEnabled(false);
			enrollmentPanel.httpPrefixLabel.setEnabled(false);
			enrollmentPanel.urlLabel.setEnabled(false);
			enrollmentPanel.urlField.setEditable(false);
			enrollmentPanel.urlField.setEnabled(false);
			enrollmentPanel.minutesLabel.setEnabled(false);
			enrollmentPanel.retryCountLabel.setEnabled(false);
			enrollmentPanel.retryHintLabel.setEnabled(false);
			enrollmentPanel.retryPeriodLabel.setEnabled(false);
			enrollmentPanel.retryPeriodField.setEnabled(false);
			enrollmentPanel.retryPeriodField.setEditable(false);
			enrollmentPanel.retryCountField.setEnabled(false);
			enrollmentPanel.retryCountField.setEditable(false);
			enrollmentPanel.sourceInterfaceCombo.setEnabled(false);
			enrollmentPanel.regenerateKeyCheck.setEnabled(false);
			enrollmentPanel.keyModulusCombo.setEnabled(false);
			enrollmentPanel.keyPairLabel.setEnabled(false);
			enrollmentPanel.rsaRadio.setEnabled(false);
			enrollmentPanel.ecdsaRadio.setEnabled(false);
			enrollmentPanel.modulusLabel.setEnabled(false);
			// The key type radios swap the key size list, so they need this listener as well.
			enrollmentPanel.rsaRadio.addItemListener(this);
			enrollmentPanel.ecdsaRadio.addItemListener(this);
			enrollmentPanel.autoEnrollLifetimeLabel.setEnabled(false);
			enrollmentPanel.percentLabel.setEnabled(false);
			enrollmentPanel.autoEnrollLifetimeField.setEditable(false);
			enrollmentPanel.autoEnrollLifetimeField.setEnabled(false);
			enrollmentPanel.regenerateOnRenewCheck.setEnabled(false);
			enrollmentPanel.autoEnrollCheck.setEnabled(false);
			enrollmentPanel.autoEnrollCheck.addItemListener(this);
			enrollmentPanel.sharedKeyRadio.addItemListener(this);
			enrollmentPanel.signingTrustpointRadio.addItemListener(this);
			enrollmentPanel.browseCertificateButton.addActionListener(this);
			enrollmentPanel.sharedKeyField.addKeyListener(this);
			enrollmentPanel.autoEnrollLifetimeField.addKeyListener(this);
			enrollmentPanel.caCombo.setEnabled(false);
			// Username and password start enabled, unlike the other CA fields; loadTrustPoint and
			// setEnrollmentFieldsEnabled adjust them afterwards.
			enrollmentPanel.usernameField.setEnabled(true);
			enrollmentPanel.passwordField.setEnabled(true);
		}

		/**
		 * Dispatches on the event source without checking whether the item was selected or
		 * deselected, so radio deselections reach the manual, CA and key type branches as well.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == enrollmentPanel.manualEnrollRadio)
			{
				setEnrollmentFieldsEnabled(false);
				// Going to manual mode forces the protocol back to "scep", which runs the scep
				// branch of this same method and resets the protocol-specific layout.
				enrollmentPanel.enrollmentProtocolCombo.setSelectedItem("scep");
			}
			else if (e.getSource() == enrollmentPanel.caEnrollRadio)
			{
				setEnrollmentFieldsEnabled(true);
			}
			else if (e.getSource() == enrollmentPanel.rsaRadio)
			{
				// A fresh model holds the key sizes for the chosen type and selects its first
				// entry, so the size parsed in validateEnrollmentForm always comes from the
				// current list.
				enrollmentPanel.keyModulusCombo.setModel(new DefaultComboBoxModel<>(CaEnrollment.RSA_KEY_SIZES));
				enrollmentPanel.modulusLabel.setText("Modulus :");
			}
			else if (e.getSource() == enrollmentPanel.ecdsaRadio) {
				enrollmentPanel.keyModulusCombo.setModel(new DefaultComboBoxModel<>(CaEnrollment.EC_KEY_SIZES));
				enrollmentPanel.modulusLabel.setText("Elliptic Curve :");
			}
			else if (e.getSource() == enrollmentPanel.sharedKeyRadio) {
				// Shared key and signing trustpoint exclude each other: choosing the shared key
				// disables the CA combo and resets it to "--NONE--", and choosing the trustpoint
				// clears and locks the key field. The isSelected guard ignores deselection events.
				if ( enrollmentPanel.sharedKeyRadio.isSelected()) {
					enrollmentPanel.sharedKeyField.setEditable(true);
					enrollmentPanel.caCombo.setEnabled(false);
					enrollmentPanel.caCombo.setSelectedItem("--NONE--");
				}
			}
			else if (e.getSource() == enrollmentPanel.signingTrustpointRadio) {
				if ( enrollmentPanel.signingTrustpointRadio.isSelected()) {
					enrollmentPanel.caCombo.setEnabled(true);
					enrollmentPanel.sharedKeyField.setEditable(false);
					enrollmentPanel.sharedKeyField.setText("");
				}
			}
			else if (e.getSource() == enrollmentPanel.autoEnrollCheck)
			{
				// toggle fields accordingly
				if (enrollmentPanel.autoEnrollCheck.isSelected()) {
					// enable percentage field
					enrollmentPanel.autoEnrollLifetimeField.setEnabled(true);
					// set  default percentage value
					enrollmentPanel.autoEnrollLifetimeField.setText("70");
					// Checking auto enrollment fills in 70 percent, inside the 10 to 99 range
					// validateEnrollmentForm accepts.
					enrollmentPanel.autoEnrollLifetimeField.setEditable(true);
					// enable regenerate on renew
					enrollmentPanel.regenerateOnRenewCheck.setEnabled(true);
					enrollmentPanel.percentLabel.setEnabled(true);
					enrollmentPanel.autoEnrollLifetimeLabel.setEnabled(true);
				} else {
					// disable and empty fields
					enrollmentPanel.autoEnrollLifetimeField.setEnabled(false);
					enrollmentPanel.autoEnrollLifetimeField.setEditable(false);
					// Unchecking clears the lifetime text and the regenerate flag so no stale
					// value is saved.
					enrollmentPanel.regenerateOnRenewCheck.setSelected(false);
					enrollmentPanel.regenerateOnRenewCheck.setEnabled(false);

					enrollmentPanel.autoEnrollLifetimeField.setText("");
					enrollmentPanel.percentLabel.setEnabled(false);
					enrollmentPanel.autoEnrollLifetimeLabel.setEnabled(false);
				}

			} else if (e.getSource() == enrollmentPanel.enrollmentProtocolCombo && enrollmentPanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase(
					"cmp")) {
				// These branches test the combo's current selection, not the event item, so a
				// deselection event is handled the same as the selection that follows it. CMP
				// rebuilds the interface list without management-only interfaces and shows the
				// CMP-only panels.
				if (Firewall.getInstance().isFeatureEnabled(296)) {
					refreshInterfaceList(true);
				}
				setProtocolFieldsVisible(true, "cmp");
				form.enrollmentModePanel.httpPrefixLabel.setText(httpPrefix);
			} else if (e.getSource() == enrollmentPanel.enrollmentProtocolCombo && enrollmentPanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase(
					"scep")) {
				if (Firewall.getInstance().isFeatureEnabled(296)) {
					refreshInterfaceList(false);
				}
				setProtocolFieldsVisible(false, "scep");
				form.enrollmentModePanel.httpPrefixLabel.setText(httpPrefix);
			} else if (e.getSource() == enrollmentPanel.enrollmentProtocolCombo && enrollmentPanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase(
					"est")) {
				if (Firewall.getInstance().isFeatureEnabled(296)) {
					refreshInterfaceList(false);
				}
				// EST uses the https prefix and starts from empty credentials, interface and URL;
				// loadTrustPoint refills them after selecting the protocol.
				form.enrollmentModePanel.httpPrefixLabel.setText(httpsPrefix);
				form.enrollmentModePanel.usernameField.setText("");
				form.enrollmentModePanel.usernameField.setEnabled(true);
				form.enrollmentModePanel.passwordField.setText("");
				form.enrollmentModePanel.passwordField.setEnabled(true);
				form.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem("-- None --");
				form.enrollmentModePanel.urlField.setText("");
				setProtocolFieldsVisible(false, "est");
			}
		}

		/**
		 * Remembers the current interface name, rebuilds the list and, for CMP, skips
		 * management-only interfaces. If the remembered name was one of those skipped, "-- None
		 * --" is selected and an error shown; otherwise the old name is reselected.
		 */
		private void refreshInterfaceList(boolean isCMP) {
			String intfName = enrollmentPanel.sourceInterfaceCombo.getSelectedItem().toString();
			boolean showErr = false;
			// The list is rebuilt from Firewall's sorted ports each time, so interfaces appear in
			// the same order as in loadTrustPoint.
			form.enrollmentModePanel.sourceInterfaceCombo.removeAllItems();
			form.enrollmentModePanel.sourceInterfaceCombo.addItem("-- None --");
			for (FirewallInterface ifc: Firewall.getInstance().getSortedPorts()) {
				if(isCMP) {
					// management-only interfaces are left out for CMP
					if (!ifc.isManagementOnly()) {
						form.enrollmentModePanel.sourceInterfaceCombo.addItem(ifc.getNameIf());
					} else if (null != intfName && !intfName.equals("-- None --") && intfName.equals(ifc.getNameIf())
							&& false == showErr) {
						showErr = true;
					}
				} else {
					form.enrollmentModePanel.sourceInterfaceCombo.addItem(ifc.getNameIf());
				}
			}
			// Example: with a management-only "mgmt" selected, switching to CMP drops "mgmt" from
			// the list, sets showErr, selects "-- None --" and reports the error on the combo.
			if (isCMP && showErr == true) {
				form.enrollmentModePanel.requestFocus();
				form.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem("-- None --");
				showError("Management-Only Interface is not applicable for CMPv2 Enrollment. \n Please select other interface.",
						form.enrollmentModePanel.sourceInterfaceCombo);
			} else {
				form.enrollmentModePanel.sourceInterfaceCombo.setSelectedItem(intfName);
			}
			FormBuilder.setEnabledRecursive(form.enrollmentModePanel.sourcePanel, true);
		}

		/**
		 * show is true only for cmp; it shows the retry, CA certificate, key type and auto enroll
		 * panels. With est and false the key panel, source interface and URL controls are hidden
		 * and the authentication panel shown; with scep and false the key panel, source interface
		 * and URL are shown and authentication hidden.
		 */
		private void setProtocolFieldsVisible(boolean show, String protocol) {
			form.enrollmentModePanel.retryPanel.setVisible(show);
			form.enrollmentModePanel.caCertificatePanel.setVisible(show);
			form.enrollmentModePanel.keyTypePanel.setVisible(show);
			if ("est".equalsIgnoreCase(protocol)) {
				form.enrollmentModePanel.keyPanel.setVisible(show);
				form.enrollmentModePanel.authenticationPanel.setVisible(!show);
				form.enrollmentModePanel.sourceInterfaceCombo.setEnabled(show);
				form.enrollmentModePanel.sourceInterfaceCombo.setVisible(show);
				form.enrollmentModePanel.sourceInterfaceLabel.setVisible(show);
				form.enrollmentModePanel.urlField.setEnabled(show);
				form.enrollmentModePanel.urlField.setVisible(show);
				form.enrollmentModePanel.httpPrefixLabel.setVisible(show);
			} else if ("scep".equalsIgnoreCase(protocol)) {
				form.enrollmentModePanel.keyPanel.setVisible(!show);
				form.enrollmentModePanel.authenticationPanel.setVisible(show);
				form.enrollmentModePanel.sourceInterfaceCombo.setEnabled(!show);
				form.enrollmentModePanel.sourceInterfaceCombo.setVisible(!show);
				form.enrollmentModePanel.sourceInterfaceLabel.setVisible(!show);
				form.enrollmentModePanel.urlField.setEnabled(!show);
				form.enrollmentModePanel.urlField.setVisible(!show);
				form.enrollmentModePanel.httpPrefixLabel.setVisible(!show);
			} else {
				form.enrollmentModePanel.keyPanel.setVisible(!show);
				form.enrollmentModePanel.authenticationPanel.setVisible(!show);
				form.enrollmentModePanel.sourceInterfaceCombo.setEnabled(show);
				form.enrollmentModePanel.sourceInterfaceCombo.setVisible(show);
				form.enrollmentModePanel.sourceInterfaceLabel.setVisible(show);
				form.enrollmentModePanel.urlField.setEnabled(show);
				form.enrollmentModePanel.urlField.setVisible(show);
				form.enrollmentModePanel.httpPrefixLabel.setVisible(show);
			}
			form.enrollmentModePanel.autoEnrollPanel.setVisible(show);
		}

		/**
		 * Toggles the controls used by CA enrollment; authentication controls follow only with
		 * feature 504, and the protocol, auto enrollment, key and CA certificate controls only
		 * with feature 370. The lifetime field and regenerate box are not touched here; they
		 * follow autoEnrollCheck.
		 */
		private void setEnrollmentFieldsEnabled(boolean enabled)
		{
			form.enrollmentModePanel.protocolPanel.setEnabled(enabled);
			form.enrollmentModePanel.sourcePanel.setEnabled(enabled);
			form.enrollmentModePanel.keyPanel.setEnabled(enabled);

			form.enrollmentModePanel.sourceInterfaceLabel.setEnabled(enabled);
			form.enrollmentModePanel.httpPrefixLabel.setEnabled(enabled);
			form.enrollmentModePanel.urlLabel.setEnabled(enabled);
			form.enrollmentModePanel.urlField.setEditable(enabled);
			form.enrollmentModePanel.urlField.setEnabled(enabled);
			form.enrollmentModePanel.minutesLabel.setEnabled(enabled);
			form.enrollmentModePanel.retryCountLabel.setEnabled(enabled);
			form.enrollmentModePanel.retryHintLabel.setEnabled(enabled);
			form.enrollmentModePanel.retryPeriodLabel.setEnabled(enabled);
			enrollmentPanel.retryPeriodField.setEnabled(enabled);
			enrollmentPanel.retryPeriodField.setEditable(enabled);
			enrollmentPanel.retryCountField.setEnabled(enabled);
			enrollmentPanel.retryCountField.setEditable(enabled);
			enrollmentPanel.sourceInterfaceCombo.setEnabled(enabled);
			if (MainFrameController.currentDevice().isFeatureEnabled(504)) {
				form.enrollmentModePanel.authenticationPanel.setEnabled(enabled);
				form.enrollmentModePanel.usernameField.setEnabled(enabled);
				form.enrollmentModePanel.passwordField.setEnabled(enabled);
			}
			{
				if (MainFrameController.currentDevice().isFeatureEnabled(370)) {
				form.enrollmentModePanel.enrollmentProtocolCombo.setEnabled(enabled);
				form.enrollmentModePanel.autoEnrollPanel.setEnabled(enabled);
				form.enrollmentModePanel.keyTypePanel.setEnabled(enabled);
				form.enrollmentModePanel.autoEnrollCheck.setEnabled(enabled);
				form.enrollmentModePanel.sharedKeyField.setEnabled(enabled);
				form.enrollmentModePanel.sharedKeyRadio.setEnabled(enabled);
				form.enrollmentModePanel.signingTrustpointRadio.setEnabled(enabled);
				form.enrollmentModePanel.browseCertificateButton.setEnabled(enabled);
				form.enrollmentModePanel.caCertificateField.setEnabled(enabled);
				form.enrollmentModePanel.caCertificateField.setEditable(enabled);
				form.enrollmentModePanel.caCertificateLabel.setEnabled(enabled);
				form.enrollmentModePanel.regenerateKeyCheck.setEnabled(enabled);
				form.enrollmentModePanel.keyModulusCombo.setEnabled(enabled);
				form.enrollmentModePanel.keyPairLabel.setEnabled(enabled);
				form.enrollmentModePanel.rsaRadio.setEnabled(enabled);
				form.enrollmentModePanel.ecdsaRadio.setEnabled(enabled);
				form.enrollmentModePanel.modulusLabel.setEnabled(enabled);
			}
		}
		}
		/**
		 * With no default the error is only shown. Otherwise a Yes/No dialog offers the default; a
		 * result of 1 writes it into the field and returns true, anything else selects the text
		 * and focuses the field. The callers below return false either way, so the form must be
		 * submitted again.
		 */
		public boolean confirmDefaultValue(String message, JTextField textField, String defaultValue) {
			if (defaultValue == null ) {
				showError(message , textField);
			} else {
				String msg = message + " The default value is " + defaultValue + ". Do you want to use the default?";
				int ret = ConfirmDialog.showOptionDialog(form, "Error", msg, 2,
						"Yes", "No", null, null, null);
				if (ret == 1) {
					textField.setText(defaultValue);
					return true;
				}
				textField.selectAll();
				textField.requestFocus();
			}
			return false;
		}

		/**
		 * Shows the message and moves focus to the given component through InputValidator.
		 */
		public void showError(String message, Component focusComponent)
		{
			InputValidator.showErrorAndFocus(this, focusComponent, message);
		}

		public void showMessage(String message)
		{
			Log.showMessage(this, message, 2);
		}

		/**
		 * Manual mode passes at once. In CA mode the checks run in order: protocol, URL, retry
		 * period, retry count, CMP fields, EST credentials, each failure showing a message and
		 * returning false. A NumberFormatException from a validator is mapped to 16, the same code
		 * as an out-of-range value.
		 */
		public boolean validateEnrollmentForm()
		{
			String error = null;
			if (form.enrollmentModePanel.caEnrollRadio.isSelected())
			{
				String tmpProtocol = (String)form.enrollmentModePanel.enrollmentProtocolCombo.getSelectedItem();
				// "Protocol" is treated like no selection, so the user must pick a real protocol.
				if (tmpProtocol == null || tmpProtocol.equals("Protocol") )
				{
					showMessage("Please select protocol.");
					return false;
				}
				int validationRes = 0;
				String tmpUrl = form.enrollmentModePanel.urlField.getText().trim();
				// Only non-EST URLs are checked, with the http prefix added; for est validationRes
				// stays 0 and both URL errors are skipped.
				if (!"est".equalsIgnoreCase(tmpProtocol)) {
					validationRes = CaEnrollment.validateHttpUrl(httpPrefix + tmpUrl);
				}
				if (validationRes == 19)
				{
					form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
					showError("Enrollment URL must contain a hostname.", form.enrollmentModePanel.urlField);
					return false;
				}
				else if(validationRes == 21){
					// Reports the length limit with 477 filled into the message.
					MessageDialogs.showMessage(form, MessageFormat.format("URL should be less than {0} characters.",
                            Integer.toString(477)), 2);
					return false;
				}
				int retryPeriodRes;
				String retryPeriod = form.enrollmentModePanel.retryPeriodField.getText().trim();
				try {
					retryPeriodRes = CaEnrollment.validateRetryPeriod(retryPeriod);
				} catch (NumberFormatException e) {
					retryPeriodRes = 16;
				}
				// Result 2 means empty and 16 out of range; the dialog offers DEFAULT_RETRY_PERIOD
				// as a replacement.
				if (retryPeriodRes == 2) {
					error = "Retry Period cannot be empty.";
				} else if (retryPeriodRes == 16) {
					error = "Retry Period must be in the range of 1 to 60 minutes.";
				}
				if (error != null) {
					form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
					confirmDefaultValue(error, form.enrollmentModePanel.retryPeriodField, CaEnrollment
							.DEFAULT_RETRY_PERIOD + "");
					return false;
				}

				// error is still null here because any earlier error returned, so only the retry
				// count result decides this message.
				int retryCountRes;
				String retryCount = form.enrollmentModePanel.retryCountField.getText().trim();
				try {
					retryCountRes = CaEnrollment.validateRetryCount(retryCount);
				} catch (NumberFormatException e) {
					retryCountRes = 16;
				}

				if (retryCountRes == 2) {
					error = "Retry Count cannot be empty.";
				} else if (retryCountRes == 16) {
					error = "Retry Count must be in the range of 0 to 100.";
				}
				if (error != null) {
					form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
					confirmDefaultValue(error, form.enrollmentModePanel.retryCountField, CaEnrollment
							.DEFAULT_RETRY_COUNT + "");
					return false;
				}
				// CMP needs a lifetime from 10 to 99 when auto enrollment is on, a shared key of
				// at most 64 characters, and either a shared key or a signing certificate other
				// than "--NONE--".
				if(form.enrollmentModePanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase("cmp")) {
					// validate enroll CMP enrollment fields
					if (form.enrollmentModePanel.autoEnrollCheck.isSelected()) {
						String autoEnrollPercentage = form.enrollmentModePanel.autoEnrollLifetimeField.getText().trim();
						int autoEnrollPercentageRes;
						try {
							autoEnrollPercentageRes = CaEnrollment.validateAutoEnrollDays(autoEnrollPercentage);
						} catch (NumberFormatException e) {
							autoEnrollPercentageRes = 16;
						}
						if (autoEnrollPercentageRes == 2) {

							error = "Auto Enroll Lifetime Percentage cannot be empty.";
							form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
							InputValidator.showErrorAndFocus(enrollmentPanel, form.enrollmentModePanel.autoEnrollLifetimeField, error);
							return false;
						} else if (autoEnrollPercentageRes == 16) {
							error = "Auto Enroll Lifetime Percentage must be in the range of 10 to 99.";
							form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
							InputValidator.showErrorAndFocus(enrollmentPanel, form.enrollmentModePanel.autoEnrollLifetimeField, error);
							return false;
						}
					}

					String SharedKeyEntry = form.enrollmentModePanel.sharedKeyField.getText();
					if (SharedKeyEntry != null && !SharedKeyEntry.equals("") && SharedKeyEntry.length() > 64) {
						String errorStr = "Shared secret key length should not more than 64 characters.";
						form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
						InputValidator.showErrorAndFocus(enrollmentPanel, form.enrollmentModePanel.sharedKeyField, errorStr);
						return false;
					}

					if (SharedKeyEntry != null && !SharedKeyEntry.equals("") && SharedKeyEntry.length() > 64) {
						String errorStr = "Shared secret key length should not more than 64 characters.";
						form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
						InputValidator.showErrorAndFocus(enrollmentPanel, form.enrollmentModePanel.sharedKeyField, errorStr);
						return false;
					}

					if ((SharedKeyEntry == null || SharedKeyEntry.equals("")) &&
							(form.enrollmentModePanel.caCombo == null || form.enrollmentModePanel.caCombo.getSelectedItem().toString().trim().equals("--NONE--"))) {
						String message = "Please provide either shared sceret key or signing certificate to enroll.";
						form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Enrollment Mode"));
						InputValidator.showErrorAndFocus(enrollmentPanel, form, message);
						return false;
					}

					// set regenerate enabled
					trustPointEntry.getEnrollment().setRegenerate(form.enrollmentModePanel.regenerateKeyCheck.isSelected());

					// Whichever key type radio is not RSA yields "ecdsa".
					String keyPairType =  form.enrollmentModePanel.rsaRadio.isSelected()?"rsa":"ecdsa";
					trustPointEntry.getEnrollment().setKeyPairName(keyPairType);

					// The selected key size text is parsed as an integer before being stored.
					int intModulus = Integer.parseInt(form.enrollmentModePanel.keyModulusCombo.getSelectedItem().toString());
					trustPointEntry.getEnrollment().setKeySize(intModulus);
					String endString = "";
					String fileName = form.enrollmentModePanel.caCertificateField.getText().trim();
					File sourceFile = new File(fileName);
					// The certificate path must be non-empty, exist and be readable; the file's
					// content read by CertificateUtil is stored as the enrollment's challenge
					// password. A read failure returns false with no message from this method.
					if (fileName.length() <= 0)
					{
						String errorStr = "Please select a file to import the certificate..";
						showError(errorStr, form.enrollmentModePanel.caCertificateField);
						return false;
					}
					else if (!sourceFile.exists())
					{
						String errorStr = "Specified source file does not exist on local computer.";
						showError(errorStr, form.enrollmentModePanel.caCertificateField);
						return false;
					}
					else if (!sourceFile.canRead())
					{
						String errorStr = "Specified source file does not have read permission.";
						showError(errorStr, form.enrollmentModePanel.caCertificateField);
						return false;
					}
					else
					{
						try {
							String CACert = CertificateUtil.readCertificateFile(form.enrollmentModePanel.caCertificateField);
							trustPointEntry.getEnrollment().setChallengePassword(CACert);
						}
						catch (Exception e) {
							return false;
						}
					}
				}
				// EST credentials are validated only when either is empty or 32 or more characters
				// long; for example a 40-character username enters this block, while two short
				// non-empty values skip it.
				if(form.enrollmentModePanel.enrollmentProtocolCombo.getSelectedItem().toString().equalsIgnoreCase("est")) {
					String username = form.enrollmentModePanel.usernameField.getText().trim();
					String password = form.enrollmentModePanel.passwordField.getText().trim();
					if(null == username || "".equals(username) || null == password || "".equals(password) || username.length() >= 32
							|| password.length() >= 32){
						int usernameRes;
						try {
							usernameRes = CaEnrollment.validateEstUsername(username);
						} catch (NumberFormatException e) {
							usernameRes = 16;
						}
						// A username result of 4 reports the 32-character limit; any other nonzero
						// result reports an empty username.
						if(usernameRes != 0) {
							if (usernameRes == 4) {
								MessageDialogs.showMessage(form, MessageFormat.format("Username should be less than {0} characters.",
										Integer.toString(32)), 2);
								return false;
                            } else {
								showMessage("Username cannot be empty.");
								return false;
							}
						}
						int passwordRes;
						try {
							passwordRes = CaEnrollment.validateEstPassword(password);
						} catch (NumberFormatException e) {
							passwordRes = 16;
						}
						// A password result of 2 reports the 32-character limit; any other nonzero
						// result reports an empty password.
						if(passwordRes != 0) {
						    if (passwordRes == 2) {
                                MessageDialogs.showMessage(form, MessageFormat.format("Password should be less than {0} characters.",
                                        Integer.toString(32)), 2);
								return false;
							} else {
								showMessage("Password cannot be empty.");
								return false;
							}
						}
					}
				}
			}
			return true;
		}
		/**
		 * Only the browse button uses this listener, so the source is not checked; an approved
		 * file's path fills the certificate field.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			JFileChooser fileChooser = InputValidator.getFileChooser();
			int result = fileChooser.showDialog(form.enrollmentModePanel, "Choose CA certificate");

			if (result == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				form.enrollmentModePanel.caCertificateField.setText(selectedFile.getPath());
				// Moving the caret to 0 keeps the start of a long path visible.
				form.enrollmentModePanel.caCertificateField.setCaretPosition(0);
			}
		}

		/**
		 * Checks the field text as it stands when the key event arrives: the lifetime field warns
		 * once it holds more than two characters and the shared key field once it holds more than
		 * 64. The text is not cut off.
		 */
		@Override
		public void keyTyped(KeyEvent ke) {
			if (ke.getComponent() == form.enrollmentModePanel.autoEnrollLifetimeField) {
				String value = form.enrollmentModePanel.autoEnrollLifetimeField.getText();
				if (value.length() > 2) {
					String error = "Auto Enroll Lifetime Percentage cannot contain more than two digits.";
					InputValidator.showErrorAndFocus(form.enrollmentModePanel, form.enrollmentModePanel.autoEnrollLifetimeField, error);
				}
			} else if (ke.getComponent() == form.enrollmentModePanel.sharedKeyField) {
				String value = form.enrollmentModePanel.sharedKeyField.getText();
				if (value.length() > 64) {
					String error = "Shared secret key length should not more than 64 characters.";
					InputValidator.showErrorAndFocus(form.enrollmentModePanel, form.enrollmentModePanel.sharedKeyField, error);
				}
			}
		}
		/**
		 * Empty bodies satisfy KeyListener; only keyTyped does any work.
		 */
		@Override
		public void keyPressed(KeyEvent ke) {
		}
		@Override
		public void keyReleased(KeyEvent ke) {
		}
	}

	/**
	 * While self-signed is checked, any switch away from "Certificate Parameters" is sent back to
	 * it; the resulting change event ends there because that tab is then selected. Otherwise tabs
	 * 1 and 2 are enabled.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (parentDialog.selfSignedCheck.isSelected() && !form.tabbedPane.getTitleAt(form.tabbedPane.getSelectedIndex()).equals("Certificate Parameters")) {
			form.tabbedPane.setSelectedIndex(form.tabbedPane.indexOfTab("Certificate Parameters"));
		} else {
			form.tabbedPane.setEnabledAt(1, true);
			form.tabbedPane.setEnabledAt(2, true);
		}
	}
}
