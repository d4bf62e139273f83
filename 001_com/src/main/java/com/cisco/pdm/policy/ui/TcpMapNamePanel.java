/*
 * Builds a TCP map name field above a tabbed pane that spans all four columns of the form. Callers
 * add tabs through the package-visible tabs field and read the name from nameField.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.VetoableTabbedPane;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TextOrLabelPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TcpMapNamePanel extends JPanel {
    final JTabbedPane tabs;
    TextOrLabelPanel nameField = new TextOrLabelPanel(25);

    public TcpMapNamePanel() {
	tabs = new VetoableTabbedPane();
	ExtendedFormBuilder b =
	    new ExtendedFormBuilder("pref, urgap, pref, filler", this);

	b.appendLinePair(new JLabel("TCP Map Name: "),
			 MessageDialogs.wrapField(nameField));
	b.appendLabelLine("");
	b.appendLineWithSpan(tabs, 4);
    }
}
