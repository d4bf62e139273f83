/*
 * Fills this panel with a single VetoableTabbedPane in a one-column growing layout; package code
 * adds the tabs.
 */
package com.cisco.pdm.isis.ui;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

public class InterfaceFormPanel extends JPanel {

	final JTabbedPane tabs = new VetoableTabbedPane();
	{
		FormBuilder form = new FormBuilder("default:grow", this);
		form.appendFullWidth(tabs);
	}
}
