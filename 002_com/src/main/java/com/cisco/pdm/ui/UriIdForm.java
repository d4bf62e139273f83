package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * URI identifier editor of UriIdPanel: a text field, Add and Delete buttons and a list, laid out
 * as CnIdentifierPanel. No listeners are wired here, so the owner supplies the behavior.
 */
public class UriIdForm extends JPanel {
    JTextField uriField = new JTextField(17);
    JList idList = new JList();
    JScrollPane listScroll;
    JButton deleteButton;
    JButton addButton;
    JLabel idLabel;

    UriIdForm() {
        this.listScroll = new JScrollPane(this.idList);
        this.deleteButton = new JButton("<< Delete ");
        this.addButton = new JButton(" Add >>");
        this.idLabel = new JLabel("URI Identifier:");
        FormBuilder wrapper = new FormBuilder("pref");
        wrapper.append(this.idLabel);
        wrapper.append(this.uriField);
        FormBuilder buttons = new FormBuilder("pref");
        buttons.append(this.addButton);
        buttons.append(this.deleteButton);
        // Columns hold the label and field block, the buttons and the list, separated by gaps.
        FormBuilder outer = new FormBuilder("pref, urgap, pref, urgap, pref, filler", true);
        outer.append(wrapper.getPanel(), buttons.getPanel());
        outer.appendRow(this.listScroll);
        this.listScroll.setPreferredSize(new Dimension(190, 90));
        FormBuilder root = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow", this);
        root.appendRow(InputValidator.wrapInPanel(outer.getPanel()));
    }
}
