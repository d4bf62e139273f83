/*
 * Lays out the VPN load-balancing form. It has the cluster address and UDP port, an IPsec option
 * with its shared secret in a separate panel, the device priority, the public and private
 * interfaces, and an option to send a name instead of an address when redirecting. buildLayout
 * also sets the starting values. The form opens with port 9023, IPsec selected, inside as the
 * private interface and outside as the public interface.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VpnLoadBalancingPanel extends JPanel
{
    /**
     * Filled with "1" to "10" by the static block; class initialisation finishes before any
     * instance exists, so priorityCombo always receives the filled array.
     */
    public static String[] VPN_PRIORITIES = new String[10];
    /**
     * A fixed list shared by both interface combos; the indexes chosen at the end of buildLayout
     * follow this order.
     */
    public final String[] INTERFACE_NAMES = {"inside", "dmz", "outside", "vpn300", "internal"};
    

    WrappingLabel headerLabel = new WrappingLabel();
    
    ButtonGroup secretGroup = new ButtonGroup();
    JComboBox publicInterfaceCombo = new JComboBox(INTERFACE_NAMES);  
    JTextField clusterIpField = new TextField(2, 15);
    TextField clusterPortField = new TextField(1, 5);
    
    JPanel secretPanel = new JPanel();    
    MaskedPasswordField ipsecSecretField = new MaskedPasswordField();

    JComboBox privateInterfaceCombo = new JComboBox(INTERFACE_NAMES);    
    JCheckBox ipsecCheckBox = new JCheckBox("Enable IPsec encryption");    
    JComboBox priorityCombo = new JComboBox(VPN_PRIORITIES);
    
    WrappingLabel fqdnInfoLabel = new WrappingLabel(
        "As a VPN cluster master, this device can send a fully qualified domain name (FQDN) using reverse DNS lookup of a cluster ASA, instead of its outside IP address, when redirecting VPN client connections to that cluster device.");
    JCheckBox fqdnCheckBox = new JCheckBox("Send FQDN to client instead of an IP address when redirecting");                        

    static
    {

        int startIndex = 0;
        // i runs from 1 to 10 while startIndex runs from 0 to 9, so slot 0 holds "1" and slot 9
        // holds "10".
        for (int i = 1; i <= 10; i++)
        {
            VPN_PRIORITIES[startIndex] = String.valueOf(i);
            startIndex++;
        }
    }
        
    public VpnLoadBalancingPanel()
    {
        // A layout failure is printed and swallowed, leaving the panel partly built.
        try
        {
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }        
    }
    
    private void buildLayout() throws Exception
    {
        headerLabel.setText("Configure parameters necessary for this ASA to participate in VPN load balancing as a part of a cluster.");
        
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        builder.appendLineWithSpan(headerLabel, 4);
        builder.appendParagraphGap();
        
        ExtendedFormBuilder innerBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref");
        innerBuilder.append("Cluster IP Address:", clusterIpField);
        innerBuilder.appendLabelledLine("Cluster UDP Port:", clusterPortField);
        builder.appendLineWithSpan(innerBuilder.getPanel(), 4);
        
        // The secret field and its length hint sit in secretPanel, indented under the checkbox,
        // and that panel is added as one span of 4.
        builder.appendLineWithSpan(ipsecCheckBox, 3);
        innerBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref", secretPanel);        
        innerBuilder.indent();
        innerBuilder.append("IPsec Shared Secret:", ipsecSecretField);                
        innerBuilder.appendLabelLine("(4-16 characters)");
                
        builder.appendLineWithSpan(secretPanel, 4);
        builder.appendLabelledLine("Priority of This Device:", priorityCombo);        
        builder.appendLabelledLine("Public Interface of This Device:", publicInterfaceCombo);
        builder.appendLabelledLine("Private Interface of This Device:", privateInterfaceCombo);

        builder.appendParagraphGap();
        builder.appendLineWithSpan(fqdnInfoLabel, 4);
        builder.appendLineWithSpan(fqdnCheckBox, 4);  
                    
        clusterPortField.setText("9023");       
        ipsecCheckBox.setSelected(true);
        ipsecSecretField.setName("secret key");
        // Index 0 selects "inside" for the private side and index 2 selects "outside" for the
        // public side.
        privateInterfaceCombo.setSelectedIndex(0);
        publicInterfaceCombo.setSelectedIndex(2);
        
        clusterPortField.setColumns(5);
        clusterIpField.setColumns(15);
        ipsecSecretField.setColumns(15);                                            
    }
}
