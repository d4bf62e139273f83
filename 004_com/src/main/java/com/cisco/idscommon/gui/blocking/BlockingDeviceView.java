/*
 * Builds a fixed-position AWT form for one blocking device, with inputs for IP address, NAT
 * address, login profile, device type, two response-capability checkboxes and communication. The
 * widget fields have package access and the choices are left empty here, so other classes in the
 * package can fill and read them. Callers can hide or grey out the response-capability row. Hiding
 * it moves the communication row up into that slot and shrinks the panel.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class BlockingDeviceView extends Panel
{

    Label ipLabel = new Label();

    TextOrLabelPanel ipField = new TextOrLabelPanel();

    Label natLabel = new Label();

    InputField natField = new InputField();

    Label loginProfileLabel = new Label();

    Choice loginProfileChoice = new Choice();

    Label deviceTypeLabel = new Label();

    Choice deviceTypeChoice = new Choice();

    Label responseLabel = new Label();

    Checkbox blockCheckbox = new Checkbox();

    Checkbox rateLimitCheckbox = new Checkbox();

    Label communicationLabel = new Label();

    Choice communicationChoice = new Choice();

    /**
     * Layout exceptions are printed and swallowed, so construction still returns a panel, possibly
     * only partly laid out.
     */
    public BlockingDeviceView()
    {
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // With no layout manager each setBounds call below is final. Rows sit 38 pixels apart, at
        // y = 10, 48, 86, 124, 162 and 200, with labels at x = 10 and inputs at x = 212.
        this.setLayout(null);
        this.setSize(new Dimension(386, 258));
        ipLabel.setText("IP Address:");
        ipLabel.setBounds(new Rectangle(10, 10, 200, 28));
        ipField.setText("");
        ipField.setBounds(new Rectangle(212, 10, 150, 28));
        natLabel.setText("Sensor's NAT Address (optional):");
        natLabel.setBounds(new Rectangle(10, 48, 200, 28));
        natField.setText("");
        natField.setBounds(new Rectangle(212, 48, 150, 28));
        loginProfileLabel.setText("Device Login Profile:");
        loginProfileLabel.setBounds(new Rectangle(10, 86, 200, 28));
        loginProfileChoice.setBounds(new Rectangle(212, 88, 150, 28));
        deviceTypeLabel.setText("Device Type:");
        deviceTypeLabel.setBounds(new Rectangle(10, 124, 175, 28));
        deviceTypeChoice.setBounds(new Rectangle(212, 126, 150, 28));
        responseLabel.setText("Response Capabilities:");
        responseLabel.setBounds(new Rectangle(30, 162, 150, 28));
        blockCheckbox.setLabel("Block");
        blockCheckbox.setBounds(new Rectangle(212, 162, 75, 28));
        rateLimitCheckbox.setLabel("Rate Limit");
        rateLimitCheckbox.setBounds(new Rectangle(287, 162, 75, 28));
        communicationLabel.setText("Communication:");
        communicationLabel.setBounds(new Rectangle(10, 200, 200, 28));
        communicationChoice.setBounds(new Rectangle(212, 202, 150, 28));
        this.add(ipLabel, null);
        this.add(ipField, null);
        this.add(natLabel, null);
        this.add(natField, null);
        this.add(loginProfileLabel, null);
        this.add(loginProfileChoice, null);
        this.add(deviceTypeLabel, null);
        this.add(deviceTypeChoice, null);
        this.add(responseLabel, null);
        this.add(blockCheckbox, null);
        this.add(rateLimitCheckbox, null);
        this.add(communicationLabel, null);
        this.add(communicationChoice, null);
    }

    public void setResponseCapabilitiesVisible(boolean value)
    {
        // The response label's current visibility stands for the row's state, so passing the value
        // it already has changes nothing.
        if (responseLabel.isVisible() != value)
        {
            if (value)
                            {
                                // Showing restores the communication position and the 258-pixel
                                // height set in buildLayout.
                                communicationLabel.setBounds(new Rectangle(10, 200, 200, 28));
                                communicationChoice.setBounds(new Rectangle(212, 202, 150, 28));
                                setSize(new Dimension(386,258));
                            }
            else
                            {
                                // Hiding moves the communication row from y = 200 up to 162, the
                                // freed response slot, and cuts the height by the same 38 pixels,
                                // from 258 to 220.
                                communicationLabel.setBounds(new Rectangle(10, 162, 200, 28));
                                communicationChoice.setBounds(new Rectangle(212, 164, 150, 28));
                                setSize(new Dimension(386,220));
                            }
            responseLabel.setVisible(value);
            blockCheckbox.setVisible(value);
            rateLimitCheckbox.setVisible(value);
        }
    }

    /**
     * Only greys out the response row; unlike the visibility setter it never moves widgets or
     * resizes the panel.
     */
    public void setResponseCapabilitiesEnabled(boolean value)
    {
        responseLabel.setEnabled(value);
        blockCheckbox.setEnabled(value);
        rateLimitCheckbox.setEnabled(value);
    }
}
