/*
 * Swing panel laying out the advanced IPsec controls of a group policy. Most settings get an
 * Inherit checkbox plus an Enable and Disable radio, the UDP port gets a text field, and backup
 * servers get a combo box and a text area. The widgets are package-private fields so other code
 * can bind them. The panel creates no ButtonGroup, so the radio pairs are not made mutually
 * exclusive here. The re-authentication row changes shape depending on whether the current device
 * supports the ReXauth attribute.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.IpsecAttributes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel with the advanced IPsec settings of a group policy.
 */
class IpsecAdvancedPanel extends JPanel
{
    // Re-authentication setting
    JCheckBox reauthInherit    = new JCheckBox("Inherit");
    /**
     * Enable and Disable for re-authentication; their position in the form depends on device
     * support.
     */
    JRadioButton reauthEnable  = new JRadioButton("Enable");
    JRadioButton reauthDisable = new JRadioButton("Disable");
    /**
     * This checkbox is placed in the form only when the device supports ReXauth; otherwise it is
     * created but never added.
     */
    JCheckBox credentialsEntryCheck = new JCheckBox("Allow entry of authentication credentials until SA expires");
    
    // IP Compression setting
    JCheckBox ipCompressionInherit    = new JCheckBox("Inherit");
    JRadioButton ipCompressionEnable  = new JRadioButton("Enable");
    JRadioButton ipCompressionDisable = new JRadioButton("Disable");
    
    // Perfect Forward Secrecy
    JCheckBox pfsInherit    = new JCheckBox("Inherit");
    JRadioButton pfsEnable  = new JRadioButton("Enable");
    JRadioButton pfsDisable = new JRadioButton("Disable");
    
    // Store Password on Client System
    JCheckBox storePasswordInherit    = new JCheckBox("Inherit");
    JRadioButton storePasswordEnable  = new JRadioButton("Enable");
    JRadioButton storePasswordDisable = new JRadioButton("Disable");

        // IPsec Over UDP
        JCheckBox    ipsecOverUdpInherit    = new JCheckBox("Inherit");
        JRadioButton ipsecOverUdpEnable  = new JRadioButton("Enable");
        JRadioButton ipsecOverUdpDisable = new JRadioButton("Disable");
    
        // IPsec Over UDP Port
        JCheckBox ipsecUdpPortInherit    = new JCheckBox("Inherit");
        JTextField ipsecUdpPortField  = new JTextField(10);
    
        // IPsec Backup Servers
        JCheckBox backupServersInherit = new JCheckBox("Inherit");
        JLabel serverConfigLabel = new JLabel("                Server Configuration:");     
        JLabel serverAddressesLabel = new JLabel("                Server Addresses:");
        JComboBox backupServerCombo  = new JComboBox();
        /**
         * A constrained area for the backup server list, shown inside a scroll pane.
         */
        JTextArea backupServerArea = new ConstrainedTextArea(2, 5, 10);

    /**
     * Layout errors are printed and swallowed, so construction always returns even if the form is
     * incomplete.
     */
    IpsecAdvancedPanel(){
        try{        
            buildLayout();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Seven columns: the label and three component columns, each pair separated by a related
        // gap, with the last column growing.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref:grow",this,true);
        
        // credential entry on re-auth is only offered where the device supports it
        if (IpsecAttributes.ReXauth.isVersionSupported(MainFrameController.currentDevice())) {
            // When supported, the credentials checkbox takes the third slot and Disable moves to
            // an indented line of its own, followed by a paragraph gap.
            formBuilder.appendLabelledLineTriple("Re-authentication on IKE Re-key:",reauthInherit, reauthEnable, credentialsEntryCheck);
            formBuilder.indent(4);
            formBuilder.appendLine(reauthDisable);
            formBuilder.unindent(4);
            formBuilder.appendParagraphGap();
        } else {
            // When unsupported, the row is the plain Inherit, Enable, Disable triple, like the
            // rows below it.
            formBuilder.appendLabelledLineTriple("Re-authentication on IKE Re-key:",reauthInherit, reauthEnable, reauthDisable);
        }
        
        formBuilder.appendLabelledLineTriple("IP Compression:",ipCompressionInherit,        ipCompressionEnable, ipCompressionDisable);
        formBuilder.appendLabelledLineTriple("Perfect Forward Secrecy:",pfsInherit, pfsEnable, pfsDisable);
        
        formBuilder.appendLabelledLineTriple("Store Password on Client System:",storePasswordInherit, storePasswordEnable, storePasswordDisable);
                
        formBuilder.appendLabelledLineTriple("IPsec Over UDP:",ipsecOverUdpInherit, ipsecOverUdpEnable, ipsecOverUdpDisable);
        // The port field spans 3 columns so it reaches the growing last column.
        formBuilder.appendLabelledLinePairWithSpan("IPsec Over UDP Port:", ipsecUdpPortInherit, ipsecUdpPortField, 3);
        
        formBuilder.appendLabelledLine("IPsec Backup Servers:", backupServersInherit);
        
        // The leading spaces in the label text indent it under the backup servers row; an empty
        // JLabel fills the next slot, and the combo spans the remaining three columns.
        formBuilder.append(serverConfigLabel);
        formBuilder.append(new JLabel());
        formBuilder.append(backupServerCombo, 3);

        
        formBuilder.append(serverAddressesLabel);
        formBuilder.append(new JLabel());
        // The text area is wrapped in a scroll pane and placed the same way as the combo on the
        // line above.
        formBuilder.append(new JScrollPane(backupServerArea), 3);
        
        // set field names
        
        ipsecUdpPortField.setName("IPsec Over UDP Port");
        // Only the port field and the backup server area get component names, and the tooltip
        // lists the separators accepted for server entries.
        backupServerArea.setName("Backup Server Addresses");
        backupServerArea.setToolTipText("Space, comma, or semi-colon delimited entries.");        
    }
}
