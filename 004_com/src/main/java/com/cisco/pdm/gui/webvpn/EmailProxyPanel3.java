/*
 * Builds a fixed 450x200 AWT form for one interface's e-mail proxy settings: a label naming the
 * interface, three protocol checkboxes, an apply-to-all-interfaces checkbox and explanatory text.
 * Every widget is placed at absolute coordinates and nothing here reacts to input. The checkbox
 * states are set and read directly through the package-visible fields, and the interface name is
 * set through setInterfaceName.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class EmailProxyPanel3 extends Panel {

    Label protocolsLabel = new Label();

    Checkbox applyAllCheckBox = new Checkbox();

    Checkbox pop3sCheckBox = new Checkbox();
    Checkbox smtpsCheckBox = new Checkbox();
    Checkbox imapsCheckBox = new Checkbox();

    Label enableLabel = new Label();
    /**
     * The note gets a 44-pixel-high area, taller than the 28 pixels of the other labels, to hold
     * its longer text.
     */
    symantec.itools.widgets.AlignedLabel noteLabel = new symantec.itools.widgets.AlignedLabel();

    Label interfaceLabel = new Label();

    Label interfaceTitleLabel = new Label();

    public EmailProxyPanel3() {
        try {
            initComponents();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    //Init the dynamic variables
    void initComponents() throws Exception {
        setSize(new Dimension(450, 200));
        setLayout(null);
        protocolsLabel.setBounds(new Rectangle(30, 65, 100, 28));
        protocolsLabel.setText("E-mail Protocols:");

        applyAllCheckBox.setBounds(new Rectangle(30, 162, 160, 25));
        applyAllCheckBox.setLabel("Apply to all interfaces");

        pop3sCheckBox.setLabel("POP3S");
        pop3sCheckBox.setBounds(new Rectangle(140, 65, 75, 28));

        smtpsCheckBox.setLabel("SMTPS");
        smtpsCheckBox.setBounds(new Rectangle(337, 65, 75, 28));

        // Left to right the checkboxes run POP3S at x=140, IMAP4S at 239 and SMTPS at 337, so
        // screen order differs from both field order and add order.
        imapsCheckBox.setLabel("IMAP4S");
        imapsCheckBox.setBounds(new Rectangle(239, 65, 75, 28));

        enableLabel.setText("Enable e-mail proxy functionality for the interface.");
        enableLabel.setBounds(new Rectangle(30, 0, 390, 28));
        noteLabel.setBounds(new Rectangle(30, 118, 390, 44));
        noteLabel.setText("You can use the settings above as an e-mail proxy configuration template for the rest of the interfaces.");

        // Starts empty and sits just right of the "Interface: " title, which spans x=30 to 90;
        // setInterfaceName fills it.
        interfaceLabel.setBounds(new Rectangle(93, 35, 327, 28));
        interfaceLabel.setLocale(Locale.getDefault());
        interfaceTitleLabel.setText("Interface: ");
        interfaceTitleLabel.setBounds(new Rectangle(30, 35, 60, 28));
        this.add(enableLabel, null);

        this.add(noteLabel, null);

        this.add(applyAllCheckBox, null);
        this.add(interfaceLabel, null);
        this.add(interfaceTitleLabel, null);

        this.add(smtpsCheckBox, null);
        this.add(protocolsLabel, null);
        this.add(pop3sCheckBox, null);
        this.add(imapsCheckBox, null);
    }

    /**
     * The label exists from construction on, so this can be called at any time to replace the
     * shown name.
     */
    public void setInterfaceName(String name) {
        interfaceLabel.setText(name);
    }
}
