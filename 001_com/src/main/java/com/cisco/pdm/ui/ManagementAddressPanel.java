/*
 * Lays out an info message above a choice between the management address and another address or
 * hostname with a port, all built once by the no-argument constructor.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Abstraction for a management address panel.
 * 
 * This panel displays an info message,
 * and then a choice between the management IP address or
 * another IP address and port number.
 */
public class ManagementAddressPanel extends JPanel {
    
    WrappingLabel infoLabel = new WrappingLabel();
    /**
     * The radios share one group, so picking one clears the other; managementRadio starts
     * selected.
     */
    ButtonGroup ipChoiceGroup = new ButtonGroup();
    JRadioButton managementRadio =
        new JRadioButton("Management IP Address: ", true);
    JRadioButton otherRadio =
        new JRadioButton("Other IP Address or Hostname:", false);
    TypedTextField otherAddressField = new TypedTextField();
    NumberField portField = new NumberField();
    String hostName;
    
    /**
     * Runs the no-argument constructor first so the layout exists, then appends hostName to the
     * management radio label.
     */
    public ManagementAddressPanel(String hostName, String infoText) {
        this();
        this.hostName = hostName;
        managementRadio.setText(managementRadio.getText() + this.hostName);
        infoLabel.setText(infoText);
    }
    
    public ManagementAddressPanel() {
        try {
            buildLayout();
        }
        catch(Exception e) {
            // A layout failure is only printed; the panel is still created.
            e.printStackTrace();
        }
        
    }
    
    void buildLayout() throws Exception {
        otherAddressField.setColumns(15);
        portField.setColumns(5);
        ipChoiceGroup.add(managementRadio);
        ipChoiceGroup.add(otherRadio);
        
        // create form builder...
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref, filler", this, false);
        
        // The info label spans all eight columns of the spec, the management radio spans seven,
        // and the last two rows are filled as label-and-field pairs.
        builder.appendLineWithSpan(infoLabel, 8);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(managementRadio, 7);
        builder.append(otherRadio, otherAddressField);
        builder.append("Port:", portField);
    }
}
