/*
 * Lays out a wrapped note spanning the form's three columns above a checkbox that switches cluster
 * flow mobility; the checkbox field is read and set directly by ClusterTab.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClusterFlowMobilityPanel extends JPanel {
    
    public ClusterFlowMobilityPanel() {
        
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, default, filler", this);
        
    	builder.appendLineWithSpan(MessageDialogs.wrapComponent(new JLabel(flowMobilityNote)), 3);
    	// Only the checkbox row sits between indent and unindent, so the note above it is not
    	// indented.
    	builder.indent();
    	builder.appendLine(flowMobilityCheck);
    	builder.unindent();
    	builder.setDefaultDialogBorder();
    }
    
    
    /**
     * Field initializers run before the constructor body, so the checkbox and the note text
     * already exist when the constructor lays them out.
     */
    JCheckBox flowMobilityCheck = new JCheckBox("Enable Cluster flow-mobility triggered by LISP EID messages.");
    String flowMobilityNote = "This option will move the flow owner between Cluster units when an LISP EID message is recieved.";
}
