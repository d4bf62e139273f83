/*
 * Fills the inherited inspection-panel widgets with the titles, help text and column headings for
 * editing extension request methods, where each method is paired with an action and a syslog flag.
 */
package com.cisco.pdm.gui.httpmap;

public class ExtRequestMethodPage extends AbstractInspectionPanel
	{
	public ExtRequestMethodPage()
		{
		// Any exception from initComponents is printed and swallowed, so construction itself never
		// throws.
		try	{
			initComponents ();
			} 
		catch (Exception ex)
			{
			ex.printStackTrace ();
			}
		}
	
	protected void configureContent() throws Exception
		{
		descriptionText.setText("Configure extension request methods. \n"+
				"\n"+
				"If a default action is not specified, the packets will be inspected only for the methods added in the table below. If a default action is specified, "+
				"the packets will be inspected for all the methods.");
		summaryLabel.setText("Specify the action to be applied for the remaining available methods above.");
		typeActionPanel.setTitle("Method Specific Action");
		availableList.setHeadings(new String[] { "Available Methods" });
		addPanel.setTitle("Method to Be Added");
		selectedTable.setHeadings(new String[] { "Method", "Action", "Generate Syslog" });
		}
	
	public String getName()
		{
		return "Extension Request Method";
		}
	}
