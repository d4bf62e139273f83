/*
 * Builds a form with two matching sections, one for NIS addresses and one for NIS domain names.
 * Each section has an Import checkbox, a text field, Add and Delete buttons, and a list. Small
 * one-column builders stack the label over the field and Add over Delete, and each section places
 * those two blocks side by side under a separator. The main form then stacks the two wrapped
 * sections. No listeners or data are attached here, but the package-private fields let other code
 * in the package wire them up and fill them.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NisSettingsPanel extends JPanel
{
    JTextField addressField = new JTextField(17);
    JList addressList = new JList();
    JScrollPane addressScrollPane = new JScrollPane(addressList);
    JButton addressDeleteButton = new JButton("<< Delete ");
    JButton addressAddButton = new JButton( " Add >>");
    JLabel addressLabel = new JLabel("NIS address:");
    JCheckBox addressImportCheckBox = new JCheckBox("Import");

    JTextField domainField = new JTextField(17);
    JList domainList = new JList();
    JScrollPane domainScrollPane = new JScrollPane(domainList);
    JButton domainDeleteButton = new JButton("<< Delete ");
    JButton domainAddButton = new JButton( " Add >>");
    JLabel domainLabel = new JLabel("NIS Domian Name:");
    JCheckBox domainImportCheckBox = new JCheckBox("Import");

    public NisSettingsPanel()
    {
        // This is a one-column builder, so each append stacks vertically, putting the label above
        // the field.
        FormBuilder addressFieldForm = new FormBuilder("pref");
        addressFieldForm.append(addressLabel);
        addressFieldForm.append(addressField);
        FormBuilder addressButtons = new FormBuilder("pref");
        addressButtons.append(addressAddButton);
        addressButtons.append(addressDeleteButton);
        // The domain section is created here but filled only after the address section, and it
        // appears only once mainLayout adds it.
        FormBuilder domainSection = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        FormBuilder domainFieldForm = new FormBuilder("pref");
        domainFieldForm.append(domainLabel);
        domainFieldForm.append(domainField);
        FormBuilder domainButtons = new FormBuilder("pref");
        domainButtons.append(domainAddButton);
        domainButtons.append(domainDeleteButton);
        FormBuilder addressSection = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        addressSection.appendSeparator("NIS Address");
        addressSection.appendFullWidth(addressImportCheckBox);
        // The field block and the button block share one row, so the buttons sit beside the text
        // field.
        addressSection.append(addressFieldForm.getPanel(), addressButtons.getPanel());
        addressSection.appendFullWidth(addressScrollPane);
        // Gives the list a fixed 190 by 90 preferred size, whatever its content.
        addressScrollPane.setPreferredSize(new Dimension(190, 90));
        domainSection.appendSeparator("NIS Domain Name");
        domainSection.appendFullWidth(domainImportCheckBox);
        domainSection.append(domainFieldForm.getPanel(), domainButtons.getPanel());
        domainSection.appendFullWidth(domainScrollPane);
        domainScrollPane.setPreferredSize(new Dimension(190, 90));
        // Built directly on this panel. Each section is wrapped by InputValidator.wrapInPanel and
        // spans the full width.
        FormBuilder mainLayout = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
        mainLayout.appendFullWidth(InputValidator.wrapInPanel(addressSection.getPanel()));
        mainLayout.appendFullWidth(InputValidator.wrapInPanel(domainSection.getPanel()));
    }
}
