/*
 * Shows a description line above one row with an IP address field and a port field. The
 * three-argument constructor first runs the no-argument one to build the layout, then fills the
 * two fields and the description.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;

public class SsmAddressPanel extends JPanel {
    /**
     * Holds the description text passed to the constructor, despite its name.
     */
    WrappingLabel confirmPasswordField = new WrappingLabel();
    TypedTextField ipAddressField = new TypedTextField();
    NumberField portField = new NumberField();

    public SsmAddressPanel(String ip, String port, String description) {
        this();
        ipAddressField.setText(ip);
        portField.setText(port);
        
        confirmPasswordField.setText(description);
    }
    
    public SsmAddressPanel() {
        try {
        	layoutComponents();
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        ipAddressField.setColumns(15);
        portField.setColumns(5);

        // Eight columns hold two label/field pairs; the description spans all eight, then startRow
        // begins the row where the IP address and the port share a line.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", this, false);
        builder.appendSpanning(confirmPasswordField, 8);
        builder.startRow();
        
        builder.append("SSM Management IP Address:",ipAddressField );
        builder.appendLabeledLine("Port:", portField);
    }
}
