/*
 * Lays out a tunnel group combo beside a New button, with a checkbox below it for matching the
 * flow destination address that spans all five columns. The constructor catches and prints any
 * layout exception, and the package-private fields have no listeners attached here.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TunnelGroupPanel extends JPanel
{
    JLabel tunnelGroupLabel = new JLabel();
    JComboBox tunnelGroupCombo = new JComboBox();
    JCheckBox matchDestinationCheckBox = new JCheckBox("Match flow destination IP address");
    JButton newButton = new JButton("New...");

    public TunnelGroupPanel() {
	try {
	    initLayout();
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    void initLayout() throws Exception {
	FormBuilder builder =
	    new FormBuilder("pref, lgap, max(80;pref), rgap, pref", this);
	builder.setDefaultDialogBorder();
	builder.appendLabeled("Tunnel Group:",
				tunnelGroupCombo,
				newButton);
	builder.appendSpanning(matchDestinationCheckBox, 5);
    }
}
