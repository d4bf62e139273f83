/*
 * Lays out an SNTP address editor under a separator: an Import check box, an address label and
 * field beside stacked Add and Delete buttons, and a server list below. The whole block is wrapped
 * by InputValidator.wrapInPanel and placed in this panel. No listeners are attached in this class.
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

public class SntpPanel2 extends JPanel
{
    JTextField sntpAddressField = new JTextField(17);
    JList serverList = new JList();
    JScrollPane serverListScroll = new JScrollPane(serverList);
    JButton deleteButton = new JButton("<< Delete ");
    JButton addButton = new JButton(" Add >>");
    JLabel addressLabel = new JLabel("SNTP address:");
    JCheckBox importCheckBox = new JCheckBox("Import");

    public SntpPanel2() {
        FormBuilder f = new FormBuilder("pref ");
        f.append(addressLabel);
        f.append(sntpAddressField);
        FormBuilder b = new FormBuilder("pref");
        b.append(addButton);
        b.append(deleteButton);

        FormBuilder p = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        p.appendSeparator("SNTP Address");
        p.appendFullWidth(importCheckBox);
        p.append(f.getPanel(), b.getPanel());
        p.appendFullWidth(serverListScroll);
        // Gives the list a fixed preferred size of 190 by 90 pixels instead of one derived from
        // its contents.
        serverListScroll.setPreferredSize(new Dimension(190, 90));
        FormBuilder outer = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
        outer.appendFullWidth(InputValidator.wrapInPanel(p.getPanel()));
    }

}
