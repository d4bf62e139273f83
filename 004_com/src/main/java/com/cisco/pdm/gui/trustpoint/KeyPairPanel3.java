/*
 * Lays out a key pair form using absolute positions. It offers a key source choice between the
 * default RSA key and a named key, a size choice, a type choice of RSA or DSA, and a usage choice
 * of General Purpose or Special. Each of the three radio choices is a CheckboxGroup, so at most
 * one box in it is selected. The form only builds controls and reacts to nothing.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class KeyPairPanel3 extends Panel {

    Label typeLabel = new Label();
    CheckboxGroup keyTypeGroup = new CheckboxGroup();
    Label usageLabel = new Label();
    Label nameLabel = new Label();
    Checkbox rsaCheckbox = new Checkbox();
    Checkbox dsaCheckbox = new Checkbox();
    Checkbox specialCheckbox = new Checkbox();
    Checkbox generalPurposeCheckbox = new Checkbox();
    TruncatingChoice keySizeField = new TruncatingChoice(4);
    Label sizeLabel = new Label();
    CheckboxGroup usageGroup = new CheckboxGroup();
    Checkbox defaultRsaCheckbox = new Checkbox();
    CheckboxGroup keySourceGroup = new CheckboxGroup();
    PairWidget keyNameField = new PairWidget();
    Checkbox customKeyCheckbox = new Checkbox();

    public KeyPairPanel3() {
        try {
            initComponents();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setSize(new Dimension(325, 206));
        nameLabel.setAlignment(Label.LEFT);
        nameLabel.setText("Name:");
        // Rows: the name options at y 10 to 11 and 42, size at 79, type at 117 and usage at 155;
        // captions sit at x 37 and inputs start from x 94.
        nameLabel.setBounds(new Rectangle(37, 11, 50, 28));
        setLayout(null);
        typeLabel.setText("Type:");
        typeLabel.setBounds(new Rectangle(37, 117, 43, 28));
        rsaCheckbox.setCheckboxGroup(keyTypeGroup);
        rsaCheckbox.setEnabled(true);
        rsaCheckbox.setLabel("RSA");
        // Setting a grouped box to true makes it the group's selection, so RSA starts selected.
        rsaCheckbox.setState(true);
        rsaCheckbox.setBounds(new Rectangle(94, 117, 52, 28));
        dsaCheckbox.setCheckboxGroup(keyTypeGroup);
        dsaCheckbox.setLabel("DSA");
        dsaCheckbox.setBounds(new Rectangle(150, 117, 65, 28));
        specialCheckbox.setBounds(new Rectangle(219, 155, 91, 28));
        // Both usage boxes are set to true, but the group keeps at most one of them selected.
        specialCheckbox.setState(true);
        specialCheckbox.setCheckboxGroup(usageGroup);
        specialCheckbox.setLabel("Special");
        generalPurposeCheckbox.setBounds(new Rectangle(94, 155, 116, 28));
        generalPurposeCheckbox.setState(true);
        generalPurposeCheckbox.setLabel("General Purpose");
        generalPurposeCheckbox.setCheckboxGroup(usageGroup);
        usageLabel.setBounds(new Rectangle(37, 155, 47, 28));
        usageLabel.setAlignment(Label.LEFT);
        usageLabel.setText("Usage:");
        keySizeField.setBounds(new Rectangle(95, 79, 108, 28));
        sizeLabel.setBounds(new Rectangle(37, 79, 54, 28));
        sizeLabel.setText("Size:");
        sizeLabel.setAlignment(Label.LEFT);
        defaultRsaCheckbox.setCheckboxGroup(keySourceGroup);
        defaultRsaCheckbox.setLabel("Use default RSA key");
        // Default RSA is selected first, then customKeyCheckbox.setState(true) below moves the
        // group's selection to the named-key box.
        defaultRsaCheckbox.setState(true);
        defaultRsaCheckbox.setBounds(new Rectangle(94, 10, 132, 28));
        keyNameField.setBounds(new Rectangle(113, 42, 108, 28));
        customKeyCheckbox.setCheckboxGroup(keySourceGroup);
        // No label: this box sits just left of keyNameField at x 113 and serves as the radio
        // button for that field.
        customKeyCheckbox.setLabel("");
        customKeyCheckbox.setState(true);
        customKeyCheckbox.setBounds(new Rectangle(94, 42, 15, 28));
        add(rsaCheckbox, null);
        add(specialCheckbox, null);
        add(generalPurposeCheckbox, null);
        add(typeLabel, null);
        add(sizeLabel, null);
        add(nameLabel, null);
        add(keySizeField, null);
        add(usageLabel, null);
        add(customKeyCheckbox, null);
        add(defaultRsaCheckbox, null);
        add(dsaCheckbox, null);
        add(keyNameField, null);
    }
}
