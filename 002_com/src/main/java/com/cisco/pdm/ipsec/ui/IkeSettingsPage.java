/*
 * Builds the IKE global settings page. It wraps an IPsecSettingsPanel, copies the current device's
 * IKEv1 and IKEv2 global parameters into its widgets in loadConfig, checks the edited values in
 * validateConfig, and writes them back in saveConfig. The tcpPorts field carries state from
 * validation to saving: validateTcpPorts rebuilds it from the text box and saveConfig stores that
 * string, so validation must run before a save while IPsec over TCP is on. Listeners on the
 * controls switch on the Apply button. When IKEv2 is supported, construction also asks the device
 * CLI for the max-SA range and stores it as the bounds later used to check the max-SA field.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.util.OptionMap;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn.Ikev1GlobalParams;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Serves as its own ActionListener and ItemListener, so every registered widget event lands in
 * actionPerformed or itemStateChanged.
 */
public class IkeSettingsPage extends ConfigPanel implements ActionListener, ItemListener {
	private IPsecSettingsPanel mPage;
    /**
     * Space-separated port list built by validateTcpPorts. For example, text "80, 10000" becomes
     * "80 10000 " with a trailing space, and saveConfig writes it unchanged.
     */
    private String tcpPorts = "";
    private static final String KEY_ID_LABEL = "Key ID";
    /**
     * Evaluated once when the page is built. It gates loading, validating and saving of the
     * fragmentation controls.
     */
    private boolean ietfEnabled = MainFrameController.currentDevice().hasCapability(339);
    /**
     * Maps combo labels to stored identity-method values. KEY_ID_LABEL is also compared against
     * the combo selection in validateConfig and saveConfig, so the label here must stay identical.
     */
    private static final OptionMap identity_method = new OptionMap(new String[][]{
            { "Address", "address" },
            { "Hostname", "hostname" },
            { KEY_ID_LABEL, "key-id" },
            { "Automatic", "auto" }
    });

    public IkeSettingsPage(PageHost host, ManagerApplet context) {
        super(host, context);
        // The panel must exist before addListeners and fillCombo, which both reach into its
        // widgets.
        mPage = new IPsecSettingsPanel();
        addListeners();
        identity_method.fillCombo(mPage.identityCombo);
        // Static and device-wide: it adjusts the shared IKEv2 max-SA bounds, not this page's
        // widgets.
        applyDefaultSaLimit();
    }

    @Override
    public Container getPanel() {
        return (mPage);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    	// Only the fragmentation checkbox changes enabling: its state turns the MTU field and one
    	// method button on or off. Every action, including this one, then enables Apply.
    	if(event.getSource().equals(mPage.enableFragmentation)){
    		FormBuilder.setComponentEnabled(mPage.fragmentationMtuField, mPage.enableFragmentation.isSelected());
    		FormBuilder.setComponentEnabled(mPage.ciscoFragMethodButton, mPage.enableFragmentation.isSelected());
    	}
    	getApplyButton().setEnabled(true);
    	
    }
    

    @Override
    public void loadConfig() {
        // Both parameter objects come from the device that is current when loading runs.
        Ikev1GlobalParams ikev1 = MainFrameController.currentDevice().getVpnConfig().getIkev1Params();
        Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getVpnConfig().getIkev2Params();       
        mPage.disableAggressiveMode.setSelected(ikev1.isAggressiveModeDisabled());
        mPage.alertPeersBeforeDisconnect.setSelected(ikev1.isAlertPeersBeforeDisconnect());
        mPage.enableNatT.setSelected(ikev1.isNatTraversalEnabled());
        mPage.enableIpsecOverTcp.setSelected(ikev1.isIpsecOverTcpEnabled());
        mPage.tcpPortsField.setEnabled(ikev1.isIpsecOverTcpEnabled());

        mPage.waitForActiveSessions.setSelected(ikev1.isWaitForActiveSessions());
        if (ikev1.isNatTraversalEnabled()) {
            mPage.natKeepaliveField.setText(String.valueOf(ikev1.getNatKeepalive()));
        }
        if (ikev1.isIpsecOverTcpEnabled()) {
            // Stored ports are space-separated, but the field shows commas, which is the form
            // validateTcpPorts splits on. For example, "10000 10001" is shown as "10000,10001".
            mPage.tcpPortsField.setText(ikev1.getTcpPorts().replace(' ', ','));
        }
        mPage.identityCombo.setSelectedItem(identity_method.getLabel(ikev1.getIdentityMethod()));
        // Key ID text and mode are filled only while the field is enabled. That state depends on
        // the combo selection made just above.
        if (mPage.keyIdField.isEnabled()) {
            mPage.keyIdField.setText(ikev1.getKeyId());
            mPage.keyIdField.setKeyMode(ikev1.getKeyIdMode());
        }
        // Fallback display values of keepalive 20 and port 10000 are placed only when the field is
        // still empty and disabled, so a stored value for an enabled feature is never overwritten.
        if(mPage.natKeepaliveField.getText().trim().length() == 0 && mPage.natKeepaliveField.isEnabled() == false)
			mPage.natKeepaliveField.setText("20");
        if(mPage.tcpPortsField.getText().trim().length() == 0 && mPage.tcpPortsField.isEnabled() == false)
			mPage.tcpPortsField.setText("10000");
        
        mPage.ikev1SaLimitField.setText("" + ikev1.getSaLimit().getValue());
        mPage.negotiationSaLimitField.setText("" + ikev2.getMaxInNegotiation().getValue());

        // The percentage and absolute in-negotiation controls, and the notify-invalid-selector
        // box, are loaded only on devices with this capability.
        if(MainFrameController.currentDevice().hasCapability(486)){
            mPage.percentageValueField.setText("" + ikev2.getInNegotiationPercentage().getPercentage());
            // A null absolute value is shown as an empty field.
            if(ikev2.getInNegotiationAbsolute().getAbsoluteValue() == null){
                mPage.absoluteValueField.setText("");
            }else{
                mPage.absoluteValueField.setText("" + ikev2.getInNegotiationAbsolute().getAbsoluteValue());
            }
            mPage.notifyInvalidSelector.setSelected(ikev2.getNotifyInvalidSelector().getValue().booleanValue());
			// The radio choice drives enabling. Absolute mode disables both the negotiation-limit
			// and percentage fields; percentage mode does the reverse.
			if(ikev2.getInNegotiationAbsolute().isAbsoluteSelected()){
				mPage.negotiationSaLimitField.setEnabled(false);
				mPage.percentageValueField.setEnabled(false);
				mPage.absoluteValueField.setEnabled(true);

				mPage.percentageButton.setSelected(false);
				mPage.absoluteValueButton.setSelected(true);
			}else{
				mPage.negotiationSaLimitField.setEnabled(true);
				mPage.percentageValueField.setEnabled(true);
				mPage.absoluteValueField.setEnabled(false);
								
				mPage.percentageButton.setSelected(true);
				mPage.absoluteValueButton.setSelected(false);
			}
		}
        
        if(ietfEnabled){
        	// An MTU of 0 means fragmentation is off, and the field then shows 576 so that
        	// checking the box starts from a usable value. For example, stored 0 gives an
        	// unchecked box with 576, and stored 1400 gives a checked box with 1400.
        	mPage.enableFragmentation.setSelected(ikev2.getFragmentationMtu() != 0);
        	mPage.fragmentationMtuField.setIntValue(ikev2.getFragmentationMtu()==0? 576 : ikev2.getFragmentationMtu());
			// Any method other than "ietf", including an empty one, selects the other method
			// button.
			if("ietf".equals(ikev2.getFragmentationMethod()))
				mPage.ietfFragMethodButton.setSelected(true);
			else
				mPage.ciscoFragMethodButton.setSelected(true);
			FormBuilder.setComponentEnabled(mPage.fragmentationMtuField, mPage.enableFragmentation.isSelected());
			FormBuilder.setComponentEnabled(mPage.ciscoFragMethodButton, mPage.enableFragmentation.isSelected());
		}
        
        // A max-SA of 0 means unlimited: the check box is set and the field is left untouched.
        int tmp = ikev2.getMaxSa().getValue().intValue();
        mPage.unlimitedSaCheck.setSelected(tmp == 0);
        if (tmp != 0) mPage.maxSaField.setText("" + ikev2.getMaxSa().getValue());
            tmp = ikev2.getCookieChallenge().getValue().intValue();
        // Cookie challenge encoding: 0 maps to combo index 0, -1 maps to index 1, and any other
        // value maps to index 2 with that value as the threshold. For example, 50 selects index 2
        // and shows 50. saveConfig reverses this mapping.
        switch (tmp) {
            case -1:
                mPage.cookieChallengeCombo.setSelectedIndex(1);
                break;
            case 0:
                mPage.cookieChallengeCombo.setSelectedIndex(0);
                break;
            default:
                mPage.cookieChallengeCombo.setSelectedIndex(2);
                mPage.cookieChallengeThresholdField.setText("" + tmp);
                break;
            }
    }

    @Override
    public boolean validateConfig() {
        // Checks run in a fixed order and stop at the first failure, each showing its own message.
        // The TCP port check also rebuilds tcpPorts for saveConfig.
        if (mPage.tcpPortsField.isEnabled()) {
            if (!validateTcpPorts()) {
                return (false);
            }
        }
        // Keepalive is checked only while NAT-T is selected, and must fall within 10 to 3600.
        if ((mPage.enableNatT.isSelected())
         && (!InputValidator.validateIntRequired(this, mPage.natKeepaliveField, 10, 3600))) {
            return (false);
        }
        // Key ID text is checked only for the key-id identity with key mode 0.
        if (KEY_ID_LABEL.equals(mPage.identityCombo.getSelectedItem())
         && (mPage.keyIdField.getKeyMode() == 0)
         && (!InputValidator.validateInputFieldDefault(this, mPage.keyIdField, 230))) {
            return (false);
        }
        Ikev1GlobalParams ikev1 = MainFrameController.currentDevice().getVpnConfig().getIkev1Params();
        // The IKEv1 SA limit bounds come from the parameter object itself.
        if(!InputValidator.validateTextIntRequired(mPage, mPage.ikev1SaLimitField, ikev1.getSaLimit().getMin(),ikev1.getSaLimit().getMax())){
            return false;
        }
        // Without IKEv2 support the remaining checks are skipped and the page counts as valid.
        // saveConfig returns at the same point.
        if(!TunnelGroup.isFeatureSupported(MainFrameController.currentDevice(), TunnelGroup.TunnelGroupFeature.IKEV2)) {
        	return true;
        }
        Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getVpnConfig().getIkev2Params();
        if(!InputValidator.validateTextIntRequired(mPage, mPage.negotiationSaLimitField, ikev2.getMaxInNegotiation().getMin(),ikev2.getMaxInNegotiation().getMax())){
            return false;
        }
        // Non-numeric text is caught as NumberFormatException and gets the same range message as
        // an out-of-range number, so "abc" and "999999" fail alike.
        if(MainFrameController.currentDevice().hasCapability(486)){
			Pattern valnVal = Pattern.compile(".*[^0-9].*");
			if(mPage.percentageValueField.getText() == null){
	            InputValidator.showErrorAndFocus(mPage, mPage.percentageValueField, "The Number of SAs Allowed Percentage in Negotiation cannot be empty");
	            return false;
			}else{
				try{
					if((Integer.parseInt(mPage.percentageValueField.getText()) > Ikev2GlobalParams.maxSasMax) ||(Integer.parseInt(mPage.percentageValueField.getText()) < Ikev2GlobalParams.maxSasMin)){
						InputValidator.showErrorAndFocus(mPage, mPage.percentageValueField, "The Number of SAs Allowed Percentage in Negotiation must be between " + Ikev2GlobalParams.maxSasMin + " and " + Ikev2GlobalParams.maxSasMax);
						return false;
					}
				}catch(NumberFormatException e){
					InputValidator.showErrorAndFocus(mPage, mPage.percentageValueField, "The Number of SAs Allowed Percentage in Negotiation must be between " + Ikev2GlobalParams.maxSasMin + " and " + Ikev2GlobalParams.maxSasMax);
					return false;
				}	
			}
			// The absolute value is checked only when its radio is selected. Non-empty text must
			// parse within negotiationMin..negotiationMax, and empty text fails on the next check.
			if(mPage.absoluteValueButton.isSelected() && !mPage.absoluteValueField.getText().trim().isEmpty()){
				try{
					if((Integer.parseInt(mPage.absoluteValueField.getText()) > Ikev2GlobalParams.negotiationMax) ||(Integer.parseInt(mPage.absoluteValueField.getText()) < Ikev2GlobalParams.negotiationMin)){
						InputValidator.showErrorAndFocus(mPage, mPage.absoluteValueField, "The Number of SAs Allowed Absolute Value in Negotiation must be between " + Ikev2GlobalParams.negotiationMin + " and " + Ikev2GlobalParams.negotiationMax);
						return false;
					}
				}catch(NumberFormatException e){
					InputValidator.showErrorAndFocus(mPage, mPage.absoluteValueField, "The Number of SAs Allowed Absolute Value in Negotiation must be between " + Ikev2GlobalParams.negotiationMin + " and " + Ikev2GlobalParams.negotiationMax);
					return false;
				}	
			}
			if(mPage.absoluteValueButton.isSelected() && mPage.absoluteValueField.getText().trim().isEmpty()){
				InputValidator.showErrorAndFocus(mPage, mPage.absoluteValueField, "The Number of SAs Allowed Absolute Value in Negotiation cannot be empty");
            return false;
			}
		}
        // Disabled fields are skipped. The max-SA range uses the bounds that applyDefaultSaLimit
        // may have set from the device CLI.
        if(mPage.maxSaField.isEnabled()){
            if(!InputValidator.validateTextIntRequired(mPage, mPage.maxSaField, ikev2.getMaxSa().getMin(),ikev2.getMaxSa().getMax()))
                return false;
        }
        if(mPage.cookieChallengeThresholdField.isEnabled()){
            if(!InputValidator.validateTextIntRequired(mPage, mPage.cookieChallengeThresholdField, ikev2.getCookieChallenge().getMin(),ikev2.getCookieChallenge().getMax()))
                return false;
        }
        // While this gate is on, the MTU must be an integer from 200 to 1500, whether or not
        // fragmentation is checked.
        if(ietfEnabled){
        	ikev2.getFragmentation();
        	if(!InputValidator.validateTextIntRequired(mPage, mPage.fragmentationMtuField, 200, 1500))
        		return false;
        }
        
        return (true);
    }

    @Override
    public void saveConfig() {
    	 // Assumes validateConfig has passed: integer fields are parsed directly, and bad text
    	 // would throw NumberFormatException.
    	 Ikev1GlobalParams IKEv1 = MainFrameController.currentDevice().getVpnConfig().getIkev1Params();  
         Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getVpnConfig().getIkev2Params();       
        IKEv1.setAlertPeersBeforeDisconnect(mPage.alertPeersBeforeDisconnect.isSelected());
        IKEv1.setAggressiveModeDisabled(mPage.disableAggressiveMode.isSelected());
        IKEv1.setWaitForActiveSessions(mPage.waitForActiveSessions.isSelected());
        if (mPage.enableNatT.isSelected()) {
            IKEv1.setNatTraversalEnabled(true);
            IKEv1.setNatKeepalive(Integer.parseInt(mPage.natKeepaliveField.getText()));
        } else {
            IKEv1.setNatTraversalEnabled(false);
            // Disabling NAT-T also stores a keepalive of 0.
            IKEv1.setNatKeepalive(0);
        }
        if (mPage.enableIpsecOverTcp.isSelected()) {
            IKEv1.setIpsecOverTcpEnabled(true);
            // Stores the string built during validation, not the field text.
            IKEv1.setTcpPorts(tcpPorts);
        } else {
            IKEv1.setIpsecOverTcpEnabled(false);
            IKEv1.setTcpPorts("");
        }
        IKEv1.setIdentityMethod(identity_method.getValue((String) mPage.identityCombo.getSelectedItem()));
        // Key ID and its mode are written only for the key-id choice; otherwise the stored ones
        // are left as they were.
        if (KEY_ID_LABEL.equals(mPage.identityCombo.getSelectedItem())) {
            // The field returns a char array, which is turned into a String for the parameter.
            IKEv1.setKeyId(new String(mPage.keyIdField.getPassword()));
            IKEv1.setKeyIdMode(mPage.keyIdField.getKeyMode());
        }
        IKEv1.getSaLimit().setValue(Integer.parseInt(mPage.ikev1SaLimitField.getText().trim()));
        if(!TunnelGroup.isFeatureSupported(MainFrameController.currentDevice(), TunnelGroup.TunnelGroupFeature.IKEV2)){
        	return;
        }
        // A disabled max-SA field saves 0, the value that loadConfig reads as unlimited.
        int tempMaxSaIngress = 0;
        if(mPage.maxSaField.isEnabled()){
            tempMaxSaIngress = Integer.parseInt(mPage.maxSaField.getText().trim());
        }
        ikev2.getMaxSa().setValue(tempMaxSaIngress);
        ikev2.getMaxInNegotiation().setValue(Integer.parseInt(mPage.negotiationSaLimitField.getText().trim()));
        
        // Each radio branch sets one selected flag and clears the other, so one mode ends up
        // marked. If neither radio is selected, nothing changes.
        if(MainFrameController.currentDevice().hasCapability(486)){
	        if(mPage.percentageButton.isSelected()){
	            ikev2.getInNegotiationPercentage().setPercentage(mPage.percentageValueField.getIntValue());
	            ikev2.getInNegotiationPercentage().setPercentageSelected(true);
	            ikev2.getInNegotiationAbsolute().setAbsoluteSelected(false);
	        }
	
	        if(mPage.absoluteValueButton.isSelected()){
	            ikev2.getInNegotiationAbsolute().setAbsoluteValue("" + mPage.absoluteValueField.getIntValue());
	            ikev2.getInNegotiationAbsolute().setAbsoluteSelected(true);
	            ikev2.getInNegotiationPercentage().setPercentageSelected(false);
	        }
		}
        ikev2.getNotifyInvalidSelector().setBooleanValue(mPage.notifyInvalidSelector.isSelected() );

		if(ietfEnabled){
			// An MTU of 0 records fragmentation as off, matching how loadConfig reads it. The
			// method becomes empty when fragmentation is off and otherwise follows the selected
			// method button.
			ikev2.getFragmentation().setMtu(mPage.enableFragmentation.isSelected()? mPage.fragmentationMtuField.getIntValue() : 0);
			if(!mPage.enableFragmentation.isSelected())
				ikev2.getFragmentation().setMethod("");
			else if(mPage.ietfFragMethodButton.isSelected())
				ikev2.getFragmentation().setMethod("ietf");
			else if(mPage.ciscoFragMethodButton.isSelected())
				ikev2.getFragmentation().setMethod("cisco");
		}
		
        int tempCookieChallenge = 0;
        // Reverses loadConfig's mapping: index 0 gives 0, index 1 gives -1, and index 2 gives the
        // threshold, so index 2 with "50" stores 50. Any other index also reads the threshold.
        switch(mPage.cookieChallengeCombo.getSelectedIndex()){
            case 0:
                tempCookieChallenge = 0;
                break;
            case 1:
                tempCookieChallenge = -1;
                break;
            case 2:
                tempCookieChallenge = Integer.parseInt(mPage.cookieChallengeThresholdField.getText().trim());
                break;
            default:
                tempCookieChallenge = Integer.parseInt(mPage.cookieChallengeThresholdField.getText().trim());
                break;
        }
        ikev2.getCookieChallenge().setValue(tempCookieChallenge);
    }

    /**
     * Buttons and combos report to this page, whose handlers enable Apply. Text fields instead use
     * trackChanges with the Apply button.
     */
    public void addListeners() {
        mPage.enableNatT.addItemListener(this);
        mPage.natKeepaliveField.addActionListener(this);
        mPage.identityCombo.addItemListener(this);
        mPage.disableAggressiveMode.addItemListener(this);
        mPage.alertPeersBeforeDisconnect.addItemListener(this);
        mPage.enableIpsecOverTcp.addItemListener(this);
        mPage.keyIdField.trackChanges(getApplyButton());
        mPage.tcpPortsField.trackChanges(getApplyButton());
        mPage.natKeepaliveField.trackChanges(getApplyButton());
        mPage.waitForActiveSessions.addItemListener(this);
        mPage.ikev1SaLimitField.trackChanges(getApplyButton());

        mPage.cookieChallengeCombo.addItemListener(this);
        mPage.unlimitedSaCheck.addItemListener(this);
        mPage.cookieChallengeThresholdField.trackChanges(getApplyButton());
        mPage.maxSaField.trackChanges(getApplyButton());
        mPage.negotiationSaLimitField.trackChanges(getApplyButton());
        mPage.percentageValueField.trackChanges(getApplyButton());
        mPage.absoluteValueField.trackChanges(getApplyButton());
        mPage.percentageButton.addItemListener(this);
        mPage.notifyInvalidSelector.addItemListener(this);
        mPage.enableFragmentation.addActionListener(this);
        mPage.fragmentationMtuField.trackChanges(getApplyButton());
        mPage.ciscoFragMethodButton.addActionListener(this);
        mPage.ietfFragMethodButton.addActionListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        getApplyButton().setEnabled(true);
    }

    /**
     * Splits the comma list, checks each entry, rejects duplicates and asks the user to confirm
     * well-known ports. A non-empty field clears tcpPorts first and appends each accepted entry,
     * so a failure part way leaves only the entries before it.
     */
    public boolean validateTcpPorts() {
	    int index;
		if (mPage.tcpPortsField.getText().trim().length() > 0) {
			tcpPorts = "";
			String ports[] = mPage.tcpPortsField.getText().trim().split(",");
                	// Must stay sorted ascending, because Arrays.binarySearch is used on it.
                	int wellKnownPorts[] = { 20, 21, 22, 23, 25, 80, 443 };
			String wellKnownPortsStr = "";

			// More than ten entries fails. Empty middle entries count too, so "1,,2" splits into
			// three.
			if (ports.length > 10) {
                MessageDialogs.showMessage(mPage, "TCP port values cannot be more than 10", JOptionPane.WARNING_MESSAGE);
				mPage.tcpPortsField.requestFocus();
				return false;
			}
			for (index = 0; index < ports.length; index++) {
                Pattern patval = Pattern.compile("[^0-9]");
				ports[index] = ports[index].trim();
                // Entries must be 1 to 5 digits, so "80a" or "" fails here. The length limit keeps
                // parseInt from overflowing.
                if (ports[index].isEmpty() || patval.matcher(ports[index].trim()).find() ||
                        (ports[index].length() > 5)) {
                    MessageDialogs.showMessage(mPage, "TCP port value format is invalid.  Please enter up to ten comma-separated port numbers from 1 to 65535.", JOptionPane.WARNING_MESSAGE);
					mPage.tcpPortsField.selectAll();
					mPage.tcpPortsField.requestFocus();
					return false;
				} else if (Integer.parseInt(ports[index]) > 65535 || Integer.parseInt(ports[index]) <= 0) {
                    MessageDialogs.showMessage(mPage, "TCP port value must be between 1 and 65535.", JOptionPane.WARNING_MESSAGE);
					mPage.tcpPortsField.selectAll();
					mPage.tcpPortsField.requestFocus();
					return false;
				}
				tcpPorts += ports[index] + " ";
			}
			// Duplicates are found by pairwise comparison of trimmed strings, so "080" and "80"
			// count as different. The same pass collects well-known ports, each paired with a name
			// from PortMatch.getPortName.
			for (int i = 0; i < ports.length; i++) {
				for (int j = i + 1; j < ports.length; j++) {
					if (j != i && ports[j].equals(ports[i])) {
                        MessageDialogs.showMessage(mPage, "TCP ports cannot contain duplicate values", JOptionPane.WARNING_MESSAGE);
						mPage.tcpPortsField.selectAll();
						mPage.tcpPortsField.requestFocus();
						return false;
					}
				}
                                index = Integer.parseInt(ports[i]);
                		if (Arrays.binarySearch(wellKnownPorts, index) >= 0) {
                        		wellKnownPortsStr += ports[i] + " (" + PortMatch.getPortName(6,index) + "), ";
                		}
	        }
	        if (wellKnownPortsStr.length() > 0) {
        	        String message = "Configured port(s) " + wellKnownPortsStr + " are well known TCP ports. Applications utilizing these ports will not function, because VPN IPsec-over-TCP remote access tunnels take precedence over these applications." + "\n";
	                // The user must confirm the warning; any dialog result other than 1 fails
	                // validation.
	                if (DialogHelper.showConfirmDialog(mPage, "Application Ports", message, 1) != 1) {
        		        return false;
	                }
			}
		} else {
            // An empty or all-space field is rejected, and tcpPorts keeps its previous value.
            MessageDialogs.showMessage(mPage, "TCP port value cannot be blank. Please enter up to ten comma-separated port numbers from 1 to 65535.", JOptionPane.WARNING_MESSAGE);
			mPage.tcpPortsField.requestFocus();
                	return false;
		}
		return true;
    }

    /** Queries the device for its IKEv2 max-SA limit and stores it
        in the IKEv2 parameters when IKEv2 is supported.
    */
    private static void applyDefaultSaLimit() {
      if(!TunnelGroup.isFeatureSupported(MainFrameController.currentDevice(), TunnelGroup.TunnelGroupFeature.IKEV2)) {
        return;
      }
      // With this capability, the CLI range sets the max and possibly the min. Otherwise only a
      // max still at 0 is filled from the CLI, and an existing max is left alone.
      if (MainFrameController.currentDevice().hasCapability(412)) {
        loadSaLimitFromCli();
      } else {
          Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getVpnConfig().getIkev2Params();
          if(ikev2.getMaxSa().getMax()==0) {
            ikev2.getMaxSa().setMax(readDefaultSaLimit());
          }
      }
    }

    /**
     * Returns 0 when the query or the parse fails, which leaves the max at 0 in
     * applyDefaultSaLimit.
     */
    private static int readDefaultSaLimit() {
      int defaultSaLimit = 0;
      try {
        String response = fetchSaLimitOutput();
        defaultSaLimit = parseSaLimit(response);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return defaultSaLimit;
    }

    
    /**
     * Runs the CLI help query inside configuration mode and then exits. Any failure is printed and
     * an empty string is returned, which both parsers treat as no match.
     */
    private static String fetchSaLimitOutput() {
        String commands[] = {
            "configure term",
            "crypto ikev2 limit max-sa  ?",
            "exit"
        };
        String response = "";
        try {
          response = MainFrameController.getMainWindow().getBaseDevice().executeCommands(commands);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return response;
    }

    /**
     * Only ranges starting at 1 match. For example, "<1-25000>" yields 25000, while "<100-5000>"
     * or text with no range yields 0.
     */
    private static int parseSaLimit(String response) {
        String pattern = "<1-(\\d+)>";
        Pattern saLimitPattern = Pattern.compile(pattern);
        Matcher matcher = saLimitPattern.matcher(response);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }
    /**
     * Tries the 1-based range first and then a general range, so "<100-5000>" sets min 100 and max
     * 5000. With neither, the bounds stay unchanged. Exceptions, including an oversized number
     * from parseInt, are printed and ignored.
     */
    private static void loadSaLimitFromCli() {
      try {
         String response = fetchSaLimitOutput();
         Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getVpnConfig().getIkev2Params();
         Pattern saLimitPattern = Pattern.compile("<1-(\\d+)>");
         Matcher matcher = saLimitPattern.matcher(response);
         if (matcher.find()) {
            // Range with only an upper bound
            ikev2.getMaxSa().setMax(Integer.parseInt(matcher.group(1)));
         } else {
            // Range with explicit lower and upper bounds
            matcher = Pattern.compile("<(\\d+)-(\\d+)>").matcher(response);
            if (matcher.find()) {
              ikev2.getMaxSa().setMin(Integer.parseInt(matcher.group(1)));
              ikev2.getMaxSa().setMax(Integer.parseInt(matcher.group(2)));
            }
         }
       } catch (Exception e) {
         e.printStackTrace();
      }
    }

}
