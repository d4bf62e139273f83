/*
 * Form panel that offers either the management address or another IP address or hostname, plus a
 * port field; the two radio buttons share one ButtonGroup, so only one can be selected, and the
 * management choice starts selected.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.shared.swing.components.fields.HostField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ManagementAddressPanel2 extends JPanel {

    WrappedLabel hostNameField = new WrappedLabel();
    ButtonGroup addressGroup = new ButtonGroup();
    JRadioButton managementRadio = new JRadioButton("Management IP Address: ", true);
    JRadioButton otherRadio = new JRadioButton("Other IP Address or Hostname:", false);
    HostField otherAddressField = new HostField();
    NumberField portField = new NumberField();

    String hostName;


    /**
     * Builds the layout through the no-argument constructor first, then appends hostName to the
     * management radio label and shows info in the wrapped label above it.
     */
    public ManagementAddressPanel2(String hostName, String info){
        this();
        this.hostName=hostName;
        managementRadio.setText(managementRadio.getText()+this.hostName);
        hostNameField.setText(info);


    }

    /**
     * Default constructor
     */
    public ManagementAddressPanel2() {
        super();
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception{
        this.otherAddressField.setColumns(15);
        this.portField.setColumns(5);
        addressGroup.add(managementRadio);
        addressGroup.add(otherRadio);
        // Eight columns: the info label spans all of them on its own line and the management radio
        // spans seven, then the other-address and port pairs follow.
        FormBuilder fb=new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler",this,false);
        fb.appendSpanning(hostNameField,8);
        fb.nextLine();
        fb.appendSpanning(managementRadio,7);
        fb.append(otherRadio,otherAddressField);
        fb.append("Port:", portField);

    }

}
