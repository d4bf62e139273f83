/*
 * Form panel of six label and field rows for a rule: IPv4 prefix and subnet mask, IPv6 prefix and
 * prefix length, sharing ratio and start port.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RulePrefixPanel2 extends JPanel {

    JLabel ipv4PrefixLabel = new JLabel("Rule IPv4 Prefix");
    JLabel ipv6PrefixLabel =new JLabel("Rule IPv6 Prefix");
    JLabel ipv4MaskLabel = new JLabel("Rule IPv4 Subnet Mask");
    JLabel ipv6LengthLabel = new JLabel("Rule IPv6 Prefix Length");

    BoundedTextField ipv4PrefixField =new BoundedTextField();
    BoundedTextField ipv6PrefixField =new BoundedTextField();
    BoundedTextField ipv4MaskField =new BoundedTextField();
    /**
     * The NumberField arguments 3 and 5 are passed as given; the IPv4 and IPv6 prefix, sharing
     * ratio and start port fields are widened to 20 columns in buildLayout.
     */
    NumberField ipv6LengthField = new NumberField(3);
    
    JLabel sharingRatioLabel = new JLabel("Sharing Ratio");
    JLabel startPortLabel = new JLabel("Start Port");
    NumberField sharingRatioField =new NumberField(5);
    NumberField startPortField =new NumberField(5);
    
    /**
     * Default constructor
     */
    public RulePrefixPanel2() {
        super();
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rows are appended in the order IPv4 prefix, IPv4 mask, IPv6 prefix, IPv6 length, sharing
     * ratio, start port. An exception thrown here is printed by the constructor and leaves the
     * form partly built.
     */
    void buildLayout() throws Exception{
    	ipv4PrefixField.setColumns(20);
    	ipv6PrefixField.setColumns(20);
    	sharingRatioField.setColumns(20);
    	startPortField.setColumns(20);
    	FormBuilder fb=new FormBuilder("pref, lgap, pref, urgap, pref:grow",this,true);
        fb.appendRow(ipv4PrefixLabel,ipv4PrefixField);
        fb.appendRow(ipv4MaskLabel,ipv4MaskField);
    	fb.appendRow(ipv6PrefixLabel,ipv6PrefixField);
    	fb.appendRow(ipv6LengthLabel,ipv6LengthField);
    	fb.appendRow(sharingRatioLabel,sharingRatioField);
    	fb.appendRow(startPortLabel,startPortField);

    }

}
