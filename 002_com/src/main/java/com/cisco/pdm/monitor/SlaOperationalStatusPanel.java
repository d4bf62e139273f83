/*
 * Shows an SLA monitor's operational status as a table with two labels above it: a fixed caption
 * and a value label that starts empty. The no-argument constructor makes the inherited table pane
 * 40 pixels taller and adds both labels. The two-argument constructor does neither of these
 * things.
 */
package com.cisco.pdm.monitor;

import java.awt.Rectangle;

import javax.swing.JLabel;

import com.cisco.common.gui.panels.TablePanel;

public class SlaOperationalStatusPanel extends TablePanel{ 
	private static final String TITLE="SLA Montior Operational Status";
	JLabel idLabel = new JLabel();
	
	JLabel statusValueLabel = new JLabel();
	public SlaOperationalStatusPanel() {
		super(TITLE, "");
		
		try {							
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	public SlaOperationalStatusPanel(String title,String description) {
		super(title, description);
	}
	private void layoutComponents() throws Exception {
		
		Rectangle r = tablePane.getBounds();
		r.height += 40;
		tablePane.setBounds(r);
		idLabel.setText("Operational status of SLA Monitor Id:");
		idLabel.setBounds(new Rectangle(33, 29, 182, 24));
		statusValueLabel.setBounds(new Rectangle(220, 30, 85, 22));		
			
		add(idLabel);
		add(statusValueLabel);
	}	
	
}
