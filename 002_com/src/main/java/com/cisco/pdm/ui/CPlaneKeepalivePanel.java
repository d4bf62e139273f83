/*
 * Builds a fixed form for control-plane keepalive settings: a module type combo, a read-only
 * module ID field, counter and timeout number fields each shown beside a label with its range and
 * default, and a reset-to-default check box. The constructor creates every widget first and only
 * then lays them out, so all the final fields are set before buildLayout reads them. The panel
 * holds no values or listeners of its own. Its widgets are package-visible, so other code in the
 * package fills and reads them.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class CPlaneKeepalivePanel extends JPanel{
	
	final JLabel holdTimeLabel;
	final JLabel moduleTypeLabel;
	final JComboBox<String> moduleTypeCombo;
	final JLabel keepaliveCounterLabel;
	final NumericField keepaliveCounterField;
	final JLabel counterRangeLabel;
	final JLabel keepaliveTimeoutLabel;
	final NumericField keepaliveTimeoutField;
	final JLabel timeoutRangeLabel;
	final JLabel resetLabel;
	final JCheckBox resetCheckBox;
	final JLabel moduleIdLabel;
	final BoundedTextField moduleIdField;
	
	public CPlaneKeepalivePanel(ManagerApplet context) {
		holdTimeLabel= new JLabel("Configure Hold Time to keep the CPlane Keepalives."); 
		moduleTypeLabel = new JLabel("Module Type"); 
		moduleTypeCombo = new JComboBox<>(); 
		keepaliveCounterLabel = new JLabel("Keepalive Counter"); 
		keepaliveCounterField = new NumericField(3); 
		counterRangeLabel = new JLabel("(1-12) (Default value :6)"); 
		keepaliveTimeoutLabel = new JLabel("Keepalive Timeout"); 
		keepaliveTimeoutField = new NumericField(3); 
		timeoutRangeLabel = new JLabel("(4-16) (Default value :4)"); 
		resetLabel = new JLabel("Reset to Default"); 
		resetCheckBox = new JCheckBox(""); 
		moduleIdLabel = new JLabel("Module ID"); 
		moduleIdField = new BoundedTextField(10); 
		
		// Any exception from the layout is printed and swallowed, so the constructor still
		// returns, possibly with a partly built panel.
		try{
			buildLayout();
		}catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
			
	
	private void buildLayout() throws Exception {
		keepaliveCounterField.setColumns(3);
		keepaliveTimeoutField.setColumns(3);
		moduleIdField.setColumns(10);
		// Disabled so the module ID is display-only: it is laid out, but the user cannot change
		// it.
		moduleIdField.setEnabled(false);
		FormBuilder cplaneBuilder = new FormBuilder("margin, default, lgap, default, filler",
			true);
		cplaneBuilder.useDialogBorder();		
		cplaneBuilder.appendTitle("Control plane parameters ", 1);
		cplaneBuilder.appendPair(moduleTypeLabel, moduleTypeCombo);
		cplaneBuilder.appendPair(moduleIdLabel, moduleIdField);
		cplaneBuilder.nextLine();
		cplaneBuilder.appendPair(keepaliveCounterLabel, InputValidator.labelledPanelWithLabel(keepaliveCounterField,counterRangeLabel));
		cplaneBuilder.appendPair(keepaliveTimeoutLabel,InputValidator.labelledPanelWithLabel(keepaliveTimeoutField,timeoutRangeLabel));
		cplaneBuilder.nextLine();
		cplaneBuilder.appendPair(resetLabel, resetCheckBox);
		
		// The outer builder lays out directly onto this panel in one growing column, with the
		// hold-time note on the first row and the whole inner control-plane panel below it.
		FormBuilder mainBuilder = new FormBuilder("default:grow",
				this);	
					
		mainBuilder.appendFull(holdTimeLabel);
		mainBuilder.nextLine();
		mainBuilder.appendFull(cplaneBuilder.getPanel());
	    
		
	}
	

}
