/*
 * Lays out a labeled 50-column text field for the MAP domain name above a tabbed pane; both fields
 * are package-visible so code in this package can reach them.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class MapDomainPanel extends JPanel {
    final JTextField mapDomainField;
    final JTabbedPane tabs = new VetoableTabbedPane();

    public MapDomainPanel() {
        super();
        mapDomainField = new JTextField(50);
        FormBuilder form = new FormBuilder("pref, urgap, pref, filler", this);
        form.appendLabeled(new JLabel("MAP Domain Name: "),InputValidator.wrapInPanel(mapDomainField));
        form.appendTitle("");
        // A span of 4 covers every column of the "pref, urgap, pref, filler" spec, so the tabs
        // take the full width.
        form.appendSpanned(tabs, 4);
    }


}
