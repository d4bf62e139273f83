/*
 * Builds the fixed-position AWT form used to enter host configuration: a hidden header strip, an
 * intro text and three titled group boxes holding labelled input fields for host and domain names,
 * the incoming e-mail domain, and the administrator e-mail, server IP address and port. The input
 * fields are package-private so code in the same package can read and fill them. setHeaderVisible
 * and shiftDownForHeader together turn on the header and push the rest of the form below it.
 */
package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Component;
import java.awt.Label;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * The panel to input host configuration info.
 * 
 */
public class HostConfigPanel extends java.awt.Panel {

    /**
     * Sits at the top, 24 pixels high across the panel width, and starts hidden; its height sets
     * how far shiftDownForHeader moves everything else.
     */
    private Label headerLabel = new Label();
    private AlignedLabel introText = new AlignedLabel();

    /**
     * Package-private so HostConfigPage can read and set their text; they get no text checks of
     * their own.
     */
    InputField domainField = new InputField();
    InputField hostField = new InputField();
    private Label domainLabel = new Label();

    private Label hostLabel = new Label();

    private Label incomingLabel = new Label();
    InputField incomingField = new InputField();
    private Label adminLabel = new Label();
    InputField adminField = new InputField();

    InputField ipField = new InputField();
    InputField portField = new InputField();

    private Label portLabel = new Label();
    private Label ipLabel = new Label();
    /**
     * Each group box uses a null layout, so the bounds given to its children are offsets inside
     * the box, not inside this panel.
     */
    private TitledGroupBox hostGroup = new TitledGroupBox("Host and Domain Names");
    private TitledGroupBox incomingGroup = new TitledGroupBox("Incoming E-mail Domain Name");
    private TitledGroupBox notifyGroup = new TitledGroupBox("Notification Settings");
    /**
     * Constructor
     * 
     */
    public HostConfigPanel() {
        // Any exception while building is printed and not rethrown, so a failure part-way still
        // returns a panel, with the controls after the failing step left unset.
        try {
            // Build UI controls
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Build the UI controls.
     * 
     * @throws Exception
     *             if errors.
     */
    private void initComponents() throws Exception {

        // With no layout manager, every component keeps the exact bounds set below.
        this.setLayout(null);
        this.getInsets();

        this.setSize(528, 432);
        //		 Header section
        
        headerLabel.setText("  " + "Host Configuration");
        this.add(headerLabel);
        headerLabel.setBackground(new java.awt.Color(64, 128, 128));
        headerLabel.setForeground(java.awt.Color.white);
        headerLabel.setFont(UiConstants.labelFont);
        headerLabel.setBounds(2, 0, 526, 24);
        headerLabel.setForeground(java.awt.Color.white);
        headerLabel.setVisible(false);


        try {
            introText
                    .setText("Enter Host name, Domain name, E-mail server domain name and Notification settings");
        } catch (PropertyVetoException ex) {
        }

        introText.setBounds(new Rectangle(8, 7, 456, 50));
       
        // The intro text is passed through FeatureFlags.formatMessage; if setText is vetoed, the
        // earlier text stays.
        try {
            introText.setText(com.cisco.pdm.gui.FeatureFlags.formatMessage(introText.getText()));
        } catch (PropertyVetoException ex) {
        }
        this.hostLabel.setText("HostName:");
        // Labels sit at x 11 and fields at x 170 inside each group, with rows 35 pixels apart
        // starting at y 20.
        this.hostLabel.setBounds(new Rectangle(11, 20, 72, 25));
        this.hostField.setBounds(new Rectangle(170, 20, 150, 25));
        this.domainLabel.setText("Domain Name:");
        this.domainLabel.setBounds(new Rectangle(11, 55, 91, 25));
        this.domainField.setBounds(new Rectangle(170, 55, 150, 25));
        hostGroup.add(this.hostLabel);
        hostGroup.add(this.domainLabel);
        hostGroup.add(this.domainField);
        hostGroup.add(this.hostField);
        
        this.add(this.incomingGroup);
        // Host group sits at y 55, under the intro text that spans y 7 to 57; the incoming group
        // follows at y 160 and the notification group at y 235.
        hostGroup.setLayout(null);
        hostGroup.setBounds(new Rectangle(8, 55, 450, 90));
       
        this.incomingLabel.setText("Incoming Email Domain:");
        this.incomingLabel.setBounds(new Rectangle(11, 20, 145, 25));
        this.incomingField.setText("");
        this.incomingField.setBounds(new Rectangle(170, 20, 150, 25));
        incomingGroup.add(this.incomingField);
        incomingGroup.add(this.incomingLabel);
        this.add(this.notifyGroup);
        incomingGroup.setLayout(null);
        incomingGroup.setBounds(new Rectangle(8, 160, 450, 55));
       
        this.adminLabel.setText("Administrator E-mail:");
        this.adminLabel.setBounds(new Rectangle(11, 20, 130, 22));
        this.adminField.setText("");
        this.adminField.setBounds(new Rectangle(170, 20, 150, 25));

        this.ipLabel.setText("E-mail Server IP Address:");
        this.ipLabel.setBounds(new Rectangle(11, 55, 145, 15));
        this.ipField.setBounds(new Rectangle(170, 55, 150, 25));
        this.portLabel.setText("Port:");
        this.portLabel.setBounds(new Rectangle(11, 85, 55, 17));
        this.portField.setText("");
        this.portField.setBounds(new Rectangle(170, 85, 46, 25));
        notifyGroup.add(this.adminLabel);
        notifyGroup.add(this.ipLabel);
       
        notifyGroup.add(this.ipField);
        notifyGroup.add(this.adminField);
        notifyGroup.add(this.portLabel);
        notifyGroup.add(this.portField);

        this.add(this.introText);
        this.add(hostGroup);
       
        notifyGroup.setLayout(null);
        notifyGroup.setBounds(new Rectangle(8, 235, 450, 125));
    }
    /**
     * Set visibility of header
     * @param visible
     */
    public void setHeaderVisible(boolean visible) {
        // Only toggles the header; the other controls do not move unless shiftDownForHeader is
        // also called.
        headerLabel.setVisible(visible);        
    }
    /**
     * Adjust down to make room for header if shown
     */
    public void shiftDownForHeader() {
        // Moves each top-level component except the header down by the header height plus 10, so
        // with the 24-pixel header the host group goes from y 55 to 89; each call shifts them
        // again.
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] == headerLabel) {
                continue;
            }
            comps[i].setLocation(comps[i].getX(), comps[i].getY()
                    + headerLabel.getHeight() + 10);
        }
    }
}
