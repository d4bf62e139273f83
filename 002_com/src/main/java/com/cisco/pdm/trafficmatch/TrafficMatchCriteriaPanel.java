/*
 * Swing panel for a traffic rule showing a name label, an optional description field and a column
 * of match-criteria checkboxes. The constructor stores the SCTP flag and then lays everything out
 * once through two FormBuilders, nesting the checkbox column under a "Traffic Match Criteria"
 * separator.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrafficMatchCriteriaPanel extends JPanel {
	JLabel nameLabel = new JLabel();
    /**
     * Only affects the wording of the port checkbox label.
     */
    private boolean sctpEnabled = false;	
	BoundedTextField descriptionField = new BoundedTextField();
    JCheckBox sourceDestCheck = new JCheckBox("Source and Destination IP Address (uses ACL)");
    JCheckBox defaultInspectionCheck = new JCheckBox("Default Inspection Traffic");    
    JCheckBox portCheck = new JCheckBox();    
    JCheckBox rtpRangeCheck = new JCheckBox("RTP Range");
    JCheckBox ipPrecedenceCheck = new JCheckBox("IP Precedence");
    JCheckBox dscpCheck = new JCheckBox("IP DiffServ CodePoints (DSCP)");
    JCheckBox tunnelGroupCheck = new JCheckBox("Tunnel Group");
    JCheckBox anyTrafficCheck = new JCheckBox("Any traffic");
	 /**
	  * Holds the checkboxes in declaration order, which differs from their on-screen order in
	  * buildLayout.
	  */
	 JCheckBox[] checkBoxes = { sourceDestCheck, defaultInspectionCheck, portCheck, rtpRangeCheck, ipPrecedenceCheck, dscpCheck, tunnelGroupCheck, anyTrafficCheck };
    
    /**
     * Creates a new instance of a TrafficMatchCriteriaPanel.
     */
    public TrafficMatchCriteriaPanel(boolean sctpEnabled) {
        this.sctpEnabled = sctpEnabled;
        // If layout throws, the stack trace is printed and construction still completes with
        // whatever was built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Must run before the checkbox is added so the label reflects SCTP support.
        if (this.sctpEnabled) {
            portCheck.setText("TCP or UDP or SCTP Destination Port");
        } else {
            portCheck.setText("TCP or UDP Destination Port");
        }

        FormBuilder criteriaFormBuilder = new FormBuilder("pref", true); // criteria sub-panel

		criteriaFormBuilder.add(defaultInspectionCheck);
		criteriaFormBuilder.add(sourceDestCheck);		
        criteriaFormBuilder.add(tunnelGroupCheck);
        criteriaFormBuilder.add(portCheck);
		criteriaFormBuilder.add(rtpRangeCheck);
        criteriaFormBuilder.add(dscpCheck);
		criteriaFormBuilder.add(ipPrecedenceCheck);
		criteriaFormBuilder.add(anyTrafficCheck);


		FormBuilder newRuleFormBuilder = new FormBuilder( "pref, lgap, pref:grow" , this);

        newRuleFormBuilder.setDefaultDialogBorder();
		newRuleFormBuilder.addLabeled( "Name:", nameLabel );
        newRuleFormBuilder.addLabeled("Description (optional):", descriptionField);
        newRuleFormBuilder.appendSeparator("Traffic Match Criteria"); // add separator
        // The criteria panel is added with a span of 3, covering the label, gap and growing field
        // columns of the outer layout.
        newRuleFormBuilder.addPanel(criteriaFormBuilder.getPanel(), 3); // add panel with "Traffic Match Criteria" checkboxes
    }
	
	
}
