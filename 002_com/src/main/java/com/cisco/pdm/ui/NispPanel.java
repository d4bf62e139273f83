/*
 * Builds a two-section Swing form whose controls are package-private fields, so a class in the
 * same package can read and wire them. Both sections are assembled the same way. A one-column form
 * stacks the label over the text field, and another stacks Add over Delete. A separator-headed
 * section places those two side by side, between the Import checkbox and the list. Each section is
 * wrapped by InputValidator.wrapInPanel and stacked into this panel, and the two share no fields.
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

/**
 * The NISP tab of the DHCP pool dialog, laid out as NisSettingsPanel: NISP addresses and NISP
 * domain names, each with an Import checkbox, an input field, Add and Delete buttons, and a list.
 * No listeners are registered here; NispSettingsPage drives it.
 */
public class NispPanel extends JPanel
{
    JTextField addressField = new JTextField(17);
    JList addressList = new JList();
    JScrollPane addressScrollPane = new JScrollPane(addressList);
    JButton removeAddressButton = new JButton("<< Delete ");
    JButton addAddressButton = new JButton( " Add >>");
    JLabel addressFieldLabel = new JLabel("NISP address:");
    JLabel addressListLabel = new JLabel("NISP addresses:");
    JCheckBox addressCheckBox = new JCheckBox("Import");

    JTextField domainField = new JTextField(17);
    JList domainList = new JList();
    JScrollPane domainScrollPane = new JScrollPane(domainList);
    JButton removeDomainButton = new JButton("<< Delete ");
    JButton addDomainButton = new JButton( " Add >>");
    JLabel domainFieldLabel = new JLabel("NISP Domain Name:");
    JLabel domainListLabel = new JLabel("NISP Domain Names:");
    JCheckBox domainCheckBox = new JCheckBox("Import");

    public NispPanel()
    {
        // The inner one-column forms are built first, because their panels are placed into the
        // section row further down.
        FormBuilder addressFieldForm = new FormBuilder("pref");
        addressFieldForm.append(addressFieldLabel);
        addressFieldForm.append(addressField);
        FormBuilder addressButtons = new FormBuilder("pref");
        addressButtons.append(addAddressButton);
        addressButtons.append(removeAddressButton);
        FormBuilder addressSection = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        addressSection.appendSeparator("NISP Address");
        addressSection.appendFullWidth(addressCheckBox);
        // The field form and the button form share one row, so Add and Delete sit beside the input
        // they act on.
        addressSection.append(addressFieldForm.getPanel(), addressButtons.getPanel());
        addressSection.appendFullWidth(addressListLabel);
        addressSection.appendFullWidth(addressScrollPane);
        // A preferred size of 190 by 90 pins the list's scroll pane, so a long list scrolls rather
        // than enlarging the section.
        addressScrollPane.setPreferredSize(new Dimension(190, 90));

        // The domain section repeats the address layout step for step, with the same column spec
        // and the same scroll size.
        FormBuilder domainFieldForm = new FormBuilder("pref");
        domainFieldForm.append(domainFieldLabel);
        domainFieldForm.append(domainField);
        FormBuilder domainButtons = new FormBuilder("pref");
        domainButtons.append(addDomainButton);
        domainButtons.append(removeDomainButton);
        FormBuilder domainSection = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        domainSection.appendSeparator("NISP Domain Name");
        domainSection.appendFullWidth(domainCheckBox);
        domainSection.append(domainFieldForm.getPanel(), domainButtons.getPanel());
        domainSection.appendFullWidth(domainListLabel);
        domainSection.appendFullWidth(domainScrollPane);
        domainScrollPane.setPreferredSize(new Dimension(190, 90));

        // Each wrapped section takes a full-width row, address first and domain below it.
        FormBuilder mainLayout = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
        mainLayout.appendFullWidth(InputValidator.wrapInPanel(addressSection.getPanel()));
        mainLayout.appendFullWidth(InputValidator.wrapInPanel(domainSection.getPanel()));
    }
}
