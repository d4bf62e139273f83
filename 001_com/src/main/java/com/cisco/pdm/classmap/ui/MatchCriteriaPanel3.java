/*
 * Lays out a one-column form with a "Match Criteria" section, an optional traffic-class row of
 * label, combo box and Manage button, and an "Actions" section. The public panel, laid out as a
 * left-aligned flow, fills the Actions section and is where callers add their action components.
 * The traffic-class widgets are created only when showTrafficClass is true, so otherwise they stay
 * null.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MatchCriteriaPanel3 extends JPanel
{
    public static final int PLACEHOLDER_GAP = 35;
    public static final int FIELD_GAP = 20;

    public JPanel panel = new JPanel();

    JLabel trafficClassLabel;
    JComboBox trafficClassCombo;
    JButton manageButton;
    boolean showTrafficClass;
    int unusedIndex;
    String trafficClassName;


    public MatchCriteriaPanel3(boolean showTrafficClass,
			       String trafficClassName) {
	this.showTrafficClass = showTrafficClass;
	this.trafficClassName = trafficClassName;
	try {
	    buildLayout();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }
    private void buildLayout() throws Exception
    {
	ExtendedFormBuilder builder;
	panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	builder = new ExtendedFormBuilder("pref:grow", this);
	builder.appendSeparator("Match Criteria");
	if (showTrafficClass) {
	    // The given name prefixes the label, so "Inspect" gives "Inspect Traffic Class:".
	    trafficClassLabel = new JLabel(trafficClassName + " Traffic Class:");
	    trafficClassCombo = new JComboBox();
	    manageButton = new JButton("Manage...");
	    ExtendedFormBuilder tcb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", true);
	    tcb.appendLineTriple(trafficClassLabel, trafficClassCombo, manageButton);
	    builder.append(tcb.getPanel());
	}
	// The growing row spec is set before nextLine so that the row just filled takes any extra
	// height.
	builder.setCurrentRowSpec(FormSpecs.growPrefRow);
	builder.nextLine();
	builder.appendSeparator("Actions");
	builder.appendLine(panel);
    }


}
