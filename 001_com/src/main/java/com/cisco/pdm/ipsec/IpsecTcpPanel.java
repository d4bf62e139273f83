/*
 * Edits global IKEv1 and IKEv2 options on one form: aggressive mode, peer alerts, NAT traversal
 * keepalive, IPsec over TCP ports, identity and key ID, SA limits and the cookie challenge. onOpen
 * copies IkeV1GlobalParams and Ikev2GlobalParams from the current device into the form, isValid
 * checks the fields, and onUpdate writes them back. The IKEv2 parts of isValid and onUpdate are
 * skipped on devices without the IKEv2 feature. onUpdate stores tcpPorts, which only validatePorts
 * fills, so validation has to run before an update. Any change on a registered control enables the
 * Apply button.
 */
package com.cisco.pdm.ipsec;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.crypto.IkeV1GlobalParams;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpsecTcpPanel extends PanelController implements ActionListener, ItemListener {
 
    private IpsecOptionsPanel2 form;
   
    /**
     * Space-separated port list rebuilt by validatePorts, with a trailing space. For example,
     * "10000, 10001" becomes "10000 10001 ".
     */
    private String tcpPorts = "";     
    private static final String KEY_ID_LABEL = "Key ID";
    /**
     * Pairs combo labels with identity keywords. onOpen maps the stored keyword to a label with
     * reverseLookup, and onUpdate maps the selected label back with lookup.
     */
    private static final StringTranslationTable AUTH_OPTIONS = new StringTranslationTable(new String[][]{
        {"Address", "address"},
        {"Hostname", "hostname"},
        {KEY_ID_LABEL, "key-id"},
        {"Automatic", "auto"}
    });
    
    public IpsecTcpPanel(TabPage tabPage, ManagerApplet asaContext) {
        super(tabPage, asaContext);
        
        form = new IpsecOptionsPanel2();
        
        registerListeners();
        AUTH_OPTIONS.populateComboBox(form.identityCombo);
        
        // Runs before any validation, so the IKEv2 max-sa upper bound is known when isValid checks
        // maxSaField.
        initIkev2Limit();
    }

    @Override
    public Container createContent() {
        return form;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Any action event only enables Apply; values are read later in onUpdate.
        getApplyButton().setEnabled(true);
    }
  
    @Override
    public void onOpen() {
        // load current configuration values into the panel
        IkeV1GlobalParams global = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
        Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getCommandRegistry().getIkev2GlobalParams();
        
        form.aggressiveModeBox.setSelected(global.isDisableInboundAm());
        form.alertPeersBox.setSelected(global.isAlertPeers());
        form.natTraversalBox.setSelected(global.isNatTraversal());
        form.tcpBox.setSelected(global.isIpsecOverTcp());
        form.tcpPortsField.setEnabled(global.isIpsecOverTcp());
        form.waitSessionsBox.setSelected(global.isWaitBeforeReboot());

        if (global.isNatTraversal()) {
            form.natKeepaliveField.setText(String.valueOf(global.getNatKeepAlive()));
        }
        
        if (global.isIpsecOverTcp()) {
            // The model keeps ports space-separated, but the field shows them comma-separated
            // because validatePorts splits on commas: "10000 10001" is shown as "10000,10001".
            form.tcpPortsField.setText(global.getTcpPortsText().replace(' ', ','));
        }
        
        form.identityCombo.setSelectedItem(AUTH_OPTIONS.reverseLookup(global.getIdentity()));
        // The key ID is loaded only when the form has enabled the key field.
        if (form.keyIdField.isEnabled()) {
            form.keyIdField.setText(global.getKeyIdString());
            form.keyIdField.setRevealMode(global.getKeyIdOption());
        }

        // The default values shown in PDM for NAT-T and TCP override parameters
        // are used if the corresponding values are missing from the running-cfg.
        if (form.natKeepaliveField.getText().trim().length() == 0 && ! form.natKeepaliveField.isEnabled()) {
            // Fills in a default only when the field is both empty and disabled.
            form.natKeepaliveField.setText("20");
        }
        
        if (form.tcpPortsField.getText().trim().length() == 0 && ! form.tcpPortsField.isEnabled()) {
            form.tcpPortsField.setText("10000");
        }
        
        form.ikev1SaLimitField.setText("" + global.getMaxSAsInNegotiation().getValue());
        
        form.negotiationSaField.setText("" + ikev2.getMaxSasInNegotiation().getValue());
        form.notifyInvalidSelectorBox.setSelected(ikev2.getNotifyInvalidSelector().getValue().booleanValue());
        
        int maxSa = ikev2.getMaxSa().getValue().intValue();
        // A stored max-sa of 0 means unlimited, and the max-sa field is then left untouched.
        form.unlimitedBox.setSelected(maxSa == 0);
        if (maxSa != 0) {
            form.maxSaField.setText("" + ikev2.getMaxSa().getValue());
        }
        
        int cookieChallenge = ikev2.getCookieChallenge().getValue().intValue();
        // Combo indexes mirror the encoding in onUpdate: 0 selects index 0, -1 selects index 1,
        // and any other number selects index 2 and is shown as the threshold.
        switch (cookieChallenge) {
        case 0:
            form.cookieChallengeCombo.setSelectedIndex(0);
            break;
            
        case -1:
            form.cookieChallengeCombo.setSelectedIndex(1);
            break;
            
        default:
            form.cookieChallengeCombo.setSelectedIndex(2);
            form.cookieThresholdField.setText("" + cookieChallenge);
            break;
        }
    }
    
    @Override
    public boolean isValid() {
        // Ports are checked only while the field is enabled. The check also rebuilds tcpPorts,
        // which onUpdate saves.
        if (form.tcpPortsField.isEnabled()) {
            if (!validatePorts()) {
                return false;
            }
        }      
        if (form.natTraversalBox.isSelected()) {
            // Keepalive must lie between 10 and 3600 inclusive whenever NAT traversal is ticked.
            if (!MessageDialogs.validateIntRange(this, form.natKeepaliveField, 10, 3600)) {
                return false;
            }
        }
        if (KEY_ID_LABEL.equals(form.identityCombo.getSelectedItem())) {
            // The key field is validated only in mode 0.
            if (form.keyIdField.getMode() == 0) {
            if (!MessageDialogs.validateSecretField(this, form.keyIdField, 230)) {
                    return false;
                }
            }
        }
        
        IkeV1GlobalParams global = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
        // Bounds come from the model rather than constants.
        if (!MessageDialogs.validateRange(form, form.ikev1SaLimitField,
                global.getMaxSAsInNegotiation().getMinValue(), global.getMaxSAsInNegotiation().getMaxValue())) {
            return false;
        }
        
        // Devices without IKEv2 pass here once the IKEv1 checks have passed.
        if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
            return true;
        }
        
        Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getCommandRegistry().getIkev2GlobalParams();        
        if (!MessageDialogs.validateRange(form, form.negotiationSaField,
                ikev2.getMaxSasInNegotiation().getMinValue(), ikev2.getMaxSasInNegotiation().getMaxValue())) {
            return false;
        }
        
        if (form.maxSaField.isEnabled()
                && !MessageDialogs.validateRange(form, form.maxSaField,
                ikev2.getMaxSa().getMinValue(), ikev2.getMaxSa().getMaxValue() != 0 ? ikev2.getMaxSa().getMaxValue() : Integer.MAX_VALUE)) {
            return false;
        }
        
        // The threshold is checked only when the field is enabled.
        if (form.cookieThresholdField.isEnabled()
                && !MessageDialogs.validateRange(form, form.cookieThresholdField,
                    ikev2.getCookieChallenge().getMinValue(), ikev2.getCookieChallenge().getMaxValue())) {
            return false;
        }
        
        return true; 
    }
  
    @Override
    public void onUpdate() {
        // put associated values from panel into model here
        IkeV1GlobalParams global = MainFrameController.currentDevice().getFeatureConfig().getIkeV1GlobalParams();
        Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getCommandRegistry().getIkev2GlobalParams();
        
        global.setAlertPeers(form.alertPeersBox.isSelected());
        global.setDisableInboundAm(form.aggressiveModeBox.isSelected());
        global.setWaitBeforeReboot(form.waitSessionsBox.isSelected());
        
        if (form.natTraversalBox.isSelected()) {
            global.setNatTraversal(true);
            // Relies on isValid having accepted the text; non-numeric text would throw
            // NumberFormatException here.
            global.setNatKeepAlive(Integer.parseInt(form.natKeepaliveField.getText()));
        } else {
            global.setNatTraversal(false);
            // Turning NAT traversal off also resets the keepalive to 0.
            global.setNatKeepAlive(0);
        }
        
        if (form.tcpBox.isSelected()) {
            global.setIpsecOverTcp(true);
            // Saves the list built by the most recent validatePorts call, not the raw field text.
            global.setTcpPortsText(tcpPorts);
        } else {
            global.setIpsecOverTcp(false);
            global.setTcpPortsText("");
        }
        
        global.setIdentity(AUTH_OPTIONS.lookup((String)form.identityCombo.getSelectedItem()));
        if (KEY_ID_LABEL.equals(form.identityCombo.getSelectedItem())) {
            // The key ID is written only for the Key ID identity; for other identities the stored
            // key is left as it was.
            global.setKeyIdString(new String(form.keyIdField.getPassword()));
            global.setKeyIdOption(form.keyIdField.getRevealMode());
        }
        global.getMaxSAsInNegotiation().setValue(Integer.parseInt(form.ikev1SaLimitField.getText().trim()));
        
        // IKEv1 values are saved even when the device lacks IKEv2.
        if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
            return;
        }
        
        // A disabled max-sa field is stored as 0, which onOpen later reads back as the Unlimited
        // box.
        int maxSa = form.maxSaField.isEnabled()
            ? Integer.parseInt(form.maxSaField.getText().trim()) : 0;
        ikev2.getMaxSa().setValue(maxSa);
        ikev2.getMaxSasInNegotiation().setValue(Integer.parseInt(form.negotiationSaField.getText().trim()));
        ikev2.getNotifyInvalidSelector().setValue(form.notifyInvalidSelectorBox.isSelected());
            
        // 0 = never, -1 = always, otherwise the threshold value
        int cookieChallenge;
        switch (form.cookieChallengeCombo.getSelectedIndex()) {
        case 0:
            cookieChallenge = 0;
            break;
            
        case 1:
            cookieChallenge = -1;
            break;
            
        default:
            // Index 2 takes the threshold text, which isValid checked only while its field was
            // enabled.
            cookieChallenge = Integer.parseInt(form.cookieThresholdField.getText().trim());
            break;
        }
            
        ikev2.getCookieChallenge().setValue(cookieChallenge);
    }
  
    public void registerListeners() {
        form.natTraversalBox.addItemListener(this);
        form.natKeepaliveField.addActionListener(this);
        form.identityCombo.addItemListener(this);
        form.aggressiveModeBox.addItemListener(this);
        form.alertPeersBox.addItemListener(this);
        form.tcpBox.addItemListener(this);
        form.keyIdField.bindButton(getApplyButton());
        // Text fields enable Apply on change instead of reporting to this listener.
        form.tcpPortsField.enableOnChange(getApplyButton());
        form.natKeepaliveField.enableOnChange(getApplyButton());
        form.waitSessionsBox.addItemListener(this);
        form.ikev1SaLimitField.enableOnChange(getApplyButton());
        form.cookieChallengeCombo.addItemListener(this);
        form.unlimitedBox.addItemListener(this);
        form.cookieThresholdField.enableOnChange(getApplyButton());
        form.maxSaField.enableOnChange(getApplyButton());
        form.negotiationSaField.enableOnChange(getApplyButton());
        form.notifyInvalidSelectorBox.addItemListener(this);
    }
  
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any checkbox or combo change only enables Apply.
        getApplyButton().setEnabled(true);
    }
  
    /**
     * Checks the comma-separated port field and rebuilds tcpPorts along the way. The field must
     * not be blank and may hold at most 10 entries, each made of 1 to 5 digits and between 1 and
     * 65535, with no numeric duplicates. Each failure shows a message, focuses the field and
     * returns false. Well-known ports pass only if the user confirms.
     */
    public boolean validatePorts() {
        if (form.tcpPortsField.getText().trim().length() > 0) {
            // Cleared first so values from an earlier run are not kept. A later failure leaves the
            // list only partly rebuilt.
            tcpPorts = "";
            String[] valueString = form.tcpPortsField.getText().trim().split(",");
            // Must stay sorted ascending for Arrays.binarySearch below.
            final int[] KNOWN_PORTS = {20, 21, 22, 23, 25, 80, 443};
            String wellKnownPorts = "";
            
            // String.split drops trailing empty strings, so "1,2," counts as two entries, while
            // "1,,2" gives an empty middle entry that the format check rejects.
            if (valueString.length > 10) {
                StandardDialog2.showMessage(form,
                    "TCP port values cannot be more than 10", 2);
                form.tcpPortsField.requestFocus();
                return false;
            }
          
            for (int i = 0; i < valueString.length; i++) {
                Pattern p = Pattern.compile("[^0-9]");
                
                valueString[i] = valueString[i].trim();
                // Rejects any non-digit character. Limiting length to 5 before parseInt prevents
                // overflow, and "0080" passes and parses to 80.
                if ((p.matcher(valueString[i].trim()).find())
                || (valueString[i].length() > 5)
                || (valueString[i].length() == 0)) {
                    StandardDialog2.showMessage(form,
                        "TCP port value format is invalid.  Please enter up to ten " 
                        + "comma-separated port numbers from 1 to 65535.", 2);
                    form.tcpPortsField.selectAll();
                    form.tcpPortsField.requestFocus();
                    return false;
                }
            
                int portValue = Integer.parseInt(valueString[i]);
                // Catches values that have the right format but fall out of range, such as 0 or
                // 65536 to 99999.
                if ((portValue > 65535) || (portValue <= 0)) {
                      StandardDialog2.showMessage(form,
                        "TCP port value must be between 1 and 65535.", 2);
                    form.tcpPortsField.selectAll();
                    form.tcpPortsField.requestFocus();
                    return false;
                }
                
                tcpPorts += valueString[i] + " ";
            }
            
            for (int j = 0; j < valueString.length; j++) {
                for (int i = j + 1; i < valueString.length; i++) {
                    if (i == j) {
                        continue;
                    }
                    // Comparison is numeric, so "80" and "080" count as duplicates.
                    if (Integer.parseInt(valueString[i]) == Integer.parseInt(valueString[j])) {
                        StandardDialog2.showMessage(form,
                            "TCP ports cannot contain duplicate values", 2);
                        form.tcpPortsField.selectAll();
                        form.tcpPortsField.requestFocus();
                        return false;
                    }
                }
                
                final int port = Integer.parseInt(valueString[j]);
                // A well-known port such as 443 adds "443 (<name>), " to the warning, with the
                // name from PortMatch.formatPort.
                if (Arrays.binarySearch(KNOWN_PORTS, port) >= 0) {
                    wellKnownPorts += valueString[j] 
                        + " (" + PortMatch.formatPort(6, port) + "), ";
                }
            } 
            
            if (wellKnownPorts.length() > 0) {
                final String warningString = new StringBuilder()
                    .append("Configured port(s) ")
                    .append(wellKnownPorts)
                    .append(" are well known ")
                    .append("TCP ports. Applications utilizing these ports will ")
                    .append("not function, because VPN IPsec-over-TCP remote access ")
                    .append("tunnels take precedence over these applications.\n")
                    .toString();
                int choice = FrameDialog.showConfirm(form,
                    "Application Ports",
                    warningString, 1);
                // Only choice 1 accepts the ports; any other answer fails validation.
                if (choice != 1) {
                    return false;
                }
            }
            
            return true;
        } else {
            // A blank field always fails validation.
            StandardDialog2.showMessage(form,
                "TCP port value cannot be blank. Please enter up to ten comma-separated port numbers from 1 to 65535.", 2);
            form.tcpPortsField.requestFocus();
            return false;
        }
    }
    
    /**
     * If no IKEv2 max-sa limit is known yet, read it from the device.
     */
    private static void initIkev2Limit() {
        if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
            return;
        }
    
        final Ikev2GlobalParams ikev2 = MainFrameController.currentDevice().getCommandRegistry().getIkev2GlobalParams();
        // A max value of 0 means the bound has not been read yet. If the query fails it stays 0,
        // so a later construction tries again.
        if (ikev2.getMaxSa().getMaxValue() == 0) {
            int max = readMaxSa();
            ikev2.getMaxSa().setMaxValue(max);
        }
    }
        
    private static int readMaxSa() {
        // Enters configuration mode, asks the device for help on the max-sa argument, then leaves
        // configuration mode; the help text holds the range.
        final String [] commands = {"configure term", "crypto ikev2 limit max-sa  ?", "exit"};
        
        int max = 0;
        try {
            final String response = MainFrameController.getInstance2().getConnectionSettings().runCommands(commands);
            // Any failure is printed and leaves max at 0.
            max = parseMaxSa(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return max;
    }
    
    private static int parseMaxSa(final String response) {
        // Takes the first range in the help text; "<1-5000>" gives 5000, and no match gives 0.
        final Pattern p = Pattern.compile("<1-(\\d+)>");
        final Matcher m = p.matcher(response);
        if (m.find()) {
            return Integer.parseInt(m.group(1));
        }
        
        return 0;
    }
}
