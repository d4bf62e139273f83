/*
 * Holds the SNMP agent settings on an absolute-positioned panel: an enable checkbox, read-only and
 * read-write community strings, contact, location, port and a protocol choice. The constructor
 * builds the layout, then fetches a panel description from the screen setup and shows it when it
 * is non-empty. The inputs are package-visible, so code in the same package can read and fill
 * them. attachButton links the text fields to a button, and addItemListeners passes item events
 * from the checkbox and the choice to a listener.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemListener;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SnmpGeneralPanel extends Panel {

    private static final int FIELD_WIDTH = 200;

    /**
     * Holds the labelled fields; the description label and the enable checkbox sit on the panel
     * itself, outside this group.
     */
    private BorderedPanel agentGroup = new BorderedPanel();
    Checkbox enableSnmpCheckbox = new Checkbox("Enable SNMP Gets/Sets");
    InputField readOnlyField = new InputField();
    InputField readWriteField = new InputField();
    InputField contactField = new InputField();
    InputField locationField = new InputField();
    InputField portField = new InputField();
    TruncatingChoice protocolChoice = new TruncatingChoice();
    private Label readOnlyLabel = new Label();
    private Label readWriteLabel = new Label();
    private AlignedLabel contactLabel = new AlignedLabel();
    private AlignedLabel descriptionLabel = new AlignedLabel();
    private Label locationLabel = new Label();
    private Label portLabel = new Label("Sensor Agent Port:");
    private Label protocolLabel = new Label("Sensor Agent Protocol:");

    public SnmpGeneralPanel() {
		super();
		// A layout failure is printed and construction continues, so the description is still
		// looked up.
		try {
			initComponents();
		}
		catch (Exception exception) {
		    exception.printStackTrace();
		}

        // set the panel description
        String desc = IDSHost.getScreenSetup().getPanelDescription(
            0,
            "snmpGeneralConfig");

        // A null or empty description leaves the label blank, and an exception from setText is
        // swallowed with the same result.
        if (desc != null && desc.length() > 0)
		{            
            try {
                this.descriptionLabel.setText(desc);
            }
            catch (Exception exception) {
                // don't set the description
            }
        }
    }

    /**
	 * Intializes the screen layout.
	 */
	void initComponents() throws Exception {

        // With no layout manager, every component keeps exactly the bounds set below.
        this.setLayout(null);
        getInsets();
        // Sets the panel to 579 by 431 pixels.
        this.setSize(new Dimension(579, 431));

        this.agentGroup.setOption(0);
        this.agentGroup.setTitle("SNMP Agent Parameters");
        this.agentGroup.setBounds(new Rectangle(10, 50, 470, 300));
        this.add(agentGroup,null);

        this.descriptionLabel.setBounds(10, 0, 500, 28);
        this.add(descriptionLabel,null);

        this.enableSnmpCheckbox.setBounds(10, 20, 150, 28);
        this.add(enableSnmpCheckbox,null);

        // Labels sit at x 10 and inputs at x 200, in rows roughly 30 pixels apart from y 40 down
        // to about y 190.
        this.readOnlyLabel.setText("Read-Only Community String: ");
        this.readOnlyLabel.setBounds(10, 40, 175, 28);
        this.agentGroup.add(readOnlyLabel,null);
        this.readOnlyField.setBounds(200, 40, 170, 28);
        this.agentGroup.add(readOnlyField,null);

        this.readWriteLabel.setText("Read-Write Community String: ");
        this.readWriteLabel.setBounds(10, 70, 185, 28);
        this.agentGroup.add(readWriteLabel,null);
        this.readWriteField.setBounds(200, 70, 170, 28);
        this.agentGroup.add(readWriteField,null);

        this.contactLabel.setText("Sensor Contact:");
        this.contactLabel.setBounds(10, 105, 165, 28);
        this.agentGroup.add(contactLabel,null);
        this.contactField.setBounds(200, 100, 170, 28);
        this.agentGroup.add(contactField,null);

        this.locationLabel.setText("Sensor Location:");
        this.locationLabel.setBounds(10, 130, 165, 28);
        this.agentGroup.add(locationLabel,null);
        this.locationField.setBounds(200, 130, 170, 28);
        this.agentGroup.add(locationField,null);

        this.portLabel.setBounds(10, 160, 175, 28);
        this.agentGroup.add(portLabel,null);
        // The port field is 50 pixels wide, against 170 for the text fields above it.
        this.portField.setBounds(200, 160, 50, 28);
        this.agentGroup.add(portField,null);

        this.protocolLabel.setBounds(10, 191, 150, 28);
        this.agentGroup.add(protocolLabel,null);
        this.protocolChoice.setBounds(200, 193, 50, 28);
        this.agentGroup.add(protocolChoice,null);
	}

    /**
     * Links the five text fields to the same button; the checkbox and the protocol choice are not
     * linked here.
     */
    public void attachButton(Button button)
    {
        this.readOnlyField.setLinkedButton(button);
        this.readWriteField.setLinkedButton(button);
        this.contactField.setLinkedButton(button);
        this.locationField.setLinkedButton(button);
        this.portField.setLinkedButton(button);
    }

    /**
     * Adds ItemListeners to the components on this panel.
     */
    public void addItemListeners(ItemListener listener)
    {
        this.enableSnmpCheckbox.addItemListener(listener);
        this.protocolChoice.addItemListener(listener);
    }

}
