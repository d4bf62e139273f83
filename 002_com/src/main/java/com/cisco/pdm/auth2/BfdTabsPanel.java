/*
 * Holds one VetoableTabbedPane in a single growing column so the tabs fill the panel's width; tabs
 * are added through the package-visible field.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BfdTabsPanel extends JPanel {

	final JTabbedPane tabbedPane = new VetoableTabbedPane ();

    public BfdTabsPanel() {
 		 FormBuilder formBuilder = new FormBuilder(
 			      "default:grow", this
 			      );
 			   formBuilder.addFullRow (tabbedPane);

    }
}
