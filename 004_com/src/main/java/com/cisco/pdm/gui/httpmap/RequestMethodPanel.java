/*
 * Supplies the texts for the RFC Request Method tab to AbstractInspectionPanel: configureContent
 * sets the description, summary, group titles, the available-methods list header and the three
 * columns of the selected-methods table.
 */
package com.cisco.pdm.gui.httpmap;

public class RequestMethodPanel extends AbstractInspectionPanel {

	public RequestMethodPanel() {
		try {
			initComponents();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void configureContent() throws Exception {
		descriptionText.setText("Configure predefined request methods. \n\n" + 
			"If a default action is not specified, the packets will be inspected only " +
			"for the methods added in the table below. If a default action is specified, " +
			"the packets will be inspected for all the methods.");
		summaryLabel.setText("Specify the action to be applied for the remaining available methods above.");
		typeActionPanel.setTitle("Method Specific Action");
		availableList.setHeaders(new String[] {"Available Methods"});
		addPanel.setTitle("Method to Be Added");
		selectedTable.setHeaders(new String[] {"Method", "Action", "Generate Syslog"});
	}

	/**
	 * Returns the same text as HttpMapEditPanel.TAB_RFC_REQUEST_METHOD.
	 */
	public String getName() {
		return "RFC Request Method";
	}
}
