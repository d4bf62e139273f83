/*
 * Edits the device's IP settings (management address, netmask, gateway, DNS servers and an
 * optional proxy), which are held in the configuration object on the main frame controller. onOpen
 * copies that object into the IpConfigPanel fields. isValid checks the fields in screen order and
 * stops at the first bad one, and onUpdate trims each field and writes it back. Inside a tab,
 * edits enable the Apply button; without a tab, the panel shows its own header instead.
 */
package com.cisco.config.ui;

import com.cisco.csc.config.CscConfiguration;
import com.cisco.license.util.LicenseUtil;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Provides user interface and validation to support IP configuration.
 */
public class IpConfigController extends PanelController implements ItemListener {
	
	/**
	 * Proxy ports are accepted only from 1 to 65535 inclusive; validateProxy compares against both
	 * ends.
	 */
	private static final int MIN_PORT = 1;
	private static final int MAX_PORT = 65535;

	private IpConfigPanel view = null;

	/**
	 * Constructor.
	 * @param enclosingTab tabpage where this view is to be placed
	 * @param context device context
	 */
	public IpConfigController(TabPage enclosingTab, ManagerApplet context) {
		super(enclosingTab, context);

		view = new IpConfigPanel();

        // A null tab means the panel stands alone, so its hidden title is shown and the rest is
        // moved down below it. The listeners, which hook into the Apply button, are bound only
        // when a tab is present.
        if (enclosingTab == null)
        {
            view.setHeaderVisible(true);
            view.shiftBelowHeader();
        }
        else
        {
            addListeners();
        }
        
		setMode(4);
	}

	@Override
	public Container createContent() {
		return view;
	}
	
	@Override
	public void onOpen() {
		CscConfiguration cscConfig = MainFrameController.getInstance().cscConfig;
		
		view.ipAddressField.setText(cscConfig.getIpAddress());
		// The stored mask is added as an option before it is selected, so a value outside the
		// combo's preset list can still be shown.
		view.netmaskCombo.addMaskOption(cscConfig.getNetmask());
		view.netmaskCombo.setSelectedItem(cscConfig.getNetmask());
		view.gatewayField.setText(cscConfig.getGateway());
		view.primaryDnsField.setText(cscConfig.getDnsPrimary());
		
		String sv = cscConfig.getDnsSecondary();
		view.secondaryDnsField.setText(sv);
		
		sv = cscConfig.getProxyHost();
		view.proxyAddressField.setText(sv);
		
		sv = cscConfig.getProxyPort();
		view.proxyPortField.setText(sv);
		
		// When a panel is attached, Apply starts disabled after loading, so it turns on only
		// through a later edit in a bound field or the mask combo.
		if (getPanel() != null){
			getApplyButton().setEnabled(false);
		}
	}

	@Override
	public void onUpdate() {
		// Writes the fields back as they stand, only trimmed, and checks nothing itself, so an
		// empty secondary DNS or proxy is stored as an empty string.
		CscConfiguration cscConfig = MainFrameController.getInstance().cscConfig;
		
		cscConfig.setIpAddress(view.ipAddressField.getText().trim());
		cscConfig.setNetmask(view.netmaskCombo.getMaskText().trim());
		cscConfig.setGateway(view.gatewayField.getText().trim());
		cscConfig.setDnsPrimary(view.primaryDnsField.getText().trim());
		cscConfig.setDnsSecondary(view.secondaryDnsField.getText().trim());
		cscConfig.setProxyHost(view.proxyAddressField.getText().trim());
		cscConfig.setProxyPort(view.proxyPortField.getText().trim());
	}

	/**
	 * Validate the proxy server address and port.
	 */
	private boolean validateProxy() {
	    // If both fields are empty there is no proxy, and every later check is guarded by
	    // hasProxy, so the method returns true. If only one field is filled, it is rejected with
	    // focus on the empty one.
	    boolean hasProxy = false;
		String proxyHost = view.proxyAddressField.getText().trim();
		String ps = view.proxyPortField.getText().trim();
		
		int k = proxyHost.length();
		int m = ps.length();
		if (k > 0 || m > 0) {
		 // IF USER SPECIFIED A PROXY IP, WE MUST HAVE A PORT SPECIFICATION, TOO
			hasProxy = true;
		}
		
		if (hasProxy && k == 0) {
			MessageDialogs.showErrorAndFocus(view, view.proxyAddressField,
					"The proxy IP address must be specified if the proxy port is specified.");
			return false;
		}
		else if (hasProxy && m == 0) {
			MessageDialogs.showErrorAndFocus(view, view.proxyPortField,
					"The proxy port must be specified if the IP address is specified.");
			return false;
		}
		
		boolean badProxyPort = false;
		int proxyPort = 0;
		// With no proxy, the port text is empty, so parseInt throws and badProxyPort is set, but
		// this is ignored. For example, "8080" passes, "0" and "70000" fail the range test, and
		// "80a" fails parsing.
		try {
			proxyPort = Integer.parseInt(ps);
		}
		catch (NumberFormatException nfe) {
			badProxyPort = true;
		}
		if ((proxyPort < MIN_PORT) || (proxyPort > MAX_PORT)) {
			badProxyPort = true;
		}
		
		if (hasProxy && badProxyPort) {
			MessageDialogs.showErrorAndFocus(view, view.proxyPortField,
			        "The proxy port is invalid.");
			return false;
		}
		
		// The fixed string parses to major 6 and minor 1, so goodVersion is true and a proxy host
		// is checked by its first character.
		String appVersion = "6.1";
		boolean goodVersion = false;
		int major = Integer.parseInt(appVersion.substring(0, 1));
		int minor = Integer.parseInt(appVersion.substring(2, 3));
		if (major >= 6 && minor >= 1) 
		    goodVersion = true;

		if (goodVersion && hasProxy)
        {
		    // charAt(0) is reached only with a non-empty host, because an empty one already
		    // returned false. A host starting with a non-digit goes through domain-name
		    // validation, which shows its own error; one starting with a digit must be a valid IP
		    // address.
		    if (!Character.isDigit(proxyHost.charAt(0))) 
            {
                if (!LicenseUtil.validateDomainName(view.proxyAddressField)) 
                    return false;
            }
            else
            {    //Ensure the address has a valid format
                if (!IpAddress.isValidAddress(proxyHost))
                {
                    MessageDialogs.showErrorAndFocus(view, view.proxyAddressField,"The The IP Address is not valid. ");
                    return false;
                }
            }
	    }
	    else if (hasProxy)
	    {
	        if (!IpAddress.isValidAddress(proxyHost))
            {
                MessageDialogs.showErrorAndFocus(view, view.proxyAddressField,"The The IP Address is not valid. ");
                return false;
            }
	    }
		
	    // The all-ones broadcast address is rejected separately, just as it is for each address
	    // field in isValid.
	    if (hasProxy && proxyHost.equals("255.255.255.255")){
	        MessageDialogs.showErrorAndFocus(view, view.proxyAddressField,"The The IP Address is not valid. ");
	        return false;
	    }
	    
		return true;
	}

	@Override
	public boolean isValid() {
		// IP ADDRESS:
		String manageIp = view.ipAddressField.getText().trim();
		// Each failure shows a dialog, moves focus to the field and returns at once, so at most
		// one message appears per attempt; the proxy is checked last.
		if (!IpAddress.isValidAddress(manageIp)) {
			MessageDialogs.showErrorAndFocus(view, view.ipAddressField,"The The IP Address is not valid. ");
			return false;
		}
		if (manageIp.equals("255.255.255.255")){
		     MessageDialogs.showErrorAndFocus(view, view.ipAddressField,"The The IP Address is not valid. ");
		     return false;
		 }
		// NETMASK:
		String s = view.netmaskCombo.getMaskText().trim();
		if (!NetworkMask.isValidMaskString(s)) {
			MessageDialogs.showErrorAndFocus(view, view.netmaskCombo, "The The Netmask is not valid. ");
			return false;
		}
		//GATEWAY
		s = view.gatewayField.getText().trim();
		if (!IpAddress.isValidAddress(s)) {
			MessageDialogs.showErrorAndFocus(view, view.gatewayField,"The gateway The IP Address is not valid. ");
			return false;
		}
		if (s.equals("255.255.255.255")){
		     MessageDialogs.showErrorAndFocus(view, view.gatewayField,"The The IP Address is not valid. ");
		     return false;
		}
		// DNS SERVERS:
		s = view.primaryDnsField.getText().trim();
		if (!IpAddress.isValidAddress(s)) {
			MessageDialogs.showErrorAndFocus(view, view.primaryDnsField, "The DNS server The IP Address is not valid. ");
			return false;
		}
		if (s.equals("255.255.255.255")){
		     MessageDialogs.showErrorAndFocus(view, view.primaryDnsField,"The The IP Address is not valid. ");
		     return false;
		}
		
		// The secondary DNS is optional: an empty value skips the format check, cannot equal the
		// broadcast address, and so is accepted.
		s = view.secondaryDnsField.getText().trim();
		if ((s.length() != 0) && !IpAddress.isValidAddress(s)) {
			MessageDialogs.showErrorAndFocus(view, view.secondaryDnsField,"The secondary DNS The IP Address is not valid. ");
			return false;
		}
		if (s.equals("255.255.255.255")){
		     MessageDialogs.showErrorAndFocus(view, view.secondaryDnsField,"The The IP Address is not valid. ");
		     return false;
		 }
		
		// PROXY:
		if (!validateProxy()) {
			return false;
		}
		
		return true;
	}

	public boolean canApply() {
		return true;
	}

	/**
	 * Set the panel's Apply button to "on".
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the netmask combo reports here; the text fields enable Apply through bindButton
		// instead.
		getApplyButton().setEnabled(true);
	}
	
	/**
	 * Text fields get the Apply button bound directly, while the combo uses this controller as its
	 * item listener.
	 */
	private void addListeners() {
		view.ipAddressField.bindButton(this.getApplyButton());
		view.netmaskCombo.addItemListener(this);
		view.gatewayField.bindButton(this.getApplyButton());
		view.primaryDnsField.bindButton(this.getApplyButton());
		view.secondaryDnsField.bindButton(this.getApplyButton());
		view.proxyAddressField.bindButton(this.getApplyButton());
		view.proxyPortField.bindButton(this.getApplyButton());
	}
}
