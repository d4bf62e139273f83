/*
 * Lays out, with absolute pixel bounds, an AWT form for RIP settings: an interface choice, action
 * options, version options, and a titled authentication group. Three CheckboxGroups make each set
 * exclusive, so at most one action, one version and one authentication type are checked at a time.
 * The fields are package-private, and nothing here fills the interface choice or attaches
 * listeners.
 */
package com.cisco.pdm.gui;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

public class RipConfigPanel
    extends Panel
{
    Label interfaceLabel = new Label();
    Choice interfaceChoice = new Choice();
    Label actionLabel = new Label();
    Checkbox broadcastCheckbox = new Checkbox();
    /**
     * Holds the three action checkboxes; AWT draws grouped checkboxes as radio buttons.
     */
    CheckboxGroup routeGroup = new CheckboxGroup();
    Checkbox passiveRipCheckbox = new Checkbox();
    Checkbox broadcastAndPassiveCheckbox = new Checkbox();
    Label versionLabel = new Label();
    Checkbox rip1Checkbox = new Checkbox();
    /**
     * Makes RIP Version 1 and RIP Version 2 exclusive.
     */
    CheckboxGroup versionGroup = new CheckboxGroup();
    Checkbox rip2Checkbox = new Checkbox();
    symantec.itools.widgets.BorderedPanel authPanel = new symantec.itools.widgets.BorderedPanel();
    Checkbox enableAuthCheckbox = new Checkbox();
    Checkbox clearTextCheckbox = new Checkbox();
    /**
     * Inner panel for the authentication type, key and key ID, nested in authPanel below the
     * Enable Authentication checkbox.
     */
    Panel authDetailsPanel = new Panel();
    CheckboxGroup authGroup = new CheckboxGroup();
    Checkbox md5Checkbox = new Checkbox();
    Label keyLabel = new Label();
    com.cisco.pdm.gui.m.widget.PairWidget keyField = new com.cisco.pdm.gui.m.widget.PairWidget();
    Label keyIdLabel = new Label();
    com.cisco.pdm.gui.m.widget.SizedWidget keyIdField = new com.cisco.pdm.gui.m.widget.SizedWidget(
        3, 3);

    public RipConfigPanel() {
        try {
            initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if initComponents threw, since keyField is created at its declaration.
        keyField.setFieldType(2, 16);
    }

    void initComponents() throws Exception
    {

        //set the layout and set the size of the container
        setLayout(null);
        // With a null layout every child needs explicit bounds; the 390-pixel height fits
        // authPanel's bottom edge at 191 + 190 = 381.
        setSize(373, 390);

        interfaceLabel.setText("Interface:");
        add(interfaceLabel);
        interfaceLabel.setBounds(12, 14, 76, 28);

        add(interfaceChoice);
        interfaceChoice.setBounds(88, 14, 120, 28);

        actionLabel.setText("Action:");
        add(actionLabel);
        actionLabel.setBounds(12, 55, 60, 28);

        broadcastCheckbox.setCheckboxGroup(routeGroup);
        broadcastCheckbox.setLabel("Broadcast/multicast default route");
        add(broadcastCheckbox);
        broadcastCheckbox.setBounds(88, 55, 235, 28);

        passiveRipCheckbox.setCheckboxGroup(routeGroup);
        passiveRipCheckbox.setLabel("Passive RIP");
        add(passiveRipCheckbox);
        passiveRipCheckbox.setBounds(88, 79, 100, 28);

        broadcastAndPassiveCheckbox.setCheckboxGroup(routeGroup);
        broadcastAndPassiveCheckbox.setLabel(
            "BCast Default route & Passive RIP");
        add(broadcastAndPassiveCheckbox);
        broadcastAndPassiveCheckbox.setBounds(88, 103, 250, 28);

        versionLabel.setText("Version:");
        add(versionLabel);
        versionLabel.setBounds(12, 135, 60, 28);

        rip1Checkbox.setCheckboxGroup(versionGroup);
        rip1Checkbox.setLabel("RIP Version 1");
        add(rip1Checkbox);
        rip1Checkbox.setBounds(88, 135, 115, 28);

        rip2Checkbox.setCheckboxGroup(versionGroup);
        rip2Checkbox.setLabel("RIP Version 2");
        add(rip2Checkbox);
        rip2Checkbox.setBounds(88, 159, 115, 28);

        authPanel.setTitle("Version 2 Authentication");
        authPanel.setOption(0);
        authPanel.setLayout(null);
        add(authPanel);
        // Starts at x 100, under the version options; its children use coordinates relative to it.
        authPanel.setBounds(100, 191, 264, 190);

        enableAuthCheckbox.setLabel("Enable Authentication");
        authPanel.add(enableAuthCheckbox);
        enableAuthCheckbox.setBounds(14, 0, 200, 28);

        authDetailsPanel.setLayout(null);
        authPanel.add(authDetailsPanel);
        // At y 28 it sits just below enableAuthCheckbox, which is 28 pixels tall at y 0, so
        // md5Checkbox at y 4 ends up 32 pixels below authPanel's top.
        authDetailsPanel.setBounds(0, 28, 255, 125);

        md5Checkbox.setCheckboxGroup(authGroup);
        md5Checkbox.setLabel("MD5");
        authDetailsPanel.add(md5Checkbox);
        md5Checkbox.setBounds(36, 4, 64, 28);

        clearTextCheckbox.setCheckboxGroup(authGroup);
        clearTextCheckbox.setLabel("Clear text");
        authDetailsPanel.add(clearTextCheckbox);
        clearTextCheckbox.setBounds(100, 4, 100, 28);

        keyLabel.setText("Key:");
        authDetailsPanel.add(keyLabel);
        keyLabel.setBounds(36, 41, 48, 28);

        authDetailsPanel.add(keyField);
        keyField.setBounds(88, 41, 132, 28);

        keyIdLabel.setText("Key ID:");
        authDetailsPanel.add(keyIdLabel);
        keyIdLabel.setBounds(36, 77, 48, 28);

        authDetailsPanel.add(keyIdField);
        keyIdField.setBounds(88, 77, 132, 28);

    }
}
