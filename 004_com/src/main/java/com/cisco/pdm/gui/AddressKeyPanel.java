/*
 * Lays out a fixed-position AWT form with an IP address field, a Preferred checkbox, an interface
 * choice, and a bordered "Authentication Key" group. That group holds a key number choice, a
 * Trusted checkbox, and two masked key value fields. The widgets are created by the field
 * initializers before the constructor body runs. initComponents then sets their text and adds and
 * places each one with absolute pixel bounds. Only keyPanel's children are added to keyPanel; all
 * other widgets go straight onto this panel.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.gui.m.widget.PairWidget;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

public class AddressKeyPanel extends Panel
{
    /**
     * Any exception from initComponents is printed and swallowed, so construction always returns,
     * possibly with only some widgets added and placed.
     */
    public AddressKeyPanel() {
        try {
            initComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initComponents()
        throws Exception {
        // With a null layout manager nothing is positioned automatically, so every added widget
        // needs its own setBounds call or it stays at zero size.
        setLayout(null);
        setSize(421, 320);
        ipLabel.setText("IP Address:");
        ipLabel.setAlignment(Label.RIGHT);
        add(ipLabel);
        ipLabel.setBounds(25, 59, 105, 28);
        ipField.setText("172.23.58.142");
        add(ipField);
        ipField.setBounds(145, 59, 120, 28);
        preferredCheckbox.setState(true);
        preferredCheckbox.setLabel("Preferred");
        add(preferredCheckbox);
        preferredCheckbox.setBounds(277, 58, 98, 28);
        interfaceLabel.setText("Interface:");
        interfaceLabel.setAlignment(Label.RIGHT);
        add(interfaceLabel);
        interfaceLabel.setBounds(25, 94, 105, 28);
        // The Choice is freshly constructed here and has no items, and select(0) on an empty
        // Choice throws, so the guard skips the selection.
        if(interfaceChoice.getItemCount() > 0)
            interfaceChoice.select(0);
        add(interfaceChoice);
        interfaceChoice.setBounds(145, 94, 120, 25);
        keyPanel.setTitle("Authentication Key");
        keyPanel.setOption(0);
        // keyPanel also has no layout, and the bounds of the widgets added to it are relative to
        // keyPanel's own origin, not to this panel.
        keyPanel.setLayout(null);
        add(keyPanel);
        keyPanel.setBounds(15, 124, 403, 149);
        keyNumberLabel.setText("Key Number:");
        keyNumberLabel.setAlignment(Label.RIGHT);
        keyPanel.add(keyNumberLabel);
        keyNumberLabel.setBounds(0, 2, 105, 28);
        keyValueLabel.setText("Key Value:");
        keyValueLabel.setAlignment(Label.RIGHT);
        keyPanel.add(keyValueLabel);
        keyValueLabel.setBounds(0, 35, 105, 28);
        reenterLabel.setText("Reenter Key Value:");
        reenterLabel.setAlignment(Label.RIGHT);
        keyPanel.add(reenterLabel);
        reenterLabel.setBounds(0, 65, 105, 28);
        keyNumberChoice.setLayout(null);
        keyPanel.add(keyNumberChoice);
        keyNumberChoice.setBounds(120, 2, 120, 30);
        trustedCheckbox.setState(true);
        trustedCheckbox.setLabel("Trusted");
        keyPanel.add(trustedCheckbox);
        trustedCheckbox.setBounds(252, 2, 70, 28);
        keyValueField.setText("********");
        keyPanel.add(keyValueField);
        keyValueField.setBounds(120, 35, 120, 28);
        reenterField.setText("********");
        keyPanel.add(reenterField);
        reenterField.setBounds(120, 65, 120, 28);
        add(headerLabel);
        headerLabel.setBounds(25, 15, 356, 28);
    }

    Label ipLabel = new Label();
    PairWidget ipField = new PairWidget();
    Checkbox preferredCheckbox = new Checkbox();
    Label interfaceLabel = new Label();
    Choice interfaceChoice = new Choice();
    BorderedPanel keyPanel = new BorderedPanel();
    Label keyNumberLabel = new Label();
    Label keyValueLabel = new Label();
    Label reenterLabel = new Label();
    ChoicePanel keyNumberChoice = new ChoicePanel(true, false);
    Checkbox trustedCheckbox = new Checkbox();
    PairWidget keyValueField = new PairWidget();
    PairWidget reenterField = new PairWidget();
    Label headerLabel = new Label();
}
