package com.cisco.pdm.capture;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Color;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard panel that let's the user choose to run a capture on from this device 
 * alone or from the whole cluster
 *
 */
public class ClusterOptionsPanel extends JPanel{
	/**
	 * The leading spaces indent the title text like the other wizard page titles.
	 */
	private JLabel titleLabel = new JLabel("  Cluster Option");
	
	private JLabel runForLabel = new JLabel("Run Capture For:");
	
	// radio buttons
	JRadioButton
		thisDeviceButton = new JRadioButton("This device only"), 
		wholeClusterButton = new JRadioButton("The whole cluster");
	
	// button group
	ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Constructor for ClusterOptionsPanel.
	 */
	public ClusterOptionsPanel() {
		super();
		
		 // A layout failure is only printed, so the panel is still created and may be partly
		 // built.
		 try {
			 layoutComponents();
		 } catch(Exception ex){
			 ex.printStackTrace();
		 }
	}
	
	void layoutComponents() throws Exception {
		// add two buttons to group so we can use like radio buttons
		buttonGroup.add(thisDeviceButton);
		buttonGroup.add(wholeClusterButton);
		
		// this device is selected by default
		buttonGroup.setSelected(thisDeviceButton.getModel(), true);
		
		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.BOLD_FONT);
		titleLabel.setOpaque(true);
    
		// Columns are label, gap, first button, gap, second button, then filler.
		ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler");
		buttonBuilder.appendLineTriple(runForLabel, thisDeviceButton, wholeClusterButton);
		
    
		// This builder lays out this panel: the title spans both columns and the button row sits
		// in the indented column.
		ExtendedFormBuilder builder2 = new ExtendedFormBuilder("indent, default:grow", this);
		builder2.appendLineWithSpan(titleLabel, 2);
		builder2.indent();
		builder2.appendLine(buttonBuilder.getPanel());
	}
}
