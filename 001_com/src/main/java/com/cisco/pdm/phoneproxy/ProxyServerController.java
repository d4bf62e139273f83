/*
 * Edits one phone-proxy server entry shown in a ServerPanel. The constructor wires listeners.
 * loadServer copies a CucmTelephonyGroup into the form, or defaults when it is null. Radio and
 * combo events keep the dependent controls enabled or disabled. isActive validates the input and,
 * if anything changed, builds a new entry that getServer then returns. Enabled state follows a
 * chain: translation and server type feed updateTrunkFieldsState, which feeds
 * updateAddressFieldsState, so one change refreshes the levels below it. serverList is only read,
 * for duplicate checks.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.Captioned;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

public class ProxyServerController implements Captioned, ActionListener, FocusListener {
	/**
	 * The mode strings are compared with == against getSelectedItem. This works because the combo
	 * holds these exact constant instances.
	 */
	static final String UNIFIED_CM_MODE = "Unified CM";
	static final String TFTP_MODE       = "TFTP";
	static final String UNIFIED_CM_TFTP_MODE = UNIFIED_CM_MODE + " + " + TFTP_MODE;
	
	/**
	 * Built when the field is initialised, so MainFrameController's instance and config model must
	 * exist before this controller is constructed.
	 */
	ServerPanel form = new ServerPanel( MainFrameController.getInstance().getConfigModel() );
	CucmTelephonyGroup server;
	PhoneProxyConfig serverList;

	public ProxyServerController( PhoneProxyConfig serverList ) {
		this.serverList = serverList;
		
		// The add order fixes the index: 0 is Unified CM, 1 is TFTP and 2 is both. loadServer and
		// isActive use this index as the stored server type.
		form.serverTypeCombo.addItem( UNIFIED_CM_MODE );
		form.serverTypeCombo.addItem( TFTP_MODE );
		form.serverTypeCombo.addItem( UNIFIED_CM_TFTP_MODE );
		form.serverTypeCombo.addActionListener( this );
		
		form.useInterfaceIpRadio.addActionListener( this );
		form.specifyAddressRadio.addActionListener( this );
		
		form.addressOnlyRadio.addActionListener( this );
		form.addressAndPortsRadio.addActionListener( this );
		
		form.sccpRadio.addActionListener( this );
		form.sipRadio.addActionListener( this );
		form.sccpAndSipRadio.addActionListener( this );
		
		// Add listener to two text fields.
		form.nonSecureSccpPortField.addFocusListener(this);
		// Losing focus on either non-secure SCCP field triggers focusLost, which recomputes the
		// secure SCCP values.
		form.nonSecureSccpPublicPortField.addFocusListener(this);		

		// Sets the translation radios and trunk enabling before any server is loaded.
		updateTranslationState();
	}

	/**
	 * Initializes the form from the given server entry, or with defaults when it is null.
	 * 
	 * @param server selected server entry from the list
	 */
	public void loadServer( CucmTelephonyGroup server ) {
		this.server = server;
		
		if( server != null ) {
			form.serverTypeCombo.setSelectedIndex( server.getType() );
			form.privateAddress.getTextEditor().setText( server.getHostString() );
			form.fqdnField.setText( server.getLabel() );
			
			// A non-null alternate host means a public address was given explicitly. Otherwise the
			// interface IP is used and the public editor is cleared.
			if( server.getAltHostString() != null ) {
				form.specifyAddressRadio.setSelected( true );
				form.publicAddress.getTextEditor().setText( server.getAltHostString() );
			}
			else {
				form.useInterfaceIpRadio.setSelected( true );
				form.publicAddress.getTextEditor().setText( "" );
			}
			
			// No SCCP and no SIP maps to address-only translation. Otherwise address-and-ports is
			// chosen and the protocol radio follows the flags; for example, SCCP on and SIP off
			// selects sccpRadio.
			if( server.hasCucmService() ) {
				if( ! server.isSccpEnabled() && ! server.isSipEnabled() ) {
					form.addressOnlyRadio.setSelected( true );
				}
				else {
					form.addressAndPortsRadio.setSelected( true );
					if( server.isSccpEnabled() && server.isSipEnabled() ) {
						form.sccpAndSipRadio.setSelected( true );
					}
					else {
						if( server.isSccpEnabled() )
							form.sccpRadio.setSelected( true );
						else
							form.sipRadio.setSelected( true );						
					}
					
					// Port fields are filled only in the address-and-ports case. In the
					// address-only case they keep their previous text.
					form.nonSecureSccpPortField.setText( server.getSccpPort() );
					form.nonSecureSccpPublicPortField.setText( server.getSccpAltPort() );
					
					form.secureSccpPortValue.setText( server.getSccpSecurePort() );
					form.secureSccpPublicPortValue.setText( server.getSccpSecureAltPort() );
					
					form.sipPrivatePortField.setText( server.getSipPort() );
					form.sipPublicPortField.setText( server.getSipAltPort() );
				}
			}
			else {
				// An entry without the Unified CM service gets the default ports, like a new
				// entry.
				setDefaultPorts();
			}

			// TFTP address-and-port is restored only when the entry has a TFTP address and the
			// interface IP is not used. updateTranslationState below can still change this
			// selection.
			if( server.hasTftpAddress() && ! form.useInterfaceIpRadio.isSelected() )
				form.tftpAddressAndPortRadio.setSelected( true );
			else
				form.tftpAddressOnlyRadio.setSelected( true );
		}
		else {
			form.serverTypeCombo.setSelectedIndex( 0 );
			form.privateAddress.getTextEditor().setText( "" );
			form.fqdnField.setText( "" );
			form.useInterfaceIpRadio.setSelected( true );
			form.publicAddress.getTextEditor().setText( "" );
			setDefaultPorts();
		}

		// The refreshes run after all selections are set, because they read the radios and the
		// combo chosen above.
		updateServerTypeState();
		updateTranslationState();
		form.publicAddress.setEnabled( form.specifyAddressRadio.isSelected() );
	}
	
	private void setDefaultPorts() {
		// Address-only is requested only when the interface IP is not in use. The defaults are
		// SCCP 2000, secure SCCP 2443 and SIP 5061, the same on the private and public sides.
		form.addressOnlyRadio.setSelected( form.useInterfaceIpRadio.isSelected() == false );
		form.nonSecureSccpPortField.setText("2000");
		form.nonSecureSccpPublicPortField.setText("2000");
		
		form.secureSccpPortValue.setText("2443");
		form.secureSccpPublicPortValue.setText("2443");
				
		form.sipPrivatePortField.setText("5061");
		form.sipPublicPortField.setText("5061");
		
		
	}
	
	public CucmTelephonyGroup getServer() {
		return server;
	}

	public JPanel getPanel() {
		return form;
	}

	/**
	 * Each source triggers only the part of the enable chain it affects. Address-source changes
	 * also re-enable the public editor before the translation refresh.
	 */
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		
		if( source == form.serverTypeCombo ) {
			updateServerTypeState();
		}
		else if( source == form.useInterfaceIpRadio || source == form.specifyAddressRadio ) {
			form.publicAddress.setEnabled( form.specifyAddressRadio.isSelected() );
			updateTranslationState();
		}
		else if( source == form.addressOnlyRadio || source == form.addressAndPortsRadio ) {
			updateTrunkFieldsState();
		}
		else if( source == form.sccpRadio || source == form.sipRadio || source == form.sccpAndSipRadio ) {
			updateAddressFieldsState();			
		}
		
	}

	/**
	 * Toggles the TFTP header, label and TFTP translation radios. Address-only TFTP also needs a
	 * specified public address, matching updateTranslationState.
	 */
	private void setSecurityFieldsEnabled( boolean enabled ) {
		FormValidator.setEnabledRecursively( form.tftpHeader, enabled );
		form.tftpTranslationLabel.setEnabled( enabled );
		form.tftpAddressOnlyRadio.setEnabled( enabled && form.specifyAddressRadio.isSelected() );
		form.tftpAddressAndPortRadio.setEnabled( enabled );
	}
	
	/**
	 * In this class it is called only with false, when TFTP mode is chosen.
	 */
	private void setCallManagerFieldsEnabled( boolean enabled ) {
		FormValidator.setEnabledRecursively( form.voiceHeader, enabled );
		form.translationTypeLabel.setEnabled( enabled );
		form.addressOnlyRadio.setEnabled( enabled );
		form.addressAndPortsRadio.setEnabled( enabled );
		
		form.voiceProtocolsLabel.setEnabled( enabled );
		form.sccpRadio.setEnabled( enabled );
		form.sipRadio.setEnabled( enabled );
		form.sccpAndSipRadio.setEnabled( enabled );
	}
	
	/**
	 * TFTP mode turns off the voice controls and port panel and turns on the TFTP section. Other
	 * modes re-enable the voice header. They allow address-only only with a specified address,
	 * show the TFTP section only in the combined mode, and refresh the trunk state.
	 */
	private void updateServerTypeState() {
		if( form.serverTypeCombo.getSelectedItem() == TFTP_MODE ) {
			setCallManagerFieldsEnabled( false );
			FormValidator.setEnabledRecursively( form.portPanel, false );
			setSecurityFieldsEnabled( true );
		}
		else {
			FormValidator.setEnabledRecursively( form.voiceHeader, true );
			form.translationTypeLabel.setEnabled( true );
			
			form.addressOnlyRadio.setEnabled( form.specifyAddressRadio.isSelected() );
			form.addressAndPortsRadio.setEnabled( true );
			setSecurityFieldsEnabled( form.serverTypeCombo.getSelectedItem() == UNIFIED_CM_TFTP_MODE );
			updateTrunkFieldsState();
		}
	}
	
	private void updateTranslationState() {
		boolean selected = form.specifyAddressRadio.isSelected();
		// For example, with a specified address in TFTP mode, voice address-only is disabled while
		// TFTP address-only stays enabled.
		form.addressOnlyRadio.setEnabled( selected && form.serverTypeCombo.getSelectedItem() != TFTP_MODE );
		form.tftpAddressOnlyRadio.setEnabled( selected && form.serverTypeCombo.getSelectedItem() != UNIFIED_CM_MODE );
		
		//
		//Address-only translation requires a specified public address
		//
		if( ! selected ) {
			// Both address-only options are disabled without a specified address, so
			// address-and-port is forced in both groups.
			form.addressAndPortsRadio.setSelected( true );
			form.tftpAddressAndPortRadio.setSelected( true );
			updateTrunkFieldsState();
		}
		else {
			updateTrunkFieldsState();
		}
	}
	
	private void updateTrunkFieldsState() {
		// Trunk ports are editable only outside TFTP mode and with address-and-ports translation.
		boolean trunkEnabled = 
				form.serverTypeCombo.getSelectedItem() != TFTP_MODE && 
				form.addressAndPortsRadio.isSelected();
		
		form.voiceProtocolsLabel.setEnabled( trunkEnabled );
		form.sccpRadio.setEnabled( trunkEnabled );
		form.sipRadio.setEnabled( trunkEnabled );
		form.sccpAndSipRadio.setEnabled( trunkEnabled );

		FormValidator.setEnabledRecursively( form.portPanel, trunkEnabled );
		
		// Per-protocol enabling runs only when the trunk is on. Otherwise it would re-enable
		// individual fields inside the port panel that was just disabled.
		if( trunkEnabled ) {
			updateAddressFieldsState();
		}
	}
	
	private void updateAddressFieldsState() {
		// The SCCP+SIP choice enables both protocol groups.
		boolean sccpEnabled = form.sccpRadio.isSelected() || form.sccpAndSipRadio.isSelected();
		boolean sipEnabled  = form.sipRadio.isSelected()  || form.sccpAndSipRadio.isSelected();
		
		form.nonSecureSccpPortLabel.setEnabled( sccpEnabled );
		form.nonSecureSccpPortField.setEnabled( sccpEnabled );
		form.nonSecureSccpPublicPortLabel.setEnabled( sccpEnabled );
		form.nonSecureSccpPublicPortField.setEnabled( sccpEnabled );
		
		// The secure SCCP values follow the SCCP choice together with the non-secure ports they
		// are derived from.
		form.secureSccpPortLabel.setEnabled( sccpEnabled );
		form.secureSccpPortValue.setEnabled( sccpEnabled );
		form.secureSccpPublicPortValue.setEnabled( sccpEnabled );
		form.secureSccpPublicPortLabel.setEnabled( sccpEnabled );
		
		
		form.sipPrivatePortLabel.setEnabled( sipEnabled );
		form.sipPrivatePortField.setEnabled( sipEnabled );
		form.sipPublicPortLabel.setEnabled( sipEnabled );
		form.sipPublicPortField.setEnabled( sipEnabled );
	}	
	
	/**
	 * Checks fields in order and stops at the first error, showing its message and focusing the
	 * field. On success it replaces `server` with a new entry only if some value differs from the
	 * loaded one.
	 */
	public boolean isActive() {
		IpAddress privateHost = null;
		IpAddress publicHost = null;

		try {
			// Parse failures arrive as IllegalArgumentException, whose message becomes the error
			// text.
			privateHost = ((NetworkObject)form.privateAddress.parseAddress(1)).getHost();
		}
		catch( IllegalArgumentException e ) {
			FormValidator.showErrorAndFocus( this, form.privateAddress, e.getMessage() );
			return false;
		}
		
		//
		// See if there's already a server with this address
		//
		if( server == null || ! privateHost.toString().equals( server.getHostString() ) ) {
			for( CucmTelephonyGroup cucmService : serverList.getServers() ) {
				if( privateHost.toString().equals( cucmService.getHostString() ) ) {
					FormValidator.showErrorAndFocus( this, form.privateAddress,
							"A server with IP address " + privateHost.toString() + " already exists.");
					return false;
				}
			}
		}

		String fqdn = form.fqdnField.getText().trim();
		// The FQDN is optional: it is validated and checked for duplicates only when non-blank.
		if( fqdn.length() > 0 && ! FormValidator.validateInputField( form, form.fqdnField, 0, 16 ) )
			return false;
		
		// Uses the same rule as the address check: an unchanged label is not compared against the
		// list.
		if( fqdn.length() > 0 && (server == null || !fqdn.equals(server.getLabel())) ) {
			for( CucmTelephonyGroup cucmService : serverList.getServers() ) {
				if( fqdn.equals(cucmService.getLabel()) ) {
					FormValidator.showErrorAndFocus( this, form.fqdnField,
							"A server with FQDN or hostname " + fqdn + " already exists.");
					return false;
				}
			}
		}
		
		// The public address is parsed only when its editor is enabled, that is, when a specified
		// address is chosen. Otherwise publicHost stays null, meaning the interface IP.
		if( form.publicAddress.isEnabled() ) {
			try {
				publicHost = ((NetworkObject)form.publicAddress.parseAddress(1)).getHost();
			}
			catch( IllegalArgumentException e ) {
				FormValidator.showErrorAndFocus( this, form.publicAddress, e.getMessage() );
				return false;
			}
		}
		// Only enabled port fields are validated, so text left in the fields of an unused protocol
		// cannot block saving.
		if( form.nonSecureSccpPortField.isEnabled() && ! FormValidator.validateIntegerField( form,  form.nonSecureSccpPortField, 0 ))
			return false;
		if( form.nonSecureSccpPublicPortField.isEnabled() && ! FormValidator.validateIntegerField( form,  form.nonSecureSccpPublicPortField, 0 ))
			return false;
		if( form.sipPrivatePortField.isEnabled() && ! FormValidator.validateIntegerField( form,  form.sipPrivatePortField, 0 ))
			return false;
		if( form.sipPublicPortField.isEnabled() && ! FormValidator.validateIntegerField( form,  form.sipPublicPortField, 0 ))
			return false;
		
		// Address-only translation makes both flags false, whatever protocol radio is selected.
		boolean sccpEnabled = 
				form.addressAndPortsRadio.isSelected() && (form.sccpRadio.isSelected() || form.sccpAndSipRadio.isSelected());
		
		boolean sipEnabled = 
			form.addressAndPortsRadio.isSelected() && (form.sipRadio.isSelected() || form.sccpAndSipRadio.isSelected());

		String nonSecurePort = form.nonSecureSccpPortField.getText();
		String nonSecurePublicPort = form.nonSecureSccpPublicPortField.getText();
		String sipPrivatePort = form.sipPrivatePortField.getText();
		String sipPublicPort = form.sipPublicPortField.getText();
		boolean tftpAddressAndPort = form.tftpAddressAndPortRadio.isSelected();

		//
		// Only need to update the entry if something has changed
		//
		boolean updatePublic = 
			(server == null) || 
			(publicHost != null && server.getAltHostString() == null ) ||
			(publicHost == null && server.getAltHostString() != null ) ||
			(publicHost != null && server.getAltHostString() != null && ! publicHost.toString().equals(server.getAltHostString()) );
		
		// Port comparisons use the raw field text, so any textual difference counts as a change.
		if( server == null ||
			server.getType() != form.serverTypeCombo.getSelectedIndex() ||
			! privateHost.toString().equals( server.getHostString() ) ||
			! fqdn.equals( server.getLabel() ) || 
			updatePublic ||
			sccpEnabled != server.isSccpEnabled() ||
			sipEnabled  != server.isSipEnabled() ||
			!nonSecurePort.equals( server.getSccpPort() ) ||
			!nonSecurePublicPort.equals( server.getSccpAltPort() ) ||
			!sipPrivatePort.equals( server.getSipPort() ) ||
			!sipPublicPort.equals( server.getSipAltPort() ) ||
			tftpAddressAndPort != server.hasTftpAddress() ) {

			// Builds a new object instead of changing the loaded one. Ports of a disabled protocol
			// become null, and a blank FQDN becomes null.
			server = new CucmTelephonyGroup(
					form.serverTypeCombo.getSelectedIndex(),
					form.serverTypeCombo.getSelectedItem().toString(),
					privateHost,
					(fqdn.equals("") ? null : fqdn),
					publicHost,
					sccpEnabled ? nonSecurePort : null,
					sccpEnabled ? nonSecurePublicPort : null,
					sipEnabled ? sipPrivatePort : null,
					sipEnabled ? sipPublicPort : null,
					tftpAddressAndPort);
		}

		return true;
	}

	public boolean isCancelAllowed() {
		return true;
	}

	public String getCaption() {
		return "ae_phone_proxy_server";
	}

	public void focusGained(FocusEvent fe) {
	}
	
	/**
	 * Registered only on the two non-secure SCCP fields, so leaving either field refreshes both
	 * secure values.
	 */
	public void focusLost(FocusEvent fe) {
		/* Derive the secure SCCP ports from the non-secure port fields. */
		form.secureSccpPortValue.setText(CucmTelephonyGroup.toSecurePort(form.nonSecureSccpPortField.getText()));
		form.secureSccpPublicPortValue.setText(CucmTelephonyGroup.toSecurePort(form.nonSecureSccpPublicPortField.getText()));
	}
}
