/*
 * Lays out a location-logging check box with an indented Cell-ID check box beneath it. The boxes
 * sit in a nested form placed as one full row of the outer form. A failure while building is
 * printed, and the panel is kept.
 */
package com.cisco.pdm.gtp;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class LocationLoggingPanel extends JPanel {
	
	public LocationLoggingPanel() {
	     
		try {
			buildLayout(); 
		}
		catch (Exception excp) {
			excp.printStackTrace();
		}
	}

	
	private void buildLayout() throws Exception {
		FormBuilder builder = new FormBuilder("pref, urgap, pref, urgap, default:grow", this, true);
		
		FormBuilder inspect = new FormBuilder(" indent, pref, lgap, pref, lgap,pref, lgap,  pref:grow");
		// The span of 8 covers every column of the inner column spec, so the box gets the whole
		// row.
		inspect.appendSpanning(locationLoggingBox, 8);
		// Indenting the next line places Cell-ID under Location Logging in the indent column.
		inspect.nextIndentedLine();
		inspect.appendFullRow(cellIdBox);
		builder.appendFullRow(inspect.getPanel());

		
	}
	

	public static void showDemo(String[] args) {
		JDialog dlg = new JDialog();
		LocationLoggingPanel panel = new LocationLoggingPanel();
		panel.setVisible(true);
		dlg.add(panel);
		dlg.setVisible(true);
	}
	
	JCheckBox		locationLoggingBox = new JCheckBox("Location Logging");
	JCheckBox		cellIdBox = new JCheckBox("Cell-ID");
}
