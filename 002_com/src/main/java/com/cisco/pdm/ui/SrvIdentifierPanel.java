/*
 * Lays out an SRV identifier editor: a labeled text field, Add and Delete buttons, and a list
 * inside a scroll pane, nested through several FormBuilders. The whole arrangement is wrapped and
 * added as one row of this panel. No listeners are attached in this class; the components are
 * exposed as package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SrvIdentifierPanel extends JPanel
{

    SrvIdentifierPanel()
    {
        identifierField = new JTextField(17);
        identifierList = new JList();
        listScroll = new JScrollPane(identifierList);
        deleteButton = new JButton("<< Delete ");
        addButton = new JButton(" Add >>");
        identifierLabel = new JLabel("SRV Identifier:");
        FormBuilder form = new FormBuilder("pref");
        form.append(identifierLabel);
        form.append(identifierField);
        FormBuilder form2 = new FormBuilder("pref");
        form2.append(addButton);
        form2.append(deleteButton);
        // The first row holds the label and field panel beside the button panel, and the list
        // scroll pane takes the next row.
        FormBuilder mgntValues = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        mgntValues.append(form.getPanel(), form2.getPanel());
        mgntValues.appendRow(listScroll);
        // Gives the list a preferred area of 190 by 90 pixels, whatever it holds.
        listScroll.setPreferredSize(new Dimension(190, 90));
        FormBuilder panelBuilder = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
        panelBuilder.appendRow(InputValidator.wrapInPanel(mgntValues.getPanel()));
    }

    JTextField identifierField;
    JList identifierList;
    JScrollPane listScroll;
    JButton deleteButton;
    JButton addButton;
    JLabel identifierLabel;
}
