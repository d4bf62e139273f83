/*
 * Lays out two matching sections on this panel, one for SIP addresses and one for SIP domain
 * names. Each section stacks a separator, an Import checkbox, a row that puts a label-and-field
 * panel beside an add-and-delete button panel, and a scrolling list. Small one-column FormBuilders
 * make the inner panels and a section builder combines them. The outer form on this panel stacks
 * both sections after wrapping each through InputValidator. No listeners or list models are set
 * here.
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

public class SipAddressPanel extends JPanel
{
    /**
     * The 17 sets the field's preferred width in columns.
     */
    JTextField     sipAddressField                = new JTextField(17);
    JList          sipAddressList                 = new JList();
    /**
     * The list is shown only through this scroll pane, whose preferred size is set during layout.
     */
    JScrollPane    sipAddressScroll               = new JScrollPane(sipAddressList);
    JButton        sipAddressDeleteButton         = new JButton("<< Delete ");
    JButton        sipAddressAddButton            = new JButton(" Add >>");
    JLabel         sipAddressLabel                = new JLabel("SIP address:");
    JCheckBox      sipAddressImport               = new JCheckBox("Import");

    JTextField     sipDomainField                 = new JTextField(17);
    JList          sipDomainList                  = new JList();
    JScrollPane    sipDomainScroll                = new JScrollPane(sipDomainList);
    JButton        sipDomainDeleteButton          = new JButton("<< Delete ");
    JButton        sipDomainAddButton             = new JButton(" Add >>");
    JLabel         sipDomainLabel                 = new JLabel("SIP Domian Name:");
    JCheckBox      sipDomainImport                = new JCheckBox("Import");

    public SipAddressPanel()
    {
        //Layout controls for SIP address, begin
        FormBuilder fbSipAddressField = new FormBuilder("pref");
        // With a single column, the label and the field stack vertically.
        fbSipAddressField.append(sipAddressLabel);
        fbSipAddressField.append(sipAddressField);

        FormBuilder fbSipAddressAddDeleteButtons     = new FormBuilder("pref");
        // The add and delete buttons stack the same way in their own one-column panel.
        fbSipAddressAddDeleteButtons.append(sipAddressAddButton);
        fbSipAddressAddDeleteButtons.append(sipAddressDeleteButton);

        // The section builder is created here but filled only after all the inner panels exist.
        FormBuilder fbSipAddress                     = new FormBuilder("pref, urgap, pref, urgap, pref, filler",true);

        //Layout controls for Domain URI, begin
        FormBuilder fbSipDomainField                     = new FormBuilder("pref");
        fbSipDomainField.append(sipDomainLabel);
        fbSipDomainField.append(sipDomainField);

        FormBuilder fbSipDomainAddDeleteButtons          = new FormBuilder("pref");
        fbSipDomainAddDeleteButtons.append(sipDomainAddButton);
        fbSipDomainAddDeleteButtons.append(sipDomainDeleteButton);

        FormBuilder fbSipDomain                          = new FormBuilder("pref, urgap, pref, urgap, pref, filler",true);


        fbSipAddress.appendSeparator("SIP Address");
        fbSipAddress.appendOnNewLine(sipAddressImport);
        // Both inner panels share one row, with the buttons beside the label and field.
        fbSipAddress.append(fbSipAddressField.getPanel(), fbSipAddressAddDeleteButtons.getPanel());
        fbSipAddress.appendOnNewLine(sipAddressScroll);
        // Fixes the scroll pane's preferred size at 190 by 90 pixels, so an empty list still takes
        // visible space.
        sipAddressScroll.setPreferredSize(new Dimension(190,90));
        //Layout controls for SIP address, end

        //Layout controls for Domain URI, begin
        fbSipDomain.appendSeparator("SIP Domain Name");
        fbSipDomain.appendOnNewLine(sipDomainImport);
        // Same row arrangement as the address section, using the domain panels.
        fbSipDomain.append(fbSipDomainField.getPanel(), fbSipDomainAddDeleteButtons.getPanel());
        fbSipDomain.appendOnNewLine(sipDomainScroll);
        sipDomainScroll.setPreferredSize(new Dimension(190,90));
        //Layout controls for Domain URI, end

        FormBuilder form = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);

        form.appendOnNewLine(InputValidator.wrapInPanel(fbSipAddress.getPanel()));
        form.appendOnNewLine(InputValidator.wrapInPanel(fbSipDomain.getPanel()));

    }
}
