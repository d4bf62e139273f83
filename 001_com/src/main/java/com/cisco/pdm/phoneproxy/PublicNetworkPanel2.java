/*
 * Wizard page for the phone-facing side of the phone proxy: the public interface, optional address
 * translation for phones, whether to keep service settings, and an optional HTTP proxy. onShow
 * reads these from the controller's CA-mode handler and its PhoneProxy config, apply writes them
 * back, and validate checks them first. Checkbox and radio changes go to itemStateChanged, which
 * keeps the dependent controls enabled or disabled to match.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Public (phone) network wizard panel.
 * 
 */
public class PublicNetworkPanel2 extends WizardPage implements ItemListener
{
	PhoneNetworkPanel components;
	
	public PublicNetworkPanel2(TlsProxyController model)
	{
		super(model, new PhoneNetworkPanel(), "Public (Phone) Network");
		
		components = (PhoneNetworkPanel)getContentPanel();

		components.enableTranslation.addItemListener(this);
		components.useInterfaceAddress.addItemListener(this);
		components.httpProxyCheck.addItemListener(this);
	}
	
	@Override
	public void onShow()
	{
		components.interfaceSelector.loadInterfacesWithOptions(model.getDeviceConfig(),
				false, true, true);
		
		if (model.getRemoteTrustpoint() != null)
			components.interfaceSelector.setSelectedItem(model.getRemoteTrustpoint());
		
		PhoneProxy ps = model.getCaModeHandler().getProxyConfig();
		// The checkbox is the inverse of isServiceSettings, and apply stores its inverse back.
		components.preserveServiceConfig.setSelected(!ps.isServiceSettings());

		// A non-null phone NAT address means translation is on; it is either the interface's own
		// IP, leaving the field empty, or a specific host shown in the field.
		AbstractNetworkObject network = model.getCaModeHandler().getPhoneNatAddress();
		if (network != null)
		{
			// enable address translation
			components.enableTranslation.setSelected(true);
			
			// public interface IP address
			if (network.isInterfaceIp())
			{
				components.useInterfaceAddress.setSelected(true);
				components.ipAddressField.setText("");
			}
			
			// public specific ip address
			else
			{
				components.specifyAddress.setSelected(true);
				components.ipAddressField.setText(((NetworkObject2)network).getHost().toString());
			}
		}

		else
		{
			// no address translation
			components.enableTranslation.setSelected(false);
		}

        // Run after the radio buttons are set so the IP field's enabled state matches them.
        updateEnabledState();

        // The HTTP proxy counts as configured whenever a proxy address is stored.
        components.httpProxyCheck.setSelected(ps.getProxyAddress() != null);
        
        if (components.httpProxyCheck.isSelected())
		{
			components.proxyInterfaceSelector.loadInterfaces(model.getDeviceConfig());
        	components.privateIpField.setText(ps.getProxyAddress());
        	components.portField.setText(ps.getProxyPort());
        	components.proxyInterfaceSelector.selectByName(ps.getProxyInterface());
        }
        else MessageDialogs.setEnabledRecursively(components.proxyPanel, false);
	}
	
	@Override
	public void apply()
	{
		model.setRemoteTrustpoint(components.interfaceSelector.getSelectedInterface());
		
		boolean enableTranslate = components.enableTranslation.isSelected();
		String address = null;
		// address is non-null only when translation is on and a specific address is chosen; the
		// flag passed with it separates "off" from "use interface IP".
		if (enableTranslate && components.specifyAddress.isSelected())
			address = components.ipAddressField.getText();
		model.getCaModeHandler().updatePhoneNat(enableTranslate, address);

		PhoneProxy ps = model.getCaModeHandler().getProxyConfig();
		ps.setServiceSettings(!components.preserveServiceConfig.isSelected());
		
		// Proxy fields are trimmed before storing; an unchecked box clears any stored proxy
		// server.
		if (components.httpProxyCheck.isSelected())
		{
        	ps.setProxyAddress(components.privateIpField.getText().trim());
        	ps.setProxyPort(components.portField.getText().trim());
        	ps.setProxyInterface(components.proxyInterfaceSelector.getSelectedName());
		}
		else ps.clearProxyServer();
	}

	@Override
	public boolean validate()
	{
		// validate the interface selection
		if (components.interfaceSelector.getSelectedInterface().equals(model.getLocalTrustpoint()))
		{
			MessageDialogs.showErrorAndFocus(components, components.interfaceSelector,
			    "Public interface cannot be the same as the private interface.");
			return false;
		}

		// address translation
		if (components.enableTranslation.isSelected())
		{
			// validate the IP address field if it is enabled
			if (components.specifyAddress.isSelected() &&
					!MessageDialogs.validateInputField(components, components.ipAddressField, 0, 34))
				return false;
		}
		
		if (components.httpProxyCheck.isSelected())
		{
			if (!MessageDialogs.validateInputField(components, components.privateIpField, 
					0, 34))
				return false;
			
			// The port must be a number from 1 to 65535.
			if (!MessageDialogs.validateNumberField(components, components.portField, 1, 65535))
				return false;
		}
		
		return true;
	}
	
	@Override
	public String getHelpText()
	{
		return "phone_proxy_publicnetwork";
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == components.enableTranslation)
		{
			updateEnabledState();
		}
		else if (e.getSource() == components.useInterfaceAddress)
		{
			// The address field is editable only when a specific address is chosen rather than the
			// interface's own.
			components.ipAddressField.setEnabled(!components.useInterfaceAddress.isSelected());
		}
		else if (e.getSource() == components.httpProxyCheck)
		{
			// Toggling the proxy enables or disables the whole proxy panel; when turned on, the
			// fields are refilled from the stored config.
			MessageDialogs.setEnabledRecursively(components.proxyPanel, components.httpProxyCheck.isSelected());
			components.proxyInterfaceSelector.loadInterfaces(model.getDeviceConfig());
			
			if (components.httpProxyCheck.isSelected())
			{
				PhoneProxy ps = model.getCaModeHandler().getProxyConfig();
				components.proxyInterfaceSelector.selectByName(ps.getProxyInterface());
	        	components.privateIpField.setText(ps.getProxyAddress());
	        	components.portField.setText(ps.getProxyPort());
			}
		}
	}

	private void updateEnabledState()
	{
        // The recursive enable turns on every control in the translation panel, so the IP field is
        // then narrowed to the specific-address choice; without that step it would stay editable
        // while the interface address is selected.
        MessageDialogs.setEnabledRecursively(components.translationPanel, components.enableTranslation.isSelected());
        if (components.enableTranslation.isSelected())
        {
        	components.ipAddressField.setEnabled(components.specifyAddress.isSelected());
        }
	}
}
