/*
 * Edits the advanced settings of the crypto map entry held by a CryptoMapHost through a
 * TunnelPolicyPanel. populate copies the entry's lifetime, volume, NAT, reverse route and TFC
 * values into the form, plus IKE, trustpoint, pre-shared key, transform mode and local identity
 * for static entries; validate checks the typed values, and save writes them back. The static
 * ikeMode, peerAddress, peerName and pfsGroup are set through static setters and shared by every
 * instance. They decide when the dynamic reverse route box appears and which PFS group aggressive
 * mode accepts. Item listeners keep the PFS, certificate chain and identity controls in step with
 * combo box choices.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ipsec.tunnel.DfBitField;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.nat.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.nat.CryptoMap;
import com.cisco.pdm.pdmdata.nat.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Advanced settings page of a tunnel policy.
 */
class TunnelPolicyAdvancedPage implements ConfigPage, ItemListener {
    private TunnelPolicyPanel panel = new TunnelPolicyPanel();
    private CryptoMapHost policy;
    /**
     * Equal to ItemEvent.SELECTED; the anonymous listeners compare getStateChange against it.
     */
    private final static int SELECTED = 1;
    /**
     * Empty strings mean no value for the reverse route checks in populate; pfsGroup starts null,
     * which checkPfsGroup lets pass.
     */
    private static String ikeMode = "";
    private static String peerAddress = "";
    private static String peerName = "";
    private static String pfsGroup;
    /**
     * The IKE mode box gets "main" at index 0 and "aggressive" at index 1, which itemStateChanged
     * and checkPfsGroup read by index. Listeners are added after the items, so filling the boxes
     * sends them no events.
     */
    TunnelPolicyAdvancedPage(CryptoMapHost val) {
        policy = val;
        panel.ikeModeBox.addItem("main");
        panel.ikeModeBox.addItem("aggressive");
        panel.ikeModeBox.addItemListener(this);
        // just populate list
        CertificateUtil.loadTrustpoints(2, panel.trustpointBox);
        panel.trustpointBox.addItemListener(this);
        // Shows and enables only the field for the chosen identity type, matched ignoring case:
        // Email-ID gets the email field, Key-ID the key ID field, and any other choice, such as
        // "-- None --", neither.
        panel.identityPanel.idTypeBox.addItemListener(new ItemListener(){
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == SELECTED) {
                    String selectedItem = (String) panel.identityPanel.idTypeBox.getSelectedItem();
                    if (selectedItem.equalsIgnoreCase("Email-ID")) {
                        panel.identityPanel.emailLabel.setVisible(true);
                        panel.identityPanel.emailField.setVisible(true);
                        panel.identityPanel.emailField.setEnabled(true);
                        panel.identityPanel.keyIdLabel.setVisible(false);
                        panel.identityPanel.keyIdField.setVisible(false);
                        panel.identityPanel.keyIdField.setEnabled(false);
                    } else if (selectedItem.equalsIgnoreCase("Key-ID")) {
                        panel.identityPanel.keyIdLabel.setVisible(true);
                        panel.identityPanel.keyIdField.setVisible(true);
                        panel.identityPanel.keyIdField.setEnabled(true);
                        panel.identityPanel.emailLabel.setVisible(false);
                        panel.identityPanel.emailField.setVisible(false);
                        panel.identityPanel.emailField.setEnabled(false);                       
                    } else { 
                        panel.identityPanel.emailLabel.setVisible(false);
                        panel.identityPanel.emailField.setVisible(false);
                        panel.identityPanel.emailField.setEnabled(false);
                        panel.identityPanel.keyIdLabel.setVisible(false);
                        panel.identityPanel.keyIdField.setVisible(false);
                        panel.identityPanel.keyIdField.setEnabled(false);  
                    }
                }
            }
            
        });
    }
    
    /**
     * Invoked by framework to init values on panel.
     *
     *
     */
    @Override
    public void populate() {
        DynamicCryptoMapEntry x = policy.getCryptoMapEntry();
        // Splits the lifetime in seconds across the three fields: 3725 gives 1 hour, 2 minutes, 5
        // seconds.
        int h = x.getSaLifetime() / 3600;
        int m = (x.getSaLifetime() % 3600) / 60;
        int s = x.getSaLifetime() % 60;
        panel.hoursField.setText(h + "");
        panel.minutesField.setText(m + "");
        panel.secondsField.setText(s + "");
        // With unlimited volume the volume field is disabled and left unfilled.
        if (x.isSaVolumeUnlimited()) {
            panel.unlimitedVolumeBox.setSelected(true);
            panel.volumeField.setEnabled(false);
        } else {
            panel.volumeField.setText(x.getSaVolume() + "");
        }

        // The checkbox shows the inverse of the entry's disable-NAT flag.
        panel.natEnabledBox.setSelected(!x.isDisableNat());

        // disable reverse route injection option if the crypto map associated with
        // this crypto map entry has more than one entry.
        CryptoMap cm = policy.getCryptoMapContainer().getCryptoMap(x.getName());
        if (cm != null && cm.getEntries().size() > 1)
        	panel.reverseRouteBox.setEnabled(false);
        
        // The box still shows the stored flag when it has been disabled above.
        panel.reverseRouteBox.setSelected(x.isEnableReverseRoute());
        
        // display enable reverse route injection option on dynamic side
        // for this option to be valid ike mode should be static 
        // and should have a peer address populated but no peer name.
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(362)){
        	// Reads the shared static values, so the result depends on what the setters last
        	// stored, whichever instance was current then.
        	if(ikeMode.equals("static") && !peerAddress.equals("") && peerName.equals("")){	
        		panel.reverseRouteDynamicBox.setVisible(x.isEnableReverseRoute());
        		panel.reverseRouteDynamicBox.setSelected(x.isReverseRouteDynamic());
        	}else{
        		panel.reverseRouteDynamicBox.setVisible(false);   
        		panel.reverseRouteDynamicBox.setSelected(false);
        	}
        	
        	/**
        	 * Adding item listener which makes dynamic reverse route injection option visibile only when 
        	 * static reverse route injection option is checked.
        	 */
        	panel.reverseRouteBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                	if(e.getStateChange() == SELECTED && ikeMode != null 
                			&& ikeMode.equals("static") && !peerAddress.equals("") && peerName.equals("")){	
                		panel.reverseRouteDynamicBox.setVisible(true);
                		panel.reverseRouteDynamicBox.setSelected(false);
                	}else{
                		panel.reverseRouteDynamicBox.setVisible(false);   
                		panel.reverseRouteDynamicBox.setSelected(false);
                	}
                }});
        	if(panel.reverseRouteBox.isSelected() && ikeMode.equals("static") && !peerAddress.equals("") 
        			&& peerName.equals("")){
        		panel.reverseRouteDynamicBox.setVisible(true);
        		panel.reverseRouteDynamicBox.setSelected(x.isReverseRouteDynamic());
        	}
        }	
        
        // save later branches on panel.staticMode, not on the entry's class.
        panel.setStaticMode(x instanceof CryptoMapStaticEntry);
        if (x instanceof CryptoMapStaticEntry) {
            CryptoMapStaticEntry y = (CryptoMapStaticEntry)x;
            
            String group = y.getPhase1Group();

            // Selecting the mode may fire itemStateChanged, which can set PFS or revert to main.
            // setPfsEnabled then sets PFS from the stored group, leaving it disabled when that
            // group is null.
            panel.ikeModeBox.setSelectedItem(y.getPhase1Mode());
            setPfsEnabled(group);

            String trustPoint = y.getDeviceCertificate();
            CertificateUtil.selectTrustpoint(trustPoint, panel.trustpointBox);
            // The chain box is enabled only when the entry has a device certificate, and its
            // stored value is loaded only then.
            panel.sendCertChainBox.setEnabled(trustPoint != null);
            if (panel.sendCertChainBox.isEnabled())
                panel.sendCertChainBox.setSelected(y.isSendCACertificateChain());

            panel.preSharedKeyField.setText(y.getPreSharedKey());
            panel.preSharedKeyField.setKeyIndex(y.getKeyIndex());
            for (String mode : CryptoMapStaticEntry.TransformMode.getNames())
                panel.transformModeBox.addItem(mode);
            // The entry's mode is selected by its toString text, the same text save maps back to
            // the enum.
            panel.transformModeBox.setSelectedItem(y.getIkev2Mode().toString());
            
            if(TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
    			    TunnelGroup.TunnelGroupFeature.FEATURE_LOCAL_IDENTITY_SUPPORT)){
    			// A null or empty local identity selects "-- None --", which the identity listener
    			// treats as no type.
    			if (((y.getLocalIdentity()!= null) && !(y.getLocalIdentity().equals("")))) {
    				panel.identityPanel.idTypeBox.setSelectedItem(y.getLocalIdentity());
    			} else {
    			    panel.identityPanel.idTypeBox.setSelectedItem("-- None --");
    			}
    			
    			panel.identityPanel.emailField.setText(y.getEmailId());
    			panel.identityPanel.keyIdField.setText(y.getKeyIdValue());
    		}
        }

        panel.tfcPanel.validateIcmpBox.setSelected(x.getValidateIcmpErrors().getValue());

        DfBitField.loadDfBit(x, panel.tfcPanel.dfBitBox, panel.tfcPanel.dfBitGroup);
		
		// IKEv1 TFC is not supported on FW PDM
		panel.tfcPanel.tfcPacketsPanel.setPacketsEnabled(policy.getCryptoMapEntry().getIkev1ProposalNames().isEmpty());
		panel.tfcPanel.tfcPacketsPanel.loadPackets(x.getTfcPacketsState());
    }

    /**
     * Invoked by framework to save changes on panel.
     *
     *
     */
    @Override
    public void save() {
        DynamicCryptoMapEntry x = policy.getCryptoMapEntry();
        x.setDisableNat(!panel.natEnabledBox.isSelected());
        x.setEnableReverseRoute(panel.reverseRouteBox.isSelected());
        
        // The dynamic box is saved as its selected state whether or not it is visible; populate
        // and the reverse route listener clear it when they hide it.
        x.setReverseRouteDynamic(panel.reverseRouteDynamicBox.isSelected());
        
        int h = 0;
        int m = 0;
        int s = 0;
        int vol = 0;

        if (panel.unlimitedVolumeBox.isSelected())
            x.setSaVolumeUnlimited(true);
        else {
            // Text that does not parse leaves the stored volume as it was.
            try {
                vol = Integer.parseInt(panel.volumeField.getText());
                x.setSaVolume(vol);
            } catch (NumberFormatException nfe) {
                // problems should have already shown a message
            }
        }
        // If any of the three fields fails to parse, the lifetime is left unchanged; otherwise 1
        // h, 2 min, 5 s is stored as 3725 seconds.
        try {
            h = Integer.parseInt(panel.hoursField.getText());
            m = Integer.parseInt(panel.minutesField.getText());
            s = Integer.parseInt(panel.secondsField.getText());
            x.setSaLifetime(h * 3600 + m * 60 + s);
        } catch (NumberFormatException nfe) {
            // problems should have already shown a message
        }

        if (panel.staticMode) {
            CryptoMapStaticEntry y = (CryptoMapStaticEntry)x;
            CaCertificate cert = CertificateUtil.getSelectedTrustpoint(panel.trustpointBox);
            String trustPoint = null;
            boolean sendCertChain = false;
            // With no trustpoint selected the certificate stays null, and a disabled chain box
            // saves false.
            if (cert != null)
                trustPoint = CertificateUtil.getCertificateEntry(cert,
                        16).getEncodedForm();
            if (panel.sendCertChainBox.isEnabled())
                sendCertChain = panel.sendCertChainBox.isSelected();

            y.setDeviceCertificateAndChain(trustPoint, sendCertChain);
            
            String mode = panel.ikeModeBox.getSelectedItem().toString();
            String group = null;
            // A disabled PFS box stores a null group along with the mode.
            if (panel.pfsBox.isEnabled())
                group = panel.pfsBox.getSelectedItem().toString();
            y.setPhase1ModeAndGroup(mode, group);
            
            y.setPreSharedKey(new String(panel.preSharedKeyField.getPassword()));
            y.setKeyIndex(panel.preSharedKeyField.getKeyIndex());
            String s1 = (String) panel.transformModeBox.getSelectedItem();
            // Text matching none of the three transform modes leaves the entry's mode unchanged.
            if (s1.equals(CryptoMapStaticEntry.TransformMode.TRANSPORT.toString()))
            	y.setIkev2Mode(CryptoMapStaticEntry.TransformMode.TRANSPORT);
            else if (s1.equals(CryptoMapStaticEntry.TransformMode.TRANSPORT_REQUIRE.toString()))
            	y.setIkev2Mode(CryptoMapStaticEntry.TransformMode.TRANSPORT_REQUIRE);
            else if (s1.equals(CryptoMapStaticEntry.TransformMode.TUNNEL.toString()))
            	y.setIkev2Mode(CryptoMapStaticEntry.TransformMode.TUNNEL);
            
            if(TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
        			    TunnelGroup.TunnelGroupFeature.FEATURE_LOCAL_IDENTITY_SUPPORT)){
            	// The identity type is stored as its displayed text, "-- None --" included. Both
            	// the email and key ID values are saved trimmed, whatever type is chosen.
            	y.setLocalIdentity(String.valueOf(panel.identityPanel.idTypeBox.getSelectedItem()));
            	y.setEmailId(panel.identityPanel.emailField.getText().trim());
	            y.setKeyIdValue(panel.identityPanel.keyIdField.getText().trim());
        	}
        }

        x.getValidateIcmpErrors().setValue(panel.tfcPanel.validateIcmpBox.isSelected());

        DfBitField.saveDfBit(x, panel.tfcPanel.dfBitBox, panel.tfcPanel.dfBitGroup);
        panel.tfcPanel.tfcPacketsPanel.savePackets(x.getTfcPacketsState());
    }

    /**
     * Invoked by framework to deteremine whether panel values
     * are acceptable
     *
     *
     */
    @Override
    public boolean validate() {
        // set names for error messages
        panel.hoursField.setName("value of hours");
        panel.minutesField.setName("value of minutes");
        panel.secondsField.setName("value of seconds");
        panel.volumeField.setName("traffic volume");

        // Hours may be 0 to 596523, the most whose seconds fit an int: 596523 × 3600 = 2147482800.
        // Volume, unless unlimited, must be at least 10.
        if (!InputValidator.validateIntFieldWithDefault(panel, panel.hoursField, 0, 596523, AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getSettings().getMaxLifetimeSeconds() / 3600))
            return false;
        if (!InputValidator.validateIntFieldDefault(panel, panel.minutesField, 0, 59))
            return false;
        if (!InputValidator.validateIntFieldDefault(panel, panel.secondsField, 0, 59))
            return false;
        if (!panel.unlimitedVolumeBox.isSelected())
            if (!InputValidator.validateIntFieldWithDefault(panel, panel.volumeField, 10, Integer.MAX_VALUE, AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getSettings().getMaxTrafficVolume()))
                return false;
        
        // don't allow under 2 minutes
        long h = 0;
        long m = 0;
        long s = 0;
        try {
            h = Integer.parseInt(panel.hoursField.getText());
            m = Integer.parseInt(panel.minutesField.getText());
            s = Integer.parseInt(panel.secondsField.getText());
        } catch (NumberFormatException nfe) {
            return false;
        }
        // Summed in long so that overflow is caught: 596523 h 59 min 59 s gives 2147486399, above
        // Integer.MAX_VALUE 2147483647, and is rejected just like anything under 120 seconds.
        long lifeTime = h * 3600 + m * 60 + s;
        if (lifeTime > Integer.MAX_VALUE || lifeTime < 120) {
            MessageDialogs.showMessage(panel, "Security Association Life time must be between 2 minutes and 596523 hours.", 2);
            panel.secondsField.selectAll();
            panel.secondsField.requestFocus();
            return false;
        }
        // Key-ID needs 1 to 65 trimmed characters; Email-ID needs 1 to 65 trimmed characters
        // including "@". Other types skip these checks.
        if (panel.identityPanel.idTypeBox.getSelectedItem() != "-- None --") {
            if (panel.identityPanel.idTypeBox.getSelectedItem() == "Key-ID") {
                String keyid = panel.identityPanel.keyIdField.getText().trim();
                if (keyid.isEmpty() || keyid == null) {
                    MessageDialogs.showMessage(panel, "Key ID Cannot be empty", 2);
                    return false;
                }
                if (keyid.length() > 65) {
                    MessageDialogs.showMessage(panel, "Key ID should be less than 65 characters", 2);
                    return false;
                }
            }
            if (panel.identityPanel.idTypeBox.getSelectedItem() == "Email-ID") {
                String emailId = panel.identityPanel.emailField.getText().trim();
                if (emailId.isEmpty() || emailId == null) {
                    MessageDialogs.showMessage(panel.identityPanel.emailField, "Email ID Cannot be empty", 2);
                    return false;
                }
                
                if (emailId.length() > 65) {
                    MessageDialogs.showMessage(panel.identityPanel.emailField, "Email should be less than 65 characters", 2);
                    return false;
                }
                
                if (!emailId.contains("@")){
                    MessageDialogs.showMessage(panel.identityPanel.emailField, "Illegal mail address "+emailId, 2);
                    return false;
                }
            }
        }
        // Reached only after every check above passes; the TFC packets panel decides the final
        // result.
        return panel.tfcPanel.tfcPacketsPanel.isInputValid();
    }
    
    public boolean isValidEmailList(String emailList) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" 
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",Pattern.CASE_INSENSITIVE);
        
        String email = "";
        StringTokenizer st = new StringTokenizer(emailList);
        while(st.hasMoreTokens()) {
            email = st.nextToken();
            Matcher matcher = pattern.matcher(email); 
            if(!matcher.find()){
                return false;
            }
        }
        
        return true;
    }

    //
    // ConfigPage stuff
    //
    @Override
    public boolean hasHelp()
    {
        return true;
    }

    @Override
    public Component getPanel()
    {
        return panel;
    }

    @Override
    public String getHelpId()
    {
        return "tunnel_policy_advanced";
    }

    @Override
    public ChildPage[] getSubPages()
    {
        return null;
    }

    @Override
    public ManagerApplet getDataModel()
    {
        return policy.getConfigContext();
    }
    
    /**
     * These static accessors change values shared by every instance; populate and checkPfsGroup
     * read whatever was set last.
     */
    public static String getIkeMode() {
        return ikeMode;
    }
    
    public static void setIkeMode(String ikeMode) {
        TunnelPolicyAdvancedPage.ikeMode = ikeMode;
    }
    
    public static String getPeerAddress() {
        return peerAddress;
    }
    
    public static void setPeerAddress(String peerAddress) {
        TunnelPolicyAdvancedPage.peerAddress = peerAddress;
    }
    
    public static String getPeerName() {
        return peerName;
    }
    
    public static void setPeerName(String peerName) {
        TunnelPolicyAdvancedPage.peerName = peerName;
    }
    
    public static void setPfsGroup(String group){
    	TunnelPolicyAdvancedPage.pfsGroup = group;	
    }
    
    public static String getPfsGroup(){
    	return TunnelPolicyAdvancedPage.pfsGroup;
    }
    
    /**
     * When the feature check passes, aggressive mode (index 1) is selected and the shared pfsGroup
     * has 7 or more characters, only "group14" in any case is accepted. "group2" passes by its
     * length; "group19" fails and shows an error.
     */
    public boolean checkPfsGroup(){
    	String group = TunnelPolicyAdvancedPage.pfsGroup;
    	if((AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(473)) && (panel.ikeModeBox.getSelectedIndex() == 1) && (group != null) && (group.length() >= 7) ){
			if (!"group14".equalsIgnoreCase(group)) {
				MessageDialogs.showMessage(
						panel,
						"If IKE Negotiation Mode is aggressive then pfs (Perfect Forwarding Secrecy) supported should be DHGroup 14 only ",
						2);
				panel.ikeModeBox.requestFocus();
				return false;
			}
		}
		return true;
    }

	/**
	 * Deselection events are dropped, so each change is handled once, and the entry is cast to the
	 * static type before the source is checked. For the IKE box, main disables PFS. Aggressive
	 * enables PFS with the entry's phase 1 group, or "group2" if it has none. If checkPfsGroup
	 * fails, the box is set back to main instead, and the selection event for main disables PFS.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		CryptoMapStaticEntry entry = (CryptoMapStaticEntry)policy.getCryptoMapEntry();
		if (event.getSource() == panel.ikeModeBox) {
			String pfsDefault = null;
			if (panel.ikeModeBox.getSelectedIndex() == 1) {
				String selectedPfsGroup = entry.getPhase1Group();
				if(selectedPfsGroup == null){
					selectedPfsGroup = "group2";
				}
				pfsDefault = selectedPfsGroup;
				if (!checkPfsGroup()) {
					// Restoring back to default value main
					panel.ikeModeBox.setSelectedItem("main");
					panel.ikeModeBox.setFocusable(true);
					return;
				}

			}
			setPfsEnabled(pfsDefault);
		} else if (event.getSource() == panel.trustpointBox){
			// Choosing any trustpoint other than "-- None --" enables the chain box and reloads
			// the entry's stored chain flag; "-- None --" only disables it.
			boolean enabled = !"-- None --".equals(panel.trustpointBox.getSelectedItem());
			panel.sendCertChainBox.setEnabled(enabled);
			if (enabled)
				panel.sendCertChainBox.setSelected(entry.isSendCACertificateChain());

		}
	}
	
	/**
	 * A null group disables the PFS box and label without changing the box's selection.
	 */
	private void setPfsEnabled(String group) {
		if (group != null) {
			panel.pfsBox.setEnabled(true);
			panel.pfsLabel.setEnabled(true);
			panel.pfsBox.setSelectedItem(group);
		} else {
			panel.pfsBox.setEnabled(false);
			panel.pfsLabel.setEnabled(false);
		}
	}
}
