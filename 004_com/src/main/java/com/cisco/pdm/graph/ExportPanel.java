/*
 * Builds a fixed 450 by 250 AWT panel holding four pre-checked checkboxes, an instruction label,
 * and Export and Cancel buttons, each placed at absolute pixel coordinates. The constructor does
 * all the work and attaches no listeners, so the checkbox states and button clicks are reached
 * only through the package-visible fields.
 */
package com.cisco.pdm.graph;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class ExportPanel extends Panel {
  	Checkbox graphBox1 = new Checkbox();
  	Checkbox graphBox2 = new Checkbox();
  	Checkbox graphBox3 = new Checkbox();
  	Checkbox graphBox4 = new Checkbox();
  	AlignedLabel instructionLabel = new AlignedLabel();
  	Button exportButton = new Button();
  	Button cancelButton = new Button();

  	public ExportPanel() {
    	// With no layout manager, each component's position and size come only from its setBounds
    	// call after add.
    	setLayout(null);
    	getInsets();
    	setSize(450, 250);

    	graphBox1.setState(true);
    	graphBox1.setLabel("checkbox");
    	add(graphBox1);
    	graphBox1.setBounds(75, 80, 250, 28);

    	graphBox2.setState(true);
    	graphBox2.setLabel("checkbox");
    	add(graphBox2);
    	graphBox2.setBounds(75, 110, 250, 28);

    	graphBox3.setState(true);
    	graphBox3.setLabel("checkbox");
    	add(graphBox3);
    	graphBox3.setBounds(75, 140, 250, 28);

		graphBox4.setState(true);
		graphBox4.setLabel("checkbox");
		add(graphBox4);
		graphBox4.setBounds(75, 170, 250, 28);

		// AlignedLabel.setText declares PropertyVetoException; if it is vetoed, the label is still
		// added, just without this text.
		try {
			instructionLabel.setText("Select graphs to be exported and click the Export button");
		} 
		catch (PropertyVetoException e) {
			
		}
		add(instructionLabel);
		instructionLabel.setBounds(30, 34, 350, 30);

		exportButton.setLabel("Export");
		add(exportButton);
		exportButton.setBounds(100, 200, 100, 28);
        
        cancelButton.setLabel("Cancel");
        add(cancelButton);
        cancelButton.setBounds(250, 200, 100, 28);
  	}
}
