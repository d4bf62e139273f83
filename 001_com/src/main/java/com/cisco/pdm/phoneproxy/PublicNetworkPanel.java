/*
 * A wizard page that picks the public interface and, when the UC-IME proxy's address translation
 * is on, the inbound translation address. onShow copies the model into the PublicNetworkPanel3
 * form, validate checks the form, and apply writes it back. A null translation address stands for
 * using the interface's own IP.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.ui.FormValidator;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PublicNetworkPanel extends WizardPage {
	/**
	 * Field initialisers run after super(), so getContentPanel already returns the
	 * PublicNetworkPanel3 passed to the superclass.
	 */
	PublicNetworkPanel3 form = (PublicNetworkPanel3)getContentPanel();
	
	public PublicNetworkPanel( TlsProxyController owner ) {
		super( owner, new PublicNetworkPanel3(), "Public Network" );

		// The IP field starts disabled and then tracks the radio, enabled only when the interface
		// IP is not chosen.
		form.privateIpField.setEnabled( false );
		form.useInterfaceRadio.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				form.privateIpField.setEnabled( ! form.useInterfaceRadio.isSelected() );
			}
		});
	}

	public void onShow() {
		// The interface list is reloaded on each show, and then the stored public interface is
		// reselected if one exists.
		form.interfaceCombo.loadInterfacesFiltered( model.getDeviceConfig(), false, true );
		
		if( model.getRemoteTrustpoint() != null )
			form.interfaceCombo.setSelectedItem( model.getRemoteTrustpoint() );
		
		UcImeProxyConfig proxy = model.getInspectModeHandler();

		// With the mapping service off, the address section is hidden. apply then leaves the
		// translation address as it was.
		if( ! proxy.isAddressTranslationEnabled() ) {
			form.addressPanel.setVisible( false );
		}
		else {
			form.addressPanel.setVisible( true );
			if( proxy.getTranslationAddress() != null ) {
				form.specifyIpRadio.setSelected( true );
				form.privateIpField.setText( proxy.getTranslationAddress() );
			}
			else
				form.useInterfaceRadio.setSelected( true );
		}
	}

	public void apply() {
		model.setRemoteTrustpoint( form.interfaceCombo.getSelectedInterface() );
		
		if( form.addressPanel.isVisible() ) {
			if( form.useInterfaceRadio.isSelected() ) {
				// Null means the interface IP, which UcImeProxyConfig reads when building rules
				// and the summary.
				model.getInspectModeHandler().setTranslationAddress( null );
			}
			else {
				model.getInspectModeHandler().setTranslationAddress( form.privateIpField.getText().trim() );
			}
		}
	}

	public boolean validate() {
		// The private interface is the model's local trustpoint, so choosing the same one for
		// public is rejected.
		if( form.interfaceCombo.getSelectedInterface().equals( model.getLocalTrustpoint() ) ) {
			FormValidator.showErrorAndFocus( form, form.interfaceCombo, "Public interface cannot be the same as the private interface." );
			return false;
		}
		
		// isShowing skips the IP checks when the address section is hidden. The address must also
		// belong to the selected interface.
		if( form.specifyIpRadio.isShowing() && form.specifyIpRadio.isSelected() ) {
			if( ! FormValidator.validateInputField( form, form.privateIpField, 0, 2 ) ||
					! FormValidator.validateAddressOnInterface( form, form.privateIpField, form.interfaceCombo.getSelectedInterface() ) )
				return false;
		}
		
		return true;
	}

	public String getHelpText() {
		return "ucime_proxy_publicnetwork";
	}

}
